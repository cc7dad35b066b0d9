/*
 * Shows a fixed one-week plan preview as an onboarding step and sends the user on to the gender
 * step when they tap to customize. The constructor reads a remote flag that picks one of two
 * layouts. getLayoutView inflates only the matching binding and leaves the other null, and
 * setupContent fills whichever binding exists. Both paths log the same show events, read the unit
 * setting into useMetric, and fill four rows (warm-up, two runs, cool-down) with fixed times plus
 * values converted by formatDistance and decimalToMinutes. The newer layout also has a second
 * customize button and uses a tablet check to choose which button is shown.
 */
package running.tracker.gps.map.activity.guide;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ActivityGuideTailorPlanBinding;
import app.databinding.GuideTailorPlanBinding;
import app.function.Function1;
import app.media.UnitConverter;
import app.util.DisplayUtils;
import app.util.FormatHelper;
import app.util.NewAnalyticsHelper;
import app.util.RemoteConfig;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import app.base2.BaseActivity;

import kotlin.text.StringsKt;

import kotlin.Unit;

import running.tracker.gps.map.R;

public final class GuideTailorPlanActivity extends BaseActivity {
    public static final Starter STARTER = new Starter(null);
    /**
     * Filled only when the older layout is chosen; otherwise it stays null.
     */
    private ActivityGuideTailorPlanBinding legacyBinding;
    /**
     * Filled only when the remote flag selects the newer layout.
     */
    private GuideTailorPlanBinding binding;
    /**
     * Replaced in the constructor by the remote flag; getLayoutView and getLayoutId both read it,
     * so they agree on which layout is used.
     */
    private boolean useNewLayout = true;
    /**
     * True when the unit setting is 0. It is set in setupContent before any value is formatted,
     * and read by decimalToMinutes, formatDistance and getDistanceUnitLabel.
     */
    private boolean useMetric;

    public GuideTailorPlanActivity() {
        // Read once per instance, so the layout choice holds for the life of this activity.
        this.useNewLayout = RemoteConfig.isFlagPEnabled(this);
    }

    /**
     * Turns a decimal value into a whole count: the integer part times 60 plus the fraction times
     * 60, truncated. In non-metric mode, 13.6167 gives 13*60 + 37 = 817, and 12.0 gives 720. In
     * metric mode the value is first divided by 1.609344: 12.0 becomes about 7.456, giving 7*60 +
     * 27 = 447, and 13.6167 becomes about 8.461, giving 480 + 27 = 507.
     */
    private final int decimalToMinutes(double decimal) {
        if (!this.useMetric) {
            int wholeHours = (int) decimal;
            return (wholeHours * 60) + ((int) ((decimal - wholeHours) * 60));
        }
        double decimal2 = decimal / 1.609344f;
        int wholeMinutes = (int) decimal2;
        return (wholeMinutes * 60) + ((int) ((decimal2 - wholeMinutes) * 60));
    }

    /**
     * In non-metric mode returns the raw double as text, so 0.31 gives "0.31". In metric mode it
     * converts the value from miles to kilometres and formats it through FormatHelper with mode 2.
     */
    private final String formatDistance(double mileValue) {
        return !this.useMetric ? String.valueOf(mileValue) : FormatHelper.INSTANCE.formatFloatByMode(2, UnitConverter.milesToKm((float) mileValue));
    }

    /**
     * Picks the per-hour unit string that matches useMetric and strips every slash from it; it
     * must be called after useMetric is set.
     */
    private final String getDistanceUnitLabel() {
        String str = this.useMetric ? getString(R.string.km_per_hour) : getString(R.string.mile_per_hour);
        Intrinsics.checkNotNull(str);
        return StringsKt.replace(str, "/", "", false);
    }

    /**
     * Customize handler for the older layout: logs click_customize and opens the gender step,
     * leaving this screen in place because nothing calls finish.
     */
    private static final Unit onNextClicked$lambda$0(GuideTailorPlanActivity guideTailorPlanActivity, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        NewAnalyticsHelper analyticsHelper = NewAnalyticsHelper.INSTANCE;
        analyticsHelper.logEvent(guideTailorPlanActivity, "newuser", "click_customize");
        GuideGenderActivity.companion.start(guideTailorPlanActivity);
        return Unit.INSTANCE;
    }

    /**
     * On near-square screens, sets the top margin of the older layout's header label to dp_30; it
     * works only through legacyBinding, which is null unless the older layout was inflated.
     */
    private final void adjustTopMargin() {
        ActivityGuideTailorPlanBinding activityGuideTailorPlanBinding = this.legacyBinding;
        if (activityGuideTailorPlanBinding != null && DisplayUtils.isNearSquare(this)) {
            View headerView = activityGuideTailorPlanBinding.labelFour;
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams2 = null;
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            }
            ConstraintLayout.LayoutParams updatedParams = null;
            ConstraintLayout.LayoutParams lp = layoutParams2;
            if (lp != null) {
                lp.topMargin = (int) getResources().getDimension(R.dimen.dp_30);
                updatedParams = lp;
            }
            headerView.setLayoutParams(updatedParams);
        }
    }

    @Override
    public void setupContent() {
        // getLayoutView sets only one of the two bindings, so only one of the two blocks below
        // does any work.
        ActivityGuideTailorPlanBinding activityGuideTailorPlanBinding = this.legacyBinding;
        if (activityGuideTailorPlanBinding != null) {
            AppContexts.addTopMargin(activityGuideTailorPlanBinding.labelFour, AppContexts.getStatusBarHeight(this));
            NewAnalyticsHelper analyticsHelper = NewAnalyticsHelper.INSTANCE;
            analyticsHelper.logEvent(this, "newuser", "show_guide");
            NewAnalyticsHelper.sendCoreEvent(this, "Guide");
            // A unit type of 0 turns on kilometre output; this must run before the rows below
            // format their values.
            this.useMetric = NumberFormatter.getUnitType(this) == 0;
            AppCompatTextView btnNext = activityGuideTailorPlanBinding.titleView;
            Intrinsics.checkNotNullExpressionValue(btnNext, "btnNext");
            final GuideTailorPlanActivity guideTailorPlanActivity = this;
            Function1 function1 = new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return GuideTailorPlanActivity.onNextClicked$lambda$0(guideTailorPlanActivity, (View) obj);
                }
            };
            ViewUtils.setDebouncedClickListener$default(btnNext, 0, function1, 1, null);
            // Both format arguments are fixed strings, so the start-date text does not vary.
            activityGuideTailorPlanBinding.labelFive.setText(getString(R.string.guide_tailor_start_date, new Object[]{"6", "2"}));
            String distanceUnit = getDistanceUnitLabel();
            activityGuideTailorPlanBinding.fourthItem.image.setImageResource(R.drawable.ic_guide_tailor_warmup);
            TextView appCompatTextView = activityGuideTailorPlanBinding.fourthItem.secondText;
            Object[] objArr = new Object[2];
            // 0.31 is shown as-is in non-metric mode, or converted to kilometres in metric mode.
            objArr[0] = formatDistance(0.31d);
            objArr[1] = distanceUnit;
            appCompatTextView.setText(getString(R.string.warm_up, objArr));
            // The left-hand times of all four rows are fixed strings and do not change with the
            // unit setting.
            activityGuideTailorPlanBinding.fourthItem.firstText.setText("04:30");
            activityGuideTailorPlanBinding.secondItem.image.setImageResource(R.drawable.ic_guide_tailor_run);
            TextView appCompatTextView2 = activityGuideTailorPlanBinding.secondItem.secondText;
            Object[] objArr2 = new Object[2];
            // decimalToMinutes(12.0) is 720 in non-metric mode and 447 in metric mode before
            // formatMinutes turns it into text.
            objArr2[0] = FormatHelper.formatMinutes(decimalToMinutes(12.0d));
            objArr2[1] = distanceUnit;
            appCompatTextView2.setText(getString(R.string.plan_run_distance2, objArr2));
            activityGuideTailorPlanBinding.secondItem.firstText.setText("17:30");
            // The divider is explicitly made visible only on the first run row.
            activityGuideTailorPlanBinding.secondItem.divider.setVisibility(0);
            activityGuideTailorPlanBinding.thirdItem.image.setImageResource(R.drawable.ic_guide_tailor_run);
            TextView appCompatTextView3 = activityGuideTailorPlanBinding.thirdItem.secondText;
            Object[] objArr3 = new Object[2];
            // 13.6167 becomes 817 in non-metric mode or 507 in metric mode, as traced at
            // decimalToMinutes.
            objArr3[0] = FormatHelper.formatMinutes(decimalToMinutes(13.6167d));
            objArr3[1] = distanceUnit;
            appCompatTextView3.setText(getString(R.string.plan_run_distance2, objArr3));
            activityGuideTailorPlanBinding.thirdItem.firstText.setText("17:00");
            activityGuideTailorPlanBinding.firstItem.image.setImageResource(R.drawable.ic_guide_tailor_cooldown);
            TextView appCompatTextView4 = activityGuideTailorPlanBinding.firstItem.secondText;
            Object[] objArr4 = new Object[2];
            objArr4[0] = formatDistance(0.31d);
            objArr4[1] = distanceUnit;
            appCompatTextView4.setText(getString(R.string.cool_down, objArr4));
            activityGuideTailorPlanBinding.firstItem.firstText.setText("07:30");
            // The week count is fixed at 1.
            activityGuideTailorPlanBinding.labelThree.setText(getString(R.string.weeks, "1"));
            adjustTopMargin();
        }
        GuideTailorPlanBinding guideTailorPlanBinding = this.binding;
        if (guideTailorPlanBinding != null) {
            NewAnalyticsHelper analyticsHelper2 = NewAnalyticsHelper.INSTANCE;
            analyticsHelper2.logEvent(this, "newuser", "show_guide");
            NewAnalyticsHelper.sendCoreEvent(this, "Guide");
            // Same unit read as in the older path; it must come before the formatting calls below.
            this.useMetric = NumberFormatter.getUnitType(this) == 0;
            AppCompatTextView btnNext2 = guideTailorPlanBinding.tvTitle;
            Intrinsics.checkNotNullExpressionValue(btnNext2, "btnNext");
            final GuideTailorPlanActivity guideTailorPlanActivity2 = this;
            Function1 function12 = new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return GuideTailorPlanActivity.initViews$lambda$4$lambda$1(guideTailorPlanActivity2, (View) obj);
                }
            };
            // Both the title and subtitle views act as customize buttons; the tablet check at the
            // end leaves only one of them visible.
            ViewUtils.setDebouncedClickListener$default(btnNext2, 0, function12, 1, null);
            AppCompatTextView btnNextSmallScreen = guideTailorPlanBinding.tvSubtitle;
            Intrinsics.checkNotNullExpressionValue(btnNextSmallScreen, "btnNextSmallScreen");
            final GuideTailorPlanActivity guideTailorPlanActivity3 = this;
            Function1 function13 = new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return GuideTailorPlanActivity.initViews$lambda$4$lambda$2(guideTailorPlanActivity3, (View) obj);
                }
            };
            ViewUtils.setDebouncedClickListener$default(btnNextSmallScreen, 0, function13, 1, null);
            guideTailorPlanBinding.tvStartDate.setText(getString(R.string.guide_tailor_start_date, new Object[]{"6", "2"}));
            String distanceUnit2 = getDistanceUnitLabel();
            // Row content mirrors the older path under the newer layout's view names: itemGoal4 is
            // the warm-up, itemGoal2 and itemGoal3 are the runs, and itemGoal1 is the cool-down.
            guideTailorPlanBinding.itemGoal4.image.setImageResource(R.drawable.ic_guide_tailor_warmup);
            TextView appCompatTextView5 = guideTailorPlanBinding.itemGoal4.secondText;
            Object[] objArr5 = new Object[2];
            objArr5[0] = formatDistance(0.31d);
            objArr5[1] = distanceUnit2;
            appCompatTextView5.setText(getString(R.string.warm_up, objArr5));
            guideTailorPlanBinding.itemGoal4.firstText.setText("04:30");
            guideTailorPlanBinding.itemGoal2.image.setImageResource(R.drawable.ic_guide_tailor_run);
            TextView appCompatTextView6 = guideTailorPlanBinding.itemGoal2.secondText;
            Object[] objArr6 = new Object[2];
            objArr6[0] = FormatHelper.formatMinutes(decimalToMinutes(12.0d));
            objArr6[1] = distanceUnit2;
            appCompatTextView6.setText(getString(R.string.plan_run_distance2, objArr6));
            guideTailorPlanBinding.itemGoal2.firstText.setText("17:30");
            guideTailorPlanBinding.itemGoal2.divider.setVisibility(0);
            guideTailorPlanBinding.itemGoal3.image.setImageResource(R.drawable.ic_guide_tailor_run);
            TextView appCompatTextView7 = guideTailorPlanBinding.itemGoal3.secondText;
            Object[] objArr7 = new Object[2];
            objArr7[0] = FormatHelper.formatMinutes(decimalToMinutes(13.6167d));
            objArr7[1] = distanceUnit2;
            appCompatTextView7.setText(getString(R.string.plan_run_distance2, objArr7));
            guideTailorPlanBinding.itemGoal3.firstText.setText("17:00");
            guideTailorPlanBinding.itemGoal1.image.setImageResource(R.drawable.ic_guide_tailor_cooldown);
            TextView appCompatTextView8 = guideTailorPlanBinding.itemGoal1.secondText;
            Object[] objArr8 = new Object[2];
            objArr8[0] = formatDistance(0.31d);
            objArr8[1] = distanceUnit2;
            appCompatTextView8.setText(getString(R.string.cool_down, objArr8));
            guideTailorPlanBinding.itemGoal1.firstText.setText("07:30");
            guideTailorPlanBinding.tvWeeks.setText(getString(R.string.weeks, "1"));
            adjustTopMargin();
            DisplayUtils displayUtils = DisplayUtils.INSTANCE;
            // Tablets show tvSubtitle and hide tvTitle (8 means gone); other devices do the
            // reverse, so only one customize button is visible.
            if (displayUtils.isTablet(this)) {
                guideTailorPlanBinding.tvTitle.setVisibility(8);
                guideTailorPlanBinding.tvSubtitle.setVisibility(0);
            } else {
                guideTailorPlanBinding.tvSubtitle.setVisibility(8);
                guideTailorPlanBinding.tvTitle.setVisibility(0);
            }
        }
    }

    /**
     * Handler for tvTitle in the newer layout; it does the same as the older layout's handler.
     */
    private static final Unit initViews$lambda$4$lambda$1(GuideTailorPlanActivity guideTailorPlanActivity, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        NewAnalyticsHelper analyticsHelper = NewAnalyticsHelper.INSTANCE;
        analyticsHelper.logEvent(guideTailorPlanActivity, "newuser", "click_customize");
        GuideGenderActivity.companion.start(guideTailorPlanActivity);
        return Unit.INSTANCE;
    }

    /**
     * Handler for tvSubtitle; it is identical to the tvTitle handler, so either visible button
     * leads to the gender step.
     */
    private static final Unit initViews$lambda$4$lambda$2(GuideTailorPlanActivity guideTailorPlanActivity, View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        NewAnalyticsHelper analyticsHelper = NewAnalyticsHelper.INSTANCE;
        analyticsHelper.logEvent(guideTailorPlanActivity, "newuser", "click_customize");
        GuideGenderActivity.companion.start(guideTailorPlanActivity);
        return Unit.INSTANCE;
    }

    @Override
    public View getLayoutView() {
        // Inflates only the binding that matches useNewLayout and stores it in its own field; the
        // other field stays null, which is how setupContent tells the layouts apart.
        if (this.useNewLayout) {
            GuideTailorPlanBinding guideTailorPlanBinding = GuideTailorPlanBinding.inflate(getLayoutInflater());
            this.binding = guideTailorPlanBinding;
            if (guideTailorPlanBinding != null) {
                return guideTailorPlanBinding.getRoot();
            }
            return null;
        }
        ActivityGuideTailorPlanBinding activityGuideTailorPlanBinding = ActivityGuideTailorPlanBinding.inflate(getLayoutInflater());
        this.legacyBinding = activityGuideTailorPlanBinding;
        if (activityGuideTailorPlanBinding != null) {
            return activityGuideTailorPlanBinding.getRoot();
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        // Must agree with the choice in getLayoutView; both read useNewLayout.
        return this.useNewLayout ? R.layout.activity_guide_tailor_plan_79 : R.layout.activity_guide_tailor_plan;
    }

    public static final class Starter {
        public Starter(DefaultConstructorMarker x0) {
            this();
        }

        private Starter() {
        }

        /**
         * Explicit-Intent launcher, used by the welcome screen's OK handler.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, GuideTailorPlanActivity.class));
        }
    }
}
