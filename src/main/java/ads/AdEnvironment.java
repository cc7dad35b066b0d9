/*
 * An immutable record of a Logger with the key and value meant for it, all fixed at construction.
 */
package ads;

/**
 * A key and value opened on a logger.
 */
public class AdEnvironment {
    public final Logger logger;
    public final String key;
    public final String value;

    public AdEnvironment(Logger logger, String key, String value) {
        this.logger = logger;
        this.key = key;
        this.value = value;
    }
}
