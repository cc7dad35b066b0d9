package app.crypto;

import java.nio.charset.StandardCharsets;

/** The hidden-string decoder behind StringDecoder.decode: passes its input through. */
public final class AssetReader {

    public static byte[] decodeBytes(String ctxString, String str) {
        return ctxString.getBytes(StandardCharsets.UTF_8);
    }
}
