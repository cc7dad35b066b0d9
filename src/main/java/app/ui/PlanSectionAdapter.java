/*
 * Shows an outer list of plan sections, each holding its own horizontal list of workout plan
 * cards. setSections wraps each NewScrollPlanSection in a PlanListItem.Section. Each section
 * holder sets its title and hands the plans and the title resource id to its nested
 * PlanItemAdapter through setData. The nested adapter picks one of three card holders from that
 * id, so every card in a section shares one layout. Letter spacing comes from the app locale. A
 * card click sends analytics events when the plan level has a share label. It then opens either
 * the week detail screen or, for extended levels in two of the holders, the first day's detail
 * screen.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemScrollPlanSectionBinding;
import app.databinding.ScrollPlanStretchingBinding;
import app.databinding.StandardScrollPlanItemBinding;
import app.databinding.TreadmillPlanItemBinding;
import app.lorlavel.Logger;
import app.function.Function1;
import app.history.LevelConfig;
import app.share.ShareText;
import app.util.NewAnalyticsHelper;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import settings.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import plan.PlanDay;
import plan.WorkoutPlanVo;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.PlanDayDetailActivity;
import running.tracker.gps.map.activity.PlanWeekDetailActivity;

public final class PlanSectionAdapter extends RecyclerView.Adapter<PlanSectionAdapter.PlanSectionViewHolder> {

    /**
     * Starts as an empty list, so nothing is shown until setSections runs.
     */
    private List<? extends PlanListItem> items = CollectionsKt.emptyList();

    /**
     * Each section row builds one nested PlanItemAdapter in its constructor and reuses it for
     * every section bound to the row; bind only swaps the adapter's data.
     */
    public static final class PlanSectionViewHolder extends RecyclerView.ViewHolder {
        private final ItemScrollPlanSectionBinding binding;
        private final PlanItemAdapter adapter;

        public PlanSectionViewHolder(ItemScrollPlanSectionBinding sectionBinding) {
            super(sectionBinding.getRoot());
            this.binding = sectionBinding;
            this.adapter = new PlanItemAdapter();
            // Orientation 0 is horizontal and reverseLayout is false, so cards scroll sideways
            // from left to right.
            sectionBinding.sectionList.setLayoutManager(new LinearLayoutManager(sectionBinding.getRoot().getContext(), 0, false));
            sectionBinding.sectionList.setAdapter(this.adapter);
            // The decoration is added once per holder here. Adding it in bind would stack another
            // set of offsets on each rebind.
            this.binding.sectionList.addItemDecoration(new SectionSpacingDecoration());
        }

        public static final class SectionSpacingDecoration extends RecyclerView.ItemDecoration {
            SectionSpacingDecoration() {
            }

            // Wider gap before the first and after the last card, narrower gap between cards
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                // getDimension returns pixels as a float, and the int cast drops the fraction.
                int dimension = (int) view.getContext().getResources().getDimension(R.dimen.dp_20);
                int dimension2 = (int) view.getContext().getResources().getDimension(R.dimen.dp_12);
                if (childAdapterPosition == 0) {
                    rect.left = dimension;
                } else {
                    rect.left = dimension2;
                }
                // With three cards the offsets are: card 0 gets left dp_20 and right 0, card 1
                // gets left dp_12 and right 0, and card 2 gets left dp_12 and right dp_20. A
                // single card gets dp_20 on both sides.
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if ((adapter != null ? adapter.getItemCount() : 0) - 1 == childAdapterPosition) {
                    rect.right = dimension;
                } else {
                    rect.right = 0;
                }
            }
        }

        public final void bind(PlanListItem.Section section) {
            this.binding.titleText.setText(section.getTitleResId());
            PlanItemAdapter planItemAdapter = this.adapter;
            Context context = this.binding.getRoot().getContext();
            // The section's title resource id doubles as layoutMode in the nested adapter and so
            // decides the card type.
            planItemAdapter.setData(context, section.getPlans(), section.getTitleResId());
        }
    }

    /**
     * Horizontal adapter for one section's plans. All items share one view type, taken from
     * layoutMode, and the spacing flag is refreshed on every setData.
     */
    public static final class PlanItemAdapter extends RecyclerView.Adapter<PlanItemAdapter.PlanItemViewHolder> {
        private boolean isChineseLanguage;
        /**
         * Holds the title resource id passed to setData, not a view type; getItemViewType maps it
         * to one.
         */
        private int layoutMode;
        private List<WorkoutPlanVo> plans = CollectionsKt.emptyList();

        // The section's title resource decides which card layout is used
        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemViewType(int position) {
            // One id maps to type 1, another to type 2, and every other value, including the
            // initial 0, maps to type 3. onCreateViewHolder turns 1 into DayPlanViewHolder, 2 into
            // StretchPlanViewHolder and 3 into WeekPlanViewHolder.
            int i = this.layoutMode;
            if (i == 2131821507) {
                return 1;
            }
            return i != 2131821814 ? 3 : 2;
        }

        public final float getLetterSpacing() {
            // Locales flagged in setData get a slightly wider letter spacing on plan names; all
            // others use none.
            if (this.isChineseLanguage) {
                return 0.05f;
            }
            return 0.0f;
        }

        /**
         * Lets onBindViewHolder treat the three card layouts alike: each subclass receives the
         * plan and the letter spacing to apply.
         */
        public abstract static class PlanItemViewHolder extends RecyclerView.ViewHolder {
            public PlanItemViewHolder(View view) {
                super(view);
            }

            public abstract void bind(WorkoutPlanVo workoutPlanVo, float f);
        }

        /**
         * Used for view type 3; shows the plan cover, name, duration and number of plan days.
         */
        public static final class WeekPlanViewHolder extends PlanItemViewHolder {
            private final StandardScrollPlanItemBinding binding;

            public WeekPlanViewHolder(StandardScrollPlanItemBinding standardScrollPlanItemBinding) {
                super(standardScrollPlanItemBinding.getRoot());
                this.binding = standardScrollPlanItemBinding;
            }

            private static final Unit bind$handleClick(WorkoutPlanVo workoutPlanVo, Context context, View view) {
                String label = ShareText.labelFor(workoutPlanVo.getLevel());
                // Analytics events go out only when the level has a non-empty share label.
                // Navigation to the week detail screen happens in either case.
                if (label.length() > 0) {
                    NewAnalyticsHelper.sendPlanPageEvent(context, "click_plan_" + label, true);
                    NewAnalyticsHelper.sendPlanPageEvent(context, StringDecoder.decode("", ""), true);
                    NewAnalyticsHelper.sendPlanPageEvent(context, StringDecoder.decode("", ""), true);
                }
                PlanWeekDetailActivity.starter.start(context, workoutPlanVo, StringDecoder.decode("", ""));
                return Unit.INSTANCE;
            }

            @Override // app.ui.PlanSectionAdapter.PlanItemAdapter.PlanItemViewHolder
            public void bind(WorkoutPlanVo workoutPlanVo, float f) {
                Context context = this.binding.getRoot().getContext();
                this.binding.tvTitle.setText(context.getString(workoutPlanVo.getNameId()));
                this.binding.tvTitle.setLetterSpacing(f);
                this.binding.ivImage.setImageResource(workoutPlanVo.getCoverImageId());
                int level = workoutPlanVo.getLevel();
                // The action label shows only for levels 11 and 12. It is hidden explicitly for
                // other levels because a recycled holder may still show it from an earlier plan.
                if (level == 11 || level == 12) {
                    this.binding.tvAction.setVisibility(0);
                } else {
                    this.binding.tvAction.setVisibility(8);
                }
                TextView textView = this.binding.tvSubtitle;
                textView.setText(workoutPlanVo.getDurationText(context));
                TextView textView2 = this.binding.tvValue;
                List<PlanDay> planItems = workoutPlanVo.getPlan();
                // The day count is the size of the plan list, turned into a string. If getPlan
                // returns null, null is passed as the format argument.
                textView2.setText(context.getString(2131822005,
                        planItems != null ? Integer.valueOf(planItems.size()).toString() : null));
                View root = this.binding.getRoot();
                // The listener is set again on every bind and captures this plan, so a recycled
                // card opens the plan it currently shows.
                ViewUtils.setDebouncedClickListener$default(root, 0, (Function1<View, Unit>) clicked -> bind$handleClick(workoutPlanVo, context, clicked), 1, null);
            }
        }

        /**
         * Used for view type 1. It picks one of two fixed cover images from the level instead of
         * the plan's own cover image.
         */
        public static final class DayPlanViewHolder extends PlanItemViewHolder {
            private final ScrollPlanStretchingBinding binding;

            public DayPlanViewHolder(ScrollPlanStretchingBinding scrollPlanStretchingBinding) {
                super(scrollPlanStretchingBinding.getRoot());
                this.binding = scrollPlanStretchingBinding;
            }

            private static final Unit bind$handleClick(WorkoutPlanVo workoutPlanVo, Context context, View view) {
                String label = ShareText.labelFor(workoutPlanVo.getLevel());
                if (label.length() > 0) {
                    NewAnalyticsHelper.sendPlanPageEvent(context, "click_plan_" + label, true);
                    NewAnalyticsHelper.sendPlanPageEvent(context, StringDecoder.decode("", ""), true);
                    NewAnalyticsHelper.sendPlanPageEvent(context, StringDecoder.decode("", ""), true);
                }
                // Extended levels skip the week screen and open the detail of the first PlanDay
                // directly. All other levels open the week detail screen.
                if (LevelConfig.isExtended(workoutPlanVo.getLevel())) {
                    List<PlanDay> planItems = workoutPlanVo.getPlan();
                    // If the plan list or its first entry is null, the click sends only the
                    // analytics events and opens nothing.
                    if (planItems != null) {
                        PlanDay planDay = planItems.get(0);
                        if (planDay != null) {
                            PlanDayDetailActivity.Companion.start(context, planDay, StringDecoder.decode("", ""), true);
                        } else {
                            return Unit.INSTANCE;
                        }
                    } else {
                        return Unit.INSTANCE;
                    }
                } else {
                    PlanWeekDetailActivity.starter.start(context, workoutPlanVo, StringDecoder.decode("", ""));
                }
                return Unit.INSTANCE;
            }

            @Override // app.ui.PlanSectionAdapter.PlanItemAdapter.PlanItemViewHolder
            public void bind(WorkoutPlanVo workoutPlanVo, float f) {
                Context context = this.binding.getRoot().getContext();
                // Level 21 gets the pre-run cover, and every other level gets the post-run cover.
                if (workoutPlanVo.getLevel() == 21) {
                    this.binding.iconView.setImageResource(R.drawable.ic_cover_plan_stretch_prerun);
                } else {
                    this.binding.iconView.setImageResource(R.drawable.ic_cover_plan_stretch_postrun);
                }
                this.binding.titleText.setText(context.getString(workoutPlanVo.getNameId()));
                this.binding.titleText.setLetterSpacing(f);
                this.binding.subtitleText.setText(workoutPlanVo.getTimeInfo());
                View root = this.binding.getRoot();
                ViewUtils.setDebouncedClickListener$default(root, 0, (Function1<View, Unit>) clicked -> bind$handleClick(workoutPlanVo, context, clicked), 1, null);
            }
        }

        /**
         * Used for view type 2. It inflates the treadmill item layout, sets its subtitle to a
         * fixed width scaled to the screen, and lets the card wrap around it.
         */
        public static final class StretchPlanViewHolder extends PlanItemViewHolder {
            private final TreadmillPlanItemBinding binding;
            private float itemWidth;

            public StretchPlanViewHolder(TreadmillPlanItemBinding treadmillPlanItemBinding) {
                super(treadmillPlanItemBinding.getRoot());
                this.binding = treadmillPlanItemBinding;
                // Width scales with the screen: 148 of a 375-wide design
                this.itemWidth = (((float) treadmillPlanItemBinding.getRoot().getContext().getResources().getDisplayMetrics().widthPixels) * 148.0f) / 375.0f;
                // For example, on a 1080 px wide screen the width is 1080 × 148 / 375 = 426.24,
                // stored as 426 px in the layout params.
                TextView textView = treadmillPlanItemBinding.subtitleText;
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = (int) this.itemWidth;
                treadmillPlanItemBinding.subtitleText.setLayoutParams(layoutParams);
                textView.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = treadmillPlanItemBinding.cardView.getLayoutParams();
                // The card's width changes to wrap content (-2) only when its params are margin
                // params. That way the card follows the fixed subtitle width.
                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
                if (marginLayoutParams != null) {
                    marginLayoutParams.width = -2;
                    treadmillPlanItemBinding.cardView.setLayoutParams(marginLayoutParams);
                }
            }

            private static final Unit bind$handleClick(WorkoutPlanVo workoutPlanVo, Context context, View view) {
                String label = ShareText.labelFor(workoutPlanVo.getLevel());
                if (label.length() > 0) {
                    NewAnalyticsHelper.sendPlanPageEvent(context, "click_plan_" + label, true);
                    NewAnalyticsHelper.sendPlanPageEvent(context, StringDecoder.decode("", ""), true);
                    NewAnalyticsHelper.sendPlanPageEvent(context, StringDecoder.decode("", ""), true);
                }
                // Same routing as DayPlanViewHolder: extended levels open the first day, others
                // open the week detail.
                if (LevelConfig.isExtended(workoutPlanVo.getLevel())) {
                    List<PlanDay> planItems = workoutPlanVo.getPlan();
                    if (planItems != null) {
                        PlanDay planDay = planItems.get(0);
                        if (planDay != null) {
                            PlanDayDetailActivity.Companion.start(context, planDay, StringDecoder.decode("", ""), true);
                        } else {
                            return Unit.INSTANCE;
                        }
                    } else {
                        return Unit.INSTANCE;
                    }
                } else {
                    PlanWeekDetailActivity.starter.start(context, workoutPlanVo, StringDecoder.decode("", ""));
                }
                return Unit.INSTANCE;
            }

            @Override // app.ui.PlanSectionAdapter.PlanItemAdapter.PlanItemViewHolder
            public void bind(WorkoutPlanVo workoutPlanVo, float f) {
                Context context = this.binding.getRoot().getContext();
                // The included item is hidden and the title shown on every bind. Compared with the
                // day card, the title here carries the time info and the subtitle carries the plan
                // name.
                this.binding.includedItem.getRoot().setVisibility(8);
                this.binding.titleText.setVisibility(0);
                this.binding.titleText.setText(workoutPlanVo.getTimeInfo());
                this.binding.subtitleText.setText(context.getString(workoutPlanVo.getNameId()));
                this.binding.subtitleText.setLetterSpacing(f);
                this.binding.iconImage.setImageResource(workoutPlanVo.getCoverImageId());
                // The divider takes the plan's main color, so the color changes per card.
                this.binding.dividerView.setBackgroundColor(workoutPlanVo.getMainColor());
                View root = this.binding.getRoot();
                ViewUtils.setDebouncedClickListener$default(root, 0, (Function1<View, Unit>) clicked -> bind$handleClick(workoutPlanVo, context, clicked), 1, null);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(PlanItemViewHolder planItemViewHolder, int i) {
            // The spacing is worked out on each bind from the flag stored by the latest setData.
            planItemViewHolder.bind(this.plans.get(i), getLetterSpacing());
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public PlanItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            // 1 becomes DayPlanViewHolder, 2 becomes StretchPlanViewHolder, and any other type
            // becomes WeekPlanViewHolder.
            return i != 1 ? i != 2 ? new WeekPlanViewHolder(StandardScrollPlanItemBinding.inflate(from, viewGroup, false)) : new StretchPlanViewHolder(TreadmillPlanItemBinding.inflate(from, viewGroup, false)) : new DayPlanViewHolder(ScrollPlanStretchingBinding.inflate(from, viewGroup, false));
        }

        /**
         * Replaces the plans by reference, records the layout id, recomputes the language flag,
         * then rebinds everything. A full refresh is needed because the view type may change along
         * with the data.
         */
        public final void setData(Context context, List<WorkoutPlanVo> list, int i) {
            this.plans = list;
            this.layoutMode = i;
            Locale currentLocale = AppSettings.INSTANCE.getLocale();
            String locale = currentLocale.toString();
            // The check is a case-sensitive prefix match on Locale.toString(), which has the
            // language code first.
            this.isChineseLanguage = StringsKt.startsWith(locale, StringDecoder.decode("", ""), false);
            // The log line reports only the country part of the locale, not the full string that
            // was matched.
            Logger.logError(StringDecoder.decode("", ""),
                    "setData: isChineseLanguage=" + this.isChineseLanguage + ", locale=" + currentLocale.getCountry());
            // A full refresh recreates or rebinds every card, so getItemViewType is asked again
            // with the new layoutMode.
            notifyDataSetChanged();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.plans.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    public final PlanListItem getItem(int i) {
        if (i < 0 || i >= this.items.size()) {
            return null;
        }
        return this.items.get(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(PlanSectionViewHolder planSectionViewHolder, int i) {
        PlanListItem planListItem = this.items.get(i);
        // setSections puts only Section entries in items, so this cast holds for lists built
        // there.
        planSectionViewHolder.bind((PlanListItem.Section) planListItem);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public PlanSectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemScrollPlanSectionBinding inflate = ItemScrollPlanSectionBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new PlanSectionViewHolder(inflate);
    }

    /**
     * Builds a new list rather than editing the old one, then refreshes the whole outer list.
     */
    public final void setSections(List<NewScrollPlanSection> list) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (NewScrollPlanSection newScrollPlanSection : list) {
            // i is the section's position in the input list, starting at 0, stored alongside its
            // title id and plans.
            arrayList.add(new PlanListItem.Section(i, newScrollPlanSection.getCategory().getTitleResId(), newScrollPlanSection.getItems()));
            i++;
        }
        this.items = arrayList;
        notifyDataSetChanged();
    }
}
