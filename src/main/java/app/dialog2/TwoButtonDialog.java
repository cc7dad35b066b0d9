/*
 * Shows a two-choice unit dialog: the left label stands for unit type 0 and the right for type 1.
 * initViews reads the stored type once, highlights the matching label and passes that value to
 * both click handlers. A click re-highlights, stores the new type through NumberFormatter, tells
 * the base class's ResultListener whether the type changed, and dismisses.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.databinding.LayoutDialogProfileCommonBinding;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import running.tracker.gps.map.R;

public final class TwoButtonDialog
        extends BaseBindingDialog {
    private final Activity activity;

    public TwoButtonDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * unitType is the value read when the views were set up; it is not re-read here.
     */
    private static final Unit onLeftButtonClick(
            TwoButtonDialog dialog,
            TextView leftText,
            TextView rightText,
            int unitType,
            View it) {
        dialog.highlightSelected(leftText, rightText, true);

        NumberFormatter.saveUnitType(dialog.getContext(), 0, true);
        BaseBindingDialog.ResultListener listener = dialog.getListener();
        if (listener != null) {
            // The first argument is true only when the type changes. With stored 1, a left click
            // gives 1 != 0, which is true; with stored 0, it is false.
            BaseBindingDialog.ResultListener.DefaultImpls.onResult$default(listener, unitType != 0, false, 2, null);
        }

        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private static final Unit onRightButtonClick(
            TwoButtonDialog dialog,
            TextView leftText, TextView rightText,
            int unitType,
            View it) {
        dialog.highlightSelected(leftText, rightText, false);

        NumberFormatter.saveUnitType(dialog.getContext(), 1, true);
        BaseBindingDialog.ResultListener listener = dialog.getListener();
        if (listener != null) {
            // Mirror of the left case: with stored 0, a right click reports true.
            BaseBindingDialog.ResultListener.DefaultImpls.onResult$default(listener, unitType != 1, false, 2, null);
        }

        dialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * The chosen label gets main_color_green text and the green c10 background. The other gets
     * white_60 text and the 979797 background. Null labels are skipped.
     */
    private final void highlightSelected(
            TextView leftText,
            TextView rightText,
            boolean selectLeft
    ) {
        if (leftText != null) {
            leftText.setTextColor(getContext().getResources().getColor(selectLeft ? R.color.main_color_green : R.color.white_60));
        }
        if (leftText != null) {
            leftText.setBackgroundResource(selectLeft ? R.drawable.shape_rect_main_color_green_c10 : R.drawable.shape_rect_979797_c10);
        }
        if (rightText != null) {
            rightText.setTextColor(getContext().getResources().getColor(!selectLeft ? R.color.main_color_green : R.color.white_60));
        }
        if (rightText != null) {
            rightText.setBackgroundResource(!selectLeft ? R.drawable.shape_rect_main_color_green_c10 : R.drawable.shape_rect_979797_c10);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_dialog_profile_two_button;
    }

    @Override
    public void initViews() {
        LayoutDialogProfileCommonBinding binding = getBinding();
        if (binding != null) {
            binding.textDialogBody.setText(getContext().getString(R.string.text_unit));
            // Labels are found by id and may be null, so every use below is null-checked.
            TextView leftText = (TextView) findViewById(R.id.tv_left);
            TextView rightText = (TextView) findViewById(R.id.tv_right);
            // Each label joins two string resources with a slash, e.g. the metric string followed
            // by the M_K_G_Y_F string.
            String leftString = getContext().getString(R.string.metric) + " / " + getContext().getString(R.string.M_K_G_Y_F);
            String rightString = getContext().getString(R.string.standard) + " / " + getContext().getString(R.string.M_K_Y_F);
            if (leftText != null) {
                leftText.setText(leftString);
            }

            if (rightText != null) {
                rightText.setText(rightString);
            }

            int unitType = NumberFormatter.getUnitType(getContext());
            // Type 0 highlights the left label. Any other stored value highlights the right.
            highlightSelected(leftText, rightText, unitType == 0);
            if (leftText != null) {
                TwoButtonDialog dialog = this;
                ViewUtils.setDebouncedClickListener$default(leftText, 0,
                        (Function1<View, Unit>) it -> onLeftButtonClick(dialog, leftText, rightText, unitType, it), 1, null);
            }

            if (rightText != null) {
                TwoButtonDialog dialog = this;
                ViewUtils.setDebouncedClickListener$default(rightText, 0,
                        (Function1<View, Unit>) it -> onRightButtonClick(dialog, leftText, rightText, unitType, it), 1, null);
            }

        }
    }

    @Override
    public boolean isCloseVisible() {
        return false;
    }
}
