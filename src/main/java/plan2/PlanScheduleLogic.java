package plan2;

import app.lorlavel.Logger;
import app.history.ItemListCache;
import app.plan.PlanCompletionStore;
import app.sync.AccountManager;
import app.util.CalendarUtil;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import plan.PlanDay;
import plan.WorkoutPlanVo;

import kotlin.comparisons.ComparisonsKt;

import schedule.ScheduleEntry;

/**
 * Logic for generating workout plan schedules.
 * Handles two cases:
 * 1. No workout history: all days are scheduled on workout days starting from today
 * 2. Workout history exists: completed days keep their completion time, the rest follow
 */
public final class PlanScheduleLogic {

    private static final String TAG = StringDecoder.decode("", "");

    public static final Companion Companion = new Companion();

    /**
     * Generate schedule entries for a plan.
     * Main entry point for schedule generation.
     */
    public List<ScheduleEntry> generateScheduleForPlan(Context context, int planLevel) {
        Logger.logError("PlanScheduleLogic generateScheduleForPlan start for planLevel: " + planLevel, TAG);
        String userId = AccountManager.getUserId(context);
        WorkoutPlanVo plan = loadPlanData(context, planLevel);

        if (plan == null || plan.getPlan() == null || plan.getPlan().isEmpty()) {
            Logger.logError("PlanScheduleLogic No plan data found for planLevel: " + planLevel, TAG);
            return CollectionsKt.emptyList();
        }

        if (hasWorkoutHistory(context, planLevel)) {
            return generateScheduleWithHistory(context, planLevel, plan, userId);
        } else {
            return generateScheduleFromToday(context, planLevel, plan.getPlan(), userId);
        }
    }

    /**
     * Convert Calendar.DAY_OF_WEEK (Sunday=1) to a zero-based index (Sunday=0, Saturday=6).
     */
    private int toSundayBasedIndex(int calendarDayOfWeek) {
        switch (calendarDayOfWeek) {
            case Calendar.SUNDAY:
                return 0;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            case Calendar.MONDAY:
            default:
                return 1;
        }
    }

    /**
     * Find the first scheduled time starting from baseTimeMs.
     * Returns the base day at 6 AM if it is a scheduled day, otherwise the next scheduled day.
     */
    private long getFirstScheduledTime(long baseTimeMs, List<Integer> scheduledDays) {
        if (scheduledDays.isEmpty()) {
            return baseTimeMs;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTimeMs);

        // Set to 6 AM for workout time
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int currentDayOfWeek = toSundayBasedIndex(calendar.get(Calendar.DAY_OF_WEEK));

        // Check if today is a scheduled day
        if (scheduledDays.contains(currentDayOfWeek)) {
            return calendar.getTimeInMillis();
        }

        // Find the next scheduled day
        return getNextScheduledTime(calendar.getTimeInMillis(), scheduledDays);
    }

    /**
     * Find the next scheduled time based on scheduled days.
     * If no scheduled days, returns next day's time.
     */
    private long getNextScheduledTime(long currentTimeMs, List<Integer> scheduledDays) {
        if (scheduledDays.isEmpty()) {
            // No scheduled days, use daily rotation
            return currentTimeMs + (24 * 60 * 60 * 1000L);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMs);

        // Start from next day
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Set to 6 AM for workout time
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        for (int i = 0; i < 14; i++) {
            int dayOfWeek = toSundayBasedIndex(calendar.get(Calendar.DAY_OF_WEEK));
            if (scheduledDays.contains(dayOfWeek)) {
                return calendar.getTimeInMillis();
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Fallback: just return next day
        return currentTimeMs + (24 * 60 * 60 * 1000L);
    }

    /**
     * Find the next workout day after currentTimeMs based on scheduled days.
     * Returns the next calendar day that has a scheduled workout.
     */
    private long findNextWorkoutDay(long currentTimeMs, List<Integer> scheduledDays) {
        if (scheduledDays.isEmpty()) {
            return currentTimeMs + (24 * 60 * 60 * 1000L);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMs);

        // Start from next day
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Set to 6 AM for workout time
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Check up to 14 days for the next workout day
        for (int i = 0; i < 14; i++) {
            int dayOfWeek = toSundayBasedIndex(calendar.get(Calendar.DAY_OF_WEEK));
            if (scheduledDays.contains(dayOfWeek)) {
                Logger.logError("PlanScheduleLogic Found next workout day: " + calendar.getTime(), TAG);
                return calendar.getTimeInMillis();
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Fallback: return next day
        Logger.logError(StringDecoder.decode("", ""), TAG);
        return currentTimeMs + (24 * 60 * 60 * 1000L);
    }

    /**
     * Get today's or next scheduled workout time for toSelectDay.
     * - If today is a workout day, use today at 6:00 AM
     * - If today is not a workout day, use the next workout day
     */
    private long getTodayOrNextScheduledTime(long currentTimeMs, List<Integer> scheduledDays) {
        if (scheduledDays.isEmpty()) {
            // No scheduled days, use today
            return currentTimeMs;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMs);

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentDayOfWeek = toSundayBasedIndex(calendar.get(Calendar.DAY_OF_WEEK));

        // Check if today is a workout day
        if (scheduledDays.contains(currentDayOfWeek)) {
            // The hour is always below 24, so a workout day always uses today
            if (currentHour < 24) {
                Logger.logError(StringDecoder.decode("", ""), TAG);
                calendar.set(Calendar.HOUR_OF_DAY, 6);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTimeInMillis();
            } else {
                Logger.logError(StringDecoder.decode("", ""), TAG);
                return findNextWorkoutDay(currentTimeMs, scheduledDays);
            }
        } else {
            // Today is not a workout day, find next workout day
            Logger.logError(StringDecoder.decode("", ""), TAG);
            return findNextWorkoutDay(currentTimeMs, scheduledDays);
        }
    }

    /**
     * Generate schedule for a plan without history.
     * Items are scheduled from today's or the next workout day, each on the following workout day.
     */
    private List<ScheduleEntry> generateScheduleFromToday(
            Context context, int planLevel, List<PlanDay> planData, String userId) {
        Logger.logError("PlanScheduleLogic generateScheduleFromToday for planLevel: " + planLevel, TAG);
        List<ScheduleEntry> schedules = new ArrayList<>();

        List<Integer> scheduledDays = getScheduledWeekdays(context);
        long baseTime = System.currentTimeMillis();
        long firstTimestamp = getFirstScheduledTime(baseTime, scheduledDays);
        long currentTime = firstTimestamp;

        List<PlanDay> sortedPlanData = CollectionsKt.sortedWith(planData, ComparisonsKt.compareBy(
                planDay -> planDay.getWeek(),
                planDay2 -> planDay2.getDay()));

        for (PlanDay planDay : sortedPlanData) {
            schedules.add(new ScheduleEntry(0, planLevel, planDay.getWeek(), planDay.getDay(), currentTime, userId, null, null, null, 0L, null));
            currentTime = getNextScheduledTime(currentTime, scheduledDays);
        }

        Logger.logError("PlanScheduleLogic generateScheduleFromToday completed, generated " + schedules.size() + " schedules", TAG);
        return schedules;
    }

    /**
     * Generate schedule with workout history.
     * - Days completed within the last 90 days keep their completion time
     * - toSelectDay gets today's or the next workout day's time; if a day was already
     * completed today, it moves to the next workout day
     * - Remaining incomplete days after toSelectDay follow on later workout days
     */
    private List<ScheduleEntry> generateScheduleWithHistory(
            Context context, int planLevel, WorkoutPlanVo plan, String userId) {
        Logger.logError("PlanScheduleLogic generateScheduleWithHistory for planLevel: " + planLevel, TAG);
        List<ScheduleEntry> schedules = new ArrayList<>();
        long threeMonthsAgo = CalendarUtil.addDays(CalendarUtil.todayStartMillis(), -90);
        long todayTimestamp = System.currentTimeMillis(); // Use current time for today

        List<PlanDay> planData = plan.getPlan();
        List<Integer> scheduledWeekdays = getScheduledWeekdays(context);

        // Step 1: Add completed days with their actual completion times
        for (PlanDay planDay : planData) {
            long completedAt = getCompletionTime(context, planLevel, planDay, threeMonthsAgo);
            if (completedAt > 0) {
                schedules.add(new ScheduleEntry(0, planLevel, planDay.getWeek(), planDay.getDay(), completedAt, userId, null, null, null, 0L, null));
            }
        }

        // Step 2: Find toSelectDay
        PlanDay toSelectDay = getFirstIncompleteDay(plan);
        if (toSelectDay == null) {
            Logger.logError(StringDecoder.decode("", ""), TAG);
            return schedules;
        }

        // Step 3: Add toSelectDay at today's or the next workout day's time
        long toSelectTimestamp = getTodayOrNextScheduledTime(todayTimestamp, scheduledWeekdays);
        boolean hasCompletedToday = false;
        if (!schedules.isEmpty()) {
            for (ScheduleEntry schedule : schedules) {
                if (CalendarUtil.isSameDayMillis(schedule.getDertime(), todayTimestamp)) {
                    hasCompletedToday = true;
                    break;
                }
            }
        }
        // If a day was completed today, move toSelectDay to next workout day
        if (hasCompletedToday && CalendarUtil.isSameDayMillis(toSelectTimestamp, todayTimestamp)) {
            toSelectTimestamp = findNextWorkoutDay(toSelectTimestamp, scheduledWeekdays);
        }

        PlanCompletionStore completionStore = PlanCompletionStore.instance;
        boolean toSelectAdded = false;
        if (!completionStore.isCompleted(context, toSelectDay.getType(), toSelectDay.getWeek(), toSelectDay.getDay())) {
            // Only add if not already added
            boolean alreadyAdded = false;
            if (!schedules.isEmpty()) {
                for (ScheduleEntry s : schedules) {
                    if (s.getPlanId() == toSelectDay.getWeek() && s.getHour() == toSelectDay.getDay()) {
                        alreadyAdded = true;
                        break;
                    }
                }
            }
            if (!alreadyAdded) {
                schedules.add(new ScheduleEntry(0, planLevel, toSelectDay.getWeek(), toSelectDay.getDay(), toSelectTimestamp, userId, null, null, null, 0L, null));
                toSelectAdded = true;
            }
        }
        if (!toSelectAdded) {
            Logger.logError("PlanScheduleLogic Skip adding toSelectDay because it is already completed: week=" + toSelectDay.getWeek() + ", day="
                    + toSelectDay.getDay(), TAG);
        }

        // Step 4: Add remaining incomplete days starting from toSelectDay
        List<PlanDay> sortedPlanData = CollectionsKt.sortedWith(planData, ComparisonsKt.compareBy(
                planDay -> planDay.getWeek(),
                planDay2 -> planDay2.getDay()));

        // Find days after toSelectDay
        int toSelectIndex = -1;
        for (int i = 0; i < sortedPlanData.size(); i++) {
            PlanDay pd = sortedPlanData.get(i);
            if (pd.getWeek() == toSelectDay.getWeek() && pd.getDay() == toSelectDay.getDay()) {
                toSelectIndex = i;
                break;
            }
        }

        if (toSelectIndex != -1) {
            List<PlanDay> remainingItems = sortedPlanData.subList(toSelectIndex + 1, sortedPlanData.size());
            List<PlanDay> daysToAdd = new ArrayList<>();
            for (PlanDay day : remainingItems) {
                boolean alreadyAdded = false;
                if (!schedules.isEmpty()) {
                    for (ScheduleEntry s : schedules) {
                        if (s.getPlanId() == day.getWeek() && s.getHour() == day.getDay()) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                }
                if (!alreadyAdded && !PlanCompletionStore.instance.isCompleted(context, day.getType(), day.getWeek(), day.getDay())) {
                    daysToAdd.add(day);
                }
            }

            long currentTime = toSelectTimestamp;
            for (PlanDay planDay : daysToAdd) {
                currentTime = getNextScheduledTime(currentTime, scheduledWeekdays);
                schedules.add(new ScheduleEntry(0, planLevel, planDay.getWeek(), planDay.getDay(), currentTime, userId, null, null, null, 0L, null));
            }
        }

        Logger.logError("PlanScheduleLogic generateScheduleWithHistory completed, generated " + schedules.size() + " schedules", TAG);

        // Sort schedules by timestamp
        return CollectionsKt.sortedWith(schedules, new ScheduleComparator<>());
    }

    /**
     * Get completion time for a plan day if it was completed recently.
     * Returns 0 if not completed or completed before the given threshold.
     */
    private long getCompletionTime(
            Context context,
            int planLevel,
            PlanDay planDay,
            long threeMonthsAgoTimestamp) {
        PlanCompletionStore completionStore = PlanCompletionStore.instance;
        boolean isCompleted = completionStore.isCompleted(context, planLevel, planDay.getWeek(), planDay.getDay());

        if (!isCompleted) {
            return 0;
        }

        // Get completion timestamp
        long completedAt = completionStore.getCompletedAt(
                planLevel, planDay.getWeek(), planDay.getDay());

        // Only return if completed on or after the threshold
        return completedAt >= threeMonthsAgoTimestamp ? completedAt : 0;
    }

    /**
     * Find the first incomplete day using the plan's toSelectDay index.
     * If the index is invalid, return null.
     */
    private PlanDay getFirstIncompleteDay(WorkoutPlanVo plan) {
        List<PlanDay> sortedPlanData = plan.getPlan();
        if (sortedPlanData == null) {
            return null;
        }

        // toSelectDay is a 0-based index
        int toSelectDay = plan.getToSelectDay();

        if (toSelectDay >= 0 && toSelectDay < sortedPlanData.size()) {
            PlanDay day = sortedPlanData.get(toSelectDay);
            Logger.logError("PlanScheduleLogic Using toSelectDay(" + toSelectDay + ") as first incomplete day: week="
                    + day.getWeek() + ", day=" + day.getDay(), TAG);
            return day;
        } else {
            // toSelectDay is invalid, return null instead of fallback
            Logger.logError("PlanScheduleLogic toSelectDay(" + toSelectDay + ") is invalid, planData size: "
                    + sortedPlanData.size(), TAG);
            return null;
        }
    }

    /**
     * Find a plan node by level: first among the given nodes, then recursively in their sub-plans.
     */
    private WorkoutPlanVo findPlanNode(List<WorkoutPlanVo> nodes, int targetLevel) {
        for (WorkoutPlanVo node : nodes) {
            if (node.getLevel() == targetLevel) {
                return node;
            }
        }
        // Recursively search in sub-plans
        for (WorkoutPlanVo node : nodes) {
            List<WorkoutPlanVo> subPlans = node.getSubPlans();
            if (subPlans != null) {
                WorkoutPlanVo found = findPlanNode(subPlans, targetLevel);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Load plan data from ItemListCache.
     */
    private WorkoutPlanVo loadPlanData(Context context, int planLevel) {
        try {
            List<WorkoutPlanVo> planTree = ItemListCache.loader.loadItems(context);
            // Find the specific plan node by level
            return findPlanNode(planTree, planLevel);
        } catch (Exception e) {
            Logger.logError("PlanScheduleLogic Error getting plan data: " + e.getMessage(), TAG);
            return null;
        }
    }

    /**
     * Get workout days (weekday indices) from settings.
     */
    private List<Integer> getScheduledWeekdays(Context context) {
        return NumberFormatter.getWorkoutDays(context);
    }

    /**
     * Check if user has any completed day for the given plan level.
     */
    private boolean hasWorkoutHistory(Context context, int planLevel) {
        try {
            WorkoutPlanVo plan = loadPlanData(context, planLevel);
            if (plan == null || plan.getPlan() == null || plan.getPlan().isEmpty()) {
                return false;
            }

            for (PlanDay planDay : plan.getPlan()) {
                if (PlanCompletionStore.instance.isCompleted(context, planLevel, planDay.getWeek(), planDay.getDay())) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            Logger.logError("PlanScheduleLogic Error checking workout history: " + e.getMessage(), TAG);
            return false;
        }
    }

    public static final class Companion {
        private Companion() {}
    }

    /**
     * Comparator for sorting ScheduleEntry by timestamp.
     */
    private static class ScheduleComparator<T> implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            long t1 = ((ScheduleEntry) o1).getDertime();
            long t2 = ((ScheduleEntry) o2).getDertime();
            return Long.compare(t1, t2);
        }
    }
}
