/*
 * Lets the user edit a finished workout's note, difficulty rating and photo, and shows its
 * duration, distance and pace as read-only text. startEditor clears the static state and launches
 * the screen for a result. setupContent copies the intent's WorkoutInfo into the static
 * currentWorkout once and keeps a clone in originalWorkout so edits can be compared against it.
 * Saving or deleting runs on a background thread behind a non-cancelable progress dialog, then
 * posts message 1 to handler after at least one second. handler dismisses the dialog and re-enters
 * exitEditor, where the saved flag ends the save step and result 99 tells the caller the workout
 * changed.
 */
package running.tracker.gps.map.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import app.base2.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import config.AppConfig;
import app.event.Counter;
import app.home.WorkoutFragment;
import share.ShareCallback;
import app.history.PlanWorkoutSession;
import app.workout.WorkoutRecordDao;
import running.tracker.gps.map.R;
import settings.AppSettings;
import app.share2.ImagePicker;
import init.AppInitializer;
import app.util2.StringDecoder;
import app.sync.SyncHandle;
import app.media.UnitConverter;
import app.util.CalendarUtil;
import app.util.FeelingUtils;
import app.util.FormatHelper;
import app.util.ImageUtils2;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.SettingsStore;
import app.util.StorageUtils;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

public class EditWorkoutInfoActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout frameLayout;

     private EditText noteEdit;

     private TextView minuteText;

     private TextView mileText;

     private TextView svgNumberText;

     private TextView mileLabel;

     private TextView unitText;

     private ImageView easyIcon;

     private ImageView perfectIcon;

     private ImageView brutalIcon;

     private ImageView editIcon;

     private ImageView cameraIcon;

     private CardView resultImageCard;

     private ImageView resultImage;

     private TextView easyLabel;

     private TextView perfectLabel;

     private TextView brutalLabel;

     private TextView addPhotoText;

     private NestedScrollView scrollView;

     private CardView saveLayout;

     /**
      * Bitmap shown on the photo card; written to disk on save only when imageChanged is set, and
      * recycled by clearResultImage.
      */
     private Bitmap imageBitmap;

     /**
      * Created lazily by pickImage; once it exists, onActivityResult and permission results go to
      * it instead of the fallback path.
      */
     private ShareCallback imagePicker;

     /**
      * Card width in pixels (screen width minus the left and right image margins), set by
      * initImageView; zero until then, which disables the fallback in onActivityResult.
      */
     private int imageWidth;

     /**
      * If set, both background threads wait on it before writing anything and then clear it.
      */
     private CountDownLatch latch;

     private ProgressDialog progressDialog;

     /**
      * Set once a delete has finished so confirmDelete cannot run a second time.
      */
     private boolean deleted = false;

     /**
      * Static so it survives activity recreation: setupContent reads the intent only while this is
      * null, so in-progress edits are kept; startEditor resets it for each new launch.
      */
     private static WorkoutInfo currentWorkout = null;

     /**
      * Snapshot taken when the workout is first loaded; saveWorkout compares note and difficulty
      * against it to decide whether anything needs writing.
      */
     private static WorkoutInfo originalWorkout = null;

     private SyncHandle processTask;

    /**
     * Set when the user picks or removes a photo; reset in setupContent; it forces a save even if
     * note and difficulty are unchanged, and it triggers rewriting the image file.
     */
    private boolean imageChanged = false;

    /**
     * Set by the save thread before it signals handler, so the second exitEditor pass skips saving
     * and sets the result.
     */
    private boolean saved = false;

    /**
     * The request code 99 matches the result code 99 that exitEditor sets after a completed save.
     */
    public static void startEditor(Activity activity, WorkoutInfo workoutinfo) {
        Intent intent = new Intent(activity, EditWorkoutInfoActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), workoutinfo);
        // Runs before launch so a workout left in the static fields by an earlier editor session
        // is not shown instead of the new one.
        resetWorkouts(activity);
        activity.startActivityForResult(intent, 99);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private static void resetWorkouts(Activity activity) {
        EditWorkoutInfoActivity.currentWorkout = null;
        EditWorkoutInfoActivity.originalWorkout = null;
        // Also writes an empty string to a stored setting under a decoded key.
        SettingsStore.putString(activity, StringDecoder.decode("", ""), "");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1:
                        switchfragIndex();
                        break;
                }
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On the save path saved is already true, and on the delete path currentWorkout is null, so
     * exitEditor(true) finishes without starting another save.
     */
    private void switchfragIndex() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        exitEditor(true);
    }

    /**
     * The parameter shadows the field: the parameter asks for a save attempt, and the field
     * records that a save completed. If saveWorkout starts a background save it returns false, and
     * this call stops; handler calls back here when the save is done. Back and home pass false,
     * which discards edits that have not been saved.
     */
    private void exitEditor(boolean saved) {
        if (saved && !saveWorkout()) {
            return;
        }
        if (processTask != null) {
            processTask.release();
            processTask = null;
        }
        // Only a completed save reports result 99; leaving without changes or after a delete sets
        // no result here.
        if (this.saved) {
            setResult(99);
        }
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Serializable so it can travel as an intent extra and be restored by getSerializableExtra.
     */
    public static class WorkoutInfo implements Serializable {

        /**
         * Key passed to WorkoutRecordDao and the base name of the photo file in the export
         * directory; if it is empty, saving and deleting write nothing.
         */
        public String imageName;

        public String note;

        /**
         * 1, 2 or 3, matching the easy, perfect and brutal buttons in setDifficulty.
         */
        public int difficulty;

        public boolean hasImage = false;

        public long duration = 0L;

        public long dateMillis = 0L;

        /**
         * Divided by 1000 before display, so a stored 5230 is shown as 5.23 in metric.
         */
        public float distance;

        public float pace;

        @Override
        public WorkoutInfo clone() {
            WorkoutInfo clone = new WorkoutInfo();
            clone.imageName = imageName;
            clone.note = note;
            clone.difficulty = difficulty;
            clone.hasImage = hasImage;
            clone.duration = duration;
            clone.dateMillis = dateMillis;
            clone.distance = distance;
            clone.pace = pace;
            return clone;
        }

        /**
         * TextUtils.equals treats two null notes as equal, and a null note differs from an empty
         * one.
         */
        public boolean sameNote(WorkoutInfo workoutInfo) {
            return TextUtils.equals(note, workoutInfo.note);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        AppInitializer.init(this);
    }

    /**
     * Returns false when it has shown the confirmation dialog, and true when there is nothing to
     * delete or a delete has already finished. The real work happens only after the user confirms.
     */
    private boolean confirmDelete() {
        if (!deleted && currentWorkout != null) {
            AppContexts.showConfirmDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    progressDialog = new ProgressDialog(EditWorkoutInfoActivity.this);
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Start time is taken before any waiting so the one-second minimum
                            // covers the whole operation.
                            long startTime = SystemClock.elapsedRealtime();
                            try {
                                if (latch != null) {
                                    latch.await();
                                }
                                latch = null;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Records without an image name are left untouched; the Counter(102)
                            // event is posted only when the DAO reports success.
                            if (!TextUtils.isEmpty(currentWorkout.imageName)) {
                                if (WorkoutRecordDao.markSyncPending(EditWorkoutInfoActivity.this, currentWorkout.imageName)) {
                                    EventBus.getDefault().post(new Counter(102));
                                }
                            }
                            // The dialog stays up for at least one second: if the work took 300
                            // ms, the message is delayed 700 ms; at 1500 ms there is no delay.
                            long elapsed = SystemClock.elapsedRealtime() - startTime;
                            long delayTime = 0;
                            if (elapsed <= 1000) {
                                delayTime = 1000 - elapsed;
                            }
                            deleted = true;
                            // Clearing the workout makes the following saveWorkout call return
                            // true at once, so exitEditor finishes without saving the deleted
                            // workout.
                            currentWorkout = null;
                            handler.sendEmptyMessageDelayed(1, delayTime);
                        }
                    }.start();
                }
            });
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result, menu);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        deleteItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow leaves without saving, the same as the back key.
            case android.R.id.home:
                exitEditor(false);
                break;
            case R.id.action_delete:
                confirmDelete();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        frameLayout = findViewById(R.id.frameLayout);
        noteEdit = findViewById(R.id.et_add_a_note);
        minuteText = findViewById(R.id.min_number_tv);
        mileText = findViewById(R.id.mile_number_tv);
        svgNumberText = findViewById(R.id.svg_number_tv);
        unitText = findViewById(R.id.svg_tv);
        mileLabel = findViewById(R.id.mile_tv);
        easyIcon = findViewById(R.id.iv_easy);
        perfectIcon = findViewById(R.id.iv_perfect);
        brutalIcon = findViewById(R.id.iv_brutal);
        easyLabel = findViewById(R.id.tv_easy);
        perfectLabel = findViewById(R.id.tv_perfect);
        brutalLabel = findViewById(R.id.tv_brutal);
        scrollView = findViewById(R.id.scrollView);
        saveLayout = findViewById(R.id.save_rl);
        editIcon = findViewById(R.id.edit_iv);
        resultImage = findViewById(R.id.result_image);
        resultImageCard = findViewById(R.id.result_image_cv);
        cameraIcon = findViewById(R.id.camera_iv);
        addPhotoText = findViewById(R.id.add_photo_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_workout;
    }

    /**
     * initImageView must run before loadWorkout, because clearResultImage sizes the card from
     * imageWidth. Listeners are attached only after the views hold the workout's data. An intent
     * without a workout closes the screen at once.
     */
    @Override
    public void setupContent() {
        if (currentWorkout == null) {
            currentWorkout = (WorkoutInfo) getIntent().getSerializableExtra(StringDecoder.decode("", ""));
            if (currentWorkout == null) {
                exitEditor(false);
                return;
            }
            originalWorkout = currentWorkout.clone();
        }
        imageChanged = false;
        scrollView.scrollTo(0, 0);
        AppContexts.setSoftInputAdjustResize(this);
        bindWorkoutInfo();
        initImageView();
        loadWorkout();
        easyIcon.setOnClickListener(this);
        perfectIcon.setOnClickListener(this);
        brutalIcon.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        resultImageCard.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        // Clears a service keep-alive flag and the plan session's running flag in other components
        // when the editor opens.
        WorkoutFragment.keepServiceAlive = false;
        PlanWorkoutSession.Companion.resetRunningFlag();
    }

    /**
     * The title is the long-format date in upper case followed by the time, formatted with the
     * app's locale setting rather than the system default.
     */
    @Override
    public void onAfterCreate() {
        if (currentWorkout != null) {
            DateFormat timeFormat = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(this).getLocale());
            DateFormat dateFormat = CalendarUtil.getLongDateFormat(this);
            Calendar cal = CalendarUtil.newCalendar();
            cal.setTime(new Date(currentWorkout.dateMillis));
            getSupportActionBar().setTitle(dateFormat.format(cal.getTime()).toUpperCase() + " " + timeFormat.format(cal.getTime()));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    
    /**
     * Once the picker exists it handles every result. Otherwise the result is decoded as a square
     * imageWidth by imageWidth bitmap. The bitmap is applied through resultImage's message queue
     * and is dropped if the activity was destroyed meanwhile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (imageWidth != 0) {
            ShareCallback.handleActivityResult(this, requestCode, resultCode, data, new ImagePicker.ScaledImageRequest(imageWidth, imageWidth, new ImagePicker.ImageResultListener() {
                @Override
                public void onImageResult(Uri imageUri, final Bitmap bitmap, int orientation) {
                    if (bitmap == null) {
                        return;
                    }
                    resultImage.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) {
                                return;
                            }
                            showResultBitmap(bitmap);
                            imageChanged = true;
                        }
                    });
                }
            }));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_easy:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                setDifficulty(1);
                break;

            case R.id.iv_perfect:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                setDifficulty(2);
                break;

            case R.id.iv_brutal:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                setDifficulty(3);
                break;

            case R.id.save_rl:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                exitEditor(true);
                break;

            case R.id.edit_iv:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                pickImage();
                break;

            case R.id.result_image_cv:
                // When a photo is shown the edit icon is visible, and card taps are ignored, so
                // only the empty placeholder opens the picker from here.
                if (editIcon != null && editIcon.getVisibility() == View.VISIBLE) {
                    break;
                }
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                pickImage();
                break;

        }
    }

    private void pickImage() {
        if (imagePicker == null) {
            imagePicker = new ShareCallback(this, null, null);
        }
        // The second argument tells the picker whether a bitmap is currently shown. onClosed
        // removes the photo and marks it changed, so the removal is saved.
        imagePicker.show(imageWidth, imageBitmap != null, new ImagePicker.PickerCallback() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onImageReady(Uri fileUri, Bitmap bitmap, int orientation) {
                if (bitmap == null) {
                    return;
                }
                showResultBitmap(bitmap);
                imageChanged = true;
            }

            @Override
            public void onClosed() {
                clearResultImage();
                imageChanged = true;
            }

            @Override
            public void dismiss() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and leaves without saving unsaved edits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitEditor(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (imagePicker != null) {
            imagePicker.release();
        }
        if (handler != null) {
            // Passing null removes every pending message, including a delayed finish message from
            // a save or delete thread.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null) {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        // Resets a shared counter in AppConfig each time the screen comes to the front.
        AppConfig.counter = 0;
        super.onResume();
    }

    /**
     * Needs currentWorkout to be non-null. It first resets all three icons and labels to the
     * unselected look, then highlights only the matching one; a value outside 1 to 3 leaves all
     * three unselected.
     */
    public void setDifficulty(int difficuty) {
        currentWorkout.difficulty = difficuty;
        easyIcon.setImageResource(FeelingUtils.getFeelIcon(1));
        perfectIcon.setImageResource(FeelingUtils.getFeelIcon(2));
        brutalIcon.setImageResource(FeelingUtils.getFeelIcon(3));
        int black87 = getResources().getColor(R.color.black_87);
        easyLabel.setTextColor(black87);
        perfectLabel.setTextColor(black87);
        brutalLabel.setTextColor(black87);
        if (difficuty == 1) {
            easyIcon.setImageResource(FeelingUtils.getFeelSelectedIcon(currentWorkout.difficulty));
            easyLabel.setTextColor(FeelingUtils.getFeelColor(currentWorkout.difficulty));
        } else if (difficuty == 2) {
            perfectIcon.setImageResource(FeelingUtils.getFeelSelectedIcon(currentWorkout.difficulty));
            perfectLabel.setTextColor(FeelingUtils.getFeelColor(currentWorkout.difficulty));

        } else if (difficuty == 3) {
            brutalIcon.setImageResource(FeelingUtils.getFeelSelectedIcon(currentWorkout.difficulty));
            brutalLabel.setTextColor(FeelingUtils.getFeelColor(currentWorkout.difficulty));
        }
    }

    /**
     * Swaps in the placeholder before recycling the bitmap, so the ImageView no longer holds the
     * recycled bitmap. The card returns to the default height, and the camera prompt replaces the
     * edit icon.
     */
    private void clearResultImage() {
        resultImageCard.setLayoutParams(createImageParams(null));
        resultImage.setImageResource(R.drawable.share_add_image_bg);
        try {
            if (imageBitmap != null) {
                imageBitmap.recycle();
                imageBitmap = null;
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        if (currentWorkout != null) {
            currentWorkout.hasImage = false;
        }
        editIcon.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.VISIBLE);
        addPhotoText.setVisibility(View.VISIBLE);
    }

    /**
     * Width is always imageWidth, and the height keeps the bitmap's aspect ratio: with imageWidth
     * 1000 and a 1200x900 bitmap, the height is (int)(1000*0.75) = 750. A null bitmap gets the
     * fixed result_image_height dimension.
     */
    private LinearLayout.LayoutParams createImageParams(Bitmap bitmap) {
        int defaultHeight = (int) getResources().getDimension(R.dimen.result_image_height);
        int height;
        if (bitmap != null) {
            height = (int) (imageWidth * ((float) bitmap.getHeight() / bitmap.getWidth()));
        } else {
            height = defaultHeight;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, height);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.result_image_margin_left);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.result_image_margin_right);
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.result_image_margin_top);
        return layoutParams;
    }

    /**
     * Replaces the imageBitmap reference, resizes the card to the bitmap's proportions, and swaps
     * the camera prompt for the edit icon; any failure is caught.
     */
    private void showResultBitmap(Bitmap bitmap) {
        try {
            imageBitmap = bitmap;
            resultImageCard.setLayoutParams(createImageParams(bitmap));
            resultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            resultImage.setImageBitmap(imageBitmap);
            if (currentWorkout != null) {
                currentWorkout.hasImage = true;
            }
            editIcon.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(View.GONE);
            addPhotoText.setVisibility(View.GONE);
        } catch (Throwable tr){
            tr.getStackTrace();
        }

    }

    /**
     * Computes imageWidth as screen width minus both side margins, truncated to int;
     * createImageParams and the picker requests both use it.
     */
    private void initImageView() {
        resultImage.setImageResource(R.drawable.share_add_image_bg);
        resultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageWidth = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.result_image_margin_left) - getResources().getDimension(R.dimen.result_image_margin_right));
    }

    private void loadWorkout() {
        if (currentWorkout == null) {
            return;
        }
        // setDifficulty also redraws the feeling buttons, so the saved rating is highlighted on
        // load.
        noteEdit.setText(currentWorkout.note);
        setDifficulty(currentWorkout.difficulty);
        loadResultImage();
    }

    
    private void loadResultImage() {
        final WorkoutInfo workoutInfo = currentWorkout;
        if (workoutInfo.hasImage && !TextUtils.isEmpty(workoutInfo.imageName)) {
            // Wait for layout so the card's size is known before decoding the stored image
            resultImageCard.post(new Runnable() {
                @Override
                public void run() {
                    // The card's current layout params give the target width and height for
                    // decoding; if there are none, the stored image is not loaded.
                    final ViewGroup.LayoutParams reqLayoutParams = resultImageCard.getLayoutParams();
                    if (reqLayoutParams == null) {
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An export directory that is empty after trimming means there is
                                // nowhere to read from, so the image is skipped.
                                String exportDir = StorageUtils.getExportDir(EditWorkoutInfoActivity.this, false);
                                if (!TextUtils.isEmpty(exportDir.trim())) {
                                    File file = new File(exportDir, currentWorkout.imageName + StringDecoder.decode("", ""));
                                    // Decoding happens on a worker thread; only showResultBitmap
                                    // is sent back to the UI thread. Any exception is printed, and
                                    // the card keeps its current state.
                                    Bitmap bitmap = ImageUtils2.loadScaledBitmap(EditWorkoutInfoActivity.this, reqLayoutParams.width, reqLayoutParams.height, Uri.fromFile(file), Bitmap.Config.ARGB_8888);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showResultBitmap(bitmap);
                                        }
                                    });
                                }
                            } catch (java.lang.Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
        } else {
            // With no stored image, the card shows the empty placeholder and hasImage is forced to
            // false.
            clearResultImage();
        }
    }

    private void bindWorkoutInfo() {
        if (currentWorkout == null) {
            return;
        }
        Context context = this;
        // A nonzero unit type selects imperial, affecting the unit label, the distance conversion
        // and the pace cap.
        int unitType = NumberFormatter.getUnitType(context);
        String unit;
        if (unitType != 0) {
            getString(R.string.mi);
            unit = getString(R.string.imperial);
        } else {
            getString(R.string.km);
            unit = getString(R.string.metric);
        }
        unitText.setText((getString(R.string.unit_system) + StringDecoder.decode("", "") + unit + StringDecoder.decode("", "")).toLowerCase());
        // Stored distance is divided by 1000 and then converted if imperial: 8046 becomes 8.046
        // km, which is about 5.0 miles.
        float distance = currentWorkout.distance / 1000;

        final String distanceText = NumberFormatter.formatDistance(unitType != 0 ? UnitConverter.kmToMiles(distance) : distance);
        float pace = currentWorkout.pace;
        // The pace is capped for the unit type, then truncated to whole units before formatting.
        String paceText = FormatHelper.formatMinutes((int) NumberFormatter.getCappedPace(pace, unitType));

        String durationText = NumberFormatter.formatDuration(currentWorkout.duration);
        minuteText.setText(durationText);
        mileText.setText(distanceText);
        svgNumberText.setText(paceText);
    }

    /**
     * Returns true when nothing needs writing: already saved, no workout, or note, difficulty and
     * image all unchanged. Returns false when it has started a background save, and the caller
     * must wait for handler. The trimmed note is stored on currentWorkout even when nothing else
     * changed.
     */
    private boolean saveWorkout() {
        if (saved) {
            return true;
        }
        if (currentWorkout == null) {
            return true;
        }
        String note = noteEdit.getText().toString().trim();
        currentWorkout.note = note;
        // Note is compared after trimming, so adding only surrounding spaces does not count as an
        // edit.
        if (currentWorkout.sameNote(originalWorkout) && currentWorkout.difficulty == originalWorkout.difficulty && !imageChanged) {
            return true;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.saving));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                long startTime = SystemClock.elapsedRealtime();
                try {
                    if (latch != null) {
                        latch.await();
                    }
                    latch = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Without an image name, no file or record is written, though saved is still set
                // below.
                if (!TextUtils.isEmpty(currentWorkout.imageName)) {
                    File imageFile = new File(StorageUtils.getExportDir(EditWorkoutInfoActivity.this, false), currentWorkout.imageName + StringDecoder.decode("", ""));
                    if (imageChanged) {
                        // The image file is rewritten only when the photo changed; hasImage then
                        // becomes the result of the JPEG write.
                        currentWorkout.hasImage = ImageUtils2.saveBitmapAsJpeg(imageBitmap, imageFile);
                    }
                    // The two empty-string arguments are passed unchanged to the DAO; Counter(102)
                    // is posted only when the update succeeds.
                    if (WorkoutRecordDao.updateRecord(EditWorkoutInfoActivity.this, currentWorkout.imageName, currentWorkout.difficulty, currentWorkout.hasImage, "", currentWorkout.note, "")) {
                        EventBus.getDefault().post(new Counter(102));
                    }
                }
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                long delayTime = 0;
                // Pads to one second in total: if the write took 250 ms, the finish message is
                // delayed 750 ms.
                if (elapsed <= 1000) {
                    delayTime = 1000 - elapsed;
                }
                // Set before the message is sent, so when handler re-enters exitEditor(true),
                // saveWorkout returns true and the screen finishes with result 99.
                saved = true;
                handler.sendEmptyMessageDelayed(1, delayTime);
            }
        }.start();
        return false;
    }

}
