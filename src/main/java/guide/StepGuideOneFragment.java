/*
 * Fragment of a step guide that shows a NumberPickerView of goal options and saves the choice
 * through StepController. setupListeners fills the picker from getGoalOptions and preselects the
 * stored goal index, clamped to the picker range. saveSelection needs an attached fragment: it
 * sets a boolean pref to true, then maps the picked index back to a goal with goalForIndex and
 * stores it. Both methods find the picker by the same id and skip picker work when the view is
 * missing or not a NumberPickerView.
 */
package guide;

import app.base2.BaseFragment;
import app.util2.StringDecoder;
import running.tracker.gps.map.R;
import app.init.StepController;

import android.graphics.Typeface;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public final class StepGuideOneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The displayed values are set before the range, so the indices 0 to length-1 each map to one
     * label; an empty array makes the max -1, below the min.
     */
    private final void setPickerValues(NumberPickerView picker, String[] values) {
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
    }

    /**
     * Keeps the stored index inside the picker range; with min 0 and max 9, a desired 12 selects
     * 9, -1 selects 0 and 4 stays 4.
     */
    private final void clampValue(NumberPickerView picker, int desired) {
        int min = picker.getMinValue();
        int max = picker.getMaxValue();
        if (desired < min) {
            picker.setValue(min);
        } else if (desired > max) {
            picker.setValue(max);
        } else {
            picker.setValue(desired);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stepguide_one;
    }

    @Override
    public void setupListeners() {
        View v = findViewByIdSafe(R.id.value_picker);
        NumberPickerView picker =
            v instanceof NumberPickerView ? (NumberPickerView) v
            : null;
        if (picker != null) {
            picker.setContentTextTypeface(
                Typeface.create(getString(2131821585), Typeface.BOLD));

            String[] goalValues = StepController.getGoalOptions();
            setPickerValues(picker, goalValues);

            clampValue(picker, StepController.getGoalIndex(getHostActivity()));
        }
    }

    public final void saveSelection() {
        if (!isFragmentAttached()) {
            return;
        }
        // The flag is written even when the picker lookup below fails, so the pref is set whether
        // or not a goal is saved.
        app.init.StepController.StepPrefs.putBoolean(getHostActivity(), StringDecoder.decode("", ""), true);

        View v =
            findViewByIdSafe(R.id.value_picker);
        NumberPickerView picker =
            v instanceof NumberPickerView ? (NumberPickerView) v
            : null;
        if (picker != null) {
            StepController
                .setGoal(getHostActivity(), StepController.goalForIndex(picker.getValue()));
        }
    }

    @Override
    public void onClick(View v2) {
        isFragmentAttached();
    }
}
