/*
 * Keeps one lazily created TextToSpeech on the application context and tracks its start-up result
 * in status, which onInit sets. speak() numbers each utterance and stores its SpeechCallback under
 * that id. The progress listener's onDone or onError removes that callback and calls it once, and
 * stop() calls any still waiting. Until onInit reports SUCCESS, speak() returns false and
 * isReady() is false.
 */
package app.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.callback.SpeechCallback;

// The system text-to-speech engine the voice feedback speaks through.
public class Analytics {
    private static Analytics instance;
    private TextToSpeech tts;
    /**
     * Starts at a value other than SUCCESS; it is volatile because onInit may write it on a
     * different thread from its readers.
     */
    private volatile int status = -2;
    private int utteranceCounter = 0;
    private final Map<String, SpeechCallback> callbacks = new ConcurrentHashMap<>();

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public synchronized TextToSpeech engine(Context context) {
        if (tts == null && context != null) {
            // Start-up is asynchronous, so an isReady() call right after creation normally still
            // sees the starting status.
            tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int result) {
                    status = result;
                }
            });
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    finish(utteranceId);
                }

                @Override
                public void onError(String utteranceId) {
                    finish(utteranceId);
                }
            });
        }
        return tts;
    }

    private void finish(String utteranceId) {
        // Removing before calling means a callback fires at most once, even if both stop() and
        // onDone reach it.
        SpeechCallback callback = utteranceId != null ? callbacks.remove(utteranceId) : null;
        if (callback != null) {
            callback.onResult(utteranceId);
        }
    }

    /** Whether the engine has started up successfully. */
    public boolean isReady(Context context) {
        engine(context);
        return status == TextToSpeech.SUCCESS;
    }

    public synchronized boolean speak(Context context, String text, boolean flush, SpeechCallback callback) {
        TextToSpeech engine = engine(context);
        if (engine == null || status != TextToSpeech.SUCCESS || text == null || text.isEmpty()) {
            return false;
        }
        // Ids are unique for this instance, for example utterance_1 then utterance_2, and key the
        // callbacks map.
        String utteranceId = "utterance_" + (++utteranceCounter);
        if (callback != null) {
            callbacks.put(utteranceId, callback);
        }
        int result = engine.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, utteranceId);
        // A refused request removes its callback, so that callback never fires.
        if (result != TextToSpeech.SUCCESS) {
            callbacks.remove(utteranceId);
            return false;
        }
        return true;
    }

    public boolean isPlaying(Context context) {
        return tts != null && tts.isSpeaking();
    }

    public void stop(Context context) {
        if (tts != null) {
            tts.stop();
        }
        // Every callback still waiting is called here with its utterance id.
        for (String id : callbacks.keySet()) {
            finish(id);
        }
    }
}
