package running.tracker.gps.map.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Locale;

import app.base2.BaseActivity;
import app.databinding.PlanWeekDetailBinding;
import app.history.ItemListCache;
import app.share.ShareText;
import app.ui.PlanWeeksAdapter;
import app.util.EventLogger;
import plan.PlanDay;
import plan.WorkoutPlanVo;
import running.tracker.gps.map.R;

// A plan's days, week by week (opened from the plan tab); each day opens PlanDayDetailActivity.
public class PlanWeekDetailActivity extends BaseActivity {
    private static final String EXTRA_PLAN = "extra_plan";
    private static final String EXTRA_FROM = "extra_from";

    public static final Starter starter = new Starter();

    // Where the calendar button of a plan sits, what happened to it, and what it offers.
    public enum Mode { DAY }

    public enum Tab { SHOW, CLICK }

    public enum Action { ADD, REMOVE }

    public static final class Starter {
        public void start(Context context, WorkoutPlanVo plan, String from) {
            Intent intent = new Intent(context, PlanWeekDetailActivity.class);
            intent.putExtra(EXTRA_PLAN, plan);
            intent.putExtra(EXTRA_FROM, from);
            context.startActivity(intent);
        }
    }

    /** Logs the calendar button of a plan: shown or clicked, offering to add or to remove. */
    public static void open(Context context, int sportType, Mode mode, Tab tab, Action action) {
        EventLogger.log(context, "plan_calendar_" + tab.name().toLowerCase(Locale.ENGLISH),
                mode.name().toLowerCase(Locale.ENGLISH) + "_" + action.name().toLowerCase(Locale.ENGLISH)
                        + "_" + ShareText.labelFor(sportType));
    }

    /** The number of finished days of the plan the day belongs to. */
    public static int countDone(Context context, PlanDay day) {
        WorkoutPlanVo plan = findPlan(context, day.getType());
        return plan == null ? 0 : plan.getDonePlanNum();
    }

    private static WorkoutPlanVo findPlan(Context context, int level) {
        ItemListCache.getItems(context);
        return ItemListCache.loader.findItemById(level);
    }

    private PlanWeekDetailBinding binding;
    private WorkoutPlanVo plan;
    private PlanWeeksAdapter adapter;

    @Override
    public View getLayoutView() {
        if (binding == null) {
            binding = PlanWeekDetailBinding.inflate(getLayoutInflater());
        }
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_week_detail;
    }

    @Override
    public void initData() {
        plan = (WorkoutPlanVo) getIntent().getSerializableExtra(EXTRA_PLAN);
    }

    @Override
    public void setupContent() {
        if (plan == null) {
            finish();
            return;
        }
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvMonday.setText(plan.getNameId()); // the binding's fields stand by position: tvMonday is tv_plan_name
        binding.tvFriday.setText(plan.getDurationText(this)); // tv_weeks_num
        if (plan.getIntroductionId() != 0) {
            binding.tvDescription.setText(plan.getIntroductionId());
        }
        adapter = new PlanWeeksAdapter(this, getIntent().getStringExtra(EXTRA_FROM));
        binding.rvWeekPlan.setLayoutManager(new LinearLayoutManager(this));
        binding.rvWeekPlan.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (plan == null || adapter == null) {
            return;
        }
        // A finished workout changes the done marks: read the plan again from the cache.
        WorkoutPlanVo fresh = findPlan(this, plan.getLevel());
        if (fresh != null) {
            plan = fresh;
        }
        List<PlanDay> days = plan.getPlan();
        adapter.setDays(days);
    }
}
