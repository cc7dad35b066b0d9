/*
 * Produces a decoded copy of an audio file. decodeAudioFile stores the file's name as the params'
 * text and asks AudioZip for the output file with those params. copyDecoded then streams the
 * source through DecodingInputStream into that output file. The params' isUseZoeDecode flag picks
 * which of the two decoders DecodingInputStream applies. The returned File is the output location
 * whether or not the copy succeeded.
 */
package workout.audio;

import kotlin.jvm.internal.Intrinsics;
import app.tts.AudioParams;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class AudioFileDecoder {
    public static final File decodeAudioFile(Context context, File file, AudioParams audioParams) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(audioParams, "audioParams");
        // The name is set before getOutputFile is called, and getOutputFile receives this same
        // params object.
        audioParams.setText(file.getName());
        return copyDecoded(file, AudioZip.instance.getOutputFile(context, audioParams, true), audioParams.isUseZoeDecode());
    }

    /**
     * Copies file through DecodingInputStream into outputFile in 5120-byte chunks. Any exception
     * is printed and swallowed, a partly written outputFile is deleted, and outputFile is returned.
     */
    private static final File copyDecoded(File file, File outputFile, boolean useXhDecoder) {
        BufferedInputStream bufferedInputStream = null;
        FileInputStream fileInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The decoder sits directly on the file stream and under the buffer, so it sees the
            // file's bytes in order and its position count matches file offsets.
            bufferedInputStream = new BufferedInputStream(new DecodingInputStream(fileInputStream, useXhDecoder));
            fileOutputStream = new FileOutputStream(outputFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[5 * 1024];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A non-null fileOutputStream means the output was opened, so it may be truncated or
            // half written. If opening failed earlier, an existing output file is left as it was.
            if (fileOutputStream != null) {
                outputFile.delete();
            }
        } finally {
            // A stream that was never opened stops the closing at that point
            try {
                Intrinsics.checkNotNull(bufferedInputStream);
                bufferedInputStream.close();
                Intrinsics.checkNotNull(bufferedOutputStream);
                bufferedOutputStream.close();
                Intrinsics.checkNotNull(fileOutputStream);
                fileOutputStream.close();
                Intrinsics.checkNotNull(fileInputStream);
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }
}
