package steptracker.stepcounter.pedometer.pkl;

import collections.ConstructorMarker;
import collections.ParamChecks;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import lang.VoidResult;

import function.Action1;

public final class PklRestarter {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public void log(String message) {
            ParamChecks.checkNotNull(message, "message");
            // Logged at error level under the tag "PKLLog".
            Log.e("PKLLog", message);
        }

        public void restartServices(Context context) {
            ParamChecks.checkNotNull(context, "context");
            log("restartService:" + PklHelper.Companion.getRestartCallbacks().size());
            // Every registered callback gets the same context. Callbacks added during the loop may
            // or may not run, and an exception from one skips the rest.
            for (Map.Entry<String, Action1<Context, VoidResult>> entry : PklHelper.Companion.getRestartCallbacks().entrySet()) {
                entry.getValue().invoke(context);
            }
        }
    }
}
