/*
 * Shows a finished workout's summary and route, saves it as a workout record, and lets the user
 * share, rate, replay, delete or close it. On first creation, setupContent builds a static
 * ResultRecord from the TrackRecorder singleton. A background LoadRecordTask then clones the
 * recorder, LoadRecordPostTask resets the singleton on the UI thread, and saveTrackRecord persists
 * the clone, either at once or after the sync handle finishes. persistTrackRecord stores the new
 * record path in SettingsStore and in resultData, after which the finish banner and the saving
 * animation play. Leaving goes through finishPage, which may first show a rating dialog, a
 * reminder dialog or an app-open ad, and then opens the details page for a saved record or the
 * main page otherwise.
 */
package running.tracker.gps.map.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import adshow.ShowCallbacks;
import app.ads2.AppOpenAdManager;
import app.base2.BaseSelectActivity;
import org.greenrobot.eventbus.EventBus;
import app.util2.StringDecoder;
import config.AppConfig;
import assets.AssetReader;
import app.workout.WorkoutRecordDao;
import app.ui2.EditWorkoutFragment;
import app.event.Counter;
import app.ui.AnalyticsFeedbackHandler;
import app.ui.FeedbackOptionsHandler;
import app.music.WeakHandler;
import com.google.android.gms.maps.GoogleMap;
import init.AppInitializer;
import window.WindowHelper;
import adapter.ReasonType;
import com.google.android.gms.maps.model.PolylineOptions;
import listener.FeedbackCallback;
import listener.FeedbackComposer;
import settings.AppSettings;
import app.share.ShareText;
import feedback.FeedbackService;
import app.sync.SyncHandle;
import app.sync.SyncManager;
import app.track.TrackRecorder;
import app.media.UnitConverter;
import app.util.AbiChecker;
import app.util.DebouncedClickListener;
import app.util.DebugLog;
import app.util.FeedbackReporter;
import app.util.LogUtils;
import app.util.Logger;
import app.util.MessageFlag;
import util.PaceFormatter;
import app.util.PolylineUtils;
import app.util.RatingPrompt;
import app.util.RemoteConfig;
import app.util.ScreenUtils;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util.FormatHelper;
import app.history.HistoryStore;
import app.history.LevelConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.maps.views.LocationTrackerScaleAnimationView;

/**
 * Handles its own view clicks, and receives the weak handler's messages in processMsg. Message 1
 * is sent after a delete and finishes the page.
 */
public class ResultActivity extends BaseSelectActivity implements View.OnClickListener, WeakHandler.MessageListener {
    /**
     * Route line and bounds last given to the map. They are static, are set on the UI thread by
     * buildRouteBounds, and are cleared in onDestroy.
     */
    public static PolylineOptions routeOptions;
    public static LatLngBounds routeBounds;
    /**
     * Intent extra keys that startResult writes; setupContent and loadRecordFromIntent read back
     * the history flag and the info extra.
     */
    public static final String fileKey = StringDecoder.decode("", "");
    public static final String infoExtraKey = StringDecoder.decode("", "");
    public static final String fromHistoryKey = StringDecoder.decode("", "");
    /**
     * Saved-state key for shareOnResume. onSaveInstanceState writes it and interceptCreate reads
     * it.
     */
    public static String pauseStateKey = StringDecoder.decode("", "");
    /**
     * Summary of the current workout, shared with PersistRecordWorker through getResultData. It is
     * static, so it outlives a recreated instance. It is set to null after a delete, and in
     * onDestroy when the activity is finishing.
     */
    private static ResultRecord resultData;
    /**
     * Plan, day and workout type taken from the intent. It is null when the caller sent none,
     * which turns off the extraInfo-based treadmill checks and the plan-specific share message.
     */
    private static ResultTimeInfo extraInfo;
    private TextView shareTextView, saveTextView;
    private LinearLayout finishLayout;
    private ImageView shareCloseImage, deleteImage;
    private ViewStub mapViewStub;
    private LocationTrackerScaleAnimationView mapView;
    private ImageView playImage;

    private TextView timeValueText, movingTimeValueText, distanceValueText, kcalValueText;
    private TextView paceValueText, paceLabelText, distanceLabelText;
    private TextView treadmillTitleText, treadmillTimeText, treadmillCalText, saveStatusText;
    private ImageView treadmillBackgroundImage;
    private ConstraintLayout treadmillContentLayout, contentLayout;
    private LottieAnimationView savingAnimation;
    private ProgressDialog progressDialog;
    /**
     * One-shot flag for tryShowExitAd, so the rating or reminder dialog is offered at most once
     * per instance.
     */
    private boolean exitHandled = false;
    /**
     * Sync handle obtained in saveTrackRecord and released in finishPage before the page closes.
     */
    private SyncHandle trackLoader;
    /**
     * Weak handler whose messages come back through processMsg. onDestroy removes everything still
     * pending on it, including the delayed banner steps.
     */
    private WeakHandler<ResultActivity> handler = new WeakHandler<>(this);
    private TextView notReallyTextView, feedGoodTextView;
    private View notReallyBackground, feedGoodBackground;
    private boolean launchedFromHistory = false;
    /**
     * Status bar height in pixels, or 0 when the dimension lookup in setupContent finds nothing.
     * It is added to the finish banner's height and to the close button's top margin.
     */
    private int statusBarHeight3 = 0;
    /**
     * 0 means neither feedback button is chosen, 1 means the good button is chosen, and 2 means
     * the not-really button is chosen. updateFeedbackButtons draws these three states.
     */
    private int feedbackState = 0;
    private String filePath = "";
    /**
     * Restored in onCreate. onSaveInstanceState always writes true, so this is true only in a
     * recreated instance, where animateFinishLayout then jumps the saving animation to its end.
     */
    private boolean animationPending = false;
    /**
     * Saved-state key for animationPending.
     */
    String savedStateKey = StringDecoder.decode("", "");
    /**
     * Set when a share is requested. It is cleared only once a map snapshot has been shared while
     * the page is resumed, so onResume retries a share that could not finish earlier.
     */
    private boolean shareOnResume = false;

    /**
     * Includes every route point into the bounds on a plain thread, then applies the line and
     * bounds to the map on the UI thread.
     */
    private void buildRouteBounds() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (resultData != null && resultData.routePoints != null) {
                    final LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (LatLng latLng : resultData.routePoints) {
                        builder.include(latLng);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because a delete can null resultData
                            // in the meantime, and mapView is null in the no-map layout.
                            if (resultData != null && resultData.routePoints != null && mapView != null) {
                                // Sets map mode 2 before the polyline and bounds are passed to the
                                // map.
                                mapView.setMode(2);
                                routeOptions = new PolylineOptions().addAll(resultData.routePoints);
                                routeBounds = builder.build();
                                mapView.setPolyline(routeOptions, routeBounds);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Fills either the treadmill panel (title, image, calories and time) or the GPS panel (times,
     * distance, calories and pace) from resultData. It does nothing until resultData exists. It
     * runs again on every resume.
     */
    private void updateResultViews() {
        if (resultData == null) {
            return;
        }
        // The treadmill panel also needs extraInfo, because its title and image come from the
        // workout type.
        if (isTreadmillMode() && extraInfo != null) {
            treadmillContentLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            treadmillTitleText.setText(LevelConfig.getTitleRes(extraInfo.workoutType));
            treadmillBackgroundImage.setImageResource(LevelConfig.getLevelValue(extraInfo.workoutType, NumberFormatter.getGender(this) == 1, false));
            treadmillCalText.setText("" + (int) resultData.calories);
            treadmillTimeText.setText(NumberFormatter.formatDuration(resultData.totalTime));
            return;
        }
        int unitType = NumberFormatter.getUnitType(this);
        String distanceUnit;
        String paceUnit;
        // Any non-zero unit type is handled as miles: it picks the other pair of unit strings, and
        // the distance below goes through kmToMiles.
        if (unitType != 0) {
            distanceUnit = getString(2131821862);
            paceUnit = getString(2131821864);
        } else {
            distanceUnit = getString(2131821859);
            paceUnit = getString(2131821863);
        }
        treadmillContentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        timeValueText.setText(NumberFormatter.formatDuration(resultData.totalTime));
        movingTimeValueText.setText(NumberFormatter.formatDuration(resultData.durationMillis));
        kcalValueText.setText("" + (int) resultData.calories);
        // Example: 5000 m gives 5.0 km, which is shown as is when unitType is 0 and converted to
        // miles otherwise.
        float distanceKm = resultData.distanceMeters / 1000.0f;
        if (unitType != 0) {
            distanceValueText.setText(NumberFormatter.formatDistance(UnitConverter.kmToMiles(distanceKm)));
        } else {
            distanceValueText.setText(NumberFormatter.formatDistance(distanceKm));
        }
        // durationMillis / 1000 is integer division on a long, so 1,500,000 ms gives 1500 s and
        // 5000 m becomes about 3.33 m/s. calculatePace turns this speed into a pace for the unit
        // type, and the pace is truncated to an int before formatting.
        int pace = (int) NumberFormatter.calculatePace(resultData.distanceMeters / (resultData.durationMillis / 1000), unitType);
        paceValueText.setText(PaceFormatter.formatPace(pace));
        distanceLabelText.setText(getString(2131820800) + StringDecoder.decode("", "") + distanceUnit + StringDecoder.decode("", ""));
        paceLabelText.setText(getString(2131821451) + StringDecoder.decode("", "") + paceUnit + StringDecoder.decode("", ""));
    }

    /**
     * True when there is no record or no route point. It is also true when extraInfo exists and
     * either the treadmill setting is on or LevelConfig reports the workout type as intermediate.
     * The result picks the no-map layout and the treadmill panel.
     */
    private boolean isTreadmillMode() {
        return resultData == null
                || resultData.routePoints == null
                || resultData.routePoints.size() <= 0
                || (extraInfo != null && NumberFormatter.isTreadmillMode(this))
                || (extraInfo != null && LevelConfig.isIntermediate(extraInfo.workoutType));
    }

    /**
     * True only while the lifecycle is at least RESUMED. shareRecord needs this both before asking
     * for a snapshot and when the snapshot arrives.
     */
    private boolean isPageResumed() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    private void stopSaveAnimation() {
        setSaveAnimation(false);
    }

    /**
     * Switches from the looping animation to a single play that ends on its last frame.
     */
    private void startSaveAnimation() {
        DebugLog.logError(StringDecoder.decode("", ""));
        setSaveAnimation(true);
    }

    /**
     * Opens ShareActivity only once the record has a saved path. The bitmap is null when the page
     * has no map.
     */
    private void shareResultImage(Bitmap bitmap) {
        if (resultData != null && !TextUtils.isEmpty(resultData.recordPath)) {
            ShareActivity.start6(this, true, resultData.recordPath, bitmap, false);
        }
    }

    /**
     * Called on the UI thread by LoadRecordPostTask with the cloned recorder. A null clone closes
     * the progress dialog and leaves the page.
     */
    private void saveTrackRecord(final ResultTimeInfo info, final TrackRecorder recorder) {
        if (recorder == null) {
            dismissProgressDialog();
            exitResult();
            return;
        }
        long totalTime = recorder.getTotalTime();
        // Logs the total time in whole steps of 600,000 ms; for example, 1,500,000 ms is logged as
        // 2.
        Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + (int) (totalTime / 600000));
        trackLoader = SyncManager.getInstance().getSyncTask(this, false);
        // A handle state below 4 defers saving to PersistRecordTask through setOnFinished. Any
        // other state saves right away on a new thread.
        if (trackLoader.getState() < 4) {
            trackLoader.setOnFinished(new PersistRecordTask(this, recorder, info));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    persistTrackRecord(ResultActivity.this, resultData, recorder, info);
                }
            }).start();
        }
    }

    /**
     * Shows the blocking progress dialog, then clones the recorder on a background thread. The
     * dialog is closed later by onRecordSaved, or by saveTrackRecord when the clone is null.
     */
    private void loadTrackRecord(final ResultTimeInfo info, final TrackRecorder recorder) {
        if (recorder == null) {
            exitResult();
            return;
        }
        showSaveProgress();
        new Thread(new LoadRecordTask(this, recorder, info)).start();
    }

    /**
     * Static and synchronized, so the deferred and direct save paths run one at a time on the
     * class lock. A non-empty path already stored in SettingsStore counts as already saved: that
     * path is copied into the record and reported as alreadySaved, which skips the banner.
     */
    private static synchronized void persistTrackRecord(final ResultActivity activity, ResultRecord resultRecordData, TrackRecorder trackRecord, final ResultTimeInfo infoData) {
        if (activity == null) {
            return;
        }
        String existingPath = SettingsStore.getString(activity, StringDecoder.decode("", ""), "");
        if (!TextUtils.isEmpty(existingPath)) {
            if (resultRecordData != null) {
                resultRecordData.recordPath = existingPath;
            }
            onRecordSaved(activity, true);
            return;
        }
        if (resultRecordData != null) {
            LogUtils.debug(resultRecordData.toString());
        }
        String newPath = "";
        // The result is read as a two-element array of status and path. A null result, an array of
        // any other length, or a negative status leaves newPath empty; for example, a status of -1
        // discards the returned path.
        String[] result = WorkoutRecordDao.insertRecord(activity, trackRecord, infoData);
        if (result != null && result.length == 2) {
            newPath = result[1];
            if (Integer.valueOf(result[0]) < 0) {
                newPath = "";
            }
        }
        // History is stored only when the save produced a path and plan info exists.
        if (!TextUtils.isEmpty(newPath) && infoData != null) {
            HistoryStore.storeNow(activity, infoData.workoutType, infoData.planId, infoData.dayIndex);
        }
        if (resultRecordData != null) {
            resultRecordData.recordPath = newPath;
        }
        // The path is written even when it is empty. A non-empty path makes later calls return
        // early; an empty one does not, so a failed save can run again.
        SettingsStore.putString(activity, StringDecoder.decode("", ""), newPath);
        trackRecord.resetState(false);
        onRecordSaved(activity, false);
    }

    /**
     * Returns without doing anything if the activity is null or destroyed. Otherwise, on the UI
     * thread, it closes the progress dialog and plays the finish banner, but only for a new save.
     * isDestroyed is checked again because the activity can be destroyed before the posted
     * runnable runs.
     */
    private static void onRecordSaved(final ResultActivity activity, final boolean alreadySaved) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.dismissProgressDialog();
                    if (activity.isDestroyed() || alreadySaved) {
                        return;
                    }
                    activity.animateFinishLayout();
                }
            }
        });
    }

    /**
     * Replaces whatever is playing with the one-shot animation. true plays it once and false jumps
     * straight to its last frame; both set the same status text.
     */
    private void setSaveAnimation(boolean isPlaying) {
        savingAnimation.cancelAnimation();
        savingAnimation.clearAnimation();
        savingAnimation.setAnimation(StringDecoder.decode("", ""));
        savingAnimation.setRepeatCount(0);
        if (isPlaying) {
            savingAnimation.playAnimation();
        } else {
            savingAnimation.setProgress(1.0f);
        }
        saveStatusText.setText(2131821760);
    }

    /**
     * Without a map, for example in the treadmill layout, it shares at once with no image.
     * Otherwise it waits for an asynchronous map snapshot.
     */
    private void shareRecord() {
        if (mapView == null) {
            shareResultImage(null);
            return;
        }
        // Set before the resumed check, so a share asked for while the page is not resumed is
        // redone by onResume.
        shareOnResume = true;
        if (!isPageResumed()) {
            return;
        }
        AppContexts.shareMapSnapshot(mapView, new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                if (isPageResumed()) {
                    shareResultImage(bitmap);
                    shareOnResume = false;
                }
            }
        });
    }

    /**
     * Opens the feedback screen with six reason options, none of them preselected. When extraInfo
     * is present it uses FeedbackOptionsHandler and mode 3; otherwise it uses
     * AnalyticsFeedbackHandler and mode 2.
     */
    private void showShareOptions() {
        ArrayList<ReasonType> options = new ArrayList<>();
        options.add(new ReasonType(this.getString(2131821122), false));
        options.add(new ReasonType(this.getString(2131821588), false));
        options.add(new ReasonType(this.getString(2131820781), false));
        options.add(new ReasonType(this.getString(2131820800), false));
        options.add(new ReasonType(this.getString(2131820679), false));
        options.add(new ReasonType(this.getString(2131821685), false));
        boolean isTreadmill = extraInfo != null;
        FeedbackService.INSTANCE.open(
                this,
                true,
                options,
                new FeedbackCallback() {
                    @Override
                    public Context wrapContext(Context context) {
                        return AppSettings.wrap(context);
                    }

                    @Override
                    public void onComposerReady(Context context, FeedbackComposer composer) {
                        FeedbackReporter.sendAccountInfo(context, composer);
                    }
                },
                isTreadmill ? FeedbackOptionsHandler.class : AnalyticsFeedbackHandler.class,
                null
        );
        ViewUtils.overrideTransition(this, false, R.anim.slide_in_right, R.anim.slide_out_left);
        ShareText.MessageHelper.showMode(this, isTreadmill ? 3 : 2);
    }

    /**
     * Returns false when the app-open ad is not ready. Returns true once the ad has been asked to
     * show, which makes finishPage stop there. If the callback reports false, the manager is reset
     * and the page exits again through exitPage.
     */
    private Boolean requestPermissionIfNeeded() {
        if (!AppOpenAdManager.getInstance().isReady(this)) {
            return false;
        }
        AppOpenAdManager.getInstance().show(this, StringDecoder.decode("", ""), new ShowCallbacks.ResultCallback() {
            @Override
            public void onResult(boolean enabled) {
                if (!enabled) {
                    AppOpenAdManager.getInstance().reset(ResultActivity.this);
                    exitPage(ResultActivity.this);
                }
            }
        });
        return true;
    }

    /**
     * The dialog is not cancelable, so the user waits for the save. Errors while creating it are
     * only logged.
     */
    private void showSaveProgress() {
        if (isDestroyed()) {
            return;
        }
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(2131821635));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the saved banner once per record: isSaved stops repeats, and a record without a path
     * is skipped. On the skip path, a recreated instance (animationPending true) jumps the saving
     * animation to its last frame.
     */
    private void animateFinishLayout() {
        if (resultData == null || resultData.isSaved || TextUtils.isEmpty(resultData.recordPath)) {
            if (animationPending) {
                savingAnimation.post(() -> stopSaveAnimation());
            }
            return;
        }
        // Marked before the posted work runs, so a second call in the meantime returns early.
        resultData.isSaved = true;
        // Posted so that the banner has been laid out before its height is read. The height grows
        // by the status bar height, and the banner starts fully above its final place.
        finishLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = finishLayout.getLayoutParams();
                layoutParams.height += statusBarHeight3;
                finishLayout.setLayoutParams(layoutParams);
                finishLayout.setY(-layoutParams.height);
                final int finishHeight = layoutParams.height;
                // After 200 ms the banner slides down over 500 ms, stays for 3000 ms, and then
                // slideOutFinishLayout moves it back up. All delays go through handler, so
                // onDestroy can cancel them.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageFlag.Companion.showOnce(ResultActivity.this);
                        finishLayout.setVisibility(View.VISIBLE);
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(finishLayout, StringDecoder.decode("", ""), -finishHeight, 0)
                                .setDuration(500);
                        translationY.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        slideOutFinishLayout();
                                    }
                                }, 3000L);
                            }
                        });
                        translationY.start();
                    }
                }, 200L);
            }
        });
        startSavingAnimation();
    }

    /**
     * Loops the saving animation (a repeat count of -1). After a delay from the remote config it
     * switches to the one-shot animation through startSaveAnimation. A cached delay of 0 or less
     * falls back to 5000 ms.
     */
    private void startSavingAnimation() {
        savingAnimation.setAnimation(StringDecoder.decode("", ""));
        savingAnimation.setRepeatCount(-1);
        long lottieDelay = RemoteConfig.getCachedLong(this);
        if (lottieDelay <= 0) {
            lottieDelay = 5000L;
        }
        savingAnimation.postDelayed(() -> startSaveAnimation(), lottieDelay);
        savingAnimation.playAnimation();
        DebugLog.logError(StringDecoder.decode("", ""));
    }

    /**
     * Shared exit for back, close, save and finishSelf. It passes skipAd false, so the exit
     * dialogs may still take over.
     */
    private void exitResult() {
        finishPage(false);
    }

    /**
     * skipAd true is used after a delete and skips the rating and reminder step. TrackRecorder
     * state is reset before the ad check, so the reset happens even when the ad takes over. A
     * dialog or ad that takes over returns before the sync handle is released or the page
     * finishes.
     */
    private void finishPage(boolean skipAd) {
        if (!skipAd && tryShowExitAd()) {
            return;
        }
        TrackRecorder.getInstance().resetState(true);
        if (requestPermissionIfNeeded()) {
            return;
        }
        if (trackLoader != null) {
            trackLoader.release();
            trackLoader = null;
        }
        // A saved record opens its details page; a deleted or unsaved record goes to the main
        // page.
        if (resultData != null && !TextUtils.isEmpty(resultData.recordPath)) {
            DetailsActivity.start(this, resultData.recordPath, true, false, false, false);
        } else {
            MainActivity.launchMainWithAd(this, false, false, 5);
        }
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The chosen button gets the white background, a different text colour and the hook icons.
     * Unchosen buttons get the plain background, no icons and text colour -1, which is white as an
     * ARGB int.
     */
    private void updateFeedbackButtons() {
        if (feedbackState == 1) {
            notReallyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            notReallyTextView.setTextColor(-1);
            notReallyBackground.setBackgroundResource(R.drawable.bg_result_feedback_btn);
            feedGoodTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_hook_green, 0, R.drawable.ic_feed_hook_transparent, 0);
            feedGoodTextView.setTextColor(-15287941);
            feedGoodBackground.setBackgroundResource(R.drawable.bg_result_feedback_btn_white);
        } else if (feedbackState == 2) {
            notReallyTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_hook_green, 0, R.drawable.ic_feed_hook_transparent, 0);
            notReallyTextView.setTextColor(-15287941);
            notReallyBackground.setBackgroundResource(R.drawable.bg_result_feedback_btn_white);
            feedGoodTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            feedGoodTextView.setTextColor(-1);
            feedGoodBackground.setBackgroundResource(R.drawable.bg_result_feedback_btn);
        } else {
            notReallyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            notReallyTextView.setTextColor(-1);
            notReallyBackground.setBackgroundResource(R.drawable.bg_result_feedback_btn);
            feedGoodTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            feedGoodTextView.setTextColor(-1);
            feedGoodBackground.setBackgroundResource(R.drawable.bg_result_feedback_btn);
        }
    }

    /**
     * Returns true when a dialog took over the exit. It acts only on the first call per instance,
     * and never on a destroyed activity. A user who chose not-really is not asked for a rating and
     * is only offered the reminder dialog. An exception from that dialog counts as not shown.
     */
    private boolean tryShowExitAd() {
        if (exitHandled) {
            return false;
        }
        exitHandled = true;
        if (isDestroyed()) {
            return false;
        }
        if (feedbackState != 2 && RatingPrompt.showRatingIfNeeded(this, true)) {
            return true;
        }
        try {
            return AppContexts.showReminderDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks for confirmation and, on confirm, runs the removal on a background thread. The return
     * value is true only when there is no record, and onClick ignores it.
     */
    private boolean confirmDeleteRecord() {
        if (resultData == null) {
            return true;
        }
        AppContexts.showConfirmDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog = new ProgressDialog(ResultActivity.this);
                progressDialog.setMessage(getString(2131820790));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        long startTime = SystemClock.elapsedRealtime();
                        // The Counter(102) event is posted only when markUploaded reports success
                        // for the saved path.
                        if (resultData != null && !TextUtils.isEmpty(resultData.recordPath) && WorkoutRecordDao.markUploaded(ResultActivity.this, java.util.Collections.singletonList(resultData.recordPath))) {
                            EventBus.getDefault().post(new Counter(102));
                        }
                        long elapsed = SystemClock.elapsedRealtime() - startTime;
                        // Keeps the dialog up for at least one second: work taking 300 ms waits
                        // 700 ms more, and work taking 1200 ms waits 0.
                        long delay = elapsed > 1000 ? 0 : (1000 - elapsed);
                        // Cleared before message 1 is sent, so finishPage finds no path and opens
                        // the main page rather than the removed record's details.
                        resultData = null;
                        handler.sendEmptyMessageDelayed(1, delay);
                    }
                }.start();
            }
        });
        return false;
    }

    /**
     * Moves the banner up by its own height over 500 ms and hides it at the end. It does nothing
     * if the view is missing.
     */
    private void slideOutFinishLayout() {
        if (finishLayout == null) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -finishLayout.getHeight());
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        finishLayout.startAnimation(translateAnimation);
    }

    /**
     * Starts the load and save only when no record is held yet. A recreated instance with a static
     * resultData skips this, so the workout is not saved a second time.
     */
    private void loadRecordFromIntent() {
        Intent intent = this.getIntent();
        if (resultData == null) {
            resultData = new ResultRecord(TrackRecorder.getInstance());
            filePath = resultData.recordPath;
            if (!TextUtils.isEmpty(filePath)) {
                return;
            }
            // extraInfo is read only on this first-load path; otherwise the static value from the
            // earlier instance stays.
            extraInfo = intent.getParcelableExtra(infoExtraKey);
            // resultData has already copied the path points into its own list. Clearing here
            // empties only the recorder that is cloned and saved, not the route shown on the map.
            if (isTreadmillMode() && TrackRecorder.getInstance().getPathPoints() != null) {
                TrackRecorder.getInstance().getPathPoints().clear();
                TrackRecorder.getInstance().getPathPoints().clear();
            }
            loadTrackRecord(extraInfo, TrackRecorder.getInstance());
        }
    }

    /**
     * When a rating prompt was shown, the app-open ad manager is reset; otherwise an ad is
     * preloaded for the exit. It then tries the finish banner, which acts only if resultData
     * already holds a saved path that has not been animated yet.
     */
    private void initPermissionFlow() {
        if (RatingPrompt.showRatingIfNeeded(this, false)) {
            AppOpenAdManager.getInstance().reset(this);
        } else {
            AppOpenAdManager.getInstance().preload(this);
        }
        animateFinishLayout();
    }

    /** Opens the result of the workout held by TrackRecorder. */
    public static void startResult(Activity activity, ResultTimeInfo info, String file, boolean fromWorkout, boolean fromHistory) {
        // info is added only when it is non-null; without it, loadRecordFromIntent reads a null
        // extraInfo.
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra(fileKey, file);
        if (info != null) {
            intent.putExtra(infoExtraKey, info);
        }
        intent.putExtra(fromHistoryKey, fromHistory);
        activity.startActivity(intent);
    }

    /**
     * Package-level bridges that let the helper task classes reach this activity's private methods
     * and the static record.
     */
    static void exitPage(ResultActivity activity) {
        activity.exitResult();
    }

    static void startSaveRecord(ResultActivity activity, ResultTimeInfo info, TrackRecorder recorder) {
        activity.saveTrackRecord(info, recorder);
    }

    static void runPersistTrackRecord(ResultActivity activity, ResultRecord record, TrackRecorder recorder, ResultTimeInfo info) {
        persistTrackRecord(activity, record, recorder, info);
    }

    static ResultRecord getResultData() {
        return resultData;
    }

    @Override
    public void setupContent() {
        // The status bar height is looked up first, because the banner and the close button margin
        // use it later.
        int resId = this.getResources().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (resId > 0) {
            statusBarHeight3 = this.getResources().getDimensionPixelSize(resId);
        }
        launchedFromHistory = this.getIntent().getBooleanExtra(fromHistoryKey, false);
        // Must run before isTreadmillMode is asked, because the layout choice depends on
        // resultData and extraInfo.
        loadRecordFromIntent();
        initPermissionFlow();
        StepGuideActivity.incrementResultShownCount(this);
        AppConfig.resultCount = 0;

        if (isTreadmillMode()) {
            // The no-GPS layout has no map, so mapView stays null and every map call below is
            // guarded.
            mapViewStub.setLayoutResource(R.layout.common_no_gps);
            mapViewStub.inflate();
        } else {
            mapViewStub.setLayoutResource(R.layout.common_gps);
            mapView = (LocationTrackerScaleAnimationView) mapViewStub.inflate();
            mapView.setAnimationListener(
                new LocationTrackerScaleAnimationView.AnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onPathDrawn() {
                        // The play button and its log entry appear only when AbiChecker reports
                        // the ABI as supported, after the path has been drawn.
                        if (AbiChecker.isAbiSupported()) {
                            playImage.setVisibility(View.VISIBLE);
                            String shareMessage = ShareText.formatCode(-1, 0);
                            if (extraInfo != null) {
                                shareMessage = ShareText.buildMessage(extraInfo.workoutType, extraInfo.planId, extraInfo.dayIndex);
                            }
                            shareMessage = StringDecoder.decode("", "") + shareMessage;
                            Logger.log(ResultActivity.this, StringDecoder.decode("", ""), shareMessage);
                        }
                    }

                    @Override
                    public void onDistanceChanged(double distance) {
                    }

                    @Override
                    public void onAnimationEnd() {
                    }
                }
            );
        }
        feedGoodBackground.setOnClickListener(this);
        notReallyBackground.setOnClickListener(this);

        // Map lifecycle calls are wrapped here and in each lifecycle method, so that a map failure
        // is only logged.
        try {
            if (mapView != null) {
                mapView.onCreate(savedState);
                mapView.setHasBearingPoint(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppContexts.setSoftInputAdjustResize(this);
        WindowHelper.prepare(this);
        shareCloseImage.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        if (mapView != null) {
            // Runs after layout, when the map has a size. Example: a 1000 x 600 px map with 50 dp
            // at 150 px gives a 1150 x 750 size and a 600 px square bounds area with a 96 px inset
            // (600 x 0.16).
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    if (mapView == null) {
                        return;
                    }
                    int padding = ScreenUtils.dpToPx(ResultActivity.this, 50f);
                    int width = mapView.getWidth() + padding;
                    int height = mapView.getHeight() + padding;
                    mapView.setOnlySize(width, height, padding);
                    int minDimension = Math.min(width - padding, height - padding);
                    mapView.setBoundsSize(minDimension, minDimension, (int) (minDimension * 0.16));
                    mapView.moveToOrigin();
                }
            });
        }
        // The route is built asynchronously; the values are filled right away from resultData.
        buildRouteBounds();
        updateResultViews();
        String shareMessage = ShareText.formatCode(-1, 0);
        if (extraInfo != null) {
            shareMessage = ShareText.buildMessage(extraInfo.workoutType, extraInfo.planId, extraInfo.dayIndex);
        }
        Logger.log(this, StringDecoder.decode("", ""), shareMessage);
        // Posted so that the status bar margin is added after layout.
        shareCloseImage.post(new Runnable() {
            @Override
            public void run() {
                AppContexts.addTopMargin(shareCloseImage, statusBarHeight3);
            }
        });
    }

    @Override
    public boolean interceptCreate(Bundle savedInstanceState) {
        // Restores a share that was still pending when the previous instance saved its state.
        if (savedInstanceState != null) {
            shareOnResume = savedInstanceState.getBoolean(pauseStateKey, false);
        }
        return super.interceptCreate(savedInstanceState);
    }

    @Override
    protected void finishSelf() {
        exitResult();
    }

    @Override
    public void onBackPressed() {
        exitResult();
    }

    @Override
    public void onClick(View v) {
        // shareMessage describes the workout, or is a generic code when extraInfo is null. It is
        // logged with most of the actions below.
        String shareMessage = ShareText.formatCode(-1, 0);
        if (extraInfo != null) {
            shareMessage = ShareText.buildMessage(extraInfo.workoutType, extraInfo.planId, extraInfo.dayIndex);
        }
        switch (v.getId()) {
            case R.id.share_tv:
                Logger.log(this, StringDecoder.decode("", ""), shareMessage);
                shareRecord();
                break;
            case R.id.btn_save_tv:
                Logger.log(this, StringDecoder.decode("", ""), shareMessage);
                // saving also closes the page
            case R.id.iv_share_close:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                exitResult();
                break;
            case R.id.not_really_bg:
                // Tapping the chosen feedback button again clears it back to 0. Choosing
                // not-really also opens the feedback screen.
                if (feedbackState == 2) {
                    feedbackState = 0;
                } else {
                    Logger.log(this, StringDecoder.decode("", ""), shareMessage);
                    showShareOptions();
                    feedbackState = 2;
                }
                updateFeedbackButtons();
                break;
            case R.id.feed_good_bg:
                if (feedbackState == 1) {
                    feedbackState = 0;
                } else {
                    Logger.log(this, StringDecoder.decode("", ""), shareMessage);
                    feedbackState = 1;
                }
                updateFeedbackButtons();
                break;
            case R.id.iv_delete:
                confirmDeleteRecord();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is already set for any code the base call
        // reaches.
        if (savedInstanceState != null) {
            animationPending = savedInstanceState.getBoolean(savedStateKey, false);
        }
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        AppInitializer.init(this);
    }

    @Override
    protected void onDestroy() {
        // Resets the singleton, cancels pending banner runnables and delete messages, and drops
        // the static route.
        super.onDestroy();
        try {
            if (mapView != null) {
                mapView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode("", ""));
        if (fragment instanceof EditWorkoutFragment) {
            ((EditWorkoutFragment) fragment).setCallback(null);
        }
        TrackRecorder.getInstance().reset();
        handler.removeCallbacksAndMessages((Object) null);
        routeOptions = null;
        routeBounds = null;
        // resultData survives a configuration change and is cleared only when finishing, so a
        // recreated page reuses it without saving again.
        if (isFinishing()) {
            resultData = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (mapView != null) {
                mapView.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mapView != null) {
                mapView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the values, hides the banner in case it was stopped mid-animation, and redoes
        // any pending share.
        AppConfig.resumeCount = 0;
        super.onResume();
        try {
            if (mapView != null) {
                mapView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateResultViews();
        if (finishLayout != null) {
            finishLayout.setVisibility(View.GONE);
        }
        if (shareOnResume) {
            shareRecord();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always stores true, which marks the next instance as recreated; the pending-share flag
        // is stored after the map state.
        outState.putBoolean(savedStateKey, true);
        super.onSaveInstanceState(outState);
        try {
            if (mapView != null) {
                mapView.onSaveInstanceState(outState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        outState.putBoolean(pauseStateKey, shareOnResume);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (mapView != null) {
                mapView.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mapView != null) {
                mapView.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processMsg(Message msg) {
        // Message 1 comes from confirmDeleteRecord. It closes the delete dialog and finishes with
        // skipAd true.
        if (msg.what == 1) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            finishPage(true);
        }
    }

    @Override
    public void initData() {
        shareCloseImage = findViewById(R.id.iv_share_close);
        mapViewStub = findViewById(R.id.mapView);
        shareTextView = findViewById(R.id.share_tv);
        saveTextView = findViewById(R.id.btn_save_tv);
        finishLayout = findViewById(R.id.finish_ll);
        timeValueText = findViewById(R.id.time_value_tv);
        movingTimeValueText = findViewById(R.id.moving_time_value_tv);
        distanceValueText = findViewById(R.id.distance_value_tv);
        kcalValueText = findViewById(R.id.kcal_value_tv);
        paceValueText = findViewById(R.id.pace_value_tv);
        paceLabelText = findViewById(R.id.pace_tv);
        distanceLabelText = findViewById(R.id.distance_tv);
        deleteImage = findViewById(R.id.iv_delete);
        treadmillTitleText = findViewById(R.id.treadmill_title_tv);
        treadmillTimeText = findViewById(R.id.treadmill_time_tv);
        treadmillCalText = findViewById(R.id.treadmill_cal_tv);
        treadmillBackgroundImage = findViewById(R.id.treadmill_bg_iv);
        saveStatusText = findViewById(R.id.save_status);
        savingAnimation = findViewById(R.id.saving_lottie_view);
        treadmillContentLayout = findViewById(R.id.content_treadmill_cl);
        contentLayout = findViewById(R.id.content_cl);
        notReallyTextView = findViewById(R.id.not_really_tv);
        feedGoodTextView = findViewById(R.id.feed_good_tv);
        notReallyBackground = findViewById(R.id.not_really_bg);
        feedGoodBackground = findViewById(R.id.feed_good_bg);
        playImage = findViewById(R.id.play_img);
        // The play button replays the route in TrackAnimationRecordActivity, and clicks are
        // throttled by DebouncedClickListener. When filePath is empty, it falls back to the path
        // stored in SettingsStore by persistTrackRecord.
        playImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (TextUtils.isEmpty(filePath)) {
                    filePath = SettingsStore.getString(ResultActivity.this, StringDecoder.decode("", ""), "");
                }
                String shareMessage = ShareText.formatCode(-1, 0);
                if (extraInfo != null) {
                    shareMessage = ShareText.buildMessage(extraInfo.workoutType, extraInfo.planId, extraInfo.dayIndex);
                }
                TrackAnimationRecordActivity.start(ResultActivity.this, filePath, true, shareMessage);
                Logger.log(ResultActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + shareMessage);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    /**
     * Called from the static save callbacks and from saveTrackRecord. Dismissal errors are only
     * logged.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plan, day and workout type passed through the intent. The fields are read from the parcel in
     * the same order they are written, so both lists must change together.
     */
    public static class ResultTimeInfo implements Parcelable {
        public static final Creator<ResultTimeInfo> CREATOR = new Creator<ResultTimeInfo>() {

            @Override
            public ResultTimeInfo createFromParcel(Parcel parcel) {
                return new ResultTimeInfo(parcel);
            }


            @Override
            public ResultTimeInfo[] newArray(int size) {
                return new ResultTimeInfo[size];
            }
        };
        public int planId;
        public int dayIndex;
        public int workoutType;

        public ResultTimeInfo() {
        }

        public ResultTimeInfo(Parcel parcel) {
            this.planId = parcel.readInt();
            this.dayIndex = parcel.readInt();
            this.workoutType = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(planId);
            dest.writeInt(dayIndex);
            dest.writeInt(workoutType);
        }
    }

    /**
     * Snapshot of a finished workout taken from a TrackRecorder. isSaved and recordPath are
     * updated later by the save and banner code.
     */
    public static class ResultRecord {
        public boolean isSaved = false;
        public String recordPath = "";
        public long totalTime = 0;
        public long durationMillis = 0;
        public float distanceMeters = 0;
        public float calories = 0;
        public boolean isTreadmill = false;
        public TrackRecorder trackRecord;
        public ArrayList<LatLng> routePoints = new ArrayList<>();

        public ResultRecord(TrackRecorder trackRecord) {
            // A null recorder leaves every value at its default, including an empty route.
            if (trackRecord == null) {
                return;
            }
            this.trackRecord = trackRecord;
            totalTime = trackRecord.getTotalTime();
            // getLastSample is used as metres: updateResultViews divides it by 1000 to get km.
            distanceMeters = trackRecord.getLastSample();
            calories = trackRecord.getCalories();
            durationMillis = trackRecord.getMoveTime();
            // Route points come from the singleton, not from the argument. addAll copies them into
            // this record's own list, so later clears of the recorder leave them intact.
            routePoints.addAll(TrackRecorder.getInstance().getPathPoints());
        }

        @Override
        public String toString() {
            // Builds JSON from the path, times, distance, calories and the polyline-encoded route,
            // then passes it through AssetReader.encode. persistTrackRecord logs this string.
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode("", ""), recordPath);
                json.put(StringDecoder.decode("", ""), totalTime);
                json.put(StringDecoder.decode("", ""), durationMillis);
                json.put(StringDecoder.decode("", ""), distanceMeters);
                json.put(StringDecoder.decode("", ""), calories);
                json.put(StringDecoder.decode("", ""), PolylineUtils.encodePolyline(routePoints));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return AssetReader.encode(json.toString(), new char[]{});
        }
    }
}
