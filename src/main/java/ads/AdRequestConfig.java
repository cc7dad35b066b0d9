/*
 * Extends the base ad request with an AdDataProvider. The eight string parameters pass unchanged
 * to AdRequestBase, and the provider is kept in a public final field.
 */
package ads;

import common.AdRequestBase;

/**
 * Ad request that also carries an AdDataProvider.
 */
public final class AdRequestConfig extends AdRequestBase {

    /**
     * Set once at construction; no null check is made, so it may be null.
     */
    public final AdDataProvider callback;

    public AdRequestConfig(
        String slotId,
        String format,
        String url,
        String endpoint,
        String size,
        String targeting,
        String experimentId,
        String settings,
        AdDataProvider callback
    ) {
        super(slotId, format, url, endpoint, size, targeting, experimentId, settings);
        this.callback = callback;
    }

    /**
     * Factory for building request with explicitly set callback +
     * parameters.
     */
    public static AdRequestConfig create(
        String slotId,
        String format,
        String url,
        String endpoint,
        String size,
        String targeting,
        String experimentId,
        String settings,
        AdDataProvider callback
    ) {
        // Same as calling the constructor directly; no validation or defaults are applied to any
        // argument.
        return new AdRequestConfig(
            slotId,
            format,
            url,
            endpoint,
            size,
            targeting,
            experimentId,
            settings,
            callback
        );
    }
}
