/*
 * Shows a dialog where the user enters a body weight for a chosen day, in kilograms or pounds, and
 * hands the result to a WeightDialogCallback as a WeightRecord. bindData builds the weight field
 * first and the date picker second, and initViews wires the positive and negative buttons. A
 * TextWatcher checks each edit against a 15–300 kg range, converted to pounds when that unit is
 * active, and enables or disables the confirm button. The unit toggles convert the typed number,
 * persist the unit and notify the callback. Picking a date reloads the stored value for that day
 * into the field, and confirming converts pounds to kilograms before saving.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TemperatureStore;
import app.util.NumberFormatter;
import app.util.CalendarUtil;

import app.util2.StringDecoder;

import app.media.UnitConverter;

import app.format.DecimalFormatter;
import app.format.WeightRecord;

import app.dialog2.ProfileBaseDialog;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.R;

public class WeightDialog extends ProfileBaseDialog {
    /**
     * Shared state: unit is 0 for kilograms and 1 for pounds, and selectedDate is the day being
     * edited. weight and lastText hold the value produced by the most recent unit toggle.
     */
    private Context context;
    private TextView lbText, kgText;
    private RelativeLayout lbLayout, kgLayout;
    private EditText weightInput;
    private TextInputLayout weightInputLayout;

    private boolean enabled = true;
    private WeightDialogCallback callback;
    /**
     * Stays null until the dialog is shown, because onShow is where it is read from the dialog;
     * the watcher checks it for null but validateWeight does not.
     */
    private Button confirmButton;
    private int unit;
    private double weight;
    private Date selectedDate;
    private HorizontalDatePicker datePicker;
    private SimpleDateFormat monthFormat = new SimpleDateFormat(StringDecoder.decode("", ""), getContext().getResources().getConfiguration().locale);
    private ImageView preMonthButton;
    private ImageView nextMonthButton;
    private TextView monthText;

    /**
     * Text written by the last unit toggle; parseInputWeight compares the field against it to
     * decide whether to reuse weight or parse the text again.
     */
    private String lastText = "";
    /**
     * minDate and maxDate are filled in initDatePicker and bound the month buttons; they are null
     * until then.
     */
    private Date minDate;
    private Date maxDate;

    private DialogListener listener;

    /**
     * Kept private so every public construction goes through the overload that sets unit, callback
     * and the initial selectedDate.
     */
    private WeightDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WeightDialog(Context context, WeightDialogCallback callback) {
        this(context);
        this.unit = NumberFormatter.getUnitType(context);
        this.callback = callback;
        // Starts on the current moment; updateWeightDisplay reads it during bindData, so it must
        // be set before the dialog binds its views.
        this.selectedDate = app.util.CalendarUtil.newCalendar().getTime();
    }

    /**
     * Returns the typed weight as a number, called by the unit toggles before they change unit, so
     * any conversion applies the old unit.
     */
    private double parseInputWeight() {
        String weightText = weightInput.getText().toString().trim();
        // If the text still equals what the last toggle wrote, the stored double is used instead
        // of re-reading text that was rounded for display.
        if (this.lastText.compareTo(weightText) == 0) {
            return UnitConverter.convertWeight(this.weight, this.unit);
        }
        return parseWeight(weightText);
    }

    /**
     * Rounds half-up to decLength places (rounding mode 4 is BigDecimal.ROUND_HALF_UP); for
     * example formatWeight(2, 70.456) gives "70.46". new BigDecimal(double) uses the exact binary
     * value, so a value just below a half can still round down.
     */
    public static String formatWeight(int decLength, double weight) {
        return new BigDecimal(weight).setScale(decLength, 4).toString();
    }

    /**
     * Falls back to 0.0 when the text cannot be parsed, so a toggle on garbage input converts 0
     * rather than failing.
     */
    private double parseWeight(String valueStr) {
        double value = 0.0d;
        try {
            // Removes two resource strings from the text before parsing, so a value typed or shown
            // with a suffix still parses.
            valueStr = valueStr.replace(this.context.getString(2131821857), "").replace(this.context.getString(2131821861), "").trim();
            // Empty text, or text equal to one decoded value, is swapped for another decoded
            // default before parsing.
            double dValue = Double.parseDouble(valueStr.equals("") || valueStr.equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : valueStr);
            value = UnitConverter.convertWeight(dValue, this.unit);
            return value;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Any exception is swallowed, including a NullPointerException when no view has focus, so
     * closing the dialog never fails because of the keyboard.
     */
    private void hideKeyboard() {
        try {
            ((InputMethodManager) getContext()
                    .getSystemService(StringDecoder.decode("", ""))).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 1);
        } catch (Exception e1) {
        }
    }

    /**
     * Must run after initWeightInput, because the date listener calls refreshWeightDisplay, which
     * writes into weightInput.
     */
    private void initDatePicker() {
        LinearLayout monthLayout = (LinearLayout) findViewById(R.id.month_layout);
        this.datePicker = (HorizontalDatePicker) findViewById(R.id.weight_date_picker);
        monthLayout.setVisibility(View.VISIBLE);
        this.datePicker.setVisibility(View.VISIBLE);
        this.preMonthButton = (ImageView) findViewById(R.id.pre_month_btn);
        this.nextMonthButton = (ImageView) findViewById(R.id.next_month_btn);
        this.monthText = (TextView) findViewById(R.id.month_text);
        this.preMonthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moves one month back (field 2 is Calendar.MONTH), keeping the day of month where
                // the calendar allows, and ignores the click if the result is before minDate.
                Calendar calendar = app.util.CalendarUtil.newCalendar();
                calendar.setTime(WeightDialog.this.selectedDate);
                calendar.add(2, -1);
                if (!calendar.getTime().before(WeightDialog.this.minDate)) {
                    WeightDialog.this.selectedDate = calendar.getTime();
                    WeightDialog.this.datePicker.setSelectedDate(WeightDialog.this.selectedDate);
                    WeightDialog.this.updateMonthLabel();
                }
            }
        });
        this.nextMonthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moves one month forward. For example, if maxDate is four days ahead and the
                // selection is a few days back from today, one month forward lands weeks past
                // maxDate and the click is ignored.
                Calendar calendar = app.util.CalendarUtil.newCalendar();
                calendar.setTime(WeightDialog.this.selectedDate);
                calendar.add(2, 1);
                if (!calendar.getTime().after(WeightDialog.this.maxDate)) {
                    WeightDialog.this.selectedDate = calendar.getTime();
                    WeightDialog.this.datePicker.setSelectedDate(WeightDialog.this.selectedDate);
                    WeightDialog.this.updateMonthLabel();
                }
            }
        });
        this.datePicker.setSelectedDateChangeListener(new DateAdapter.DateSelectedListener() {
            public void onDateSelected(Date selectedDate, Date earlierDate) {
                // Compares references, not dates; the listener adopts its earlierDate argument as
                // the new selection and reloads the stored weight for it.
                if (!(WeightDialog.this.selectedDate == earlierDate)) {
                    WeightDialog.this.selectedDate = earlierDate;
                    WeightDialog.this.updateMonthLabel();
                    WeightDialog.this.refreshWeightDisplay();
                }
            }
        });
        // Runs before minDate and maxDate are assigned; it reads only selectedDate, so the order
        // is harmless.
        updateMonthLabel();
        Calendar minCalendar = app.util.CalendarUtil.newCalendar();
        // The lower bound is two years back (field 1 is Calendar.YEAR) and the upper bound is four
        // days ahead (field 5 is Calendar.DATE).
        minCalendar.add(1, -2);
        this.minDate = minCalendar.getTime();
        Calendar maxCalendar = app.util.CalendarUtil.newCalendar();
        maxCalendar.add(5, 4);
        this.maxDate = maxCalendar.getTime();
        this.datePicker.setDateRange(this.minDate, this.maxDate);
        // Separately from the four-day range, the picker is given the current moment as its
        // maximum date.
        this.datePicker.setMaxDate(app.util.CalendarUtil.newCalendar().getTime());
        this.datePicker.setSelectedDate(this.selectedDate);
    }


    /**
     * Looks up the unit views and the text field, fills the field, then adds the watcher last, so
     * these first setText calls run no validation.
     */
    private void initWeightInput() {
        this.kgLayout = (RelativeLayout) findViewById(R.id.weight_unit_kg_layout);
        this.kgText = (TextView) findViewById(R.id.weight_unit_kg);
        this.lbLayout = (RelativeLayout) findViewById(R.id.weight_unit_lb_layout);
        this.lbText = (TextView) findViewById(R.id.weight_unit_lb);
        this.weightInputLayout = (TextInputLayout) findViewById(R.id.weight_input_layout);
        this.weightInput = this.weightInputLayout.getEditText();

        // Seeds the field with a stored current value, but updateWeightDisplay immediately
        // replaces it with the value for selectedDate.
        double weight = TemperatureStore.getCurrent(this.context);
        this.weightInput.setText(formatWeight(2, weight));
        updateWeightDisplay();
        updateUnitButtons();

        this.kgLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicking the unit that is already active does nothing, so the value is never
                // converted twice.
                if (WeightDialog.this.unit != 0) {
                    double inputWeightNum = WeightDialog.this.parseInputWeight();
                    WeightDialog.this.unit = 0;
                    NumberFormatter.saveUnitType(WeightDialog.this.context, WeightDialog.this.unit, false);
                    if (WeightDialog.this.callback != null) {
                        WeightDialog.this.callback.onUnitChange(WeightDialog.this.unit);
                    }
                    // Treats the old value as pounds and converts it to kilograms through a float,
                    // so it loses some double precision.
                    WeightDialog.this.weight = UnitConverter.lbToKg((float) inputWeightNum);
                    WeightDialog.this.lastText = DecimalFormatter.formatStripped(WeightDialog.this.weight + "");
                    WeightDialog.this.weightInput.setText(WeightDialog.formatWeight(2, WeightDialog.this.weight));
                    WeightDialog.this.updateUnitButtons();
                }
            }
        });

        // Switching to pounds keeps the parsed number as the new weight, with no conversion
        // applied here.
        this.lbLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WeightDialog.this.unit != 1) {
                    double inputWeightNum = WeightDialog.this.parseInputWeight();
                    WeightDialog.this.unit = 1;
                    NumberFormatter.saveUnitType(WeightDialog.this.context, WeightDialog.this.unit, false);
                    if (WeightDialog.this.callback != null) {
                        WeightDialog.this.callback.onUnitChange(WeightDialog.this.unit);
                    }
                    WeightDialog.this.weight = inputWeightNum;
                    WeightDialog.this.lastText = DecimalFormatter.formatStripped(WeightDialog.this.weight + "");
                    WeightDialog.this.weightInput.setText(WeightDialog.formatWeight(2, WeightDialog.this.weight));
                    WeightDialog.this.updateUnitButtons();
                }
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Clears any error first, then re-derives the error and the confirm button state
                // from the current text.
                WeightDialog.this.weightInputLayout.setError("");
                if (s.toString().trim().equals("") || s.toString().trim().equals(StringDecoder.decode("", ""))) {
                    WeightDialog.this.weightInputLayout.setError(WeightDialog.this.getContext().getString(2131821436));
                    if (WeightDialog.this.confirmButton != null) {
                        WeightDialog.this.confirmButton.setEnabled(false);
                    }
                } else {
                    if (WeightDialog.this.confirmButton != null) {
                        WeightDialog.this.confirmButton.setEnabled(true);
                    }
                    String strValue = s.toString().trim();
                    if (!strValue.equals("")) {
                        // If a certain decoded token appears at either end of the text, it is
                        // removed everywhere before the number is parsed.
                        if (strValue.indexOf(StringDecoder.decode("", "")) != -1 && (strValue.endsWith(StringDecoder.decode("", "")) || strValue.startsWith(StringDecoder.decode("", "")))) {
                            strValue = strValue.replace(StringDecoder.decode("", ""), "");
                            if (strValue == "") {
                                return;
                            }
                        }
                        double value;
                        try {
                            // Text that does not parse is validated as 0.0, which falls below the
                            // minimum and so shows the error and disables confirm.
                            value = Double.valueOf(strValue).doubleValue();
                        } catch (Exception e1) {
                            WeightDialog.this.validateWeight(0.0d);
                            return;
                        }
                        if (WeightDialog.this.isPounds()) {
                            UnitConverter.lbToKg((float) value);
                        }
                        WeightDialog.this.validateWeight(value);
                    }
                }
            }
        };
        this.weightInput.addTextChangedListener(textWatcher);
    }

    /**
     * Bounds are inclusive: 15 and 300 pass, 14.9 fails. In pounds mode both bounds go through
     * kgToLb so the typed number is compared in pounds.
     */
    private boolean isOutOfRange(double weight) {
        float max = 300.0f;
        float min = 15.0f;
        if (isPounds()) {
            max = UnitConverter.kgToLb(300.0f);
            min = UnitConverter.kgToLb(15.0f);
        }
        return weight > ((double) max) || weight < ((double) min);
    }

    /**
     * Runs the same cleanup and parsing as saveWeight and calls isOutOfRange, but sets no state
     * and shows no error.
     */
    private void updateWeightPreview() {
        String weightStr = this.weightInput.getText().toString().trim();
        if (!weightStr.equals("")) {
            if (weightStr.indexOf(StringDecoder.decode("", "")) != -1 && (weightStr.endsWith(StringDecoder.decode("", "")) || weightStr.startsWith(StringDecoder.decode("", "")))) {
                weightStr = weightStr.replace(StringDecoder.decode("", ""), "");
                if (weightStr == "") {
                    return;
                }
            }
            double value;
            try {
                value = Double.valueOf(weightStr).doubleValue();
            } catch (Exception e) {
                return;
            }

            if (isPounds()) {
                UnitConverter.lbToKg((float) value);
            }
            isOutOfRange(value);
        }
    }

    /**
     * The positive button's main step. Empty text, text that does not parse, or text reduced to
     * empty by the cleanup shows the error and refocuses the field. A value that fails
     * validateWeight keeps the dialog open.
     */
    private void saveWeight() {
        String weightStr = this.weightInput.getText().toString().trim();
        if (!weightStr.equals("")) {
            if (weightStr.indexOf(StringDecoder.decode("", "")) != -1 && (weightStr.endsWith(StringDecoder.decode("", "")) || weightStr.startsWith(StringDecoder.decode("", "")))) {
                weightStr = weightStr.replace(StringDecoder.decode("", ""), "");
                if (weightStr == "") {
                    this.weightInputLayout.setError(getContext().getString(2131821436));
                    this.weightInput.requestFocus();
                    return;
                }
            }
            double value = 0;
            try {
                value = Double.valueOf(weightStr).doubleValue();
            } catch (Exception e) {
                this.weightInputLayout.setError(getContext().getString(2131821436));
                this.weightInput.requestFocus();
                return;
            }

            if (validateWeight(value)) {
                // The record always carries kilograms; a pounds entry goes through lbToKg as a
                // float.
                double weightInKg = isPounds() ? (double) UnitConverter.lbToKg((float) value) : value;
                // The dialog is dismissed before the callback runs, so the callback sees a closed
                // dialog.
                dismiss();
                if (this.callback != null) {
                    long dateMillis = this.selectedDate.getTime();
                    // Only the kilogram value and the selected day's timestamp in milliseconds are
                    // filled; the first and last fields are passed as 0.0.
                    this.callback.onSave(new WeightRecord(0.0d, weightInKg, dateMillis, 0.0d));
                    return;
                }
                return;
            }
            return;
        }
        this.weightInputLayout.setError(getContext().getString(2131821436));
        this.weightInput.requestFocus();
    }

    /**
     * Highlights the active unit with the "on" background and gives the other the plain one; any
     * unit other than 0 or 1 leaves both untouched.
     */
    private void updateUnitButtons() {
        switch (this.unit) {
            case 0:
                this.kgText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                this.kgText.setBackgroundResource(R.drawable.rp_bg_unit_on);
                this.lbText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                this.lbText.setBackgroundResource(R.drawable.rp_bg_unit);
                return;
            case 1:
                this.lbText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                this.lbText.setBackgroundResource(R.drawable.rp_bg_unit_on);
                this.kgText.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                this.kgText.setBackgroundResource(R.drawable.rp_bg_unit);
                return;
            default:
                return;
        }
    }



    /**
     * The next-month button is disabled once the selection is later than now; the click handler
     * still applies its own maxDate check.
     */
    private void updateMonthLabel() {
        String monthLabel = this.monthFormat.format(this.selectedDate);
        this.monthText.setText(monthLabel);
        if (this.selectedDate.after(app.util.CalendarUtil.newCalendar().getTime())) {
            this.nextMonthButton.setEnabled(false);
        } else {
            this.nextMonthButton.setEnabled(true);
        }
    }

    /**
     * Loads the stored value for selectedDate; the second setText decides what is shown, a
     * two-decimal half-up string such as "62.50".
     */
    private void updateWeightDisplay() {
        float weight = TemperatureStore.getValueOn(this.context, this.selectedDate);
        this.weightInput.setText(DecimalFormatter.formatStripped(weight + ""));
        this.weightInput.setText(formatWeight(2, (double) weight));
    }


    /**
     * Sets the error, focus and confirm state in one place and returns whether the value is in
     * range. It expects confirmButton to have been set in onShow.
     */
    private boolean validateWeight(double weight) {
        if (isOutOfRange(weight)) {
            this.weightInputLayout.setError(getContext().getString(2131821436));
            this.weightInput.requestFocus();
            this.confirmButton.setEnabled(false);
            return false;
        }
        this.weightInputLayout.setError("");
        this.confirmButton.setEnabled(true);
        return true;
    }


    /**
     * Unit code 1 means pounds, matching the lb toggle.
     */
    private boolean isPounds() {
        return this.unit == 1;
    }

    /**
     * The listener is told after every positive click, whether or not saveWeight accepted the
     * value.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }


    /**
     * Public entry point used by the date listener to reload the field for the newly selected day.
     */
    public void refreshWeightDisplay() {
        updateWeightDisplay();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.weight_dialog;
    }

    @Override
    public void initViews() {
        // Order inside the click: preview check, hide the keyboard while focus is still present,
        // save (which may dismiss), then tell the listener.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(2131821628), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WeightDialog.this.updateWeightPreview();
                WeightDialog.this.hideKeyboard();
                WeightDialog.this.saveWeight();
                if (WeightDialog.this.listener != null) {
                    WeightDialog.this.listener.onAccept();
                }
            }
        });

        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(2131820663), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                WeightDialog.this.hideKeyboard();
                if (WeightDialog.this.callback != null) {
                    WeightDialog.this.callback.cancel();
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // -1 is DialogInterface.BUTTON_POSITIVE; the button exists only once the dialog is
                // shown, which is why it is read here.
                WeightDialog.this.confirmButton = WeightDialog.this.getButton(-1);
            }
        });

        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                WeightDialog.this.hideKeyboard();
                // The Handler posts to the current thread's looper, so callback.cancel runs after
                // the cancel dispatch finishes instead of inside it.
                new Handler().post(new Runnable() {
                    public void run() {
                        if (WeightDialog.this.callback != null) {
                            WeightDialog.this.callback.cancel();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bindData() {
        // The weight field must exist before the date picker, whose listener writes into it.
        initWeightInput();
        initDatePicker();
    }

    /**
     * Signals that the positive button was pressed.
     */
    public interface DialogListener {
        void onAccept();
    }

    /**
     * onSave receives the kilogram value and the timestamp of the chosen day; onUnitChange
     * receives 0 or 1 right after the new unit is saved.
     */
    public interface WeightDialogCallback {
        void cancel();

        void onSave(WeightRecord weightRecord);

        void onUnitChange(int i);
    }
}
