/*
 * A guide step that lists six goals, stores the one the user taps and opens the run-times step.
 * setupContent logs entry events, wires the back and next buttons, and builds a
 * MainGoalPickerAdapter whose item callback leads to onGoalClicked. It fills the adapter with
 * goals marked as checked when their index matches GoalRepository's saved index. clickHandled is
 * the shared guard: onGoalClicked sets it so only the first tap is acted on, and onResume clears
 * it so the user can choose again after coming back from the next step.
 */
package running.tracker.gps.map.activity.guide;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils;
import app.util.ViewUtils;
import app.util.NewAnalyticsHelper;

import app.util2.StringDecoder;

import app.base2.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import model.GoalItem;

import app.lorlavel.Logger;

import app.databinding.GuideMainGoalBinding;

import app.goal.adapter.MainGoalPickerAdapter;

import app.function.Function1;

import kotlin.Unit;

import app.goal.GoalRepository;

import running.tracker.gps.map.R;

public final class GuideMainGoalActivity extends BaseActivity {

    /**
     * Single launcher instance that callers use to start this screen.
     */
    public static final Launcher Companion = new GuideMainGoalActivity.Launcher(null);
    /**
     * Null until getLayoutView inflates it, and setupContent does nothing while it is null.
     */
    private GuideMainGoalBinding binding;
    /**
     * Created in setupContent and fed the goal list there.
     */
    private MainGoalPickerAdapter adapter;
    /**
     * True from the first goal tap until the next onResume. While it is true, further taps are
     * ignored.
     */
    private boolean clickHandled;

    /**
     * Maps a list position to its icon. Position 0, and any index outside 1–5, falls back to the
     * lose icon. setupContent only passes 0–5.
     */
    private final int getGoalIcon(int index) {
        int iconRes = R.drawable.ic_79_guide_goal_lose;
        switch (index) {
            case 1:
                iconRes = R.drawable.ic_79_guide_goal_5k;
                break;
            case 2:
                iconRes = R.drawable.ic_79_guide_goal_5k_improvement;
                break;
            case 3:
                iconRes = R.drawable.ic_79_guide_goal_10k;
                break;
            case 4:
                iconRes = R.drawable.ic_79_guide_goal_fit;
                break;
            case 5:
                iconRes = R.drawable.ic_79_guide_goal_performance;
        }
        
        return iconRes;
    }

    /**
     * The synchronized modifier plus the clickHandled check let only one tap through until
     * onResume resets the flag. This prevents duplicate events, saves and launches of the next
     * step.
     */
    private final synchronized void onGoalClicked(int clickIndex) {
        if (clickHandled) {
            return;
        }
        
        Logger.logDebug$default("GuideMainGoalActivity + clickIndex = " + clickIndex, null, 2, null);
        // The flag is set before tracking, saving and navigating, so a tap that arrives during
        // these steps stops at the guard.
        clickHandled = true;
        this.trackGoalClick(clickIndex);
        // The index is stored before the next step opens. This is what setupContent reads back to
        // pre-check an item when the screen is rebuilt.
        GoalRepository.INSTANCE.saveSelectedIndex(clickIndex);
        this.openRunTimes();
    }

    /**
     * Opens the run-times step without finishing this activity, so back navigation returns here.
     */
    private final void openRunTimes() {
        GuideRunTimesActivity.STARTER.start(this);
    }

    private static Unit onBackClick(GuideMainGoalActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        activity.finish();
        return Unit.INSTANCE;
    }

    /**
     * Next button handler: logs an event and moves on without storing a goal. Any previously saved
     * index is left unchanged.
     */
    private static Unit onNextClick(GuideMainGoalActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        NewAnalyticsHelper.INSTANCE.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        );
        activity.openRunTimes();
        return Unit.INSTANCE;
    }

    /**
     * Adapter callback bridge that passes the tapped position to onGoalClicked and returns Unit
     * for the Kotlin-style function type.
     */
    private static Unit onGoalItemClick(GuideMainGoalActivity activity, int it) {
        activity.onGoalClicked(it);
        return Unit.INSTANCE;
    }

    /**
     * Logs the chosen goal. Positions 0–5 each have their own name, and any other index uses the
     * default one. The logged value is that name with a "click_" prefix.
     */
    private final void trackGoalClick(int index) {
        String goalName;
        switch (index) {
            case 0:
                goalName = StringDecoder.decode("", "");
                break;
            case 1:
                goalName = StringDecoder.decode("", "");
                break;
            case 2:
                goalName = StringDecoder.decode("", "");
                break;
            case 3:
                goalName = StringDecoder.decode("", "");
                break;
            case 4:
                goalName = StringDecoder.decode("", "");
                break;
            case 5:
                goalName = StringDecoder.decode("", "");
                break;
            default:
                goalName = StringDecoder.decode("", "");
        }

        NewAnalyticsHelper.INSTANCE.logEvent(
            this,
            StringDecoder.decode("", ""),
            "click_" + goalName
        );
    }

    // Tightens the top margin on near-square screens
    private final void adjustTopMargin() {
        GuideMainGoalBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        View titleView = binding.tvGoalTitle;
        // On other screens the layout's own top margin is kept.
        if (DisplayUtils.isNearSquare(this)) {
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            ConstraintLayout.LayoutParams constraintParams;
            if (params instanceof ConstraintLayout.LayoutParams) {
                constraintParams = (ConstraintLayout.LayoutParams) params;
            } else {
                constraintParams = null;
            }

            if (constraintParams != null) {
                constraintParams.topMargin = (int) this.getResources()
                    .getDimension(R.dimen.dp_10);
            }
            titleView.setLayoutParams(constraintParams);
        }
    }

    /**
     * Builds the screen once the binding exists: entry analytics, debounced back and next buttons,
     * the progress bar segment, the goal list with spacing and adapter, the pre-checked saved
     * goal, and finally the near-square margin tweak.
     */
    @Override
    public void setupContent() {
        GuideMainGoalBinding binding = this.binding;
        if (binding != null) {
            NewAnalyticsHelper.INSTANCE.logEvent(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            );
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            AppCompatImageView backButton = binding.actionButton.iconImage;
            Intrinsics.checkNotNullExpressionValue(backButton, StringDecoder.decode("", ""));
            GuideMainGoalActivity activity = this;
            ViewUtils.setDebouncedClickListener$default(
                backButton,
                0,
                (Function1<View, Unit>) ((View it) -> onBackClick(activity, it)),
                1,
                null
            );
            binding.actionButton.labelText.setVisibility(0);
            AppCompatTextView nextButton = binding.actionButton.labelText;
            Intrinsics.checkNotNullExpressionValue(nextButton, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(
                nextButton,
                0,
                (Function1<View, Unit>) ((View it) -> onNextClick(activity, it)),
                1,
                null
            );
            binding.actionButton.topView.setBackground(
                ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected)
            );
            // The adapter is created with the tap callback before it is attached to the list
            // below, so every row it binds reports to onGoalClicked.
            this.adapter = new MainGoalPickerAdapter((Function1<? super Integer, Unit>) ((clickIndex) -> onGoalItemClick(activity, clickIndex)));
            RecyclerView goalList = binding.rvGoalList;
            // Adds a dp_12 bottom gap under every row, the last one included.
            goalList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    Intrinsics.checkNotNullParameter(outRect, StringDecoder.decode("", ""));
                    Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
                    Intrinsics.checkNotNullParameter(parent, StringDecoder.decode("", ""));
                    Intrinsics.checkNotNullParameter(state, StringDecoder.decode("", ""));
                    // The super call sets up the rect first, and only the bottom offset is then
                    // overwritten.
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = (int) GuideMainGoalActivity.this.getResources()
                        .getDimension(R.dimen.dp_12);
                }
            });
            goalList.setLayoutManager(new LinearLayoutManager(this));
            goalList.setAdapter(this.adapter);
            // Builds six items whose positions 0–5 match getGoalIcon and trackGoalClick. An item
            // is checked only when the saved index equals its position. For example, a saved 3
            // checks only the fourth item, and a null saved index checks none.
            List<GoalItem> goals = new ArrayList<>();
            Integer savedIndex = GoalRepository.INSTANCE.getSelectedIndex();
            goals.add(new GoalItem(this.getGoalIcon(0), 2131821248, savedIndex != null && savedIndex == 0));
            goals.add(new GoalItem(this.getGoalIcon(1), 2131821596, savedIndex != null && savedIndex == 1));
            goals.add(new GoalItem(this.getGoalIcon(2), 2131821269, savedIndex != null && savedIndex == 2));
            goals.add(new GoalItem(this.getGoalIcon(3), 2131821270, savedIndex != null && savedIndex == 3));
            goals.add(new GoalItem(this.getGoalIcon(4), 2131821186, savedIndex != null && savedIndex == 4));
            goals.add(new GoalItem(this.getGoalIcon(5), 2131821172, savedIndex != null && savedIndex == 5));
            // The goals are handed over after the adapter is attached to the list.
            MainGoalPickerAdapter goalAdapter = this.adapter;
            if (goalAdapter != null) {
                goalAdapter.setGoals(goals);
            }
            adjustTopMargin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug$default(StringDecoder.decode("", ""), null, 2, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug$default(StringDecoder.decode("", ""), null, 2, null);
        // Clears the tap guard so that after returning from the run-times step a goal can be
        // picked again.
        if (clickHandled) {
            clickHandled = false;
        }
    }

    @Override
    public View getLayoutView() {
        // Inflates and keeps the binding that setupContent depends on.
        this.binding = GuideMainGoalBinding.inflate(this.getLayoutInflater());
        GuideMainGoalBinding inflated = this.binding;
        return inflated != null ? inflated.getRoot() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_main_goal;
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Starts this screen as a new activity from any Context.
         */
        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(
                new Intent(context, GuideMainGoalActivity.class)
            );
        }

        /**
         * Kotlin-style synthetic constructor. It ignores the marker and delegates to the private
         * one.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
