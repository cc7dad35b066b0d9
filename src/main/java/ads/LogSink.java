package ads;

/**
 * Where loggers and statistic entries send their records.
 */
public interface LogSink {
    void log(Logger logger, int event, int level, int value, String message, String extra);

    void dispatch(StatEntry entry, int magnitude, int type, int slotId, String message, String extra);
}
