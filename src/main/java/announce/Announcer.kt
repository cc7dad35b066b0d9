package announce

import android.content.Context
import app.callback.SpeechCallback
import app.view.BaseMapView
import app.voice.TTSEngineUtils
import speaker.SpeakerManager

/** Hands the voice feedback texts to the app's speaker. */
class Announcer {
    companion object {
        fun speak(context: Context?, text: String?, interrupt: Boolean) {
            speakWithCallback(context, text, interrupt, null)
        }

        fun speakWithCallback(context: Context?, text: String?, interrupt: Boolean, callback: SpeechCallback?) {
            val speaker = SpeakerManager.instance.speaker as? BaseMapView
            if (context == null || text.isNullOrEmpty() || speaker == null) {
                callback?.onResult(text)
                return
            }
            speaker.speak(context, text, TTSEngineUtils.isWomanSelected(), callback, interrupt)
        }
    }
}
