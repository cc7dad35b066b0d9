/*
 * Draws a horizontal bar chart of one bar per day, with each column one seventh of the view's
 * width and each bar scaled against the largest value in the list. setData copies the list on the
 * UI thread, computes the column width and every bar height into heights, and then refreshes the
 * adapter. bindHolder reads items and heights by position and styles each column by its place
 * relative to selectedIndex.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.R;
import running.tracker.gps.map.utils.DensityUtils;

import unnamed.GoalWeekData;

public class GoalWeekRecyclerView extends RecyclerView {
    /**
     * Holds the days shown. It is refilled in place by setData, so the adapter's item count always
     * follows this list.
     */
    private List<GoalWeekData.DayStat> items = new ArrayList<>();
    /**
     * Bar heights in pixels, keyed by the string of the position. Entries are overwritten but
     * never removed, and bindHolder only asks for positions below items.size().
     */
    private Map<String, Integer> heights = new HashMap<>();
    private GoalWeekAdapter adapter;
    /**
     * Starts at the dimension value and is replaced by a seventh of the view width once setData
     * runs.
     */
    private int itemWidth;
    /**
     * Columns before this position are drawn as past days, and columns after it have their bar
     * hidden.
     */
    private int selectedIndex;
    private float progressWidth;

    public GoalWeekRecyclerView(Context context) {
        super(context);
        init();
    }

    public GoalWeekRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoalWeekRecyclerView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        itemWidth = (int) getResources().getDimension(R.dimen.item_goal_week_width);
        progressWidth = getResources().getDimension(R.dimen.item_goal_week_progress_width);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        adapter = new GoalWeekAdapter();
        setAdapter(adapter);
    }

    /**
     * A null or empty list is ignored, so the previous chart stays on screen.
     */
    public void setData(final List<GoalWeekData.DayStat> list, final int selectedIndex) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Deferred with post so that the copy, the measurements and the refresh all run on the UI
        // thread, after any layout pass already queued, when getWidth can report the real width.
        post(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(list);
                GoalWeekRecyclerView.this.selectedIndex = selectedIndex;
                // For example, a width of 700px gives 100px per column, whatever the number of
                // items.
                itemWidth = (int) (getWidth() / 7f);
                // chart height minus the text area and the top and bottom margins
                int height = (int) (getResources().getDimension(R.dimen.goal_week_char_height) - getResources().getDimension(R.dimen.item_goal_week_text_height) - getResources().getDimension(R.dimen.item_goal_week_margin) * 2);
                // Starting at 0 means that negative values never become the maximum.
                float maxValue = 0f;
                for (GoalWeekData.DayStat dayStat : items) {
                    if (dayStat.value > maxValue) {
                        maxValue = dayStat.value;
                    }
                }
                for (int i = 0; i < items.size(); i++) {
                    GoalWeekData.DayStat dayStat = items.get(i);
                    // Bars scale against the largest value, e.g. max 10, value 5, height 200px
                    // gives 100px. If every value is 0, 0/0 is NaN and the cast yields 0, so all
                    // bars are hidden. Each day has its own entry, keyed by its position.
                    heights.put(String.valueOf(i), (int) (dayStat.value / maxValue * height));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class GoalWeekAdapter extends Adapter<RecyclerView.ViewHolder> {

        class GoalWeekViewHolder extends RecyclerView.ViewHolder {
            public View container;
            TextView label;
            View progressView;

            public GoalWeekViewHolder(View view) {
                super(view);
                container = view;
                label = (TextView) view.findViewById(R.id.tv_content);
                progressView = view.findViewById(R.id.progress);
            }
        }

        @Override
        public GoalWeekViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((GoalWeekViewHolder) viewHolder, position);
        }

        public GoalWeekViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goal_week, parent, false);
            GoalWeekViewHolder viewHolder = new GoalWeekViewHolder(view);
            return viewHolder;
        }

        /**
         * Reads heights with the same position key that setData wrote.
         */
        public void bindHolder(GoalWeekViewHolder holder, int position) {
            GoalWeekData.DayStat dayStat = items.get(position);
            // Every position in items was given a height by the same setData pass.
            int progressHeight = heights.get(String.valueOf(position));
            // A height of -1 is MATCH_PARENT, so each column fills the chart height at the
            // computed width.
            holder.container.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, -1));
            if (!TextUtils.isEmpty(dayStat.label)) {
                // Longer labels get smaller text: one character is 12, two characters are 8, and
                // three or more are 6.
                if (dayStat.label.length() <= 1) {
                    holder.label.setTextSize(12);
                } else if (dayStat.label.length() <= 2) {
                    holder.label.setTextSize(8);
                } else {
                    holder.label.setTextSize(6);
                }
                holder.label.setText(dayStat.label);
            } else {
                holder.label.setTextSize(12);
                holder.label.setText("");
            }
            holder.label.setText(dayStat.label);
            // The bar is sized from progressWidth and its computed height. It sits 5dp above the
            // label and is centred in the column by constraints to both parent edges.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) progressWidth, progressHeight);
            layoutParams.bottomToTop = R.id.tv_content;
            layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 5);
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            holder.progressView.setLayoutParams(layoutParams);
            // The selected day has a solid blue label and the selected background. Earlier days
            // have a faded blue label and the normal background. Later days have a grey label and
            // no bar.
            if (position == selectedIndex) {
                holder.label.setTextColor(0xff0076ff);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setBackgroundResource(R.drawable.item_goal_week_bg_select);
            } else if (position < selectedIndex) {
                holder.label.setTextColor(0x660076ff);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setBackgroundResource(R.drawable.item_goal_week_bg);
            } else {
                holder.label.setTextColor(0xff979797);
                holder.progressView.setVisibility(GONE);
            }
            // Checked last so that a zero height hides the bar even on the selected or an earlier
            // day.
            if (progressHeight <= 0) {
                holder.progressView.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
