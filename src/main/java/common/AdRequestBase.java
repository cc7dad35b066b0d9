/*
 * Holds eight strings in public final fields, set once by the constructor in parameter order.
 * Nothing is checked, so any of them may be null, and readers use the fields directly.
 */
package common;

/**
 * An ad request's slot, format, addresses, size, targeting, experiment and settings.
 */
public class AdRequestBase {
    public final String slotId;
    public final String format;
    public final String url;
    public final String endpoint;
    public final String size;
    public final String targeting;
    public final String experimentId;
    public final String settings;

    public AdRequestBase(String slotId, String format, String url, String endpoint, String size, String targeting, String experimentId, String settings) {
        this.slotId = slotId;
        this.format = format;
        this.url = url;
        this.endpoint = endpoint;
        this.size = size;
        this.targeting = targeting;
        this.experimentId = experimentId;
        this.settings = settings;
    }
}
