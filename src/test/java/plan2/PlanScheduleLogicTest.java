/*
 * Tests the plan schedule and two parts of the warm-up. The schedule comes from
 * PlanScheduleLogic.generateScheduleForPlan for a level-11 plan of three empty days. Before each
 * test, the level cache, the completion store and the workout-day setting are reset. Entries are
 * checked for their day number (getHour), their time (getDertime), their weekday and their order.
 * Separate tests check that a PlanDay clone keeps its warm-up summary and that an ImageLoader
 * paused mid-read reads no further frames.
 */
package plan2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.history.ImageLoader;
import app.history.ItemListCache;
import app.history.LevelCache;
import app.plan.PlanCompletionStore;
import app.util.SettingsStore;
import plan.Item;
import plan.ItemList;
import plan.PlanDay;
import plan.PlanVariantItem;
import schedule.ScheduleEntry;

/**
 * The plan schedule: a plan's days laid on the user's workout weekdays, around the days already done; a warm-up
 * day's items and its frame animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlanScheduleLogicTest {
    /**
     * These are Calendar DAY_OF_WEEK values, compared against each entry's time; the setting
     * itself stores the days as "1,3,5".
     */
    private static final List<Integer> MON_WED_FRI = Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void planElevenWithThreeDaysOnMondayWednesdayFriday() throws Exception {
        LevelCache.setLevelObject(new JSONObject("{\"11\":[{},{},{}]}"));
        // The item cache is reset so that it is rebuilt from the level object that was just set.
        ItemListCache.resetCache();
        PlanCompletionStore.instance.clearAll();
        SettingsStore.putString(context, "key_workout_days", "1,3,5");
    }

    private static Calendar at(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /**
     * Gives local midnight of today, the lower bound for any entry that is not yet done.
     */
    private static long todayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aNewPlanStartsOnTheFirstWorkoutDayAndTakesOneWorkoutDayPerDay() {
        List<ScheduleEntry> schedule = new PlanScheduleLogic().generateScheduleForPlan(context, 11);
        assertEquals(3, schedule.size());
        // Starting one millisecond before midnight means the first entry must fall today or later,
        // and each later entry must be strictly after the one before.
        long previous = todayStart() - 1;
        for (int i = 0; i < 3; i++) {
            ScheduleEntry entry = schedule.get(i);
            assertEquals(11, entry.getLevel());
            assertEquals(1, entry.getPlanId());
            // Entries come in day order: the entry at index i holds day i+1, all in week 1.
            assertEquals(i + 1, entry.getHour());
            Calendar when = at(entry.getDertime());
            assertTrue(MON_WED_FRI.contains(when.get(Calendar.DAY_OF_WEEK)));
            // Each open day is placed at 06:00 on its weekday.
            assertEquals(6, when.get(Calendar.HOUR_OF_DAY));
            assertTrue(entry.getDertime() > previous);
            previous = entry.getDertime();
        }
        // Midnight plus 72 hours is the end of the day after tomorrow. From a Saturday, the
        // nearest of Monday, Wednesday or Friday is Monday, two days later, and that is the widest
        // gap.
        assertTrue(schedule.get(0).getDertime() < todayStart() + 3 * 24 * 3600_000L); // never more than two days away
    }

    @Test
    public void aDayDoneTodayKeepsItsTimeAndTheNextDayMovesPastToday() {
        // The time is cut to whole seconds, so for example 1700000000123 becomes 1700000000000.
        long doneAt = System.currentTimeMillis() / 1000 * 1000;
        PlanCompletionStore.instance.upsertRealComplete(context, 11, 1, 1, doneAt);
        // The item cache is refreshed so that the schedule sees the new completion.
        ItemListCache.refreshItems(context);
        List<ScheduleEntry> schedule = new PlanScheduleLogic().generateScheduleForPlan(context, 11);
        assertEquals(3, schedule.size());
        assertEquals(1, schedule.get(0).getHour());
        // A finished day keeps its exact completion time instead of being moved to 06:00 on a
        // workout day.
        assertEquals(doneAt, schedule.get(0).getDertime());
        assertEquals(2, schedule.get(1).getHour());
        // The next open day is placed no earlier than tomorrow's midnight, even if today is a
        // workout day.
        assertTrue(schedule.get(1).getDertime() >= todayStart() + 24 * 3600_000L);
        assertTrue(MON_WED_FRI.contains(at(schedule.get(1).getDertime()).get(Calendar.DAY_OF_WEEK)));
        assertEquals(3, schedule.get(2).getHour());
        assertTrue(schedule.get(2).getDertime() > schedule.get(1).getDertime());
    }

    /** A warm-up day's copy keeps its warm-up items, and so the minutes its summary shows. */
    @Test
    public void aWarmUpDaysCopyKeepsItsWarmUpItems() {
        PlanDay day = PlanDay.create(21, 0, 0);
        PlanVariantItem warmUp = new PlanVariantItem();
        // A 300-second warm-up item gives the summary a duration, so the comparison covers warm-up
        // minutes and not just an empty list.
        warmUp.setDurationSec(300);
        day.getWarmUpList().add(warmUp);
        assertEquals(day.getSummary(context), day.clone().getSummary(context));
    }

    /** The warm-up's frame animation, paused while it reads a frame, stays paused: it reads no frame after. */
    @Test
    public void aWarmUpAnimationPausedWhileReadingAFrameStaysPaused() throws Exception {
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch readOn = new CountDownLatch(1);
        // The count starts at 2: one read leaves 1 and a second read leaves 0, which is how a read
        // after the pause would show.
        CountDownLatch reads = new CountDownLatch(2);
        Context slowAssets = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() { // a frame being read: it goes on when the test lets it, like a decode
                reads.countDown();
                reading.countDown();
                // The wait goes on through interrupts, and the interrupt flag is set again
                // afterwards so that the caller can still see it.
                boolean interrupted = false;
                while (true) {
                    try {
                        readOn.await();
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return super.getAssets();
            }
        };
        ImageLoader loader = new ImageLoader(slowAssets, new ImageView(context));
        loader.setSourceProvider(new ItemList(Arrays.asList(new Item("frame_0.webp", 100), new Item("frame_1.webp", 100))));
        loader.pause(false); // the screen resumes: the animation reads its frame
        // Waits until a frame read has started, so the pause below lands while that read is
        // blocked.
        assertTrue(reading.await(10, TimeUnit.SECONDS));
        loader.pause(true); // the screen pauses while the frame is read
        readOn.countDown();
        // Up to 20 rounds of 50 ms sleep plus one second of looper time each; the loop stops early
        // if a second read starts.
        for (int i = 0; i < 20 && reads.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        loader.release(false);
        // A count of 1 means only the read that started before the pause took place.
        assertEquals("no frame is read after the pause", 1, reads.getCount());
    }
}
