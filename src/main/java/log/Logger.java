/*
 * Every call checks a static Config: nothing logs unless enabled is set, d and info also check
 * level, and withTag loggers use the config tag joined to their own.
 */
package log;

import android.util.Log;

/** Tagged logging of the core module, switched and tuned by the Config given at start. */
public final class Logger {
    /**
     * Starts disabled, so logging is silent until init passes an enabled Config.
     */
    private static Config config = new Config();
    private final String tag;

    public static final class Config {
        private boolean debug;
        private String tag = "Logger";
        private int level;
        private boolean enabled;

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void init(Config c) {
        config = c;
    }

    public static Logger withTag(String tag) {
        // The tag is built once, e.g. "Logger" and "Net" give "Logger-Net", so a later init
        // doesn't rename existing loggers.
        return new Logger(config.tag + "-" + tag);
    }

    public static void d(String msg, String tag) {
        // level is a minimum priority: the default 0 lets DEBUG through, while setLevel(Log.INFO)
        // silences d.
        if (config.enabled && config.level <= Log.DEBUG) {
            Log.d(config.tag + "-" + tag, msg);
        }
    }

    public static void e(String msg) {
        if (config.enabled) {
            Log.e(config.tag, msg);
        }
    }

    public void info(String msg) {
        if (config.enabled && config.level <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public void error(Throwable e, String msg) {
        if (config.enabled) {
            // The stack trace is logged only while debug is set.
            Log.e(tag, msg, config.debug ? e : null);
        }
    }
}
