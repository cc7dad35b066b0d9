/*
 * Scores how well a new fix fits the last accepted one, as a value clamped to 0 to 1. Three
 * sub-scores, for accuracy, for distance against the travel expected from the last speed, and for
 * heading agreement, are blended with weights that shift with accuracy and speed and are
 * normalized to sum to 1. The blend is then scaled down for very inaccurate or far-off fixes. The
 * class holds no state; its two flag accessors read FeatureFlags values that GpsLocationProvider
 * fills from remote config.
 */
package app.location;

import android.location.Location;

import app.util.FeatureFlags;

import math.MathUtils;

import app.util2.StringDecoder;

import java.util.Arrays;

import app.lorlavel.Logger;

import build.BuildChecker;

public final class LocationScorer {
    public static final LocationScorer INSTANCE = new LocationScorer();

    private LocationScorer() {
    }

    /**
     * Rates how well a candidate fix fits the last accepted one, combining accuracy,
     * expected travel distance and heading into a value from 0 to 1.
     */
    public static final float score(Location candidate, Location lastAccepted) {
        float bearing;
        boolean hasBearing;
        float accuracy = candidate.getAccuracy();
        // Linear in accuracy: 0 m gives 1, 30 m gives 0.5, and 60 m or worse gives 0.
        float accuracyScore = 1.0f - MathUtils.clamp(accuracy / 60.0f, 0.0f, 1.0f);
        float distanceTo = lastAccepted.distanceTo(candidate);
        // Clamped to 0.1 to 60 s, so equal or reversed timestamps still give a positive time span.
        float elapsedSeconds = MathUtils.clamp((candidate.getTime() - lastAccepted.getTime()) / 1000.0f, 0.1f, 60.0f);
        float speed = MathUtils.max(lastAccepted.getSpeed(), 0.0f);
        // Speed is capped at 30 m/s and the expected distance is at least 0.5 m; for example 10
        // m/s over 2 s expects 20 m.
        float expectedDistance = MathUtils.max(MathUtils.min(speed, 30.0f) * elapsedSeconds, 0.5f);
        float distanceScale = MathUtils.max(expectedDistance, 1.0f);
        // Deviation is relative to the expected distance, with a divisor of at least 1. Example:
        // expecting 20 m and moving 30 m gives 0.5 and a distance score of exp(-0.5), about 0.61.
        float deviation = Math.abs(distanceTo - expectedDistance) / distanceScale;
        float distanceScore = (float) Math.exp(-deviation);
        if (lastAccepted.hasBearing() || candidate.hasBearing()) {
            hasBearing = true;
        } else {
            hasBearing = false;
        }
        // The reference heading is the last fix's bearing, else the candidate's, else the bearing
        // between them, which makes the delta 0.
        if (lastAccepted.hasBearing()) {
            bearing = lastAccepted.getBearing();
        } else if (candidate.hasBearing()) {
            bearing = candidate.getBearing();
        } else {
            bearing = lastAccepted.bearingTo(candidate);
        }
        float bearingDelta = lastAccepted.bearingTo(candidate) - bearing;
        float fullCircle = 360;
        // Folds the delta into 0 to 180 degrees. Example: bearingTo 10 against a bearing of 350
        // gives -340, then 20, for a heading score of about 0.89.
        float angle = Math.abs((bearingDelta + fullCircle) % fullCircle);
        if (angle > 180.0f) {
            angle = 360.0f - angle;
        }
        float headingScore = 1.0f;
        if (hasBearing) {
            headingScore = 1.0f - (angle / 180.0f);
        }
        // A near-reversal beyond 170 degrees is floored at 0.05 instead of dropping toward 0.
        if (angle > 170.0f) {
            headingScore = 0.05f;
        }
        float accuracyWeight = 0.4f;
        // Above 55 m accuracy, 0.08 of weight moves from accuracy to distance; above 5 m/s the
        // heading weight rises to 0.24.
        if (accuracy > 55.0f) {
            accuracyWeight = 0.32000002f;
        }
        float distanceWeight = 0.4f;
        if (accuracy > 55.0f) {
            distanceWeight = 0.48000002f;
        }
        float headingWeight = 0.2f;
        if (speed > 5.0f) {
            headingWeight = 0.24000001f;
        }
        // Below 0.5 m/s, accuracy counts more and distance and heading count less.
        if (speed < 0.5f) {
            accuracyWeight *= 1.5f;
            distanceWeight *= 0.7f;
            headingWeight *= 0.5f;
        }
        // Normalized to shares that sum to 1. Example: 20 m accuracy at rest gives weights 0.6,
        // 0.28 and 0.1, which is 0.98 in total, so shares of about 0.61, 0.29 and 0.10.
        float totalWeight = accuracyWeight + distanceWeight + headingWeight;
        float accuracyShare = accuracyWeight / totalWeight;
        float distanceShare = distanceWeight / totalWeight;
        float headingShare = headingWeight / totalWeight;
        float blended = (accuracyShare * accuracyScore) + (distanceShare * distanceScore) + (headingShare * headingScore);
        // Above 75 m the penalty falls linearly from 1 to a floor of 0.1, reached at 120 m; for
        // example 100 m gives 0.5.
        float accuracyPenalty = accuracy > 75.0f ? (MathUtils.clamp(1.0f - ((accuracy - 75.0f) / 50.0f), 0.1f, 1.0f) * 1.0f)
                : 1.0f;
        // A distance score under 0.2 scales the result down further by distanceScore divided by
        // 0.2, floored at 0.1; for example 0.1 halves it.
        float finalScore = blended * (distanceScore < 0.2f ? accuracyPenalty * MathUtils.clamp(distanceScore / 0.2f, 0.1f, 1.0f) : accuracyPenalty);
        // The component values are formatted and logged only when isDebugBuild returns false.
        if (!BuildChecker.isDebugBuild()) {
            String pattern = StringDecoder.decode("", "");
            Object[] args = new Object[10];
            args[0] = Float.valueOf(accuracy);
            args[1] = Float.valueOf(distanceTo);
            args[2] = Float.valueOf(elapsedSeconds);
            args[3] = Float.valueOf(accuracyScore);
            args[4] = Float.valueOf(distanceScore);
            args[5] = Float.valueOf(headingScore);
            args[6] = Float.valueOf(accuracyShare);
            args[7] = Float.valueOf(distanceShare);
            args[8] = Float.valueOf(headingShare);
            args[9] = Float.valueOf(finalScore);
            Object[] argsCopy = Arrays.copyOf(args, 10);
            String format = String.format(pattern,
                    Arrays.copyOf(argsCopy, argsCopy.length));
            Logger.logError(format, StringDecoder.decode("", ""));
        }
        return MathUtils.clamp(finalScore, 0.0f, 1.0f);
    }

    /**
     * Returns the sport flag held in FeatureFlags.
     */
    public static final boolean isDebugEnabled() {
        return FeatureFlags.INSTANCE.getSportFlag();
    }

    /**
     * Returns the weather-alert flag held in FeatureFlags.
     */
    public static final boolean isVerboseEnabled() {
        return FeatureFlags.INSTANCE.getWeatherAlert();
    }
}
