package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import app.history.ItemListCache;
import app.history.LevelCache;
import app.plan.PlanCompletionStore;
import plan.WorkoutPlanVo;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.activity.PlanDayDetailActivity;
import running.tracker.gps.map.activity.PlanWeekDetailActivity;
import running.tracker.gps.map.views.ExpandableTextView;

/**
 * A plan picked on the plan tab shows its days and opens a day; a finished day is recorded and marked done.
 * The day screen itself does not start as the code stands: the plan databases' names are hidden (empty), and Room
 * refuses an empty name.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTabTest {

    /** Runs what the background work has posted to the main thread, without moving the clock. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Plan 11 with three empty days, in the form of the plan asset (whose name the code hides). */
    static void planElevenWithThreeDays() throws Exception {
        LevelCache.setLevelObject(new JSONObject("{\"11\":[{},{},{}]}"));
        ItemListCache.resetCache();
    }

    @Test
    public void planFromTheTabShowsItsDaysAndAFinishedDayIsMarkedDone() throws Exception {
        StartTest.prepareDevice();
        planElevenWithThreeDays();
        StartTest.launch(); // a first run goes to the onboarding, a later one to the main tabs
        Intent main = StartTest.launch();
        StartTest.keepMainThreadAfterFailures();
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, main).setup();
        StartTest.idleMainThread(2);
        tabs.get().findViewById(R.id.tab_plan).performClick();
        StartTest.idleMainThreadUntil(() -> tabs.get().findViewById(R.id.rv_plan_list) != null
                && ((RecyclerView) tabs.get().findViewById(R.id.rv_plan_list)).getAdapter().getItemCount() > 1);
        RecyclerView sections = tabs.get().findViewById(R.id.rv_plan_list);
        sections.scrollToPosition(1); // the second section, below the first one on a small screen
        StartTest.idleMainThread(1);
        RecyclerView runPlans = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_horizontal_plans);
        runPlans.getChildAt(0).performClick();
        Intent weekIntent = shadowOf(tabs.get()).getNextStartedActivity();
        tabs.pause().stop().destroy();
        assertEquals(PlanWeekDetailActivity.class.getName(), weekIntent.getComponent().getClassName());

        ActivityController<PlanWeekDetailActivity> week = Robolectric.buildActivity(PlanWeekDetailActivity.class, weekIntent).setup();
        settle();
        Activity weekScreen = week.get();
        WorkoutPlanVo plan = (WorkoutPlanVo) weekIntent.getSerializableExtra("extra_plan");
        assertEquals(11, plan.getLevel());
        assertEquals(weekScreen.getString(plan.getNameId()), ((TextView) weekScreen.findViewById(R.id.tv_plan_name)).getText().toString());
        RecyclerView days = weekScreen.findViewById(R.id.rv_week_detail);
        assertEquals(3, days.getChildCount());
        assertEquals(View.GONE, days.getChildAt(0).findViewById(R.id.iv_day_done).getVisibility());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        days.getChildAt(0).performClick(); // the first day is open to all
        Intent dayIntent = shadowOf(weekScreen).getNextStartedActivity();
        assertEquals(PlanDayDetailActivity.class.getName(), dayIntent.getComponent().getClassName());

        // A finished plan workout: what WorkoutRecordDao.insertRecord does with the result's plan, week and day.
        PlanCompletionStore.instance.upsertRealComplete(weekScreen, 11, 1, 1, System.currentTimeMillis());
        ItemListCache.refreshItems(weekScreen);
        week.pause().resume();
        settle();
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.iv_day_done).getVisibility());
        assertEquals(View.GONE, days.getChildAt(1).findViewById(R.id.iv_day_done).getVisibility());
        assertEquals(1, ItemListCache.loader.findItemById(11).getToSelectDay()); // the plan goes on with its second day
    }

    /** A plan description whose layout gives its text, as spannable, keeps that text once it is laid out. */
    @Test
    public void aDescriptionWithItsTextInTheLayoutKeepsItWhenLaidOut() {
        ExpandableTextView description = new ExpandableTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Three easy runs a week")
                        .addAttribute(android.R.attr.bufferType, "spannable").build());
        description.setLayoutParams(new ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT)); // as inflated
        description.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        description.layout(0, 0, 600, description.getMeasuredHeight());
        assertEquals("Three easy runs a week", description.getText().toString());
    }
}
