/*
 * Replays a saved workout route as an animation on a map view, optionally records the screen while
 * it plays, and then offers the recorded video for sharing. setupContent loads the workout on a
 * background thread, fills the stats and sets the route; the loading overlay is removed either
 * when the map reports it has loaded or when a 5 s timeout fires, and that removal starts the
 * animation. A download tap sets shareRequested, checks capture permissions and asks the system
 * for screen-capture consent. Once consent is given, the animation listener starts recording at
 * animation start and stops it when the path is drawn, and the record service reports the saved
 * path through onFileSaved. While the share layout is shown, the back and download actions first
 * try to show an app-open ad. The flags shareShown, pendingSave, shouldResetOnResume and filePath
 * carry that decision across the ad and across activity recreation through the saved instance
 * state.
 */
package running.tracker.gps.map.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.util.ScreenUtils;
import app.util.SettingsStore;
import app.util.LogUtils;
import app.util.AppContexts;
import config.DebugConfig;
import app.util.NewAnalyticsHelper;
import app.util.DebouncedClickListener;
import app.util.NumberFormatter;
import app.util.ViewUtils;
import app.util.FormatHelper;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.music.WeakHandler;

import java.io.File;

import adshow.ShowCallbacks;

import app.ads2.AppOpenAdManager;

import app.base2.BaseActivity;

import app.guide.view.AnimationHolder;

import com.google.android.gms.maps.GoogleMap;

import app.media.UnitConverter;

import app.screenrecord.ScreenRecordClient;


import window.WindowHelper;

import app.util2.StringDecoder;

import app.workout.WorkoutRecordDao;

import running.tracker.gps.map.R;
import running.tracker.gps.map.maps.views.LocationTrackerScaleAnimationView;
import running.tracker.gps.map.provider.MyFileProvider;
import running.tracker.gps.map.services.ScreenRecordService;
import running.tracker.gps.map.views.FontCache;

import app.model.ActivityTrack;

/**
 * Recording screen. Play animation and recording. Save video on the end.
 */
public class TrackAnimationRecordActivity extends BaseActivity implements WeakHandler.MessageListener, AppOpenAdManager.Callback, ScreenRecordService.RecordListener {

    /**
     * Intent extra keys used both by start() when building the intent and by setupContent() when
     * reading it, so each side must use the same constant.
     */
    private static final String extraOpenAfterSave = StringDecoder.decode("", "");
    private static final String extraFileName = StringDecoder.decode("", "");
    private LocationTrackerScaleAnimationView mapView;
    private ImageView backIv;
    private CardView downloadCard;
    private TextView downloadTv;
    private ImageView playIv;
    private AppCompatTextView paceTv;
    private AppCompatTextView paceTitleTv;
    private AppCompatTextView calTv;
    private AppCompatTextView calTitleTv;
    private AppCompatTextView movingTimeTv;
    private AppCompatTextView movingTimeTitleTv;
    private AppCompatTextView distanceTv;
    private AppCompatTextView distanceTitleTv;
    private AppCompatTextView kmTv;
    private AppCompatTextView kmTitleTv;
    private ImageView logoView;
    private ViewStub shareLayoutStub;
    private View shareLayout;
    private AppCompatTextView videoSavedTv;
    private LottieAnimationView videoSavedIv;
    private View loadingBg;
    private LottieAnimationView loadingLottie;
    private ActivityTrack trackData;
    protected String recordPath;
    private int unitMode;
    private ScreenRecordClient recordHelper;
    /**
     * Set by onFileSaved from the record service, kept across recreation in the saved state and
     * nulled in onDestroy; shareFile returns early while it is empty.
     */
    private String filePath = "";                       // video file path
    private String stateKeyFilePath = StringDecoder.decode("", "");    // key to save the video file path temporarily
    /**
     * Created in setupContent; it carries only the loading timeout and is cleared in onDestroy.
     */
    private WeakHandler<TrackAnimationRecordActivity> timeoutHandler = null;
    /**
     * True from a download tap until recording stops in onPathDrawn, or until consent is refused
     * or an error resets it; the animation listener records only while it is set.
     */
    private boolean shareRequested = false;
    /**
     * True while the saved-video layout is showing; it switches the back and download actions to
     * their share-screen behaviour and stops hideLoading from starting a replay.
     */
    private boolean shareShown = false;
    /**
     * Records which action began the ad flow: true when it came from goBack, false when it came
     * from the download button; resetShareState reads it after the ad.
     */
    private boolean pendingSave = false;
    /**
     * Set only when an ad was actually shown, so that onResume or onFinished then runs
     * resetShareState; it survives recreation through the saved state.
     */
    private boolean shouldResetOnResume = false;
    private final String stateKeyShouldReset = StringDecoder.decode("", "");
    private final String stateKeyShareShown = StringDecoder.decode("", "");
    private final String stateKeyPendingSave = StringDecoder.decode("", "");
    /**
     * Makes the ad-manager registration and preload happen once, on the first successful capture
     * consent.
     */
    private boolean registered = false;
    /**
     * Defaults to true when the extra is absent; here it only selects which label is logged.
     */
    private boolean openAfterSave = true;
    private String fileName = "";
    /**
     * Set when recording is interrupted in onStop or ends with one particular error message, so
     * that a toast is shown once at the next onResume.
     */
    private boolean showToastOnResume = false;
    /**
     * Once the timeout has fired, a late onMapLoaded returns early instead of removing the overlay
     * and starting the animation a second time.
     */
    private boolean timeoutReached = false;
    /**
     * Posted 5000 ms after setupContent; if the map has not loaded by then, the overlay is hidden
     * anyway so the screen does not stay stuck on the loader.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timeoutReached = true;
            hideLoading();
        }
    };

    /**
     * Reached either from the timeout or from onMapLoaded. It starts the route animation unless a
     * restored share layout is showing, and it re-enables the download card, which initData left
     * unclickable.
     */
    private void hideLoading() {
        loadingLottie.cancelAnimation();
        loadingLottie.setVisibility(View.GONE);
        loadingBg.setVisibility(View.GONE);

        //start animation
        if (mapView != null && !shareShown) {
            mapView.startAnimation();
        }
        downloadCard.setClickable(true);
    }

    /**
     * Replaces the process-wide StrictMode VM policy with one built from a fresh builder just
     * before the share intent is launched.
     */
    private void allowFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Up to Android 11 (R), two runtime permissions are checked before capture; on newer versions
     * capture is requested directly.
     */
    private void checkCapturePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            int firstPermissionCheck = ContextCompat.checkSelfPermission(this, StringDecoder.decode("", ""));
            int secondPermissionCheck = ContextCompat.checkSelfPermission(this,
                    StringDecoder.decode("", ""));
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals 0 only when
            // both are granted: for example 0 + (-1) = -1 triggers the request. Request code 2 is
            // matched in onRequestPermissionsResult.
            if (firstPermissionCheck + secondPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")},
                        2);
            } else {
                startScreenCapture();
            }
        } else {
            startScreenCapture();
        }
    }

    /**
     * Sets shareShown first, so that a hideLoading running later will not restart the animation.
     * The stub is inflated only on the first call; afterwards the stored shareLayout is reused,
     * because a ViewStub can be inflated only once.
     */
    private void showShareLayout() {
        shareShown = true;
        if (shareLayout == null) {
            if (shareLayoutStub != null) {
                shareLayout = shareLayoutStub.inflate();
                videoSavedTv = shareLayout.findViewById(R.id.video_saved_tv);
                videoSavedTv.setText(getString(2131821877).toUpperCase());
                videoSavedIv = shareLayout.findViewById(R.id.video_saved_iv);
                Typeface tf2Condensed = FontCache.getInstance().getCondensedBold();
                videoSavedTv.setTypeface(tf2Condensed);
            }
        }
        if (shareLayout != null) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        backIv.setVisibility(View.VISIBLE);

        // Turns the download button into the share action for the saved video; the result-screen
        // label is restored wherever the share layout is hidden again.
        downloadTv.setText(getString(2131821667).toUpperCase());
        downloadCard.setVisibility(View.VISIBLE);
        playSavedAnimation();

        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Takes meters and divides by 1000; unitMode 0 keeps kilometers and any other value converts
     * to miles. For example, 5000 m becomes 5.0 km, or about 3.11 mi after conversion.
     */
    private String formatDistance(float distance) {
        String distanceText;
        distance = distance / 1000f;
        if (unitMode == 0) {
            distanceText = NumberFormatter.formatDistance(distance);
        } else {
            distanceText = NumberFormatter.formatDistance(UnitConverter.kmToMiles(distance));
        }
        return distanceText;
    }

    /**
     * Registers this activity for ad callbacks and preloads an ad, so that isReady can be true by
     * the time the user shares or backs out of the share screen.
     */
    private void registerScreenListener() {
        AppOpenAdManager.getInstance()
                .register(this, this);

        // Preload ads
        AppOpenAdManager.getInstance()
                .preload(this);
    }

    /**
     * Runs after an ad was shown and the user returned. The flag is cleared first, so when both
     * onFinished and onResume call this, the work happens only once. For the back path it hides
     * the share layout and restores the label without finishing; for the download path it performs
     * the share the ad delayed.
     */
    private void resetShareState() {
        shouldResetOnResume = false;
        if (pendingSave) {
            shareShown = false;
            if (shareLayout != null) {
                shareLayout.setVisibility(View.GONE);
            }
            downloadTv.setText(getString(2131821633).toUpperCase());
        } else {
            shareFile(TrackAnimationRecordActivity.this, filePath);
        }
    }

    /**
     * Created lazily, so that onStop and onDestroy can call it even if setupContent never bound
     * the service.
     */
    private ScreenRecordClient getRecordHelper() {
        if (recordHelper == null) {
            recordHelper = new ScreenRecordClient();
        }
        return recordHelper;
    }

    /**
     * Returns false when no ad is ready, so the caller runs its own fallback: goBack hides the
     * share layout and the download button shares at once. Otherwise it returns true and leaves
     * the follow-up to the ad result callback or to resetShareState.
     */
    private boolean startRecordFlow(boolean pendingSave) {
        if (!AppOpenAdManager.getInstance()
                .isReady(this)) {
            return false;
        }
        if (AppOpenAdManager.getInstance()
                .isReady(this)) {
            // Kept in a field so that resetShareState, possibly after recreation, knows which
            // action to finish after the ad.
            this.pendingSave = pendingSave;
            AppOpenAdManager.getInstance()
                    .show(this, StringDecoder.decode("", ""), new ShowCallbacks.ResultCallback() {
                        @Override
                        public void onResult(boolean adShow) {
                            // When the ad was shown, the follow-up waits for onFinished or
                            // onResume; when it was not, the action runs here.
                            shouldResetOnResume = adShow;
                            if (!adShow) {
                                // Ad not shown, reset state immediately
                                AppOpenAdManager.getInstance()
                                        .reset(TrackAnimationRecordActivity.this);
                                // Uses the captured parameter, not the field. On the back path
                                // goBack has already cleared shareShown, so this second goBack
                                // finishes the activity.
                                if (pendingSave) {
                                    goBack();
                                } else {
                                    shareFile(TrackAnimationRecordActivity.this, filePath);
                                }
                            }
                        }
                    });
        }
        return true;
    }

    /**
     * Does nothing for a null or destroyed caller. recordPath is the key that setupContent passes
     * to WorkoutRecordDao to load the workout.
     */
    public static void start(Activity activity, String recordPath, boolean openAfterSave,
                             String fileName) {
        if (activity != null && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, TrackAnimationRecordActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), recordPath);
            intent.putExtra(extraOpenAfterSave, openAfterSave);
            intent.putExtra(extraFileName, fileName);
            activity.startActivity(intent);
        }
    }

    /**
     * Places the toast just above the download card: the y offset is the card's window y minus 80
     * dp. For example, a card at y = 1800 px on a 3x density screen gives an offset of 1800 - 240
     * = 1560 px.
     */
    private void showToast(String tip) {
        int[] location = new int[2];
        downloadCard.getLocationInWindow(location);
        int y = location[1];
        Toast toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                y - ScreenUtils.dpToPx(this, 80.0F));
        toast.show();
    }

    /**
     * When animated,don't display views interfering with capturing screen
     */
    private void hideResultViews() {
        // The running distance counter stays visible for the recording, while every other overlay
        // is hidden. The download card is made invisible rather than gone, keeping its layout
        // space, and unclickable, so a tap cannot start a second capture mid-animation.
        kmTv.setVisibility(View.VISIBLE);
        kmTitleTv.setVisibility(View.VISIBLE);
        playIv.setVisibility(View.GONE);
        backIv.setVisibility(View.GONE);
        downloadCard.setVisibility(View.INVISIBLE);
        downloadCard.setClickable(false);
        paceTv.setVisibility(View.GONE);
        paceTitleTv.setVisibility(View.GONE);
        calTv.setVisibility(View.GONE);
        calTitleTv.setVisibility(View.GONE);
        movingTimeTv.setVisibility(View.GONE);
        movingTimeTitleTv.setVisibility(View.GONE);
        distanceTv.setVisibility(View.GONE);
        distanceTitleTv.setVisibility(View.GONE);
        if (shareLayout != null) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    private void startLoadingAnimation() {
        // adjust loading animation
        try {
            downloadCard.setVisibility(View.INVISIBLE);
            // The Lottie loader loops until hideLoading cancels it; if setup throws, the failure
            // is only logged and the timeout still removes the overlay.
            loadingLottie.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            loadingLottie.setAnimation(StringDecoder.decode("", ""));
            loadingLottie.setRepeatCount(LottieDrawable.INFINITE);
            loadingLottie.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Plays the saved-confirmation animation in the share layout; videoSavedIv exists only after
     * showShareLayout has inflated the stub, and any exception is caught and logged.
     */
    private void playSavedAnimation() {
        try {
            videoSavedIv.setAnimation(StringDecoder.decode("", ""));
            videoSavedIv.addAnimatorListener(new AnimationHolder.AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animator, boolean isReverse) {

                }
            });
            videoSavedIv.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Asks the system for the screen-capture consent screen with request code 1, which
     * onActivityResult matches; when no activity can handle the intent, a toast is shown instead.
     */
    private void startScreenCapture() {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getSystemService(StringDecoder.decode("", ""));
        if (mediaProjectionManager != null) {
            Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivityForResult(intent, 1);
            } else {
                showToast(getString(2131821686));
            }
        }
    }

    /**
     * The inverse of hideResultViews: it clears and hides the running counter and shows the static
     * stats, the play and back buttons and a clickable download card.
     */
    private void showResultViews() {
        kmTv.setText(StringDecoder.decode("", ""));
        kmTv.setVisibility(View.GONE);
        kmTitleTv.setVisibility(View.GONE);
        playIv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        downloadCard.setVisibility(View.VISIBLE);
        downloadCard.setClickable(true);

        paceTv.setVisibility(View.VISIBLE);
        paceTitleTv.setVisibility(View.VISIBLE);
        calTv.setVisibility(View.VISIBLE);
        calTitleTv.setVisibility(View.VISIBLE);
        movingTimeTv.setVisibility(View.VISIBLE);
        movingTimeTitleTv.setVisibility(View.VISIBLE);
        distanceTv.setVisibility(View.VISIBLE);
        distanceTitleTv.setVisibility(View.VISIBLE);

        logoView.setVisibility(View.VISIBLE);
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Needs a non-null trackData. The unitMode read here is also used later by formatDistance in
     * the animation callbacks, so it is set before setPolyline gives the map a route to animate.
     */
    private void bindResultData() {
        unitMode = NumberFormatter.getUnitType(this);
        String distanceUnitStr;
        String speedUnitStr;
        if (unitMode != 0) {
            distanceUnitStr = getString(2131821862);
            speedUnitStr = getString(2131821864);
        } else {
            distanceUnitStr = getString(2131821859);
            speedUnitStr = getString(2131821863);
        }

        // Show km.
        distanceTv.setText(formatDistance(trackData.distance));
        distanceTitleTv.setText(distanceUnitStr);
        kmTitleTv.setText(distanceUnitStr);

        // Show pace of the run.
        float speed = trackData.distance / (trackData.movingTime / 1000L);
        int pace1000Meter = (int) NumberFormatter.getCappedPace(speed, unitMode);
        String paceStr = FormatHelper.formatMinutes(pace1000Meter);
        paceTv.setText(paceStr);

        String paceTitleStr = getString(2131821451) + StringDecoder.decode("", "") + speedUnitStr
                + StringDecoder.decode("", "");
        paceTitleTv.setText(paceTitleStr);

        // Show active calories.
        calTv.setText(String.valueOf((int) trackData.ascent));

        // Show moving time.
        movingTimeTv.setText(NumberFormatter.formatDuration(trackData.movingTime));
    }

    /**
     * While the share layout is shown, back first leaves the share screen instead of finishing,
     * trying an ad through startRecordFlow(true). With no ad ready, it hides the layout and
     * restores the download label right away. Otherwise it finishes with a slide-out transition.
     */
    private void goBack() {
        if (shareShown) {
            shareShown = false;
            if (startRecordFlow(true)) {
                return;
            }
            downloadTv.setText(getString(2131821633).toUpperCase());
            if (shareLayout != null) {
                shareLayout.setVisibility(View.GONE);
            }
            return;
        }
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Runs after initData has bound the views. It styles the texts, wires the map callbacks, reads
     * the extras, loads the workout in the background, starts the loading timeout and overlay,
     * binds the record service and, after recreation, restores the share layout.
     */
    @Override
    public void setupContent() {
        Typeface tf1Condensed = FontCache.getInstance().getBarlowSemibold(this);
        paceTv.setTypeface(tf1Condensed);
        paceTitleTv.setTypeface(tf1Condensed);
        distanceTv.setTypeface(tf1Condensed);
        calTv.setTypeface(tf1Condensed);
        movingTimeTv.setTypeface(tf1Condensed);
        kmTv.setTypeface(tf1Condensed);
        {
            kmTitleTv.setTypeface(tf1Condensed);
            distanceTitleTv.setTypeface(tf1Condensed);
            calTitleTv.setTypeface(tf1Condensed);
            movingTimeTitleTv.setTypeface(tf1Condensed);
        }
        Typeface tf2Bold = FontCache.getInstance().getRobotoBold();
        downloadTv.setTypeface(tf2Bold);
        downloadTv.setText(getString(2131821633).toUpperCase());
        try {
            if (mapView != null) {
                // The map view receives onCreate here, ahead of the onStart, onResume and other
                // lifecycle calls this activity forwards to it.
                mapView.onCreate(savedState);

                mapView.setHasBearingPoint(false);
                mapView.setOnMapLoaded(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Ignored once the timeout has already hidden the loader; otherwise it
                        // cancels the pending timeout, recenters the camera and hides the loader,
                        // which starts the animation.
                        if (timeoutReached) {
                            return;
                        }
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        if (mapView != null) {
                            mapView.moveToOrigin();
                        }
                        hideLoading();
                    }
                });

                mapView.setAnimationListener(
                        new LocationTrackerScaleAnimationView.AnimationListener() {
                            @Override
                            public void onAnimationStart() {
                                hideResultViews();
                                // Recording starts only when this animation was launched by a
                                // download request; a replay from the play button animates without
                                // recording.
                                if (shareRequested) {
                                    getRecordHelper().startRecording();
                                }
                            }

                            @Override
                            public void onPathDrawn() {
                                // Clearing shareRequested after stopping means a later replay is
                                // not recorded; in that case the result views stay hidden until
                                // the share layout or an error shows them.
                                if (shareRequested) {
                                    getRecordHelper().stopRecording();
                                    shareRequested = false;
                                } else {
                                    showResultViews();
                                }
                            }

                            @Override
                            public void onDistanceChanged(double distance) {
                                // clamp to the total distance
                                if (distance >= trackData.distance) {
                                    // Clamps the callback value to the track total, so the counter
                                    // never runs past the route's real distance: a report of
                                    // 5012.4 m on a 5000 m track is shown as 5000 m, converted for
                                    // the unit.
                                    distance = trackData.distance;
                                }
                                kmTv.setText(formatDistance((float) distance));
                            }

                            @Override
                            public void onAnimationEnd() {
                                // Writes the exact total when the animation ends, whatever the
                                // last onDistanceChanged value was.
                                kmTv.setText(formatDistance(trackData.distance));
                            }
                        });
            }
        } catch (Exception e) {
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
            e.printStackTrace();
        }
        // Sizes the map to the full screen, with route padding equal to 35% of the shorter side: a
        // 1080x2340 screen gives 1080 * 0.35 = 378 px.
        if (mapView != null) {
            mapView.setIsOnTouch(false);
            int width = ScreenUtils.getScreenWidth(this);
            int height = ScreenUtils.getScreenHeight(this);
            mapView.setOnlySize(width, height, 0);
            mapView.setBoundsSize(width, height, (int) (Math.min(width, height) * 0.35));
            mapView.updateCamera();
        }
        // Reads the launch extras written by start(); openAfterSave falls back to true.
        recordPath = getIntent().getStringExtra(StringDecoder.decode("", ""));
        openAfterSave = getIntent().getBooleanExtra(extraOpenAfterSave, true);
        fileName = getIntent().getStringExtra(extraFileName);

        // The database query runs off the main thread, and its result is applied on the UI thread.
        // A null workout leaves the stats empty and sets no route.
        new Thread(new Runnable() {
            @Override
            public void run() {
                trackData = WorkoutRecordDao.queryWorkout(TrackAnimationRecordActivity.this,
                        recordPath);
                TrackAnimationRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (trackData != null) {
                            if (mapView != null) {
                                bindResultData();
                                // Without bounds, the stats are shown but no route is set. With
                                // bounds, the route options and bounds cached statically on
                                // ResultActivity are preferred over those on trackData.
                                if (trackData.bounds == null) {
                                    return;
                                }

                                // Use cached options and bounds.
                                mapView.setPolyline(ResultActivity.routeOptions != null ? ResultActivity.routeOptions :
                                        trackData.settings,
                                        ResultActivity.routeBounds != null ? ResultActivity.routeBounds : trackData.bounds);
                            }
                        }
                    }
                });
            }
        }).start();
        // Starts the 5000 ms timeout that hideLoading relies on if the map never reports it has
        // loaded; after that, the record service is bound with this activity as its listener, and
        // it is unbound in onDestroy.
        timeoutHandler = new WeakHandler<>(this);
        timeoutHandler.postDelayed(timeoutRunnable, 5000L);
        startLoadingAnimation();
        // Bind on recording service
        getRecordHelper().bind(TrackAnimationRecordActivity.this, TrackAnimationRecordActivity.this);

        // restore the share layout after recreation
        if (shareShown) {
            // shareShown was restored in onCreate; showing the layout is posted so it runs after
            // setupContent returns, and hideLoading will not start a replay meanwhile.
            final TrackAnimationRecordActivity activity = this;
            new Handler().post(() -> activity.showShareLayout());
        }
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override
    public boolean useSystemBarSetup() {
        return true;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    /**
     * The record service reports the saved video's path here; it is the file that shareFile later
     * offers.
     */
    @Override
    public void onFileSaved(String path) {
        filePath = path;
    }

    @Override
    public void onProgress(String time) {
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Work is moved to the UI thread before views are touched. Two specific messages are handled
     * as a finished save, showing the share layout and the results, one of them also queuing a
     * toast for onResume. Any other message resets the share flow, restarts the route and shows a
     * failure toast.
     */
    @Override
    public void onError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.notice(StringDecoder.decode("", "") + message);
                if (StringDecoder.decode("", "").equals(message) ||
                        StringDecoder.decode("", "").equals(message)) {
                    if (StringDecoder.decode("", "").equals(message)) {
                        showToastOnResume = true;
                    }
                    showShareLayout();
                    showResultViews();
                    return;
                }
                // Clears both share flags, so the next download tap starts a fresh capture
                // request.
                shareShown = false;
                shareRequested = false;
                mapView.restartRoute();

                downloadTv.setText(getString(2131821633).toUpperCase());
                showResultViews();
                if (shareLayout != null) {
                    shareLayout.setVisibility(View.GONE);
                }
                // A general failure text by default, replaced by a different text for one specific
                // message.
                String toastTip = getString(2131821686);
                if (StringDecoder.decode("", "").equals(message)) {
                    toastTip = getString(2131821423);
                }
                showToast(toastTip);
            }
        });
    }

    /**
     * When an ad was shown earlier, the share state is finished here as well; resetShareState
     * clears the flag, so the later onResume does nothing more.
     */
    @Override
    public void onFinished() {
        if (shouldResetOnResume) {
            resetShareState();
        }
    }

    /**
     * Request code 1 is the capture consent. On approval it hides the overlays, starts the
     * animation and hands the projection result to the record client; on refusal it clears
     * shareRequested, so the next animation is not recorded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                hideResultViews();
                if (mapView != null) {
                    mapView.startAnimation();
                }
                getRecordHelper().forwardProjectionResult(TrackAnimationRecordActivity.this,
                        resultCode, data);
                // Registration and ad preload wait until the first approved capture, since ads are
                // shown only from the share screen.
                if (!registered) {
                    registerScreenListener();
                    registered = true;
                }
            } else {
                shareRequested = false;
            }
        }
    }

    /**
     * Restores the four share-flow fields written in onSaveInstanceState, before super.onCreate;
     * with no saved state the defaults give a fresh result screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            shouldResetOnResume = savedInstanceState.getBoolean(stateKeyShouldReset, false);
            pendingSave = savedInstanceState.getBoolean(stateKeyPendingSave, false);
            filePath = savedInstanceState.getString(stateKeyFilePath, "");
            shareShown = savedInstanceState.getBoolean(stateKeyShareShown, false);
        }
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        WindowHelper.init(this);
    }

    /**
     * Nulling mapView makes the mapView null checks in later callbacks such as hideLoading skip
     * it. Removing all handler callbacks stops a pending timeout, and the service binding and ad
     * registration are undone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mapView != null) {
                mapView.onDestroy();
                mapView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        filePath = null;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        getRecordHelper().unbind(TrackAnimationRecordActivity.this);
        AppOpenAdManager.getInstance()
                .unregister(this);
    }

    /**
     * The back key goes through goBack, so the share layout is closed before the activity can
     * finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mapView != null) {
                mapView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same sum test as checkCapturePermission. On denial, app settings are opened only
     * when the system says no rationale should be shown, which is the case once the user has
     * chosen not to be asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("", ""))
                    + ContextCompat
                    .checkSelfPermission(this, StringDecoder.decode("", ""))
                    == PackageManager.PERMISSION_GRANTED) {
                startScreenCapture();
            } else {
                if (!ActivityCompat
                        .shouldShowRequestPermissionRationale(this, StringDecoder.decode("", ""))) {
                    AppContexts.openAppSettings(this);
                }
            }
        }
    }

    /**
     * After forwarding onResume to the map, it completes any share flow left pending by an ad and
     * shows a toast queued by onStop or onError.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mapView != null) {
                mapView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (shouldResetOnResume) {
            resetShareState();
        }
        if (showToastOnResume) {
            showToast(getString(2131821637));
            showToastOnResume = false;
        }
    }

    /**
     * Saves the four share-flow fields that onCreate restores, so an ad or process recreation does
     * not lose the saved video path or the screen state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(stateKeyShouldReset, shouldResetOnResume);
        outState.putBoolean(stateKeyPendingSave, pendingSave);
        outState.putBoolean(stateKeyShareShown, shareShown);
        outState.putString(stateKeyFilePath, filePath);
        super.onSaveInstanceState(outState);
        try {
            if (mapView != null) {
                mapView.onSaveInstanceState(outState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (mapView != null) {
                mapView.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Leaving the foreground stops an active recording and queues a toast for the next resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mapView != null) {
                mapView.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getRecordHelper().isRecording()) {
            showToastOnResume = true;
            getRecordHelper().stopRecording();
        }
    }

    /**
     * Binds the views and click handlers; the map view is given mode 3 before any other call.
     */
    @Override
    public void initData() {
        mapView = findViewById(R.id.mapView);
        mapView.setMode(3);
        backIv = findViewById(R.id.back_iv);
        downloadCard = findViewById(R.id.download);
        downloadTv = findViewById(R.id.download_tv);
        playIv = findViewById(R.id.play);
        paceTv = findViewById(R.id.pace_tv);
        paceTitleTv = findViewById(R.id.pace_title_tv);
        calTv = findViewById(R.id.cal_tv);
        calTitleTv = findViewById(R.id.cal_title_tv);
        movingTimeTv = findViewById(R.id.moving_time_tv);
        movingTimeTitleTv = findViewById(R.id.moving_time_title_tv);
        distanceTv = findViewById(R.id.distance_tv);
        distanceTitleTv = findViewById(R.id.distance_title_tv);
        logoView = findViewById(R.id.logo_view);
        kmTv = findViewById(R.id.km_tv);
        kmTitleTv = findViewById(R.id.km_tv_title);
        shareLayoutStub = findViewById(R.id.share_layout_stub);
        loadingBg = findViewById(R.id.loading_bg);
        loadingLottie = findViewById(R.id.loading_lottie);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Replays the route without recording, because shareRequested is cleared before the
        // animation starts.
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareRequested = false;
                playIv.setVisibility(View.GONE);
                mapView.startAnimation();
            }
        });
        // The debounced listener ignores rapid repeat taps.
        downloadCard.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // On the share screen, the share action waits for an ad when one is ready, and
                // shares at once otherwise.
                if (shareShown) {
                    if (startRecordFlow(false)) {
                        return;
                    } else {
                        shareFile(TrackAnimationRecordActivity.this, filePath);
                    }
                } else {
                    if (DebugConfig.isDebug) {
                        Log.e(StringDecoder.decode("", ""), getString(2131821686));
                    }
                    // Marks this as a recording request, so that onAnimationStart begins capture
                    // once consent arrives through onActivityResult.
                    shareRequested = true;
                    if (openAfterSave) {
                        Logger.log(TrackAnimationRecordActivity.this, StringDecoder.decode("", "")
                                , StringDecoder.decode("", "") + fileName);
                    } else {
                        Logger.log(TrackAnimationRecordActivity.this, StringDecoder.decode("", "")
                                , StringDecoder.decode("", "") + fileName);
                    }
                    checkCapturePermission();
                    NewAnalyticsHelper.sendEvent(TrackAnimationRecordActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        });
        // clickable once loading has finished
        downloadCard.setClickable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_track_animation_record;
    }

    /**
     * Moves the back button down by the status-bar height, since the screen draws behind the
     * system bars.
     */
    @Override
    public void onAfterCreate() {
        AppContexts.addTopMargin(backIv, AppContexts.getStatusBarHeight(this));
    }

    @Override
    public void processMsg(Message msg) {
    }

    /**
     * Returns at once for an empty path. It builds a content Uri through FileProvider with the
     * device-protected context, sends it with a temporary read grant through a chooser, stores the
     * first-share time and logs events; any exception is caught and logged.
     */
    public void shareFile(Context context, String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        try {
            File shareFile = new File(file);
            // Applied before the Uri is built and the intent is started.
            allowFileUriExposure();

            Intent shareIntent = new Intent(StringDecoder.decode("", ""));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(MyFileProvider.getDeviceProtectedContext(context),
                    StringDecoder.decode("", ""),
                    shareFile);
            shareIntent.putExtra(StringDecoder.decode("", ""), uri);
            // temporarily grant the read Uri permission to another app that does not hold permission to access the Uri
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType(StringDecoder.decode("", ""));
            context.startActivity(Intent.createChooser(shareIntent, getString(2131821667)));
            // The timestamp is written only while the stored value is still 0, so it keeps the
            // time of the first share and later shares leave it unchanged.
            long savedTime = SettingsStore.getLong(this, StringDecoder.decode("", ""), Long.valueOf(0L));
            if (savedTime == 0L) {
                SettingsStore.putLong(this, StringDecoder.decode("", ""),
                        System.currentTimeMillis());
            }

            Logger.log(this, StringDecoder.decode("", ""),
                    openAfterSave ? StringDecoder.decode("", "") + fileName :
                            StringDecoder.decode("", "") + fileName);
            NewAnalyticsHelper.sendCoreEvent(TrackAnimationRecordActivity.this,
                    StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendCoreEvent(TrackAnimationRecordActivity.this,
                    StringDecoder.decode("", ""));

            NewAnalyticsHelper.sendEventWithUserStatus(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            NewAnalyticsHelper.sendEventWithUserStatus(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        } catch (Exception e) {
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
            e.printStackTrace();
        }
    }
}
