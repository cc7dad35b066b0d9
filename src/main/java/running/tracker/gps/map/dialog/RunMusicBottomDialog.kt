/*
 * Shows a bottom sheet that drives an outside music player through PlaybackManager and ties a seek
 * bar to the system music stream volume. The create factory builds the dialog and runs setUpViews,
 * which inflates the layout and attaches a playback listener; that listener fills in title,
 * artist, play icon and album art, and is removed on dismiss. Dragging the seek bar sets the
 * stream volume when the touch ends and saves the progress to settings. A broadcast receiver,
 * registered on each show(), moves the bar when the volume changes elsewhere. It stays registered
 * after dismiss until unregisterVolumeReceiver is called.
 */
package running.tracker.gps.map.dialog

import app.util.MusicPlayerUtils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.session.PlaybackState
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import running.tracker.gps.map.R
import app.dialog2.BaseBottomSheetDialog
import app.music.PlaybackManager
import running.tracker.gps.map.utils.AppLog
import running.tracker.gps.map.utils.SettingsUtil

class RunMusicBottomDialog(
    private val activity: Activity,
    private val mediaHelper: PlaybackManager
) : BaseBottomSheetDialog(activity, R.style.BottomDialogStyle), View.OnClickListener {
    /**
     * Action string the volume receiver is filtered on in registerVolumeReceiver.
     */
    private val volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"

    // 音量变化时，接收广播
    private var volumeReceiver: BroadcastReceiver? = null

    // 当前音频管理器
    private var audioManager: AudioManager? = null

    /**
     * Each lazy view lookup runs on first access, so it needs setContentView to have run first;
     * setUpViews inflates the layout before it touches any of them.
     */
    private val ivAlbum: ImageView? by lazy {
        findViewById(R.id.iv_album)
    }
    private val tvMusic: TextView? by lazy {
        findViewById(R.id.tv_music)
    }
    private val tvTitle: TextView? by lazy {
        findViewById(R.id.tv_title)
    }
    private val ivLast: ImageView? by lazy {
        findViewById(R.id.iv_last)
    }
    private val ivPlay: ImageView? by lazy {
        findViewById(R.id.iv_play)
    }
    private val ivNext: ImageView? by lazy {
        findViewById(R.id.iv_next)
    }
    private val seekBar: AppCompatSeekBar? by lazy {
        findViewById(R.id.seek_bar)
    }
    private val layoutSelectMusic: View? by lazy {
        findViewById(R.id.layout_select_music)
    }
    private val ivSelectMusic: ImageView? by lazy {
        findViewById(R.id.iv_select_music)
    }

    /**
     * Use create rather than the constructor: only create calls setUpViews, so a dialog built
     * directly has no content, listeners or audio manager.
     */
    companion object Factory {

        fun create(
            activity: Activity,
            mediaHelper: PlaybackManager
        ): RunMusicBottomDialog {
            val dialog = RunMusicBottomDialog(
                activity,
                mediaHelper
            )
            dialog.setUpViews()
            return dialog
        }
    }

    fun getActivity() = activity

    fun getMediaHelper() = mediaHelper

    /**
     * Maps the music stream volume to a 0..100 percentage with integer division, e.g. current 7 of
     * max 15 gives 700 / 15 = 46. Returns the -1111 sentinel when audioManager has not been set
     * yet.
     */
    private fun getSystemVolumeProgressInt(): Int {
        audioManager?.let {
            val maxVolume = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
            return currentVolume * 100 / maxVolume
        }
        return -1111
    }

    private fun registerVolumeReceiver() {
        // A receiver from an earlier show() is unregistered before a new one replaces it, so
        // repeated shows do not stack receivers.
        volumeReceiver?.let {
            activity.unregisterReceiver(it)
        }

        // 创建一个广播接收者
        volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                AppLog.debug("jdx,音量变化广播")
                val presetProgress = getSystemVolumeProgressInt()
                // No audio manager means there is no real volume to mirror, so the bar is left as
                // it is.
                if (presetProgress == -1111) {
                    return
                }
                seekBar?.progress = presetProgress
            }
        }

        // 注册广播接收者
        val intentFilter = IntentFilter()
        intentFilter.addAction(volumeChangedAction)
        activity.registerReceiver(volumeReceiver, intentFilter)
    }

    private fun refreshVolumeProgress() {
        // Saved progress is only the fallback; a readable system volume takes precedence.
        var presetProgress = SettingsUtil.getVolumeProgress(context)

        val progress = getSystemVolumeProgressInt()
        if (progress != -1111) {
            presetProgress = progress
        }
        // Detaches any change listener before the progress is written from code.
        seekBar?.setOnSeekBarChangeListener(null)
        seekBar?.progress = presetProgress
    }

    fun setUpViews() {
        setCancelable(true)
        setContentView(R.layout.dialog_run_music)

        // Playback callbacks update the views. onStart also refreshes the volume and the player
        // icon, and swallows any exception so a failing refresh does not escape the callback.
        val mediaListener = object : PlaybackManager.Listener {
            override fun onStart() {
                try {
                    refreshVolumeProgress()
                    ivSelectMusic?.setImageDrawable(MusicPlayerUtils.getPreferredPlayerIcon(context))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onUpdate(
                status: Int,
                musicTitle: String?,
                musicArtist: String?,
                albumBitmap: Bitmap?
            ) {
                // An empty or null title shows the can_not_find_music string, and an empty artist
                // hides the artist view entirely.
                tvMusic?.text = if (TextUtils.isEmpty(musicTitle)) {
                    context.getString(R.string.can_not_find_music)
                } else {
                    musicTitle
                }
                if (TextUtils.isEmpty(musicArtist)) {
                    tvTitle?.visibility = View.GONE
                } else {
                    tvTitle?.visibility = View.VISIBLE
                    tvTitle?.text = musicArtist
                }

                // 更新播放图标
                when (status) {
                    // 停止
                    PlaybackState.STATE_STOPPED,
                    // 暂停
                    PlaybackState.STATE_PAUSED -> {
                        ivPlay?.setImageResource(R.drawable.icon_btn_play)
                    }

                    // 播放中
                    PlaybackState.STATE_PLAYING -> {
                        ivPlay?.setImageResource(R.drawable.icon_btn_pause)
                    }
                }

                // 更新专辑图片
                if (albumBitmap != null) {
                    ivAlbum?.setImageBitmap(albumBitmap)
                } else {
                    ivAlbum?.setImageResource(R.drawable.icon_album)
                }
            }
        }
        mediaHelper.addListener(mediaListener)

        // 开始获取播放状态
        mediaHelper.notifyListeners()
        // The playback listener lives only as long as the dialog is showing; the volume receiver
        // is not removed here.
        setOnDismissListener {
            mediaHelper.removeListener(mediaListener)
        }

        // 获取音频管理器
        audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 根据当前手机系统的音量改变seekbar显示
        refreshVolumeProgress()

        // 设置监听
        // 监听用户手动调节音量
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Volume is applied only when the finger lifts, not during the drag. Progress is
            // scaled back to stream steps, e.g. 50 with max 15 gives 750 / 100 = 7, and flags 0
            // means no system volume panel appears. Any exception from setStreamVolume is ignored,
            // but the progress is still saved.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    this@RunMusicBottomDialog.seekBar?.progress = it.progress
                    // 获取当前手机的最大音量，例如 15    当前音量， 拖动进度条的音量，相当于当前手机音量最大值的进度值  得出要调整音量值
                    audioManager?.let { am ->
                        val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        val volume = it.progress * maxVolume / 100
                        try {
                            // 修改音量
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                        } catch (e: Exception) {
                        }
                    }
                    // This saved value is what refreshVolumeProgress falls back to when no audio
                    // manager is available.
                    SettingsUtil.setVolumeProgress(context, it.progress)
                }
            }
        })

        ivSelectMusic?.setImageDrawable(MusicPlayerUtils.getPreferredPlayerIcon(context))

        ivLast?.setOnClickListener(this)
        ivNext?.setOnClickListener(this)
        ivPlay?.setOnClickListener(this)
        ivAlbum?.setOnClickListener(this)
        tvTitle?.setOnClickListener(this)
        tvMusic?.setOnClickListener(this)

        // Opens the player picker, passing this dialog along.
        layoutSelectMusic?.setOnClickListener {
            MusicPlayerUtils.showPlayerPicker(activity, true, this)
        }

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Every button is gated on canPlay first, so a false result makes all clicks do nothing.
        if (!mediaHelper.canPlay(activity, false)) {
            return
        }

        when (v.id) {
            // 选择音乐跟播放和自定义选择音乐
            R.id.iv_album, R.id.tv_music, R.id.tv_title -> {
                MusicPlayerUtils.launchPreferredPlayer(activity, false)
            }
            // 下一首
            R.id.iv_next -> {
                mediaHelper.dispatchMediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT)
            }
            // 播放
            R.id.iv_play -> {
                mediaHelper.dispatchMediaKey(
                    context,
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                )
            }
            // 上一首
            R.id.iv_last -> {
                mediaHelper.dispatchMediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            }
        }
    }

    /**
     * Must be called by the owner to stop volume updates, since dismiss does not do it; any
     * exception from unregistering is ignored.
     */
    fun unregisterVolumeReceiver() {
        try {
            volumeReceiver?.let {
                activity.unregisterReceiver(it)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The receiver is registered only once the dialog is actually shown, while the playback
     * listener is attached earlier, in setUpViews.
     */
    override fun show() {
        super.show()
        registerVolumeReceiver()
    }
}
