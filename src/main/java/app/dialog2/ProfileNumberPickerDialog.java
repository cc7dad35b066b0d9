/*
 * Lets the user pick a height and saves it through NumberFormatter when confirmed. In metric mode
 * only the center picker is shown, with whole values 25 to 250. Otherwise the left picker holds
 * the value divided by 12 and the center picker the remainder, 0 to 11. Both pickers' change
 * listeners recompute selectedValue. A left change in non-metric mode also narrows the center
 * range at the ends of the left range. The confirm icon saves selectedValue and tells the result
 * listener whether it differs from the value loaded in initViews. initViews must run first,
 * because until then the picker fields are null and the getters fall back to 0.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;
import app.databinding.LayoutDialogProfileCommonBinding;
import kotlin.jvm.functions.Function1;
import app.media.UnitConverter;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.Arrays;

import kotlin.Unit;

import running.tracker.gps.map.R;

public final class ProfileNumberPickerDialog extends BaseBindingDialog {
    private final Activity activity;
    private NumberPickerView centerPicker;
    private NumberPickerView leftPicker;
    private String pairUnitText;
    private float selectedValue;
    private String singleUnitText;

    private boolean isMetric;

    public ProfileNumberPickerDialog(Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        this.singleUnitText = "";
        this.pairUnitText = "";
    }

    /**
     * Passes the fixed bounds 25 and 250, together with the unit type and decimal flag, to
     * NumberFormatter, which does the conversion and clamping.
     */
    private final float clampToRange(float value, int unitType, boolean allowDecimal) {
        return NumberFormatter.convertAndClampValue(value, unitType, allowDecimal, 25, 250);
    }

    /**
     * In metric mode the center picker alone is the value. Otherwise the combined value is rebuilt
     * and setTotalValue re-ranges the center picker for the new left value.
     */
    private static final void onLeftPickerChanged(ProfileNumberPickerDialog profileNumberPickerDialog, NumberPickerView numberPickerView, int i, int i2) {
        if (profileNumberPickerDialog.isMetric) {
            profileNumberPickerDialog.selectedValue = profileNumberPickerDialog.getCenterValue();
            return;
        }
        float selectedValue = profileNumberPickerDialog.getSelectedValue();
        profileNumberPickerDialog.selectedValue = selectedValue;
        profileNumberPickerDialog.setTotalValue((int) selectedValue);
    }

    /**
     * A center change only recomputes the value; the center picker's range is left as it is.
     */
    private static final void onCenterPickerChanged(ProfileNumberPickerDialog profileNumberPickerDialog, NumberPickerView numberPickerView, int i, int i2) {
        profileNumberPickerDialog.selectedValue = profileNumberPickerDialog.isMetric ? profileNumberPickerDialog.getCenterValue() : profileNumberPickerDialog.getSelectedValue();
    }

    /**
     * f is the value captured when the views were set up, so the first result flag is true only
     * when the confirmed value differs from that starting value.
     */
    private static final Unit onConfirmClicked(ProfileNumberPickerDialog profileNumberPickerDialog, float f, View view) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        NumberFormatter.saveHeight(profileNumberPickerDialog.getContext(), profileNumberPickerDialog.selectedValue, NumberFormatter.getUnitType(profileNumberPickerDialog.getContext()), true);
        BaseBindingDialog.ResultListener listener = profileNumberPickerDialog.getListener();
        if (listener != null) {
            BaseBindingDialog.ResultListener.DefaultImpls.onResult$default(listener, !(f == profileNumberPickerDialog.selectedValue), false, 2, null);
        }
        profileNumberPickerDialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Picks the center picker's range from where value / 12 sits in the left picker's range. At
     * the left maximum the range is 0 up to the remainder of clampToRange(350) by 12. At the left
     * minimum it is the remainder of clampToRange(0) by 12 up to 11. Anywhere else it is 0 to 11.
     * For example, value 70 gives 70 / 12 = 5 and 70 % 12 = 10; if 5 is neither end of the range,
     * the center picker becomes 0 to 11 with 10 selected.
     */
    private final void setTotalValue(int value) {
        int currentTotalInch = value / 12;
        NumberPickerView numberPickerView = this.leftPicker;
        if (numberPickerView != null && numberPickerView.getMaxValue() == currentTotalInch) {
            int maxCm = (int) clampToRange(350.0f, 0, true);
            setPickerRange(this.centerPicker, 0, maxCm % 12);
            setPickerValueClamped(this.centerPicker, value % 12);
            return;
        }
        NumberPickerView numberPickerView2 = this.leftPicker;
        if (numberPickerView2 != null && numberPickerView2.getMinValue() == currentTotalInch) {
            int minCm = ((int) clampToRange(0.0f, 0, true)) % 12;
            setPickerRange(this.centerPicker, minCm, 11);
            setPickerValueClamped(this.centerPicker, value % 12);
            return;
        }
        setPickerRange(this.centerPicker, 0, 11);
        setPickerValueClamped(this.centerPicker, value % 12);
    }

    /**
     * Builds one label per value from min to max, so 25 to 250 gives 226 labels, "25" through
     * "250". max must be at least min - 1; a smaller max makes size negative and the array
     * allocation throws.
     */
    private final void setPickerRange(NumberPickerView numberPickerView, int min, int max) {
        int size = (max - min) + 1;
        String[] arrayList = new String[size];
        for (int i = 0; i < size; i++) {
            arrayList[i] = String.valueOf(i + min);
        }
        // The range is first collapsed to 0 to 0 and the labels are applied both before and after
        // the real bounds; keep this order when changing the setup.
        if (numberPickerView != null) {
            numberPickerView.setMinValue(0);
            numberPickerView.setMaxValue(0);
            numberPickerView.setDisplayedValues(arrayList);
            numberPickerView.setMinValue(min);
            numberPickerView.setMaxValue(max);
            numberPickerView.setDisplayedValues(arrayList);
        }
    }

    /**
     * Keeps the selection inside the picker's current bounds; with a range of 0 to 11, a request
     * for 14 selects 11 and a request for -2 selects 0.
     */
    private final void setPickerValueClamped(NumberPickerView numberPickerView, int i) {
        if (numberPickerView != null) {
            int minValue = numberPickerView.getMinValue();
            int maxValue = numberPickerView.getMaxValue();
            if (i < minValue) {
                numberPickerView.setValue(minValue);
            } else if (i > maxValue) {
                numberPickerView.setValue(maxValue);
            } else {
                numberPickerView.setValue(i);
            }
        }
    }

    /**
     * The float is truncated to an int. In non-metric mode the center range must already be 0 to
     * 11, which initViews sets, and setTotalValue is not called, so the narrowing at the ends
     * first happens after the left picker changes.
     */
    private final void initPickers(float value) {
        if (this.isMetric) {
            setPickerRange(this.centerPicker, 25, 250);
            setPickerValueClamped(this.centerPicker, (int) value);
            return;
        }
        setPickerRange(this.leftPicker, ((int) UnitConverter.cmToInches(25.0f)) / 12, ((int) UnitConverter.cmToInches(250.0f)) / 12);
        setPickerValueClamped(this.leftPicker, ((int) value) / 12);
        setPickerValueClamped(this.centerPicker, ((int) value) % 12);
    }

    @Override // app.dialog2.BaseBindingDialog
    public int getLayoutResId() {
        return R.layout.layout_dialog_profile_number_picker;
    }

    @Override // app.dialog2.BaseBindingDialog
    public void initViews() {
        LayoutDialogProfileCommonBinding binding = getBinding();
        if (binding != null) {
            // Unit type 0 is treated as metric here; any other type uses the two-picker layout.
            this.isMetric = NumberFormatter.getUnitType(getContext()) == 0;
            this.singleUnitText = getContext().getString(2131821853);
            String string = getContext().getString(2131821854);
            String string2 = getContext().getString(2131821856);
            // pairUnitText joins the two unit strings with a fixed format; singleUnitText is used
            // alone in metric mode.
            String format = String.format(StringDecoder.decode("", ""), Arrays.copyOf(new Object[]{string, string2}, 2));
            Intrinsics.checkNotNullExpressionValue(format, StringDecoder.decode("", ""));
            this.pairUnitText = format;
            binding.textDialogBody.setText(getContext().getString(R.string.set_height_des));
            String string3 = getContext().getString(2131821307);
            Intrinsics.checkNotNullExpressionValue(string3, StringDecoder.decode("", ""));
            Typeface normal = Typeface.create(string3, 0);
            this.leftPicker = findViewById(R.id.value_picker_left);
            this.centerPicker = findViewById(R.id.value_picker_center);
            NumberPickerView numberPickerView = this.leftPicker;
            if (numberPickerView != null) {
                numberPickerView.setContentTextTypeface(normal);
            }
            NumberPickerView numberPickerView2 = this.centerPicker;
            if (numberPickerView2 != null) {
                numberPickerView2.setContentTextTypeface(normal);
            }
            TextView textView3 = findViewById(R.id.tv_unit);
            final TextView textView4 = findViewById(R.id.tv_point);
            NumberPickerView numberPickerView3 = this.leftPicker;
            if (numberPickerView3 != null) {
                // 0 is View.VISIBLE and 8 is View.GONE, so the left picker and the point label
                // show only outside metric mode.
                numberPickerView3.setVisibility(!isMetric ? 0 : 8);
            }
            if (textView3 != null) {
                textView3.setText(isMetric ? this.singleUnitText : this.pairUnitText);
            }
            if (textView4 != null) {
                textView4.setVisibility(!isMetric ? 0 : 8);
            }
            if (textView4 != null) {
                textView4.setText(StringDecoder.decode("", ""));
            }
            // initPickers does not set the center range in non-metric mode, so it must be set here
            // before the first value is applied.
            if (!this.isMetric) {
                setPickerRange(this.centerPicker, 0, 11);
            }
            NumberPickerView numberPickerView4 = this.leftPicker;
            if (numberPickerView4 != null) {
                numberPickerView4.setOnValueChangedListener((picker, oldValue, newValue) -> onLeftPickerChanged(this, picker, oldValue, newValue));
            }
            NumberPickerView numberPickerView5 = this.centerPicker;
            if (numberPickerView5 != null) {
                numberPickerView5.setOnValueChangedListener((picker, oldValue, newValue) -> onCenterPickerChanged(this, picker, oldValue, newValue));
            }
            // The saved height becomes both the starting selection and, on the next line, the
            // baseline f that is compared on confirm.
            initPickers(this.selectedValue = NumberFormatter.getHeight(getContext()));
            final float f = this.selectedValue;
            AppCompatImageView imageTrailing = binding.imageTrailing;
            Intrinsics.checkNotNullExpressionValue(imageTrailing, StringDecoder.decode("", ""));
            // Confirm is a debounced click on the trailing icon; the lambda captures f, the
            // baseline from this setup.
            ViewUtils.setDebouncedClickListener$default(imageTrailing, 0, (Function1<View, Unit>) view -> onConfirmClicked(this, f, view), 1, null);
        }
    }

    @Override // app.dialog2.BaseBindingDialog
    public boolean isCloseVisible() {
        return true;
    }

    /**
     * Combines the pickers as left × 12 + center, then clamps with unit type 1 and no decimals;
     * for example, left 5 and center 10 give 70 before clamping. A missing picker counts as 0.
     */
    public final int getSelectedValue() {
        NumberPickerView numberPickerView = this.leftPicker;
        int value = (numberPickerView != null ? numberPickerView.getValue() : 0) * 12;
        NumberPickerView numberPickerView2 = this.centerPicker;
        return (int) clampToRange(value + (numberPickerView2 != null ? numberPickerView2.getValue() : 0), 1, false);
    }

    /**
     * Returns the center picker's raw value, or 0 when the picker has not been found yet.
     */
    public final int getCenterValue() {
        NumberPickerView numberPickerView = this.centerPicker;
        if (numberPickerView != null) {
            return numberPickerView.getValue();
        }
        return 0;
    }
}
