/*
 * Shows two switchable panels, heart and distance, with a value picker paired with a two-entry
 * unit picker. initViews reads the stored mode and wires the header taps and the info link.
 * setupPickers then loads the stored unit, fills both pickers, seeds currentValue from ScaleCache
 * and sets the content texts for that unit. Moving the value picker updates currentValue; changing
 * the unit, from the picker or from refresh when the stored unit differs, converts currentValue
 * and rebuilds the value range.
 */
package app.guide.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.UnitConverter;
import app.util.ScaleCache;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.Locale;

import holder.BaseHolder;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.HeartHealthInfoActivity;

public class HeartDistanceHolder extends BaseHolder {
    /**
     * 0 shows the heart content and 1 the distance content; it is loaded from the stored goal unit
     * and changed by taps on the two headers.
     */
    private int mode;
    /**
     * Index into the unit picker, 0 or 1; it decides the value range and which content strings are
     * shown.
     */
    private int unitType;
    /**
     * Tracks the value picker: in unit 0 it is the picker value itself, otherwise the picker value
     * passed through getConvertedValue.
     */
    private float currentValue;
    private ConstraintLayout heartLayout;
    private LinearLayout distanceLayout;
    private LinearLayout heartContentLayout;
    private ConstraintLayout distanceContentLayout;
    private View heartIndicator;
    private TextView heartText;
    private TextView distanceText;
    private View distanceIndicator;
    private NumberPickerView valuePicker;
    private NumberPickerView unitPicker;
    private TextView walkContentText;
    private TextView runningContentText;
    private TextView heartInfoText;

    public HeartDistanceHolder(View view) {
        super(view);
    }

    @Override
    protected void bindViews() {
        heartLayout = (ConstraintLayout) rootView.findViewById(R.id.heart_ll);
        distanceLayout = (LinearLayout) rootView.findViewById(R.id.distance_ll);
        heartContentLayout = (LinearLayout) rootView.findViewById(R.id.heart_content_ll);
        distanceContentLayout = (ConstraintLayout) rootView.findViewById(R.id.distance_content_ll);
        heartIndicator = (View) rootView.findViewById(R.id.heart_view);
        heartText = (TextView) rootView.findViewById(R.id.heart_tv);
        distanceText = (TextView) rootView.findViewById(R.id.distance_tv);
        distanceIndicator = (View) rootView.findViewById(R.id.distance_view);
        valuePicker = (NumberPickerView) rootView.findViewById(R.id.value_picker);

        unitPicker = (NumberPickerView) rootView.findViewById(R.id.unit_picker);
        walkContentText = (TextView) rootView.findViewById(R.id.walk_content);
        runningContentText = (TextView) rootView.findViewById(R.id.running_content);
        heartInfoText = (TextView) rootView.findViewById(R.id.heart_info_tv);
    }

    @Override
    protected void initViews() {
        mode = NumberFormatter.getUserGoalUnit(context);
        heartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 0x0) {
                    mode = 0x0;
                    updateModeViews();
                }
            }

        });
        distanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 0x1) {
                    mode = 0x1;
                    updateModeViews();
                }
            }

        });
        heartInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The cast requires the holder's context to be an Activity; any failure is
                    // only printed.
                    HeartHealthInfoActivity.startWithSlide((Activity) context, 2, 0, 0);
                } catch (Exception e_1) {
                    e_1.printStackTrace();
                }

            }

        });
        // setupPickers must run before the unit picker's value is set, because it loads unitType
        // and installs the two labels that value indexes.
        updateModeViews();
        setupPickers();
        final NumberPickerView picker = this.unitPicker;
        if (picker != null) {
            picker.setValue(this.unitType);
        }

    }

    private int getMinRange() {
        return 0x1;
    }

    /**
     * Unit 1 allows 1 to 300, and any other unit allows 1 to 500.
     */
    private int getMaxRange() {
        if (this.unitType == 0x1) {
            return 0x12c;
        }
        return 0x1f4;
    }

    public int getUnitType() {
        return this.unitType;
    }

    public int getHeartMode() {
        return this.mode;
    }

    /**
     * The clamp bounds are the picker range for the current unitType, so onUnitChanged sets
     * unitType before converting.
     */
    private float convertValue(float scale, int fromUnit, boolean toMetric) {
        return UnitConverter.convertAndClamp((float) scale, fromUnit, toMetric, getMinRange(), getMaxRange());
    }

    public float getCurrentValue() {
        return this.currentValue;
    }

    /**
     * Reads the value picker, converts it from unit 1 with the flag false, clamps it to the
     * current range and truncates it to int.
     */
    public int getConvertedValue() {
        return (((int) this.convertValue(((float) this.valuePicker.getValue()), 0x1, false)));
    }

    public void refresh() {
        syncUnit();
    }

    private void updateModeViews() {
        if (this.mode == 0x1) {
            heartContentLayout.setVisibility(0x8);
            heartIndicator.setVisibility(0x8);
            distanceContentLayout.setVisibility(0x0);
            distanceIndicator.setVisibility(0x0);
            heartText.setAlpha(0.4f);
            distanceText.setAlpha(1f);
        } else {
            heartContentLayout.setVisibility(0x0);
            heartIndicator.setVisibility(0x0);
            distanceContentLayout.setVisibility(0x8);
            distanceIndicator.setVisibility(0x8);
            heartText.setAlpha(1f);
            distanceText.setAlpha(0.4f);
        }
    }

    private void setupPickers() {
        int contentTextId;
        unitType = NumberFormatter.getUnitType(context);
        String[] unitLabels = new String[2];
        android.content.res.Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;
        // Labels are lowercased with the configuration's locale so case rules follow the device
        // language.
        unitLabels[0] = context.getString(2131821859).toLowerCase(locale);
        unitLabels[1] = context.getString(2131821862).toLowerCase(locale);

        setDisplayedStrings(this.unitPicker, unitLabels);
        setNumericRange(this.valuePicker, this.getMinRange(), this.getMaxRange());
        this.valuePicker.setContentTextTypeface(Typeface.create(context.getString(2131821585), 1));
        this.unitPicker.setContentTextTypeface(Typeface.create(context.getString(2131821585), 1));

        this.valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Reads the unit picker, not unitType, to decide whether the value needs
                // converting.
                if (getUnitPicker(HeartDistanceHolder.this).getValue() == 0) {
                    HeartDistanceHolder.setCurrentValue(HeartDistanceHolder.this, (float)HeartDistanceHolder.getValuePicker(HeartDistanceHolder.this).getValue());
                } else {
                    HeartDistanceHolder.setCurrentValue(HeartDistanceHolder.this, (float)HeartDistanceHolder.this.getConvertedValue());
                }
            }
        });

        this.unitPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                applyUnitChange(HeartDistanceHolder.this, oldVal, newVal);
            }
        });
        // The starting value comes from ScaleCache for the loaded unit; resetPicker clamps it, so
        // a cached 0 shows as 1.
        float scale = ScaleCache.getCachedScale(this.context, this.unitType);
        this.currentValue = scale;
        this.resetPicker(this.currentValue);

        // Unit 1 and the other unit use different string resources, and the format arguments come
        // from StringDecoder.
        if (this.unitType == 0x1) {
            String walkArg1 = StringDecoder.decode("", "");
            String walkArg2 = StringDecoder.decode("", "");
            String runningArg = StringDecoder.decode("", "");
            contentTextId = 2131821886;
            int distanceTextId = 2131821460;
            this.walkContentText.setText(context.getString(contentTextId, new Object[]{walkArg1, walkArg2}));
            this.runningContentText.setText(context.getString(distanceTextId, new Object[]{runningArg}));
        } else {
            String walkArg1 = StringDecoder.decode("", "");
            String walkArg2 = StringDecoder.decode("", "");
            String runningArg = StringDecoder.decode("", "");
            contentTextId = 2131821887;
            int distanceTextId = 2131821461;
            this.walkContentText.setText(context.getString(contentTextId, new Object[]{walkArg1, walkArg2}));
            this.runningContentText.setText(context.getString(distanceTextId, new Object[]{runningArg}));
        }
    }

    private void resetPicker(float storedValue) {
        int min = this.getMinRange();
        int max = this.getMaxRange();
        setNumericRange(this.valuePicker, min, max);
        setClampedValue(this.valuePicker, (int) storedValue);
    }

    /**
     * Builds the label i + startValue for each index, so 1..300 gives 300 labels, "1" to "300".
     * The range is first collapsed to 0..0 so the new label array is never applied against the
     * old, possibly larger range; only then is it widened to startValue..endValue.
     */
    private void setNumericRange(NumberPickerView alpha, int startValue, int endValue) {
        int count = endValue - startValue + 0x1;
        String[] labels = new String[count];
        for (int i = 0x0; i < count; ++i) {
            labels[i] = String.valueOf(i + startValue);
        }
        alpha.setMinValue(0x0);
        alpha.setMaxValue(0x0);
        alpha.setDisplayedValues(labels);
        alpha.setMinValue(startValue);
        alpha.setMaxValue(endValue);
    }

    private void setDisplayedStrings(NumberPickerView beta, String[] labels) {
        beta.setDisplayedValues(labels);
        beta.setMinValue(0x0);
        beta.setMaxValue(labels.length - 0x1);
    }

    /**
     * Out-of-range targets snap to the nearest end; for example, target 0 on a 1..500 picker
     * selects 1.
     */
    private void setClampedValue(NumberPickerView alpha, int target) {
        final int min = alpha.getMinValue();
        final int max = alpha.getMaxValue();
        if (target < min) {
            alpha.setValue(min);
        } else if (target > max) {
            alpha.setValue(max);
        } else {
            alpha.setValue(target);
        }
    }

    /**
     * Sets unitType before converting, so the clamp in convertValue and the range rebuilt by
     * resetPicker both belong to the new unit; any new index other than 0 becomes unit 1.
     */
    private void onUnitChanged(int fromValue, int toValue) {
        int unitCode = toValue == 0 ? 0 : 1;
        this.unitType = unitCode;
        this.currentValue = this.convertValue(this.currentValue, fromValue, true);
        this.resetPicker(this.currentValue);
    }

    /**
     * Reached through refresh: if the stored unit differs from unitType, this converts
     * currentValue and moves the unit picker to match.
     */
    private void syncUnit() {
        int unit = NumberFormatter.getUnitType(context);
        int current = this.unitType;
        if (unit != current) {
            onUnitChanged(current, unit);
            unitPicker.setValue(unit);
        }
    }

    /**
     * These static helpers let the anonymous listeners reach the holder's private members.
     */
    static void applyUnitChange(HeartDistanceHolder holder, int oldUnit, int newUnit) {
        holder.onUnitChanged(oldUnit, newUnit);

    }

    static void setCurrentValue(HeartDistanceHolder holder, float value) {
        holder.currentValue = value;

    }

    static NumberPickerView getValuePicker(HeartDistanceHolder holder) {
        return holder.valuePicker;

    }

    static NumberPickerView getUnitPicker(HeartDistanceHolder holder) {
        return holder.unitPicker;

    }
}
