/*
 * Turns samples taken every tenth of a unit into chart splits. It copies the chosen unit's samples
 * into parallel lists of times and values, walks them in groups of samplesPerSplit, and for each
 * group derives per-sample speeds, the pace and the end time from the cumulative elapsed times.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import app.track.TrackRecorder;

/**
 * Splits a workout by distance for the split charts. TrackRecorder keeps one sample every 100 m
 * (AltitudeSample) and one every 0.1 mile (SpeedSample), each with the elapsed time at that point
 * and the value there; a split is samplesPerSplit of the samples of the current unit.
 */
public class ElevationSplitCalculator {
    private final int samplesPerSplit;

    public ElevationSplitCalculator(int samplesPerSplit) {
        // A value below 1 becomes 1, so the split loop always advances.
        this.samplesPerSplit = samplesPerSplit < 1 ? 1 : samplesPerSplit;
    }

    public List<ElevationSegment> computeSplitsWithElevation(int unitType, float totalDistance,
                                                             List<TrackRecorder.AltitudeSample> kmSamples,
                                                             List<TrackRecorder.SpeedSample> mileSamples) {
        List<Long> times = new ArrayList<>();
        List<Float> samples = new ArrayList<>();
        // Unit type 0 reads the 100 m altitude samples and any other value reads the 0.1 mile
        // speed samples; a null list yields no splits.
        if (unitType == 0) {
            if (kmSamples != null) {
                for (TrackRecorder.AltitudeSample s : kmSamples) {
                    times.add(s.getTime());
                    samples.add(s.getAltitude());
                }
            }
        } else if (mileSamples != null) {
            for (TrackRecorder.SpeedSample s : mileSamples) {
                times.add(s.getTime());
                samples.add(s.getSpeed());
            }
        }
        List<ElevationSegment> segments = new ArrayList<>();
        // every sample stands for a tenth of the unit
        float unitsPerSample = 0.1f;
        // lastTime carries across splits, so each sample's interval is measured from the previous
        // sample, and the first sample's interval from 0.
        long lastTime = 0;
        for (int start = 0; start < samples.size(); start += samplesPerSplit) {
            int end = Math.min(start + samplesPerSplit, samples.size());
            ElevationSegment segment = new ElevationSegment();
            long splitStart = lastTime;
            for (int i = start; i < end; i++) {
                long time = times.get(i);
                float hours = (time - lastTime) / 3600000f;
                // A sample 36000 ms after the previous one gives hours = 0.01 and a speed of 0.1 /
                // 0.01 = 10 units per hour; equal times give 0 instead of a division by zero.
                segment.values.add(hours > 0 ? unitsPerSample / hours : 0f);
                segment.points.add(samples.get(i));
                lastTime = time;
            }
            // The last split may be shorter: with 25 samples and samplesPerSplit 10, the third
            // split covers 5 samples, which is 0.5 units.
            float units = (end - start) * unitsPerSample;
            segment.duration = lastTime / 1000f;
            // Ten samples spanning 300000 ms give 5 minutes over 1 unit, a pace of 5.0 minutes per
            // unit.
            segment.pace = units > 0 ? (lastTime - splitStart) / 60000f / units : 0f;
            // end - 1 is never below start here, so the marker is the split's last sample.
            segment.value = samples.get(end - 1);
            segments.add(segment);
        }
        return segments;
    }
}
