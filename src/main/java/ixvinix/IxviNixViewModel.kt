/*
 * Keeps the state for a voice-coach picker: the volume, a three-entry coach list, the name of the
 * item whose sample is playing, and the progress of at most one voice download. loadCoachList
 * builds the list on the IO dispatcher from TTSEngineUtils.selectedType and OfflineVoiceManager
 * readiness, then publishes it. handleItemClick records the choice and asks for a download when
 * the voice is not ready; startDownload then tracks that download in _downloading. selectCoach
 * plays a sample inside an audition session whose id goes into currentTaskId. releaseTask ends
 * that session, and restorePendingFlag puts back the AudioPlaybackState flag that was saved before
 * the audition.
 */
package ixvinix

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio.FileUtils
import app.audio.AudioPlaybackState
import app.audio.SoundChannelPlayer
import app.audio.download.AudioDownloadCallback
import app.tts.TtsType
import app.ui.IxviNixAdapter
import app.util.AudioVolumeManager
import app.util.LocaleUtil
import app.util.NumberFormatter
import app.util2.StringDecoder
import app.voice.AudioStringsCache
import app.voice.OfflineVoiceManager
import app.voice.TTSEngineUtils
import app.voice.VoiceSelectUtils
import app.voice.VoiceSpeaker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import running.tracker.gps.map.R
import tts.AppSettings
import app.speech.Analytics
import workout.audio.StringCallback
import java.util.concurrent.atomic.AtomicBoolean

class IxviNixViewModel : ViewModel() {

    /**
     * Set directly by requestVoice, or posted with the ratio delivered to finishVoiceSwitch.
     */
    private val _selectedVoice = MutableLiveData<Int>()
    val selectedVoiceLive: LiveData<Int> = _selectedVoice

    private val _coachList = MutableLiveData<List<IxviNixAdapter.CoachItem>>()
    val coachListLive: LiveData<List<IxviNixAdapter.CoachItem>> = _coachList

    /**
     * selectCoach stores the name of the item being auditioned here, and null means no audition.
     * loadCoachList and clearStaleError compare against it.
     */
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessageLive: LiveData<String?> = _errorMessage

    /**
     * null means no download. true means the isDefaultEnabled item is downloading, and false means
     * the other offline item is. startDownload refuses to start while this is non-null.
     */
    private val _downloading = MutableLiveData<Boolean?>()
    private val _downloadProgress = MutableLiveData<Int>()
    /**
     * Guards bindVoiceListener so that only one volume-ratio request is outstanding at a time.
     */
    private val switchPending = AtomicBoolean(false)
    /**
     * The AudioPlaybackState.isPlayAudioMan value from before the first offline audition. It is
     * saved only while this is null, so back-to-back auditions keep the original value rather than
     * the previous audition's.
     */
    private var pendingFlag: Boolean? = null

    @Volatile
    private var currentTaskId: Long = 0L

    /**
     * The LiveData updates at once, but the volume is persisted only when the manager's callback
     * reports notifyChange.
     */
    fun requestVoice(context: Context, volume: Int) {
        _selectedVoice.value = volume
        AudioVolumeManager.getInstance().setVolume(volume) { notifyChange ->
            if (notifyChange) NumberFormatter.saveWorkoutVolume(context, volume)
        }
    }

    /**
     * Stops both playback paths, ends the open session, clears the playing name and then restores
     * the saved playback flag.
     */
    fun stopPlayback(context: Context) {
        Analytics.getInstance().stop(context)
        SoundChannelPlayer.stop()
        releaseTask(currentTaskId)
        _errorMessage.value = null
        restorePendingFlag()
    }

    fun loadCoachList(context: Context, systemIconRes: Int) {
        // The list is built on Dispatchers.IO, and the assignment with .value runs after
        // withContext returns to viewModelScope's main dispatcher.
        viewModelScope.launch {
            val coachData = withContext(Dispatchers.IO) {
                // Selected type: 2 = default male voice, 1 = female voice, 0 or -1 = system TTS
                val type = TTSEngineUtils.selectedType
                // For example, type -1 leaves only systemSelected true, and type 2 leaves only
                // defaultVoiceDownloaded true.
                val defaultVoiceDownloaded = type == 2
                val chooseVoiceSelected = type == 1
                val systemSelected = type == 0 || type == -1
                val defaultVoiceName = context.getString(R.string.workout_voice_default_male)
                val defaultTestVoiceAvailable = OfflineVoiceManager.isTestVoicePlayable(context, defaultVoiceName, true)

                val defaultVoiceName2 = context.getString(R.string.workout_voice_default_female)
                val chooeVoiceTestVoiceAvailable =OfflineVoiceManager.isTestVoicePlayable(context, defaultVoiceName2, false)

                val defaultDownloaded = OfflineVoiceManager.isVoiceReady(context, true)
                val chooseDownloaded = OfflineVoiceManager.isVoiceReady(context, false)
                val list = mutableListOf<IxviNixAdapter.CoachItem>()

                // Progress is shown only while _downloading is true. For example, with true and
                // progress 40 this item gets (true, 40) and the next item gets (false, 0).
                list.add(
                    IxviNixAdapter.CoachItem(
                        R.drawable.ic_coach_voice_male_head,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        defaultVoiceDownloaded,
                        "",
                        false,
                        true,
                        defaultTestVoiceAvailable,
                        defaultDownloaded,
                        _downloading.getValue() != null && _downloading.getValue()!!,
                        if (_downloading.getValue() != null && _downloading.getValue()!!) _downloadProgress.getValue() ?: 0 else 0,
                        _errorMessage.getValue() == StringDecoder.decode("", "")
                    )
                )
                // This is the mirror of the first item: it counts as downloading only when
                // _downloading is exactly false, not null.
                list.add(
                    IxviNixAdapter.CoachItem(
                        R.drawable.ic_coach_voice_female_head,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        chooseVoiceSelected,
                        "",
                        false,
                        false,
                        chooeVoiceTestVoiceAvailable,
                        chooseDownloaded,
                        _downloading.getValue() != null && !_downloading.getValue()!!,
                        if (_downloading.getValue() != null && !_downloading.getValue()!!) _downloadProgress.getValue() ?: 0 else 0,
                        _errorMessage.getValue() == StringDecoder.decode("", "")
                    )
                )
                // The system item is never downloading and its progress stays 0.
                list.add(
                    IxviNixAdapter.CoachItem(
                        systemIconRes,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        systemSelected,
                        "",
                        true,
                        true,
                        true,
                        false,
                        false,
                        0,
                        _errorMessage.getValue() == StringDecoder.decode("", "")
                    )
                )
                // The order is the isDefaultEnabled item, then the other offline voice, then the
                // system entry.
                list
            }
            _coachList.value = coachData
        }
    }

    fun handleItemClick(
        context: Context,
        item: IxviNixAdapter.CoachItem,
        onDownloadNeeded: (IxviNixAdapter.CoachItem) -> Unit
    ) {
        // A system pick writes type 0, while offline picks write 2 or 1 before any download, so
        // the choice is recorded even if the files are missing.
        if (item.isSystemDefault) {
            TTSEngineUtils.setSelectedType(0)
            TTSEngineUtils.setUsingTts(true)
        } else {
            val defaultSegment = item.isDefaultEnabled
            TTSEngineUtils.setSelectedType(if (defaultSegment) 2 else 1)
            if (!OfflineVoiceManager.isVoiceReady(context, defaultSegment)) {
                onDownloadNeeded(item)
            }
        }
    }

    fun selectCoach(context: Context, item: IxviNixAdapter.CoachItem) {
        val test = _errorMessage.getValue()
        val name = item.name
        // Tapping the item that is already playing acts as a toggle and only stops it.
        if (test == name) {
            stopPlayback(context)
            return
        }
        stopPlayback(context)
        _errorMessage.value = item.name
        if (item.isSystemDefault) {
            // The session flag is false for system TTS and true for offline voices. The local
            // taskId lets the callback end its own session even if currentTaskId has moved on.
            val taskId = VoiceSpeaker.speakerUtils.beginExternalAuditionSession(context, false).also { currentTaskId = it }
            runCatching {
                val s1 = context.getString(R.string.workout_system_tts)
                AppSettings.getInstance(context).speakThen(s1) {
                    // postValue is used so the completion can run from any thread.
                    _errorMessage.postValue(null)
                    releaseTask(taskId)
                }
            }.onFailure {
                releaseTask(taskId)
                _errorMessage.postValue(null)
            }
        } else {
            val voiceName = context.getString(if (item.isDefaultEnabled) R.string.workout_voice_default_male else R.string.workout_voice_default_female)
            if (pendingFlag == null) pendingFlag = AudioPlaybackState.isPlayAudioMan()
            // The playback flag follows the auditioned item until restorePendingFlag runs.
            AudioPlaybackState.setPlayAudioMan(item.isDefaultEnabled)
            val taskId = VoiceSpeaker.speakerUtils.beginExternalAuditionSession(context, true).also { currentTaskId = it }
            runCatching {
                val locale = AudioStringsCache.INSTANCE.normalizeString(voiceName)
                val s1 = VoiceSelectUtils.instance.selectVoiceName(item.isDefaultEnabled)
                // The final argument picks TtsType.AI when LocaleUtil.useAiVoice is true,
                // otherwise the other TtsType.
                FileUtils.speak(context, locale, s1, true,
                    object : StringCallback {
                        override fun onResult(err: String) {
                            // The string passed to onResult is ignored, so any result ends the
                            // audition.
                            _errorMessage.postValue(null)
                            releaseTask(taskId)
                            restorePendingFlag()
                        }
                    }, 0L, false, false, false, if (LocaleUtil.useAiVoice(context)) TtsType.AI else TtsType.MICROSOFT)
            }.onFailure {
                releaseTask(taskId)
                _errorMessage.postValue(null)
                restorePendingFlag()
            }
        }
    }

    fun clearStaleError() {
        // This acts only when the stored name equals the decoded value and nothing is speaking,
        // which clears an audition that never reported completion.
        if (_errorMessage.value != StringDecoder.decode("", "")) return
        if (AppSettings.isSpeaking()) return
        releaseTask(currentTaskId)
        _errorMessage.postValue(null)
    }

    fun bindVoiceListener() {
        // compareAndSet lets only the first caller issue the request until finishVoiceSwitch
        // resets the guard.
        if (switchPending.compareAndSet(false, true)) {
            AudioVolumeManager.getInstance().getVolumeRatioPercentage { ratio -> finishVoiceSwitch(ratio) }
        }
    }

    private fun finishVoiceSwitch(ratio: Int) {
        // The guard is reset before posting, so a later bindVoiceListener can issue a new request.
        switchPending.set(false)
        _selectedVoice.postValue(ratio)
    }

    private fun releaseTask(taskId: Long) {
        if (taskId == 0L) return
        // currentTaskId is cleared only when it matches, so a late callback from an older session
        // does not wipe a newer id. The given session is still ended.
        if (currentTaskId == taskId) currentTaskId = 0L
        VoiceSpeaker.speakerUtils.endExternalAuditionSession(taskId)
    }

    private fun restorePendingFlag() {
        // The flag is cleared after restoring, so repeated calls do nothing.
        pendingFlag?.let {
            AudioPlaybackState.setPlayAudioMan(it)
            pendingFlag = null
        }
    }

    fun startDownload(
        context: Context,
        item: IxviNixAdapter.CoachItem,
        onRefresh: () -> Unit
    ) {
        // System items need no files, and a second download is ignored while one is running.
        if (item.isSystemDefault) return
        if (_downloading.value!=null) return
        // This is set synchronously with .value, so an immediate second call already sees it as
        // non-null.
        _downloading.value = item.isDefaultEnabled
        TTSEngineUtils.setDownloadingVoice(item.isDefaultEnabled)
        OfflineVoiceManager.downloadVoice(context, object : AudioDownloadCallback {
            override fun onProgress(fileName: String, progress: Int) {
                    _downloadProgress.postValue(progress)
                onRefresh()
            }

            override fun onError(fileName: String, err: String?) {
                    // Error and success reset the same state, and err is ignored.
                    _downloading.postValue(null)
                    _downloadProgress.postValue(0)
                TTSEngineUtils.setDownloadingVoice(null)
                onRefresh()
            }

            override fun onSuccess(fileName: String) {
                    _downloading.postValue(null)
                    _downloadProgress.postValue(0)
                TTSEngineUtils.setDownloadingVoice(null)
                onRefresh()
            }
        }, null, null, item.isDefaultEnabled)
    }
}
