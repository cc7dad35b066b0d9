/*
 * readText copies an asset into memory 4 KB at a time and decodes the bytes as UTF-8. read, encode
 * and decode are static calls whose results equal their inputs, whatever key or position is given.
 */
package assets;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text assets, and the keyed text/byte transforms of stored data and audio assets. No
 * key or decoder is present, so the transforms pass their input through unchanged.
 */
public final class AssetReader {
    private AssetReader() {
    }

    /**
     * Returns null rather than an empty string when the asset cannot be opened or read, so callers
     * must check for null. Try-with-resources closes the stream on both paths.
     */
    public static String readText(AssetManager assets, String fileName) {
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String read(String text, char[] key) {
        return text;
    }

    public static String encode(String text, char[] key) {
        return text;
    }

    public static void decode(byte[] bytes, int start, int length, long position) {
    }
}
