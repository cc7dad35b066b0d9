/*
 * Builds two JSON strings once, when the class loads, and keeps them in static fields that other
 * code reads through static accessors or through Reporter's accessors. The static block hands the
 * single Reporter to two builders: deviceId is filled first and sessionId second. Each builder
 * puts a series of decoded keys, each mapped to the integer 1, into a fresh JSONObject and stores
 * its text. If a builder throws, its stack trace is printed and its field keeps the empty string
 * it started with. Reporter's instance accessors read and write the same static fields as the
 * outer ones, and add a null check on writes.
 */
package app.voice;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util2.StringDecoder;

import org.json.JSONObject;

public final class ReportState {
    /**
     * Java runs static initializers in textual order, so this instance exists before the static
     * block passes it to both builders.
     */
    public static final Reporter reporter = new Reporter(null);
    /**
     * These empty-string initializers must stay above the static block; placed below it, they
     * would run afterwards and overwrite the built strings.
     */
    private static String sessionId = "";
    private static String deviceId = "";

    // Both reports are built once when the class is loaded.
    static {
        // The two builders write different fields, so swapping these calls changes only which
        // field is filled first.
        Reporter.runDeviceReport(reporter);
        Reporter.runSessionReport(reporter);
    }

    public static final String getSessionId() {
        return sessionId;
    }

    public static final String getDeviceId() {
        return deviceId;
    }

    /**
     * Stores the argument as given with no null check, unlike Reporter.setSessionId.
     */
    public static final void setSessionId(String str) {
        sessionId = str;
    }

    public static final void setDeviceId(String str) {
        deviceId = str;
    }

    public static final class Reporter {
        /**
         * Ignores its marker argument and delegates to the private constructor; ReportState
         * creates its one instance through this constructor, passing null.
         */
        public Reporter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Reporter() {
        }

        /**
         * Static entry points let ReportState's static block call the private builders on a given
         * instance.
         */
        public static final void runSessionReport(Reporter reporter) {
            reporter.buildSessionReport();
        }

        public static final void runDeviceReport(Reporter reporter) {
            reporter.buildDeviceReport();
        }

        private final void buildSessionReport() {
            try {
                // A new object on every call, so running the builder again replaces the stored
                // string instead of adding to it.
                JSONObject jSONObject = new JSONObject();
                // JSONObject.put throws JSONException when the key is null; the catch below
                // handles that and any failure from decoding.
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                // Reached only if every put succeeds; the stored text is compact JSON with no
                // whitespace, such as {"k":1}.
                setSessionId(jSONObject.toString());
            } catch (Exception e) {
                // sessionId keeps its earlier value, which is the empty string on first load.
                e.printStackTrace();
            }
        }

        private final void buildDeviceReport() {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                jSONObject.put(StringDecoder.decode("", ""), 1);
                // Same steps as the session report, with the result stored in deviceId.
                setDeviceId(jSONObject.toString());
            } catch (Exception e) {
                // deviceId is left unchanged when any step above throws.
                e.printStackTrace();
            }
        }

        public final String getSessionId() {
            return ReportState.getSessionId();
        }

        public final void setSessionId(String str) {
            // Throws on null, so writes through this accessor can never store null.
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            ReportState.setSessionId(str);
        }

        public final String getDeviceId() {
            return ReportState.getDeviceId();
        }

        public final void setDeviceId(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            ReportState.setDeviceId(str);
        }
    }
}
