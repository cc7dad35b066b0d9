/*
 * Drives the running screen of a GPS workout. It binds to WorkOutService, takes that service's
 * WorkoutSession as its data source, and receives duration, distance, pace, calories, GPS signal
 * and location callbacks through WorkoutSession.WorkoutEngineListener. Starting a run goes through
 * a permission check, a location-switch check and a countdown cover, and then startWorkoutSession
 * tells the service to start or the session to resume. The screen has three display modes, plus a
 * pause layer and a lock layer tracked in workoutState, and every metric refresh is routed by
 * displayMode to the matching views. Finishing resets the global AppConfig.workoutState to 0, and
 * the nested LocationSwitchHelper prompts at most once a minute when permission is granted but
 * location is off.
 */
package app.home;

import app.util.RemoteConfig;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ads2.AdDisplayManager;
import app.base2.BaseActivity;
import app.base2.BaseFragment;
import build.BuildChecker;
import config.AppConfig;
import crash.ErrorReporter;
import app.dialog2.RunMusicDialog;
import app.dialog2.ThemedAlertDialog;
import app.dialog2.WorkoutExitDialog;
import app.lorlavel.TaskAsyncManager;
import app.history.PlanUtils;
import app.media.LocationTracker;
import app.media.ServiceBinder;
import app.media.UnitConverter;
import app.music.PlaybackManager;
import settings.AppSettings;
import app.share.ShareText;
import app.track.TrackRecorder;
import app.track.WorkoutSession;
import app.util.AlertSettings;
import app.util.DebouncedClickListener;
import app.util.FormatHelper;
import app.util.LogUtils;
import app.util.Logger;
import app.util.MotionTracker;
import app.util.MusicPlayerUtils;
import app.util.NewAnalyticsHelper;
import app.util.RunKeeperHelper;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.WorkoutEventTrackerManager;
import app.util.WorkoutMemento;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;

import iap.purchase.ConsentHelper;

import java.util.List;

import plan.PlanDay;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.GetPermissionActivity;
import running.tracker.gps.map.activity.ResultActivity;
import running.tracker.gps.map.activity.NewWorkoutSettingActivity;
import running.tracker.gps.map.activity.TestWorkoutActivity;
import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.autosuspend.AutoSuspendDebugActivity;
import running.tracker.gps.map.maps.views.LocationTrackerView;
import running.tracker.gps.map.maps.views.WorkoutUpMapView;
import running.tracker.gps.map.provider.RunningWidgetProvider;
import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.services.WorkOutServiceStarter;
import running.tracker.gps.map.views.CoolPressImageView;
import running.tracker.gps.map.views.SignalView;
import running.tracker.gps.map.warmup.activity.WarmupActivity;

/**
 * Serves as the click listener for the views registered in setupListeners. It also serves as the
 * session listener, whose callbacks onShowPauseRequested, onPauseChanged, onSignalChanged,
 * onStatsUpdated, onLocationChanged and onShareClicked update the screen.
 */
public class WorkoutFragment extends BaseFragment
        implements View.OnClickListener,
        WorkoutSession.WorkoutEngineListener {
    public static String TAG = "workoutFragment";
    /**
     * Process-wide flag read in onDestroyView. While it is true, destroying the view neither
     * cleans the service's location nor stops WorkOutService. finishWorkout resets it to false.
     */
    public static boolean keepServiceAlive = false;
    CoolPressImageView stopLockView;
    TextView endText;
    ImageView lockTipsCloseView;
    TextView resumeText;
    TextView unlockText;
    TextView titleView1;
    TextView titleView2;
    TextView titleView3;
    TextView titleView4;
    TextView numberView1;
    TextView numberView2;
    TextView numberView3;
    TextView numberView4;
    LinearLayout titleLayout1;
    LinearLayout titleLayout2;
    LinearLayout titleLayout3;
    LinearLayout titleLayout0;
    LinearLayout titleBottomLayout;
    private ViewStub locationViewStub;
    private LocationTrackerView locationTrackerView;
    private LocationSwitchHelper locationSwitchHelper;
    Space adLayoutSpace;
    Space headSpaceOne;
    Space headSpaceTwo;
    SignalView signalView;
    TextView signalText;
    /**
     * Used only for the delayed weak-signal update. Every updateSignal call clears it, so at most
     * one delayed update is pending.
     */
    private final Handler uiHandler = new Handler();
    /**
     * True from the moment updateSignalAfterTime queues a weak reading until updateSignal applies
     * a level. A further weak reading that arrives while it is true is applied at once.
     */
    private boolean signalPending = false;
    /**
     * Last applied signal level, null until the first update after setup or destruction.
     * Non-release builds compare a new weak level with it to decide whether to toast.
     */
    private Integer lastSignal = null;
    TextView minNumberText;
    TextView minTitleText;
    TextView distanceNumberText;
    TextView distanceTitleText;
    TextView timeNumberText;
    TextView timeTitleText;
    TextView debugMovingText;
    ImageButton leftButton;
    ImageButton rightButton;
    ImageView stopLockIconView;
    String titleLabel1;
    String titleLabel2;
    String titleLabel3;
    String titleLabel4;
    LinearLayout adLayout;
    LinearLayout adLockLayout;
    View mapUpView;
    WorkoutUpMapView upMapView;
    /**
     * Set in onStart and cleared in onStop. While it is false, metric updates are skipped and
     * location points are passed to the map with the screen marked off.
     */
    private boolean screenOn = true;
    CardView lockCard;
    CardView locateCard;
    CardView mapStatusCard;
    CardView pauseCard;
    CardView mapMusicCard;
    CardView mapMusicAppCard;
    CardView startCard;
    CardView warmUpCard;
    LinearLayout warmUpLayout;
    ImageView mapMusicAppIcon;
    RelativeLayout gpsNoLayout;
    RelativeLayout mapTopLayout;
    FrameLayout coverFrame;
    AppBarLayout appBarLayout;
    LinearLayout autoPauseTipLayout;
    View autoPauseCloseView;
    CountDownCoverFragment countdownFragment;
    LockGuideFragment lockFragment;
    /**
     * The session owned by the bound service. It is null until onServiceConnected and is set to
     * null again in onDestroyView.
     */
    WorkoutSession workoutController;
    /**
     * Entry source taken from the arguments. It is forwarded to analytics and to the warm-up
     * screen, and saved for continued workouts.
     */
    String fromSource = "";
    /**
     * With 0, distance stays in kilometres. Any other value makes updateMetrics convert to miles
     * and makes setUnit pick the other pair of labels.
     */
    private int unitType;
    /**
     * The no-movement dialog while it is showing. showNoMoveExitDialog checks it so that a second
     * dialog is not stacked on top.
     */
    private AlertDialog exitDialog;
    ConstraintLayout pauseUpLayout;
    ConstraintLayout allContentLayout;
    ConstraintLayout workoutNumberLayout;
    ConstraintLayout lockTipsLayout;
    /**
     * Non-null while the music dialog is shown. Its dismiss listener clears it, so showGpsDialog
     * never opens two at once.
     */
    RunMusicDialog musicDialog;
    /**
     * True from the bindService call until a connection callback arrives. bindWorkoutService skips
     * binding while it is set, so the 500 ms retries from requestService do not bind twice.
     */
    boolean serviceBinding = false;
    ServiceConnection serviceConnection = null;
    WorkOutService workOutService = null;
    /**
     * The full number page shown as a child fragment. currentMapState treats a non-null value as
     * page 2.
     */
    private FullWorkoutNumberFragment readyFragment;
    ConstraintLayout mapMusicLayout;
    private final PlaybackManager musicController = new PlaybackManager();
    // order of the values shown in the four title slots
    private int[] titleOrder = {0, 1, 2, 3};
    /**
     * Last mode passed to setStatusBarMode. enterLockMode copies it into savedViewType before
     * switching to dark bars.
     */
    private int currentViewType = 3;
    /**
     * Bar mode restored when the lock or pause layer is left, by restoreLayoutForMode and
     * showPausedLayout.
     */
    private int savedViewType = 3;
    /**
     * Overlay state: -1 for none, 103 for the pause layer, 104 for the lock layer. It is separate
     * from the global AppConfig.workoutState, which finishWorkout sets to 0 and whose value 1
     * selects the in-run controls.
     */
    private int workoutState = -1;
    /**
     * Current page, using the values listed at switchView. It starts at 1.
     */
    private int displayMode = 1;
    /**
     * Filled in setupListeners from the platform dimension and added to every app bar height. It
     * stays 0 when the platform has no such dimension.
     */
    private int statusBarHeight = 0;
    /**
     * From the arguments. 0 means nothing to continue, 1 starts again through the countdown, and
     * values above 1 resume at once. handleLeftButtonTap acts on it and startWorkoutSession resets
     * it to 0.
     */
    private int continueWorkout = 0;
    /**
     * Stays -1 until updateControlsLayout measures the numbers-with-map app bar. switchView reuses
     * the cached value when it returns to page 1.
     */
    private int appBarHeight = -1;
    /**
     * From the arguments. When no continuation is pending, the first service connection starts a
     * fresh run because of this flag.
     */
    private boolean playNow = false;
    /**
     * Copy of the state bundle from onCreate. It is handed to the map view when initLocationView
     * inflates it later.
     */
    private Bundle savedState = null;
    TextView forceSpeedText;
    TextView realVoiceText;
    TextView ttsVoiceText;
    TextView ttsVoiceNoClearText;
    TextView realVoiceNoClearText;
    /**
     * Set when a pause arrives while locked and the auto-pause flag is on. The next
     * onPauseChanged(true) uses it to put the lock layer back, then clears it.
     */
    private boolean musicPending = false;

    /**
     * Main handler for this fragment's own messages. Message 3 retries the service binding and
     * message 4 refreshes the overlay map track. Message 10 restarts the countdown after the
     * location prompt, unless a run is already active (AppConfig.workoutState 1).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 3) {
                requestService();
            } else if (what == 4) {
                updateMapTrack();
            } else if (what == 10 && AppConfig.workoutState != 1) {
                startCountdown(false);
            }
        }
    };

    /**
     * Shows the pause layer when a pause arrives in lock mode. Besides what tag 103 does in
     * switchView, it undoes the lock styling: it hides the overlay map, shows both side buttons,
     * makes the app bar and top bar white and turns every number and title dark again.
     */
    private void showPausedLayout() {
        hideMap();
        workoutState = 103;
        if (readyFragment != null) {
            readyFragment.showControls(true);
            readyFragment.hideControls();
        }

        updateAdLayout(false);
        // Restores the bar style that enterLockMode saved.
        setStatusBarMode(getActivity(), savedViewType);
        pauseCard.setVisibility(View.GONE);
        mapStatusCard.setVisibility(View.GONE);
        mapMusicCard.setVisibility(View.GONE);
        lockCard.setVisibility(View.GONE);
        resumeText.setVisibility(View.VISIBLE);
        endText.setVisibility(View.VISIBLE);
        stopLockView.setVisibility(View.GONE);
        stopLockIconView.setVisibility(View.GONE);
        lockTipsLayout.setVisibility(View.GONE);
        unlockText.setVisibility(View.GONE);
        pauseUpLayout.setVisibility(View.VISIBLE);
        pauseUpLayout.setBackgroundColor(getResources().getColor(R.color.up_view_bg));
        adLayout.setVisibility(View.GONE);
        appBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        appBarLayout.setVisibility(View.VISIBLE);
        // Clears the session's location, as every other path that hides the overlay map also does.
        if (workoutController != null) {
            workoutController.clearLocation();
        }
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        int color = getResources().getColor(R.color.black_number);
        titleView1.setTextColor(color);
        titleView2.setTextColor(color);
        titleView3.setTextColor(color);
        titleView4.setTextColor(color);
        numberView1.setTextColor(color);
        numberView2.setTextColor(color);
        numberView3.setTextColor(color);
        numberView4.setTextColor(color);
        mapTopLayout.setBackgroundColor(getResources().getColor(R.color.white));
        minNumberText.setTextColor(color);
        minTitleText.setTextColor(color);
        distanceNumberText.setTextColor(color);
        distanceTitleText.setTextColor(color);
        timeNumberText.setTextColor(color);
        timeTitleText.setTextColor(color);
        refreshDisplay();
    }

    /**
     * Leaves the lock layer. It clears workoutState, shows the in-run cards, moves the ad back out
     * of the lock container and restores the saved bar style. Pages 1 and 0 also get the overlay
     * map hidden and their text turned back to dark on white; page 2 gets no color change because
     * enterLockMode restyles only pages 0 and 1.
     */
    private void restoreLayoutForMode() {
        workoutState = -1;
        if (readyFragment != null) {
            readyFragment.showControls(true);
        }

        pauseCard.setVisibility(View.VISIBLE);
        mapStatusCard.setVisibility(View.VISIBLE);
        mapMusicCard.setVisibility(View.VISIBLE);
        lockCard.setVisibility(View.VISIBLE);
        pauseUpLayout.setVisibility(View.GONE);
        unlockText.setVisibility(View.GONE);
        updateAdLayout(false);
        setStatusBarMode(getActivity(), savedViewType);
        appBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        if (displayMode != 2) {
            if (displayMode == 1) {
                hideMap();
                if (workoutController != null) {
                    workoutController.clearLocation();
                }

                rightButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                int color = getResources().getColor(R.color.black_number);
                titleView1.setTextColor(color);
                titleView2.setTextColor(color);
                titleView3.setTextColor(color);
                titleView4.setTextColor(color);
                numberView1.setTextColor(color);
                numberView2.setTextColor(color);
                numberView3.setTextColor(color);
                numberView4.setTextColor(color);
            } else if (displayMode == 0) {
                hideMap();
                if (workoutController != null) {
                    workoutController.clearLocation();
                }

                mapTopLayout.setBackgroundColor(getResources().getColor(R.color.white));
                int color = getResources().getColor(R.color.black_number);
                minNumberText.setTextColor(color);
                minTitleText.setTextColor(color);
                distanceNumberText.setTextColor(color);
                distanceTitleText.setTextColor(color);
                timeNumberText.setTextColor(color);
                timeTitleText.setTextColor(color);
            }
        }

    }

    /**
     * Shows the countdown cover and starts the session when the count reaches zero. It returns
     * early when the fragment is detached, or when checkLocationSwitch(true) shows a location
     * prompt. With notify true, closing that prompt sends message 10, which calls this method
     * again with resume false.
     */
    private void startCountdown(final boolean resume) {
        if (!isAdded()) {
            return;
        }

        if (getLocationSwitchHelper().checkLocationSwitch(true)) {
            return;
        }

        // Dark bars while the cover is up. They return to light when counting ends.
        setStatusBarMode(getActivity(), 2);
        if (coverFrame != null) {
            coverFrame.setVisibility(View.VISIBLE);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        countdownFragment = new CountDownCoverFragment();
        countdownFragment.saveCountingState(true);
        countdownFragment.setListener(new CountDownCoverFragment.OnCountDownListener() {
            @Override
            public void onChanged(int count) {
                // Positive counts only trigger announcements; a count of zero or below ends the
                // countdown.
                if (count > 0) {
                    if (!isAdded()) {
                        return;
                    }
                    // Announces only once the cover reports that it has already counted. The third
                    // argument is true for counts 3 and 1 and false for any other count, for
                    // example 2.
                    if (getActivity() != null && getActivity().getApplicationContext() != null && countdownFragment.isAlreadyCounted()) {
                        if (count == 1) {
                            AlertSettings.setAnnounceEnabled(getActivity().getApplicationContext(), String.valueOf(count), true);
                        } else {
                            AlertSettings.setAnnounceEnabled(getActivity().getApplicationContext(), String.valueOf(count), count == 3);
                        }
                    }
                } else {
                    if (isAdded()) {
                        setStatusBarMode(getActivity(), 3);
                    }

                    // Removing the cover fragment also stops all alert sounds before the session
                    // starts.
                    removeCountdownFragment();
                    coverFrame.setVisibility(View.GONE);
                    startWorkoutSession(resume);
                }
            }
        });
        // commitAllowingStateLoss lets the cover appear even after the activity has saved its
        // state. The cost is that this transaction is not restored with that state.
        transaction.replace(R.id.fl_cover, countdownFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Puts the full number page into the cover container, reusing an existing instance, and wires
     * its buttons. Pause goes to the session, lock opens the lock layer, setting opens workout
     * settings, and back returns to the map state the app bar shows.
     */
    private void showReadyFragment() {
        setStatusBarMode(getActivity(), 2);
        if (coverFrame != null) {
            coverFrame.setVisibility(View.VISIBLE);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (readyFragment == null) {
            readyFragment = new FullWorkoutNumberFragment();
        }
        readyFragment.setListener(new FullWorkoutNumberFragment.ControlListener() {

            @Override
            public void onPause() {
                Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (workoutController != null) {
                    workoutController.onShowPause();
                }

            }

            @Override
            public void onLock() {
                Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                switchViewByTag(104, true);
            }

            @Override
            public void onSetting() {
                openWorkoutSetting();
            }

            @Override
            public void onBack() {
                // Passing true ignores the ready page itself. The target is therefore 1 when the
                // app bar is visible and 0 otherwise.
                switchViewTo(2, currentMapState(true));
            }
        });
        transaction.replace(R.id.fl_cover, readyFragment);
        // The refresh runs only after the commit, when the page is in place. updateMetrics sends
        // values to it while displayMode is 2.
        transaction.runOnCommit(new Runnable() {
            @Override
            public void run() {
                refreshDisplay();
            }
        });
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides and resets the overlay map and drops any queued track refresh (message 4), so a hidden
     * map is not redrawn.
     */
    private void hideMap() {
        if (upMapView != null) {
            upMapView.setVisibility(View.INVISIBLE);
            upMapView.reset();
            handler.removeMessages(4);
        }
    }

    /**
     * Shows and resets the overlay map, then draws the current track onto it at once.
     */
    private void showMapView() {
        if (upMapView != null) {
            upMapView.setVisibility(View.VISIBLE);
            upMapView.reset();
            updateMapTrack();
        }
    }

    /**
     * Asks the map view to project the recorded track to screen points. It then hands those
     * points, the current bearing and the size to the overlay map. Nothing happens until
     * initLocationView has inflated the map.
     */
    private void updateMapTrack() {
        if (locationTrackerView != null) {
            locationTrackerView.buildTrackPoints(new LocationTrackerView.PathCallback() {
                                                     @Override
                                                     public void onPointsReady(List<Point> points, int width, int height) {
                                                         if (upMapView != null) {
                                                             upMapView.setTrack(points, LocationTracker.getInstance().getBearing(), width, height);
                                                         }

                                                     }
                                                 }
            );
        }

    }

    /**
     * Starts recording after the countdown, or directly on resume. If the service is bound and no
     * run is active yet, the service starts the workout; otherwise the session is resumed, for
     * example when AppConfig.workoutState is already 1. Afterwards it switches to the in-run
     * controls, restores the route on resume, recenters a following map, clears continueWorkout
     * and shows the lock guide once the lock card is laid out.
     */
    private void startWorkoutSession(boolean resume) {
        if (!isAdded()) {
            return;
        }

        Logger.log(getActivity(), "workout_page", "startWorkout");
        Logger.log(getActivity(), "run_start", ShareText.formatCode(-1, 0));
        if (workOutService != null && AppConfig.workoutState != 1) {
            workOutService.startWorkout(resume);
        } else if (workoutController != null) {
            workoutController.resume(false);
        }

        updateControlsLayout();
        // On resume, the drawn route is rebuilt from a copy of the points the recorder already
        // holds.
        if (resume && locationTrackerView != null) {
            locationTrackerView.setRoutePoints(TrackRecorder.getInstance().getPointsCopy());
        }

        if (locationTrackerView != null && locationTrackerView.followLocation) {
            centerMap();
        }

        LogUtils.notice("start workout");
        continueWorkout = 0;
        // Waits for the next layout pass so the lock card has its final position before the guide
        // fragment is created with it. The listener removes itself after its first call.
        final ViewTreeObserver observer = lockCard.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                observer.removeOnGlobalLayoutListener(this);
                showLockFragment();
            }
        });
    }

    /**
     * Returns true and resets the cover when it still has counts left; otherwise it returns false.
     */
    private boolean isPausedCountdown() {
        if (countdownFragment != null && countdownFragment.hasRemainingCount()) {
            countdownFragment.resetCountDown();
            return true;
        }
        return false;
    }

    // moves the ad between the normal and the lock-screen container
    private void updateAdLayout(boolean locked) {
        // On the full page the lock container is always hidden, and the normal ad container is
        // left as it is.
        if (displayMode == 2) {
            adLockLayout.setVisibility(View.GONE);
            return;
        }

        adLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        // Without the remote lock-ad flag only visibility changes: the ad stays in adLayout and is
        // simply hidden while locked.
        boolean lockAdEnabled = RemoteConfig.isFlagLEnabled(getActivity());
        adLockLayout.setVisibility(lockAdEnabled && locked ? View.VISIBLE : View.GONE);
        if (!lockAdEnabled) {
            return;
        }

        View adView;
        // Moves the single ad view to the other container. For example, locking with one ad in
        // adLayout empties adLayout and adds that view to adLockLayout. If the source container is
        // empty, nothing moves.
        if (locked && adLayout.getChildCount() > 0) {
            adView = adLayout.getChildAt(0);
            adLayout.removeAllViews();
        } else if (!locked && adLockLayout.getChildCount() > 0) {
            adView = adLockLayout.getChildAt(0);
            adLockLayout.removeAllViews();
        } else {
            adView = null;
        }
        if (adView != null) {
            (locked ? adLockLayout : adLayout).addView(adView);
        }
    }

    /**
     * Page change without an overlay tag.
     */
    private void switchViewTo(int fromType, int toType) {
        switchView(fromType, toType, -1, false);
    }

    // tagType 104 is the lock screen and 103 the pause layer; otherwise toType is
    // 0 (map with top bar), 1 (numbers with map) or 2 (full number page)
    private void switchView(int fromType, int toType, int tagType, boolean show) {
        LogUtils.INSTANCE.appendToBuffer("switchView isAdded:" + isAdded() + ":::comeType:" + fromType + "::::toType:" + toType + "::::sType:" + tagType
                + "::::isShow:" + show, false);
        if (!isAdded()) {
            return;
        }

        // Overlay requests toggle the lock or pause layer and return without touching displayMode
        // or the page layout.
        if (tagType >= 0) {
            if (tagType == 104) {
                if (workoutController != null) {
                    // The session's lock flag follows show. handleLeftButtonTap reads it back
                    // through isLocked to relock after a resume.
                    workoutController.setLocked(show);
                }
                if (show) {
                    enterLockMode(tagType);
                } else {
                    restoreLayoutForMode();
                }
            }
            // With show true, tag 103 covers the in-run cards with the pause layer. With show
            // false it removes the layer, shows the cards and the ad again, and calls
            // showControls(false) on the full page.
            if (tagType == 103) {
                if (show) {
                    workoutState = tagType;
                    pauseCard.setVisibility(View.GONE);
                    mapStatusCard.setVisibility(View.GONE);
                    mapMusicCard.setVisibility(View.GONE);
                    lockCard.setVisibility(View.GONE);
                    resumeText.setVisibility(View.VISIBLE);
                    endText.setVisibility(View.VISIBLE);
                    stopLockView.setVisibility(View.GONE);
                    stopLockIconView.setVisibility(View.GONE);
                    lockTipsLayout.setVisibility(View.GONE);
                    unlockText.setVisibility(View.GONE);
                    pauseUpLayout.setVisibility(View.VISIBLE);
                    pauseUpLayout.setBackgroundColor(getResources().getColor(R.color.up_view_bg));
                    adLayout.setVisibility(View.GONE);
                } else {
                    workoutState = -1;
                    if (readyFragment != null) {
                        readyFragment.showControls(false);
                    }
                    pauseCard.setVisibility(View.VISIBLE);
                    mapStatusCard.setVisibility(View.VISIBLE);
                    mapMusicCard.setVisibility(View.VISIBLE);
                    lockCard.setVisibility(View.VISIBLE);
                    unlockText.setVisibility(View.GONE);
                    adLayout.setVisibility(View.VISIBLE);
                    pauseUpLayout.setVisibility(View.GONE);
                }
            }
            return;
        }

        // This is checked before fromType, so a request from 2 to 2 shows the ready page again.
        if (toType == 2) {
            displayMode = toType;
            showReadyFragment();
            try {
                // The underlying map view is paused while the full page covers it, and the next
                // branch resumes it.
                if (locationTrackerView != null) {
                    locationTrackerView.onPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshDisplay();
            return;
        }

        // Leaving the full page resumes the map, restores light bars, hides the cover and removes
        // the ready page. toType becomes the new mode without the page-1 or page-0 layout steps
        // below.
        if (fromType == 2) {
            displayMode = toType;
            try {
                if (locationTrackerView != null) {
                    locationTrackerView.onResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStatusBarMode(getActivity(), 3);
            coverFrame.setVisibility(View.GONE);
            removeReadyFragment();
            refreshDisplay();
            return;
        }

        if (toType != 0) {
            // Numbers with map: a measured app bar height is reused. Before the first measurement,
            // updateControlsLayout installs the pre-draw listener that measures it.
            if (toType == 1) {
                mapTopLayout.setVisibility(View.GONE);
                workoutNumberLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                if (layoutParams != null) {
                    if (appBarHeight >= 0) {
                        layoutParams.height = appBarHeight;
                        appBarLayout.setLayoutParams(layoutParams);
                    } else {
                        updateControlsLayout();
                    }
                }
                mapUpView.setVisibility(View.VISIBLE);
            }
        } else {
            // Map with top bar: the bar height is the fixed top-bar dimension plus the status bar.
            // For example, a 150 px dimension and a 60 px status bar give 210 px.
            workoutNumberLayout.setVisibility(View.GONE);
            mapTopLayout.setVisibility(View.VISIBLE);
            mapUpView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.map_top_rl_height) + statusBarHeight;
                appBarLayout.setLayoutParams(layoutParams);
            }
        }
        appBarLayout.setVisibility(View.VISIBLE);
        displayMode = toType;
        refreshDisplay();
    }

    /**
     * Passes -1 for both page types. With a non-negative tag, switchView returns before it reads
     * them.
     */
    private void switchViewByTag(int tagType, boolean show) {
        switchView(-1, -1, tagType, show);
    }

    /**
     * Asks WorkOutServiceStarter to start the service, then begins binding. An exception from the
     * start request is printed, and it also skips the binding step.
     */
    private void requestStartService() {
        if (!isAdded()) {
            return;
        }
        try {
            WorkOutServiceStarter.requestStart(getActivity(), Boolean.TRUE, true);
            requestService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the host's tab bar when the host is MainActivity; any other host is left
     * alone. It is called with false when a run starts and with true when a restart returns to
     * idle.
     */
    private void setFullscreenMode(boolean visible) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabBarVisible(visible);
        }

    }

    /**
     * Attaches a loaded ad only while the fragment is added and the activity is not finishing.
     * After attaching, it calls suppress on the manager.
     */
    private void onAdLoaded(AdDisplayManager manager, View view) {
        if (isAdded() && adLayout != null && view != null && getActivity() != null && !getActivity().isFinishing()) {
            styleAdView(view);
            attachAd(view);
            manager.suppress();
        }
    }

    /**
     * Called on every onResume. The callback reaches onAdLoaded, which checks the fragment state
     * again.
     */
    private void loadAd() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            AdDisplayManager manager = AdDisplayManager.getInstance();
            manager.loadAd(activity, view -> onAdLoaded(manager, view));
        }

    }

    /**
     * An ad that arrives while locked, with the lock-ad flag on, goes straight to the lock
     * container. Either container is emptied first, so it holds a single ad.
     */
    private void attachAd(View view) {
        ViewGroup container;
        if (workoutState == 104 && RemoteConfig.isFlagLEnabled(getActivity())) {
            container = adLockLayout;
        } else {
            container = adLayout;
        }
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * Restyles the ad's title, description and action button for this page. It does so only when
     * all three views exist in the ad layout.
     */
    private void styleAdView(View view) {
        TextView titleText = (TextView) view.findViewById(R.id.ad_title_textview);
        TextView describeText = (TextView) view.findViewById(R.id.ad_describe_textview);
        View actionButton = (Button) view.findViewById(R.id.ad_action_button);
        if (titleText != null && describeText != null && actionButton != null) {
            titleText.setTextColor(-2302756);
            describeText.setTextColor(-4144960);
            actionButton.setBackgroundResource(R.drawable.shape_ad_button_workout);
        }
    }

    /**
     * Retries two seconds later. If the fragment is still added, a title is now pending and
     * canPlay(..., true) passes, the music dialog opens through showGpsDialog.
     */
    private void scheduleGpsCheck() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                if (!musicController.hasPendingTitle()) {
                    return;
                }
                if (musicController.canPlay(getActivity(), true)) {
                    showGpsDialog();
                }

            }
        }, 2000L);
    }

    /**
     * Also sets the field to null, so currentMapState and updateMetrics stop treating page 2 as
     * present.
     */
    private void removeReadyFragment() {
        if (readyFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(readyFragment);
            transaction.commitAllowingStateLoss();
            readyFragment = null;
        }
    }

    /**
     * Also hides the cover container that the guide was shown in.
     */
    private void removeLockFragment() {
        if (lockFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(lockFragment);
            transaction.commitAllowingStateLoss();
            lockFragment = null;
        }

        if (coverFrame != null) {
            coverFrame.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the field to null and stops all alert sounds, so the countdown announcements end with
     * the cover.
     */
    private void removeCountdownFragment() {
        if (countdownFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(countdownFragment);
            transaction.commitAllowingStateLoss();
            countdownFragment = null;
            if (getActivity() != null) {
                AlertSettings.stopAllSounds(getActivity().getApplicationContext());
            }
        }

    }

    /**
     * Entry point for ending a run from the end button or the back key. When no distance has been
     * recorded, the no-movement dialog is shown instead of the exit dialog.
     */
    private void showExitDialog() {
        if (isAdded() && !getActivity().isDestroyed()) {
            NewAnalyticsHelper.sendCoreEventWithShareStatus(requireContext(), "run_endClk");
            NewAnalyticsHelper.sendShareStatusEvent(requireContext(), "core_behavior", "run_endClk");
            Logger.log(getActivity(), "run_quit", ShareText.formatCode(-1, 0));
            if (workoutController != null && workoutController.getDistance() <= 0.0F) {
                showNoMoveExitDialog();
                return;
            }

            Logger.log(getActivity(), "workout_page", "showExitDialog");
            final WorkoutExitDialog dialog = new WorkoutExitDialog(requireContext());
            dialog.setExitListener(new WorkoutExitDialog.ExitListener() {
                @Override
                public void onRestart() {
                    dialog.dismiss();
                    if (ViewUtils.isUnavailable(WorkoutFragment.this)) {
                        return;
                    }
                    // Restart first returns to page 1 and ends the run without a result. 50 ms
                    // later it starts a new run with fromUser false, so no start analytics are
                    // sent. The restartAfterFinish that finishWorkout posts with no delay runs
                    // before that.
                    if (displayMode != 1) {
                        switchViewTo(displayMode, 1);
                    }
                    finishWorkout(true, false, false);
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startWorkout(false, false);
                                            }
                                        }
                            , 50L);
                }

                @Override
                public void onQuit() {
                    Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    dialog.dismiss();
                    // Quitting from this dialog still ends with the result screen, because
                    // showResult is true.
                    finishWorkout(false, true, false);
                }

                @Override
                public void cancel() {
                    Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    dialog.dismiss();
                }

                @Override
                public void dismiss() {
                    Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the lock guide over the content only when LockGuideFragment.isGuideShown reports it
     * has not been shown. Closing the guide removes the fragment and hides the cover.
     */
    private void showLockFragment() {
        if (isAdded() && lockCard != null && allContentLayout != null && !LockGuideFragment.isGuideShown(getActivity())) {
            if (coverFrame != null) {
                coverFrame.setVisibility(View.VISIBLE);
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            lockFragment = LockGuideFragment.newInstance(lockCard, allContentLayout);
            lockFragment.setCloseListener(new LockGuideFragment.CloseListener() {
                @Override
                public void close() {
                    removeLockFragment();
                }
            });
            transaction.replace(R.id.fl_cover, lockFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Applies the lock layer. It centers the map, moves the ad into the lock container and
     * replaces the in-run cards with the unlock control. It also shows pauseUpLayout with a
     * transparent background, so it shares that view with the pause layer. The current bar mode is
     * saved before switching to dark bars so that restoreLayoutForMode can put it back.
     */
    private void enterLockMode(int state) {
        centerMap();
        updateAdLayout(true);
        workoutState = state;
        pauseCard.setVisibility(View.GONE);
        mapStatusCard.setVisibility(View.GONE);
        mapMusicCard.setVisibility(View.GONE);
        lockCard.setVisibility(View.GONE);
        resumeText.setVisibility(View.GONE);
        endText.setVisibility(View.GONE);
        stopLockView.reset();
        stopLockIconView.setVisibility(View.VISIBLE);
        stopLockView.setVisibility(View.VISIBLE);
        // The bottom tips show until the user closes them, which stores false in onClick, and
        // never on the full page. The unlock control is handed the tips view only when it is
        // shown.
        if (SettingsStore.getBoolean(getActivity(), "show_lock_page_bottom_tips", true) && displayMode != 2) {
            lockTipsLayout.setVisibility(View.VISIBLE);
            stopLockView.setTipsView(lockTipsLayout);
        } else {
            stopLockView.setTipsView(null);
            lockTipsLayout.setVisibility(View.GONE);
        }

        pauseUpLayout.setVisibility(View.VISIBLE);
        unlockText.setVisibility(View.VISIBLE);
        pauseUpLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        savedViewType = currentViewType;
        setStatusBarMode(getActivity(), 2);
        appBarLayout.setBackgroundColor(getResources().getColor(R.color.black));
        // Pages 1 and 0 get the overlay map and white-on-black text; page 2 keeps its own styling.
        if (displayMode != 2) {
            if (displayMode == 1) {
                showMapView();
                rightButton.setVisibility(View.INVISIBLE);
                leftButton.setVisibility(View.INVISIBLE);
                int intColor = getResources().getColor(R.color.white);
                titleView1.setTextColor(intColor);
                titleView2.setTextColor(intColor);
                titleView3.setTextColor(intColor);
                titleView4.setTextColor(intColor);
                numberView1.setTextColor(intColor);
                numberView2.setTextColor(intColor);
                numberView3.setTextColor(intColor);
                numberView4.setTextColor(intColor);
            } else if (displayMode == 0) {
                showMapView();
                mapTopLayout.setBackgroundColor(getResources().getColor(R.color.black));
                int intColor = getResources().getColor(R.color.white);
                minNumberText.setTextColor(intColor);
                minTitleText.setTextColor(intColor);
                distanceNumberText.setTextColor(intColor);
                distanceTitleText.setTextColor(intColor);
                timeNumberText.setTextColor(intColor);
                timeTitleText.setTextColor(intColor);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Clears queued messages on both handlers and keeps a copy of the saved state for the later
     * map inflation. It reads continue_workout, play_now and key_from_source from the arguments
     * and creates the location switch helper, so its settings observer is registered from the
     * start. super.onCreate runs last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        handler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        if (bundle != null) {
            savedState = new Bundle(bundle);
        }

        if (getArguments() != null) {
            continueWorkout = getArguments().getInt("continue_workout", 0);
            playNow = getArguments().getBoolean("play_now", false);
            fromSource = getArguments().getString("key_from_source");
        }

        NumberFormatter.updateLocationPermission(getActivity());
        AppContexts.openTtsConfig(getActivity().getApplicationContext());
        getLocationSwitchHelper();
        super.onCreate(bundle);
    }

    /**
     * Starts or resumes a run through the countdown. It stops here when
     * GetPermissionActivity.startForPermission returns true. Start analytics and the saved source
     * go out only for a fresh start by the user (resume false, fromUser true), and a null or empty
     * source is not saved.
     */
    public void startWorkout(boolean resume, boolean fromUser) {
        if (!isAdded()) {
            return;
        }

        if (GetPermissionActivity.startForPermission(getActivity(), true, false, playNow, fromSource)) {
            return;
        }

        if (!resume && fromUser) {
            NewAnalyticsHelper.sendEventWithSuffix(requireContext(), "run_start", fromSource, false);
            NewAnalyticsHelper.sendCoreEventWithShareStatus(requireContext(), "run_start");
            NewAnalyticsHelper.sendEventWithUserStatusDetail(requireContext(), "sports_source", "run_start", fromSource, false);
            NewAnalyticsHelper.sendShareStatusEvent(requireContext(), "core_behavior", "run_start");
            NewAnalyticsHelper.sendCoreEvent(requireContext(), "run_begin");
            NewAnalyticsHelper.sendCoreEvent(requireContext(), "exercise_begin");
            NewAnalyticsHelper.sendEvent(requireContext(), "run_begin_ga", "");
            NewAnalyticsHelper.sendEvent(requireContext(), "exercise_begin_ga", "");
            if (fromSource != null && fromSource.length() != 0) {
                SettingsStore.putString(getActivity(), "continue_workout_from_source", fromSource);
            }
        }

        // Hides the host tab bar before the countdown cover appears.
        setFullscreenMode(false);
        startCountdown(resume);
    }

    /**
     * Releases the ad and drops any delayed signal update. lastSignal is reset so that no previous
     * level carries over.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lastSignal = null;
        AdDisplayManager.getInstance().destroy(getActivity());
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Tears down in order. First it releases the map view, detaches from the session and, unless
     * keepServiceAlive is set, cleans the service's location. While still added it detaches music,
     * unbinds and, under the same condition, stops WorkOutService. The child fragment references,
     * queued handler work and the location helper are released last.
     */
    @Override
    public void onDestroyView() {
        LogUtils.INSTANCE.appendToBuffer("WorkoutFragment:onDestroyView", false);

        try {
            if (locationTrackerView != null) {
                locationTrackerView.release();
                locationTrackerView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (workoutController != null) {
            workoutController.removeListener();
        }

        if (!keepServiceAlive && workOutService != null) {
            workOutService.cleanLocation();
        }

        if (isAdded()) {
            try {
                musicController.detach(getActivity());
                if (serviceConnection != null) {
                    getActivity().unbindService(serviceConnection);
                }

                // Set to null after unbinding, so later code in this fragment sees no service or
                // session.
                workoutController = null;
                workOutService = null;
                if (!keepServiceAlive) {
                    WorkOutService.stop(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        countdownFragment = null;
        lockFragment = null;
        handler.removeCallbacksAndMessages(null);
        if (locationSwitchHelper != null) {
            locationSwitchHelper.release();
            locationSwitchHelper = null;
        }

        isPausedCountdown();
        super.onDestroyView();
    }

    /**
     * Returns true when the result was handled here. Request 8990 with result 8991 starts a free
     * run, and requests 778 and 779 lead to the music dialog. Request 779 with no title pending
     * yet schedules one retry two seconds later and returns false; any other request code returns
     * false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8990 && resultCode == 8991) {
            if (!isAdded()) {
                return false;
            }
            Logger.log(getActivity(), "free_run_workout", "start");
            startWorkout(false, true);
            return true;
        }
        if (requestCode != 778 && requestCode != 779) {
            return false;
        }
        if (!isAdded()) {
            return false;
        }
        if (requestCode == 779 && !musicController.hasPendingTitle()) {
            scheduleGpsCheck();
            return false;
        }
        if (musicController.canPlay(getActivity(), true)) {
            showGpsDialog();
        }
        return true;
    }

    public void refreshUnit() {
        if (isAdded()) {
            setUnit(NumberFormatter.getUnitType(getActivity()));
        }

    }

    /**
     * Stores the unit, picks the distance and pace labels for it, and pushes it to the display,
     * the full page and the session. Labels 1 and 4 do not depend on the unit and are set once in
     * setupListeners.
     */
    public void setUnit(int unit) {
        unitType = unit;
        if (unit != 0) {
            titleLabel2 = getString(2131821862);
            titleLabel3 = getString(2131821451) + "(" + getString(2131821864) + ")";
        } else {
            titleLabel2 = getString(2131821859);
            titleLabel3 = getString(2131821451) + "(" + getString(2131821863) + ")";
        }

        refreshDisplay();
        if (readyFragment != null) {
            readyFragment.updateUnitLabels(unitType);
        }

        if (workoutController != null) {
            workoutController.setUnitType(unitType);
        }

    }

    /**
     * Pauses the map view and the ad; onResume resumes both.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (locationTrackerView != null) {
                locationTrackerView.onPause();
            }
            AdDisplayManager.getInstance().pauseAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bindService connects asynchronously, so right after the first call workOutService is still
     * null and a retry is queued. The retry repeats every 500 ms until onServiceConnected sets the
     * service. Removing message 3 first keeps a single retry in the queue.
     */
    public void requestService() {
        bindWorkoutService();
        if (workOutService == null) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 500L);
        }
    }

    /**
     * Public end path. With no distance it sends the end-click analytics and shows the no-movement
     * dialog; otherwise it ends the run and opens the result screen.
     */
    public void stopWorkout() {
        if (workoutController != null && workoutController.getDistance() <= 0.0F) {
            NewAnalyticsHelper.sendCoreEventWithShareStatus(requireContext(), "run_endClk");
            NewAnalyticsHelper.sendShareStatusEvent(requireContext(), "core_behavior", "run_endClk");
            showNoMoveExitDialog();
            return;
        }
        finishWorkout(false, true, true);
    }

    /**
     * On each resume it reloads and resumes the ad, resumes music and reopens the TTS config. It
     * applies a changed unit, hides the ad space when consent must be asked first, updates the
     * warm-up entry, resumes the map and checks location again. When no run is active
     * (AppConfig.workoutState 0), the service notification is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAd();
        AdDisplayManager.getInstance().resumeAd();
        musicController.onResume();
        if (isAdded()) {
            AppSettings.get(getActivity().getApplicationContext()).enabled = true;
            AppContexts.openTtsConfig(getActivity().getApplicationContext());
            int unit = NumberFormatter.getUnitType(getActivity());
            if (unit != unitType) {
                setUnit(unit);
            }

            if (ConsentHelper.shouldPromptFirst(getActivity())) {
                adLayoutSpace.setVisibility(View.GONE);
            } else {
                adLayoutSpace.setVisibility(View.VISIBLE);
            }
        }

        updateWarmUpVisibility();

        try {
            if (locationTrackerView != null) {
                locationTrackerView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (workOutService != null) {
            workOutService.checkLocation();
            if (AppConfig.workoutState == 0) {
                workOutService.cleanNotification();
            }
        }

    }

    /**
     * Lets the map view add its own state to the bundle. The bundle comes back in onCreate and
     * reaches the map in initLocationView.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        try {
            if (locationTrackerView != null) {
                locationTrackerView.onSaveInstanceState(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers this fragment again as the session listener and marks the screen on. The forced
     * update skips the pause-layer guard in updateDistanceTime, so the numbers catch up after the
     * screen was off.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerEngineListener();
        screenOn = true;
        updateDistanceTime(true);

        try {
            if (locationTrackerView != null) {
                locationTrackerView.showTrack(screenOn);
                locationTrackerView.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up views only; listeners and initial state are set in setupListeners.
     */
    @Override
    public void initViews() {
        coverFrame = (FrameLayout) findViewByIdSafe(R.id.fl_cover);
        mapUpView = findViewByIdSafe(R.id.map_up_view);
        titleBottomLayout = (LinearLayout) findViewByIdSafe(R.id.title_bottom_ll);
        locationViewStub = (ViewStub) findViewByIdSafe(R.id.lt_map);
        pauseCard = (CardView) findViewByIdSafe(R.id.cv_pause);
        mapMusicCard = (CardView) findViewByIdSafe(R.id.cv_map_music);
        pauseUpLayout = (ConstraintLayout) findViewByIdSafe(R.id.pause_up_cl);
        resumeText = (TextView) findViewByIdSafe(R.id.resume_tv);
        lockCard = (CardView) findViewByIdSafe(R.id.cv_lock);
        endText = (TextView) findViewByIdSafe(R.id.end_tv);
        stopLockView = (CoolPressImageView) findViewByIdSafe(R.id.iv_stop_lock);
        stopLockIconView = (ImageView) findViewByIdSafe(R.id.iv_stop_lock_icon);
        lockTipsCloseView = (ImageView) findViewByIdSafe(R.id.lock_tips_close_iv);
        unlockText = (TextView) findViewByIdSafe(R.id.unlock_tv);
        allContentLayout = (ConstraintLayout) findViewByIdSafe(R.id.all_content_cl);
        startCard = (CardView) findViewByIdSafe(R.id.cv_start);
        warmUpLayout = (LinearLayout) findViewByIdSafe(R.id.warm_up_ll);
        warmUpCard = (CardView) findViewByIdSafe(R.id.warm_up_cardview);
        leftButton = (ImageButton) findViewByIdSafe(R.id.left_iv);
        rightButton = (ImageButton) findViewByIdSafe(R.id.right_iv);
        gpsNoLayout = (RelativeLayout) findViewByIdSafe(R.id.gps_no_rl);
        adLayoutSpace = (Space) findViewByIdSafe(R.id.ad_layout_space);
        locateCard = (CardView) findViewByIdSafe(R.id.cv_map_locate);
        appBarLayout = (AppBarLayout) findViewByIdSafe(R.id.appbar);
        upMapView = (WorkoutUpMapView) findViewByIdSafe(R.id.upmapview);
        adLayout = (LinearLayout) findViewByIdSafe(R.id.ad_layout);
        adLockLayout = (LinearLayout) findViewByIdSafe(R.id.ad_layout_lock);
        mapMusicLayout = (ConstraintLayout) findViewByIdSafe(R.id.map_music_bg_cl);
        workoutNumberLayout = (ConstraintLayout) findViewByIdSafe(R.id.workout_number_cl);
        lockTipsLayout = (ConstraintLayout) findViewByIdSafe(R.id.lock_tips_bg_cl);
        mapMusicAppIcon = (ImageView) findViewByIdSafe(R.id.map_music_app_iv);
        titleView1 = (TextView) findViewByIdSafe(R.id.title_tv_1);
        titleView2 = (TextView) findViewByIdSafe(R.id.title_tv_2);
        titleView3 = (TextView) findViewByIdSafe(R.id.title_tv_3);
        titleView4 = (TextView) findViewByIdSafe(R.id.title_tv_4);
        numberView1 = (TextView) findViewByIdSafe(R.id.title_num_1);
        numberView2 = (TextView) findViewByIdSafe(R.id.title_num_2);
        numberView3 = (TextView) findViewByIdSafe(R.id.title_num_3);
        numberView4 = (TextView) findViewByIdSafe(R.id.title_num_4);
        titleLayout1 = (LinearLayout) findViewByIdSafe(R.id.title_ll_1);
        titleLayout2 = (LinearLayout) findViewByIdSafe(R.id.title_ll_2);
        titleLayout3 = (LinearLayout) findViewByIdSafe(R.id.title_ll_3);
        titleLayout0 = (LinearLayout) findViewByIdSafe(R.id.title_ll_0);
        minNumberText = (TextView) findViewByIdSafe(R.id.map_min_num_tv);
        minTitleText = (TextView) findViewByIdSafe(R.id.map_min_title_tv);
        distanceNumberText = (TextView) findViewByIdSafe(R.id.map_d_num_tv);
        distanceTitleText = (TextView) findViewByIdSafe(R.id.map_d_title_tv);
        timeNumberText = (TextView) findViewByIdSafe(R.id.map_time_num_tv);
        timeTitleText = (TextView) findViewByIdSafe(R.id.map_time_title_tv);
        mapTopLayout = (RelativeLayout) findViewByIdSafe(R.id.map_top_rl);
        debugMovingText = (TextView) findViewByIdSafe(R.id.debug_moving_tv);
        mapStatusCard = (CardView) findViewByIdSafe(R.id.cv_map_staute);
        headSpaceOne = (Space) findViewByIdSafe(R.id.head_num_space_one);
        headSpaceTwo = (Space) findViewByIdSafe(R.id.head_num_space_two);
        mapMusicAppCard = (CardView) findViewByIdSafe(R.id.map_music_app_cardview);
        signalView = (SignalView) findViewByIdSafe(R.id.signal_view);
        signalText = (TextView) findViewByIdSafe(R.id.tv_map_signal);
        forceSpeedText = (TextView) findViewByIdSafe(R.id.tv_debug_force_high_speed);
        realVoiceText = (TextView) findViewByIdSafe(R.id.tv_debug_real_voice);
        ttsVoiceText = (TextView) findViewByIdSafe(R.id.tv_debug_tts1_voice);
        realVoiceNoClearText = (TextView) findViewByIdSafe(R.id.tv_debug_real_voice_no_clear);
        ttsVoiceNoClearText = (TextView) findViewByIdSafe(R.id.tv_debug_tts1_voice_no_clear);
        autoPauseTipLayout = (LinearLayout) findViewByIdSafe(R.id.ll_auto_pause_exited_tip);
        autoPauseCloseView = findViewByIdSafe(R.id.iv_auto_pause_exited_close);
    }

    /**
     * Marks the screen off, which stops metric updates and makes later location points reach the
     * map with the screen marked off. Then it stops the map view.
     */
    @Override
    public void onStop() {
        super.onStop();
        screenOn = false;

        try {
            if (locationTrackerView != null) {
                locationTrackerView.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_workout;
    }

    /**
     * Creates the helper lazily and returns the same instance until onDestroyView releases it. Its
     * retry callback runs checkLocationSetup. Its dismiss callback queues message 10, which
     * restarts the countdown unless a run is already active.
     */
    public LocationSwitchHelper getLocationSwitchHelper() {
        if (locationSwitchHelper == null) {
            locationSwitchHelper = new LocationSwitchHelper(getActivity(), new LocationSwitchHelper.LocationSwitchListener() {
                @Override
                public void onRetry() {
                    checkLocationSetup();
                }

                @Override
                public void onDismiss2() {
                    handler.removeMessages(10);
                    handler.sendEmptyMessage(10);
                }
            });
        }

        return locationSwitchHelper;
    }

    /**
     * Session callback after the paused state changes. If paused and musicPending was set by
     * onShowPauseRequested, the lock layer comes back, the full page locks its controls on page 2,
     * and the flag is cleared. Every other call removes the pause layer.
     */
    @Override
    public void onPauseChanged(boolean paused) {
        if (paused && musicPending) {
            switchViewByTag(104, true);

            if (2 == displayMode) {
                if (readyFragment != null) {
                    readyFragment.lockControls();
                }
            }
            musicPending = false;
        } else {
            switchViewByTag(103, false);
        }

    }

    /**
     * Runs once the views are bound. It measures the status bar, starts and binds the service,
     * fills the labels and registers click handlers. It also inflates the map 50 ms later, hooks
     * playback updates and, outside release builds, shows debug controls.
     */
    @Override
    public void setupListeners() {
        if (!isAdded()) {
            return;
        }

        lastSignal = null;
        LogUtils.INSTANCE.appendToBuffer("workoutFragment:initViews", false);
        // The platform status bar dimension is looked up by name. An identifier of 0 means it does
        // not exist, and the height stays 0.
        int identifier = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusBarHeight = getActivity().getResources().getDimensionPixelSize(identifier);
        }

        stopLockView.setAnimatorScale(true);
        stopLockView.setLinkageTextView(unlockText);
        updateControlsLayout();

        // The pause or lock overlay consumes every touch, so nothing beneath it reacts.
        pauseUpLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        requestStartService();
        refreshDisplay();
        // refreshUnit fills labels 2 and 3; labels 1 and 4 follow, and then all four title views
        // get their text.
        refreshUnit();
        titleLabel1 = getString(2131821314);
        titleLabel4 = getString(2131821185);
        titleView1.setText(titleLabel1);
        titleView2.setText(titleLabel2);
        titleView3.setText(titleLabel3);
        titleView4.setText(titleLabel4);
        titleLayout1.setOnClickListener(WorkoutFragment.this);
        titleLayout2.setOnClickListener(WorkoutFragment.this);
        titleLayout3.setOnClickListener(WorkoutFragment.this);
        mapUpView.setOnClickListener(WorkoutFragment.this);
        titleBottomLayout.setOnClickListener(WorkoutFragment.this);
        pauseCard.setOnClickListener(WorkoutFragment.this);
        resumeText.setOnClickListener(WorkoutFragment.this);
        stopLockView.setOnClickListener(WorkoutFragment.this);
        endText.setOnClickListener(WorkoutFragment.this);
        lockCard.setOnClickListener(WorkoutFragment.this);
        startCard.setOnClickListener(WorkoutFragment.this);
        warmUpCard.setOnClickListener(WorkoutFragment.this);
        rightButton.setOnClickListener(WorkoutFragment.this);

        // Non-release builds only: a long press on the settings button opens the auto-suspend
        // debug screen. A failure there is printed, and the long press is then not consumed.
        if (!BuildChecker.isRelease()) {
            rightButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        AutoSuspendDebugActivity.launcher.start(getActivity());
                        return true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return false;
                    }

                }
            });
        }

        locateCard.setOnClickListener(WorkoutFragment.this);
        leftButton.setOnClickListener(WorkoutFragment.this);
        mapTopLayout.setOnClickListener(WorkoutFragment.this);
        mapStatusCard.setOnClickListener(WorkoutFragment.this);
        mapMusicCard.setOnClickListener(WorkoutFragment.this);
        lockTipsCloseView.setOnClickListener(WorkoutFragment.this);
        AppContexts.addTopMargin(leftButton, statusBarHeight);
        AppContexts.addTopMargin(rightButton, statusBarHeight);
        AppContexts.addTopMargin(mapTopLayout, statusBarHeight);
        // The map stub is inflated 50 ms later, on the button's message queue. Until then
        // locationTrackerView is null, and every map call is skipped.
        leftButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                initLocationView();
            }
        }, 50L);

        musicController.attach(getActivity());
        musicController.addListener(new PlaybackManager.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(int state, String musicName, String musicAuthor, Bitmap icon) {
                if (!isAdded()) {
                    return;
                }

                // States 1 and 2 stop the rotation and state 3 starts it; any other state leaves
                // it as it is.
                if (state != 1 && state != 2) {
                    try {
                        // keep the music disc rotating while playing
                        if (state == 3 && mapMusicLayout.getTag() == null) {
                            // The running animator is kept in the layout's tag. A non-null tag
                            // means rotation is already running, so repeated state-3 updates do
                            // not stack animators. One turn lasts ten seconds and repeats without
                            // end.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(mapMusicLayout, StringDecoder.decode("", ""), new float[]{0.0F, 360.0F});
                            animator.setDuration(10000L);
                            animator.setRepeatCount(ValueAnimator.INFINITE);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.start();
                            mapMusicLayout.setTag(animator);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Stopping cancels the stored animator, clears the tag and snaps the
                        // property back to 0 with a zero-length animator.
                        if (mapMusicLayout.getTag() != null) {
                            ((ObjectAnimator) mapMusicLayout.getTag()).cancel();
                            mapMusicLayout.setTag(null);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(mapMusicLayout, StringDecoder.decode("", ""), new float[]{0.0F});
                            animator.setDuration(0L);
                            animator.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The playing app's icon card is shown only while an icon is supplied.
                if (icon != null) {
                    mapMusicAppCard.setVisibility(View.VISIBLE);
                    mapMusicAppIcon.setImageBitmap(icon);
                } else {
                    mapMusicAppCard.setVisibility(View.GONE);
                    mapMusicAppIcon.setImageBitmap(null);
                }

            }
        });
        if (autoPauseCloseView != null) {
            autoPauseCloseView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    autoPauseTipLayout.setVisibility(View.GONE);
                }
            });
        }

        // In a non-release build with the remote auto-pause flag on, this button switches the
        // service to simulated locations.
        if (RemoteConfig.isAutoPauseEnabled(getContext()) && !BuildChecker.isRelease()) {
            if (forceSpeedText != null) {
                forceSpeedText.setVisibility(View.VISIBLE);
                forceSpeedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (workOutService != null) {
                            workOutService.setSimulationLocation(true);
                        }

                    }
                });
            }
        }

        // The auto-pause tip starts hidden. In non-release builds, a debug setting can force it
        // visible.
        if (autoPauseTipLayout != null) {
            autoPauseTipLayout.setVisibility(View.GONE);
        }

        if (!BuildChecker.isRelease() && SettingsStore.getBoolean(getContext(), "debug_force_show_run_autopause_exited", false)) {
            autoPauseTipLayout.setVisibility(View.VISIBLE);
        }

        // Debug buttons announce a random string resource. (int)(Math.random() * 7) yields 0 to 6
        // because Math.random() stays below 1; for example, 0.99 * 7 = 6.93 becomes 6. This button
        // passes true as the third argument and the next one passes false.
        if (!BuildChecker.isRelease() && realVoiceText != null) {
            realVoiceText.setVisibility(View.VISIBLE);
            realVoiceText.setOnClickListener(new View.OnClickListener() {
                private final int[] ids = {2131821609, 2131821611, 2131820657, 2131820659, 2131820969, 2131821651,
                        2131821498};

                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    AlertSettings.setAnnounceEnabled(context, context.getString(ids[(int) (Math.random() * ids.length)]), true);
                }
            });
        }

        if (!BuildChecker.isRelease() && realVoiceNoClearText != null) {
            realVoiceNoClearText.setVisibility(View.VISIBLE);
            realVoiceNoClearText.setOnClickListener(new View.OnClickListener() {
                private final int[] ids = {2131821609, 2131821611, 2131820657, 2131820659, 2131820969, 2131821651,
                        2131821498};

                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    AlertSettings.setAnnounceEnabled(context, context.getString(ids[(int) (Math.random() * ids.length)]), false);
                }
            });
        }

        // Same as the two buttons above, but picking from three fixed texts instead of resources,
        // in a true and a false variant.
        if (!BuildChecker.isRelease() && ttsVoiceText != null) {
            ttsVoiceText.setVisibility(View.VISIBLE);
            ttsVoiceText.setOnClickListener(new View.OnClickListener() {
                private final String[] texts = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    AlertSettings.setAnnounceEnabled(context, texts[(int) (Math.random() * texts.length)], true);
                }
            });
        }

        if (!BuildChecker.isRelease() && ttsVoiceNoClearText != null) {
            ttsVoiceNoClearText.setVisibility(View.VISIBLE);
            ttsVoiceNoClearText.setOnClickListener(new View.OnClickListener() {
                private final String[] texts = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    AlertSettings.setAnnounceEnabled(context, texts[(int) (Math.random() * texts.length)], false);
                }
            });
        }

    }

    /**
     * Lays out the controls for the global run state. State 0 shows the start card, hides the
     * pause, lock, status and ad views, and anchors the music card to the start card. State 1
     * shows the in-run cards and the ad and anchors the music card to the pause card; any other
     * value leaves the cards unchanged. It then measures the app bar and shows either the map or
     * the no-GPS notice.
     */
    private void updateControlsLayout() {
        if (!isAdded()) {
            return;
        }

        updateWarmUpVisibility();
        int mode = AppConfig.workoutState;
        if (mode == 0) {
            pauseCard.setVisibility(View.GONE);
            mapStatusCard.setVisibility(View.GONE);
            mapMusicCard.setVisibility(View.VISIBLE);
            lockCard.setVisibility(View.GONE);
            startCard.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) headSpaceOne.getLayoutParams()).weight = 1.05F;
            ((LinearLayout.LayoutParams) headSpaceTwo.getLayoutParams()).weight = 0.95F;
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setImageResource(R.drawable.ic_workout_close_dark);
            adLayout.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mapMusicCard.getLayoutParams();
            layoutParams.topToTop = R.id.cv_start;
            layoutParams.bottomToBottom = R.id.cv_start;
            mapMusicCard.setLayoutParams(layoutParams);
        } else if (mode == 1) {
            pauseCard.setVisibility(View.VISIBLE);
            mapStatusCard.setVisibility(View.VISIBLE);
            mapMusicCard.setVisibility(View.VISIBLE);
            lockCard.setVisibility(View.VISIBLE);
            startCard.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) headSpaceOne.getLayoutParams()).weight = 1.05F;
            ((LinearLayout.LayoutParams) headSpaceTwo.getLayoutParams()).weight = 0.95F;
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageResource(R.drawable.ic_workout_data_open);
            rightButton.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mapMusicCard.getLayoutParams();
            layoutParams.topToTop = R.id.cv_pause;
            layoutParams.bottomToBottom = R.id.cv_pause;
            mapMusicCard.setLayoutParams(layoutParams);
        }

        // Measures on the first pre-draw pass in which the number header has a height. Page 0 uses
        // the fixed top-bar height. Other pages use 2.2 times the header plus the status bar,
        // cached in appBarHeight; for example, a 100 px header and a 60 px status bar give 280 px.
        titleLayout0.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (titleLayout0.getHeight() > 0) {
                    if (displayMode == 0) {
                        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.map_top_rl_height) + statusBarHeight;
                        appBarLayout.setLayoutParams(layoutParams);
                    } else {
                        int height = titleLayout0.getHeight();
                        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                        int newHeight = layoutParams.height = (int) (height * 2.2 + statusBarHeight);
                        appBarHeight = newHeight;
                        appBarLayout.setLayoutParams(layoutParams);
                    }

                    titleLayout0.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // Returning false cancels each draw pass this listener sees, including the pass in
                // which the height is applied.
                return false;
            }

        });
        // Without location permission the map is hidden and the no-GPS layout is shown; with it,
        // the reverse.
        if (AppConfig.locationGranted) {
            gpsNoLayout.setVisibility(View.GONE);
            if (locationTrackerView != null) {
                locationTrackerView.setVisibility(View.VISIBLE);
            }
        } else {
            gpsNoLayout.setVisibility(View.VISIBLE);
            if (locationTrackerView != null) {
                locationTrackerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The warm-up entry is shown only while no run is active and the show_free_run_warm_up setting
     * is true, which is its default.
     */
    private void updateWarmUpVisibility() {
        if (!isAdded()) {
            return;
        }

        if (AppConfig.workoutState == 0) {
            if (SettingsStore.getBoolean(getActivity(), "show_free_run_warm_up", true)) {
                warmUpLayout.setVisibility(View.VISIBLE);
            } else {
                warmUpLayout.setVisibility(View.GONE);
            }
        } else {
            warmUpLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Ends the current run. It turns off the service's simulation, wake lock and location and
     * clears the saved memento. It then ends the session, or stops the services directly when none
     * is bound, stops motion tracking, removes the countdown and sets AppConfig.workoutState to 0.
     * With showResult it opens the result screen and finishes the activity; otherwise it resets
     * the recorder and either returns to the main screen or, on restart, rebuilds the idle layout.
     */
    private void finishWorkout(boolean restart, boolean showResult, boolean fromExternal) {
        if (!isAdded()) {
            return;
        }

        // Cleared first, so a later onDestroyView also stops the service.
        keepServiceAlive = false;
        if (workOutService != null) {
            workOutService.setSimulationLocation(false);
            workOutService.enableWakeLock(false);
            workOutService.cleanLocation();
        }

        WorkoutMemento.getInstance().clearMemento(getActivity());
        if (workoutController != null) {
            workoutController.endWorkout();
        } else {
            stopServices();
        }

        MotionTracker.getInstance().stop(getActivity());
        Logger.AverageTracker.reportAverage(getActivity());
        Logger.log(getActivity(), "run_end", ShareText.formatCode(-1, 0));
        removeCountdownFragment();
        LogUtils.notice("end workout");
        AppConfig.workoutState = 0;
        AlertSettings.stopAllSounds(getActivity());
        if (showResult) {
            SettingsStore.putString(getActivity(), "continue_workout_from_source", "");
            NewAnalyticsHelper.sendEventWithSuffix(requireContext(), "run_end", fromSource, false);
            NewAnalyticsHelper.sendCoreEventWithShareStatus(requireContext(), "run_end");
            NewAnalyticsHelper.sendEventWithUserStatusDetail(requireContext(), "sports_source", "run_end", fromSource, false);
            NewAnalyticsHelper.sendShareStatusEvent(requireContext(), "core_behavior", "run_end");
            NewAnalyticsHelper.sendCoreEvent(requireContext(), "run_finish");
            NewAnalyticsHelper.sendCoreEvent(requireContext(), "exercise_finish");
            NewAnalyticsHelper.sendEvent(requireContext(), "run_finish_ga", "");
            NewAnalyticsHelper.sendEvent(requireContext(), "exercise_finish_ga", "");
            if (getActivity() != null) {
                ResultActivity.startResult(getActivity(), null, "", true, false);
                getActivity().finish();
            }
        } else {
            TrackRecorder.getInstance().reset();
            if (!restart) {
                MainActivity.launchMainWithAd(getActivity(), false, false, 5);
                if (getActivity() instanceof WorkoutActivity) {
                    ((WorkoutActivity) getActivity()).exitWorkout();
                }
            } else {
                // This branch runs only when showResult is false, so the delay below is always 0
                // ms and restartAfterFinish runs on the next pass of the message queue.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartAfterFinish();
                    }
                }, showResult ? 2000L : 0L);
            }

        }
    }

    /**
     * Fallback used when no session is bound. It consumes the location tracker, clears the
     * notification, stops the service, asks the widget to refresh and ends the run in the run
     * helper.
     */
    private void stopServices() {
        LocationTracker.consumeLocation();
        if (workOutService != null) {
            workOutService.cleanNotification();
        }

        Context context = getContext();
        if (context != null) {
            WorkOutService.stop(context);
            RunningWidgetProvider.requestRefresh(context, true);
            RunKeeperHelper.endRun(context);
        }

    }

    /**
     * Returns the screen to the idle layout after a restart. It drops the full page, resumes the
     * session when AppConfig.resumeMode is 1 and hides the cover. It then lays out the controls
     * for state 0 and shows the tab bar again.
     */
    private void restartAfterFinish() {
        removeReadyFragment();
        if (AppConfig.resumeMode == 1 && workoutController != null) {
            workoutController.resume(true);
        }

        if (coverFrame != null) {
            coverFrame.setVisibility(View.GONE);
        }

        updateControlsLayout();
        refreshDisplay();
        setFullscreenMode(true);
    }

    /**
     * Binds at most one connection at a time. Once connected, it takes the session from the
     * binder, registers as its listener, checks location and runs the deferred start logic in
     * handleLeftButtonTap; a failure there is reported while the fragment is added. On disconnect
     * all three fields are cleared so that requestService can bind again.
     */
    private void bindWorkoutService() {
        LogUtils.INSTANCE.appendToBuffer("workoutFragment:ensureService", false);
        if (workOutService == null && !serviceBinding) {
            serviceBinding = true;
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    LogUtils.INSTANCE.appendToBuffer(StringDecoder.decode("", ""), false);
                    serviceBinding = false;

                    try {
                        workOutService = (WorkOutService) ((ServiceBinder) binder).getService();
                        if (workOutService != null) {
                            workoutController = workOutService.getSession();
                            registerEngineListener();
                            workOutService.checkLocation();
                            handleLeftButtonTap();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isAdded()) {
                            ErrorReporter.getInstance().report(getActivity(), e);
                        }
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.INSTANCE.appendToBuffer(StringDecoder.decode("", ""), false);
                    serviceBinding = false;
                    serviceConnection = null;
                    workOutService = null;
                }
            };
            if (isAdded()) {
                getActivity().bindService(new Intent(getActivity(), WorkOutService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }

    }

    // swaps the tapped value with the big one in slot 0, fading both out and in
    private void animateTitleSwap(final LinearLayout layout, final TextView numberView, final TextView titleView, final int orderIndex) {
        if (layout != null) {
            if (titleLayout0 != null) {
                ObjectAnimator headerFadeOut = ObjectAnimator.ofFloat(titleLayout0, "alpha", new float[]{1.0F, 0.0F});
                headerFadeOut.setDuration(200L);
                headerFadeOut.start();
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layout, "alpha", new float[]{1.0F, 0.0F});
                fadeOut.setDuration(200L);
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After the 200 ms fade-out, the texts of the tapped slot and slot 0 are
                        // swapped and titleOrder is swapped to match, so later updates keep the
                        // choice. For example, tapping the third small slot (orderIndex 3) turns
                        // {0,1,2,3} into {3,1,2,0}: slot 0 shows calories and slot 3 shows time.
                        // Both layouts then fade back in over 200 ms.
                        if (layout != null && titleLayout0 != null && numberView != null && titleView != null && numberView1 != null && titleView1 != null) {
                            String headerNumber = numberView1.getText().toString().trim();
                            String headerTitle = titleView1.getText().toString().trim();
                            String number = numberView.getText().toString().trim();
                            String title = titleView.getText().toString().trim();
                            numberView1.setText(number);
                            titleView1.setText(title);
                            numberView.setText(headerNumber);
                            titleView.setText(headerTitle);
                            int first = titleOrder[0];
                            titleOrder[0] = titleOrder[orderIndex];
                            titleOrder[orderIndex] = first;
                            ObjectAnimator headerFadeIn = ObjectAnimator.ofFloat(titleLayout0, StringDecoder.decode("", ""), new float[]{0.0F, 1.0F});
                            headerFadeIn.setDuration(200L);
                            headerFadeIn.start();
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(layout, StringDecoder.decode("", ""), new float[]{0.0F, 1.0F});
                            fadeIn.setDuration(200L);
                            fadeIn.start();
                        }

                    }

                });
                fadeOut.start();
            }
        }
    }

    /**
     * Reports the page to return to. It is 2 while the full page exists (unless told to ignore
     * it), otherwise 1 when the app bar is visible and 0 when it is hidden or missing.
     */
    private int currentMapState(boolean ignoreReadyPage) {
        if (!ignoreReadyPage && readyFragment != null) {
            return 2;
        }
        if (appBarLayout == null) {
            return 0;
        }
        return appBarLayout.getVisibility() == View.VISIBLE ? 1 : 0;
    }

    /**
     * Maps slot indexes 0 to 3 to their title views. Any other index gives null, which
     * updateTitles logs and skips.
     */
    private TextView getTitleTextView(int index) {
        TextView view;
        switch (index) {
            case 0:
                view = titleView1;
                break;
            case 1:
                view = titleView2;
                break;
            case 2:
                view = titleView3;
                break;
            case 3:
                view = titleView4;
                break;
            default:
                view = null;
        }

        return view;
    }

    /**
     * Same mapping for the number views.
     */
    private TextView getNumberTextView(int index) {
        TextView view;

        switch (index) {
            case 0:
                view = numberView1;
                break;
            case 1:
                view = numberView2;
                break;
            case 2:
                view = numberView3;
                break;
            case 3:
                view = numberView4;
                break;
            default:
                view = null;
                break;

        }
        return view;
    }

    /**
     * Lays out the controls for the current permission state and has the service run its initial
     * location check again. The location helper calls this when it retries.
     */
    public void checkLocationSetup() {
        updateControlsLayout();
        if (workOutService != null) {
            workOutService.initCheckLocation();
        }
    }

    /**
     * Runs after the service connects, posted to the button's queue. A continuation above 1
     * resumes the session at once and, if the session was locked, re-enters the lock layer after
     * 400 ms. A continuation of 1 resumes through the countdown; otherwise play_now starts a fresh
     * run. Finally it checks the location switch without the dismiss callback.
     */
    private void handleLeftButtonTap() {
        if (leftButton == null) {
            return;
        }
        leftButton.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                if (continueWorkout > 0) {
                    setFullscreenMode(false);
                    if (continueWorkout > 1) {
                        startWorkoutSession(true);
                        if (workoutController != null && workoutController.isLocked()) {
                            if (leftButton != null) {
                                leftButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        switchViewByTag(104, true);
                                    }
                                }, 400L);
                            }
                        }
                    } else {
                        startWorkout(true, false);
                    }
                } else if (playNow) {
                    startWorkout(false, true);
                }

                getLocationSwitchHelper().checkLocationSwitch(false);
            }
        });
    }

    /**
     * Non-forced update, skipped while the pause layer is shown.
     */
    private void refreshDisplay() {
        updateDistanceTime(false);
    }

    /**
     * Writes zero placeholders while no run is active, and the session's live values only while
     * the screen is on. force bypasses only the pause-layer guard.
     */
    private void updateDistanceTime(boolean force) {
        if (!isAdded()) {
            return;
        }

        if (workoutState == 103 && !force) {
            return;
        }
        if (AppConfig.workoutState != 1) {
            updateTitles(getString(2131822039), "0.00", getString(2131822038), "0.0");
            return;
        }
        if (workoutController != null && screenOn) {
            updateMetrics(workoutController.getDuration(), workoutController.getDistance(), workoutController.getPace(), workoutController.getCalories());
        }
    }

    /**
     * Formats the raw session values. Distance arrives in metres and is divided by 1000, then
     * converted to miles for a non-zero unit; for example, 2500 m gives 2.5 km. Pace is capped for
     * the unit and truncated to an int before formatting. On the full page the strings go to that
     * page; otherwise they go to updateTitles.
     */
    private void updateMetrics(long duration, float distance, float pace, float calories) {
        if (isAdded()) {
            // The unformatted distance is reported to the interval tracker first.
            Logger.IntervalTracker.trackElapsed(getActivity(), distance);
        }

        String timeText = NumberFormatter.formatHoursMinutesSeconds(duration);
        float km = distance / 1000.0F;
        String distanceText = NumberFormatter.formatDistance(unitType != 0 ? UnitConverter.kmToMiles(km) : km);
        String paceText = FormatHelper.formatMinutes((int) NumberFormatter.getCappedPace(pace, unitType));
        String caloriesText = String.valueOf(calories);
        if (displayMode == 2 && readyFragment != null) {
            readyFragment.setNumbers(timeText, distanceText, paceText, caloriesText);
            return;
        }

        updateTitles(timeText, distanceText, paceText, caloriesText);
    }

    /**
     * Writes the four strings to the current page only when none of them is empty; otherwise the
     * call is logged and nothing changes. Page 0 fills its three pairs with time, distance and
     * pace. Page 1 fills each slot with the value type titleOrder assigns to it. Page 2 is not
     * written here.
     */
    private void updateTitles(String timeText, String distanceText, String paceText, String caloriesText) {
        StringBuilder builder = new StringBuilder("workoutFragment:uTC:" + timeText + ":" + distanceText + ":" + paceText + ":" + caloriesText);
        if (!TextUtils.isEmpty(timeText) && !TextUtils.isEmpty(distanceText) && !TextUtils.isEmpty(paceText) && !TextUtils.isEmpty(caloriesText)) {
            builder.append("").append(workoutState).append(" mMmT: ").append(minNumberText.getText());
            LogUtils.INSTANCE.appendToBuffer(builder.toString(), false);
            if (displayMode == 0) {
                minNumberText.setText(timeText);
                minTitleText.setText(titleLabel1);
                distanceNumberText.setText(distanceText);
                distanceTitleText.setText(titleLabel2);
                timeNumberText.setText(paceText);
                timeTitleText.setText(titleLabel3);
            } else if (displayMode == 1) {
                // For example, with titleOrder {2,1,0,3}, slot 0 shows pace with titleLabel3 and
                // slot 2 shows time with titleLabel1.
                for (int i = 0; i < titleOrder.length; i++) {
                    TextView numberView = getNumberTextView(i);
                    TextView titleView = getTitleTextView(i);
                    if (numberView != null && titleView != null) {
                        int valueType = titleOrder[i];
                        if (valueType == 0) {
                            numberView.setText(timeText);
                            titleView.setText(titleLabel1);
                        } else if (valueType == 1) {
                            numberView.setText(distanceText);
                            titleView.setText(titleLabel2);
                        } else if (valueType == 2) {
                            numberView.setText(paceText);
                            titleView.setText(titleLabel3);
                        } else if (valueType == 3) {
                            numberView.setText(caloriesText);
                            titleView.setText(titleLabel4);
                        }
                    } else {
                        LogUtils.INSTANCE.appendToBuffer("workoutFragment:uTC:null!!", false);
                    }
                }
            }
            return;
        }
        builder.append("----null");
        LogUtils.INSTANCE.appendToBuffer(builder.toString(), false);
    }

    /**
     * Applies a signal level at once. It cancels any delayed update, clears the pending flag and
     * updates the indicator. It picks the normal text and color for levels 2 and above, and the
     * warning text and color below 2.
     */
    private void updateSignal(int signal) {
        Log.e("updateSignalAfterTime", "updateSignal signal:" + signal);
        uiHandler.removeCallbacksAndMessages(null);
        signalPending = false;
        signalView.updateSignal(signal);
        if (signal >= 2) {
            signalText.setText(2131821122);
            signalText.setTextColor(ContextCompat.getColor(signalText.getContext(), R.color.gps_normal));
        } else {
            signalText.setText(2131821280);
            signalText.setTextColor(ContextCompat.getColor(signalText.getContext(), R.color.gps_red));
            if (!BuildChecker.isRelease()) {
                // Non-release builds toast when a weak level differs from the last applied one.
                // The first level after setup does not toast, because lastSignal is still null.
                if (lastSignal != null && lastSignal.intValue() != signal) {
                    Toast.makeText(signalText.getContext(), 2131821280, Toast.LENGTH_SHORT).show();
                }
            }
        }
        lastSignal = signal;

    }

    /**
     * Holds a weak reading back for one second and marks it as pending.
     */
    private void updateSignalAfterTime(final int signal) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + signal);
                updateSignal(signal);
            }
        }, 1000L);
        Log.e("updateSignalAfterTime", "updateSignalAfterTime signal:" + signal);
        signalPending = true;
    }

    /**
     * Does nothing before the map view is inflated.
     */
    public void centerMap() {
        if (locationTrackerView != null) {
            locationTrackerView.recenter(true);
        }

    }

    /**
     * Handler for the music button. It requires canPlay(..., false). With no pending title it
     * launches the preferred music player instead. Otherwise it shows at most one RunMusicDialog,
     * whose dismissal unregisters its receiver and frees the slot.
     */
    private void showGpsDialog() {
        if (!isAdded()) {
            return;
        }
        if (!musicController.canPlay(getActivity(), false)) {
            return;
        }
        if (!musicController.hasPendingTitle()) {
            MusicPlayerUtils.launchPreferredPlayer(getActivity(), true);
            return;
        }
        if (musicDialog != null) {
            return;
        }
        (musicDialog = RunMusicDialog.Companion.create(getActivity(), musicController)).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                musicDialog.unregisterMusicReceiver();
                musicDialog = null;
            }
        });
        musicDialog.show();
    }

    /**
     * Asks for confirmation before ending a run with no distance. The negative button ends the run
     * without a result and returns to the main screen; the positive button only closes the dialog.
     * The activity state is checked before building and again right before showing, and a failure
     * to show is logged.
     */
    private void showNoMoveExitDialog() {
        final Activity activity = getActivity();
        if (activity != null && isAdded() && !activity.isFinishing() && !activity.isDestroyed()) {
            if (exitDialog != null && exitDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(getActivity());
            builder.setTitle(getString(2131821420));
            builder.setMessage(getString(2131820755));
            builder.setNegativeButton(getString(2131820797), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                        exitDialog = null;
                    }

                    finishWorkout(false, false, false);
                }
            });
            builder.setPositiveButton(getString(2131821575), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                        exitDialog = null;
                    }

                }
            });

            try {
                if (!activity.isFinishing() && !activity.isDestroyed() && isAdded()) {
                    exitDialog = builder.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.notice("WorkoutFragment showNoMoveExitDialog error:" + e.getMessage());
            }
        }
    }

    /**
     * Switches to the map page from any other page; it does nothing when already there.
     */
    public void openMapType() {
        if (displayMode != 0) {
            Logger.log(getActivity(), "workout_page", "open_map_type");
            switchViewTo(displayMode, 0);
        }

    }

    /**
     * Opens the workout settings screen while an activity is present.
     */
    private void openWorkoutSetting() {
        if (getActivity() != null) {
            NewWorkoutSettingActivity.Companion.launch(getActivity(), false, true);
        }

    }

    /**
     * Makes this fragment the session's listener and pushes the current unit. A log line with the
     * fragment's hashCode is written on the IO executor. Called from onStart and on service
     * connection, it does nothing while no session is set.
     */
    private void registerEngineListener() {
        if (workoutController != null && isAdded()) {
            if (getActivity() != null) {
                TaskAsyncManager.executeOnIO(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.INSTANCE.appendToBuffer(StringDecoder.decode("", "") + hashCode(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            workoutController.setListener(this);
            workoutController.setUnitType(unitType);
        }
    }

    /**
     * Inflates the map layout into the stub once, restores it from savedState and resumes it. It
     * then links the map's projection callbacks to the overlay map: moves set its offset,
     * animations append points, follow changes toggle the locate button, and isReady reports
     * whether the overlay is showing.
     */
    private void initLocationView() {
        if (locationViewStub == null) {
            return;
        }
        locationViewStub.setLayoutResource(R.layout.common_gps_live_workout);
        locationTrackerView = (LocationTrackerView) locationViewStub.inflate();
        if (locationTrackerView == null) {
            return;
        }
        try {
            locationTrackerView.onCreate(savedState);
            locationTrackerView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        locationTrackerView.setOnProjectionViewListener(new LocationTrackerView.ProjectionListener() {
            @Override
            public void onMove(int minX, int maxY) {
                if (upMapView == null) {
                    return;
                }

                upMapView.setOffset(minX, maxY);
            }

            @Override
            public void onAnimateTo(Point point, float zoom) {
                if (upMapView == null) {
                    return;
                }

                upMapView.appendPoint(point, zoom, screenOn);
            }

            @Override
            public void setFollowing(boolean following) {
                if (locateCard != null) {
                    locateCard.setVisibility(following ? View.GONE : View.VISIBLE);
                }

            }

            @Override
            public boolean isReady() {
                if (upMapView == null) {
                    return false;
                }

                return upMapView.isShowing();
            }

            @Override
            public void onRedraw() {
                if (upMapView == null) {
                    return;
                }
                upMapView.invalidate();
            }
        });
    }

    /**
     * Session callback when a pause should be shown. While locked with the auto-pause flag on, it
     * shows the pause layout that also undoes the lock styling, and sets musicPending so that
     * onPauseChanged can relock. Otherwise it shows the plain pause layer. In both cases the full
     * page hides its controls and the auto-pause tip closes.
     */
    @Override
    public void onShowPauseRequested() {
        LogUtils.INSTANCE.appendToBuffer("OnUpdateViewListener onShowPause", false);
        if (readyFragment != null) {
            readyFragment.hideControls();
        }

        if (workoutState == 104 && RemoteConfig.isAutoPauseEnabled(getActivity())) {
            musicPending = true;
            showPausedLayout();
        } else {
            switchViewByTag(103, true);
        }

        if (autoPauseTipLayout != null) {
            autoPauseTipLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Levels 2 and above apply at once, while a weak level is held for a second first. For
     * example, level 1 arrives and is queued; if level 3 follows within that second, updateSignal
     * clears the queued update and level 1 is never shown. A second weak level that arrives while
     * one is pending is applied immediately.
     */
    @Override
    public void onSignalChanged(int signal) {
        if (signal >= 2) {
            updateSignal(signal);
        } else if (signalPending) {
            updateSignal(signal);
        } else {
            updateSignalAfterTime(signal);
        }
    }

    /**
     * Session callback with live values. Its parameters come as duration, pace, distance,
     * calories, so they are reordered for updateMetrics. When TestWorkoutActivity's flag is on, a
     * debug label shows "stop" for state 0, GPS movement for 1 and sensor movement for 2; other
     * states leave the label as it is.
     */
    @Override
    public void onStatsUpdated(long duration, float pace, float distance, float calories) {
        if (workoutController != null && TestWorkoutActivity.Companion.isFlagEnabled()) {
            if (debugMovingText != null) {
                debugMovingText.setVisibility(View.VISIBLE);
                int movingState = workoutController.getMovingState();
                if (movingState != 0) {
                    if (movingState != 1) {
                        if (movingState == 2) {
                            debugMovingText.setText("moving:sensor");
                            debugMovingText.setTextColor(-16733696);
                        }
                    } else {
                        debugMovingText.setText("moving:gps");
                        debugMovingText.setTextColor(-16733696);
                    }
                } else {
                    debugMovingText.setText("stop");
                    debugMovingText.setTextColor(-5636096);
                }
            }
        }

        // One of two fixed log texts, chosen by screenOn, is buffered on every update.
        String screenState = !screenOn ? "\u5c4f\u5e55\u5173\u95ed" : "\u5c4f\u5e55\u4eae\u8d77";
        LogUtils.INSTANCE.appendToBuffer(screenState, false);
        if (screenOn) {
            updateMetrics(duration, distance, pace, calories);
        }

    }

    /**
     * Forwards each location to the map on the UI thread. The activity and map are checked again
     * inside, because the runnable can run after the activity has started finishing.
     */
    @Override
    public void onLocationChanged(final LatLng location, final boolean accurate) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing() && locationTrackerView != null) {
                        locationTrackerView.addLocation(location, accurate, screenOn);
                    }

                }
            });
        }

    }

    /**
     * Returns true when the back key is consumed. An open lock guide is closed first. During a
     * run, the lock layer swallows back, the pause layer resumes, the full page returns to the map
     * state, page 0 goes to page 1 and page 1 asks to exit. Before a run, back during the
     * countdown skips the rest of it and starts the session at once.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lockFragment != null) {
                lockFragment.setCloseListener(null);
                removeLockFragment();
                if (coverFrame != null) {
                    coverFrame.setVisibility(View.GONE);
                }

                return true;
            }

            if (AppConfig.workoutState == 1) {
                if (workoutState == 104) {
                    return true;
                }

                if (workoutState == 103) {
                    if (workoutController != null) {
                        workoutController.resume(true);
                    }

                    return true;
                }

                if (displayMode == 2) {
                    switchViewTo(2, currentMapState(true));
                    return true;
                }

                if (displayMode == 0) {
                    switchViewTo(displayMode, 1);
                    return true;
                }

                if (displayMode == 1) {
                    showExitDialog();
                    return true;
                }
            } else if (countdownFragment != null) {
                // The listener is removed first, so the countdown cannot also start the session
                // when its count ends.
                countdownFragment.setListener(null);
                if (isAdded()) {
                    setStatusBarMode(getActivity(), 3);
                }

                removeCountdownFragment();
                if (coverFrame != null) {
                    coverFrame.setVisibility(View.GONE);
                }

                startWorkoutSession(false);
                return true;
            }
        }

        return false;
    }

    /**
     * Dispatches clicks from the views registered with this fragment; nothing happens once it is
     * detached.
     */
    @Override
    public void onClick(final View view) {
        if (!isAdded()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cv_lock:
                LogUtils.INSTANCE.appendToBuffer("WorkoutFragment lock", true);
                Logger.log(getActivity(), "workout_page", "lock");
                switchViewByTag(104, true);
                break;
            case R.id.cv_map_locate:
                Logger.log(getActivity(), "workout_page", "center_locate");
                centerMap();
                break;
            case R.id.cv_map_music:
                showGpsDialog();
                break;
            // The status card toggles: from pages 1 or 2 it opens the map page, and from the map
            // page it returns to page 1.
            case R.id.cv_map_staute: {
                int mode = displayMode;
                if (mode != 0) {
                    Logger.log(getActivity(), "workout_page", "open_map_type");
                    switchViewTo(displayMode, 0);
                    break;
                }
                if (mode != 1) {
                    switchViewTo(mode, 1);
                }
                break;
            }
            case R.id.cv_pause:
                Logger.log(getActivity(), "workout_page", "pause");
                LogUtils.INSTANCE.appendToBuffer("WorkoutFragment click pause:" + (workoutController != null), true);
                if (workoutController != null) {
                    workoutController.onShowPause();
                }
                break;
            case R.id.cv_start:
                Logger.log(getActivity(), "free_run_workout", "start");
                startWorkout(false, true);
                WorkoutEventTrackerManager.INSTANCE.recordWorkoutStart("run");
                break;
            case R.id.end_tv:
                Logger.log(getActivity(), "workout_page", "stop");
                showExitDialog();
                break;
            case R.id.iv_stop_lock:
                switchViewByTag(104, false);
                LogUtils.INSTANCE.appendToBuffer("WorkoutFragment stop lock", true);
                break;
            // During a run the left button opens the full page; before a run it leaves the workout
            // screen.
            case R.id.left_iv:
                if (AppConfig.workoutState == 1) {
                    if (displayMode != 2) {
                        Logger.log(getActivity(), "workout_page", "open_full_type");
                        switchViewTo(displayMode, 2);
                    }
                    break;
                }
                if (getActivity() instanceof WorkoutActivity) {
                    ((WorkoutActivity) getActivity()).exitWorkout();
                }
                break;
            // Closing the lock tips is stored in settings, so enterLockMode does not show them
            // again.
            case R.id.lock_tips_close_iv:
                SettingsStore.putBoolean(getActivity(), "show_lock_page_bottom_tips", false);
                lockTipsLayout.setVisibility(View.GONE);
                stopLockView.setTipsView(null);
                break;
            case R.id.map_top_rl:
                switchViewTo(displayMode, 1);
                break;
            case R.id.map_up_view:
                openMapType();
                break;
            case R.id.resume_tv:
                Logger.log(getActivity(), "workout_page", "resume");
                LogUtils.INSTANCE.appendToBuffer("WorkoutFragment resume", true);
                if (workoutController != null) {
                    workoutController.resume(true);
                }
                break;
            // Acts only while the button is visible.
            case R.id.right_iv:
                if (rightButton.getVisibility() == View.VISIBLE) {
                    Logger.log(getActivity(), "workout_page", "go_setting");
                    openWorkoutSetting();
                }
                break;
            case R.id.title_bottom_ll:
                if (displayMode != 1) {
                    switchViewTo(displayMode, 1);
                }
                break;
            // On the map page, the first two small slots return to page 1 instead of swapping.
            // title_ll_3 always swaps.
            case R.id.title_ll_1: {
                int mode = displayMode;
                if (mode == 0) {
                    if (mode != 1) {
                        switchViewTo(mode, 1);
                    }
                    break;
                }
                animateTitleSwap(titleLayout1, numberView2, titleView2, 1);
                break;
            }
            case R.id.title_ll_2: {
                int mode = displayMode;
                if (mode == 0) {
                    if (mode != 1) {
                        switchViewTo(mode, 1);
                    }
                    break;
                }
                animateTitleSwap(titleLayout2, numberView3, titleView3, 2);
                break;
            }
            case R.id.title_ll_3:
                animateTitleSwap(titleLayout3, numberView4, titleView4, 3);
                break;
            // Builds the warm-up plan on a plain thread because it loads presets. It then posts to
            // the view's UI thread to open the warm-up screen if the fragment is still added;
            // failures are printed.
            case R.id.warm_up_cardview:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PlanDay planDay = PlanDay.create(21, 0, 0);
                            planDay.setWarmUpList(PlanUtils.prependHeader(PlanUtils.loadPresets(getActivity())));
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    WarmupActivity.start(getActivity(), true, planDay, fromSource, false);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                break;
            default:
                break;
        }

    }

    /**
     * Passes the low-memory signal on to the map view.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        try {
            if (locationTrackerView != null) {
                locationTrackerView.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the auto-pause tip only when show is true and the remote auto-pause flag is on.
     */
    @Override
    public void onShareClicked(boolean show) {
        if (RemoteConfig.isAutoPauseEnabled(getContext()) && show) {
            if (autoPauseTipLayout != null) {
                autoPauseTipLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    // mode 2 switches to dark system bars, mode 3 to light ones
    public void setStatusBarMode(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        // Any mode is recorded, even one that changes nothing. For modes 2 and 3 the host must be
        // a BaseActivity.
        currentViewType = mode;
        if (mode == 2) {
            ((BaseActivity) activity).setSystemBarStyles(false, true);
        } else if (mode == 3) {
            ((BaseActivity) activity).setSystemBarStyles(true, true);
        }
    }

    /**
     * Prompts the user to turn location on when permission is granted but the provider is off. It
     * watches a secure system setting, so a change clears the prompting flag and checks again, and
     * it runs at most one check per minute. Results go back through LocationSwitchListener:
     * onDismiss2 when location is confirmed on or a notify dialog closes, and onRetry one second
     * after a result says it is still off.
     */
    public static class LocationSwitchHelper {
        /**
         * Start of the current one-minute window; the initial 0 lets the first check run.
         */
        private long lastCheckTime = 0L;
        private Handler helperHandler = new Handler();
        /**
         * True while a settings request is outstanding. In that state checkLocationSwitch shows
         * its own dialog instead of sending a second request.
         */
        private boolean prompting = false;
        /**
         * Any change to the watched setting triggers a check without notify. The change is ignored
         * after release.
         */
        private final ContentObserver settingsObserver = new ContentObserver((Handler) null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (hostActivity == null) {
                    return;
                }
                prompting = false;
                checkLocationSwitch(false);
            }
        };
        private FragmentActivity hostActivity;
        private LocationSwitchListener switchListener;

        /**
         * Registers the observer through the application context's resolver, so it stays
         * registered until release.
         */
        public LocationSwitchHelper(FragmentActivity activity, LocationSwitchListener listener) {
            this.hostActivity = activity;
            this.switchListener = listener;
            if (activity != null) {
                activity.getApplicationContext().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(StringDecoder.decode("", "")), false, this.settingsObserver);
            }

        }

        /**
         * A result that says location is on reports onDismiss2 at once; otherwise onRetry follows
         * one second later. Either way the prompting flag is cleared.
         */
        private void handleLocationResult(boolean enabled) {
            prompting = false;
            if (enabled) {
                if (switchListener != null) {
                    switchListener.onDismiss2();
                }
            } else if (helperHandler != null) {
                helperHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (switchListener != null) {
                            switchListener.onRetry();
                        }

                    }
                }, 1000L);
            }

        }

        /**
         * With notify true, both pressing a button and cancelling the dialog report onDismiss2;
         * with false the dialog only informs.
         */
        private void showLocationDialog(final boolean notify) {
            Activity activity = hostActivity;
            if (activity != null && !activity.isDestroyed()) {
                NumberFormatter.buildLocationDialog(hostActivity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (notify && switchListener != null) {
                            switchListener.onDismiss2();
                        }

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (notify && switchListener != null) {
                            switchListener.onDismiss2();
                        }

                    }
                });
            }

        }

        /**
         * After release, hostActivity is null, so the observer and checkLocationSwitch return
         * early.
         */
        public void release() {
            helperHandler.removeCallbacksAndMessages(null);
            switchListener = null;
            Context context = hostActivity;
            if (context != null && settingsObserver != null) {
                context.getContentResolver().unregisterContentObserver(this.settingsObserver);
            }

            hostActivity = null;
        }

        /**
         * A null context or a missing LocationManager counts as disabled.
         */
        public boolean isLocationEnabled(Context context) {
            if (context == null) {
                return false;
            }
            LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(StringDecoder.decode("", ""));
            return locationManager != null && locationManager.isProviderEnabled(StringDecoder.decode("", ""));
        }

        public void setRequesting(boolean requesting) {
            this.prompting = requesting;
        }

        /**
         * 12289 reports that location is still off and schedules onRetry after one second. 12290
         * reports that it is on and calls onDismiss2. Other codes return false for the caller to
         * handle.
         */
        public boolean handleLocationActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 12289) {
                this.handleLocationResult(false);
                return true;
            }
            if (requestCode == 12290) {
                this.handleLocationResult(true);
                return true;
            }
            return false;
        }

        // asks to enable location at most once a minute; returns true if a prompt was shown
        public boolean checkLocationSwitch(final boolean notify) {
            if (hostActivity == null) {
                return false;
            }
            // The window is measured from the last call that passed this check, whether or not it
            // prompted. For example, a check at t = 0 s blocks calls until t = 60 s, so a call at
            // t = 30 s returns false without reading the setting.
            if (System.currentTimeMillis() - lastCheckTime <= 60000L) {
                return false;
            }
            lastCheckTime = System.currentTimeMillis();

            try {
                // Prompts only when permission is granted but the provider reports disabled.
                // Exceptions are printed and count as no prompt.
                if (AppConfig.locationGranted && !isLocationEnabled(hostActivity)) {
                    if (!prompting) {
                        NumberFormatter.checkLocationSettings(hostActivity, notify, new NumberFormatter.FailureCallback() {
                            @Override
                            public void onFailure() {
                                showLocationDialog(notify);
                                prompting = false;
                            }
                        });
                        prompting = true;
                    } else {
                        showLocationDialog(notify);
                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Implemented by the fragment in getLocationSwitchHelper.
         */
        public interface LocationSwitchListener {
            void onDismiss2();

            void onRetry();
        }
    }
}
