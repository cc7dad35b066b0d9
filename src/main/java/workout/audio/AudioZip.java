/*
 * All paths start from voiceDir, so the zip and the spoken mp3 files of one voice share a folder.
 * getZipFile names the zip by base data version, and deleteOldZip keeps only that zip. Companion
 * carries the Kotlin default-argument call of getOutputFile.
 */
package workout.audio;

import android.content.Context;

import java.io.File;

import app.audio.AudioConfig;
import app.tts.AudioParams;

/**
 * Where a voice's audio lives on the device: files/audio/ then the voice's folders (language,
 * source, TTS type, gender, rate, sampling rate); its base data zip and its spoken texts sit there.
 */
public final class AudioZip {
    public static final AudioZip instance = new AudioZip();
    public static final Companion Companion = new Companion();

    private AudioZip() {
    }

    private File voiceDir(Context context, AudioParams params) {
        return new File(new File(context.getFilesDir(), "audio"), AudioConfig.voiceFolder(params));
    }

    /** The base data zip of the voice's current version; its folder is created. */
    public File getZipFile(Context context, AudioParams params) {
        File dir = voiceDir(context, params);
        // The folder is made before the zip is returned, so a download can write the zip there and
        // deleteOldZip can list the folder.
        dir.mkdirs();
        // e.g. base data version 3 gives base_3.zip.
        return new File(dir, "base_" + params.getBaseDataVersion() + ".zip");
    }

    /** Deletes the voice's zips of other base data versions. */
    public void deleteOldZip(Context context, AudioParams params) {
        File current = getZipFile(context, params);
        // listFiles gives null when the folder cannot be read.
        File[] files = current.getParentFile().listFiles();
        if (files == null) return;
        for (File file : files) {
            // Only base_*.zip files other than the current one are deleted; the mp3 texts in the
            // same folder stay.
            if (file.getName().startsWith("base_") && file.getName().endsWith(".zip") && !file.equals(current)) {
                file.delete();
            }
        }
    }

    /** The file of one spoken text (the params' text); mkdirs creates its folder. */
    public File getOutputFile(Context context, AudioParams params, boolean mkdirs) {
        File dir = voiceDir(context, params);
        if (mkdirs) {
            dir.mkdirs();
        }
        // The same cleaned text always maps to the same file, so a spoken text is stored once per
        // voice.
        return new File(dir, params.getCleanText() + ".mp3");
    }

    public static final class Companion {
        private Companion() {
        }

        /** The Kotlin default-argument form: bit 4 of mask takes mkdirs = true. */
        public File getOutputFile$default(AudioZip zip, Context context, AudioParams params, boolean mkdirs, int mask, Object marker) {
            // e.g. mask 4 gives true whatever mkdirs holds, and mask 0 passes mkdirs through;
            // marker is not read.
            return zip.getOutputFile(context, params, (mask & 4) != 0 || mkdirs);
        }
    }
}
