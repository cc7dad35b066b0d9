/*
 * Lets the user pick a body weight on two wheels, whole units and tenths, in kilograms or pounds
 * depending on the saved unit setting. initViews fills the wheels from the stored value, capped at
 * 300 kg or its pound equivalent. Every wheel change recomputes currentValue, and the done button
 * saves it, tells the result listener whether anything changed, posts a WeightUpdateEvent and
 * closes. The wheels store indices, so baseOffset turns the left index back into a real number.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.databinding.LayoutDialogProfileCommonBinding;
import app.home.StatisticsWeightFragment;
import app.media.UnitConverter;
import app.util.TemperatureStore;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import org.greenrobot.eventbus.EventBus;

import running.tracker.gps.map.R;

public final class ValuePickerDialog extends BaseBindingDialog {

    private final Activity activity2;
    private NumberPickerView leftPicker;
    private NumberPickerView centerPicker;
    /**
     * Smallest value of the last wheel set up by setupPicker; the tenths wheel is set up first
     * with 0, so after applyValue this holds the left wheel's minimum (15 in metric).
     */
    private int baseOffset;
    /**
     * Weight in the current unit, kept in step with the wheels and saved on done.
     */
    private float currentValue;
    private boolean metric;

    public ValuePickerDialog(Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity2 = activity;
    }

    private static final void initViews$lambda$0(ValuePickerDialog this$0, NumberPickerView view, int oldPos, int newPos) {
        this$0.currentValue = this$0.getPickedValue();
    }

    private static final void initViews$lambda$1(ValuePickerDialog this$0, NumberPickerView view, int oldPos, int newPos) {
        this$0.currentValue = this$0.getPickedValue();
    }

    /**
     * lastSaved is the capped starting value, so the listener reports a change when the user moved
     * the wheels or when the stored value had to be cut down to the maximum.
     */
    private static final Unit initViews$lambda$4(ValuePickerDialog this$0, float lastSaved, boolean wasTruncated, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        TemperatureStore.saveReading(this$0.getContext(), NumberFormatter.getUnitType(this$0.getContext()), this$0.currentValue);
        BaseBindingDialog.ResultListener listener = this$0.getListener();
        if (listener != null) {
            BaseBindingDialog.ResultListener.DefaultImpls.onResult$default(listener, (lastSaved != this$0.currentValue) || wasTruncated, false, 2, null);
        }
        EventBus.getDefault().post(new StatisticsWeightFragment.WeightUpdateEvent());
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_dialog_profile_number_picker;
    }

    @Override
    public void initViews() {
        final LayoutDialogProfileCommonBinding commonBinding = getBinding();
        if (commonBinding == null) {
            return;
        }

        // Unit type 0 means metric; every other value is treated as pounds.
        this.metric = NumberFormatter.getUnitType(getContext()) == 0;
        commonBinding.textDialogBody.setText(getContext().getString(R.string.txt_weight));
        String customFontPath = getContext().getString(R.string.app_font_bold);
        Intrinsics.checkNotNullExpressionValue(customFontPath, StringDecoder.decode("", ""));
        Typeface boldTypeface = Typeface.create(customFontPath, Typeface.NORMAL);
        this.leftPicker = (NumberPickerView) findViewById(R.id.value_picker_left);
        this.centerPicker = (NumberPickerView) findViewById(R.id.value_picker_center);
        NumberPickerView pickerA = this.leftPicker;
        NumberPickerView pickerB;
        if (pickerA != null) {
            pickerA.setContentTextTypeface(boldTypeface);
        }
        pickerB = this.centerPicker;
        if (pickerB != null) {
            pickerB.setContentTextTypeface(boldTypeface);
        }
        TextView unitLabel;
        unitLabel = (TextView) findViewById(R.id.tv_unit);
        TextView dotLabel = (TextView) findViewById(R.id.tv_point);

        NumberPickerView pickerAA = this.leftPicker;
        if (pickerAA != null) {
            pickerAA.setVisibility(View.VISIBLE);
        }
        if (unitLabel != null) {
            unitLabel.setText(this.metric ? getContext().getString(R.string.str_kg) : getContext().getString(R.string.str_lb));
        }
        if (dotLabel != null) {
            dotLabel.setVisibility(View.VISIBLE);
        }
        if (dotLabel != null) {
            dotLabel.setText(StringDecoder.decode("", ""));
        }
        // Must come before applyValue: setupPicker overwrites baseOffset, and if this call came
        // last getPickedValue would add 0 instead of the left wheel's minimum.
        setupPicker(this.centerPicker, 0, 9);
        pickerB = this.leftPicker;
        if (pickerB != null) {
            pickerB.setOnValueChangedListener((picker, oldPos, newPos) -> initViews$lambda$0(this, picker, oldPos, newPos));
        }
        NumberPickerView pickerC = this.centerPicker;
        if (pickerC != null) {
            pickerC.setOnValueChangedListener((picker, oldPos, newPos) -> initViews$lambda$1(this, picker, oldPos, newPos));
        }
        this.currentValue = TemperatureStore.getCurrent(getContext());
        float max = 300.0f;
        if (!this.metric) {
            max = UnitConverter.kgToLb(300.0f);
        }
        // A stored value above the maximum is shown as the maximum and flagged in needInfo, so
        // saving reports a change even without user input.
        boolean needInfo = this.currentValue > max;
        this.currentValue = Math.min(max, this.currentValue);
        applyValue(this.currentValue);
        float lastSaved = this.currentValue;
        AppCompatImageView doneView = commonBinding.imageTrailing;
        Intrinsics.checkNotNullExpressionValue(doneView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(doneView, 0, (Function1<View, Unit>) it -> initViews$lambda$4(this, lastSaved, needInfo, it), 1, null);
    }

    @Override
    public boolean isCloseVisible() {
        return true;
    }

    private final void setupPicker(NumberPickerView picker, int minValue, int maxValue) {
        int i;
        if (picker != null) {
            this.baseOffset = minValue;
            // Labels run from minValue to maxValue; for example, 15..300 gives 286 labels at
            // indices 0..285.
            String[] displayedValues = new String[((maxValue - minValue) + 1)];
            for (i = 0; i < displayedValues.length; i++) {
                displayedValues[i] = String.valueOf(i + minValue);
            }

            // Collapsing the range to 0..0 first means the old range never exceeds the new label
            // array while it is installed; the max is then widened to the last index.
            picker.setMinValue(0);
            picker.setMaxValue(0);
            picker.setDisplayedValues(displayedValues);
            picker.setMaxValue(displayedValues.length - 1);
            picker.setDisplayedValues(displayedValues);
        }
    }

    private final void selectValue(NumberPickerView picker, int partA, int offset) {
        if (picker == null) {
            return;
        }
        int partB = 0;
        // Turns a real value into a wheel index; an out-of-range value leaves the wheel where it
        // was.
        partA -= offset;
        partB = picker.getMinValue();
        if (!(partB <= partA && partA <= picker.getMaxValue())) {
            return;
        }
        picker.setValue(partA);
    }

    /**
     * Returns the first decimal digit, rounded; for example, 72.5 gives a fraction of 0.5, and 0.5
     * times 10 rounds to 5.
     */
    public final int fractionToDigit(double rawValue) {
        double fraction = rawValue - Math.floor(rawValue);
        return MathKt.roundToInt(fraction * 10);
    }

    public final float getPickedValue() {
        NumberPickerView left = this.leftPicker;
        // The left index plus baseOffset gives the whole part, and each step of the tenths index
        // adds a tenth; for example, indices 57 and 5 in metric give 57 + 15 + 0.5 = 72.5.
        float value = (left != null ? left.getValue() : 0.0f) + this.baseOffset;
        NumberPickerView center = this.centerPicker;
        return value + (center != null ? center.getValue() : 0.0f) * 0.1f;
    }

    private final void applyValue(float weight) {
        if (!this.metric) {
            setupPicker(this.leftPicker, (int) UnitConverter.kgToLb(15.0f), (int) UnitConverter.kgToLb(300.9f));
        } else {
            setupPicker(this.leftPicker, 15, 300);
        }
        // Rounds to one decimal first; for example, 72.46 becomes 725, integer division gives 72
        // for the left wheel (index 57 after the offset of 15), and 72.5 gives a tenths digit of
        // 5.
        selectValue(this.leftPicker, MathKt.roundToInt(weight * 10) / 10, this.baseOffset);
        selectValue(this.centerPicker, fractionToDigit(MathKt.roundToInt(weight * 10) / 10.0), 0);
    }
}
