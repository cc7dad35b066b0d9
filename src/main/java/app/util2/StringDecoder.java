/*
 * Turns a pair of strings into text: decode passes both to AssetReader.decodeBytes and reads the
 * bytes as UTF-8, while decodeAES ignores str.
 */
package app.util2;

import java.nio.charset.StandardCharsets;

import app.crypto.AssetReader;

public final class StringDecoder {
    private static final AssetReader reader = new AssetReader();

    public static String decode(String ctxString, String str) {
        return new String(AssetReader.decodeBytes(ctxString, str), StandardCharsets.UTF_8);
    }

    // Hidden-string call under another name: passes its input through.
    public static String decodeAES(String ctxString, String str) {
        return ctxString;
    }
}
