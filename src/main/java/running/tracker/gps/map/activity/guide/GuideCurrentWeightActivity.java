/*
 * Onboarding screen where the user picks a body weight on a RulerView and a unit on a
 * SelectUnitView, then either saves it or skips ahead to GuideRunWhereActivity. setupContent
 * restores the stored unit and value through restoreWeightState, wires the back, skip and confirm
 * buttons, and attaches a WeightChangeListener that writes ruler values back into the weight
 * field. It then registers the unit callback. The weight and unit fields are the shared state: the
 * unit switches convert weight in place, and every path ends in updateWeightDisplay, which
 * rebuilds the ruler range and labels from those two fields. Nothing is persisted until confirm,
 * which passes both fields to TemperatureStore.saveReading.
 */
package running.tracker.gps.map.activity.guide;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.databinding.GuideCurrentWeightBinding;
import app.function.Function1;
import app.util.DisplayUtils;
import app.util.NewAnalyticsHelper;
import app.util.TemperatureStore;
import app.util.UnitConverter;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import math.MathUtils;

import settings.AppSettings;

import app.base2.BaseActivity;

import java.util.Locale;

import kotlin.Unit;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RulerView;
import running.tracker.gps.map.views.SelectUnitView;

public final class GuideCurrentWeightActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Set by getLayoutView; every method null-checks it and does nothing while inflation has not
     * produced a binding.
     */
    private GuideCurrentWeightBinding binding;
    /**
     * Value 1 means the right side of the selector and the 33–661 ruler range; any other value
     * means the left side and the 15–300 range.
     */
    private int unit;
    /**
     * Current value in the active unit; the unit switches and WeightChangeListener change it, and
     * updateWeightDisplay and onConfirmClick read it.
     */
    private float weight;

    // Accessors used by WeightChangeListener
    public static final float getWeight(GuideCurrentWeightActivity activity) {
        return activity.weight;
    }

    /**
     * Lets WeightChangeListener, a separate class in this package, replace the private field; the
     * value is stored as given, with no conversion or clamping.
     */
    public static final void setWeight(GuideCurrentWeightActivity activity, float f) {
        activity.weight = f;
    }

    /**
     * Moves to unit 1: it selects the right side, persists the choice through
     * NumberFormatter.saveUnitType, and converts the current weight in place with
     * UnitConverter.toPounds after rounding it to one decimal. The stored value is overwritten, so
     * calling this while already in unit 1 would convert twice; onUnitSwitched checks the current
     * unit first.
     */
    private final void setMetricUnit() {
        SelectUnitView selectUnitView;
        GuideCurrentWeightBinding guideCurrentWeightBinding = this.binding;
        if (guideCurrentWeightBinding != null && (selectUnitView = guideCurrentWeightBinding.unitSelector) != null) {
            selectUnitView.selectRight();
        }
        // The unit must change before updateWeightDisplay runs, so the ruler gets the 33–661 range
        // instead of 15–300.
        this.unit = 1;
        NumberFormatter.saveUnitType(this, 1, true);
        this.weight = (float) UnitConverter.toPounds(MathUtils.round(this.weight * 10) / 10.0f, 1);
        updateWeightDisplay();
    }

    /**
     * Counterpart of setMetricUnit for unit 0: it selects the left side and converts with
     * UnitConverter.toKilograms, and here the weight goes into the conversion without the
     * one-decimal pre-rounding.
     */
    private final void setImperialUnit() {
        SelectUnitView selectUnitView;
        GuideCurrentWeightBinding guideCurrentWeightBinding = this.binding;
        if (guideCurrentWeightBinding != null && (selectUnitView = guideCurrentWeightBinding.unitSelector) != null) {
            selectUnitView.selectLeft();
        }
        this.unit = 0;
        NumberFormatter.saveUnitType(this, 0, true);
        this.weight = (float) UnitConverter.toKilograms(this.weight, 1);
        updateWeightDisplay();
    }

    private final void openRunWherePage() {
        GuideRunWhereActivity.Companion.startActivity(this);
    }

    /**
     * Loads the saved unit from NumberFormatter and the starting value from
     * TemperatureStore.getCurrent, taking the value as already in that unit with no conversion. It
     * then syncs the selector side and the ruler; any unit other than 1 is shown as the left side.
     */
    private final void restoreWeightState() {
        int unitType = NumberFormatter.getUnitType(this);
        this.unit = unitType;
        this.weight = TemperatureStore.getCurrent(this);
        if (unitType == 1) {
            SelectUnitView selectUnitView;
            GuideCurrentWeightBinding guideCurrentWeightBinding = this.binding;
            if (guideCurrentWeightBinding != null && (selectUnitView = guideCurrentWeightBinding.unitSelector) != null) {
                selectUnitView.selectRight();
            }
        } else {
            SelectUnitView selectUnitView2;
            GuideCurrentWeightBinding guideCurrentWeightBinding2 = this.binding;
            if (guideCurrentWeightBinding2 != null && (selectUnitView2 = guideCurrentWeightBinding2.unitSelector) != null) {
                selectUnitView2.selectLeft();
            }
        }
        updateWeightDisplay();
    }

    private static final Unit onBackClick(GuideCurrentWeightActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        this$0.finish();
        return Unit.INSTANCE;
    }

    /**
     * The bar label works as a skip: it logs an event and moves on without saving the ruler value.
     */
    private static final Unit onNextClick(GuideCurrentWeightActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        NewAnalyticsHelper.INSTANCE.logEvent(this$0, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this$0.openRunWherePage();
        return Unit.INSTANCE;
    }

    /**
     * Logs one of two events depending on unit, then stores the unit together with the weight as
     * currently held. The saved value is whatever the last ruler change or unit conversion left in
     * the field.
     */
    private static final Unit onConfirmClick(GuideCurrentWeightActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        if (this$0.unit == 1) {
            NewAnalyticsHelper.INSTANCE.logEvent(this$0, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            NewAnalyticsHelper.INSTANCE.logEvent(this$0, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        TemperatureStore.saveReading(this$0, this$0.unit, this$0.weight);
        this$0.openRunWherePage();
        return Unit.INSTANCE;
    }

    /**
     * z true asks for unit 0 and false asks for unit 1. The current-unit checks turn a callback
     * for the side already active into a no-op, so the weight converts only once per real switch;
     * z2 is not used.
     */
    private static final Unit onUnitSwitched(GuideCurrentWeightActivity this$0, boolean z, boolean z2) {
        if (z && this$0.unit != 0) {
            this$0.setImperialUnit();
        } else if (!z && this$0.unit != 1) {
            this$0.setMetricUnit();
        }
        return Unit.INSTANCE;
    }

    /**
     * Rounds weight to one decimal by passing weight × 10 through MathUtils.round and dividing by
     * 10.0f (a result of 702 gives 70.2). It positions the ruler on that value with the unit's
     * range and a 0.1 step, puts the lowercased unit string from resources into tvValue and the
     * number into tvUnit.
     */
    private final void updateWeightDisplay() {
        GuideCurrentWeightBinding guideCurrentWeightBinding = this.binding;
        if (guideCurrentWeightBinding != null) {
            if (this.unit == 0) {
                float round = MathUtils.round(this.weight * 10) / 10.0f;
                RulerView rulerView = guideCurrentWeightBinding.rulerView;
                RulerView.setRange$default(rulerView, round, 15.0f, 300.0f, 0.1f, 0, 0.0f, 0.0f, 112, null);
                Locale localKm = AppSettings.getInstance(this).getLocale();
                TextView tvValue = guideCurrentWeightBinding.tvValue;
                String string = getString(2131821857);
                Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("", ""));
                // Lowercasing uses the locale from AppSettings rather than the JVM default, which
                // matters for locale-specific case rules such as Turkish dotted i.
                String lowerCase = string.toLowerCase(localKm);
                Intrinsics.checkNotNullExpressionValue(lowerCase, StringDecoder.decode("", ""));
                tvValue.setText(lowerCase);
                guideCurrentWeightBinding.tvUnit.setText(String.valueOf(round));
                return;
            }
            // Unit 1 path: same rounding and labels, but the wider 33–661 range.
            float round2 = MathUtils.round(this.weight * 10) / 10.0f;
            RulerView rulerView2 = guideCurrentWeightBinding.rulerView;
            RulerView.setRange$default(rulerView2, round2, 33.0f, 661.0f, 0.1f, 0, 0.0f, 0.0f, 112, null);
            Locale localKm2 = AppSettings.getInstance(this).getLocale();
            TextView tvValue2 = guideCurrentWeightBinding.tvValue;
            String string2 = getString(2131821861);
            Intrinsics.checkNotNullExpressionValue(string2, StringDecoder.decode("", ""));
            String lowerCase2 = string2.toLowerCase(localKm2);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, StringDecoder.decode("", ""));
            tvValue2.setText(lowerCase2);
            guideCurrentWeightBinding.tvUnit.setText(String.valueOf(round2));
        }
    }

    /**
     * Only on screens where DisplayUtils.isNearSquare returns true, this tightens the top margins
     * of the subtitle (dp_10), the unit selector (dp_12) and the value text (dp_12). A margin
     * changes only when the view's params are ConstraintLayout.LayoutParams.
     */
    private final void applyLayoutMargins() {
        ConstraintLayout.LayoutParams constraintLayoutParams;
        GuideCurrentWeightBinding guideCurrentWeightBinding = this.binding;
        if (guideCurrentWeightBinding != null) {
            if (DisplayUtils.isNearSquare(this)) {
                View subtitleView = guideCurrentWeightBinding.tvSubtitle;
                ViewGroup.LayoutParams layoutParams = subtitleView.getLayoutParams();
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
                subtitleView.setLayoutParams(constraintLayoutParams2);
                View selectUnitView = guideCurrentWeightBinding.unitSelector;
                ViewGroup.LayoutParams layoutParams2 = selectUnitView.getLayoutParams();
                ConstraintLayout.LayoutParams constraintLayoutParams3 = layoutParams2 instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams2 : null;
                if (constraintLayoutParams3 != null) {
                    constraintLayoutParams3.topMargin = (int) getResources().getDimension(R.dimen.dp_12);
                }
                selectUnitView.setLayoutParams(constraintLayoutParams3);
                View tvUnit = guideCurrentWeightBinding.tvUnit;
                ViewGroup.LayoutParams layoutParams3 = tvUnit.getLayoutParams();
                ConstraintLayout.LayoutParams constraintLayoutParams4 = layoutParams3 instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams3 : null;
                if (constraintLayoutParams4 != null) {
                    constraintLayoutParams4.topMargin = (int) getResources().getDimension(R.dimen.dp_12);
                }
                tvUnit.setLayoutParams(constraintLayoutParams4);
            }
        }
    }

    @Override
    public View getLayoutView() {
        // Storing the binding here is what every later binding null check depends on; the root is
        // returned only when inflate gave a binding.
        GuideCurrentWeightBinding it = GuideCurrentWeightBinding.inflate(getLayoutInflater());
        this.binding = it;
        if (it != null) {
            return it.getRoot();
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_current_weight;
    }

    @Override
    public void setupContent() {
        GuideCurrentWeightBinding guideCurrentWeightBinding = this.binding;
        if (guideCurrentWeightBinding != null) {
            NewAnalyticsHelper.INSTANCE.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            // State is restored before any listener is attached, so the selector changes made
            // there happen before onUnitSwitched is registered further down.
            restoreWeightState();
            AppCompatImageView appCompatImageView = guideCurrentWeightBinding.includedBar.iconImage;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(appCompatImageView, 0,
                    (Function1<View, Unit>) view -> onBackClick(this, view), 1, null);
            guideCurrentWeightBinding.includedBar.labelText.setVisibility(View.VISIBLE);
            AppCompatTextView appCompatTextView = guideCurrentWeightBinding.includedBar.labelText;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(appCompatTextView, 0,
                    (Function1<View, Unit>) view -> onNextClick(this, view), 1, null);
            // All four step indicators in the bar get the selected drawable.
            View stepOne = guideCurrentWeightBinding.includedBar.topView;
            View stepTwo = guideCurrentWeightBinding.includedBar.bottomView;
            View stepThree = guideCurrentWeightBinding.includedBar.leftView;
            View stepFour = guideCurrentWeightBinding.includedBar.rightView;
            stepOne.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            stepTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            stepThree.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            stepFour.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            AppCompatTextView appCompatTextView2 = guideCurrentWeightBinding.tvConfirm;
            Intrinsics.checkNotNullExpressionValue(appCompatTextView2, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(appCompatTextView2, 0,
                    (Function1<View, Unit>) view -> onConfirmClick(this, view), 1, null);
            // Ruler changes reach the weight field through WeightChangeListener, which also writes
            // the shown number into tvUnit directly.
            guideCurrentWeightBinding.rulerView.setOnValueChangeListener(new WeightChangeListener(guideCurrentWeightBinding, this));
            guideCurrentWeightBinding.unitSelector.setCallback((z, z2) -> onUnitSwitched(this, (boolean) z, (boolean) z2));
            applyLayoutMargins();
        }
    }

    /**
     * Static launcher; the marker constructor only delegates to the private one, and start opens
     * the screen with a plain Intent that carries no extras.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, GuideCurrentWeightActivity.class));
        }
    }
}
