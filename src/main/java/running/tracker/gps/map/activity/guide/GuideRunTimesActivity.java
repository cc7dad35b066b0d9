/*
 * Shows an onboarding screen where the user picks how often they run from four options, saves the
 * choice and moves on to the height step. getLayoutView inflates the binding, and setupContent
 * then fills it. setupContent logs the show events, wires the back and skip header buttons, and
 * builds a list of four GoalItem rows whose selected flag comes from the run-times value already
 * stored in GoalRepository. A row tap reaches onRunTimeClicked through the adapter callback, which
 * logs, saves the index and opens the height screen. The clicked flag blocks repeat taps until
 * onResume clears it.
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

import app.databinding.GuideRunTimesBinding;
import app.lorlavel.Logger;
import app.function.Function1;
import app.goal.adapter.MainGoalPickerAdapter;
import app.util.DisplayUtils;
import app.util.NewAnalyticsHelper;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import app.base2.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import model.GoalItem;

import kotlin.Unit;

import app.goal.GoalRepository;

import running.tracker.gps.map.R;

public final class GuideRunTimesActivity extends BaseActivity {
    /**
     * Shared launcher; callers open this screen with STARTER.start(context) instead of building
     * the Intent themselves.
     */
    public static final Starter STARTER = new Starter(null);
    /**
     * Set in getLayoutView; every method that touches views checks it for null first and does
     * nothing without it.
     */
    private GuideRunTimesBinding binding;
    private MainGoalPickerAdapter adapter;
    /**
     * Guard against a second selection while the height screen is opening; set in
     * onRunTimeClicked, cleared in onResume.
     */
    private boolean clicked;

    /**
     * Maps a row index to its icon: 1, 2 and 3 get their own drawables, while 0 and any other
     * index fall back to the index-0 icon.
     */
    private final int getRunTimesIcon(int index) {
        int iconId = R.drawable.ic_79_run_times_0;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        iconId = R.drawable.ic_79_run_times_3;
                    }
                } else {
                    iconId = R.drawable.ic_79_run_times_2;
                }
            } else {
                iconId = R.drawable.ic_79_run_times_1;
            }
        }
        return iconId;
    }

    /**
     * Handles a row tap. The synchronized clicked check means only the first of several rapid taps
     * logs, saves and navigates; later taps return at once until onResume resets the flag, so
     * coming back from the height screen lets the user choose again.
     */
    private final synchronized void onRunTimeClicked(int index) {
        if (this.clicked) {
            return;
        }
        Logger.logInfo$default("GuideRunTimesActivity  clickIndex = " + index, null, 2, null);
        this.clicked = true;
        trackRunTimeClick(index);
        GoalRepository goalRepo = GoalRepository.INSTANCE;
        // The stored index is what setupContent reads back to preselect a row, so it must keep the
        // same 0 to 3 order as the list built there.
        goalRepo.saveRunTimes(index);
        openHeightGuide();
    }

    private final void openHeightGuide() {
        GuideHeightActivity.Companion.launch(this);
    }

    /**
     * Back arrow handler: closes this screen without saving a choice.
     */
    private static final Unit finishOnClick$lambda$2(GuideRunTimesActivity guideRunTimesActivity, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        guideRunTimesActivity.finish();
        return Unit.INSTANCE;
    }

    /**
     * Skip handler: logs the skip event and goes to the height step with nothing saved, so any
     * earlier stored value stays as it was.
     */
    private static final Unit onSkipClicked$lambda$3(GuideRunTimesActivity guideRunTimesActivity, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        NewAnalyticsHelper analyticsHelper = NewAnalyticsHelper.INSTANCE;
        analyticsHelper.logEvent(guideRunTimesActivity, "newuser", "click_frequency_skip");
        guideRunTimesActivity.openHeightGuide();
        return Unit.INSTANCE;
    }

    /**
     * Adapter callback: forwards the tapped position unchanged, so adapter positions double as
     * run-times indices.
     */
    private static final Unit onIndexSelected$lambda$4(GuideRunTimesActivity guideRunTimesActivity, int i) {
        guideRunTimesActivity.onRunTimeClicked(i);
        return Unit.INSTANCE;
    }

    /**
     * Builds the analytics event name from the index: 0 gives click_dont, 1 click_1, 2 click_3, 3
     * click_5, and anything else click_else. For example, a tap on the third row (index 2) logs
     * click_3.
     */
    private final void trackRunTimeClick(int index) {
        String str;
        if (index == 0) {
            str = "dont";
        } else if (index == 1) {
            str = "1";
        } else if (index == 2) {
            str = "3";
        } else {
            str = index == 3 ? "5" : "else";
        }
        NewAnalyticsHelper.INSTANCE.logEvent(this, "newuser", "click_" + str);
    }

    /**
     * On near-square screens, sets the subtitle's top margin to dp_10; only ConstraintLayout
     * params are changed, and nothing happens before binding is set.
     */
    private final void adjustTopMargin() {
        GuideRunTimesBinding guideRunTimesBinding = this.binding;
        if (guideRunTimesBinding != null && DisplayUtils.isNearSquare(this)) {
            View subtitleText = guideRunTimesBinding.subtitleText;
            ViewGroup.LayoutParams layoutParams = subtitleText.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams2 = null;
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            }
            ConstraintLayout.LayoutParams updatedParams = null;
            ConstraintLayout.LayoutParams lp = layoutParams2;
            if (lp != null) {
                lp.topMargin = (int) getResources().getDimension(R.dimen.dp_10);
                updatedParams = lp;
            }
            subtitleText.setLayoutParams(updatedParams);
        }
    }

    @Override
    public void setupContent() {
        // Nothing is set up if getLayoutView has not inflated the binding yet.
        GuideRunTimesBinding guideRunTimesBinding = this.binding;
        if (guideRunTimesBinding != null) {
            NewAnalyticsHelper analyticsHelper = NewAnalyticsHelper.INSTANCE;
            analyticsHelper.logEvent(this, "newuser", "show_frequency");
            NewAnalyticsHelper.sendCoreEvent(this, "Frequency");
            AppCompatImageView ivBack = guideRunTimesBinding.headerBinding.iconImage;
            Intrinsics.checkNotNullExpressionValue(ivBack, "ivBack");
            final GuideRunTimesActivity guideRunTimesActivity = this;
            Function1 function1 = new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return GuideRunTimesActivity.finishOnClick$lambda$2(guideRunTimesActivity, (View) obj);
                }
            };
            boolean z = true;
            ViewUtils.setDebouncedClickListener$default(ivBack, 0, function1, 1, null);
            // The header's label view is made visible (0) and serves as the Skip button below.
            guideRunTimesBinding.headerBinding.labelText.setVisibility(0);
            AppCompatTextView tvSkip = guideRunTimesBinding.headerBinding.labelText;
            Intrinsics.checkNotNullExpressionValue(tvSkip, "tvSkip");
            final GuideRunTimesActivity guideRunTimesActivity2 = this;
            Function1 function12 = new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return GuideRunTimesActivity.onSkipClicked$lambda$3(guideRunTimesActivity2, (View) obj);
                }
            };
            ViewUtils.setDebouncedClickListener$default(tvSkip, 0, function12, 1, null);
            // Both header progress segments get the selected shape.
            guideRunTimesBinding.headerBinding.topView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            guideRunTimesBinding.headerBinding.bottomView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            final GuideRunTimesActivity guideRunTimesActivity3 = this;
            Function1 onItemClick = new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return GuideRunTimesActivity.onIndexSelected$lambda$4(guideRunTimesActivity3, ((Integer) obj).intValue());
                }
            };
            // The adapter reports taps through onItemClick, which ends in onRunTimeClicked.
            MainGoalPickerAdapter mainGoalPickerAdapter = new MainGoalPickerAdapter(onItemClick);
            this.adapter = mainGoalPickerAdapter;
            // Adds a dp_12 gap below every row of the list.
            guideRunTimesBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    Intrinsics.checkNotNullParameter(outRect, StringDecoder.decode("", ""));
                    Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
                    Intrinsics.checkNotNullParameter(parent, StringDecoder.decode("", ""));
                    Intrinsics.checkNotNullParameter(state, StringDecoder.decode("", ""));
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = (int) GuideRunTimesActivity.this.getResources().getDimension(R.dimen.dp_12);
                }
            });
            guideRunTimesBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            guideRunTimesBinding.recyclerView.setAdapter(this.adapter);
            List<GoalItem> selectionList = new ArrayList<>();
            GoalRepository goalRepo = GoalRepository.INSTANCE;
            // Null when nothing has been saved yet; then every row starts unselected.
            Integer runTimes = goalRepo.getRunTimes();
            // Rows are added in index order 0 to 3, each with an icon, a label and a selected flag
            // that is true only for the stored index; for example, a stored 2 marks just the
            // three_times_week row.
            selectionList.add(new GoalItem(getRunTimesIcon(0), R.string.dont_run_before, runTimes != null && runTimes.intValue() == 0));
            selectionList.add(new GoalItem(getRunTimesIcon(1), R.string.one_time_week, runTimes != null && runTimes.intValue() == 1));
            selectionList.add(new GoalItem(getRunTimesIcon(2), R.string.three_times_week, runTimes != null && runTimes.intValue() == 2));
            int runTimes2 = R.string.five_times_week;
            // z was set true above and is cleared unless the stored value is 3, so the fourth row
            // follows the same selection rule as the first three.
            if (runTimes == null || runTimes.intValue() != 3) {
                z = false;
            }
            selectionList.add(new GoalItem(getRunTimesIcon(3), runTimes2, z));
            MainGoalPickerAdapter mainGoalPickerAdapter2 = this.adapter;
            if (mainGoalPickerAdapter2 != null) {
                mainGoalPickerAdapter2.setGoals(selectionList);
            }
            // Margin adjustments run last, once the list content is in place.
            adjustTopMargin();
            View bottomDivider = guideRunTimesBinding.bottomDivider;
            Intrinsics.checkNotNullExpressionValue(bottomDivider, "");
            ViewUtils.adjustMarginNearBottom(bottomDivider);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logInfo$default("GuideRunTimesActivity + onPause", null, 2, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo$default("GuideRunTimesActivity + onResume", null, 2, null);
        // Re-arms row taps on return to this screen, for example after pressing back on the height
        // step.
        if (this.clicked) {
            this.clicked = false;
        }
    }

    @Override
    public View getLayoutView() {
        // Keeps the inflated binding so setupContent can reach the views, and returns its root
        // view.
        GuideRunTimesBinding guideRunTimesBinding = GuideRunTimesBinding.inflate(getLayoutInflater());
        this.binding = guideRunTimesBinding;
        return guideRunTimesBinding != null ? guideRunTimesBinding.getRoot() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_run_times;
    }

    public static final class Starter {
        public Starter(DefaultConstructorMarker x0) {
            this();
        }

        private Starter() {
        }

        /**
         * Opens this screen from any Context through an explicit Intent.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, GuideRunTimesActivity.class));
        }
    }
}
