/*
 * Plays queued sound configs one at a time, using SoundPool for clips up to a length threshold and
 * ExoPlayer for longer ones. playSound makes sure the pool and channels exist and, when asked,
 * stops current playback; sendToPlay then lazily creates the scopes and one consumer coroutine
 * that receives from playChannel. The consumer measures each file's duration, then either waits on
 * Main for ExoPlayer to finish, or loads the clip into SoundPool, plays it, sleeps for its
 * duration and queues the sample on unloadChannel. stop halts both players, cancels the consumer
 * and its scope, and drains unloadChannel to unload samples, so the next playSound rebuilds the
 * scope and consumer.
 */
package app.audio

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.net.Uri
import app.tts.SoundConfig
import core.AppContext
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import settings.AppSettings
import workout.audio.AudioLog
import workout.audio.AudioPrefs

@OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
object SoundChannelPlayer {
    /**
     * Created in init and recreated by ensureChannels if null; loadChannelSound, the consumer and
     * stop all use this single pool.
     */
    @Volatile
    private var soundPool: SoundPool? = null
    /**
     * A rendezvous channel with no buffer: each send suspends until the consumer receives it,
     * which is why sendToPlay sends from a launched coroutine.
     */
    @Volatile
    private var playChannel: Channel<SoundConfig>? = Channel()
    /**
     * Buffers up to 100 played SoundPool samples until stop unloads them; if ensureChannels
     * recreates it, the new channel has no buffer.
     */
    @Volatile
    private var unloadChannel: Channel<SoundConfig>? = Channel(100)
    /**
     * -1 means no SoundPool stream is playing, and stop checks for a value above -1; it holds 0 if
     * the pool was null at play time.
     */
    @Volatile
    private var playingStreamId = -1
    @Volatile
    private var exoPlayer: ExoPlayer? = null
    /**
     * True from just before ExoPlayer setup until the clip ends, errors, times out or is stopped;
     * stop and stopExoPlayerInternal only touch the player while it is set.
     */
    @Volatile
    private var exoActive: Boolean = false

    /**
     * Kept so only one consumer runs; stop cancels it and sets it to null so the next sendToPlay
     * starts a fresh one.
     */
    private var consumerJob: Job? = null

    /**
     * Default-dispatcher scope that owns the consumer and the send coroutines; stop cancels it,
     * which also drops sends still waiting on playChannel.
     */
    private var scope: CoroutineScope? = null

    /**
     * Kept apart from scope so cancelling scope in stop does not end the unloading it launches.
     */
    private var unloadScope: CoroutineScope? = null

    init {
        soundPool = createSoundPool()
    }


    /**
     * Stream count, usage and content type all come from AudioConfig.settings(), read each time a
     * pool is built.
     */
    private fun createSoundPool(): SoundPool {
        return SoundPool.Builder()
            .setMaxStreams(AudioConfig.settings().maxStreams())
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioConfig.settings().usage())
                    .setContentType(AudioConfig.settings().contentType())
                    .build()
            )
            .build()
    }

    /**
     * 获取音频时长
     * 只能获取到毫秒级，如果需要更精确的时长，需要进行更深入的解析
     */
    private fun retrieveDuration(config: SoundConfig): Long {
        // Returns the duration in milliseconds from file metadata, falling back to config.delay
        // when the key is missing; any failure, including a non-numeric value, is caught and gives
        // 0. The retriever is released in finally on both paths.
        val mediaDataRetriever = MediaMetadataRetriever()
        try {
            mediaDataRetriever.setDataSource(config.file.absolutePath)
            val duration = mediaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return duration?.toLong() ?: config.delay.toLong() // 默认持续时间
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            mediaDataRetriever.release()
        }
        return 0
    }

    /**
     * Suspends until SoundPool reports the load, sets config.id to the sample id on status 0 or to
     * -1 otherwise, and resumes with the same config; the listener is replaced on every call, so
     * loads are expected one at a time, as the consumer does them.
     */
    private suspend fun loadChannelSound(config: SoundConfig): SoundConfig =
        suspendCancellableCoroutine { continuation ->
            soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
                if (status == 0) {
                    config.id = sampleId
                } else {
                    config.id = -1
                }
                // Keeps the continuation from resuming twice or after it was cancelled.
                if (continuation.isActive) {
                    AudioLog.logInfo("load completed $config")
                    continuation.resume(config)
                }
            }
            // Priority 1; the result is only logged, and the sample id comes from the listener.
            val loadId = soundPool?.load(config.file.path, 1)
            AudioLog.logInfo("loading....$config},loadID=$loadId")
        }


    /**
     * Entry point: with isClear, stop also cancels the consumer and scope, so configs not yet
     * received are dropped before this one is queued.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun playSound(config: SoundConfig) {
        ensureChannels()
        if (config.isClear) {
            stop()//如果这里有播放的，先停掉，然后再播放这个，人耳无法识别到这个中间时间
        }
        sendToPlay(config)
    }

    /**
     * 使用ExoPlayer播放长时长音频
     */
    @kotlin.OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun playWithExoPlayer(config: SoundConfig, duration: Long) {
        // Expected to run on Main, where the consumer switches before calling it. It checks the
        // context and file, reuses or rebuilds one ExoPlayer, attaches a listener that completes a
        // deferred on STATE_ENDED or on error, then waits with a timeout; finishedListener fires
        // once on end, error, timeout or failure, but not on a null context or cancellation.
        try {
            // 获取应用上下文
            val appContext = AppContext.context
            if (appContext == null) {
                AudioLog.logInfo("appContext为空，无法创建ExoPlayer，跳过播放: ${config.originalName}")
                // Returns without calling finishedListener, unlike the missing-file case below.
                return
            }

            // 检查文件是否存在
            if (!config.file.exists()) {
                AudioLog.logInfo("音频文件不存在: ${config.file.absolutePath}")
                config.finishedListener?.onResult(config.originalName)
                return
            }

            // Set before the player is ready so stop and stopExoPlayerInternal treat this clip as
            // playing.
            exoActive = true
            
            // 重用现有的ExoPlayer实例而不是每次都创建新的
            if (exoPlayer == null) {
                try {
                    exoPlayer = ExoPlayer.Builder(appContext).build()
                    AudioLog.logInfo("创建新的ExoPlayer实例成功")
                } catch (e: Exception) {
                    AudioLog.logInfo("创建ExoPlayer失败: ${e.message}")
                    config.finishedListener?.onResult(config.originalName)
                    return
                }
            } else {
                // 重置播放器状态
                try {
                    // Stopping and clearing removes the previous media item before the new one is
                    // set.
                    exoPlayer!!.stop()
                    exoPlayer!!.clearMediaItems()
                    AudioLog.logInfo("重用现有ExoPlayer实例")
                } catch (e: Exception) {
                    AudioLog.logInfo("重置ExoPlayer失败: ${e.message}")
                    // 如果重置失败，尝试重新创建
                    try {
                        // A player that cannot be reset is released and replaced.
                        exoPlayer?.release()
                        exoPlayer = ExoPlayer.Builder(appContext).build()
                        AudioLog.logInfo("重新创建ExoPlayer实例成功")
                    } catch (e: Exception) {
                        AudioLog.logInfo("重新创建ExoPlayer也失败: ${e.message}")
                        config.finishedListener?.onResult(config.originalName)
                        return
                    }
                }
            }

            // Volume is read from AppSettings for each clip.
            exoPlayer!!.setVolume(AppSettings.volume)
            
            // 使用CompletableDeferred来处理播放完成
            val completionDeferred = CompletableDeferred<Unit>()
            // Shared by the listener and the timeout handler so finishedListener is not called
            // twice for one clip.
            var hasCompleted = false
            
            // 监听播放状态
            val listener = object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    AudioLog.logInfo("ExoPlayer播放错误: ${error.message}, 文件: ${config.originalName}")
                    exoActive = false
                    if (!hasCompleted) {
                        hasCompleted = true
                        config.finishedListener?.onResult(config.originalName)
                    }
                    // Completing the deferred lets the await below return.
                    if (!completionDeferred.isCompleted) {
                        completionDeferred.complete(Unit)
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    AudioLog.logInfo("ExoPlayer状态变化: $playbackState, 文件: ${config.originalName}")
                    when (playbackState) {
                        Player.STATE_READY -> {
                            AudioLog.logInfo("ExoPlayer准备就绪: ${config.originalName}")
                        }
                        Player.STATE_ENDED -> {
                            AudioLog.logInfo("ExoPlayer播放完成: ${config.originalName}")
                            // Cleared here so a later stop does not stop a player that has already
                            // finished.
                            exoActive = false
                            if (!hasCompleted) {
                                hasCompleted = true
                                config.finishedListener?.onResult(config.originalName)
                            }
                            if (!completionDeferred.isCompleted) {
                                completionDeferred.complete(Unit)
                            }
                        }
                        Player.STATE_BUFFERING -> {
                            AudioLog.logInfo("ExoPlayer缓冲中: ${config.originalName}")
                        }
                        Player.STATE_IDLE -> {
                            AudioLog.logInfo("ExoPlayer空闲状态: ${config.originalName}")
                        }
                    }
                }
            }
            
            // Added per call and removed in finally, so the reused player does not gather old
            // listeners.
            exoPlayer!!.addListener(listener)
            
            // 创建MediaItem
            val fileUri = Uri.fromFile(config.file)
            AudioLog.logInfo("创建MediaItem，文件路径: ${config.file.absolutePath}, Uri: $fileUri")
            val mediaItem = MediaItem.fromUri(fileUri)

            // 准备播放
            exoPlayer!!.setMediaItem(mediaItem)
            AudioLog.logInfo("ExoPlayer准备播放: ${config.originalName}")

            // 播放
            exoPlayer!!.prepare()
            exoPlayer!!.play()
            AudioLog.logInfo("ExoPlayer开始播放: ${config.originalName}, 预计时长: ${duration}ms")

            try {
                // 等待播放完成，使用withTimeout避免无限等待
                val timeoutDuration = duration + config.delay + 10000 // 额外10秒超时
                withTimeout(timeoutDuration) {
                    completionDeferred.await()
                }
                
            } catch (e: TimeoutCancellationException) {
                AudioLog.logInfo("ExoPlayer播放超时: ${config.originalName}")
                // Stops the player, which also clears exoActive, before reporting completion.
                stopExoPlayerInternal()
                // 确保在超时时也调用完成回调
                if (!hasCompleted) {
                    hasCompleted = true
                    config.finishedListener?.onResult(config.originalName)
                }
            } finally {
                // 清理监听器
                try {
                    exoPlayer?.removeListener(listener)
                } catch (e: Exception) {
                    AudioLog.logInfo("移除ExoPlayer监听器时发生错误: ${e.message}")
                }
            }
            
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Reached when stop cancels the scope; TimeoutCancellationException is caught by the
            // inner handler first, so only outside cancellation lands here, and no
            // finishedListener is called.
            AudioLog.logInfo("ExoPlayer播放被中断，静默停止: ${config.originalName}")
            stopExoPlayerInternal()
        } catch (e: Exception) {
            AudioLog.logInfo("ExoPlayer播放异常: ${e.message}, 文件: ${config.originalName}")
            AudioLog.logInfo("异常堆栈: ${e.stackTraceToString()}")
            // Cleared so stop does not act on a player that failed.
            exoActive = false
            // 确保在异常时也调用完成回调
            config.finishedListener?.onResult(config.originalName)
        }
    }

    /**
     * Recreates whatever stop or an earlier failure left null before anything is queued.
     */
    private fun ensureChannels() {
        if (soundPool == null) {
            soundPool = createSoundPool()
        }
        if (playChannel == null) {
            playChannel = Channel()
        }
        if (unloadChannel == null) {
            unloadChannel = Channel()
        }
    }

    private fun sendToPlay(config: SoundConfig) {
        if (scope == null)
            scope = CoroutineScope(Dispatchers.Default)
        if (unloadScope == null)
            unloadScope = CoroutineScope(Dispatchers.Default)
        // Guards against starting a second consumer while one is alive.
        if (consumerJob == null) {
            consumerJob = startConsumerJob()
        }
        // Sending from a child coroutine keeps playSound non-suspending even though the rendezvous
        // send waits for the consumer.
        scope?.launch {
            AudioLog.logInfo("sendToPlay..$config")
            playChannel?.send(config)
        }
    }

    private fun startConsumerJob(): Job? {
        return scope?.launch {
            // Runs until playChannel is null or closed; receive suspends while nothing is queued.
            while (playChannel != null && !playChannel!!.isClosedForReceive) {
                val sound = playChannel!!.receive()
                // Duration is measured for every sound and decides the player below; 0 from a
                // failed read makes the SoundPool wait zero.
                val durationLong = retrieveDuration(sound)
                sound.setDuration(durationLong.toInt())

                AudioLog.logInfo("音频时长: ${durationLong}ms, 文件: ${sound.originalName}")

                // 根据时长选择播放器
                if (durationLong > AudioConfig.longDurationThreshold()) {
                    // 使用ExoPlayer播放长时长音频
                    withContext(Dispatchers.Main) {
                        // The consumer waits for ExoPlayer to finish before it receives the next
                        // sound, so clips never overlap.
                        playWithExoPlayer(sound, durationLong)
                    }
                } else {
                    // 使用SoundPool播放短时长音频
                    val result = loadChannelSound(sound)

                    // A failed load leaves id at -1, so the clip is skipped without calling
                    // finishedListener.
                    if (result.id > 0) {
                        val textToPlayId = result.id
                        val volume = AppSettings.volume
                        // Equal left and right volume, priority 1, no loop, and the rate from
                        // AudioPrefs.
                        playingStreamId = soundPool?.play(textToPlayId, volume, volume, 1, 0, AudioPrefs.getPlayRate()) ?: 0
                        AudioLog.logInfo("SoundPool播放中... $textToPlayId,duration=$durationLong,originalName ${sound.originalName}")

                        // SoundPool has no completion callback here, so the consumer sleeps for
                        // the measured length, holding the next sound until this one is done.
                        delay(durationLong)
                        playingStreamId = -1
                        // Sent from a child coroutine so a full unload buffer only suspends that
                        // child, not the consumer.
                        launch {
                            unloadChannel?.send(result)
                        }
                        sound.finishedListener?.onResult(sound.originalName)
                        AudioLog.logInfo("SoundPool播放完成 $textToPlayId originalName ${sound.originalName}")
                    }
                }
            }
        }
    }

    /**
     * 内部方法：安全停止ExoPlayer
     */
    private fun stopExoPlayerInternal() {
        // Does nothing unless exoActive is set; an error while stopping still clears the flag so
        // later calls skip the player.
        try {
            exoPlayer?.let { player ->
                if (exoActive) {
                    player.stop()
                    player.clearMediaItems()
                    exoActive = false
                    AudioLog.logInfo("ExoPlayer内部停止完成")
                }
            }
        } catch (e: Exception) {
            AudioLog.logInfo("停止ExoPlayer内部方法时发生错误: ${e.message}")
            exoActive = false
        }
    }

    /**
     * Stops the SoundPool stream, then ExoPlayer, then the consumer and scope, then drains
     * unloads; the ExoPlayer instance is kept for reuse, and its media item is cleared only on the
     * next play.
     */
    fun stop() {
        AudioLog.logInfo("stop play----------------------$playingStreamId unloadChannel=${unloadChannel?.isEmpty}")
        if (playingStreamId > -1) {//在播放状态的才需要去停止播放
            soundPool?.stop(playingStreamId)// todo 这个是否需要判断id
            playingStreamId = -1
        }
        
        // 停止ExoPlayer - 重用实例而不是清理
        exoPlayer?.let { player ->
            if (exoActive) {
                try {
                    player.stop()
                    AudioLog.logInfo("ExoPlayer已停止")
                } catch (e: Exception) {
                    AudioLog.logInfo("停止ExoPlayer时发生错误: ${e.message}")
                }
                exoActive = false
            }
        }
        
        // 停止消费者协程
        consumerJob?.cancel()
        // Nulling both lets sendToPlay build a new scope and consumer on the next playSound.
        consumerJob = null
        
        // 停止主协程作用域
        scope?.cancel()
        scope = null
        
        // 卸载已播放完成的音频
        if (unloadChannel?.isEmpty == false) {
            // Drains only what is already queued, stopping once the channel is empty, and runs in
            // unloadScope, which survives the scope cancelled above.
            unloadScope?.launch {
                while (unloadChannel?.isEmpty == false) {
                    val sound = unloadChannel!!.receive()
                    // Samples that failed to load keep id -1 and are not unloaded.
                    if (sound.id > 0) {
                        val result = soundPool?.unload(sound.id)
                        AudioLog.logInfo("id=${sound.id},originaName=${sound.originalName},unloadSuccess=$result")
                    }
                }
            }
        }
    }


}
