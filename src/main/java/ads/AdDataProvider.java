/*
 * Wraps one StatEntry. create and the constructor do the same thing.
 */
package ads;

/**
 * Ad data bound to a statistic entry; the ad library is not rebuilt, so it carries nothing else.
 */
public class AdDataProvider {
    public final StatEntry entry;

    public AdDataProvider(StatEntry entry) {
        this.entry = entry;
    }

    public static AdDataProvider create(StatEntry entry) {
        return new AdDataProvider(entry);
    }
}
