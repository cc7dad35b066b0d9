package ads;

/**
 * Per-banner statistics holder.
 */
public class AdStatistics {

    public static AdStatistics create() {
        return new AdStatistics();
    }
}
