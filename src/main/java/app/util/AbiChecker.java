/*
 * Reports whether the device's ABI is outside a fixed two-entry list. It takes the first entry of
 * Build.SUPPORTED_ABIS and falls back to Build.CPU_ABI.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import app.util2.StringDecoder;

import java.util.Arrays;
import java.util.List;

public class AbiChecker {
    /**
     * Matched by exact string equality through List.contains.
     */
    private static final List<String> unsupportedAbis = Arrays.asList(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    );

    public static boolean isAbiSupported() {
        String currentAbi = "";
        // 优先使用 SUPPORTED_ABIS 中的首选 ABI
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 1) {
            // This only runs when the array holds at least two entries. Otherwise currentAbi stays
            // empty and the CPU_ABI fallback below applies.
            currentAbi = Build.SUPPORTED_ABIS[0];
        }
        // 兼容旧系统
        if (TextUtils.isEmpty(currentAbi)) {
            currentAbi = Build.CPU_ABI;
        }
        return !unsupportedAbis.contains(currentAbi);
    }
}
