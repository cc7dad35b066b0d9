package ads;

/**
 * Sinks for ad statistics. The ad service is not rebuilt: the default sink sends nothing.
 */
public final class LogSinks {
    public static final LogSink DEFAULT = new LogSink() {
        @Override
        public void log(Logger logger, int event, int level, int value, String message, String extra) {
        }

        @Override
        public void dispatch(StatEntry entry, int magnitude, int type, int slotId, String message, String extra) {
        }
    };
}
