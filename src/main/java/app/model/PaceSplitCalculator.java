/*
 * Groups per-minute samples into segments for SplitCalculator. Each sample counts as 60 seconds
 * except the last, which counts as the leftover seconds stored by computeSplitsWithOffset. Once
 * the accumulated time reaches splitDistanceKm times 60 seconds, a segment is emitted through
 * addSegment, and any remainder becomes a final shorter segment.
 */
package app.model;

import app.track.TrackRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 配速分割线
 */
public class PaceSplitCalculator extends SplitCalculator<TrackRecorder.MinuteSample> {

    private int splitDistanceKm;
    //时间
    private long elapsedSeconds;

    public PaceSplitCalculator(int splitDistanceKm) {
        this.splitDistanceKm = splitDistanceKm;
    }

    @Override
    public List<ElevationSegment> computeSplits(float totalDistMeters, List<TrackRecorder.MinuteSample> minuteSamples) {
        ArrayList segments = new ArrayList();
        ArrayList speedList = new ArrayList();
        int splitIndex = 0;
        long accTime = 0;
        float accAltitudeDiff = 0;
        float lastAltitude = 0;

        for (int i = 0; i < minuteSamples.size(); ++i) {
            TrackRecorder.MinuteSample ms = (TrackRecorder.MinuteSample) minuteSamples.get(i);
            if (ms != null) {
                // With splitDistanceKm 1, every non-null sample closes a segment at 60 seconds;
                // with 5, samples accumulate to 300. Null samples add no time and no speed.
                accTime += i == minuteSamples.size() - 1 ? this.elapsedSeconds : 60L;
                accAltitudeDiff += ms.getAltitude() - lastAltitude;
                lastAltitude = ms.getAltitude();
                speedList.add(ms.getSpeed());
                if (accTime >= this.splitDistanceKm * 60) {
                    // The last argument is the cumulative time at the segment's end. With
                    // splitDistanceKm 1, the third segment (splitIndex 2) ending at accTime 60
                    // gives 60 + 120 = 180 seconds. lastAltitude is not reset, so altitude change
                    // carries on across segments.
                    addSegment(segments, (float) accTime / 60.0F / (accAltitudeDiff / totalDistMeters), speedList, accTime + (long) (this.splitDistanceKm * splitIndex * 60));
                    speedList.clear();
                    ++splitIndex;
                    accTime = 0L;
                    accAltitudeDiff = 0.0F;
                }
            }
        }

        if (accTime > 0L) {
            addSegment(segments, (float) accTime / 60.0F / (accAltitudeDiff / totalDistMeters), speedList, accTime + (long) (splitIndex * this.splitDistanceKm * 60));
            speedList.clear();
        }

        return segments;
    }


    public List<ElevationSegment> computeSplitsWithOffset(int startIndex, long elapsedMillis, List<TrackRecorder.MinuteSample> minuteSamples) {
        // Keeps only the seconds past the last whole minute: 125000 ms leaves 5000 ms, which gives
        // 5 seconds. computeSplits reads this field for the final sample.
        this.elapsedSeconds = (long) (elapsedMillis % 60000.0F / 1000.0F);
        return super.buildSplits(startIndex, minuteSamples);
    }
}
