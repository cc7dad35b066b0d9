/*
 * Adapter for the home screen list of today's plan workouts, one card per item. updateItems fills
 * the adapter-owned items list. onCreateViewHolder inflates a data-bound card, and ViewHolder.bind
 * fills it from a PlanDay. Tapping a card logs an analytics event and reports to
 * itemClickListener. Tapping the completion area toggles the day's completion in
 * PlanCompletionStore and reports to completionListener. If the day is really complete, it reports
 * to completionBlockedListener instead, and if the day cannot be toggled the tap is treated as a
 * card tap. Only the first unfinished item shows its title. selectedPosition is tracked and passed
 * into bind.
 */
package app.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.databinding.ScalingCardBinding;
import app.lorlavel.Logger;
import app.history.LevelConfig;
import app.history.PlanUtils;
import app.plan.PlanCompletionStore;
import app.util.NewAnalyticsHelper;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import running.tracker.gps.map.R;

import kotlin.Unit;
import plan.PlanDay;
import plan.WorkoutPlanVo;
import schedule.ScheduleEntry;

/**
 * 首页今日锻炼列表适配器
 */
public final class TodaysWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String LOG_TAG = StringDecoder.decode("", "");
    public static final Companion Companion = new Companion(null);

    /**
     * wasCompleted holds the state before the tap: false when the day was just marked complete,
     * true when it was just unmarked.
     */
    public interface OnCompletionChangedListener {
        void onCompletionChanged(WorkoutListItem item, boolean wasCompleted);
    }

    /**
     * Called when a completed day is refused un-marking because PlanCompletionStore reports it as
     * really complete.
     */
    public interface OnCompletionBlockedListener {
        void onCompletionBlocked();
    }

    public interface OnItemClickListener {
        void onItemClick(WorkoutListItem item, int position);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * 锻炼项ViewHolder
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ScalingCardBinding binding;

        public ViewHolder(ScalingCardBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        /**
         * Static helper taking the adapter and holder explicitly. The position comes from
         * getBindingAdapterPosition at tap time, so it reflects any moves since binding.
         */
        private static final Unit handleItemClick(TodaysWorkoutAdapter adapter, WorkoutListItem.PlanWorkoutItem item, ViewHolder holder, View it) {
            Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
            NewAnalyticsHelper.INSTANCE.logEvent(adapter.context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(item, holder.getBindingAdapterPosition());
            }

            return Unit.INSTANCE;
        }

        /**
         * A decision chain on the tapped day. A null day does nothing. A day that canComplete
         * rejects is handled as a card tap. An uncompleted day is marked complete. A completed day
         * that is not really complete is unmarked. A really complete day triggers the blocked
         * listener.
         */
        private static final Unit handleCompletionClick(WorkoutListItem.PlanWorkoutItem item, ViewHolder holder,  TodaysWorkoutAdapter adapter, View it) {
            Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
            PlanDay day = item.getDayWorkout();
            if (day != null) {
                if (holder.canComplete(day)) {
                    if (!holder.isCompleted(day)) {
                        // The in-memory day, the check icon and the store are updated together, so
                        // the card changes without waiting for a rebind.
                        day.enabled = true;
                        holder.updateCheckIcon(true);
                        PlanCompletionStore.markCompletedWithDefaults(PlanCompletionStore.instance, adapter.context, day.getType(), day.getWeek(), day.getDay(), 0L, 16, null);
                        if (adapter.completionListener != null) {
                            adapter.completionListener.onCompletionChanged(item, false);
                        }
                    } else if (!PlanCompletionStore.instance.isRealComplete(adapter.context, day.getType(), day.getWeek(), day.getDay())) {
                        day.enabled = false;
                        holder.updateCheckIcon(false);
                        PlanCompletionStore.markUncompletedWithDefaults(PlanCompletionStore.instance, adapter.context, day.getType(), day.getWeek(), day.getDay(), 0L, 16, null);
                        if (adapter.completionListener != null) {
                            adapter.completionListener.onCompletionChanged(item, true);
                        }
                    } else if (adapter.completionBlockedListener != null) {
                        adapter.completionBlockedListener.onCompletionBlocked();
                    }
                } else if (adapter.itemClickListener != null) {
                    adapter.itemClickListener.onItemClick(item, holder.getBindingAdapterPosition());
                }
            }

            return Unit.INSTANCE;
        }

        /**
         * True for the first day (dayIndex 0), for any type that is neither timed nor easy, or
         * when PlanUtils reports the day as recently shown. Example: dayIndex 3 of a timed type
         * that was not recently shown gives false, so the completion tap opens the item instead.
         */
        private boolean canComplete(PlanDay day) {
            return day.getDayIndex() == 0 ||
                    (day.getDayIndex() != 0 && !LevelConfig.isTimed(day.getType()) && !LevelConfig.isEasy(day.getType())) ||
                    PlanUtils.isRecentlyShown(context, day.getType(), day.getDayIndex());
        }

        private boolean isCompleted(PlanDay day) {
            return PlanCompletionStore.instance.isCompleted(context, day.getType(), day.getWeek(), day.getDay());
        }

        /**
         * Fills the card from the day. The image aspect ratio is set only when the image sits in a
         * ConstraintLayout, and it differs for custom and built-in plan types.
         */
        private void bindPlanInfo(PlanDay day, ScheduleEntry scheduledDate) {
            ViewGroup.LayoutParams it = binding.scalingImage.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams = null;
            if (it instanceof ConstraintLayout.LayoutParams) {
                layoutParams = (ConstraintLayout.LayoutParams) it;
            }

            ConstraintLayout.LayoutParams constraintParams = layoutParams;
            if (constraintParams != null) {
                if (WorkoutPlanVo.Companion.isCustom(day.getType())) {
                    constraintParams.dimensionRatio = StringDecoder.decode("", "");
                } else {
                    constraintParams.dimensionRatio = StringDecoder.decode("", "");
                }

                binding.scalingImage.setLayoutParams(constraintParams);
            }
            // The cover depends on plan type and on gender, where getGender equal to 1 selects the
            // alternate cover.
            binding.scalingImage.setImageResource(WorkoutPlanVo.Companion.getCoverImage(day.getType(),
                    (NumberFormatter.getGender(context) == 1)));
            String typeName = day.describeType(context, day.getType());
            binding.distanceText.setText(typeName);
            String summary = day.getSummary(context);
            String runDistance = day.formatDistance(context);
            // Summary and formatted distance are joined directly, with no separator added here.
            binding.timeText.setText(summary + runDistance);

            // One colour drives both the intensity label and the top divider tint, so they always
            // match the day.
            ColorStateList colorStateList = ColorStateList.valueOf(day.getColor());
            Intrinsics.checkNotNullExpressionValue(colorStateList, StringDecoder.decode("", ""));
            binding.subtitleText.setText(day.getIntensityName(context));
            binding.coverImage.setImageResource(day.getIntensityIcon());
            binding.subtitleText.setTextColor(colorStateList);
            binding.dividerTop.setBackgroundTintList(colorStateList);
        }

        /**
         * Shows the title only on the first item still pending. Items that are not plan items
         * count as finished, and a plan item with no day counts as pending. Example: items
         * [completed, pending, pending] give pendingPos 1, so only row 1 shows the title. If every
         * item is completed, pendingPos is -1 and no row shows it.
         */
        private void updateLastItemVisibility(WorkoutListItem.PlanWorkoutItem item) {
            int currentPos = getBindingAdapterPosition();

            // 找到第一个未完成的计划项
            Iterator iterator = TodaysWorkoutAdapter.this.items.iterator();
            int pendingPos = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    pendingPos = -1;
                    break;
                }
                WorkoutListItem listItem = (WorkoutListItem) iterator.next();
                boolean isPending;
                if (listItem instanceof WorkoutListItem.PlanWorkoutItem) {
                    PlanDay day = ((WorkoutListItem.PlanWorkoutItem) listItem).getDayWorkout();
                    if (day != null) {
                        isPending = !isCompleted(day);
                    } else {
                        isPending = true;
                    }
                } else {
                    isPending = false;
                }

                if (isPending) {
                    break;
                }
                pendingPos++;
            }

            // The pendingPos >= 0 check stops a holder with no position (getBindingAdapterPosition
            // returning -1) from matching the all-complete result.
            if (currentPos == pendingPos && pendingPos >= 0) {
                binding.titleText.setVisibility(View.VISIBLE);
            } else {
                binding.titleText.setVisibility(View.GONE);
            }
        }

        private void bindItem(WorkoutListItem.PlanWorkoutItem item) {
            PlanDay day = item.getDayWorkout();
            if (day != null) {
                bindPlanInfo(day, item.getSchedule());
            }
        }

        private void updateCheckIcon(boolean isCompleted) {
            if (isCompleted) {
                binding.iconImage.setImageResource(R.drawable.vector_ic_home_plan_completed);
            } else {
                binding.iconImage.setImageResource(R.drawable.shape_rect_white_a5_c12_stroke);
            }
        }

        /**
         * Runs on every bind. Both click listeners are set again each time so a recycled holder
         * captures its current item. isSelected is only logged here.
         */
        public final void bind(WorkoutListItem.PlanWorkoutItem item, boolean isSelected) {
            Intrinsics.checkNotNullParameter(item, "item");
            String msg = "" + getBindingAdapterPosition() + ", isSelected=" + isSelected;
            Logger.logError(msg, StringDecoder.decode("", ""));

            View itemView = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(itemView, StringDecoder.decode("", ""));

            ViewUtils.setDebouncedClickListener$default(itemView, 0, view -> handleItemClick(TodaysWorkoutAdapter.this, item, this, view), 1, null);
            bindItem(item);
            PlanDay day = item.getDayWorkout();
            // A missing day shows the unchecked icon.
            updateCheckIcon(day != null ? isCompleted(day) : false);
            // The result depends on the completion state of every item. A completion tap updates
            // only the tapped card, so other rows update their titles when they are rebound.
            updateLastItemVisibility(item);

            View completeClick = binding.dividerBottom;
            Intrinsics.checkNotNullExpressionValue(completeClick, StringDecoder.decode("", ""));
            // The bottom divider view serves as the completion tap target, separate from the
            // card-wide click.
            ViewUtils.setDebouncedClickListener$default(completeClick, 0, cmp -> handleCompletionClick(item, this, TodaysWorkoutAdapter.this,  cmp), 1, null);
            String msg2 = "TodaysWorkoutAdapter: 绑定完成，位置=" + getBindingAdapterPosition();
            Logger.logError(msg2, StringDecoder.decode("", ""));
        }

    }

    /**
     * 设置选中的位置
     */
    public final void setSelectedPosition(int position) {
        // -1 means no selection. Both the old and the new row are rebound so each can redraw.
        // Negative positions are never notified.
        int previousPosition = selectedPosition;
        selectedPosition = position;
        if (previousPosition >= 0) {
            notifyItemChanged(previousPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * 更新锻炼列表
     */
    public final void updateItems(List<? extends WorkoutListItem> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // Copies into the adapter's own list, so later changes to newItems do not affect it. A
        // full notify is needed because every row's title visibility depends on the whole list.
        // selectedPosition is not reset.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
        Logger.logError("TodaysWorkoutAdapter: 更新数据，当前项数=" + items.size(), StringDecoder.decode("", ""));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Every item must be a PlanWorkoutItem. The cast in the next statement throws
        // ClassCastException for any other subtype.
        WorkoutListItem item = (WorkoutListItem)items.get(position);
        Intrinsics.checkNotNull(item, StringDecoder.decode("", ""));
        boolean isSelected = position == selectedPosition;
        ((ViewHolder)holder).bind((WorkoutListItem.PlanWorkoutItem)item, isSelected);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // viewType is ignored, and every row uses the item_workout_home card.
        ScalingCardBinding inflated = (ScalingCardBinding)DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_workout_home, parent, false);
        Intrinsics.checkNotNull(inflated);
        ScalingCardBinding binding = (ScalingCardBinding)inflated;
        return (RecyclerView.ViewHolder)(new ViewHolder(binding));

    }

    /**
     * 构造函数
     */
    public TodaysWorkoutAdapter(Context context, OnItemClickListener itemClickListener,
            OnCompletionChangedListener completionListener, OnCompletionBlockedListener completionBlockedListener) {
        // Any of the three listeners may be null. Each use checks for null before calling.
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.completionListener = completionListener;
        this.completionBlockedListener = completionBlockedListener;
        this.items = new ArrayList<>();
        this.selectedPosition = -1;
    }

    private final Context context;
    /**
     * Created once and only changed in place by updateItems. ViewHolder reads it through the outer
     * instance.
     */
    private final List<WorkoutListItem> items;

    /**
     * 点击监听器
     */
    private final OnCompletionChangedListener completionListener;
    private final OnCompletionBlockedListener completionBlockedListener;
    private final OnItemClickListener itemClickListener;

    // 当前选中的位置
    private int selectedPosition;
}
