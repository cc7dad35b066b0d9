/*
 * Lets the user set their stride length and body height, either deriving the stride from the
 * height while the switch is on or entering it directly, and saves both. Values are loaded in
 * setupContent and copied into the original* fields, and every later edit is compared against that
 * snapshot. The picker dialogs, the +/- buttons and the switch change the shared height,
 * stepLength and unit fields and reveal the confirm button. Leaving by back or home goes through
 * hasUnsavedChanges, which either lets the screen close or shows a save-or-discard dialog. Only
 * save() writes the stride, the switch state and, if flagged, the height.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.base2.BaseActivity;
import app.util2.StringDecoder;
import app.dialog2.NumberPickerDialog;
import running.tracker.gps.map.R;
import app.media.PrefsHelper;
import app.media.UnitConverter;
import app.util.PopupHelper;
import app.util.SettingsStore;
import app.util.NumberFormatter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The launching activity receives result code 77 when the user leaves without changes.
 */
public class StepLengthActivity extends BaseActivity implements View.OnClickListener {

    private TextView heightInfoText;
    private TextView stepLengthText;
    private TextView confirmButton;

    private ImageView increaseButton;
    private ImageView decreaseButton;

    private float height;
    private int unit;
    private float stepLength;
    private View strideAlertLayout;

    /**
     * Values as loaded in setupContent; hasUnsavedChanges compares the live fields against them.
     */
    private float originalHeight;
    private int originalUnit;
    private float originalStepLength;
    private boolean originalSwitchChecked = false;
    /**
     * Set when the height was picked or the unit changed, and the only condition under which
     * save() persists the height.
     */
    private boolean changed = false;

    private SwitchCompat stepSwitch;

    public static void start(Activity activity) {
        // A null caller is ignored rather than crashing on the Intent constructor.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, StepLengthActivity.class);
        // Started for result with request code 77, the same number exitWithResult passes to
        // setResult.
        activity.startActivityForResult(intent, 77);
    }

    /**
     * Rounds the proposed stride and passes it with the unit and the limits 10 and 100 to
     * convertAndClampValue; any difference from the rounded input counts as out of range. On
     * rejection the alert is shown for 2000 ms, then hidden again by a delayed runnable posted on
     * the same view.
     */
    private boolean isStrideReasonable(float value, int unit) {
        float rounded = (float) Math.round(value);
        float bounded = NumberFormatter.convertAndClampValue(rounded, unit, false, 10, 100);
        if (rounded != bounded) {
            strideAlertLayout.setVisibility(View.VISIBLE);
            strideAlertLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    strideAlertLayout.setVisibility(View.INVISIBLE);
                }
            }, 2000L);
            return false;
        }
        return true;
    }

    /**
     * The proposed value is checked before stepLength is touched, so a rejected press leaves the
     * stride unchanged. For example, with stepLength 70 and delta +1 the check runs on 71, and
     * only on success does stepLength become 71.
     */
    private void adjustStepLength(int delta) {
        if (!isStrideReasonable(stepLength + delta, unit)) {
            return;
        }
        stepLength += delta;
        setStepLengthText(NumberFormatter.formatHeight(StepLengthActivity.this, stepLength, unit));
        // A manual stride no longer follows the height, so the derived-from-height switch is
        // turned off.
        if (stepSwitch.isChecked()) {
            stepSwitch.setChecked(false);
        }
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from the click listener after the switch has already flipped. Turning it on recomputes
     * the stride from the current height, while turning it off keeps the current stride as is.
     */
    private void onSwitchToggled() {
        if (stepSwitch.isChecked()) {
            stepLength = PrefsHelper.scaleDistance(StepLengthActivity.this, height);
            setStepLengthText(
                NumberFormatter.formatHeight(StepLengthActivity.this, stepLength, unit));
        }
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the result only when nothing changed; when hasUnsavedChanges shows its dialog, the
     * screen stays open and the dialog's buttons decide.
     */
    private void exitWithResult() {
        if (hasUnsavedChanges()) {
            return;
        }
        setResult(77);
        finish();
    }

    /**
     * Kept so repeated back presses reuse the check below instead of stacking dialogs.
     */
    private MaterialDialog dialog = null;

    /**
     * Returns false when height, stride, unit and switch state all match the snapshot. Otherwise
     * it shows the dialog, unless one is already showing, and returns true so callers stop
     * closing. Positive saves and finishes; negative finishes without saving. If the switch view
     * is not yet bound, the original switch state is used, so the switch counts as unchanged.
     */
    private boolean hasUnsavedChanges() {
        boolean switchChecked = originalSwitchChecked;
        if (stepSwitch != null) {
            switchChecked = stepSwitch.isChecked();
        }
        if (originalHeight == height
                && originalStepLength == stepLength
                && originalUnit == unit
                && originalSwitchChecked == switchChecked) {
            return false;
        }
        if (dialog == null || !dialog.isShowing()) {
            MaterialDialog.Builder builder = PopupHelper.createDialogBuilder(this)
                    .backgroundColor(Color.WHITE)
                    .content(2131821630)
                    .positiveText(2131821628)
                    .negativeText(2131820663)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction button) {
                            save();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction button) {
                            finish();
                        }
                    });
            dialog = builder.build();
            dialog.show();
        }
        return true;
    }

    private void save() {
        // Rounded values are computed but not used.
        if (unit != 0) {
            Math.round(UnitConverter.cmToInches(height));
            Math.round(UnitConverter.cmToInches(stepLength));
        }
        // The switch state and the current time in milliseconds are stored first, then the stride
        // with its unit.
        boolean isSame = stepSwitch.isChecked();
        SettingsStore.saveBoolean(this, StringDecoder.decode("", ""), isSame);
        long startDate = System.currentTimeMillis();
        SettingsStore.saveLong(this, StringDecoder.decode("", ""), startDate);
        NumberFormatter.saveStepStride(this, stepLength, unit);
        // Height is written only when it was picked or the unit changed, so a stride-only edit
        // leaves the stored height alone.
        if (changed) {
            NumberFormatter.saveHeight(this, height, unit, true);
        }
        finish();
    }

    /**
     * Spaces are stripped from the formatted height, for example "170 cm" becomes "170cm", before
     * it is inserted into the string resource. The inserted part is then located with indexOf and
     * underlined, coloured and enlarged 1.25 times. If it is not found, indexOf gives -1, setSpan
     * throws, and the catch leaves the text unchanged.
     */
    private void setHeightInfoText(String noPace) {
        try {
            noPace = noPace.replaceAll(" ", "");
            String fullText = getString(2131821726, noPace);
            SpannableString ssb = new SpannableString(fullText);
            int index = fullText.indexOf(noPace);
            int length = noPace.length();
            UnderlineSpan span = new UnderlineSpan();
            ssb.setSpan(span, index, index + length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(-16028459), index, index + length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(1.25F), index, index + length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            heightInfoText.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the formatted stride on a decoded separator and enlarges the text before each later
     * part by 1.625. For two parts, one span runs from 0 to one character past the start of the
     * second part. For three parts, a second span covers the text after the second part up to one
     * character into the third. Any other count shows the text without spans.
     */
    private void setStepLengthText(String content) {
        SpannableString ssb = new SpannableString(content);
        String[] values = content.split(StringDecoder.decode("", ""));
        if (values.length == 2) {
            int unitIndex = content.indexOf(values[1]);
            RelativeSizeSpan span = new RelativeSizeSpan(1.625F);
            ssb.setSpan(span, 0, unitIndex + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (values.length == 3) {
            int unitIndex1 = content.indexOf(values[1]);
            int unitIndex2 = content.indexOf(values[2]);
            RelativeSizeSpan span = new RelativeSizeSpan(1.625F);
            ssb.setSpan(span, 0, unitIndex1 + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            span = new RelativeSizeSpan(1.625F);
            ssb.setSpan(span, unitIndex1 + values[1].length(), unitIndex2 + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        stepLengthText.setText(ssb);
    }

    /**
     * The picker opens on the current height and unit.
     */
    private void showHeightPicker() {
        MaterialDialog.Builder builder = PopupHelper.createNumberPickerDialog(this)
                .positiveText(2131820665)
                .negativeText(2131820663);
        builder.backgroundColor(Color.WHITE);
        builder.title(2131821134)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction button) {
                        int unitOld = unit;
                        NumberPickerDialog numberPickerDialog = (NumberPickerDialog) dialog;
                        // getPeriod gives the chosen unit; a non-zero unit reads getTotal and unit
                        // 0 reads getHours.
                        unit = numberPickerDialog.getPeriod();
                        height = (unit != 0) ?
                                numberPickerDialog.getTotal() : numberPickerDialog.getHours();
                        setHeightInfoText(
                                NumberFormatter.formatHeight(dialog.getContext(), height, unit));
                        changed = true;
                        confirmButton.setVisibility(View.VISIBLE);
                        // With the switch on, the stride is recomputed from the new height. With
                        // it off, the stride is only converted from the old unit when the unit
                        // changed, with the limits 10 and 100.
                        if (stepSwitch.isChecked()) {
                            stepLength = PrefsHelper.scaleDistance(dialog.getContext(), height);
                            setStepLengthText(NumberFormatter.formatHeight(dialog.getContext(), stepLength, unit));
                        } else {
                            if (unitOld != unit) {
                                stepLength = NumberFormatter.convertAndClampValue(stepLength, unitOld, true, 10, 100);
                                setStepLengthText(NumberFormatter.formatHeight(dialog.getContext(), stepLength, unit));
                            }
                        }
                    }
                });
        new NumberPickerDialog(this, builder, true, false, true, height, unit).show();
    }

    /**
     * Picking a stride may also change the unit, which in turn converts the height.
     */
    private void showStepLengthPicker() {
        MaterialDialog.Builder builder = PopupHelper.createNumberPickerDialog(this)
                .positiveText(2131820665)
                .negativeText(2131820663);
        builder.backgroundColor(Color.WHITE);
        builder.title(2131821728)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction button) {
                        int oldUnit = unit;
                        NumberPickerDialog numberPicker = (NumberPickerDialog) dialog;
                        unit = numberPicker.getPeriod();
                        stepLength = (unit != 0) ?
                            numberPicker.getTotal() : numberPicker.getHours();
                        setStepLengthText(
                            NumberFormatter.formatHeight(dialog.getContext(), stepLength, unit));
                        confirmButton.setVisibility(View.VISIBLE);
                        // Amounts to "stride or unit differs from the snapshot": either turns the
                        // derive-from-height switch off. Comparing to the snapshot and not the
                        // previous value means picking the original value again leaves the switch
                        // as is.
                        if (unit == originalUnit && stepLength != originalStepLength || unit != originalUnit) {
                            if (stepSwitch.isChecked()) {
                                stepSwitch.setChecked(false);
                            }
                        }
                        // A unit change converts the height from the old unit with the limits 25
                        // and 250 and flags it for saving. The unit type is also written
                        // immediately, before any confirm.
                        if (oldUnit != unit) {
                            changed = true;
                            height = NumberFormatter.convertAndClampValue(height, oldUnit, true, 25, 250);
                            setHeightInfoText(
                                NumberFormatter.formatHeight(dialog.getContext(), height, unit));
                            NumberFormatter.saveUnitType(StepLengthActivity.this, unit, false);
                        }
                    }
                });
        new NumberPickerDialog(this, builder, true, false, false, stepLength, unit).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window.WindowHelper.attach(this);
        window.WindowHelper.attach(this);
    }

    @Override
    public void onAfterCreate() {
        getSupportActionBar().setTitle(getString(2131821728));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_length;
    }

    @Override
    public void initData() {
        heightInfoText = (TextView) findViewById(R.id.tv_height_info);
        stepLengthText = (TextView) findViewById(R.id.tv_step_length);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_button);
        increaseButton = (ImageView) findViewById(R.id.iv_step_length_increase);
        decreaseButton = (ImageView) findViewById(R.id.iv_step_length_decrease);
        stepSwitch = (SwitchCompat) findViewById(R.id.sc_button);
        strideAlertLayout = findViewById(R.id.ll_stride_not_reasonable_alert);
    }

    @Override
    public void setupContent() {
        heightInfoText.setOnClickListener(this);
        stepLengthText.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        stepSwitch.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The stride, unit and height are loaded and displayed before the snapshot is taken, so
        // the original* fields match what is shown.
        stepLength = PrefsHelper.getConfiguredDistance(this);
        unit = NumberFormatter.getCurrentUnitType(this);
        setStepLengthText(NumberFormatter.formatHeight(this, stepLength, unit));
        height = NumberFormatter.getHeight(this);
        setHeightInfoText(NumberFormatter.formatHeight(this, height, unit));
        originalSwitchChecked = SettingsStore.getBoolean(this,
            StringDecoder.decode("", ""), true);
        originalUnit = unit;
        originalStepLength = stepLength;
        originalHeight = height;
        // A programmatic setChecked does not fire the click listener, so onSwitchToggled does not
        // run here and the stride is not recomputed on open.
        stepSwitch.setChecked(originalSwitchChecked);
    }

    @Override
    public void onBackPressed() {
        // A pending change keeps the screen open while the dialog is showing.
        if (hasUnsavedChanges()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so exitWithResult, not the default back
            // handling, decides whether the screen closes.
            case KeyEvent.KEYCODE_BACK:
                exitWithResult();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button follows the same exit path as the back key, and super still receives
            // the item afterwards.
            case android.R.id.home:
                exitWithResult();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_button:
                save();
                break;
            case R.id.tv_step_length:
                // Pickers are not opened once the activity is destroyed, because a dialog needs a
                // live window.
                if (isDestroyed()) {
                    return;
                }
                showStepLengthPicker();
                break;
            case R.id.iv_step_length_decrease:
                adjustStepLength(-1);
                break;
            case R.id.iv_step_length_increase:
                adjustStepLength(1);
                break;
            case R.id.sc_button:
                onSwitchToggled();
                break;
            case R.id.tv_height_info:
                if (isDestroyed()) {
                    return;
                }
                showHeightPicker();
                break;
            default:
                break;
        }
    }
}
