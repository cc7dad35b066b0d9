/*
 * Attaches a suppressed exception to a cause through a Throwable.addSuppressed method found by
 * reflection, and supplies a default random source. The lookup runs in the nested holder's static
 * initializer, so it happens once, on the first call that touches it. When no matching method was
 * found, addSuppressed does nothing. Any throwable from the null checks or the reflective call is
 * rethrown unchanged and undeclared through sneakyThrow.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;

import random.Random2;
import random.ThreadLocalJavaRandom;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;

public class SuppressionHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        Method method;
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // A null holder field means the lookup found nothing, and the exception is then
            // dropped.
            if ((method = SuppressedMethods.addSuppressedMethod) != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Written as a throw so the method needs no return; sneakyThrow itself never returns
            // normally.
            throw sneakyThrow(thrown);
        }
    }

    public Random2 createDefault() {
        // Each call builds a new instance; nothing is cached here.
        return new ThreadLocalJavaRandom();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class SuppressedMethods {
        public static final SuppressedMethods INSTANCE = new SuppressedMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // Scans every public Throwable method and keeps the first addSuppressed whose
            // parameter list is exactly one Throwable; singleOrNull yields null for zero or
            // several parameters, so other overloads are skipped.
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(methods);
            int length = methods.length;
            int i = 0;
            Method method = null;
            while (true) {
                Method match = null;
                if (i >= length) {
                    break;
                }
                Method candidate = methods[i];
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        match = candidate;
                    }
                }
                if (match != null) {
                    method = match;
                    break;
                }
                i++;
            }
            addSuppressedMethod = method;
            // Reset so the second scan stores null when it finds no match.
            method = null;
            int count = methods.length;
            int j = 0;
            while (true) {
                if (j >= count) {
                    break;
                }
                Method candidate = methods[j];
                // Unlike the first scan, this one matches on the name alone and accepts any
                // parameter list.
                if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                    method = candidate;
                    break;
                }
                j++;
            }
            getSuppressedMethod = method;
        }
    }
}
