/*
 * Lets the user pick a height in one of two units. Unit 0 uses a single number on the inherited
 * value picker. The other unit shows totalInches / 12 on the value picker and the remainder on
 * feetPicker. initViews builds the unit labels, selects the stored unit, wires three listeners
 * that recompute heightValue from the pickers, and lays out the stored height with applyUnit.
 * Switching units, from the unit picker or when onShow finds a different stored unit, converts
 * heightValue through convertHeight and lays it out again.
 */
package app.guide.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.media.UnitConverter;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.Locale;

import running.tracker.gps.map.R;

public class HeightPickerHolder extends NumberPickerHolder {
    /**
     * Height in the unit picker's unit when it was set: the value picker's number in unit 0, or
     * the converted getHeightResult in the other unit.
     */
    private float heightValue;


    private boolean isFirstSetup = true;
    /**
     * Holds totalInches % 12 beside the value picker when the unit is not 0; it is hidden with its
     * wrapper in unit 0.
     */
    private NumberPickerView feetPicker;
    private TextView footText;
    private View footWrapper;
    public HeightPickerHolder(View v) {
        super(v);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        feetPicker = rootView.findViewById(R.id.value_picker2);
        footText = rootView.findViewById(R.id.foot_text);

        footWrapper = rootView.findViewById(R.id.value_picker2_wrapper);
    }

    @Override
    protected void initViews() {
        super.initViews();
        feetPicker.setContentTextTypeface(Typeface.create(context.getString(2131821585), 1));
        setNumericRange(feetPicker, 0, 11);

        String[] unitLabels = new String[2];
        android.content.res.Configuration configuration = context.getResources().getConfiguration();

        Locale locale = configuration.locale;
        unitLabels[0] = context.getString(2131821853).toLowerCase(locale);
        unitLabels[1] = context.getString(2131821854).toLowerCase(locale) + StringDecoder.decode("", "")
                + context.getString(2131821856).toLowerCase(locale);
        setDisplayedStrings(unitPicker, unitLabels);
        int unitType = NumberFormatter.getUnitType(context);
        setClampedValue(unitPicker, unitType);
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (unitPicker.getValue() == 0x0) {
                    HeightPickerHolder.setHeightValue(HeightPickerHolder.this, (float)getPrimaryValue());
                } else {
                    HeightPickerHolder.setHeightValue(HeightPickerHolder.this, (float)getHeightResult());
                    // After the converted height is stored, updateFeet narrows feetPicker's range
                    // to fit the value picker's current position.
                    HeightPickerHolder.updateFeet(HeightPickerHolder.this, (int)getHeightValue(HeightPickerHolder.this));
                }
            }

        });

        feetPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (unitPicker.getValue() == 0x0) {
                    HeightPickerHolder.setHeightValue(HeightPickerHolder.this, (float)getPrimaryValue());
                } else {
                    HeightPickerHolder.setHeightValue(HeightPickerHolder.this, (float)getHeightResult());
                }
            }

        });

        unitPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                HeightPickerHolder.onFootChanged(HeightPickerHolder.this, oldVal, newVal);

            }

        });
        // The stored height is shown in the stored unit; applyUnit splits it into the two pickers
        // when that unit is not 0.
        float height = NumberFormatter.getHeight(context);
        heightValue = height;
        applyUnit(unitType, height);


    }

    private float convertHeight(float value, int fromUnit, boolean toTarget) {
        return UnitConverter.convertRoundClampFeet(value, fromUnit, toTarget, 0x19, 0xfa);
    }

    /**
     * The first argument is the old unit and the second the new one. heightValue is converted from
     * the old unit and laid out in the new one, and the inch range is narrowed when the new unit
     * is 1.
     */
    private void onHeightChanged(int unitType, int fromUnit) {
        float converted = this.heightValue;
        applyUnit(fromUnit, this.heightValue = convertHeight(converted, unitType, true));
        if (fromUnit == 0x1) {
            updateFeet((int) this.heightValue);
        }
    }

    /**
     * At the top or bottom of the value picker's range, feetPicker is limited by convertHeight of
     * 250 or 0. For example, a converted maximum of 98 gives inches 0 to 2 at the top; elsewhere
     * the range is 0 to 11. The current remainder is then clamped into that range.
     */
    private void updateFeet(int totalInches) {
        int feet = totalInches / 0xc;
        if (valuePicker.getMaxValue() == feet) {
            int d = ((int) this.convertHeight((float) 0xfa, 0x0, true)) % 0xc;
            setNumericRange(feetPicker, 0, d);
            setClampedValue(feetPicker, totalInches % 0xc);
        } else if (valuePicker.getMinValue() == feet) {
            int d = ((int) this.convertHeight((float) 0x0, 0x0, true)) % 0xc;
            setNumericRange(feetPicker, d, 0xb);
            setClampedValue(feetPicker, totalInches % 0xc);
        } else {
            setNumericRange(feetPicker, 0, 0xb);
            setClampedValue(feetPicker, totalInches % 0xc);
        }
    }

    /**
     * Collapses the range to 0..0 before installing the labels minValue..maxValue, so the previous
     * range is never larger than the new label count.
     */
    private void setNumericRange(NumberPickerView epsilon, int minValue, int maxValue) {
        int count = maxValue - minValue + 0x1;
        String[] labels = new String[count];
        for (int i = 0x0; i < count; ++i) {
            labels[i] = String.valueOf(i + minValue);
        }
        epsilon.setMinValue(0x0);
        epsilon.setMaxValue(0x0);
        epsilon.setDisplayedValues(labels);
        epsilon.setMinValue(minValue);
        epsilon.setMaxValue(maxValue);
    }

    private void setDisplayedStrings(NumberPickerView labels, String[] labels1) {
        labels.setDisplayedValues(labels1);
        labels.setMinValue(0x0);
        labels.setMaxValue(labels1.length - 0x1);
    }

    private void setClampedValue(NumberPickerView zeta, int target) {
        final int minimum = zeta.getMinValue();
        final int maximum = zeta.getMaxValue();
        if (target < minimum) {
            zeta.setValue(minimum);
        } else if (target > maximum) {
            zeta.setValue(maximum);
        } else {
            zeta.setValue(target);
        }
    }

    /**
     * Unit 0 lists 25 to 250 on one picker. Otherwise the value picker spans the inch equivalents
     * of 25 and 250 divided by 12, and feetPicker holds the remainder; for example, height 70
     * shows 5 and 10.
     */
    private void applyUnit(int unit, float height) {
        if (unit != 0x0) {
            footWrapper.setVisibility(View.VISIBLE);
            int minFeet = (int) UnitConverter.cmToInches(25.0f) / 12;
            int maxFeet = (int) UnitConverter.cmToInches(250.0f) / 0xc;
            setNumericRange(valuePicker, minFeet, maxFeet);
            footText.setVisibility(0x0);
            NumberPickerView picker = valuePicker;
            int totalInches = (int) height;
            setClampedValue(picker, totalInches / 12);
            this.isFirstSetup = false;
            setClampedValue(feetPicker, totalInches % 12);
        } else {
            setNumericRange(valuePicker, 0x19, 250);
            footText.setVisibility(0x8);
            setClampedValue(valuePicker, (int) height);
            this.isFirstSetup = false;

            footWrapper.setVisibility(View.GONE);
        }

    }

    /**
     * Recombines value * 12 + feetPicker and converts it from unit 1 with the flag false, passing
     * bounds 25 and 250.
     */
    public int getHeightResult() {
        return ((int) this.convertHeight((float) (getPrimaryValue() * 12 + feetPicker.getValue()), 0x1, false));
    }

    @Override
    public void onShow() {
        super.onShow();
        int unitType = NumberFormatter.getCurrentUnitType(context);
        int value = unitPicker.getValue();
        // When the stored unit differs from the one on the picker, heightValue is converted from
        // the picker's unit first and the picker is moved afterwards.
        if (unitType != value) {
            onHeightChanged(value, unitType);
            unitPicker.setValue(unitType);
        }
    }

    public int getUnitValue() {

        return unitPicker.getValue();

    }

    public int getPrimaryValue() {

        return valuePicker.getValue();

    }

    /**
     * These static bridges let the anonymous listeners reach the holder's private state.
     */
    static void onFootChanged(HeightPickerHolder holder, int oldUnit, int newUnit) {
        holder.onHeightChanged(oldUnit, newUnit);


    }

    static void updateFeet(HeightPickerHolder holder, int newHeight) {
        holder.updateFeet(newHeight);


    }

    static void setHeightValue(HeightPickerHolder holder, float height) {
        holder.heightValue = height;


    }

    static float getHeightValue(HeightPickerHolder holder) {
        return holder.heightValue;


    }

}
