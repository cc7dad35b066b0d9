/*
 * Shows a bottom-sheet tip whose close icon dismisses it and whose days text switches a
 * MainActivity host to tab 3. VersionChecker decides from stored text whether the tip applies. The
 * constructor inflates and sizes the binding, then calls the overridden setContentView, which
 * sends an analytics event, rounds the header views and wires both clicks. show expands the sheet
 * and holds it there: sheet touches are consumed, and a drag state is turned back into expanded.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.databinding.TrainingDaysAddedBinding;
import app.lorlavel.Logger;
import app.util.SettingsStore;
import app.util.NewAnalyticsHelper;
import app.util.ScreenUtils;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;

public final class TrainingTipDialog extends BaseBottomSheetDialog {
    /**
     * Static entry point for shouldShowTip, usable without a dialog instance.
     */
    public static final VersionChecker Companion = new VersionChecker(null);
    private final Activity activity;
    private TrainingDaysAddedBinding binding;

    public TrainingTipDialog(Activity activity) {
        super(activity, 0, 2, null);
        this.activity = activity;
        this.binding = TrainingDaysAddedBinding.inflate(getLayoutInflater());
        if (this.binding != null) {
            ViewGroup.LayoutParams layoutParams = this.binding.getRoot().getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, -2);
            }
            // Missing params default to match-parent width and wrap-content height. Height is then
            // forced to 88% of the screen, e.g. 2000 px gives 1760 px.
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.88F);
            this.binding.getRoot().setLayoutParams(layoutParams);
            View root = this.binding.getRoot();
            // binding is already assigned here, so the overridden setContentView performs its
            // setup.
            setContentView(root);
        }
    }

    private static final Unit onDismissClicked(TrainingTipDialog dialog, View it) {
        NewAnalyticsHelper.sendEvent(dialog.getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private static final Unit onOpenTrainingClicked(TrainingTipDialog dialog, View it) {
        NewAnalyticsHelper.sendEvent(dialog.getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Activity hostActivity = dialog.activity;
        MainActivity mainActivity;
        // The tab switch only happens when the host is a MainActivity. Any other host just sees
        // the dialog close.
        if (hostActivity instanceof MainActivity) {
            mainActivity = (MainActivity) hostActivity;
        } else {
            mainActivity = null;
        }

        if (mainActivity != null) {
            mainActivity.selectTab(3);
        }

        dialog.dismiss();
        return Unit.INSTANCE;
    }

    // swallows touches on the sheet so it cannot be dragged
    private static final boolean consumeTouch(View sheet, MotionEvent event) {
        return true;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        TrainingDaysAddedBinding currentBinding = binding;
        // Calls made while binding is still null skip all setup, including the analytics event.
        if (currentBinding != null) {
            NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            float radius = getContext().getResources().getDimension(R.dimen.dp_24);
            // Eight values: four at radius and four at zero. In Android's usual corner order, that
            // rounds only the top corners.
            float[] radii = new float[]{radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F};
            currentBinding.avatarImage.setRadis(radii);
            // The outline rect reaches radius pixels below the view, so only its top corners show
            // as rounded. Clipping makes spaceView follow that outline.
            currentBinding.spaceView.setOutlineProvider(new RoundOutlineProvider(radius));
            currentBinding.spaceView.setClipToOutline(true);

            AppCompatImageView closeImage = currentBinding.closeImage;
            TrainingTipDialog dialog = this;
            ViewUtils.setDebouncedClickListener$default(closeImage, 0, (Function1<View, Unit>) it -> onDismissClicked(dialog, it), 1, null);
            AppCompatTextView daysText = currentBinding.daysText;
            ViewUtils.setDebouncedClickListener$default(daysText, 0, (Function1<View, Unit>) it -> onOpenTrainingClicked(dialog, it), 1, null);
        }

    }

    @Override
    public void show() {
        super.show();

        try {
            // The sheet container is looked up after super.show(). If it is missing, nothing else
            // changes.
            FrameLayout sheet = findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
                // 3 is the material library's STATE_EXPANDED.
                behavior.setState(3);
                sheet.setOnTouchListener((touchedView, event) -> consumeTouch(touchedView, event));
                // setBottomSheetCallback replaces any earlier callback with one that re-expands on
                // drag.
                behavior.setBottomSheetCallback(new BottomSheetStateListener(behavior));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class VersionChecker {
        public VersionChecker(DefaultConstructorMarker marker) {
            this();
        }

        private VersionChecker() {
        }

        /**
         * Reads the stored install version text, removes whatever the decoded pattern matches, and
         * parses the rest. Text that fails to parse counts as 0. Returns true only when text
         * remains and its value is at least 177: remaining 180 gives true, 150 gives false.
         */
        public final boolean shouldShowTip(Context context) {
            String installVersion = SettingsStore.getString(
                    context,
                    StringDecoder.decode("", ""),
                    "");
            String versionText = new Regex(StringDecoder.decode("", "")).replace(installVersion, "");

            int versionCode = 0;
            try {
                versionCode = Integer.parseInt(versionText);
            } catch (NumberFormatException e) {
                // not a number: keep 0
            }

            Logger.logInfo$default("NewTrainingAddedTipDialog installVersionInt = " + versionCode, null, 2, null);
            return versionText.length() > 0 && versionCode >= 177;
        }
    }
}
