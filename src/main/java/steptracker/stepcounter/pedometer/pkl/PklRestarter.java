/*
 * Logs under the "PKLLog" tag and restarts services by invoking every callback registered in
 * PklHelper's restart map with the given context. The static methods delegate to the Companion.
 */
package steptracker.stepcounter.pedometer.pkl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PklRestarter {
    public static final Companion Companion = new Companion(null);

    public static void log(String message) {
        Companion.log(message);
    }

    public static void restart(Context context) {
        Companion.restartServices(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public void log(String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            Log.e("PKLLog", message);
        }

        public void restartServices(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The size is logged before iteration, so it can differ from the number actually
            // invoked if the map changes meanwhile.
            log("restartService:" + PklHelper.Companion.getRestartCallbacks().size());
            for (Map.Entry<String, Function1<Context, Unit>> entry : PklHelper.Companion.getRestartCallbacks().entrySet()) {
                // A callback that throws ends the loop, and the remaining callbacks are not
                // invoked.
                entry.getValue().invoke(context);
            }
        }
    }
}
