/*
 * Shows a picker dialog that edits a decimal value as a whole part, a tenths digit and a unit
 * choice, using three NumberPickerView columns. value starts from TemperatureStore.getCurrent and
 * the saved unit system, and refreshLayout rebuilds the whole-part range and selects the matching
 * entries. The first two columns recompute value through getDistance on every change. The unit
 * column converts value with UnitConverter, clamps it and rebuilds the layout. setRange writes the
 * shared minValue field, which getDistance adds back to the first column's index.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.media.UnitConverter;
import app.util.TemperatureStore;
import app.util.NumberFormatter;
import app.util2.StringDecoder;
import com.afollestad.materialdialogs.MaterialDialog;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import running.tracker.gps.map.R;

public class NumberPickerDialog2 extends MaterialDialog {

    private Context context;
    private float value;
    /**
     * Offset of the first displayed number in the most recently ranged picker; getDistance treats
     * it as the first column's offset.
     */
    private int minValue;

    private NumberPickerView[] pickers;
    private TextView tipView;

    public NumberPickerDialog2(Context context, MaterialDialog.Builder builder, final boolean showUnitPicker) {
        super(builder);

        this.context = context;
        pickers = new NumberPickerView[3];

        pickers[0] = findViewById(R.id.npv_number1);
        pickers[1] = findViewById(R.id.npv_number2);
        pickers[2] = findViewById(R.id.npv_number3);
        TextView textView = findViewById(R.id.tv_text1);
        tipView = findViewById(R.id.tv_text2);
        TextView contentTv = findViewById(R.id.tv_content);

        Typeface typeface = Typeface.create(context.getString(2131821307), Typeface.NORMAL);

        pickers[0].setContentTextTypeface(typeface);
        pickers[1].setContentTextTypeface(typeface);
        pickers[2].setContentTextTypeface(typeface);

        contentTv.setText(this.context.getString(2131821940));

        textView.setText(StringDecoder.decode("", ""));
        // This call sets minValue to 0. The refreshLayout call at the end of the constructor
        // ranges the first column last, which restores the offset getDistance needs.
        setRange(pickers[1], 0, 9);
        setLabels(pickers[2], new String[]{this.context.getString(2131821857), this.context.getString(2131821861)});

        int unit = NumberFormatter.getUnitSystem(context);
        // Selects the saved unit index only when it lies within the two labels; otherwise the
        // picker keeps its default.
        selectIndex(pickers[2], unit, 0);
        pickers[0].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView npv, int oldVal, int newVal) {
                value = getDistance();
            }
        });
        pickers[1].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView npv, int oldVal, int newVal) {
                value = getDistance();
            }
        });
        pickers[2].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView npv, int oldVal, int newVal) {
                // Convert the current value to the new unit and clamp it to the allowed range
                if (oldVal == 0) {
                    value = UnitConverter.kgToLb(value);
                    value = Math.max(value, UnitConverter.roundToTenth(UnitConverter.kgToLb(15)));
                    value = Math.min(value, UnitConverter.roundToTenth(UnitConverter.kgToLb(300.9f)));
                } else {
                    value = UnitConverter.lbToKg(value);
                    value = Math.max(value, 15);
                    value = Math.min(value, 300.9f);
                }
                refreshLayout(newVal, value, showUnitPicker);
            }
        });

        value = TemperatureStore.getCurrent(context);
        refreshLayout(unit, value, showUnitPicker);
    }

    private void setRange(NumberPickerView picker, int from, int to) {
        minValue = from;
        String[] values = new String[to - from + 1];
        // Example: from 15 to 300 gives 286 labels, "15" at index 0 up to "300" at index 285.
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(i + from);
        // The maximum is collapsed to 0 before the new labels are assigned and widened to the last
        // index afterwards.
        picker.setMinValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(values);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
    }

    private void setLabels(NumberPickerView picker, String[] labels) {
        picker.setDisplayedValues(labels);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
    }

    private void selectIndex(NumberPickerView picker, int value, int offset) {
        int minValue = picker.getMinValue();
        int maxValue = picker.getMaxValue();
        value -= offset;
        // Out-of-range requests are ignored, so the previous selection stays.
        if (value < minValue || value > maxValue) return;
        picker.setValue(value);
    }

    private void refreshLayout(int unit, float value, boolean showUnitPicker) {
        switch (unit) {
            case 0:
                setRange(pickers[0], 15, 300);
                tipView.setText(context.getString(2131821857));
                break;
            default:
                // The bounds for the other unit are the kgToLb results for 15 and 300.9, truncated
                // to whole numbers.
                setRange(pickers[0], (int) (UnitConverter.kgToLb(15)),
                        (int) UnitConverter.kgToLb(300.9f));
                tipView.setText(context.getString(2131821861));
                break;
        }

        // With the unit picker shown, the tip text is cleared and hidden. Without it, the tip
        // keeps the unit label set above and the unit picker is removed from the layout.
        if (showUnitPicker) {
            tipView.setText(StringDecoder.decode("", ""));
            tipView.setVisibility(View.INVISIBLE);
            pickers[2].setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            pickers[2].setVisibility(View.GONE);
        }

        // Example: 72.6 in unit 0 selects index 72 - 15 = 57 in the first column and digit 6 in
        // the second.
        selectIndex(pickers[0], (int) value, minValue);
        selectIndex(pickers[1], ((int) (value * 10)) % 10, 0);
    }

    /**
     * Returns the unit column index, which follows the label order given to setLabels.
     */
    public int getUnitIndex() {
        return pickers[2].getValue();
    }

    public float getDistance() {
        // Example: first-column index 57 with minValue 15 and tenths index 6 gives 57 + 15 + 0.6 =
        // 72.6 in the current unit.
        return pickers[0].getValue() + minValue + pickers[1].getValue() * 0.1f;
    }
}
