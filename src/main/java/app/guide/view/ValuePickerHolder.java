/*
 * Extends the number-picker holder with the logic that links the two pickers: the unit picker
 * holds two localized unit labels, and the value picker's range and selection are rebuilt whenever
 * the unit changes. currentValue carries the last chosen number between the pickers' listeners,
 * unit switches and onShow. Each unit switch passes currentValue through clampValue with the old
 * unit before the range for the new unit is laid out.
 */
package app.guide.view;

import android.view.View;

import app.media.UnitConverter;
import app.util.TemperatureStore;
import app.util.NumberFormatter;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.Locale;

public class ValuePickerHolder extends NumberPickerHolder {
    private boolean firstLoad = true;
    private float currentValue;

    private float clampValue(float value, int unitType, boolean roundTemperature) {
        // Delegates to UnitConverter with fixed bounds of 15 and 300, passing the unit and the
        // flag through unchanged.
        return UnitConverter.convertRoundClampFeet(value, unitType, roundTemperature, 15, 300);
    }

    private void updateValue(int tempOld, int tempNew) {
        // The value is converted from the old unit before the new range is built, so the selection
        // made next lands in the new unit's range.
        currentValue = clampValue(currentValue, tempOld, true);
        setupRange(tempNew, currentValue);
        // Only a switch to unit index 1 notifies onValueChanged.
        if (tempNew == 1) {
            onValueChanged((int) currentValue);
        }
    }

    private void onValueChanged(int value) {
    }

    private void setPickerRange(NumberPickerView picker, int minVal, int maxVal) {
        int len = maxVal - minVal + 1;
        String[] list = new String[len];
        for (int i = 0; i < len; i++) {
            list[i] = String.valueOf(i + minVal);
        }
        // The range is collapsed to 0..0 before the labels change, so the new array never meets
        // the previous, possibly larger, range. For example, 15..300 gives 286 labels, "15" to
        // "300", and a range of 15..300.
        picker.setMinValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(list);
        picker.setMinValue(minVal);
        picker.setMaxValue(maxVal);
    }

    private void setPickerItems(NumberPickerView picker, String[] items) {
        picker.setDisplayedValues(items);
        picker.setMinValue(0);
        picker.setMaxValue(items.length - 1);
    }

    /**
     * Out-of-range values snap to the nearest bound: with a range of 15..300, a value of 400
     * selects 300 and a value of 10 selects 15.
     */
    private void setPickerValueClamped(NumberPickerView picker, int value) {
        int min = picker.getMinValue();
        int max = picker.getMaxValue();
        if (value < min) {
            picker.setValue(min);
        } else if (value > max) {
            picker.setValue(max);
        } else {
            picker.setValue(value);
        }
    }

    private void setupRange(int unitValue, float fv) {
        // Any nonzero unit index gets the range converted by kgToLb and truncated, while index 0
        // uses 15..300 directly. The float is truncated, not rounded, before it is selected.
        if (unitValue != 0) {
            setPickerRange(valuePicker, (int) UnitConverter.kgToLb(15.0F), (int) UnitConverter.kgToLb(300.0F));
            setPickerValueClamped(valuePicker, (int) fv);
            firstLoad = false;
        } else {
            setPickerRange(valuePicker, 15, 300);
            setPickerValueClamped(valuePicker, (int) fv);
            firstLoad = false;
        }
    }


    public ValuePickerHolder(View activityView) {
        super(activityView);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onBindData() {
        super.onBindData();
        Locale locale = context.getResources().getConfiguration().locale;
        // Both labels are lowercased with the device locale before they become the unit picker's
        // two items, at indices 0 and 1.
        String name = context.getString(2131821857).toLowerCase(locale);
        String name2 = context.getString(2131821861).toLowerCase(locale);
        setPickerItems(unitPicker, new String[]{name, name2});
        int unitPos = NumberFormatter.getUnitType(context);
        // The picker's 0..1 range clamps the stored unit type here, but setupRange below receives
        // the unclamped value.
        setPickerValueClamped(unitPicker, unitPos);
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // For unit 0 the picker value is kept as it is; otherwise it is converted with
                // unit 1 and no rounding, and only then is onValueChanged called.
                if (unitPicker.getValue() == 0) {
                    currentValue = getValueIndex();
                } else {
                    currentValue = getConvertedValue();
                    onValueChanged((int) currentValue);
                }
            }
        });
        unitPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                updateValue(oldVal, newVal);
            }
        });
        // Listeners are installed before the initial range is set, and currentValue is seeded from
        // the stored value so that a later unit switch has something to convert.
        float value = TemperatureStore.getCurrent(context);
        currentValue = value;
        setupRange(unitPos, value);
    }

    @Override
    public void onShow() {
        super.onShow();
        int unitType = NumberFormatter.getCurrentUnitType(context);
        int ti = unitPicker.getValue();
        // Syncs the pickers to a unit changed elsewhere: the value is converted first, and then
        // the unit picker is moved.
        if (unitType != ti) {
            updateValue(ti, unitType);
            unitPicker.setValue(unitType);
        }
    }

    public int getConvertedValue() {
        int rawValue = valuePicker.getValue();
        float converted = clampValue(rawValue, 1, false);
        return (int) converted;
    }

    public int getUnitIndex() {
        return this.unitPicker.getValue();
    }

    public int getValueIndex() {
        return this.valuePicker.getValue();
    }
}
