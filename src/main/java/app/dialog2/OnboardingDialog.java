/*
 * Shows a first-run bottom sheet that offers to start a warm-up workout, with an illustration
 * chosen by screen shape and the user's gender. The constructor inflates the layout through data
 * binding and wires everything at once, so the dialog is ready as soon as it is built.
 * Launcher.create builds it and Launcher.startWarmup launches the workout. Each of the three
 * buttons dismisses the sheet; only the start button also logs an analytics event and opens the
 * warm-up screen.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.databinding.CardHeaderBinding;
import app.history.ItemListCache;
import app.util.DisplayUtils;
import app.util.NewAnalyticsHelper;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import plan.PlanDay;
import plan.WorkoutPlanVo;

import running.tracker.gps.map.R;
import running.tracker.gps.map.warmup.activity.WarmupActivity;

public final class OnboardingDialog extends BaseBottomSheetDialog {
    /**
     * Used by the start button to launch the warm-up screen.
     */
    private final Activity activity;
    /**
     * Set once in setupViews; adjustMargins reads it, so it may only run after the binding exists.
     */
    private CardHeaderBinding binding;
    public static final Launcher companion = new Launcher(null);
    public static final String TAG = StringDecoder.decode("", "");
    public static final class Launcher {
        private Launcher() {
        }
        public Launcher(DefaultConstructorMarker ignore) {
            this();
        }
        public final OnboardingDialog create(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            return new OnboardingDialog(activity);
        }
        /**
         * Opens the first day of the plan stored under id 21; if that plan is missing, has no
         * days, or its first day is null, nothing happens and no error is shown.
         */
        public final void startWarmup(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            WorkoutPlanVo workoutPlan = ItemListCache.loader.findItemById(21);
            List<PlanDay> data = workoutPlan == null ? null : workoutPlan.getPlan();
            if (data != null && !data.isEmpty()) {
                PlanDay entity = data.get(0);
                if (entity != null) {
                    WarmupActivity.start(activity, false, entity, StringDecoder.decode("", ""), false);
                }
            }
        }
    }

    public OnboardingDialog(Activity activity) {
        super(activity, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        setupViews();
    }

    /**
     * Runs once, from the constructor, before the dialog can be shown; it sets the content view,
     * the layout tweaks and all click handlers.
     */
    private final void setupViews() {
        CardHeaderBinding binding2 = (CardHeaderBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_onboarding_first, null, false);
        this.binding = binding2;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            binding2 = null;
        }
        setContentView(binding2.contentLayout);
        CardHeaderBinding innerBinding = this.binding;
        if (innerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            innerBinding = null;
        }

        // Logs an analytics event each time the dialog is built, before any layout choice.
        NewAnalyticsHelper.INSTANCE.logEvent(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, StringDecoder.decode("", ""));
        int gender;
        // Near-square screens get the compact margins, new aspect ratios on the illustration and
        // divider, and the wide illustration variants; other screens keep the default images, with
        // compact margins only on tablets.
        if (DisplayUtils.isNearSquare(context)) {
            adjustMargins();
            ViewGroup.LayoutParams layoutParams = innerBinding.arrowIcon.getLayoutParams();
            // The ratio is only changed when the view sits in a ConstraintLayout; otherwise the
            // cast yields null and the view keeps its layout.
            ConstraintLayout.LayoutParams params = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
            if (params != null) {
                params.dimensionRatio = StringDecoder.decode("", "");
                innerBinding.arrowIcon.setLayoutParams(params);
            }
            ViewGroup.LayoutParams layoutParams2 = innerBinding.divider.getLayoutParams();
            ConstraintLayout.LayoutParams params2 = layoutParams2 instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams2 : null;
            if (params2 != null) {
                params2.dimensionRatio = StringDecoder.decode("", "");
                innerBinding.divider.setLayoutParams(params2);
            }
            // A gender value of 1 picks the male illustration; every other value picks the female
            // one.
            if (NumberFormatter.getGender(getContext()) == 1) {
                gender = R.drawable.ic_first_run_guide_male_width;
            } else {
                gender = R.drawable.ic_first_run_guide_female_width;
            }
        } else {
            DisplayUtils displayUtils = DisplayUtils.INSTANCE;
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue(context2, StringDecoder.decode("", ""));
            if (displayUtils.isTablet(context2)) {
                adjustMargins();
            }
            if (NumberFormatter.getGender(getContext()) == 1) {
                gender = R.drawable.ic_first_run_guide_male;
            } else {
                gender = R.drawable.ic_first_run_guide_female;
            }
        }
        // Whichever branch ran, gender now holds a drawable resource, not the gender value itself.
        innerBinding.arrowIcon.setImageResource(gender);
        AppCompatImageView iconView = innerBinding.iconView;
        Intrinsics.checkNotNullExpressionValue(iconView, StringDecoder.decode("", ""));
        // Close icon: only dismisses the sheet.
        ViewUtils.setDebouncedClickListener$default(iconView, 0, (Function1<View, Unit>) view -> onCloseClick$lambda$0(this, view), 1, null);
        AppCompatTextView titleView = innerBinding.titleView;
        Intrinsics.checkNotNullExpressionValue(titleView, StringDecoder.decode("", ""));
        // Start: logs an event, launches the warm-up, then dismisses.
        ViewUtils.setDebouncedClickListener$default(titleView, 0, (Function1<View, Unit>) view -> onStartClick$lambda$1(this, view), 1, null);
        TextView primaryText = innerBinding.primaryText;
        Intrinsics.checkNotNullExpressionValue(primaryText, StringDecoder.decode("", ""));
        // Skip text: dismisses, like the close icon.
        ViewUtils.setDebouncedClickListener$default(primaryText, 0, (Function1<View, Unit>) view -> onSkipClick$lambda$2(this, view), 1, null);
    }

    private static final Unit onCloseClick$lambda$0(OnboardingDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * If startWarmup finds no plan day, the sheet still closes without any feedback.
     */
    private static final Unit onStartClick$lambda$1(OnboardingDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        NewAnalyticsHelper.INSTANCE.logEvent(this$0.getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        companion.startWarmup(this$0.activity);
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    private static final Unit onSkipClick$lambda$2(OnboardingDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Shrinks spacing for near-square and tablet screens: the secondary text gets its size from
     * the sp_24 dimension, the primary text gets a bottom margin from dp_15 and the title a top
     * margin from dp_32. Margins are only set when the views have margin layout params.
     */
    private final void adjustMargins() {
        CardHeaderBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            binding2 = null;
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already converted to pixels by
        // getDimension, is not scaled a second time.
        binding2.secondaryText.setTextSize(0, getContext().getResources().getDimension(R.dimen.sp_24));
        ViewGroup.LayoutParams layoutParams = binding2.primaryText.getLayoutParams();
        ViewGroup.MarginLayoutParams params = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        if (params != null) {
            params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dp_15);
            binding2.primaryText.setLayoutParams(params);
        }
        ViewGroup.LayoutParams layoutParams2 = binding2.titleView.getLayoutParams();
        ViewGroup.MarginLayoutParams params2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
        if (params2 != null) {
            params2.topMargin = (int) getContext().getResources().getDimension(R.dimen.dp_32);
            binding2.titleView.setLayoutParams(params2);
        }
    }
}
