package app.util2;

import java.nio.charset.StandardCharsets;

import app.crypto.AssetReader;

public final class StringDecoder {
    private static final AssetReader reader = new AssetReader();

    public static String decode(String ctxString, String str) {
        return new String(AssetReader.decodeBytes(ctxString, str), StandardCharsets.UTF_8);
    }
}
