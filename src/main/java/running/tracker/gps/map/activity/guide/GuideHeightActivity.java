/*
 * A guide step where the user picks a height on a ruler in one of two unit types (0 or 1) and then
 * moves on to the current-weight step. setupContent wires the back, next and save buttons, the
 * unit toggle and the ruler listener, and calls loadSavedUnit, which reads the stored unit type
 * and height and queues a ruler refresh. heightValue and unitType are the shared state. Switching
 * type converts heightValue and redraws the ruler through updateRuler, and the save button stores
 * both before opening the next step. onResume re-reads the stored unit type, so a change made
 * elsewhere is applied on return.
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

import app.util.DisplayUtils;
import app.util.NewAnalyticsHelper;
import app.util.MarginAdjuster;
import app.util.UnitConverter;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import app.base2.BaseActivity;

import java.math.BigDecimal;

import kotlin.Unit;

import math.MathUtils;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RulerView;
import running.tracker.gps.map.views.SelectUnitView;

import app.databinding.ActivityGuideHeightBinding;

public final class GuideHeightActivity extends BaseActivity {

    /**
     * Single launcher instance that callers use to start this screen.
     */
    public static final Launcher Companion = new GuideHeightActivity.Launcher(null);
    /**
     * Height in the current unit type's measure: inches for type 1 (see updateRuler), and the
     * 100–230 ruler scale for type 0.
     */
    private float heightValue;
    /**
     * Either 0 or 1. It chooses the ruler layout, the label format and which UnitConverter
     * conversion runs on a switch.
     */
    private int unitType;
    /**
     * Set by loadSavedUnit. It keeps syncUnitOnResume from converting heightValue before the
     * stored values have been read.
     */
    private boolean dataLoaded;
    /**
     * Null until getLayoutView inflates it, and every helper here does nothing to the views while
     * it is null.
     */
    private ActivityGuideHeightBinding binding;

    /**
     * Switches to unit type 1: marks the toggle's right side, persists the type, converts
     * heightValue with UnitConverter.toMeters and redraws the ruler. The conversion is applied to
     * whatever heightValue holds, so callers must only invoke this when the current type is not
     * already 1, or the height is converted twice.
     */
    private final void selectMetric() {
        ActivityGuideHeightBinding binding = this.binding;
        if (binding != null) {
            SelectUnitView unitView = binding.unitSelectView;
            if (unitView != null) {
                unitView.selectRight();
            }
        }
        // Must be assigned before updateRuler below, which reads the type from its argument to
        // choose the ruler range.
        this.unitType = 1;
        NumberFormatter.saveUnitType(this, 1, true);
        this.heightValue = (float) UnitConverter.toMeters(this.heightValue, 3);
        this.updateRuler(this.unitType, this.heightValue);
    }

    /**
     * Mirror of selectMetric for unit type 0: marks the toggle's left side, persists type 0 and
     * converts heightValue with UnitConverter.fromMeters before redrawing. The same rule against
     * calling it twice applies.
     */
    private final void selectImperial() {
        ActivityGuideHeightBinding binding = this.binding;
        if (binding != null) {
            SelectUnitView unitView = binding.unitSelectView;
            if (unitView != null) {
                unitView.selectLeft();
            }
        }
        this.unitType = 0;
        NumberFormatter.saveUnitType(this, 0, true);
        this.heightValue = (float) UnitConverter.fromMeters(this.heightValue, 3);
        this.updateRuler(this.unitType, this.heightValue);
    }

    /**
     * Opens the current-weight step without finishing this activity, so back navigation returns
     * here.
     */
    private final void openCurrentWeight() {
        GuideCurrentWeightActivity.companion.start(this);
    }

    /**
     * Restores the stored unit type and height and sets the toggle side to match (type 1 → right,
     * anything else → left). No conversion happens here because the stored height is taken as
     * already in the stored type's measure.
     */
    private final void loadSavedUnit() {
        this.dataLoaded = true;
        this.unitType = NumberFormatter.getUnitType(this);
        this.heightValue = NumberFormatter.getHeight(this);
        if (this.unitType == 1) {
            ActivityGuideHeightBinding binding = this.binding;
            if (binding != null) {
                SelectUnitView unitView = binding.unitSelectView;
                if (unitView != null) {
                    unitView.selectRight();
                }
            }
        } else {
            ActivityGuideHeightBinding binding = this.binding;
            if (binding != null) {
                SelectUnitView unitView = binding.unitSelectView;
                if (unitView != null) {
                    unitView.selectLeft();
                }
            }
        }

        ActivityGuideHeightBinding binding = this.binding;
        if (binding != null && binding.rulerView != null) {
            // The ruler update is queued on the ruler view instead of run inline. Through
            // refreshRuler, it uses the field values at the moment it runs.
            binding.rulerView.post(() -> refreshRuler(this));
        }
    }

    /**
     * Reads unitType and heightValue when the posted task runs, not when it was posted.
     */
    private static void refreshRuler(GuideHeightActivity activity) {
        activity.updateRuler(activity.unitType, activity.heightValue);
    }

    /**
     * Back button handler: closes this step. The Unit return satisfies the Kotlin-style click
     * callback.
     */
    private static Unit onBackClick(GuideHeightActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        activity.finish();
        return Unit.INSTANCE;
    }

    /**
     * Next button handler: logs an event and moves on without saving the height or unit.
     */
    private static Unit onNextClick(GuideHeightActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        NewAnalyticsHelper.INSTANCE.logEvent(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        );
        activity.openCurrentWeight();
        return Unit.INSTANCE;
    }

    /**
     * Save handler: logs one of two events depending on the unit type, then stores heightValue
     * together with unitType so they are read back as a pair by loadSavedUnit. After that it opens
     * the next step.
     */
    private static Unit onSaveClick(GuideHeightActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        if (activity.unitType == 1) {
            NewAnalyticsHelper.INSTANCE.logEvent(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            );
        } else {
            NewAnalyticsHelper.INSTANCE.logEvent(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            );
        }

        NumberFormatter.saveHeight(activity, activity.heightValue, activity.unitType, true);
        activity.openCurrentWeight();
        return Unit.INSTANCE;
    }

    /**
     * Toggle callback. A true first flag leads to type 0 and a false one to type 1. The unitType
     * check makes a repeated callback for the side already selected a no-op, so the height is not
     * converted again.
     */
    private static Unit onUnitToggled(GuideHeightActivity activity, boolean isMetric, boolean changed) {
        if (isMetric && activity.unitType != 0) {
            activity.selectImperial();
        } else if (!isMetric && activity.unitType != 1) {
            activity.selectMetric();
        }

        return Unit.INSTANCE;
    }

    /**
     * Runs on every resume, but only after loadSavedUnit has run and only when the stored type
     * differs from the in-memory one. It then applies the stored type through selectMetric or
     * selectImperial, which converts heightValue and saves the type again.
     */
    private final void syncUnitOnResume() {
        if (this.dataLoaded && this.unitType != NumberFormatter.getUnitType(this)) {
            this.unitType = NumberFormatter.getUnitType(this);
            if (this.unitType == 1) {
                this.selectMetric();
            } else {
                this.selectImperial();
            }
        }
    }

    // Tightens the top margin on near-square screens
    private final void adjustTopMargin() {
        ActivityGuideHeightBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        View labelView = binding.labelSecond;
        // On other screens the layout's own top margin is kept.
        if (DisplayUtils.isNearSquare(this)) {
            ViewGroup.LayoutParams params = labelView.getLayoutParams();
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
            labelView.setLayoutParams(constraintParams);
        }
    }

    /**
     * Configures the ruler and the main label for the given unit type. Example for type 1 with
     * value 70: setScale(0, 4) rounds half-up to 70, so the start is 3.3 + (70 − 39) × 0.083 =
     * 5.873 on a 3.3–7.6 range with step 0.083.
     */
    private final void updateRuler(int type, float value) {
        ActivityGuideHeightBinding binding = this.binding;
        if (binding != null) {
            if (type == 1) {
                binding.labelFirst.setText("");
                // Height is stored in inches; the ruler counts in feet starting at 3.3
                float value2 = new BigDecimal(value).setScale(0, 4).intValue();
                float scale = 3.3F + (value2 - 39.0F) * 0.083F;
                RulerView.setRange$default(binding.rulerView, scale, 3.3F, 7.6F, 0.083F, 12, 0.0F, 0.0F, 96, null);
                // 4 is View.INVISIBLE, so the third label keeps its space but is hidden in type 1.
                binding.labelThird.setVisibility(4);
            } else {
                // Type 0 shows the rounded value directly and uses a 100–230 range with step 1.
                // For example, 175.4 shows as 175.
                binding.labelFirst.setText(String.valueOf(MathUtils.round(value)));
                RulerView.setRange$default(binding.rulerView, MathUtils.round(value), 100.0F, 230.0F, 1.0F, 10, 0.0F, 0.0F, 96, null);
                binding.labelThird.setVisibility(0);
            }
        }
    }

    /**
     * Builds the whole screen once the binding exists: entry analytics, debounced back, next and
     * save buttons, saved values, progress bar colours, the unit toggle callback, the ruler
     * listener, margin handling, and finally the near-square margin tweak.
     */
    @Override
    public void setupContent() {
        ActivityGuideHeightBinding binding = this.binding;
        if (binding != null) {
            NewAnalyticsHelper.INSTANCE.logEvent(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            );
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            AppCompatImageView backButton = binding.unitSelectInclude.iconImage;
            Intrinsics.checkNotNullExpressionValue(backButton, StringDecoder.decode("", ""));
            GuideHeightActivity activity = this;
            ViewUtils.setDebouncedClickListener$default(
                backButton,
                0,
                (View clickedView) -> onBackClick(activity, clickedView),
                1,
                null
            );
            binding.unitSelectInclude.labelText.setVisibility(0);
            AppCompatTextView nextButton = binding.unitSelectInclude.labelText;
            Intrinsics.checkNotNullExpressionValue(nextButton, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(
                nextButton,
                0,
                (View clickedView) -> onNextClick(activity, clickedView),
                1,
                null
            );
            // Loads the stored type and height before the listeners below are registered. The
            // ruler refresh it queues runs later, not during this call.
            this.loadSavedUnit();
            this.unitType = NumberFormatter.getUnitType(this);
            binding.unitSelectInclude.topView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            binding.unitSelectInclude.bottomView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            binding.unitSelectInclude.leftView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_guide_progress_selected));
            AppCompatTextView titleText = binding.titleText;
            Intrinsics.checkNotNullExpressionValue(titleText, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(
                titleText,
                0,
                (View clickedView) -> onSaveClick(activity, clickedView),
                1,
                null
            );
            binding.unitSelectView.setCallback(
                (isMetric, changed) -> onUnitToggled(activity, (boolean) isMetric, (boolean) changed));
            // Updates the label from each ruler value. In type 1 the value is turned back into
            // feet and inches, and in type 0 it is shown rounded.
            binding.rulerView.setOnValueChangeListener(new RulerView.ValueChangeListener() {
                @Override
                public void onValueChanged(float value, boolean fromUser) {
                    int inches = 0;
                    if (GuideHeightActivity.this.unitType == 1) {
                        // Split the feet value into whole feet and rounded inches
                        float feetValue = ((value - 3.3F) / 0.083F + 39) * 0.083F;
                        int feet = (int) feetValue;
                        int roundedInches = MathUtils.round((feetValue - feet) * 12);
                        // Rounding can reach a full foot. For 72: 72 × 0.083 = 5.976, and 0.976 ×
                        // 12 ≈ 11.71 rounds to 12, so feet become 6 and inches stay 0, giving
                        // 6'0'' instead of 5'12''.
                        if (roundedInches == 12) {
                            ++feet;
                        } else {
                            inches = roundedInches;
                        }

                        binding.labelFirst.setText(feet + "'" + inches + "''");
                        binding.labelThird.setVisibility(4);
                        GuideHeightActivity.this.heightValue = !fromUser ? feet * 12.0F + inches : GuideHeightActivity.this.heightValue;
                    } else {
                        binding.labelFirst.setText(String.valueOf(MathUtils.round(value)));
                        binding.labelThird.setVisibility(0);
                        GuideHeightActivity.this.heightValue = !fromUser ? value : GuideHeightActivity.this.heightValue;
                    }

                }

                @Override
                public void onScrollStopped(boolean finalOnly) {
                }
            });
            MarginAdjuster.Installer installer = MarginAdjuster.installer;
            SelectUnitView unitView = binding.unitSelectView;
            Intrinsics.checkNotNullExpressionValue(unitView, StringDecoder.decode("", ""));
            AppCompatTextView labelView = binding.labelFirst;
            Intrinsics.checkNotNullExpressionValue(labelView, StringDecoder.decode("", ""));
            installer.attach(unitView, labelView, (int) this.getResources().getDimension(R.dimen.dp_20));
            // Applied last, after all views are bound and wired.
            this.adjustTopMargin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume runs first so the base activity is resumed before stored settings are
        // compared.
        this.syncUnitOnResume();
    }

    @Override
    public View getLayoutView() {
        // Inflates and keeps the binding. setupContent and the helpers return early while it is
        // null, so they only affect the views after this has run.
        this.binding = ActivityGuideHeightBinding.inflate(this.getLayoutInflater());
        ActivityGuideHeightBinding inflated = this.binding;
        return inflated != null ? inflated.getRoot() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_height;
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Starts this screen as a new activity from any Context.
         */
        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, GuideHeightActivity.class));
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
