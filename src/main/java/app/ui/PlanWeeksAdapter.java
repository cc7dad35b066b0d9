/*
 * Shows a plan's days in order, one row per PlanDay, from a copy of the list given to setDays.
 * Each bind fills the row from the day and installs a debounced ReportItemClickHandler that leads
 * to onDayClicked. onDayClicked opens the day at once when isUnlocked holds; otherwise it starts
 * AdRewardManager with a ShareConfirmCallback, but only while the activity is present and not
 * finishing. The from string given at construction passes through each holder into the detail
 * screen's start call.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.databinding.PlanWeeksDayBinding;
import app.history.LevelConfig;
import app.history.PlanUtils;
import app.util.AdRewardManager;
import app.util.ViewUtils;
import kotlin.Unit;
import plan.PlanDay;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.PlanDayDetailActivity;

// The days of a plan, week by week, on PlanWeekDetailActivity. A day opens PlanDayDetailActivity;
// a locked day (the rule of the home tab's today list) first plays a rewarded ad (ShareConfirmCallback).
public final class PlanWeeksAdapter extends RecyclerView.Adapter<PlanWeeksAdapter.DayViewHolder> {
    private final Activity activity;
    /**
     * Source tag handed on to PlanDayDetailActivity; a null value becomes an empty string at bind
     * time.
     */
    private final String from;
    private final List<PlanDay> days = new ArrayList<>();

    public PlanWeeksAdapter(Activity activity, String from) {
        this.activity = activity;
        this.from = from;
    }

    /**
     * Gives code outside the adapter access to the activity field, which is private.
     */
    public static Activity getActivity(PlanWeeksAdapter adapter) {
        return adapter.activity;
    }

    public void setDays(List<PlanDay> list) {
        days.clear();
        if (list != null) {
            days.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(PlanWeeksDayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        holder.bind(this, days.get(position), position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public static final class DayViewHolder extends RecyclerView.ViewHolder {
        private final PlanWeeksDayBinding binding;
        /**
         * Copied from the adapter on every bind so that openDay, which receives only the holder,
         * can pass it on.
         */
        private String from = "";

        public DayViewHolder(PlanWeeksDayBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(PlanWeeksAdapter adapter, PlanDay day, int position) {
            Context context = binding.getRoot().getContext();
            from = adapter.from == null ? "" : adapter.from;
            // The title joins the week and day strings with one space; for example, week 2 and day
            // 3 give the week_index text filled with "2", a space, then the day_index text filled
            // with "3".
            binding.tvDayName.setText(context.getString(R.string.week_index, String.valueOf(day.getWeek())) + " "
                    + context.getString(R.string.day_index, String.valueOf(day.getDay())));
            binding.tvDayType.setText(day.describeType(context, day.getType()));
            binding.tvDayMins.setText(day.getSummary(context));
            binding.tvDistance.setText(day.formatDistance(context));
            binding.ivDayType.setImageResource(day.getIntensityIcon());
            // The done icon and its top cover always share one visibility, taken from the day's
            // enabled flag.
            int done = day.enabled ? View.VISIBLE : View.GONE;
            binding.ivDayDone.setVisibility(done);
            binding.vDayDoneCoverTop.setVisibility(done);
            // The handler keeps the position captured at this bind; it is not looked up again when
            // the tap happens.
            ViewUtils.setDebouncedClickListener(binding.getRoot(), new ReportItemClickHandler(this, context, day, binding, adapter, position));
        }

        /**
         * Chooses between opening the day and the ad path; a locked day whose activity is missing
         * or finishing gets no response to the tap.
         */
        public static Unit onDayClicked(DayViewHolder holder, Context context, PlanDay day, PlanWeeksDayBinding binding,
                                        PlanWeeksAdapter adapter, int position, View view) {
            if (isUnlocked(context, day)) {
                openDay(holder, day, position, context, false);
            } else if (adapter.activity != null && !adapter.activity.isFinishing()) {
                new AdRewardManager().start(adapter.activity, view, true,
                        new ShareConfirmCallback(adapter, day, view, holder, position, context));
            }
            return Unit.INSTANCE;
        }

        /**
         * Only the context, the day and the holder's from tag reach the detail screen; position
         * and unlockedByAd play no part in the call.
         */
        public static void openDay(DayViewHolder holder, PlanDay day, int position, Context context, boolean unlockedByAd) {
            PlanDayDetailActivity.Companion.start(context, day, holder.from, true);
        }

        /**
         * A day is open when any one test passes: it is the first day (index 0), LevelConfig
         * treats its type as neither timed nor easy, or PlanUtils reports that type and index as
         * recently shown. A timed day at index 3 is therefore locked unless the third test passes.
         */
        private static boolean isUnlocked(Context context, PlanDay day) {
            return day.getDayIndex() == 0
                    || (!LevelConfig.isTimed(day.getType()) && !LevelConfig.isEasy(day.getType()))
                    || PlanUtils.isRecentlyShown(context, day.getType(), day.getDayIndex());
        }
    }
}
