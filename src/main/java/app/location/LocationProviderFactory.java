/*
 * Builds a provider for either the fused or the GPS path. It reuses the LocationSource last stored
 * in LocationTracker when that source's name matches the encoded name for the chosen path, and
 * otherwise creates and stores a new source of the matching type.
 */
package app.location;

import android.content.Context;
import android.text.TextUtils;

import app.util2.StringDecoder;

import app.media.LocationTracker;

public class LocationProviderFactory {
    public static LocationProvider2 create(Context context, boolean fused) {
        LocationSource source = LocationTracker.getInstance().getLastFix();

        if (source == null || ! TextUtils.equals(source.getName(), fused
                ? StringDecoder.decode("cm8iZx1lf28hYS5pIG4cchVwBHI2eQRlIHBUcg==","cjD2L1sw")
                : StringDecoder.decode("AmkWaRhnBm8IYSdpOG43cj9wM3JNeRVhJWEgZXI=","Y2OnvJz7"))
        ) {
            if (fused) {
                source = new LocationPipeline();
            } else {
                source = new GpsSpeedEstimator();
            }
            LocationTracker.getInstance().setLastFix(source);
        }

        // Each cast expects the source type that this method creates for the same flag.
        if (fused) {
            return new app.location.FusedLocationProvider(context, (LocationPipeline) source);
        } else {
            return new GpsLocationProvider(context, (GpsSpeedEstimator) source);
        }

    }
}
