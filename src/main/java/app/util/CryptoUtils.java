/*
 * Symmetric string encryption and decryption with a caller-supplied key and IV, plus a cached
 * lookup of the app's signing signature. encrypt turns UTF-8 text into single-line Base64
 * ciphertext, and decrypt reverses this from Base64 input. Both return an empty string on any
 * failure, so callers cannot tell a failure apart from an empty plaintext. The signature is
 * fetched once and then kept in a static field for the rest of the process.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import android.util.Base64;
import app.util2.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {


    /**
     * Caches the signature string; it stays null until a lookup succeeds, so a failed lookup is
     * retried on the next call.
     */
    private static String signature;

    /**
     * The key and IV are the raw UTF-8 bytes of the given strings, so their byte lengths must suit
     * the cipher; a wrong length makes init throw, and the method then returns an empty string.
     */
    public static String decrypt(Context context, String value, String key, String iv) {
        try {
            Cipher instance = Cipher.getInstance(StringDecoder.decode("", ""));
            Charset charset = StandardCharsets.UTF_8;
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, new SecretKeySpec(key.getBytes(charset), StringDecoder.decode("", "")), new IvParameterSpec(iv.getBytes(charset)));
            // The plaintext bytes are turned into a String with the platform default charset,
            // while encrypt encodes its input as UTF-8; the round trip only matches where these
            // two charsets agree.
            return new String(instance.doFinal(Base64.decode(value, 0)));
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return "";
        }
    }

    /**
     * Takes the same key and IV rules as decrypt; the output can be passed straight back into
     * decrypt with the same key and IV.
     */
    public static String encrypt(Context context, String value, String key, String iv) {
        try {
            Cipher instance = Cipher.getInstance(StringDecoder.decode("", ""));
            Charset charset = StandardCharsets.UTF_8;
            // Mode 1 is Cipher.ENCRYPT_MODE, and Base64 flag 2 is NO_WRAP, so the result contains
            // no line breaks.
            instance.init(1, new SecretKeySpec(key.getBytes(charset), StringDecoder.decode("", "")), new IvParameterSpec(iv.getBytes(charset)));
            return Base64.encodeToString(instance.doFinal(value.getBytes(charset)), 2);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return "";
        }
    }

    public static String getSignature(Context context) {
        if (signature == null) {
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES; when there are several signatures,
                // each pass of the loop overwrites the last, so only the final one is kept.
                for (Signature signature2 : context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures) {
                    signature = signature2.toCharsString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.logThrowable(e);
            }
        }
        return signature;
    }
}
