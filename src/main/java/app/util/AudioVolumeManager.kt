/*
 * Reads and sets the music stream volume through the system AudioManager and hands every result to
 * a callback rather than returning it. One shared instance owns a lazily created coroutine scope
 * on Dispatchers.Default. Each query launches its work there, so callbacks run on a background
 * thread. getVolumeRatio chains getMaxVolume and getCurrentVolume, getVolumeRatioPercentage builds
 * on that ratio, and setVolume turns a 0-100 percentage into a stream index using the maximum.
 * release cancels the scope and drops the singleton, and the next call builds fresh ones.
 */
package app.util

import android.content.Context
import android.media.AudioManager
import app.lorlavel.Logger
import app.util2.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import running.tracker.gps.map.base.BaseApplication
import kotlin.math.roundToInt

/**
 * 音频音量管理工具类
 * 用于获取和设置音频流的音量
 */
class AudioVolumeManager private constructor() {
    
    companion object {
        
        /**
         * Volatile so a thread that skips the lock in getInstance still sees a fully published
         * instance; release sets it back to null.
         */
        @Volatile
        private var instance: AudioVolumeManager? = null
        
        /**
         * 获取单例实例
         */
        @JvmStatic
        fun getInstance(): AudioVolumeManager {
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            // Double-checked: the unlocked read is the fast path, and the second check inside the
            // lock stops two racing first callers from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: AudioVolumeManager().also {
                    instance = it
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
        }
    }
    
    /**
     * 音频管理器
     */
    private val audioManager: AudioManager by lazy {
        // Resolved on first use, so constructing the manager does not touch the system service.
        BaseApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    
    /**
     * 协程作用域
     */
    private var scope: CoroutineScope? = null
    
    /**
     * 获取协程作用域
     */
    private fun getScope(): CoroutineScope {
        Logger.logError("AudioVolumeManager getScope start", "AudioVolumeManager")
        // Created on demand so that release can drop the scope and a later call rebuilds it;
        // SupervisorJob keeps one failed launch from cancelling its siblings.
        return scope ?: synchronized(this) {
            scope ?: (CoroutineScope(Dispatchers.Default + SupervisorJob())).also {
                scope = it
                Logger.logError("AudioVolumeManager getScope success", "AudioVolumeManager")
            }
        }
    }
    
    /**
     * 获取当前媒体音量
     */
    private fun getCurrentVolume(callback: (Int) -> Unit) {
        Logger.logError("AudioVolumeManager getCurrentVolume start", "AudioVolumeManager")
        // A failed query reports 0 instead of leaving the caller without a callback.
        getScope().launch {
            try {
                val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                Logger.logError("AudioVolumeManager getCurrentVolume: $volume", StringDecoder.decode("", ""))
                callback(volume)
            } catch (e: Exception) {
                LogUtils.notice("AudioVolumeManager getCurrentVolume error: ${e.message}")
                callback(0)
            }
        }
    }
    
    /**
     * 获取最大媒体音量
     */
    fun getMaxVolume(callback: (Int) -> Unit) {
        Logger.logError("AudioVolumeManager getMaxVolume start", "AudioVolumeManager")
        getScope().launch {
            try {
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                Logger.logError("AudioVolumeManager getMaxVolume raw: $maxVolume", StringDecoder.decode("", ""))
                // 取不到有效值时使用默认最大音量 15
                val finalMax = if (maxVolume > 0) maxVolume else 15
                Logger.logError("AudioVolumeManager getMaxVolume final: $finalMax", StringDecoder.decode("", ""))
                callback(finalMax)
            } catch (e: Exception) {
                LogUtils.notice("AudioVolumeManager getMaxVolume error: ${e.message}")
                callback(15)
            }
        }
    }
    
    /**
     * 获取系统媒体音量占满音量之比（0-1）
     */
    fun getVolumeRatio(callback: (Float) -> Unit) {
        Logger.logError("AudioVolumeManager getVolumeRatio start", "AudioVolumeManager")
        getScope().launch {
            try {
                // Three launches are chained: this one, the max query and the current query, and
                // the ratio is computed in the innermost callback. The maximum is never below 1
                // because of getMaxVolume's fallback, so the division is never by zero; current 9
                // of max 15 gives 0.6, and coerceIn clamps anything outside 0..1.
                getMaxVolume { maxVolume ->
                    getCurrentVolume { currentVolume ->
                        val ratio = (currentVolume.toFloat() / maxVolume).coerceIn(0f, 1f)
                        Logger.logError("AudioVolumeManager getVolumeRatio: $ratio (current=$currentVolume, max=$maxVolume)", StringDecoder.decode("", ""))
                        callback(ratio)
                    }
                }
            } catch (e: Exception) {
                LogUtils.notice("AudioVolumeManager getVolumeRatio error: ${e.message}")
                callback(0f)
            }
        }
    }
    
    /**
     * 获取系统媒体音量占满音量的百分比，范围0-100%
     */
    fun getVolumeRatioPercentage(callback: (Int) -> Unit) {
        Logger.logError("AudioVolumeManager getVolumeRatioPercentage start", "AudioVolumeManager")
        // Truncates rather than rounds: a ratio of 0.75 gives 75, and a value just under 1 stays
        // below 100.
        getVolumeRatio { ratio ->
            val percentage = (ratio * 100).toInt()
            Logger.logError("AudioVolumeManager getVolumeRatioPercentage: $percentage% (ratio=$ratio)", "AudioVolumeManager")
            callback(percentage)
        }
    }
    
    /**
     * 设置系统媒体音量，值范围0-100%
     */
    fun setVolume(volume: Int, callback: ((Boolean) -> Unit)?) {
        Logger.logError("AudioVolumeManager setVolume start: $volume", "AudioVolumeManager")
        getScope().launch {
            try {
                // The target index is volume × max / 100, rounded half up and clamped to 0..max:
                // 50% of 15 is 7.5 → 8, 120% gives 18 → 15, and a negative percentage ends at 0.
                getMaxVolume { maxVolume ->
                    val targetVolume = (volume * maxVolume * 1.0f / 100.0).roundToInt().coerceIn(0, maxVolume)
                    Logger.logError("AudioVolumeManager setVolume calculated: $targetVolume (from $volume%, max=$maxVolume)", StringDecoder.decode("", ""))
                    // Flags of 0 change the level without showing the system volume panel or
                    // playing a sound.
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        targetVolume,
                        0
                    )
                    Logger.logError("AudioVolumeManager setVolume after set: ${audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)}", StringDecoder.decode("", ""))
                    // Reports true once setStreamVolume returns; the re-read on the line above is
                    // only logged and is not compared with the target.
                    callback?.invoke(true)
                }
            } catch (e: Exception) {
                LogUtils.notice("AudioVolumeManager setVolume error: ${e.message}")
                callback?.invoke(false)
            }
        }
    }
    
    /**
     * 释放资源
     */
    fun release() {
        Logger.logError("AudioVolumeManager release start", "AudioVolumeManager")
        // Cancelling stops pending launches, so callbacks of calls still in flight may never run.
        // Clearing both fields lets getScope and getInstance create new ones later.
        scope?.cancel()
        scope = null
        instance = null
        Logger.logError("AudioVolumeManager release success", "AudioVolumeManager")
    }
}
