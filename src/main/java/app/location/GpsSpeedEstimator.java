/*
 * Turns a stream of Android Location fixes into a running speed, a summed distance and a current
 * reference fix, and forwards accepted fixes to setLastLocation and LocationTracker. process hands
 * each fix to processLocation, which rejects invalid fixes, buffers inaccurate ones in pending
 * through filterOutlier, can fuse the best buffered fix with the new one, drops implausible jumps
 * through acceptLocation, then adds distance, blends speed and publishes the fix.
 * estimateFromHistory uses the same buffer to set smoothedSpeed, which getWeight returns until the
 * next valid fix arrives. The fields are shared state: with the worker flag on, work runs on one
 * lazily started HandlerThread, otherwise it runs under lock, and start3 resets them. Small marker
 * helpers report poor accuracy, acceleration, high speed and long jumps to TrackingManager.
 */
package app.location;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.lorlavel.Logger;
import app.media.GeoUtils;
import app.media.LocationTracker;
import app.util.FeatureFlags;
import app.util.LogUtils;
import app.util.TrackingManager;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import com.google.android.gms.maps.model.LatLng;

import build.BuildChecker;

import config.AppConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class GpsSpeedEstimator extends LocationSource
{


    /**
     * Created lazily by ensureHandler only while the worker flag is on; releaseThread nulls both,
     * so the next ensureHandler call starts a fresh thread.
     */
    private HandlerThread thread;
    private Handler handler;
    /**
     * Written only by estimateFromHistory; getWeight returns it while useSmoothed is true, and
     * processLocation sets useSmoothed back to false on every valid fix.
     */
    private float smoothedSpeed;
    /**
     * Holds a Location speed value; logSpeed multiplies by 3.6 before its km/h threshold check.
     */
    private float speed;
    /**
     * Sum of meters between applied fixes while AppConfig.sportMode is 0; read by getThreshold and
     * rewritten by setTimeout through smoothWindow.
     */
    private float distance;
    private boolean useSmoothed = false;

    /**
     * Passed to SmoothingFactor.adaptiveFactor on every speed blend and kept across calls.
     */
    private final SmoothingFactor.Boost filterState = new SmoothingFactor.Boost();


    /**
     * Guards the synchronous paths, used when the worker flag is off or when posting to the
     * handler throws.
     */
    private final Object lock = new Object();
    /**
     * Reference fix for all time and distance deltas; null until the first valid fix, and reset to
     * null only when resetState runs with the sleep reminder flag set.
     */
    private Location lastLocation2 = null;
    /**
     * Copies of fixes with accuracy above 40; push puts the newest at the head, so the tail holds
     * the oldest, which filterOutlier trims once it is more than 40 s older than lastLocation2.
     */
    private final Deque<Location> pending = new ArrayDeque<>();
    /**
     * Fixes rejected by acceptLocation, kept so a later fix that is plausible against one of them
     * can still be accepted.
     */
    private final List<Location> history = new CopyOnWriteArrayList<>();


    /**
     * Four slots used by smoothWindow; setTimeout is the only caller shown.
     */
    public float[] window = new float[4];

    /**
     * Counts estimateFromHistory calls that find no fix newer than lastLocation2; on the fourth
     * such call it resets.
     */
    private int staleCount = 0;
    /**
     * Number of inaccurate fixes buffered since the last clear, capped at the current pending
     * size.
     */
    private int outlierCount = 0;
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Counts fixes with accuracy below 40 for markPoorFixFalse; neither this nor poorFixCount
     * resets the other, so the three fixes need not be consecutive.
     */
    private int poorFixRunCount = 0;
    private int poorFixCount = 0;
    /**
     * Counts fixes with accuracy of 40 or more; every third such fix sets the poor-fix state in
     * TrackingManager. Fixes skipped by shouldSkip are not counted.
     */
    private void markPoorFixTrue(Location loc) {
        if (shouldSkip(loc)) return;

        float acc = loc.getAccuracy();

        // Example: fixes with accuracy 45, 50 and 60 raise the count to 3 on the third call, which
        // sets poor fix true and restarts the count at 0. An accuracy of exactly 40 counts as poor
        // here, while filterOutlier only buffers values above 40.
        if (acc >= 40) {
            poorFixCount++;
            if (poorFixCount >= 3) {
                TrackingManager.INSTANCE.setPoorFix(true);
                poorFixCount = 0; // reset after counting
            }
        }
    }
    private void markPoorFixFalse(Location loc) {
        if (shouldSkip(loc)) return;

        float acc = loc.getAccuracy();

        if (acc < 40) {
            poorFixRunCount++;
            if (poorFixRunCount >= 3) {
                TrackingManager.INSTANCE.setPoorFix(false);
                poorFixRunCount = 0; // reset after counting
            }
        }
    }
    /**
     * Uses getWeight, so the check sees smoothedSpeed while useSmoothed is set. Example: 12 m/s
     * gives 43.2 km/h, which is at least 40 and triggers notifyHighSpeed.
     */
    private void logSpeed(Location location) {
        if (shouldSkip(location)) return;

        float smoothSpeedKmh = getWeight() * 3.6f;
        if (smoothSpeedKmh >= 40.0f) {
            Logger.logError(StringDecoder.decode("", "") + smoothSpeedKmh +
                    StringDecoder.decode("", "") + (location.getSpeed() * 3.6f), StringDecoder.decode("", ""));
            TrackingManager.INSTANCE.notifyHighSpeed();
        }
    }
    /**
     * Shares exceedsAcceleration with markDecelerating. processLocation calls the decelerating
     * check first and this one only after acceptLocation accepts the fix, so a fast accepted step
     * ends with accelerating set to true.
     */
    private void markAccelerating(Location loc, Location last, float distanceMeters) {
        if (shouldSkip(loc)) return;

        boolean highSpeed = exceedsAcceleration(loc, last, distanceMeters);
        if (highSpeed) {
            TrackingManager.INSTANCE.setAccelerating(true);
        }
    }
    private void markDecelerating(Location loc, Location last, float distanceMeters) {
        if (shouldSkip(loc)) return;

        boolean highSpeed = exceedsAcceleration(loc, last, distanceMeters);
        if (highSpeed) {
            TrackingManager.INSTANCE.setAccelerating(false);
        }
    }
    /**
     * distanceMeters is measured from lastLocation2 to the new fix by the caller.
     */
    private void flagLongDistance(Location loc, float distanceMeters) {
        if (shouldSkip(loc)) return;

        // Flag jumps of 1 km or more
        if (distanceMeters >= 1000f) {
            TrackingManager.INSTANCE.notifyLongDistance();
        }
    }


    /**
     * With an index outside 0..3 the change from {@code currentValue} to {@code candidate}
     * is spread over the slots and {@code candidate} is returned; otherwise the slot is set
     * and the sum of all slots is returned.
     */
    private static float smoothWindow(float[] window, int timeoutCount, float currentValue, float candidate) {
        // Out-of-range index branch, always taken from setTimeout, which passes -1. A rise in
        // value is added to the first slot. Example: window {2,0,0,0}, current 10, candidate 12
        // gives remaining 2+2=4, so slot 0 becomes 4. A drop drains slots in order. With candidate
        // 7, remaining -3+2=-1, so slot 0 is zeroed and the later zero slots stay zero. Either way
        // candidate is returned.
        if (timeoutCount < 0 || timeoutCount > 3) {
            float remaining = candidate - currentValue;
            for (int accumulated = 0; accumulated < 4; accumulated++) {
                remaining += window[accumulated];
                if (remaining >= 0f) {
                    window[accumulated] = remaining;
                    return candidate;
                }
                window[accumulated] = 0f;
            }
        } else {
            // In-range index: the slot is overwritten and the return value is the total of all
            // four slots, not the candidate.
            window[timeoutCount] = candidate;
            float total = 0f;
            for (float v : window) {
                total += v;
            }
            return total;
        }
        return candidate;
    }

    /**
     * Gets the distance from lastLocation2 and a speed from GeoUtils.speedOf. It writes that speed
     * into loc only when loc has no speed or a non-positive one, and returns the distance, not the
     * speed. Because it changes loc, estimateFromHistory passes it a copy.
     */
    private float computeSpeed(Location loc, long deltaTime, StringBuilder sb) {
        float distance = GeoUtils.distance(lastLocation2, loc);

        float computed = GeoUtils.speedOf(distance, deltaTime);
        if (!loc.hasSpeed()) {
            sb.append(StringDecoder.decode("", ""));
            sb.append(computed);
            loc.setSpeed(computed);
        } else if (loc.getSpeed() <= 0f) {
            sb.append(StringDecoder.decode("", ""));
            sb.append(computed);
            loc.setSpeed(computed);
        } else {
            sb.append(StringDecoder.decode("", ""));
            sb.append(computed);
        }

        return distance;
    }

    /**
     * When the worker flag is disabled, heavy work is executed synchronously on the caller's thread.
     */

    private boolean isWorkerEnabled() {
        return FeatureFlags.INSTANCE.getVibrate();
    }

    /**
     * Static entry used by the runnable that start3 posts.
     */
    static void resetOnHandler(GpsSpeedEstimator estimator) {
        estimator.resetState();
    }

    /**
     * Accepts when there is no reference or when the step from lastLocation2 is plausible.
     * Otherwise it accepts if the fix is plausible against any earlier rejected fix, which lets
     * tracking follow a real jump. Example: B jumps 5 km from A in 10 s and is rejected into
     * history. C is 50 m from B 10 s later, so it passes against B and is accepted. Any acceptance
     * clears history.
     */
    private boolean acceptLocation(Location loc) {
        if (loc == null || lastLocation2 == null) {
            history.clear();
            return true;
        }

        if (isSpeedPlausible(loc, lastLocation2)) {
            history.clear();
            return true;
        }

        boolean pairValid = false;
        // Scans newest to oldest and stops only at a null entry, not at the first match.
        for (int i = history.size() - 1; i >= 0; i--) {
            Location prev = history.get(i);
            if (prev == null) break;
            if (isSpeedPlausible(loc, prev)) {
                pairValid = true;
            }
        }

        if (pairValid) {
            history.clear();
        } else {
            history.add(loc);
        }
        return pairValid;
    }

    private boolean isSpeedPlausible(Location current, Location previous) {
        float meters = Math.abs(previous.distanceTo(current));
        float millis = Math.abs(current.getTime() - previous.getTime());
        // meters divided by (millis/3600) equals km/h. Example: 10 m over 1000 ms gives 36 km/h,
        // which passes; 100 m over 1000 ms gives 360 km/h, which fails. With zero millis and
        // nonzero meters the result is infinite and fails; with both zero it is NaN, and NaN < 200
        // is false, so that fails too.
        float kmh = (meters / (millis / 3600f));
        if (kmh >= 200) {
            LogUtils.trace(StringDecoder.decode("", "") + kmh + StringDecoder.decode("", "") + meters + StringDecoder.decode("", "") + millis);
        }
        return kmh < 200;
    }

    /**
     * Always zeroes distance and the counters and stops the worker thread. Speed, the reference
     * fix and both buffers are cleared only when the sleep reminder flag is set, so otherwise
     * speed and lastLocation2 carry over. When run from a posted runnable, quitSafely lets that
     * runnable finish, and the next ensureHandler starts a new thread.
     */
    private void resetState() {
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        distance = 0f;
        releaseThread();
        if (FeatureFlags.INSTANCE.getSleepReminder()) {
            speed = 0f;
            smoothedSpeed = 0f;
            lastLocation2 = null;
            pending.clear();
            history.clear();
        }
        staleCount = 0;
        outlierCount = 0;
        poorFixRunCount = 0;
        poorFixCount = 0;

    }

    private void ensureHandler() {

        // With the flag off no thread is created, and callers take the lock path instead.
        if (!isWorkerEnabled()) return;
        if (thread == null) {
            thread = new HandlerThread(StringDecoder.decode("", ""));
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Returns true if the speed implied by two consecutive locations exceeds the
     * acceleration threshold.
     */
    private boolean exceedsAcceleration(Location loc, Location last, float distance) {
        if (loc == null || last == null) return false;
        // Time is in milliseconds, so the formula gives km/h. Example: 200 m in 10 000 ms gives 72
        // km/h, which is at least 40 and returns true. A zero time gap returns false instead of
        // dividing by zero.
        float deltaTime = Math.abs(loc.getTime() - last.getTime());
        if (deltaTime <= 0) return false;

        float speedKmh = distance / (deltaTime / 3600f);
        if (speedKmh >= 40) {
            LogUtils.trace(StringDecoder.decode("", "") + speedKmh
                    + StringDecoder.decode("", "") + distance
                    + StringDecoder.decode("", "") + deltaTime
                    + StringDecoder.decode("", "") + loc.getLatitude()
                    + StringDecoder.decode("", "") + loc.getLongitude()
                    + StringDecoder.decode("", "") + last.getLatitude()
                    + StringDecoder.decode("", "") + last.getLongitude());
        }
        return speedKmh >= 40f;
    }

    /**
     * Returns {@code true} when {@code AppConfig.sportMode} is set, {@code AppConfig.workoutState} is zero,
     * or {@code loc} is {@code null}.
     */
    private boolean shouldSkip(Location loc) {
        return AppConfig.sportMode != 0 || AppConfig.workoutState == 0 || loc == null;
    }

    @Override
    public void start3() {
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        if (!isWorkerEnabled()) {
            synchronized (lock) {
                resetState();
            }
            return;
        }

        // Runs the reset directly when already on the worker thread, otherwise posts it there so
        // it is ordered after queued fixes; with no handler it falls back to the lock.
        ensureHandler();
        if (isOnHandlerThread()) {
            resetState();
        } else if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resetOnHandler(GpsSpeedEstimator.this);
                }
            });
        } else {
            synchronized (lock) {
                resetState();
            }
        }
    }


    @Override
    public float getThreshold() {
        // Returns the accumulated distance in meters, as changed by setTimeout.
        return distance;
    }

    @Override
    public float getWeight() {
        // Raw blended speed unless estimateFromHistory last set useSmoothed.
        return !useSmoothed ? speed : smoothedSpeed;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void setTimeout(float value) {
        // Passing -1 selects the spreading branch of smoothWindow, so distance becomes value and
        // the window only records the change.
        distance = smoothWindow(window, -1, distance, value);

    }

    @SuppressWarnings("unused")
    public int process(Location loc, boolean mapUpdate, boolean timeSettingsChanged, StringBuilder sb) {
        if (!isWorkerEnabled()) {
            synchronized (lock) {
                return processLocation(loc, mapUpdate, timeSettingsChanged, sb);
            }
        }

        ensureHandler();
        Looper looper = Looper.myLooper();
        if (thread != null && looper == thread.getLooper()) {
            return processLocation(loc, mapUpdate, timeSettingsChanged, sb);

        } else {
            try {
                // Any Throwable from posting, including a null handler, falls back to processing
                // under the lock.
                handler.post(() -> GpsSpeedEstimator.this.processPosted(loc, mapUpdate, timeSettingsChanged, sb));
                return 0;
            } catch (Throwable ex) {
                synchronized (lock) {
                    return processLocation(loc, mapUpdate, timeSettingsChanged, sb);
                }
            }

        }
    }

    @SuppressWarnings("unused")
    public void estimateFromHistory(StringBuilder sb) {
        try {
            // With no reference fix or an empty buffer there is nothing to estimate from, so
            // getWeight goes back to the raw speed.
            if (lastLocation2 == null || pending.size() == 0) {
                useSmoothed = false;

                return;
            }
            useSmoothed = true;

            // Iterates over a copy so the deque can be cleared or changed later in the call.
            List<Location> snapshot = new ArrayList<>(pending);

            Location reference = null;
            int idx = 0;
            // Candidates run from head (newest) toward the tail until one equal to lastLocation2.
            // Verbose mode keeps the highest LocationScorer score, and the other mode keeps the
            // lowest accuracy value, starting from the head. idx counts the candidates scanned.
            if (LocationScorer.isVerboseEnabled()) {
                float bestScore = -1f;
                for (Location candidate : snapshot) {
                    if (candidate.getLatitude() == lastLocation2.getLatitude() && candidate.getLongitude() == lastLocation2.getLongitude() && candidate.getTime() == lastLocation2.getTime()) {
                        break;
                    }
                    float score = LocationScorer.score(candidate, lastLocation2);
                    if (score > bestScore) {
                        reference = candidate;
                        bestScore = score;
                    }
                    idx++;
                }
            } else {
                reference = pending.peek();

                for (Location candidate : snapshot) {
                    if (candidate.getLatitude() == lastLocation2.getLatitude() && candidate.getLongitude() == lastLocation2.getLongitude() && candidate.getTime() == lastLocation2.getTime()) {
                        break;
                    }
                    if (reference != null && reference.getAccuracy() > candidate.getAccuracy()) {
                        reference = candidate;
                    }
                    idx++;
                }

            }

            if (reference != null) {
                // No candidate newer than the reference exists. smoothedSpeed becomes speed
                // shifted by at most half a percent; for example speed 10 gives a value in 9.95 to
                // 10.05. On the fourth such call, speed takes the reference's speed and the buffer
                // is dropped.
                if (reference.getLatitude() == lastLocation2.getLatitude() && reference.getLongitude() == lastLocation2.getLongitude() && reference.getTime() == lastLocation2.getTime()) {

                    Random rnd = new Random();
                    smoothedSpeed = speed + 0.01f * speed * (rnd.nextFloat() - 0.5f);
                    staleCount++;
                    sb.append(StringDecoder.decode("", ""));
                    sb.append(staleCount);
                    sb.append(StringDecoder.decode("", ""));
                    sb.append(smoothedSpeed);
                    if (staleCount > 3) {
                        speed = reference.getSpeed();
                        pending.clear();
                        staleCount = 0;
                    }

                    return;
                }

                // Speed is derived on a copy so the buffered fix keeps its own speed, then the
                // chosen fix becomes the new reference for later deltas.
                long delta = reference.getTime() - lastLocation2.getTime();
                Location loc = new Location(reference);
                computeSpeed(loc, delta, sb);
                smoothedSpeed = loc.getSpeed();
                lastLocation2 = reference;
                sb.append(StringDecoder.decode("", ""));
                sb.append(idx);
                sb.append(StringDecoder.decode("", ""));
                sb.append(StringDecoder.decode("", ""));
                sb.append(smoothedSpeed);
            }
        }
        catch (Exception ex)
        {
            // Errors are printed and swallowed, and useSmoothed may stay true.
            ex.printStackTrace();
        }

    }

    @SuppressWarnings("unused")
    public void releaseThread() {
        if (thread != null) {
            // quitSafely lets already-due messages run before the looper stops.
            thread.quitSafely();
            thread = null;
        }
        handler = null;
    }

    @SuppressWarnings("unused")
    public void estimateFromHistoryAsync(StringBuilder sb) {
        if (!isWorkerEnabled()) {
            synchronized (lock) {
                estimateFromHistory(sb);
                return;
            }
        }

        ensureHandler();
        if (thread != null && Looper.myLooper() == thread.getLooper()) {
            estimateFromHistory(sb);
        } else if (handler != null) {
            // Posting runs the estimate after any fixes already queued on the worker thread.
            handler.post(() -> GpsSpeedEstimator.this.estimateFromHistoryPosted(sb));
        }
    }

    private boolean isOnHandlerThread() {
        return handler != null && Looper.myLooper() == handler.getLooper();
    }

    private void processPosted(Location loc, boolean mapUpdate, boolean showAltitude, StringBuilder sb) {
        processLocation(loc, mapUpdate, showAltitude, sb);
    }

    private void estimateFromHistoryPosted(StringBuilder sb) {
        estimateFromHistory(sb);
    }

    /**
     * Returns -1 while filterOutlier is buffering, 1 when the normal path updates speed, and 0 for
     * an invalid fix, the first fix, a rejected jump, a short or negative interval, or an
     * exception.
     */
    private int processLocation(Location loc, boolean mapUpdate, boolean showAltitude, StringBuilder sb) {
        boolean replaceLast = false;
        try {
            // Runs before the validity check, so fixes that turn out invalid can still count as
            // accurate.
            markPoorFixFalse(loc);

            if (!BuildChecker.isRelease())Logger.logError(StringDecoder.decode("", "") + loc.getLatitude() +
                                StringDecoder.decode("", "") + loc.getLongitude() +
                    StringDecoder.decode("", "") + loc.getAccuracy(), StringDecoder.decode("", ""));
            if (!GeoUtils.isValidLocation(loc)) {

                markPoorFixTrue(loc);

                sb.append(StringDecoder.decode("", ""));
                return 0;
            }
            // A valid fix switches getWeight back to the raw speed.
            useSmoothed = false;
            // The first valid fix only becomes the reference and is published; no speed or
            // distance is derived.
            if (lastLocation2 == null) {

                sb.append(StringDecoder.decode("", ""));
                setLastLocation(loc);
                lastLocation2 = loc;
                LatLng p = new LatLng(loc.getLatitude(), loc.getLongitude());
                LocationTracker.getInstance().update(p, loc, false);

                return 0;
            }

            int res = filterOutlier(loc, sb);
            sb.append(StringDecoder.decode("", ""));
            sb.append(res);

            if (res < 0) {
                return res;
            }
            // filterOutlier has reduced pending to the single best fix. The scan stops at a fix
            // equal to the reference and keeps the lowest accuracy value, then that fix becomes
            // the reference.
            if (res > 0) {

                Location best = pending.peek();
                int idx=0;
                for(Location c:new ArrayList<>(pending))
                {

                    if(lastLocation2.getTime()==c.getTime() && lastLocation2.getLatitude() ==c.getLatitude() && lastLocation2.getLongitude()==c.getLongitude())
                    {
                        break;
                    }
                    idx++;
                    if(best!=null && c.hasAccuracy() && best.hasAccuracy() && c.getAccuracy()<best.getAccuracy())
                    {
                        best=c;
                    }
                }
                lastLocation2 = best;
                // Optional fusion of consecutive fixes based on accuracy
                if (lastLocation2 != null && lastLocation2.hasAccuracy() && loc.hasAccuracy()) {
                    float w1 = lastLocation2.getAccuracy();
                    // The new fix gets weight w1/(its accuracy + w1). Example: best accuracy 50
                    // and new accuracy 30 give the new fix 0.625 and the best fix 0.375. If the
                    // best fix is the buffered copy of this fix, the result equals the input.
                    float weight = w1 / (loc.getAccuracy() + w1);
                    Location fused = new Location(loc);
                    double ownWeight = weight;
                    double otherWeight = 1f - weight;
                    // Weighted average with lower accuracy receiving lower weight
                    fused.setLatitude(fused.getLatitude() * ownWeight + lastLocation2.getLatitude() * otherWeight);
                    fused.setLongitude(fused.getLongitude() * ownWeight + lastLocation2.getLongitude() * otherWeight);
                    sb.append(String.format(Locale.ENGLISH, StringDecoder.decode("", ""),NumberFormatter.toHundredths(fused.getLatitude()),NumberFormatter.toHundredths(fused.getLongitude()),NumberFormatter.getFractionalPart(fused.getLatitude()),NumberFormatter.getFractionalPart(fused.getLongitude())));
                    loc = fused;
                }

                sb.append(StringDecoder.decode("", ""));
                sb.append(idx);
                sb.append(StringDecoder.decode("", ""));
                // Keeps lastLocation2 on the chosen buffered fix instead of replacing it with the
                // fused fix later.
                replaceLast = true;
            }

            sb.append(StringDecoder.decode("", ""));
            sb.append(mapUpdate?1:0);

            if (lastLocation2 == null) {
                lastLocation2 = loc;
            }
            if (loc == null) {
                sb.append(StringDecoder.decode("", ""));
                return 0;
            }
            if (lastLocation2 == null) {
                sb.append(StringDecoder.decode("", ""));
                return 0;
            }
            // Milliseconds; a negative value means the fix is older than the reference.
            long deltaTime = loc.getTime() - lastLocation2.getTime();
            float deltaSeconds = deltaTime / 1000f;
            sb.append(StringDecoder.decode("", ""));
            sb.append(deltaSeconds);
            if (deltaSeconds >= 20) {
                sb.append(StringDecoder.decode("", ""));
            }
            // Unless showAltitude is set, gaps of 0 to 499 ms are dropped with 0. Out-of-order
            // fixes are applied with their own speed, without computeSpeed or blending, and clear
            // the buffer.
            if (deltaTime < 500 && !showAltitude) {

                if (deltaTime < 0) {
                    sb.append(StringDecoder.decode("", ""));
                    float distance = lastLocation2.distanceTo(loc);
                    markDecelerating(loc,lastLocation2,distance);
                    boolean speedOk   = acceptLocation(loc);
                    if(!speedOk)
                    {

                        sb.append(StringDecoder.decode("", ""));
                        return 0;
                    }
                    flagLongDistance(loc, distance);

                    markAccelerating(loc, lastLocation2, distance);

                    if (AppConfig.sportMode == 0) {
                        this.distance += distance;
                    }
                    if(!loc.hasBearing())
                    {
                        loc.setBearing(lastLocation2.bearingTo(loc));
                    }

                    speed = loc.getSpeed();
                    logSpeed(loc);

                    if (!replaceLast) {
                        lastLocation2 = loc;
                    }
                    pending.clear();

                    if (mapUpdate) {
                        LatLng point = new LatLng(loc.getLatitude(), loc.getLongitude());
                        setLastLocation(loc);
                        LocationTracker.getInstance().update(point, loc, false);
                    } else {
                        setLastLocation(loc);
                    }
                }

                return 0;
            }
            sb.append(StringDecoder.decode("", ""));
            // From here the interval is at least 500 ms, or showAltitude forced the full path.
            float distance = computeSpeed(loc, deltaTime, sb);
            markDecelerating(loc, lastLocation2, distance);

            boolean speedOk   = acceptLocation(loc);
            if(!speedOk)
            {

                sb.append(StringDecoder.decode("", ""));
                return 0;
            }
            flagLongDistance(loc, distance);
            markAccelerating(loc, lastLocation2, distance);

            if(!loc.hasBearing())
            {
                loc.setBearing(lastLocation2.bearingTo(loc));
            }

            if (AppConfig.sportMode == 0) {
                sb.append(StringDecoder.decode("", ""));
                sb.append(distance);
                this.distance += distance;
            }
            // Blends only when both speeds are nonzero. Example: factor 0.7, speed 10 and new 14
            // give 7+4.2=11.2; otherwise the new speed is taken unchanged.
            if (loc.getSpeed() != 0f && speed != 0f) {


                float factor = SmoothingFactor.adaptiveFactor(speed, loc.getSpeed(), deltaSeconds, loc.getAccuracy(), filterState);
                this.speed = (speed * factor) + (loc.getSpeed() * (1f - factor));
                sb.append(StringDecoder.decode("", ""));
                sb.append(speed);

            } else {
                this.speed = loc.getSpeed();
            }
            logSpeed(loc);
            if (!replaceLast) {
                lastLocation2 = loc;
            }

            // mapUpdate only controls whether LocationTracker also gets the fix; setLastLocation
            // runs either way.
            if (mapUpdate) {
                LatLng point = new LatLng(loc.getLatitude(), loc.getLongitude());
                setLastLocation(loc);
                LocationTracker.getInstance().update(point, loc, false);
            } else {
                setLastLocation(loc);
            }
            return 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns -1 while inaccurate fixes are being buffered, 1 when a buffered fix was
     * chosen, 0 otherwise.
     */
    private int filterOutlier(Location location, StringBuilder sb) {
        try {
            float accuracy = location.getAccuracy();
            // Accuracy of 40 or less clears the buffer and returns 0. In debug mode, fixes from 40
            // to 80 with a score of at least 0.6 are also accepted directly.
            if (accuracy > 40f) {
                if (LocationScorer.isDebugEnabled() && accuracy <= 80f) {
                    float score = LocationScorer.score(location, lastLocation2);


                    if (!BuildChecker.isRelease())Logger.logError(StringDecoder.decode("", "") + location.getLatitude() +
                            StringDecoder.decode("", "") + location.getLongitude() +
                            StringDecoder.decode("", "") + location.getAccuracy() +
                            StringDecoder.decode("", "") + score, StringDecoder.decode("", ""));

                    if (score >= 0.6f) {
                        sb.append(StringDecoder.decode("", ""));
                        sb.append(score);


                        Logger.logError(StringDecoder.decode("", "") + score, StringDecoder.decode("", ""));
                        pending.clear();
                        outlierCount = 0;
                        return 0;
                    }
                }
                // A copy goes to the head, so the fix passed in is not changed by later selection.
                pending.push(new Location(location));
                int size = pending.size();

                sb.append(StringDecoder.decode("", ""));
                sb.append(size);
                sb.append(StringDecoder.decode("", ""));
                sb.append(outlierCount);
                // Drops tail fixes more than 40 000 ms older than the reference; this stops at the
                // first fix that is recent enough.
                while (true) {
                    Location oldest = pending.peekLast();
                    if (oldest == null) break;
                    if (lastLocation2 != null &&
                            lastLocation2.getTime() - oldest.getTime() > 40000) {
                        pending.pollLast();
                    } else {
                        break;
                    }
                }
                outlierCount++;
                int maxSize = pending.size();
                // After trimming, the count cannot exceed the fixes still buffered. Example: count
                // 2 with one fix left becomes 1.
                if (outlierCount > maxSize) {
                    outlierCount = maxSize;
                    sb.append(StringDecoder.decode("", ""));
                    sb.append(maxSize);
                }
                // At three buffered fixes the best one replaces the whole buffer and 1 tells
                // processLocation to use it.
                if (outlierCount >= 3) {
                    outlierCount = 0;
                    sb.append(StringDecoder.decode("", ""));
                    Location best = null;
                    if (LocationScorer.isVerboseEnabled()) {
                        float bestScore = -1f;
                        for (Location loc : new ArrayList<>(pending)) {
                            float score = LocationScorer.score(loc, lastLocation2);
                            if (score > bestScore) {
                                bestScore = score;
                                best = loc;
                            }
                        }
                    } else {
                        for (Location loc : new ArrayList<>(pending)) {
                            // Fixes without accuracy only fill an empty choice; afterwards a lower
                            // accuracy value wins.
                            if (best == null || (best.hasAccuracy() && loc.hasAccuracy() && best.getAccuracy() > loc.getAccuracy())) {
                                best = loc;
                            }
                        }
                    }
                    if (best != null) {
                        pending.clear();
                        pending.push(best);
                    }
                    return 1;
                }
                sb.append(StringDecoder.decode("", ""));
                return -1;
            } else {
                pending.clear();
                outlierCount = 0;
                return 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

}
