/*
 * Dialog for picking a measurement with up to three NumberPickerViews: a main picker, a 0 to 11
 * second picker, and a two-option picker that switches units. With option 0 the value is one whole
 * number on the main picker. With any other option it is a total split as total / 12 on the main
 * picker and total % 12 on the second. The three value-change listeners keep the shared
 * currentValue in step, converting it through clampToRange when the option changes and then
 * redrawing through updateDisplay. isLargeRange chooses between bounds of 25 to 250 and 10 to 100.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import app.util.NumberFormatter;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import app.media.UnitConverter;

import running.tracker.gps.map.R;

import com.afollestad.materialdialogs.MaterialDialog;

import app.util2.StringDecoder;

/** @noinspection ALL*/
public class NumberPickerDialog extends MaterialDialog {
    /**
     * Working value shared by all listeners: a whole main-picker value under option 0, otherwise
     * main * 12 + second before clamping.
     */
    private float currentValue;
    private Context context;
    private boolean isLargeRange;
    /**
     * Index 0 is the main picker, 1 the 0 to 11 second picker, 2 the option picker.
     */
    private NumberPickerView[] pickers;
    private TextView subLabelText;
    private TextView labelText;
    /** @noinspection ALL*/
    public NumberPickerDialog(Context context, MaterialDialog.Builder builder, boolean hasPeriodPicker, boolean hasContent, boolean largeRange, float value, int unitType) {
        super(builder);

        this.isLargeRange = largeRange;
        this.context = context;
        this.pickers = new NumberPickerView[3];
        pickers[0] = findViewById(R.id.npv_number1);
        pickers[1] = findViewById(R.id.npv_number2);
        pickers[2] = findViewById(R.id.npv_number3);
        labelText = findViewById(R.id.tv_text1);
        subLabelText = findViewById(R.id.tv_text2);
        TextView titleText = findViewById(R.id.tv_content);

        Typeface font = Typeface.create(context.getString(R.string.main_font), 0);
        pickers[0].setContentTextTypeface(font);
        pickers[1].setContentTextTypeface(font);
        pickers[2].setContentTextTypeface(font);

        if (hasContent) {
            titleText.setText(this.context.getString(R.string.text_your_height));
        } else {
            titleText.setVisibility(8);
        }

        // labelText is only made visible when the option is not 0.
        labelText.setText(StringDecoder.decode("", ""));

        setRange(pickers[1], 0, 11);

        // Two entries, so option values are 0 and 1. setSafeValue clamps a unitType above 1 down
        // to 1.
        String[] amPmOptions = {
                this.context.getString(R.string.text_empty_0),
                this.context.getString(R.string.text_empty_1) + StringDecoder.decode("", "") +
                        this.context.getString(R.string.text_empty_2)
        };
        setDisplayedOptions(pickers[2], amPmOptions);
        setSafeValue(pickers[2], unitType);

        pickers[0].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Option 0 uses the main picker alone. Otherwise the clamped total is recomputed,
                // and the second picker's range is narrowed when the main picker sits at either
                // end.
                if (pickers[2].getValue() == 0) {
                    currentValue = getHours();
                } else {
                    currentValue = getTotal();
                    updateMinutePicker((int) currentValue);
                }

            }
        });

        pickers[1].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // No narrowing here, because changing the second picker cannot move the main
                // picker to a different end.
                if (pickers[2].getValue() == 0) {
                    currentValue = getHours();
                } else {
                    currentValue = getTotal();
                }

            }
        });

        pickers[2].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Converts from the old option before redrawing, because updateDisplay splits
                // currentValue according to the new option. Narrowing the second picker is only
                // needed for option 1.
                currentValue = clampToRange(currentValue, oldVal, true);
                updateDisplay(newVal, currentValue, hasPeriodPicker, isLargeRange);
                if (newVal == 1) {
                    updateMinutePicker((int) currentValue);
                }

            }
        });

        // The stored value from NumberFormatter.getHeight replaces the argument only when both
        // largeRange and hasContent are set.
        if (largeRange) {
            if (hasContent) {
                this.currentValue = NumberFormatter.getHeight(context);
            } else {
                this.currentValue = value;
            }
        } else {
            this.currentValue = value;
        }

        // The first display does not narrow the second picker at the range ends. That happens only
        // after a picker change.
        updateDisplay(unitType, currentValue, hasPeriodPicker, largeRange);
    }

    /**
     * hours is the main-picker part of the total; for example, 70 gives 5. At the main picker's
     * maximum, the second picker's upper bound comes from clampToRange(350, 0, true) % 12. At its
     * minimum, the lower bound comes from clampToRange(0, 0, true) % 12. Elsewhere the range is
     * the full 0 to 11. The second picker is then set to totalInches % 12, clamped into the new
     * range.
     */
    private void updateMinutePicker(int totalInches) {
        int hours = totalInches / 12;

        if (pickers[0].getMaxValue() == hours) {
            int maxMinutes = (int) clampToRange(350.0F, 0, true);
            setRange(pickers[1], 0, maxMinutes % 12);
            setSafeValue(pickers[1], totalInches % 12);
        } else if (pickers[0].getMinValue() == hours) {
            int minMinutes = (int) clampToRange(0.0F, 0, true) % 12;
            setRange(pickers[1], minMinutes, 11);
            setSafeValue(pickers[1], totalInches % 12);
        } else {
            setRange(pickers[1], 0, 11);
            setSafeValue(pickers[1], totalInches % 12);
        }

    }

    /**
     * Builds one label per value from min to max; for example, (0, 11) gives twelve labels "0" to
     * "11". The range is first collapsed to 0..0 so that the picker's range and label array stay
     * consistent, even when the new label count differs from the old range.
     */
    private void setRange(NumberPickerView picker, int min, int max) {
        int count = max - min + 1;
        String[] values = new String[count];

        for (int i = 0; i < count; ++i) {
            values[i] = String.valueOf(i + min);
        }

        picker.setMinValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(values);

        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(values);
    }

    /**
     * Option pickers show fixed labels on indices 0 to length - 1.
     */
    private void setDisplayedOptions(NumberPickerView picker, String[] options) {
        picker.setDisplayedValues(options);
        picker.setMinValue(0);
        picker.setMaxValue(options.length - 1);
        picker.setDisplayedValues(options);
    }

    /**
     * Clamps into the picker's current range. With a range of 10 to 100, a value of 150 becomes
     * 100 and 4 becomes 10.
     */
    private void setSafeValue(NumberPickerView picker, int value) {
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

    private void updateDisplay(int unit, float value, boolean hasPeriodPicker, boolean isLargeRange) {
        if (unit != 0) {
            if (isLargeRange) {
                // The float conversion is truncated before the integer division; for example, a
                // converted 98.4 becomes 98, and 98 / 12 gives 8.
                setRange(pickers[0], (int) UnitConverter.cmToInches(25.0F) / 12, (int) UnitConverter.cmToInches(250.0F) / 12);
            } else {
                setRange(pickers[0], (int) UnitConverter.cmToInches(10.0F) / 12, (int) UnitConverter.cmToInches(100.0F) / 12);
            }


            labelText.setVisibility(0);
            pickers[1].setVisibility(0);
            subLabelText.setText(String.format(StringDecoder.decode("", ""), context.getString(R.string.text_empty_1), context.getString(R.string.text_empty_2)));
        } else {
            if (isLargeRange) {
                setRange(pickers[0], 25, 250);
            } else {
                setRange(pickers[0], 10, 100);
            }

            // 8 is View.GONE, so under option 0 the second picker and its label take no space.
            labelText.setVisibility(8);
            pickers[1].setVisibility(8);
            subLabelText.setText(context.getString(R.string.text_empty_0));
        }


        if (hasPeriodPicker) {
            // 4 is View.INVISIBLE, so the sub-label keeps its space while the option picker is
            // shown.
            subLabelText.setText(StringDecoder.decode("", ""));
            subLabelText.setVisibility(4);
            pickers[2].setVisibility(0);
        } else {
            subLabelText.setVisibility(0);
            pickers[2].setVisibility(8);
        }

        if (unit != 0) {
            // For example, a value of 70 sets the main picker to 5 and the second to 10. Each part
            // is clamped by setSafeValue.
            setSafeValue(pickers[0], (int) value / 12);
            setSafeValue(pickers[1], (int) value % 12);
        } else {
            // The cast truncates: 172.6 becomes 172.
            setSafeValue(pickers[0], (int) value);
        }
    }

    private float clampToRange(float value, int startUnit, boolean isMetric) {
        // The bounds passed to NumberFormatter are 25 to 250 in large-range mode and 10 to 100
        // otherwise.
        return isLargeRange ? NumberFormatter.convertAndClampValue(value, startUnit, isMetric, 25, 250) : NumberFormatter.convertAndClampValue(value, startUnit, isMetric, 10, 100);
    }

    public int getHours() {
        // Under options other than 0, this is only the main picker's part of the total.
        return pickers[0].getValue();
    }

    public int getTotal() {
        // For example, a main value of 5 and a second value of 10 give 70, which is then passed
        // through clampToRange.
        int total = pickers[0].getValue() * 12 + pickers[1].getValue();
        return (int) clampToRange((float) total, 1, false);
    }

    public int getPeriod() {
        // The raw option index, 0 or 1.
        return pickers[2].getValue();
    }


}
