/*
 * Manages which voice backend plays spoken alerts: the platform text-to-speech engine (type 0), a
 * downloaded female voice pack (1) or a downloaded male voice pack (2). The choice is stored under
 * "key_tts_select_type", where -1 means no choice has been made. preLoadTTS checks which packs are
 * missing and starts their downloads. TtsDownloadCallback then calls resolveType and
 * selectDefaultTTS once every download has finished. selectDefaultTTS matches the speaker's
 * audio-blocked flag and AudioPlaybackState's gender to the stored type, or to the other pack if
 * only that one is ready.
 */
package app.voice

import android.content.Context
import app.audio.AudioPlaybackState
import app.lorlavel.Logger
import app.lorlavel.TaskAsyncManager
import speaker.SpeakerManager as SpeakerHolder
import app.util.AlertSettings
import app.util.CrashReporter
import app.util.SettingsStore
import app.util.AppContexts
import app.util.NumberFormatter
import app.util2.StringDecoder
import running.tracker.gps.map.R
import running.tracker.gps.map.base.App
import java.util.Locale
import java.util.concurrent.CountDownLatch

object TTSEngineUtils {

    private val emptyLocale = Locale("","")
    private val emptyLocaleTwo =Locale("","")
    private val emptyLocaleThree =Locale("","")
    private val voiceNames:ArrayList<String>? = arrayListOf("")
    private val voiceTags:ArrayList<String>? = arrayListOf("")


    @Volatile
    private var downloadingVoice: Boolean? = null

    @JvmStatic
    fun isDownloading(isMan: Boolean): Boolean {
        // Equality on a nullable Boolean, so a null state matches neither gender, and a male
        // download (true) gives false for isDownloading(false).
        return downloadingVoice == isMan
    }

    // Lets the download callback trigger resolveDefaultType
    fun resolveType(i: TTSEngineUtils): Int {
        // Public entry to the private resolveDefaultType, used by TtsDownloadCallback after
        // downloads finish.
        return i.resolveDefaultType()
    }

    // True while preLoadTTS is running or its downloads are pending
    @Volatile var preloading = false

    @JvmStatic
    fun currentSelectedType(): Int = when {
        isManSelected() -> 2
        isWomanSelected() -> 1
        else -> 0
    }

    @JvmStatic
    fun computeValidType(): Int {
        // A speaker that is not a VoiceSpeaker counts as audio-blocked, so the stored selection is
        // still consulted.
        val speaker = SpeakerHolder.instance.speaker
        val audioBlocked = (speaker as? VoiceSpeaker)?.isAudioBlocked() ?: true
        // An unblocked speaker means the TTS engine is active, so the result is 0 whatever is
        // stored.
        var t = if (audioBlocked) currentSelectedType() else 0

        // Falls back to 0 when the chosen pack is not ready, e.g. stored 2 with no male pack gives
        // 0.
        if (t == 2 && !OfflineVoiceManager.isVoiceReady(App.context, true)) t = 0
        if (t == 1 && !OfflineVoiceManager.isVoiceReady(App.context, false)) t = 0
        return t
    }

    @JvmStatic
    fun preLoadTTS(context: Context) {
        TaskAsyncManager.launchIO {
            try {
                // The flag stays true from here until the last download callback or an early exit
                // clears it, so repeated calls in the meantime return without work.
                if (preloading) {
                    Logger.logError(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    return@launchIO
                }
                preloading = true
                Logger.logError(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )

                AudioStringsCache.getCachedCurrentLanguageStrings(context)

                val startAlert = context.getString(R.string.start_speaking_alert)
                // Both alert phrases are requested up front so they exist whether or not voice
                // alerts are on.
                OfflineVoiceManager.requestVoiceDownload(startAlert, true, null)
                val stopAlert = context.getString(R.string.stop_speaking_alert)
                OfflineVoiceManager.requestVoiceDownload(stopAlert, false, null)

                // With alerts off, no packs are downloaded, and the selection only falls back to
                // whatever is usable now.
                if (AlertSettings.SettingsCache.isAlertsOff(context)) {
                    Logger.logError(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    selectDefaultTTS(App.context)
                    preloading = false
                    return@launchIO
                }

                val selectedType = TTSEngineUtils.selectedType

                val manReady = OfflineVoiceManager.isVoiceReady(context, true)
                val womanReady = OfflineVoiceManager.isVoiceReady(context, false)

                // true stands for the male pack and false for the female pack, matching
                // OfflineVoiceManager's gender argument.
                val awetToDownload = mutableListOf<Boolean>()
                when (selectedType) {
                    2 -> if (!manReady) awetToDownload.add(true)
                    1 -> if (!womanReady) awetToDownload.add(false)
                    else -> {

                        if (!manReady) awetToDownload.add(true)
                        if (!womanReady) awetToDownload.add(false)}

                }
                if (awetToDownload.isEmpty()) {
                    Logger.logError(
                        "preLoadTTS: 所需语音包均已下载，跳过下载 (selectedType=$selectedType)",
                        StringDecoder.decode("", "")
                    )
                    // Nothing to wait for, so the default type is fixed and applied now instead of
                    // in the callback.
                    resolveType(TTSEngineUtils)
                    selectDefaultTTS(App.context)
                    preloading = false
                    return@launchIO
                }

                Logger.logError(
                    "" + awetToDownload.size + " 个语音包 (selectedType=$selectedType)",
                    StringDecoder.decode("", "")
                )

                // One count per queued download; the shared callback reaches zero only after each
                // download has either succeeded or failed.
                val latch = CountDownLatch(awetToDownload.size)
                val cb = TtsDownloadCallback(latch)

                for (awet in awetToDownload) {
                    OfflineVoiceManager.downloadVoice(App.context, cb, null, null, awet)
                }
            } catch (t: Throwable) {

                // On any failure the current selection is applied as it stands and the flag is
                // cleared, so a later preLoadTTS can run again.
                selectDefaultTTS(App.context)
                preloading = false
                CrashReporter.instance.recordException(t)
            }
        }
    }

    // 0: TTS engine, 1: female voice pack, 2: male voice pack, -1: not chosen yet
    val selectedType: Int
        get() = SettingsStore.getInt(App.context, "key_tts_select_type", -1)

    @JvmStatic
    fun setSelectedType(type: Int) {
        // The value is stored before the switch, so values other than 0, 1 and 2 are saved without
        // touching playback state.
        SettingsStore.putInt(App.context, "key_tts_select_type", type)
        when (type) {
            1 -> {
                AudioPlaybackState.setPlayAudioMan(false)
                (SpeakerHolder.instance.speaker as? VoiceSpeaker)?.setAudioBlocked(true)
            }

            2 -> {
                AudioPlaybackState.setPlayAudioMan(true)
                (SpeakerHolder.instance.speaker as? VoiceSpeaker)?.setAudioBlocked(true)
            }

            0 -> {
                (SpeakerHolder.instance.speaker as? VoiceSpeaker)?.setAudioBlocked(false)
            }
        }
    }

    /**
     * Only a stored -1 is replaced, and the result is persisted, so later calls return the stored
     * value unchanged.
     */
    private fun resolveDefaultType(): Int {
        var type = selectedType
        if (type == -1) {
            val context = App.context
            // If neither unlock mode nor alerts is on, the engine (0) is chosen; otherwise gender
            // 0 gives the female pack (1), gender 1 the male pack (2), and any other gender the
            // engine.
            val isVoicePlayEnabled = AppContexts.isUnlockModeOn(context) ||
                    AlertSettings.isAlertsOn(context)
            type = if (!isVoicePlayEnabled) {
                0
            } else {
                when (NumberFormatter.getGender(context)) {
                    0 -> 1
                    1 -> 2
                    else -> 0
                }
            }
            setSelectedType(type)
        }
        return type
    }

    @JvmStatic
    fun refreshSelectedType() {
        val type = selectedType
        // A stored 0 (engine) is left alone, and the other listed values are recomputed from
        // gender alone, e.g. gender 1 gives 2.
        if (type == -1 || type == 1 || type == 2) {
            val computedType = when {
                NumberFormatter.getGender(App.context) == 0 -> 1
                NumberFormatter.getGender(App.context) == 1 -> 2
                else -> 0
            }
            setSelectedType(computedType)
            Logger.logError("$computedType", "AudioDownloadHelper-TTSEngineUtils")
        }
    }

    @JvmStatic
    fun setDownloadingVoice(isMan: Boolean?) {
        // Passing null clears the tracked download, so isDownloading is false for both genders.
        downloadingVoice = isMan
        Logger.logError(
            "setDownloadingVoice: isMan=$isMan",
            "AudioDownloadHelper-TTSEngineUtils"
        )
    }

    fun isManSelected(): Boolean = selectedType == 2
    fun isWomanSelected(): Boolean = selectedType == 1

    fun selectDefaultTTS(context: Context) {
        var type = selectedType
        if (type == -1) {
            type = resolveDefaultType()
            Logger.logError("$type", "AudioDownloadHelper-TTSEngineUtils")
        }
        when (type) {
            // If the preferred pack is missing and is not downloading, the other ready pack is
            // used and written straight to storage, e.g. type 1 with only the male pack ready
            // becomes 2. If neither pack is ready, nothing changes.
            1 -> {
                if (OfflineVoiceManager.isVoiceReady(context, false)) {
                    setUsingTts(false)
                    AudioPlaybackState.setPlayAudioMan(false)
                } else if (isDownloading(false)) {
                    Logger.logError(
                        "selectDefaultTTS: 女教练语音正在下载中，跳过切换",
                        "AudioDownloadHelper-TTSEngineUtils"
                    )
                } else if (OfflineVoiceManager.isVoiceReady(context, true)) {
                    setUsingTts(false)
                    AudioPlaybackState.setPlayAudioMan(true)
                    SettingsStore.putInt(context, "key_tts_select_type", 2)
                }
            }

            2 -> {
                if (OfflineVoiceManager.isVoiceReady(context, true)) {
                    setUsingTts(false)
                    AudioPlaybackState.setPlayAudioMan(true)
                } else if (isDownloading(true)) {
                    Logger.logError(
                        "selectDefaultTTS: 男教练语音正在下载中，跳过切换",
                        "AudioDownloadHelper-TTSEngineUtils"
                    )
                } else if (OfflineVoiceManager.isVoiceReady(context, false)) {
                    setUsingTts(false)
                    AudioPlaybackState.setPlayAudioMan(false)
                    SettingsStore.putInt(context, "key_tts_select_type", 1)
                }
            }

            0 -> setUsingTts(true)
            else -> {
                setUsingTts(true)
                SettingsStore.putInt(context, "key_tts_select_type", 0)
            }
        }
        val speaker = SpeakerHolder.instance.speaker
        if (speaker is VoiceSpeaker) {
            Logger.logError(
                "usingTTS1=" + !speaker.isAudioBlocked() + ",isPlayAudioMan=" + AudioPlaybackState.isPlayAudioMan() + ",selectedType=" + selectedType,
                "AudioDownloadHelper-TTSEngineUtils"
            )
        }
    }

    /**
     * true unblocks the speaker, which means the TTS engine is used; false blocks it for
     * voice-pack playback.
     */
    fun setUsingTts(b: Boolean) {
        (SpeakerHolder.instance.speaker as? VoiceSpeaker)?.setAudioBlocked(!b)
    }
}
