/*
 * Decodes an encoded pace string into TrackRecorder minute samples by handing it to a new
 * PolylineCodec.
 */
package app.util;

import java.util.List;

import app.track.TrackRecorder;

/** Reads a workout's stored pace curve: the per-minute samples kept encoded in its record, as WorkoutRecords stores them. */
public final class PaceParser {
    private PaceParser() {
    }

    public static List<TrackRecorder.MinuteSample> parse(String encoded) {
        // A new codec and a blank MinuteSample are built on every call, and nothing is kept
        // between calls.
        return new PolylineCodec<TrackRecorder.MinuteSample>().decode(encoded, new TrackRecorder.MinuteSample());
    }
}
