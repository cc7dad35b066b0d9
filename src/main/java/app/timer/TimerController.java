/*
 * Runs a segmented workout timer on the main thread. setItems loads the plan, resets the shared
 * TimerState and posts a message that calls tick and re-posts itself every second. Each tick adds
 * the wall-clock seconds since the previous tick to the elapsed and segment counters, skips paused
 * time, which the global AppConfig.pauseState flag marks, and moves to the next item once the
 * current threshold is used up. step skips by hand, listeners get onTick with the state and
 * onFinished past the last item, and cancel ends the loop.
 */
package app.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import config.AppConfig;
import app.util.AlertSettings;
import app.util.NewAnalyticsHelper;
import app.util.WorkoutStarter;
import app.util2.StringDecoder;
import plan.PlanItem;
import running.tracker.gps.map.base.BaseApplication;

import java.util.ArrayList;

public class TimerController extends WorkoutStarter.WorkoutMode {
    private TimerListener listener;
    private ArrayList<PlanItem> items = new ArrayList<>();
    private TimerState state = new TimerState();
    /**
     * Index-aligned with items: thresholds[i] holds items[i].durationMs, filled by setItems.
     */
    ArrayList<Integer> thresholds = new ArrayList<>();
    /**
     * Set by cancel and cleared by setItems; once true the handler stops re-posting, and the next
     * tick sends the analytics events and drops all messages.
     */
    private boolean finished = false;
    /**
     * Last value given to setNotify, so the prompt plays only when the value changes.
     */
    private boolean notifyEnabled = false;
    /**
     * Read only as the value of the plan-page analytics event.
     */
    private boolean autoAdvance = true;
    /**
     * Message 102 drives the loop; removeMessages before re-posting keeps a single pending tick
     * even when setItems has posted one too.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 102) {
                TimerController.this.tick();
                if (!TimerController.this.finished) {
                    removeMessages(102);
                    sendEmptyMessageDelayed(102, 1000);
                }
            }
        }
    };

    /**
     * All counters are in seconds; the package-private static setters let the controller change
     * the state while other packages only see the public getters.
     */
    public static class TimerState {
        private long totalSeconds = 0;
        private long elapsedSeconds = 0;
        private long pausedSeconds = 0;
        private long segmentSeconds = 0;
        private long remaining = 0;
        private int index = 0;
        private int duration = 0;
        private boolean active = false;
        private int repeatCount = 0;
        /**
         * -1 means not set; tick treats a negative lastTickTime as the first tick and only records
         * a baseline.
         */
        private long lastTickTime = -1;
        private long pausedAt = -1;

        static int getIndex(TimerState s) { return s.index; }
        static void setIndex(TimerState s, int v) { s.index = v; }

        static long getRemaining(TimerState s) { return s.remaining; }
        static void setRemaining(TimerState s, long v) { s.remaining = v; }

        static long getLastTickTime(TimerState s) { return s.lastTickTime; }
        static void setLastTickTime(TimerState s, long v) { s.lastTickTime = v; }

        static long getPausedAt(TimerState s) { return s.pausedAt; }
        static void setPausedAt(TimerState s, long v) { s.pausedAt = v; }

        static long getSegmentSeconds(TimerState s) { return s.segmentSeconds; }
        static void setSegmentSeconds(TimerState s, long v) { s.segmentSeconds = v; }

        static long getElapsedSeconds(TimerState s) { return s.elapsedSeconds; }
        static void setElapsedSeconds(TimerState s, long v) { s.elapsedSeconds = v; }

        static void setDuration(TimerState s, int v) { s.duration = v; }
        static void setRepeatCount(TimerState s, int v) { s.repeatCount = v; }
        static void setActive(TimerState s, boolean v) { s.active = v; }

        /** The current item's type (kept in duration by advance). */
        public int getType() { return duration; }
        public long getElapsedSeconds() { return elapsedSeconds; }
        public long getTimeToNextSeconds() { return remaining; }
        public int getSegmentIndex() { return index; }
        /**
         * Returns repeatCount, which setItems sets to items.size() - 1, so a five-item plan
         * reports 4.
         */
        public int getSegmentCount() { return repeatCount; }

        public void reset() {
            totalSeconds = 0;
            elapsedSeconds = 0;
            pausedSeconds = 0;
            segmentSeconds = 0;
            remaining = 0;
            index = 0;
            duration = 0;
            active = false;
            repeatCount = 0;
            lastTickTime = -1;
            pausedAt = -1;
        }

        /**
         * Called on every running tick, so after a pause only the first resumed tick drops its
         * delta.
         */
        public void clearPause() {
            pausedAt = -1;
        }

        public int getIndex() { return index; }
        public long getRemaining() { return remaining; }
        public int getDuration() { return duration; }
        public int getRepeatCount() { return repeatCount; }
        public long getSegmentSeconds() { return segmentSeconds; }
        public boolean isActive() { return active; }
    }

    public interface TimerListener {
        void onFinished();
        void onTick(TimerState state);
    }

    /**
     * Forward past the last item fires onFinished through isComplete and returns false; backward
     * at index 0 changes nothing and returns true. Otherwise the new item's segment restarts:
     * segmentSeconds 0, remaining set to its full threshold, and the item's type stored in
     * duration.
     */
    private boolean advance(boolean forward) {
        if (forward) {
            TimerState.setIndex(state, TimerState.getIndex(state) + 1);
        } else {
            int prev = TimerState.getIndex(state) - 1;
            if (prev < 0) return true;
            TimerState.setIndex(state, prev);
        }

        if (isComplete()) return false;

        TimerState.setSegmentSeconds(state, 0);
        TimerState.setRemaining(state, thresholds.get(TimerState.getIndex(state)));
        PlanItem item = items.get(TimerState.getIndex(state));
        TimerState.setDuration(state, item.type);
        return true;
    }

    /**
     * Fires onFinished on every call made while the index is past the end, not only the first.
     */
    private boolean isComplete() {
        if (TimerState.getIndex(state) >= items.size()) {
            if (listener != null) {
                listener.onFinished();
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the global pause flag that tick polls, 1 when enabled. When the value changes, the
     * context is non-null and the timer isn't finished, a rotating prompt text, chosen with 9 when
     * enabling and 10 when disabling, is passed to AlertSettings.setAnnounceEnabled.
     */
    public void setNotify(Context context, boolean enabled) {
        AppConfig.pauseState = enabled ? 1 : 0;

        if (notifyEnabled != enabled && context != null && !finished) {
            AlertSettings.setAnnounceEnabled(context, AlertSettings.VoicePromptTable.getRotatingPromptText(context, -1, enabled ? 9 : 10), false);
        }

        notifyEnabled = enabled;
    }

    public void tick() {
        if (finished) {
            cancelNotifications();
            handler.removeCallbacksAndMessages(null);
            return;
        }

        if (isComplete()) return;

        // Whole seconds, so sub-second ticks can add 0 and the next one adds 1.
        long now = System.currentTimeMillis() / 1000;

        // While paused only the moment the pause began is recorded
        if (AppConfig.pauseState == 1) {
            // Only the first paused tick stores a timestamp, so a long pause keeps its start time.
            if (TimerState.getPausedAt(state) < 0) {
                TimerState.setPausedAt(state, System.currentTimeMillis() / 1000);
            }
            return;
        }

        // A first tick, or a clock that moved backwards, only resets the baseline; ticks at 100
        // and 101 add 1 second to both counters.
        if (TimerState.getLastTickTime(state) >= 0 && now - TimerState.getLastTickTime(state) >= 0) {
            long delta = now - TimerState.getLastTickTime(state);
            // Time spent paused is not counted
            if (TimerState.getPausedAt(state) > 0) {
                // For example: last tick at 100, paused until 130, first tick at 131: the delta of
                // 31 is dropped and the baseline moves to 131.
                delta = 0;
            }
            TimerState.setElapsedSeconds(state, TimerState.getElapsedSeconds(state) + delta);
            TimerState.setSegmentSeconds(state, TimerState.getSegmentSeconds(state) + delta);
            TimerState.setLastTickTime(state, now);
        } else {
            TimerState.setLastTickTime(state, now);
        }

        state.clearPause();
        // Time left in the current segment; a threshold of 60 with 45 seconds counted gives 15.
        TimerState.setRemaining(state, thresholds.get(TimerState.getIndex(state)).intValue() - TimerState.getSegmentSeconds(state));

        // At zero or less the next segment starts; after the last item onFinished fires and onTick
        // is skipped.
        if (TimerState.getRemaining(state) <= 0) {
            if (!advance(true)) return;
        }

        if (listener != null) {
            listener.onTick(state);
        }
    }

    /**
     * Removes any pending tick and marks the timer finished so nothing re-posts.
     */
    public void cancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        finished = true;
        notifyEnabled = false;
    }

    public void detachListener() {
        listener = null;
    }

    /**
     * Sends five analytics events for the application instance through NewAnalyticsHelper; tick
     * calls it once the timer is finished.
     */
    public void cancelNotifications() {
        NewAnalyticsHelper.sendEventWithSuffix(BaseApplication.instance,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                false);
        NewAnalyticsHelper.sendEventWithUserStatusDetail(BaseApplication.instance,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                false);
        NewAnalyticsHelper.sendPlanPageEvent(BaseApplication.instance,
                StringDecoder.decode("", ""),
                this.autoAdvance);
        NewAnalyticsHelper.sendCoreEvent(BaseApplication.instance,
                StringDecoder.decode("", ""));
        NewAnalyticsHelper.sendEvent(BaseApplication.instance,
                StringDecoder.decode("", ""),
                "");
    }

    public void setAutoAdvance(boolean autoAdvance) {
        this.autoAdvance = autoAdvance;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * Restarts from item 0 with a new plan. The list must be non-empty, since item 0's type is
     * read at once. The pause flag is cleared and message 102 is sent immediately, so the first
     * tick, which only sets the baseline, runs without waiting a second.
     */
    public void setItems(ArrayList<PlanItem> items) {
        this.items = items;
        this.state.reset();
        this.thresholds.clear();
        TimerState.setRepeatCount(this.state, items.size() - 1);

        for (PlanItem item : items) {
            // tick compares these values with the whole seconds counted in segmentSeconds.
            this.thresholds.add(Integer.valueOf(item.durationMs));
        }

        this.finished = false;
        this.notifyEnabled = false;
        TimerState.setIndex(this.state, 0);
        TimerState.setActive(this.state, true);
        TimerState.setDuration(this.state, items.get(TimerState.getIndex(this.state)).type);
        AppConfig.pauseState = 0;

        this.handler.removeMessages(102);
        this.handler.sendEmptyMessage(102);
    }

    /**
     * When advance succeeds, tick runs at once so the listener sees the new segment; a backward
     * step at index 0 still ticks.
     */
    public void step(boolean forward) {
        if (advance(forward)) {
            tick();
        }
    }
}
