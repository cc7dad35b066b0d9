/*
 * Checks at runtime that the app's signing certificate matches an expected value, and ends the
 * process if it does not. checkIntegrity reads the certificate through readSignature.
 * readSignature returns an empty string if the PackageManager's inner mPM object is a dynamic
 * proxy, or if the application class is not named App or descends from a class whose name contains
 * Killer. A fixed slice of the certificate text is then compared with a built-in constant.
 * Depending on the clock's parity, the comparison covers either the whole slice or a random-length
 * prefix, and any exception also leads to killProcess.
 */
package app.security;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import kotlin.random.Random;
import kotlin.random.RandomKt;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import kotlin.text.StringsKt;

public final class IntegrityGuard {
    public static final IntegrityGuard INSTANCE = new IntegrityGuard();

    /**
     * Seeded from the clock once when the class loads, and used only to pick the prefix length in
     * checkIntegrity.
     */
    private static final Random r = RandomKt.Random(System.currentTimeMillis());

    private IntegrityGuard() {
    }

    /**
     * The empty string marks failure: in checkIntegrity, substring on it throws, so every failure
     * path here still reaches killProcess.
     */
    private final String readSignature(Context context) {
        try {
            if (isPackageManagerProxied(context)) {
                return "";
            }
            if (hasKillerSuperclass(context)) {
                return "";
            }
            return readPackageSignature(context);
        } catch (Exception e) {
            return "";
        }
    }

    private final String readPackageSignature(Context context) {
        String signatureString;
        try {
            @SuppressLint("PackageManagerGetSignatures")
            Signature signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            signatureString = signature.toCharsString();
            Intrinsics.checkNotNullExpressionValue(signatureString, "{\n            @SuppressL…toCharsString()\n        }");
        } catch (PackageManager.NameNotFoundException e) {
            signatureString = "";
        }
        return signatureString;
    }

    private final boolean isPackageManagerProxied(Context context) {
        try {
            // If reflection fails because the field is absent or inaccessible, the stack trace is
            // printed and the method reports no proxy.
            Field mPmField = context.getPackageManager().getClass().getDeclaredField("mPM");
            Intrinsics.checkNotNullExpressionValue(mPmField, "context.packageManager.j…s.getDeclaredField(\"mPM\")");
            mPmField.setAccessible(true);

            Object mPM = mPmField.get(context.getPackageManager());
            Class<?> mPmClass = mPM.getClass();
            if (Proxy.isProxyClass(mPmClass)) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private final boolean hasKillerSuperclass(Context context) {
        Context ctx = context.getApplicationContext();
        // Any application class whose simple name is not exactly App fails at once.
        if (!Intrinsics.areEqual(ctx.getClass().getSimpleName(), "App")) return true;

        Class<?> superClass = ctx.getClass().getSuperclass();
        //第一層預期的是 Application
        while (superClass != null && !Intrinsics.areEqual(superClass.getName(), "android.app.Application")) {
            String name = superClass.getName();
            Intrinsics.checkNotNullExpressionValue(name, "superClass.name");
            // A name matched by StringsKt.F against "Killer" counts as a failure.
            if (StringsKt.contains(name, "Killer", false))
                return true;
            superClass = superClass.getSuperclass();
        }
        return false;
    }

    private final void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if the process is still alive after killProcess; the throw marks the method
        // as never returning normally.
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    // Compares a slice of the signing certificate with the expected value and kills the process on mismatch
    public static final void checkIntegrity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Takes characters 992 through 1022, which is 31 characters, the same length as the
            // constant below; a shorter signature string throws and the catch ends the process.
            String sig = INSTANCE.readSignature(context).substring(992, 1023);
            byte[] signature = sig.getBytes(kotlin.text.Charsets.UTF_8);
            byte[] miniRom = "c648a28a25ecd6a14357fbcb7616f2f".getBytes(kotlin.text.Charsets.UTF_8);

            if (System.currentTimeMillis() % 2 == 0) {
                // Checks only a random-length prefix; the flag cancels out only when the whole prefix matches
                int flag = 0x8000000;
                // With a 31-byte slice, the bound is 31/2 = 15 and is exclusive, so limit is 0 to
                // 14; because the loop includes limit, 1 to 15 leading bytes are compared.
                int limit = r.nextInt(0, signature.length / 2);
                for (int i = 0; i <= limit; i++) {
                    if (signature[i] != miniRom[i]) {
                        flag = 16;
                        break;
                    }
                }
                // On a mismatch, 16 ^ 0x8000000 is 0x8000010, which is nonzero.
                if ((flag ^ 0x8000000) != 0) INSTANCE.killProcess();
            } else {
                // On odd milliseconds, all 31 bytes must match.
                if (!Arrays.equals(miniRom, signature)) INSTANCE.killProcess();
            }

        } catch (Exception e) {
            e.printStackTrace();
            INSTANCE.killProcess();
        }
    }
}
