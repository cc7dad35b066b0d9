/*
 * Onboarding screen for choosing a gender before GuideMainGoalActivity. setupContent logs entry
 * events, wires the back and skip buttons, styles the two option cards from the value held in
 * GoalRepository and binds each card to its handler. A card tap saves 1 or 0 to GoalRepository,
 * restyles the cards and opens the next screen at once; skip leaves the stored value untouched.
 * showNoSelection and updateGenderSelection work on the same two groups of views and differ only
 * in which group carries the selected style.
 */
package running.tracker.gps.map.activity.guide;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.databinding.ActivityGuideGenderBinding;
import app.function.Function1;
import app.util.DisplayUtils;
import app.util.NewAnalyticsHelper;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import app.base2.BaseActivity;

import kotlin.Unit;

import app.goal.GoalRepository;

import running.tracker.gps.map.R;

public final class GuideGenderActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Set by getLayoutView; every method here skips its view work while it is null, so
     * setupContent does nothing without it.
     */
    private ActivityGuideGenderBinding binding;

    /**
     * Shared exit for skip and both card taps; it starts the next screen and does not call finish.
     */
    private final void openMainGoal() {
        GuideMainGoalActivity.Companion.launch(this);
    }

    /**
     * Unselected style for both groups: white_a5_c12 background, INVISIBLE indicator and white_87
     * text. setupContent uses it when GoalRepository has no stored value.
     */
    private final void showNoSelection() {
        ActivityGuideGenderBinding activityGuideGenderBinding = this.binding;
        if (activityGuideGenderBinding != null) {
            activityGuideGenderBinding.dividerTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_white_a5_c12));
            activityGuideGenderBinding.dividerSeven.setVisibility(View.INVISIBLE);
            activityGuideGenderBinding.textOther.setTextColor(ContextCompat.getColor(this, R.color.white_87));
            activityGuideGenderBinding.dividerOne.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_white_a5_c12));
            activityGuideGenderBinding.dividerSix.setVisibility(View.INVISIBLE);
            activityGuideGenderBinding.textMale.setTextColor(ContextCompat.getColor(this, R.color.white_87));
        }
    }

    /**
     * Back icon finishes this screen without writing anything.
     */
    private static final Unit onBackClick(GuideGenderActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        this$0.finish();
        return Unit.INSTANCE;
    }

    /**
     * Skip path: logs an event and moves on without writing a gender.
     */
    private static final Unit onNextClick(GuideGenderActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        NewAnalyticsHelper.INSTANCE.logEvent(this$0, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this$0.openMainGoal();
        return Unit.INSTANCE;
    }

    /**
     * Bound to dividerFour; it stores 1 and applies updateGenderSelection(true), which highlights
     * dividerTwo, dividerSeven and textOther, before navigating.
     */
    private static final Unit onMaleClick(GuideGenderActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        NewAnalyticsHelper.INSTANCE.logEvent(this$0, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        GoalRepository.INSTANCE.saveGender(1);
        this$0.updateGenderSelection(true);
        this$0.openMainGoal();
        return Unit.INSTANCE;
    }

    /**
     * Bound to dividerThree; it stores 0 and applies updateGenderSelection(false), which
     * highlights dividerOne, dividerSix and textMale, before navigating.
     */
    private static final Unit onFemaleClick(GuideGenderActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        NewAnalyticsHelper.INSTANCE.logEvent(this$0, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        GoalRepository.INSTANCE.saveGender(0);
        this$0.updateGenderSelection(false);
        this$0.openMainGoal();
        return Unit.INSTANCE;
    }

    /**
     * Gives one group the selected style (bottom_select background, visible indicator,
     * color_282732 text) and the other group exactly the unselected style of showNoSelection,
     * which clears any earlier highlight. true selects the dividerTwo group and false selects the
     * dividerOne group.
     */
    private final void updateGenderSelection(boolean z) {
        ActivityGuideGenderBinding activityGuideGenderBinding = this.binding;
        if (activityGuideGenderBinding != null) {
            if (z) {
                activityGuideGenderBinding.dividerTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_gender_bottom_select));
                activityGuideGenderBinding.dividerSeven.setVisibility(View.VISIBLE);
                activityGuideGenderBinding.textOther.setTextColor(ContextCompat.getColor(this, R.color.color_282732));
                activityGuideGenderBinding.dividerOne.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_white_a5_c12));
                activityGuideGenderBinding.dividerSix.setVisibility(View.INVISIBLE);
                activityGuideGenderBinding.textMale.setTextColor(ContextCompat.getColor(this, R.color.white_87));
                return;
            }
            activityGuideGenderBinding.dividerOne.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_gender_bottom_select));
            activityGuideGenderBinding.dividerSix.setVisibility(View.VISIBLE);
            activityGuideGenderBinding.textMale.setTextColor(ContextCompat.getColor(this, R.color.color_282732));
            activityGuideGenderBinding.dividerTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_white_a5_c12));
            activityGuideGenderBinding.dividerSeven.setVisibility(View.INVISIBLE);
            activityGuideGenderBinding.textOther.setTextColor(ContextCompat.getColor(this, R.color.white_87));
        }
    }

    /**
     * On near-square screens only, this sets the top margins of textSkip and dividerFive to dp_10
     * and of dividerTwo to dp_40. A view whose params are not ConstraintLayout.LayoutParams gets
     * no margin change.
     */
    private final void applyLayoutMargins() {
        ConstraintLayout.LayoutParams constraintLayoutParams;
        ActivityGuideGenderBinding activityGuideGenderBinding = this.binding;
        if (activityGuideGenderBinding != null) {
            if (DisplayUtils.isNearSquare(this)) {
                View titleView = activityGuideGenderBinding.textSkip;
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                ConstraintLayout.LayoutParams constraintLayoutParams2 = null;
                if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                    constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
                } else {
                    constraintLayoutParams = null;
                }
                if (constraintLayoutParams != null) {
                    constraintLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_10);
                    constraintLayoutParams2 = constraintLayoutParams;
                }
                titleView.setLayoutParams(constraintLayoutParams2);
                View constraintLayout = activityGuideGenderBinding.dividerFive;
                ViewGroup.LayoutParams layoutParams2 = constraintLayout.getLayoutParams();
                ConstraintLayout.LayoutParams layoutParams3 = layoutParams2 instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams2 : null;
                if (layoutParams3 != null) {
                    layoutParams3.topMargin = (int) getResources().getDimension(R.dimen.dp_10);
                }
                constraintLayout.setLayoutParams(layoutParams3);
                View constraintLayout2 = activityGuideGenderBinding.dividerTwo;
                ViewGroup.LayoutParams layoutParams4 = constraintLayout2.getLayoutParams();
                ConstraintLayout.LayoutParams layoutParams5 = layoutParams4 instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams4 : null;
                if (layoutParams5 != null) {
                    layoutParams5.topMargin = (int) getResources().getDimension(R.dimen.dp_40);
                }
                constraintLayout2.setLayoutParams(layoutParams5);
            }
        }
    }

    @Override
    public View getLayoutView() {
        // Storing the inflated binding here is what the later null checks rely on.
        ActivityGuideGenderBinding it = ActivityGuideGenderBinding.inflate(getLayoutInflater());
        this.binding = it;
        if (it != null) {
            return it.getRoot();
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_gender;
    }

    @Override
    public void setupContent() {
        ActivityGuideGenderBinding activityGuideGenderBinding = this.binding;
        if (activityGuideGenderBinding != null) {
            NewAnalyticsHelper.INSTANCE.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            // The back icon and the skip label both come from the shared headerInclude bar.
            AppCompatImageView appCompatImageView = activityGuideGenderBinding.headerInclude.iconImage;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(appCompatImageView, 0,
                    (Function1<View, Unit>) view -> onBackClick(this, view), 1, null);
            // The label is made visible before it gets its skip listener.
            activityGuideGenderBinding.headerInclude.labelText.setVisibility(View.VISIBLE);
            AppCompatTextView appCompatTextView = activityGuideGenderBinding.headerInclude.labelText;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(appCompatTextView, 0,
                    (Function1<View, Unit>) view -> onNextClick(this, view), 1, null);
            // Null means nothing is stored yet; 1 restores the dividerTwo highlight, and any other
            // value, including 0, restores the dividerOne one. For example, a stored 0 leads to
            // updateGenderSelection(false).
            Integer gender = GoalRepository.INSTANCE.getGender();
            if (gender == null) {
                showNoSelection();
            } else if (gender.intValue() == 1) {
                updateGenderSelection(true);
            } else {
                updateGenderSelection(false);
            }
            View constraintLayout = activityGuideGenderBinding.dividerFour;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(constraintLayout, 0,
                    (Function1<View, Unit>) view -> onMaleClick(this, view), 1, null);
            View constraintLayout2 = activityGuideGenderBinding.dividerThree;
            Intrinsics.checkNotNullExpressionValue(constraintLayout2, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(constraintLayout2, 0,
                    (Function1<View, Unit>) view -> onFemaleClick(this, view), 1, null);
            // applyLayoutMargins runs first, so on near-square screens dividerFive already has its
            // dp_10 top margin when adjustMarginNearBottom is applied to it.
            applyLayoutMargins();
            View constraintLayout3 = activityGuideGenderBinding.dividerFive;
            Intrinsics.checkNotNullExpressionValue(constraintLayout3, StringDecoder.decode("", ""));
            ViewUtils.adjustMarginNearBottom(constraintLayout3);
        }
    }

    /**
     * Static launcher; start opens this screen with a plain Intent and no extras.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, GuideGenderActivity.class));
        }
    }
}
