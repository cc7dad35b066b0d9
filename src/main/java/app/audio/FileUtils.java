package app.audio;

import android.content.Context;

import java.io.File;

import app.tts.AudioParams;
import app.tts.SoundConfig;
import app.tts.TtsType;
import app.voice.VoiceSelectUtils;
import workout.audio.AudioZip;
import workout.audio.StringCallback;

/**
 * Speaks a text with the downloaded real (recorded) voice: the voice's clip of the text is played through
 * {@link SoundChannelPlayer}; the callback hears back once the clip has played, or at once when the voice has no
 * clip of the text on the device.
 */
public final class FileUtils {
    private FileUtils() {
    }

    // The three flags after the delay are passed by the caller; playing one clip needs none of them.
    public static void speak(Context context, String text, String voiceName, boolean clear, StringCallback callback,
                             long delay, boolean flag1, boolean flag2, boolean flag3, TtsType ttsType) {
        AudioParams params = VoiceSelectUtils.instance.buildFileAudioParams(text, AudioPlaybackState.isPlayAudioMan());
        params.setPitch(voiceName);
        params.setTtsType(ttsType);
        File file = AudioZip.instance.getOutputFile(context, params, false);
        if (!file.exists()) {
            if (callback != null) {
                callback.onResult(text);
            }
            return;
        }
        SoundChannelPlayer.playSound(new SoundConfig(0, file, 0, text, clear, delay, callback));
    }
}
