/*
 * Dialog for correcting a workout's distance and calories. newInstance stores the starting values
 * in the arguments. onCreateView binds the views, fills the fields, highlights the current
 * distance unit and registers this one click handler for all four controls. Tapping a unit
 * converts the typed distance to it. Save checks both values and passes them with the unit to the
 * Callback, cancel only notifies it, and both close the dialog.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.media.UnitConverter;
import app.util.NumberFormatter;
import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class EditWorkoutFragment extends DialogFragment implements View.OnClickListener {
    public static final String KEY_UNIT = StringDecoder.decode("", "");
    private static final String KEY_DISTANCE = StringDecoder.decode("", "");
    private static final String KEY_CALORIES = StringDecoder.decode("", "");

    /**
     * 0 selects kilometres and 1 miles, as the conversions in onClick show; the starting value
     * comes from NumberFormatter.getUnitType.
     */
    private int unitMode;
    private float distance;
    private float calories;

    private EditText distanceInput;
    private EditText caloriesInput;
    private TextView mileUnitView;
    private TextView kmUnitView;
    private TextView saveButton;
    private TextView cancelButton;
    private Callback callback;

    public static EditWorkoutFragment newInstance(float distance, float calories) {
        Bundle args = new Bundle();
        args.putFloat(KEY_DISTANCE, distance);
        args.putFloat(KEY_CALORIES, calories);
        EditWorkoutFragment fragment = new EditWorkoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View root) {
        this.distanceInput = (EditText) root.findViewById(R.id.et_distance);
        this.caloriesInput = (EditText) root.findViewById(R.id.et_calories);
        this.mileUnitView = (TextView) root.findViewById(R.id.tv_distance_unit_mile);
        this.kmUnitView = (TextView) root.findViewById(R.id.tv_distance_unit_km);
        this.saveButton = (TextView) root.findViewById(R.id.btn_save);
        this.cancelButton = (TextView) root.findViewById(R.id.btn_cancel);
    }

    /**
     * Blank or non-numeric text reads as 0, so saving an empty field sends 0.
     */
    private float readFloat(EditText input) {
        try {
            return Float.parseFloat(input.getText().toString());
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Without arguments distance and calories stay 0; the stored values are shown as they are,
     * with no conversion to unitMode.
     */
    private void loadValues() {
        if (getArguments() != null) {
            this.distance = getArguments().getFloat(KEY_DISTANCE, 0.0f);
            this.calories = getArguments().getFloat(KEY_CALORIES, 0.0f);
        }
        this.unitMode = NumberFormatter.getUnitType(getContext());
        this.distanceInput.setText(String.valueOf(this.distance));
        this.caloriesInput.setText(String.valueOf(this.calories));
    }

    private void setListeners() {
        updateUnitHighlight();
        this.mileUnitView.setOnClickListener(this);
        this.kmUnitView.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Red marks the selected unit; a unitMode other than 0 or 1 leaves both backgrounds as they
     * were.
     */
    private void updateUnitHighlight() {
        if (this.unitMode == 0) {
            this.mileUnitView.setBackgroundResource(R.color.wp_grey_1);
            this.kmUnitView.setBackgroundResource(R.color.red_ff5e62);
        } else if (this.unitMode == 1) {
            this.mileUnitView.setBackgroundResource(R.color.red_ff5e62);
            this.kmUnitView.setBackgroundResource(R.color.wp_grey_1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_edit_workout, null);
        bindViews(contentView);
        loadValues();
        setListeners();
        // requireDialog throws if the fragment has no dialog, so this view is only for use as a
        // shown dialog.
        Window window = requireDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
            window.requestFeature(1);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the callback so nothing is called back once the view is gone.
        setCallback(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_save) {
            float distanceValue = readFloat(this.distanceInput);
            float caloriesValue = readFloat(this.caloriesInput);
            // Either value at 10000 or more shows a toast and keeps the dialog open; no lower
            // bound is checked.
            if (caloriesValue >= 10000.0f || distanceValue >= 10000.0f) {
                Toast.makeText(view.getContext(), view.getContext().getString(2131821436), 1).show();
            } else {
                if (callback != null) {
                    // The unit goes with the values so the receiver knows what unit the distance
                    // is in.
                    callback.onEdited(distanceValue, caloriesValue, this.unitMode);
                }
                dismiss();
            }
        } else if (id == R.id.btn_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (id == R.id.tv_distance_unit_mile) {
            // Converts only when the unit actually changes, so repeated taps on the active unit
            // don't convert the number again.
            if (this.unitMode != 1) {
                this.unitMode = 1;
                this.distanceInput.setText(NumberFormatter.formatDistance(UnitConverter.kmToMiles(readFloat(this.distanceInput))));
                updateUnitHighlight();
            }
        } else if (id == R.id.tv_distance_unit_km && this.unitMode != 0) {
            this.unitMode = 0;
            this.distanceInput.setText(NumberFormatter.formatDistance(UnitConverter.milesToKm(readFloat(this.distanceInput))));
            updateUnitHighlight();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCancel();

        void onEdited(float distance, float calories, int unitType);
    }
}
