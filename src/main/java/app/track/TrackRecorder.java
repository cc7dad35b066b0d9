/*
 * Collects one workout's recorded data in a process-wide recorder: callers feed periodic readings
 * through the addSample variants and location fixes through addPoint. Each reading updates the
 * running totals and extends or starts a route segment. It also adds trimmed-mean samples to four
 * queues whenever move time crosses a 1-minute or 20-second boundary, or distance crosses a 100 m
 * or 0.1-mile boundary. Every such sample is paired with a StepController reading in a matching
 * count queue. Location points sit in committed and pending lists, each with its own lock, and are
 * compacted in the background once the committed list passes 50000. saveToValues and writeToJson
 * serialise the queues, stats, segments and route, and the load methods refill them from those
 * strings.
 */
package app.track;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.history.LevelState;
import app.history.PlanUtils;
import app.history.PlanWorkoutSession;
import app.init.StepController;
import app.media.RouteSimplifier;
import app.media.UnitConverter;
import app.lorlavel.Logger;
import app.lorlavel.TaskAsyncManager;
import app.route.cache.RouteMapCache;
import app.util.BestRecordUtils;
import app.util.MapBoundsUtil;
import app.util.PolylineCodec;
import app.util.PolylineCodec2;
import app.util.PolylineUtils;
import app.util.SpeedConverter;
import app.util2.StringDecoder;
import running.tracker.gps.map.base.BaseApplication;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackRecorder {
    /**
     * Created lazily by getInstance and set back to null by resetState(true), so the next
     * getInstance call after a full reset builds a new recorder.
     */
    private static TrackRecorder instance = null;
    private static final String logTag = StringDecoder.decode("", "");
    public double[] bounds;
    /**
     * Keeps its position and last coordinates between writeToJson calls so that each call appends
     * only the points added since the previous one; resetState clears it.
     */
    private final PolylineEncoder encoder = new PolylineEncoder();
    /**
     * Receives one MinuteSample per whole minute of move time. It holds the distance argument of
     * the sample that crossed the boundary and the trimmed mean of minuteSpeeds.
     */
    private final Queue<MinuteSample> speedSamples = new ConcurrentLinkedQueue();
    /**
     * Each count queue gains one currentSignal reading whenever its paired sample queue grows:
     * countSamples with speedSamples, timeCounts with altitudeSamples, distanceCounts with
     * timeSamples, and speedCounts with distanceSamples.
     */
    private final Queue<CountSample> countSamples = new ConcurrentLinkedQueue();
    private final Queue<IntervalSample> altitudeSamples = new ConcurrentLinkedQueue();
    private final Queue<CountSample> timeCounts = new ConcurrentLinkedQueue();
    private final Queue<AltitudeSample> timeSamples = new ConcurrentLinkedQueue();
    private final Queue<CountSample> distanceCounts = new ConcurrentLinkedQueue();
    private final Queue<SpeedSample> distanceSamples = new ConcurrentLinkedQueue();
    private final Queue<CountSample> speedCounts = new ConcurrentLinkedQueue();
    /**
     * Committed route points, guarded by pointsLock. Adding a committed point empties
     * pendingPoints, so pending points only exist after the last committed one.
     */
    private final List<LatLng> points = new ArrayList();
    private final List<LatLng> pendingPoints = new ArrayList();
    /**
     * Every method that needs both locks takes pointsLock first and pendingLock second, and
     * releases them in reverse; keeping that order prevents two threads from each holding one lock
     * while waiting for the other.
     */
    private final ReentrantLock pointsLock = new ReentrantLock();
    private final ReentrantLock pendingLock = new ReentrantLock();
    /**
     * A copy-on-write list, so the loops in calculateCalories, writeToJson and
     * buildSegmentSummaries iterate over a snapshot while addSampleFull appends.
     */
    private final List<RouteSegment> segments = new CopyOnWriteArrayList();
    /**
     * Summaries keyed 1, 3 and -1, filled by buildSegmentSummaries only while the map is empty;
     * clone copies the entries.
     */
    private final Map<Integer, RouteSegment> segmentsByType = new ConcurrentHashMap();
    public long firstTimestamp = 0;
    public long lastTimestamp = 0;
    public long pauseTime = 0;
    private long totalTime = 0;
    private long moveTime = 0;
    private float calories = 0.0F;
    private final TrackStats stats = new TrackStats();
    public float bearing = 0.0F;
    public float altitude = 0.0F;
    public float speed = 0.0F;
    public float accuracy = 0.0F;
    public float maxSpeed = 0.0F;
    private float startAltitude = 0.0F;
    /**
     * Last emitted index per cadence: speedBucket for 100 m, altitudeBucket for 0.1 mile,
     * minuteBucket for minutes and timeBucket for 20-second steps. A sample is emitted only when
     * the newly computed index exceeds the stored one, or when forced.
     */
    private int speedBucket = 0;
    private int altitudeBucket = 0;
    private int minuteBucket = 0;
    private int timeBucket = 0;
    /**
     * Collect the altitude argument of each reading since the last emission of the matching
     * cadence (minute, 20 s, 100 m, 0.1 mile). Each buffer is reduced with trimmedMean and cleared
     * when that cadence emits.
     */
    private final List<Float> minuteSpeeds = new ArrayList();
    private final List<Float> intervalSpeeds = new ArrayList();
    private final List<Float> altitudes = new ArrayList();
    private final List<Float> speedTenths = new ArrayList();
    /**
     * Volatile so that the check in addPoint sees the reset made on the main thread after a
     * background compaction finishes.
     */
    private volatile boolean compacting = false;
    public static final String KEY_ALTITUDE_SAMPLES = StringDecoder.decode("", "");
    public static final String KEY_COUNTS = StringDecoder.decode("", "");
    public static final String KEY_TIME_COUNTS = StringDecoder.decode("", "");
    public static final String KEY_DISTANCE_COUNTS = StringDecoder.decode("", "");
    public static final String KEY_SEGMENT_BOUNDS = StringDecoder.decode("", "");
    public static final String KEY_SEGMENT_DATA = StringDecoder.decode("", "");

    private TrackRecorder() {
    }

    /**
     * Plain mean of the speed field. An empty list divides 0 by 0 in float arithmetic, which
     * yields NaN without throwing, so the catch does not turn that case into 0.
     */
    public static float averageList(List<MinuteSample> samples) {
        try {
            float sum = 0;
            for (int i = 0; i < samples.size(); i++) {
                sum += samples.get(i).getSpeed();
            }
            return sum / samples.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Mean speed of the non-null samples in the queue; an empty queue, or one with no counted
     * samples, returns 0 instead of dividing by zero.
     */
    public static float averageQueue(Queue<MinuteSample> samples) {
        try {
            if (samples.isEmpty()) {
                return 0;
            } else {
                float sum = 0;
                int count = 0;
                for (MinuteSample sample : samples) {
                    if (sample != null) {
                        sum += sample.getSpeed();
                        count++;
                    }
                }
                return count > 0 ? sum / count : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Folds the segment list into three summaries. Type 1 goes under key 1, types 2 and 3 go
     * together under key 3, and every segment, whatever its type, goes under key -1. The distance,
     * altitudeGain and startTime fields are added up. For example, segments of type 1 with
     * distance 100, type 2 with 50 and type 5 with 20 give 100 under key 1, 50 under key 3 and 170
     * under key -1. Because it returns at once when the map already has entries, a second call
     * keeps the first totals.
     */
    private void buildSegmentSummaries() {
        if (this.segmentsByType.size() <= 0) {
            RouteSegment segmentA = new RouteSegment();
            RouteSegment segmentB = new RouteSegment();
            RouteSegment segmentC = new RouteSegment();

            for (RouteSegment seg : this.segments) {
                if (seg.type == 1) {
                    segmentA.type = 1;
                    segmentA.altitudeGain += seg.altitudeGain;
                    segmentA.distance += seg.distance;
                    segmentA.startTime += seg.startTime;
                } else if (seg.type == 2 || seg.type == 3) {
                    segmentB.type = 3;
                    segmentB.altitudeGain += seg.altitudeGain;
                    segmentB.distance += seg.distance;
                    segmentB.startTime += seg.startTime;
                }

                segmentC.type = -1;
                segmentC.altitudeGain += seg.altitudeGain;
                segmentC.distance += seg.distance;
                segmentC.startTime += seg.startTime;
            }

            this.segmentsByType.put(1, segmentA);
            this.segmentsByType.put(3, segmentB);
            this.segmentsByType.put(-1, segmentC);
        }
    }

    /**
     * Averages the values, dropping one minimum and one maximum when there are more than five. For
     * example, [1, 2, 3, 4, 5, 100] has a total of 115, a minimum of 1 and a maximum of 100,
     * giving (115 - 1 - 100) / 4 = 3.5. Five or fewer values give a plain mean. Null or empty
     * input gives 0.
     */
    private float trimmedMean(List<Float> values) {
        try {
            if (values != null) {
                if (values.size() == 0) {
                    return 0;
                } else {
                    float total = 0;
                    // 50000 marks "not yet set", so the first value always replaces both bounds.
                    float min = 50000;
                    float max = 50000;
                    for (Float i : values) {
                        total += i;
                        if (max == 50000 || i > max) {
                            max = i;
                        }
                        if (min == 50000 || i < min) {
                            min = i;
                        }
                    }

                    float fAvg = total;
                    int count = values.size();

                    // trim
                    if (values.size() > 5) {
                        // Removes one extreme from each end and reduces the divisor by two; with
                        // six values the mean is taken over the middle four.
                        fAvg = total - min - max;
                        count = values.size() - 2;
                    }

                    return fAvg / count;
                }
            }

        } catch (Exception i) {
            i.printStackTrace();
            return 0;
        }
        return 0;
    }

    private String toStatsJson() {
        JSONObject json = new JSONObject();
        this.stats.writeJson(json);
        return json.toString();
    }

    /**
     * Packs the interval samples and the count queues into one JSON object. Each entry is a
     * codec-encoded string, written under the KEY_ constants that loadSamples reads back.
     */
    private String toSamplesJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(KEY_ALTITUDE_SAMPLES, (new PolylineCodec()).encode(this.toList(this.altitudeSamples)));
            json.put(KEY_COUNTS, (new PolylineCodec2()).encode(this.toList(this.countSamples)));
            json.put(KEY_TIME_COUNTS, (new PolylineCodec2()).encode(this.toList(this.timeCounts)));
            json.put(KEY_DISTANCE_COUNTS, (new PolylineCodec2()).encode(this.toList(this.distanceCounts)));
            json.put(KEY_COUNTS, (new PolylineCodec2()).encode(this.toList(this.speedCounts)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns the StepController count when it is enabled, and -1 when it is disabled or the call
     * throws, so -1 in a count queue means no reading.
     */
    public static int currentSignal() {
        int reading = -1;
        try {
            if (StepController.isEnabled(BaseApplication.instance)) {
                reading = StepController.getStepCount();
            }
        } catch (Exception e) {
        }
        return reading;
    }

    /**
     * Builds the recorder on the first call and after resetState(true) has cleared the static.
     */
    public static TrackRecorder getInstance() {
        if (instance == null) {
            instance = new TrackRecorder();
        }

        return instance;
    }

    public long getMoveTime() {
        return this.moveTime;
    }

    public TrackStats getStats() {
        return this.stats;
    }

    // Calculate calories
    public int calculateCalories() {
        // Adds up, over all segments, the whole seconds of startTime multiplied by a per-type
        // factor. A type below the size of PAUSE_SPEED_FACTORS picks the factor from that list; a
        // larger type uses the segment's speed converted by kmhToMpsFloat. A negative type makes
        // the list lookup throw, and the catch skips only that segment.
        int total = 0;

        List<RouteSegment> segmentsA = getSegments();

        if (segmentsA != null && segmentsA.size() > 0) {
            for (RouteSegment segment : segmentsA) {
                try {
                    Float speedb;
                    // Types beyond the factor list fall back to the segment's own speed, so any
                    // new segment type still contributes.
                    if (segment.type >= PlanWorkoutSession.PAUSE_SPEED_FACTORS.size()) {
                        speedb = SpeedConverter.INSTANCE.kmhToMpsFloat(segment.speed);
                    } else {
                        speedb = PlanWorkoutSession.PAUSE_SPEED_FACTORS.get(segment.type);
                    }
                    if (speedb != null && speedb != 0) {
                        // The long division drops milliseconds first, and the result is truncated
                        // to int at each step. For example, a startTime of 90500 gives 90 s, and
                        // with a factor of 2.5 the total grows by 225.
                        total = (int) (total + (segment.startTime / 1000) * speedb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return total;
    }

    /**
     * Mean of the speed field over all minute samples, through averageQueue, so an empty queue
     * gives 0.
     */
    public float getMeanSpeed() {
        return averageQueue(this.speedSamples);
    }

    public float getCalories() {
        return this.calories;
    }

    /**
     * Walks the whole queue and keeps the altitude field of the last non-null sample; returns 0
     * when the queue is empty.
     */
    public float getLastSample() {
        try {
            float last = 0;
            for (MinuteSample sample : this.speedSamples) {
                if (sample != null) {
                    last = sample.getAltitude();
                }
            }

            return last;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    /**
     * Stores the new speed and rebuilds the four pending buffers filled with copies of it, so the
     * next trimmed means are taken over that value rather than over the readings collected so far.
     */
    public void setSpeed(float newSpeed) {
        this.speed = newSpeed;
        List<Float> s1 = new CopyOnWriteArrayList<>();
        List<Float> s2 = new CopyOnWriteArrayList<>();
        List<Float> s3 = new CopyOnWriteArrayList<>();

        for (int i = 0; i < this.minuteSpeeds.size(); i++) {
            s1.add(newSpeed);
        }

        for (int i = 0; i < this.intervalSpeeds.size(); i++) {
            s1.add(newSpeed);
        }

        for (int i = 0; i < this.altitudes.size(); i++) {
            s2.add(newSpeed);
        }

        for (int i = 0; i < this.speedTenths.size(); i++) {
            s3.add(newSpeed);
        }

        minuteSpeeds.clear();
        intervalSpeeds.clear();
        altitudes.clear();
        speedTenths.clear();

        minuteSpeeds.addAll(s1);
        intervalSpeeds.addAll(s1);
        altitudes.addAll(s2);
        speedTenths.addAll(s3);
    }

    // Writes the recorded samples and route into the given values
    public void saveToValues(Context context, String title, long startTime, ContentValues values) {
        // Writes each queue as a codec string, then the samples JSON, the stats JSON, the best
        // times computed from timeSamples, the segment summaries and the route columns, all into
        // the caller's ContentValues under decoded column names.
        values.put(StringDecoder.decode("", ""), (new PolylineCodec()).encode(this.toList(this.speedSamples)));
        values.put(StringDecoder.decode("", ""), (new PolylineCodec()).encode(this.toList(this.timeSamples)));
        values.put(StringDecoder.decode("", ""), (new PolylineCodec()).encode(this.toList(this.distanceSamples)));
        values.put(StringDecoder.decode("", ""), this.toSamplesJson());
        values.put(StringDecoder.decode("", ""), this.toStatsJson());
        values.put(StringDecoder.decode("", ""), BestRecordUtils.buildBestTimesJson(this.toList(this.timeSamples)));
        // The summaries have to be built before PlanUtils.toJson reads segmentsByType; otherwise
        // an empty map would be stored on the first save.
        this.buildSegmentSummaries();
        values.put(StringDecoder.decode("", ""), PlanUtils.toJson(this.segmentsByType));
        List<LatLng> points = this.getPointsCopy();
        // Works on a copy of the points, so points added while simplification runs do not affect
        // this save.
        RouteSimplifier simplifier = new RouteSimplifier(points, this.altitude);
        if (simplifier.getSimplified() != null && simplifier.getSimplified().size() > 0) {
            values.put(StringDecoder.decode("", ""), PolylineUtils.encodePolyline(simplifier.getFirstPass()));
            values.put(StringDecoder.decode("", ""), PolylineUtils.encodePolyline(simplifier.getSimplified()));
            LatLngBounds bounds = MapBoundsUtil.boundsOf(simplifier.getSimplified());
            values.put(StringDecoder.decode("", ""), MapBoundsUtil.encodeBounds(bounds));
            // The route is cached under the title with the last minute sample's altitude field and
            // the bounds. The returned serial is stored with the row.
            int serial = RouteMapCache.saveRoute(context, title, this.getLastSample(), bounds);
            values.put(StringDecoder.decode("", ""), serial);
        } else {
            // With no simplified route, the route columns get empty strings and the serial column
            // gets -1, so a reader can tell there is no map.
            values.put(StringDecoder.decode("", ""), "");
            values.put(StringDecoder.decode("", ""), "");
            values.put(StringDecoder.decode("", ""), "");
            values.put(StringDecoder.decode("", ""), -1);
        }
    }

    /**
     * Serialises the segments as a JSON array, each queue as a codec string, the route through the
     * incremental encoder, and the stats and samples as nested JSON strings.
     */
    public void writeToJson(JSONObject json) throws JSONException {
        JSONArray array = new JSONArray();
        for (RouteSegment seg : segments) {
            array.put(seg.toJson());
        }

        json.put(StringDecoder.decode("", ""), array);
        json.put(StringDecoder.decode("", ""), (new PolylineCodec()).encode(this.toList(this.speedSamples)));
        json.put(StringDecoder.decode("", ""), (new PolylineCodec()).encode(this.toList(this.timeSamples)));
        json.put(StringDecoder.decode("", ""), (new PolylineCodec()).encode(this.toList(this.distanceSamples)));
        // Uses the shared incremental encoder, so repeated calls only encode the points added
        // since the previous call.
        json.put(StringDecoder.decode("", ""), this.encoder.encode(this.getPathPoints()));
        json.put(StringDecoder.decode("", ""), this.toStatsJson());
        json.put(StringDecoder.decode("", ""), this.toSamplesJson());
    }

    /**
     * Replaces the 100 m queue with the samples decoded from the string; the blank AltitudeSample
     * passed in tells the codec which sample type to create.
     */
    public void loadTimeSamples(String jsonString) {
        this.timeSamples.clear();
        this.timeSamples.addAll((new PolylineCodec<AltitudeSample>()).decode(jsonString, new AltitudeSample()));
    }

    /**
     * Replaces the 0.1-mile queue with decoded SpeedSamples, in the same clear-then-add way as
     * loadTimeSamples.
     */
    public void loadDistanceSamples(String jsonString) {
        this.distanceSamples.clear();
        this.distanceSamples.addAll((new PolylineCodec<SpeedSample>()).decode(jsonString, new SpeedSample()));
    }

    /**
     * Replaces the minute queue with decoded MinuteSamples, which getMeanSpeed and getLastSample
     * then read.
     */
    public void loadSpeedSamples(String jsonString) {
        this.speedSamples.clear();
        this.speedSamples.addAll((new PolylineCodec<MinuteSample>()).decode(jsonString, new MinuteSample()));
    }

    public void setMoveTime(long value) {
        this.moveTime = value;
    }

    public void setCalories(float value) {
        this.calories = value;
    }

    public void setStartAltitude(float value) {
        this.startAltitude = value;
    }

    public void setTotalTime(long value) {
        this.totalTime = value;
    }

    /**
     * A null segment is ignored, so the list never holds nulls for the loops that read fields from
     * each element.
     */
    public void addSegment(RouteSegment segment) {
        if (segment != null) {
            this.segments.add(segment);
        }
    }

    /**
     * Records a reading with segment details and no forced emission; a bucket is written only when
     * its boundary is crossed.
     */
    public void addSample(long totalTime, long moveTime, float calories, float speed, float distance, float altitude, int bearing, int type, long segmentStart, long segmentDuration, TrackStats stats) {
        this.addSampleFull(totalTime, moveTime, calories, speed, distance, altitude, bearing, type, segmentStart, segmentDuration, stats, false);
    }

    /**
     * Central update for each reading. It copies the totals and stats, buffers the altitude
     * argument for all four cadences, extends or starts a route segment, and then checks each
     * cadence boundary in turn. When force is true, every cadence emits regardless of its bucket.
     */
    public void addSampleFull(long totalTime, long moveTime, float calories, float speed, float distance, float altitude, int bearing, int type, long segmentStart, long segmentDuration, TrackStats stats, boolean force) {
        this.totalTime = totalTime;
        this.moveTime = moveTime;
        this.calories = calories;
        this.bearing = speed;
        this.altitude = distance;
        this.speed = altitude;


        // Copies field by field, so the recorder keeps no reference to the caller's stats object.
        this.stats.ascent = stats.ascent;
        this.stats.minAltitude = stats.minAltitude;
        this.stats.startTime = stats.startTime;
        this.stats.maxAltitude = stats.maxAltitude;
        this.stats.endTime = stats.endTime;
        this.stats.descent = stats.descent;
        this.stats.minSpeed = stats.minSpeed;
        this.stats.maxSpeed = stats.maxSpeed;

        // The same value goes into all four buffers; each buffer is cleared only when its own
        // cadence emits.
        this.minuteSpeeds.add(altitude);
        this.intervalSpeeds.add(altitude);
        this.altitudes.add(altitude);
        this.speedTenths.add(altitude);

        // addSampleNoSegment and addSampleForced pass -1 for segmentStart and bearing, so those
        // readings never touch the segment list.
        if (segmentStart >= 0 && bearing >= 0) {
            RouteSegment routeSegment = new RouteSegment();
            int lastBearing;
            // The previous segment supplies the bearing to compare and the last stored values for
            // the deltas. With no segments, a fresh RouteSegment gives -1 as the bearing to
            // compare and zeros for the base values.
            if (this.segments.size() > 0) {
                routeSegment = this.segments.get(this.segments.size() - 1);
                lastBearing = routeSegment.bearing;
            } else {
                lastBearing = -1;
            }

            // A change of bearing starts a new segment; an unchanged bearing extends the last one.
            if (bearing != lastBearing) {
                RouteSegment newSegment = new RouteSegment();
                newSegment.type = type;
                newSegment.bearing = bearing;
                newSegment.startTime = segmentStart;
                newSegment.speed = speed;


                if (segmentDuration > 0) {
                    newSegment.endTime = segmentDuration;
                }

                // The altitudeGain and distance fields grow by the difference between the distance
                // and calories arguments and the values stored on the previous segment. For
                // example, a previous lastDistance of 300 and a calories argument of 450 add 150
                // to distance.
                newSegment.altitudeGain += distance - routeSegment.lastAltitude;
                newSegment.distance += calories - routeSegment.lastDistance;
                newSegment.lastDistance = calories;
                newSegment.lastAltitude = distance;
                this.segments.add(newSegment);
            } else {

                // Extends the last segment in place: it overwrites the start and duration values
                // and the speed, and adds the new deltas onto its totals.
                routeSegment.startTime = segmentStart;
                if (segmentDuration > 0) {
                    routeSegment.endTime = segmentDuration;
                }

                routeSegment.altitudeGain += distance - routeSegment.lastAltitude;
                routeSegment.distance += calories - routeSegment.lastDistance;
                routeSegment.lastDistance = calories;
                routeSegment.lastAltitude = distance;
                routeSegment.speed = speed;
            }
        }

        // Minute samples
        int seconds = (int) (moveTime / 60000);
        // The index is whole minutes of move time. For example, moveTime 125000 gives 2; if
        // minuteBucket is 1, a MinuteSample and a count are added, and the bucket becomes 2.
        if (seconds > this.minuteBucket || force) {
            this.minuteBucket = seconds;
            this.speedSamples.add(new MinuteSample(distance, this.trimmedMean(this.minuteSpeeds)));
            this.countSamples.add(new CountSample(currentSignal()));
            this.minuteSpeeds.clear();

            Logger.logError(StringDecoder.decode("", "") + this.minuteBucket
                    + StringDecoder.decode("", "") + distance + StringDecoder.decode("", "") + this.trimmedMean(this.minuteSpeeds)
                    + StringDecoder.decode("", "") + currentSignal(), logTag);
        }

        // Seeds the 20-second count queue with a starting reading, so it holds one more entry than
        // altitudeSamples.
        if (this.timeCounts.isEmpty()) {
            this.timeCounts.add(new CountSample(currentSignal()));
        }
        // 20s samples
        seconds = (int) (moveTime / 20000);
        // The index is whole 20-second steps of move time. For example, moveTime 65000 gives 3,
        // and a sample is emitted when timeBucket is below 3.
        if (seconds > this.timeBucket || force) {
            this.timeBucket = seconds;
            this.altitudeSamples.add(new IntervalSample(distance, this.trimmedMean(this.intervalSpeeds)));
            this.timeCounts.add(new CountSample(currentSignal()));
            this.intervalSpeeds.clear();
            Logger.logError(StringDecoder.decode("", "") + this.timeBucket
                    + StringDecoder.decode("", "") + distance + StringDecoder.decode("", "") + this.trimmedMean(this.intervalSpeeds)
                    + StringDecoder.decode("", "") + currentSignal(), logTag);
        }

        // 100m samples
        seconds = (int) (distance / 100.0F);
        // The index is whole hundreds of the distance argument. For example, 250 gives 2, so the
        // next 100 m sample is written once the value reaches 300.
        if (seconds > this.speedBucket || force) {
            this.speedBucket = seconds;
            this.timeSamples.add(new AltitudeSample(moveTime, this.trimmedMean(this.altitudes)));
            this.distanceCounts.add(new CountSample(currentSignal()));
            this.altitudes.clear();
            Logger.logError(StringDecoder.decode("", "") + this.speedBucket
                    + StringDecoder.decode("", "") + distance + StringDecoder.decode("", "") + this.trimmedMean(this.altitudes)
                    + StringDecoder.decode("", "") + currentSignal(), logTag);
        }


        // The calories parameter is reused to hold the distance argument divided by 1000 and
        // converted by kmToMiles; only the 0.1-mile check below reads it.
        calories = UnitConverter.kmToMiles(distance / 1000.0F);

        // 0.1 mile samples
        seconds = (int) ((double) calories / 0.1D);
        // The index counts tenths of that converted value. For example, 1.25 gives 12, and a
        // SpeedSample is written when altitudeBucket is below 12.
        if (seconds > this.altitudeBucket || force) {
            this.altitudeBucket = seconds;
            this.distanceSamples.add(new SpeedSample(moveTime, this.trimmedMean(this.speedTenths)));
            this.speedCounts.add(new CountSample(currentSignal()));
            this.speedTenths.clear();
            Logger.logError(StringDecoder.decode("", "") + this.altitudeBucket
                    + StringDecoder.decode("", "") + calories + StringDecoder.decode("", "") + this.trimmedMean(this.speedTenths)
                    + StringDecoder.decode("", "") + currentSignal(), logTag);
        }

    }

    /**
     * Records a reading without touching segments, since the -1 arguments fail the segment check,
     * and with no forced emission.
     */
    public void addSampleNoSegment(long totalTime, long moveTime, float calories, float speed, float distance, float altitude, TrackStats stats) {
        this.addSampleFull(totalTime, moveTime, calories, speed, distance, altitude, -1, -1, -1L, -1L, stats, false);
    }

    /**
     * Like addSampleNoSegment, but with force set to true every cadence emits at once, even though
     * no boundary was crossed.
     */
    public void addSampleForced(long totalTime, long moveTime, float calories, float speed, float distance, float altitude, TrackStats stats, boolean force) {
        this.addSampleFull(totalTime, moveTime, calories, speed, distance, altitude, -1, -1, -1L, -1L, stats, force);
    }

    /**
     * Pending points are only appended. A committed point first clears every pending point and
     * then is appended to the committed list, which may trigger background compaction.
     */
    public void addPoint(LatLng point, boolean isPending) {
        if (isPending) {
            this.pendingLock.lock();

            try {
                this.pendingPoints.add(point);
            } finally {
                this.pendingLock.unlock();
            }
        } else {
            // Both locks are held, so no reader sees the committed point added while stale pending
            // points are still present.
            this.pointsLock.lock();
            this.pendingLock.lock();

            try {
                this.pendingPoints.clear();
                this.points.add(point);
            } finally {
                this.pendingLock.unlock();
                this.pointsLock.unlock();
            }

            // Once more than 50000 points are committed and no compaction is running, the flag is
            // set before the work starts, so later calls do not start a second compaction.
            if (this.points.size() > 50000 && !this.compacting) {
                this.compacting = true;
                this.pointsLock.lock();

                List<LatLng> snapshot;
                try {
                    // The copy is taken under the lock, so the background simplifier never reads
                    // the list while it is being appended to.
                    snapshot = new ArrayList<>(this.points);
                } finally {
                    this.pointsLock.unlock();
                }

                // Simplification runs on an IO thread; the result is swapped in on the main
                // thread.
                TaskAsyncManager.executeOnIO(new Runnable() {
                    @Override
                    public void run() {
                        RouteSimplifier simplifier = new RouteSimplifier(snapshot,
                                TrackRecorder.this.altitude);
                        final List<LatLng> simplified = simplifier.getFirstPass();
                        TaskAsyncManager.executeOnMain(new Runnable() {
                            @Override
                            public void run() {
                                TrackRecorder.this.pointsLock.lock();

                                try {
                                    // Replaces the whole committed list with the first-pass
                                    // simplified route.
                                    TrackRecorder.this.points.clear();
                                    TrackRecorder.this.points.addAll(simplified);
                                } finally {
                                    TrackRecorder.this.pointsLock.unlock();
                                    // Cleared in finally, so a failure in the swap still allows a
                                    // later compaction to start.
                                    TrackRecorder.this.compacting = false;
                                }

                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * Copies the LevelState values into the last segment; with no segments, it writes to a
     * throwaway object and the list is unchanged.
     */
    public void updateLastSegment(LevelState levelState) {
        RouteSegment last = new RouteSegment();
        if (this.segments.size() > 0) {
            last = this.segments.get(this.segments.size() - 1);
            last.tickCount = levelState.getLastTime();
            last.maxSpeed = levelState.getProgress();
            last.interval = levelState.getStartedAt();
            last.averageSpeed = levelState.getRatio();
        }
    }

    public void reset() {
        this.resetState(true);
    }

    /**
     * Clears the sample queues, the points, the segments, the totals, the stats, the encoder and
     * all four buckets. Resetting the buckets to 0 makes the next readings emit from the first
     * boundary again.
     */
    public void resetState(boolean isFullReset) {
        this.speedSamples.clear();
        this.altitudeSamples.clear();
        this.timeSamples.clear();
        this.distanceSamples.clear();
        this.pointsLock.lock();
        this.pendingLock.lock();

        try {
            this.points.clear();
            this.pendingPoints.clear();
        } finally {
            this.pendingLock.unlock();
            this.pointsLock.unlock();
        }

        this.segments.clear();
        this.lastTimestamp = 0;
        this.pauseTime = 0;
        this.totalTime = 0;
        this.moveTime = 0;
        this.stats.reset();
        this.calories = 0;
        this.bounds = null;
        this.encoder.reset();
        this.minuteBucket = 0;
        this.timeBucket = 0;
        this.speedBucket = 0;
        this.altitudeBucket = 0;
        // A full reset also drops the singleton, so getInstance returns a new recorder while
        // callers that still hold this one keep a cleared object.
        if (isFullReset) {
            instance = null;
        }

    }

    /**
     * Empties both point lists, taking the locks in the usual points-then-pending order.
     */
    public void clearPoints() {
        this.pointsLock.lock();
        this.pendingLock.lock();

        try {
            this.points.clear();
            this.pendingPoints.clear();
        } finally {
            this.pendingLock.unlock();
            this.pointsLock.unlock();
        }

    }

    /**
     * The segment objects, the point objects and the bounds array are shared with this recorder by
     * reference. Each sample in the four sample queues is cloned, and the stats are copied through
     * TrackStats.copyInto.
     */
    @Override
    public TrackRecorder clone() {
        TrackRecorder clone = new TrackRecorder();
        clone.segments.addAll(this.segments);
        clone.segmentsByType.putAll(this.segmentsByType);

        for (MinuteSample sample : this.speedSamples) {
            clone.speedSamples.add(sample.clone());
        }

        for (IntervalSample sample : this.altitudeSamples) {
            clone.altitudeSamples.add(sample.clone());
        }

        for (AltitudeSample sample : this.timeSamples) {
            clone.timeSamples.add(sample.clone());
        }

        for (SpeedSample sample : this.distanceSamples) {
            clone.distanceSamples.add(sample.clone());
        }

        clone.points.addAll(this.points);
        clone.pendingPoints.addAll(this.pendingPoints);
        clone.firstTimestamp = this.firstTimestamp;
        clone.lastTimestamp = this.lastTimestamp;
        clone.pauseTime = this.pauseTime;
        clone.totalTime = this.totalTime;
        clone.moveTime = this.moveTime;
        clone.calories = this.calories;
        clone.bearing = this.bearing;
        clone.altitude = this.altitude;
        clone.speed = this.speed;
        clone.accuracy = this.accuracy;
        clone.maxSpeed = this.maxSpeed;
        clone.bounds = this.bounds;
        clone.minuteBucket = this.minuteBucket;
        clone.timeBucket = this.timeBucket;
        clone.speedBucket = this.speedBucket;
        clone.altitudeBucket = this.altitudeBucket;
        TrackStats.copyInto(this.stats, clone.getStats());

        return clone;
    }

    /**
     * Returns a new list in queue order, so codecs and callers work on a fixed snapshot; a null or
     * empty queue gives an empty list.
     */
    public <E> List<E> toList(Queue<E> queue) {
        Logger.logError(StringDecoder.decode("", ""), logTag);
        if (queue != null && !queue.isEmpty()) {
            List<E> list = new ArrayList<>(queue);
            Logger.logError(StringDecoder.decode("", ""), logTag);
            return list;
        }
        return new ArrayList<>();
    }

    public void loadStats(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            this.stats.loadJson(jsonString);
        }
    }

    /**
     * Clears and refills the interval queue and each count queue from their KEY_ entries. A
     * missing key reads as an empty string through optString. Unparsable JSON is caught before any
     * queue is cleared.
     */
    public void loadSamples(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                this.altitudeSamples.clear();
                PolylineCodec<IntervalSample> decoder = new PolylineCodec<>();
                this.altitudeSamples.addAll(decoder.decode(json.optString(KEY_ALTITUDE_SAMPLES), new IntervalSample()));
                this.countSamples.clear();
                PolylineCodec2<CountSample> countDecoder = new PolylineCodec2<>();
                this.countSamples.addAll(countDecoder.decode(json.optString(KEY_COUNTS), new CountSample()));
                this.timeCounts.clear();
                countDecoder = new PolylineCodec2<>();
                this.timeCounts.addAll(countDecoder.decode(json.optString(KEY_TIME_COUNTS), new CountSample()));
                this.distanceCounts.clear();
                countDecoder = new PolylineCodec2<>();
                this.distanceCounts.addAll(countDecoder.decode(json.optString(KEY_DISTANCE_COUNTS), new CountSample()));
                this.speedCounts.clear();
                countDecoder = new PolylineCodec2<>();
                this.speedCounts.addAll(countDecoder.decode(json.optString(KEY_COUNTS), new CountSample()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<RouteSegment> getSegments() {
        return this.segments;
    }

    /**
     * Returns the live committed list when it has points, otherwise the live pending list. The
     * lists are not copied, so the caller reads them after both locks are released.
     */
    public List<LatLng> getPathPoints() {
        this.pointsLock.lock();
        this.pendingLock.lock();

        List<LatLng> lst;
        try {
            if (!this.points.isEmpty()) {
                lst = this.points;
                return lst;
            }

            lst = this.pendingPoints;
        } finally {
            this.pendingLock.unlock();
            this.pointsLock.unlock();
        }

        return lst;
    }

    /**
     * Like getPathPoints, but returns a new list copied while both locks are held.
     */
    public List<LatLng> getPointsCopy() {
        this.pointsLock.lock();
        this.pendingLock.lock();

        List<LatLng> lst;
        try {
            if (this.points.isEmpty()) {
                return new ArrayList(this.pendingPoints);
            }

            lst = new ArrayList(this.points);
        } finally {
            this.pendingLock.unlock();
            this.pointsLock.unlock();
        }

        return lst;
    }

    public Queue<MinuteSample> getSpeedSamples() {
        return this.speedSamples;
    }

    /**
     * Encodes points as an ever-growing polyline string. Each coordinate is stored as a delta from
     * the previous point in E5 units, and the state is kept so that later calls append only the
     * new points.
     */
    public static class PolylineEncoder {
        private int index = 0;
        private long lastLat = 0;
        private long lastLng = 0;
        private StringBuffer buffer = new StringBuffer();

        public PolylineEncoder() {
        }

        public void reset() {
            this.index = 0;
            this.lastLat = 0;
            this.lastLng = 0;
            this.buffer = new StringBuffer();
        }

        public synchronized String encode(List<LatLng> points) {
            // A list shorter than the encoded count, or an empty list, clears the state so the
            // string is rebuilt from the first point.
            if (this.index > points.size() || points.size() <= 0) {
                reset();
            }

            try {
                for (int i = this.index; i < points.size(); ++i) {
                    LatLng point = points.get(i);
                    if (point != null) {
                        // Scales to E5 and rounds. For example, latitude 37.42199 becomes 3742199;
                        // if the previous point was 3742100, the value 99 is appended.
                        long lat = Math.round(point.latitude * 100000.0D);
                        long lng = Math.round(point.longitude * 100000.0D);
                        long dLat = lat - this.lastLat;
                        long dLng = lng - this.lastLng;
                        PolylineUtils.encodeValue(dLat, this.buffer);
                        PolylineUtils.encodeValue(dLng, this.buffer);
                        this.lastLat = lat;
                        this.lastLng = lng;
                        // Advances past only the points that were encoded, so a trailing null is
                        // checked again on the next call.
                        this.index = i + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this.buffer.toString();
        }
    }

    /**
     * Holds the time range, ascent, descent, altitude range and speed range for the workout. It is
     * copied in from each reading by addSampleFull and stored as JSON under the KEY_ names.
     */
    public static class TrackStats {
        private long startTime = 0;
        private long endTime = 0;

        private float ascent = 0.0F;
        private float descent = 0.0F;
        private float minAltitude = 0.0F;
        private float maxAltitude = 0.0F;


        private float minSpeed = 0.0F;
        private float maxSpeed = 0.0F;

        String KEY_START_TIME = StringDecoder.decode("", "");
        String KEY_END_TIME = StringDecoder.decode("", "");
        String KEY_ASCENT = StringDecoder.decode("", "");
        String KEY_DESCENT = StringDecoder.decode("", "");
        String KEY_MIN_ALTITUDE = StringDecoder.decode("", "");
        String KEY_MAX_ALTITUDE = StringDecoder.decode("", "");
        String KEY_MIN_SPEED = StringDecoder.decode("", "");
        String KEY_MAX_SPEED = StringDecoder.decode("", "");

        /**
         * Copies all eight fields; nothing happens when either argument is null.
         */
        public static void copyInto(TrackStats from, TrackStats to) {
            if (to != null && from != null) {
                to.maxSpeed = from.maxSpeed;
                to.startTime = from.startTime;
                to.endTime = from.endTime;
                to.ascent = from.ascent;
                to.descent = from.descent;
                to.minAltitude = from.minAltitude;
                to.maxAltitude = from.maxAltitude;
                to.minSpeed = from.minSpeed;
            }

        }

        public TrackStats() {
        }

        public float getAscent() {
            return this.ascent;
        }

        public void reset() {
            this.startTime = 0;
            this.endTime = 0;
            this.ascent = 0.0F;
            this.descent = 0.0F;
            this.minAltitude = 0.0F;
            this.maxAltitude = 0.0F;
            this.minSpeed = 0.0F;
            this.maxSpeed = 0.0F;
        }

        public void setMinSpeed(float value) {
            this.minSpeed = value;
        }

        public void setMaxSpeed(float value) {
            this.maxSpeed = value;
        }

        public void setEndTime(long value) {
            this.endTime = value;
        }

        public void setDescent(float value) {
            this.descent = value;
        }

        public void setMinAltitude(float value) {
            this.minAltitude = value;
        }

        public void setMaxAltitude(float value) {
            this.maxAltitude = value;
        }

        public void setStartTime(long value) {
            this.startTime = value;
        }

        public void setAscent(float value) {
            this.ascent = value;
        }

        /**
         * Fields whose keys are missing get org.json's opt defaults: 0 for the two times and NaN
         * for the float fields. Unparsable text leaves every field unchanged.
         */
        public void loadJson(String jsonString) {
            try {
                JSONObject json = new JSONObject(jsonString);
                this.startTime = json.optLong(this.KEY_START_TIME);
                this.endTime = json.optLong(this.KEY_END_TIME);
                this.ascent = (float) json.optDouble(this.KEY_ASCENT);
                this.descent = (float) json.optDouble(this.KEY_DESCENT);
                this.minAltitude = (float) json.optDouble(this.KEY_MIN_ALTITUDE);
                this.maxAltitude = (float) json.optDouble(this.KEY_MAX_ALTITUDE);
                this.minSpeed = (float) json.optDouble(this.KEY_MIN_SPEED);
                this.maxSpeed = (float) json.optDouble(this.KEY_MAX_SPEED);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Writes all eight fields under the same KEY_ names that loadJson reads; a null object is
         * ignored.
         */
        public void writeJson(JSONObject json) {
            if (json != null) {
                try {
                    json.put(this.KEY_START_TIME, this.startTime);
                    json.put(this.KEY_END_TIME, this.endTime);
                    json.put(this.KEY_ASCENT, this.ascent);
                    json.put(this.KEY_DESCENT, this.descent);
                    json.put(this.KEY_MIN_ALTITUDE, this.minAltitude);
                    json.put(this.KEY_MAX_ALTITUDE, this.maxAltitude);
                    json.put(this.KEY_MIN_SPEED, this.minSpeed);
                    json.put(this.KEY_MAX_SPEED, this.maxSpeed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        public float getMinSpeed() {
            return this.minSpeed;
        }

        public float getMaxSpeed() {
            return this.maxSpeed;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public float getDescent() {
            return this.descent;
        }

        public float getMinAltitude() {
            return this.minAltitude;
        }

        public float getMaxAltitude() {
            return this.maxAltitude;
        }

        public long getStartTime() {
            return this.startTime;
        }
    }

    /**
     * A pair of floats stored by the codecs as two E5 fixed-point longs; the minute queue uses it
     * for a distance value and a mean.
     */
    public static class MinuteSample extends SampleBase {
        private float altitude;
        private float speed;

        public MinuteSample() {
            this.altitude = this.speed = 0.0F;
        }

        public MinuteSample(float altitude, float speed) {
            this.altitude = altitude;
            this.speed = speed;
        }

        /**
         * Rounds to five decimal places. For example, 3.21 becomes 321000, and setFirstE5 turns
         * 321000 back into 3.21.
         */
        @Override
        public long getFirstE5() {
            return Math.round(this.altitude * 100000.0D);
        }

        @Override
        public long getSecondE5() {
            return Math.round(this.speed * 100000.0D);
        }

        @Override
        public void setFirstE5(long value) {
            this.altitude = (float) ((double) value * 1.0E-5D);
        }

        @Override
        public void setSecondE5(long value) {
            this.speed = (float) ((double) value * 1.0E-5D);
        }

        @Override
        public MinuteSample clone() {
            return new MinuteSample(this.altitude, this.speed);
        }

        public float getSpeed() {
            return this.speed;
        }

        public float getAltitude() {
            return this.altitude;
        }
    }

    /**
     * Same two-float E5 layout as MinuteSample, used for the 20-second queue; it has no getters,
     * so its values are read only through the E5 methods.
     */
    public static class IntervalSample extends SampleBase {
        private float altitude;
        private float speed;

        public IntervalSample() {
            this.altitude = this.speed = 0.0F;
        }

        public IntervalSample(float altitude, float speed) {
            this.altitude = altitude;
            this.speed = speed;
        }

        @Override
        public long getFirstE5() {
            return Math.round(this.altitude * 100000.0D);
        }

        @Override
        public long getSecondE5() {
            return Math.round(this.speed * 100000.0D);
        }

        @Override
        public void setFirstE5(long value) {
            this.altitude = (float) ((double) value * 1.0E-5D);
        }

        @Override
        public void setSecondE5(long value) {
            this.speed = (float) ((double) value * 1.0E-5D);
        }

        @Override
        public IntervalSample clone() {
            return new IntervalSample(this.altitude, this.speed);
        }
    }

    /**
     * A time plus a float value. The time goes to the codec either as is or multiplied by 1e5,
     * depending on the scaled flag.
     */
    public static class AltitudeSample extends SampleBase {
        private long time;
        private float altitude;

        public AltitudeSample() {
            this.time = 0;
            this.altitude = 0.0F;
        }

        public AltitudeSample(long time, float altitude) {
            this.time = time;
            this.altitude = altitude;
        }

        /**
         * When scaled is false, the time is passed through unchanged (60000 stays 60000); when
         * true, it is multiplied by 1e5, and setFirstE5 divides it back.
         */
        @Override
        public long getFirstE5() {
            return this.scaled ? Math.round((double) this.time * 100000.0D) : this.time;
        }

        @Override
        public long getSecondE5() {
            return Math.round(this.altitude * 100000.0D);
        }

        @Override
        public void setFirstE5(long value) {
            this.time = this.scaled ? (long) ((double) value * 1.0E-5D) : value;
        }

        @Override
        public void setSecondE5(long value) {
            this.altitude = (float) ((double) value * 1.0E-5D);
        }

        @Override
        public AltitudeSample clone() {
            return new AltitudeSample(this.time, this.altitude);
        }

        public float getAltitude() {
            return this.altitude;
        }

        public long getTime() {
            return this.time;
        }
    }

    /**
     * A time and a speed with the same scaled handling of the time as AltitudeSample; used for the
     * 0.1-mile queue.
     */
    public static class SpeedSample extends SampleBase {
        private long time;
        private float speed;

        public SpeedSample() {
            this.time = 0;
            this.speed = 0.0F;
        }

        public SpeedSample(long time, float speed) {
            this.time = time;
            this.speed = speed;
        }

        @Override
        public long getFirstE5() {
            return this.scaled ? Math.round((double) this.time * 100000.0D) : this.time;
        }

        @Override
        public long getSecondE5() {
            return Math.round(this.speed * 100000.0D);
        }

        @Override
        public void setFirstE5(long value) {
            this.time = this.scaled ? (long) ((double) value * 1.0E-5D) : value;
        }

        @Override
        public void setSecondE5(long value) {
            this.speed = (float) ((double) value * 1.0E-5D);
        }

        @Override
        public SpeedSample clone() {
            return new SpeedSample(this.time, this.speed);
        }

        public float getSpeed() {
            return this.speed;
        }

        public long getTime() {
            return this.time;
        }
    }

    /**
     * Wraps one int reading for the count codecs.
     */
    public static class CountSample extends CountBase {
        private int count;

        public CountSample() {
            this.count = 0;
        }

        public CountSample(int value) {
            this.count = value;
        }

        @Override
        public long getValue() {
            return this.count;
        }

        /**
         * Narrows to int, so values beyond the int range keep only their low 32 bits.
         */
        @Override
        public void setValue(long value) {
            this.count = (int) value;
        }

        @Override
        public CountSample clone() {
            return new CountSample(this.count);
        }
    }

    /**
     * One stretch of the route with a single bearing. The lastDistance and lastAltitude fields
     * hold the base values from which addSampleFull computes the next deltas.
     */
    public static class RouteSegment implements Serializable {
        public int type;
        public int bearing;
        public long startTime = 0;
        public long endTime = 0;
        public float distance = 0.0F;
        public float altitudeGain = 0.0F;
        public float lastDistance = 0.0F;
        public float lastAltitude = 0.0F;
        public long pauseTime = 0;

        public boolean paused = false;
        public long tickCount = 0;
        public float averageSpeed = 0.0F;
        public long interval = 0;
        public float maxSpeed = 0.0F;
        public float speed = 0.0F;

        public RouteSegment() {
        }

        /**
         * Reads every field under decoded keys; a null object leaves all defaults in place.
         */
        public RouteSegment(JSONObject json) {
            if (json != null) {
                this.type = json.optInt(StringDecoder.decode("", ""));
                this.bearing = json.optInt(StringDecoder.decode("", ""));
                this.startTime = json.optLong(StringDecoder.decode("", ""));
                this.distance = (float) json.optDouble(StringDecoder.decode("", ""));
                this.altitudeGain = (float) json.optDouble(StringDecoder.decode("", ""));
                this.lastDistance = (float) json.optDouble(StringDecoder.decode("", ""));
                this.lastAltitude = (float) json.optDouble(StringDecoder.decode("", ""));
                this.pauseTime = json.optLong(StringDecoder.decode("", ""));
                this.paused = json.optBoolean(StringDecoder.decode("", ""));
                // With no end-time key, endTime copies startTime.
                if (json.has(StringDecoder.decode("", ""))) {
                    this.endTime = json.optLong(StringDecoder.decode("", ""));
                } else {
                    this.endTime = this.startTime;
                }
                // These keys are optional and fall back to 0 when absent.
                this.tickCount = json.optLong(StringDecoder.decode("", ""), 0);
                this.averageSpeed = (float) json.optDouble(StringDecoder.decode("", ""), 0.0D);
                this.interval = json.optLong(StringDecoder.decode("", ""), 0);
                this.maxSpeed = (float) json.optDouble(StringDecoder.decode("", ""), 0.0D);
                this.speed = (float) json.optDouble(StringDecoder.decode("", ""), 0.0D);

            }
        }

        /**
         * Field-by-field copy of all fifteen fields, so changing the copy does not affect the
         * original.
         */
        @Override
        public RouteSegment clone() {
            RouteSegment clone = new RouteSegment();
            clone.type = this.type;
            clone.bearing = this.bearing;
            clone.startTime = this.startTime;
            clone.endTime = this.endTime;
            clone.distance = this.distance;
            clone.altitudeGain = this.altitudeGain;
            clone.lastDistance = this.lastDistance;
            clone.lastAltitude = this.lastAltitude;
            clone.pauseTime = this.pauseTime;
            clone.paused = this.paused;

            clone.tickCount = this.tickCount;
            clone.averageSpeed = this.averageSpeed;
            clone.interval = this.interval;
            clone.maxSpeed = this.maxSpeed;
            clone.speed = this.speed;

            return clone;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put(StringDecoder.decode("", ""), this.distance);
                json.put(StringDecoder.decode("", ""), this.altitudeGain);
                json.put(StringDecoder.decode("", ""), this.startTime);
                json.put(StringDecoder.decode("", ""), this.endTime);
                json.put(StringDecoder.decode("", ""), this.type);
                json.put(StringDecoder.decode("", ""), this.bearing);
                json.put(StringDecoder.decode("", ""), this.lastDistance);
                json.put(StringDecoder.decode("", ""), this.lastAltitude);
                json.put(StringDecoder.decode("", ""), this.pauseTime);
                json.put(StringDecoder.decode("", ""), this.paused);

                json.put(StringDecoder.decode("", ""), this.tickCount);
                json.put(StringDecoder.decode("", ""), this.averageSpeed);
                json.put(StringDecoder.decode("", ""), this.interval);
                json.put(StringDecoder.decode("", ""), this.maxSpeed);
                json.put(StringDecoder.decode("", ""), this.speed);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }

        /**
         * Only distance, altitudeGain, startTime and endTime; the other fields are not written.
         */
        public JSONObject toCompactJson() {
            JSONObject json = new JSONObject();

            try {
                json.put(StringDecoder.decode("", ""), this.distance);
                json.put(StringDecoder.decode("", ""), this.altitudeGain);
                json.put(StringDecoder.decode("", ""), this.startTime);
                json.put(StringDecoder.decode("", ""), this.endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }
    }

    /**
     * Contract for the single-value count codec: one long read and written per item, plus a clone.
     */
    public abstract static class CountBase implements Serializable {
        public boolean scaled = false;

        public CountBase() {
        }

        public abstract long getValue();

        public abstract void setValue(long var1);

        @Override
        public abstract CountBase clone();
    }

    /**
     * Contract for the two-value sample codecs. Each sample exposes two longs that the codec reads
     * when encoding and sets on a blank instance when decoding.
     */
    public abstract static class SampleBase implements Serializable {
        public boolean scaled = false;

        public SampleBase() {
        }

        public abstract long getFirstE5();

        public abstract long getSecondE5();

        public abstract void setFirstE5(long var1);

        public abstract void setSecondE5(long var1);

        @Override
        public abstract SampleBase clone();
    }
}
