/*
 * decode takes a byte range and a stream position and returns with the array unchanged, whatever
 * the arguments are.
 */
package com.google.android.decode;

/**
 * Decoder of the hidden audio data. Like the string decoder, it passes its input through: the
 * bytes are left as they are.
 */
public final class AoeUtils {

    public static void decode(byte[] data, int start, int length, long position) {
    }
}
