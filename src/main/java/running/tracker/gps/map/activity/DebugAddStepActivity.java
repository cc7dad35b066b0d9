/*
 * A debug screen for feeding step data into the app by hand. The user picks a date, types a step
 * count and, optionally, a training start time. Pressing add sends these in a broadcast Intent,
 * after StepUtils has checked the chosen day. Two other buttons reset the step history and delete
 * the object SyncTask points to in Firebase Storage. The hour text field and the TimePicker mirror
 * each other through a TextWatcher and a time listener, and each writes to the other only when the
 * values differ, so their updates never loop.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

import window.WindowHelper;

import app.base2.BaseActivity;


import app.music.WeakHandler;

import app.init.StepController;

import app.lorlavel.StepUtils;

import app.util2.StringDecoder;

import app.sync.SyncTask;

import java.util.Calendar;

import running.tracker.gps.map.R;

/**
 * Acts as its own listener for clicks, time changes, text edits, checkbox toggles and handler
 * messages, so all UI wiring lives in this one class.
 */
public class DebugAddStepActivity extends BaseActivity implements View.OnClickListener, TimePicker.OnTimeChangedListener, TextWatcher, WeakHandler.MessageListener, CompoundButton.OnCheckedChangeListener {

    DatePicker datePicker;
    TimePicker timePicker;
    CheckBox trainingCheckBox;
    EditText hourEdit;
    EditText stepsEdit;

    /**
     * No extras are needed, because every input is read from the views.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, DebugAddStepActivity.class));
    }

    /**
     * Created in setupContent; processMsg below ignores every message it delivers.
     */
    WeakHandler<DebugAddStepActivity> handler = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_add_step;
    }

    @Override
    public void initData() {
        datePicker = findViewById(R.id.dp_date);
        timePicker = findViewById(R.id.tp_time);
        trainingCheckBox = findViewById(R.id.cb_training);
        hourEdit = findViewById(R.id.et_hour);
        stepsEdit = findViewById(R.id.et_steps);
    }

    @Override
    public void setupContent() {
        // Relies on the views found in initData, so initData must already have run.
        handler = new WeakHandler<>(this);
        timePicker.setOnTimeChangedListener(this);
        trainingCheckBox.setOnCheckedChangeListener(this);
        // The hour field is seeded before the watcher is attached on the next line, so this first
        // write does not run afterTextChanged.
        hourEdit.setText(String.valueOf(timePicker.getCurrentHour()));
        hourEdit.addTextChangedListener(this);
    }

    @Override
    public void onAfterCreate() {

    }

    @Override
    public void processMsg(Message msg) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowHelper.attach(this);
        WindowHelper.attach(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove_firebase_data: {
                StorageReference storageRef = SyncTask.getStorageRef(DebugAddStepActivity.this);
                // With no storage reference there is nothing to delete, so the user only gets a
                // toast.
                if (storageRef == null) {
                    Toast.makeText(DebugAddStepActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                } else {
                    // Deletion runs asynchronously, and one of the two listeners reports the
                    // outcome later; the failure toast appends the exception message.
                    Task<Void> task = storageRef.delete();
                    task.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            Toast.makeText(DebugAddStepActivity.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                        }
                    });
                    task.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Toast.makeText(DebugAddStepActivity.this, StringDecoder.decode("", "") + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            }
            case R.id.add_step_history_bt:
                StepController.resetSteps(this);
                Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_add:
                sendStepBroadcast();
                break;


        }
    }

    private void sendStepBroadcast() {
        int year = datePicker.getYear();
        int month = datePicker.getMonth(); // 0 == JANUARY
        int day = datePicker.getDayOfMonth();
        // Packs the date into a decimal yyyyMMdd number. DatePicker months start at 0, hence the
        // +1: month index 2 and day 9 give the last four digits 0309.
        long dateCode = year * 10000 + (month + 1) * 100 + day;
        // The hour comes from the TimePicker even while the training box is off and the picker is
        // hidden; the hour field keeps it in step.
        long hour = timePicker.getCurrentHour();
        // A negative upper limit turns the range check off, so any parseable count is sent;
        // unparseable text falls back to 500.
        long steps = readLongField(stepsEdit, 500, -1);
        StringDecoder.decode("", "");
        new StringBuilder().append(StringDecoder.decode("", "")).append(dateCode).append(StringDecoder.decode("", ""))
                .append(hour).append(StringDecoder.decode("", "")).append(steps);
        // Called before the broadcast is built, so whatever it resets for this date code is done
        // before receivers see the new steps.
        StepUtils.resetIfOutdated(this, dateCode);
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""), dateCode);
        intent.putExtra(StringDecoder.decode("", ""), hour);
        intent.putExtra(StringDecoder.decode("", ""), steps);
        intent.putExtra(StringDecoder.decode("", ""), true);
        // Only a checked training box adds an epoch-millisecond start time. Seconds and
        // milliseconds are zeroed, so the value is exact to the minute, and Calendar takes the
        // 0-based month directly, unlike dateCode.
        if(trainingCheckBox.isChecked()) {
            int minute = timePicker.getCurrentMinute();
            Calendar calendar = Calendar.getInstance();
            calendar.set(year,month, day, (int)hour, minute, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            intent.putExtra(StringDecoder.decode("", ""), calendar.getTimeInMillis());
        }
        sendBroadcast(intent);
    }

    /**
     * Parses the field as a long. Unparseable text, or a value at or above a non-negative
     * upperLimit, is replaced in the field by defaultValue, which is also returned; only parse
     * failures show a toast.
     */
    private long readLongField(EditText editText, long defaultValue, long upperLimit) {
        String text = editText.getText().toString();
        try {
            long longValue = Long.parseLong(text);
            // With the hour limit of 24, typing 24 or more resets the field to 12; negative
            // numbers pass this check.
            if(upperLimit >= 0 && longValue >= upperLimit) {
                editText.setText(String.valueOf(defaultValue));
                return defaultValue;
            }
            return longValue;
        } catch (Exception e) {
            Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            editText.setText(String.valueOf(defaultValue));
            return defaultValue;
        }
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        String hourInText = String.valueOf(hour);
        // Skipping equal text stops a loop, because setText would fire afterTextChanged, which
        // would set the picker again.
        if(!hourInText.equals(hourEdit.getText().toString())) {
            hourEdit.setText(hourInText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A blank field is left alone so it can be cleared while typing; only non-blank text is
        // validated.
        if(s.toString().trim().length() <= 0) {
            return;
        }
        // Typing 30 resets the text to 12, which re-enters this method once with 12. That inner
        // pass moves the picker to 12, onTimeChanged finds matching text and stops, and the outer
        // pass sees the picker already at 12.
        long hourValue = readLongField(hourEdit, 12, 24);
        if(hourValue != timePicker.getCurrentHour()) {
            timePicker.setCurrentHour((int) hourValue);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The picker chooses the training start time, so it is shown only while the box is
        // checked.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        timePicker.setVisibility(visibility);
    }
}
