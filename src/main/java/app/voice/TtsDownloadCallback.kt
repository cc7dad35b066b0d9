/*
 * Download listener shared by all voice-pack downloads that preLoadTTS starts, each download
 * counting the shared latch down once on success or error. The call that brings the count to zero
 * applies the final voice selection and clears TTSEngineUtils.preloading. Only a success at that
 * point first resolves a default type. Progress updates are only logged.
 */
package app.voice

import app.audio.download.AudioDownloadCallback
import app.lorlavel.Logger
import app.util2.StringDecoder
import running.tracker.gps.map.base.App
import java.util.concurrent.CountDownLatch

internal class TtsDownloadCallback(
    private val latch: CountDownLatch
) : AudioDownloadCallback {
    override fun onProgress(title: String, progress: Int) {
        Logger.logError(
            "$title$progress",
            StringDecoder.decode("", "")
        )

    }

    override fun onError(title: String, error: String) {
        Logger.logError(
            "$title$error",
            StringDecoder.decode("", "")
        )


        latch.countDown()
        // Only the call that brings the count to zero runs the final step, so it runs once per
        // preload.
        if (latch.count == 0L) {
            TTSEngineUtils.selectDefaultTTS(App.context)
            TTSEngineUtils.preloading = false
        }
    }

    override fun onSuccess(url: String) {
        Logger.logError(
            "$url", StringDecoder.decode("", "")
        )

        latch.countDown()
        if (latch.count == 0L) {
            TTSEngineUtils.resolveType(TTSEngineUtils)
            TTSEngineUtils.selectDefaultTTS(App.context)
            TTSEngineUtils.preloading = false
        }
    }
}
