/*
 * Runs a plan workout screen. A WorkOutPresenter, created in prepare, drives it through the
 * RouteView callbacks, and the inner PlanState swaps a countdown fragment and then a workout
 * content fragment into fl_container, while lock, pause or guide fragments can be laid over it in
 * fl_cover. setupContent builds one shared Controller that each overlay fragment receives, so
 * their actions come back either as presenter calls or as activity actions (lock cover, start
 * dialog, guide popup). currentTag records which layer is in front; it decides how the back key
 * and dialog results are routed, and it is restored from PlanState's tag whenever a cover is
 * removed. Lifecycle hooks forward start, stop, pause and resume to the presenter and the ad
 * manager.
 */
package running.tracker.gps.map.plan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads2.AdDisplayManager;
import config.AppConfig;
import app.dialog.PromptDialog;
import app.history.LevelConfig;
import app.history.LevelState;
import app.home.CountDownCoverFragment;
import app.home.LockGuideFragment;
import app.map.RouteView;
import presenter.WorkOutPresenter;
import app.share.ShareText;
import app.util2.StringDecoder;
import app.util.AlertSettings;
import app.util.DebugLog;
import app.util.FragmentHelper;
import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.workout.ui.BaseOverlayFragment;
import app.workout.ui.LockFragment;
import app.workout.ui.PauseFragment;
import app.workout.ui.WorkoutContentV2Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import plan.PlanDay;
import plan.PlanItem;

import running.tracker.gps.map.R;

public class PlanWorkoutActivity extends PlanBasePresenterActivity<WorkOutPresenter> implements RouteView {
    /**
     * Created lazily by PlanState.handleEvent, and nulled again by the countdown commit callback
     * or in onDestroy, so every use is guarded by a null check.
     */
    WorkoutContentV2Fragment planFragment;
    CountDownCoverFragment countdownFragment;
    /**
     * Despite its name, this field holds the LockFragment shown by toggleCover; it is created once
     * and reused.
     */
    LockFragment pauseFragment;
    /**
     * Holds the PauseFragment shown by setFollowing; it is created once and reused.
     */
    PauseFragment finishFragment;
    /**
     * Set by showPopup and cleared by resetCover, so a non-null value means the guide cover is
     * currently in use.
     */
    LockGuideFragment popup;
    /**
     * Bound to the thread that creates the activity; it runs the delayed plan-action retries.
     */
    private Handler handler = new Handler();

    private FrameLayout coverLayout;
    private View lockBgView;
    private RelativeLayout constrainLayout;
    private LinearLayout adLayout;

    private PlanState planState;
    /**
     * Tag of the layer currently in front, whether a cover, the dialog or the PlanState content;
     * onKeyDown and restartPlan branch on it.
     */
    private String currentTag = "";
    private boolean pendingClose = false;
    /**
     * Filled in setupContent with a dimension looked up by decoded resource name, and stays 0 when
     * the lookup finds nothing.
     */
    private int statusBarHeight4 = 0;
    private String plan_id_organize = "";
    /**
     * True when the launching intent carries the serializable extra checked in setupContent; in
     * that case all launch analytics are skipped.
     */
    private boolean workout_has_finished = false;
    /**
     * Latest record passed to showConfirmation; until one arrives, the controller's getStatus
     * reports 0.
     */
    private LevelState currentRecord;
    /**
     * The single callback object handed to every overlay and content fragment; it is built in
     * setupContent before any of those fragments is created.
     */
    private BaseOverlayFragment.Controller controller;
    /**
     * Background view passed in through bindViews, whose centre positions the guide highlight when
     * the ad visibility changes.
     */
    private View anchorView;

    @Override
    public void setupContent() {
        // Nothing is set up without a live presenter, so every field assigned below stays at its
        // default in that case.
        if (presenter == null || presenter.isFinished()) {
            return;
        }

        // The final true registers the callbacks recursively, so attach and detach of child
        // fragments are reported too.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentAttached(fm, f, context);
                if (f == planFragment) {
                    showAdLayout();
                } else if (f == pauseFragment) {
                    setAdLayoutHeight(adLayout.getHeight());
                    adLayout.setVisibility(View.INVISIBLE);
                }
                DebugLog.logSilent(StringDecoder.decode("", "") + f);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                super.onFragmentDetached(fm, f);
                // Detaching the lock cover shows the ad again, and showAdLayout resets the pinned
                // height to WRAP_CONTENT.
                if (f == pauseFragment) {
                    showAdLayout();
                }
                DebugLog.logSilent(StringDecoder.decode("", "") + f);
            }
        }, true);

        int resourceId = getResources().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        // getIdentifier returns 0 when no resource matches, so the height is read only for a real
        // id.
        if (resourceId > 0) {
            statusBarHeight4 = getResources().getDimensionPixelSize(resourceId);
        }
        coverLayout.setVisibility(View.GONE);
        // canOpen fails only when there is no presenter, and showError then finishes the activity.
        if (!canOpen()) {
            showError();
            return;
        }

        controller = new BaseOverlayFragment.Controller() {
            @Override
            public void setVisible(boolean isVisible) {
                if (presenter != null) {
                    presenter.setRecording(isVisible);
                }
            }

            @Override
            public void setPaused(boolean isPaused) {
                setPresenterPaused(isPaused);
            }

            @Override
            public boolean isReady() {
                // Reports ready only while the global AppConfig.state equals 1.
                return AppConfig.state == 1;
            }

            @Override
            public int getStatus() {
                // Counts recorded locations only after showConfirmation has stored a record; for
                // example, a record plus 42 locations gives 42, and no record gives 0.
                if (currentRecord != null && presenter != null && presenter.getLocations() != null) {
                    return presenter.getLocations().size();
                }
                return 0;
            }

            @Override
            public List<LatLng> getPath() {
                if (presenter == null) {
                    // Returns an empty list instead of null, so fragments can iterate the path
                    // without a check.
                    return new ArrayList<LatLng>();
                }
                return presenter.getRoutePoints();
            }

            @Override
            public boolean isEnabled() {
                if (presenter != null && presenter.getPlan() != null) {
                    return LevelConfig.isIntermediate(presenter.getPlan().getType());
                }
                return false;
            }

            @Override
            public void setMode(int mode) {
                if (presenter != null) {
                    presenter.setSignalLevel(mode);
                }
            }

            @Override
            public void updateState(boolean isPaused, boolean isVisible) {
                // Passes isPaused as restartPlan's first argument, so a paused request goes
                // straight to PlanState.pausePlan.
                restartPlan(isPaused, isVisible, false);
            }

            @Override
            public void setLockState(boolean isUnlocked, boolean isPaused) {
                toggleCover(isUnlocked, isPaused);
            }

            @Override
            public void reset() {
                showStartDialog();
            }

            @Override
            public void bindViews(View bgView, View highlightView) {
                anchorView = bgView;
                showPopup(bgView, highlightView);
            }
        };

        // PlanState must exist before the presenter starts, because presenter callbacks such as
        // clearRoute and showConfirmation go through it.
        planState = new PlanState();

        presenter.onResumed();
        presenter.startWorkout(true, false);

        // A non-negative action id from the launching intent is handled one second later with
        // isDelayCheck true, so if the workout fragment is still missing then, handleAction does
        // not retry again.
        int planId = getIntent().getIntExtra(StringDecoder.decode("", ""), -1);

        if (planId >= 0) {
            final int finalPlanId = planId;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleAction(finalPlanId, true);
                }
            }, 1000L);
        }
        plan_id_organize = getIntent().getStringExtra(StringDecoder.decode("", ""));

        boolean goBack = getIntent().getBooleanExtra(StringDecoder.decode("", ""), true);
        workout_has_finished = getIntent().getSerializableExtra(StringDecoder.decode("", "")) != null;

        if (!workout_has_finished) {
            NewAnalyticsHelper.sendEventWithSuffix(this, StringDecoder.decode("", ""), plan_id_organize, false);
            PlanDay detail = (PlanDay) getIntent().getSerializableExtra(StringDecoder.decode("", ""));

            if (detail != null) {
                String eventObj = ShareText.labelFor(detail.getType());

                // labelFor can give an empty label, and in that case the three type-specific
                // events are not sent.
                if (!eventObj.isEmpty()) {
                    NewAnalyticsHelper.sendEventWithSuffix(this, StringDecoder.decode("", ""), eventObj, false);
                    NewAnalyticsHelper.sendEventWithUserStatusDetail(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), eventObj, false);
                    NewAnalyticsHelper.sendPlanPageEvent(this, StringDecoder.decode("", "") + eventObj, goBack);
                }
            }

            NewAnalyticsHelper.sendCoreEventWithShareStatus(this, StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendEventWithUserStatusDetail(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), plan_id_organize, false);
            NewAnalyticsHelper.sendShareStatusEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), "");
            NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), "");
            // The plan id and the goBack flag, which defaults to true, are persisted only when the
            // intent carried a non-empty id.
            if (plan_id_organize != null && plan_id_organize.length() != 0) {
                SettingsStore.putString(getActivity(), StringDecoder.decode("", ""), plan_id_organize);
                SettingsStore.putBoolean(getActivity(), StringDecoder.decode("", ""), goBack);
            }
        }
    }

    @Override
    public void setSelectedIndex(int index) {
        // Each index is recorded first; it is forwarded to the workout fragment only while
        // PlanState's tag matches the decoded content tag.
        Logger.AverageTracker.add(index);

        if (planState != null && TextUtils.equals(planState.getCurrentTag(), StringDecoder.decode("", ""))) {
            if (planFragment != null) {
                planFragment.onSignalLevelChanged(index);
            }
        }
    }

    private boolean canOpen() {
        if (presenter == null) {
            return false;
        }
        // Resets the close flag on every successful open.
        pendingClose = false;
        return true;
    }

    private void updateAnchor(final Boolean isAdVisible) {
        // A null Boolean from the ad observer counts as not visible.
        if (isAdVisible != null && isAdVisible) {
            if (anchorView != null && popup != null) {
                DebugLog.logSilent(StringDecoder.decode("", ""));
                // Uses the anchor's centre, for example y=100 and height=40 give offsetY 120. Note
                // that positionHighlight receives Y before X.
                float offsetY = anchorView.getY() + anchorView.getHeight() * 1.0f / 2;
                float offsetX = anchorView.getX() + anchorView.getWidth() * 1.0f / 2;

                popup.positionHighlight(offsetY, offsetX);
            }
        }
    }

    private void postAnchorUpdate(final Boolean isAdVisible) {
        // Posts through a new Handler on the calling thread's looper, so the reposition runs after
        // the observer callback returns instead of inside it.
        new Handler().post(() -> updateAnchor(isAdVisible));
    }

    private void checkPermissionAndLoad() {
        // Runs on every onResume; when the remote flag is off, no observer is added and no ad is
        // loaded.
        if (!RemoteConfig.isFlagLEnabled(this)) {
            return;
        }

        AdDisplayManager adManager = AdDisplayManager.getInstance();
        adManager.observeVisibility(this, (v) -> postAnchorUpdate(v));
        adManager.loadAd(this, null);
    }

    private void showStartDialog() {
        NewAnalyticsHelper.sendCoreEventWithShareStatus(this, StringDecoder.decode("", ""));
        NewAnalyticsHelper.sendShareStatusEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        boolean shouldLog = getIntent().getBooleanExtra(StringDecoder.decode("", ""), true);
        boolean isVip = false;

        // currentTag switches to the dialog tag before the dialog opens, so restartPlan and the
        // back key see the dialog as the front layer.
        currentTag = StringDecoder.decode("", "");
        if (getPresenter() != null && getPresenter().getPlan() != null) {
            // Without a presenter plan, isVip stays false.
            isVip = LevelConfig.isAdvanced(getPresenter().getPlan().getType());
        }

        PromptDialog.Companion.create(this, false, false, isVip, shouldLog, new PromptDialog.Listener() {
            @Override
            public void onPrimary() {
            }

            // Logs the plan type, week and day, then calls restartPlan(true, true, false), which
            // reaches pausePlan(true, false) and so saveResultAndExit(true, false).
            @Override
            public void onSecondary() {
                if (getPresenter() != null && getPresenter().getPlan() != null) {
                    Logger.log(getActivity(), StringDecoder.decode("", ""), ShareText.buildMessage(getPresenter().getPlan().getType(), getPresenter().getPlan().getWeek(), getPresenter().getPlan().getDay()));
                }
                restartPlan(true, true, false);
            }

            @Override
            public void dismiss() {
                // Dismissing or resuming from the dialog unpauses the workout through
                // stopWorkout(false).
                setPresenterPaused(false);
            }

            @Override
            public void onResume() {
                setPresenterPaused(false);
            }
        }).show();
    }

    private void showAdLayout() {
        // Skipped while the activity is finishing, so no ad is attached to a closing window.
        if (isFinishing()) return;

        setAdLayoutHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        AdDisplayManager.getInstance().showAd(this, adLayout);
    }

    private void handleAction(int actionType, boolean isDelayCheck) {
        // Negative ids, including the -1 default, are ignored.
        if (actionType < 0) {
            return;
        }
        if (planFragment == null) {
            // The workout fragment may not exist yet; retry once a second later.
            if (!isDelayCheck) {
                // Only a first, non-delayed call schedules a retry, so each action is attempted at
                // most twice.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAction(actionType, true);
                    }
                }, 1000L);
            }
            return;
        }
        // Id 2 hands leaving to the workout fragment, id 3 saves and exits back home, and any
        // other id does nothing.
        if (actionType == 2) {
            planFragment.onLeavePage();
        } else if (actionType == 3) {
            restartPlan(true, true, true);
        }
    }

    private void restartPlan(boolean is_close_to_finish, boolean should_save_course, boolean should_back_home) {
        // A forced close or the matching front tag saves through PlanState; any other call only
        // reopens the start dialog.
        if ((is_close_to_finish || TextUtils.equals(currentTag, StringDecoder.decode("", "")))) {
            if (planState != null) {
                planState.pausePlan(should_save_course, should_back_home);
            }
            return;
        }
        showStartDialog();
    }

    private void resetCover() {
        // Restores the front layer to PlanState's content tag.
        currentTag = planState.getCurrentTag();

        if (popup != null) {
            // The close listener is detached first, so a back-key removal does not also run the
            // restore logic in showPopup's listener.
            popup.setCloseListener(null);
            popup = null;
        }
        FragmentHelper.removeFragment(getSupportFragmentManager(), R.id.fl_cover);
        coverLayout.setVisibility(View.GONE);
    }

    private void showPopup(View bgView, View highlightView) {
        // The previous front tag is captured before it is overwritten, so closing the guide knows
        // which layer to return to.
        final String lastTag = currentTag;
        currentTag = StringDecoder.decode("", "");

        // The listener, and with it the captured lastTag, is set only when a new popup is made;
        // resetCover clears popup, so the next call builds a fresh one.
        if (popup == null) {
            popup = LockGuideFragment.newInstance(bgView, highlightView);
            popup.setCloseListener(new LockGuideFragment.CloseListener() {
                @Override
                public void close() {
                    resetCover();

                    // After resetCover, the guide either returns to the lock cover or re-pauses
                    // the workout, depending on which layer was in front when it opened.
                    if (Objects.equals(lastTag, StringDecoder.decode("", ""))) {
                        toggleCover(true, false);
                    } else if (Objects.equals(lastTag, StringDecoder.decode("", ""))) {
                        setPresenterPaused(true);
                    }
                }
            });
        }

        FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.fl_cover, popup, StringDecoder.decode("", ""));
        coverLayout.setVisibility(View.VISIBLE);
    }

    private void setAdLayoutHeight(int height) {
        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
        if (params != null) {
            // Non-positive heights become WRAP_CONTENT; for example, getHeight() gives 0 before
            // layout, so the strip is not pinned to zero.
            params.height = height <= 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : height;
            DebugLog.logSilent(StringDecoder.decode("", "") + params.height);
        }
    }

    private void setPresenterPaused(boolean isPaused) {
        if (presenter != null) {
            // The paused flag is passed straight to stopWorkout, so false resumes recording.
            presenter.stopWorkout(isPaused);
        }
    }

    private void toggleCover(boolean isUnlocked, boolean isPaused) {
        // lockBgView follows the same flag: visible while the lock cover is up, and invisible but
        // still laid out when it is down.
        int visibility = isUnlocked ? View.VISIBLE : View.INVISIBLE;

        if (isUnlocked) {
            if (pauseFragment == null) {
                // The lock fragment is built once and reused, but its arguments are replaced on
                // each call so that it reads the latest paused flag.
                pauseFragment = new LockFragment();
                pauseFragment.setController(controller);
            }
            Bundle args = new Bundle();
            args.putBoolean(StringDecoder.decode("", ""), isPaused);
            pauseFragment.setArguments(args);

            FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.fl_cover, pauseFragment, StringDecoder.decode("", ""));
            coverLayout.setVisibility(View.VISIBLE);

            currentTag = StringDecoder.decode("", "");
        } else {
            // Unlocking restores PlanState's tag and tells the workout fragment it is no longer
            // locked, before the cover is removed.
            currentTag = planState.getCurrentTag();

            if (planFragment != null) {
                planFragment.setLockedMode(isUnlocked, true);
            }
            FragmentHelper.removeFragment(getSupportFragmentManager(), R.id.fl_cover);
            coverLayout.setVisibility(View.GONE);
        }
        lockBgView.setVisibility(visibility);
        if (presenter != null) {
            // Auto-pause is turned on exactly while the lock cover is shown.
            presenter.setAutoPause(isUnlocked);
        }
    }

    @Override
    public Intent getIntent2() {
        return getIntent();
    }

    @Override
    public int getLayoutId3() {
        return R.layout.activity_plan_workout;
    }

    @Override
    public void prepare() {
        presenter = new WorkOutPresenter(this, getIntent());
    }

    @Override
    public void initData() {
        // setupContent and the cover methods use these views without null checks, so they rely on
        // this binding having already run.
        coverLayout = (FrameLayout) findViewById(R.id.fl_cover);
        lockBgView = findViewById(R.id.v_lock_bg);
        constrainLayout = (RelativeLayout) findViewById(R.id.constrain_layout);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout_plan_work);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // A suspended workout fragment is left alone.
        if (planFragment != null && !planFragment.isSuspended()) {
            planFragment.setLockedMode(isLoading, true);
        }
    }

    @Override
    public void showRoute(List<LatLng> polylineList) {
        if (planFragment != null) {
            planFragment.setRoutePoints(polylineList);
        }
    }

    @Override
    public void clearRoute() {
        // The presenter's clearRoute callback is what starts the countdown cover, and PlanState
        // shows it at most once.
        if (planState != null) {
            planState.showCountdown();
        }
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Recording is paused and ads are released before super.onDestroy; the fragment references
        // are dropped afterwards so later callbacks find null.
        if (presenter != null) {
            presenter.pauseRecording();
        }
        AdDisplayManager.getInstance().destroy(this);
        super.onDestroy();
        countdownFragment = null;
        planFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is offered to each layer in front-to-back order: lock cover, pause cover, guide
        // popup, workout content, then countdown. If none handles it, the start dialog opens, so
        // the back key is consumed on every path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals(currentTag, StringDecoder.decode("", ""))) {
                if (pauseFragment != null) {
                    if (pauseFragment.onKeyDown(keyCode, keyEvent)) {
                        return true;
                    }
                }
            }
            if (TextUtils.equals(currentTag, StringDecoder.decode("", ""))) {
                if (finishFragment != null && finishFragment.onKeyDown(keyCode, keyEvent)) {
                    return true;
                }
            }
            if (TextUtils.equals(currentTag, StringDecoder.decode("", ""))) {
                if (popup != null) {
                    // Back closes the guide through resetCover only, without running its close
                    // listener, so the previous cover is not restored.
                    resetCover();
                    return true;
                }
            }
            if (planState != null && TextUtils.equals(planState.getCurrentTag(), StringDecoder.decode("", ""))) {
                if (planFragment != null && planFragment.onKeyDown(keyCode, keyEvent)) {
                    return true;
                }
            }

            if (planState != null && presenter != null && TextUtils.equals(planState.getCurrentTag(), StringDecoder.decode("", ""))) {
                if (countdownFragment != null) {
                    // The countdown listener is detached before the workout starts directly, so
                    // the countdown's own zero callback cannot start it a second time.
                    countdownFragment.clearListener();
                    presenter.startWorkout(false, false);
                    return true;
                }
            }

            showStartDialog();

            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Actions from a new intent get a delayed retry if the workout fragment is not ready yet.
        handleAction(intent.getIntExtra(StringDecoder.decode("", ""), -1), false);
        // The extra is overwritten with -1, so a later read of this same intent sees no action.
        intent.putExtra(StringDecoder.decode("", ""), -1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdDisplayManager.getInstance().pauseAd();
        if (presenter != null) {
            presenter.onStopped();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are re-checked on every resume because the remote flag may have changed while the
        // screen was paused.
        checkPermissionAndLoad();
        AdDisplayManager.getInstance().resumeAd();
        if (presenter != null) {
            presenter.refreshLocation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            // The tracker is attached in onStart and detached in onStop, so it is bound only while
            // the activity is visible.
            presenter.attachTracker();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.detachTracker();
        }
    }

    public WorkOutPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setFollowing(boolean isDurationReached) {
        if (isDurationReached) {
            // When no layer is recorded, it is seeded from PlanState before the comparison.
            if (TextUtils.isEmpty(currentTag)) {
                currentTag = planState.getCurrentTag();
            }
            if (TextUtils.equals(currentTag, StringDecoder.decode("", ""))) {
                if (planFragment != null) {
                    planFragment.updateAutoResume(true);
                }
            }


            // Reached the duration: the pause fragment is reused or created with the shared
            // controller, shown over the content, and becomes the front tag.
            if (finishFragment == null) {
                finishFragment = new PauseFragment();
                finishFragment.setController(controller);
            }
            FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.fl_cover, finishFragment, StringDecoder.decode("", ""));
            coverLayout.setVisibility(View.VISIBLE);
            currentTag = StringDecoder.decode("", "");
        } else {
            // On the reverse path, a missing PlanState means setupContent never finished, so
            // nothing is removed.
            if (planState == null) return;
            currentTag = planState.getCurrentTag();

            if (TextUtils.equals(currentTag, StringDecoder.decode("", ""))) {
                if (planFragment != null) {
                    planFragment.setRecordingState(false);
                }
            }
            FragmentHelper.removeFragment(getSupportFragmentManager(), R.id.fl_cover);
            coverLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConfirmation(LevelState record, PlanItem item, PlanItem nextItem) {
        if (record != null && planState != null) {
            currentRecord = record;
            // PlanState.status starts at -1, so the first record usually goes to handleEvent. For
            // example, stars 2 against status -1 rebuilds the content; a later record with stars 2
            // only refreshes the workout fragment.
            if (planState.getStatus() != record.getStars()) {
                planState.handleEvent(record, item, nextItem);
                return;
            }
            if (StringDecoder.decode("", "").equals(planState.getCurrentTag())) {
                if (planFragment != null) {
                    planFragment.setPlanWorkoutStatus(record);
                }
            }
        }
    }

    /**
     * Holds the content-area state: which fragment sits in fl_container, whether the countdown has
     * run, whether a save has happened yet, and the last star count seen.
     */
    private class PlanState {
        private String tag = "";
        /**
         * True until the first pausePlan call; it lets a non-forced save happen only once.
         */
        private boolean firstRun = true;
        private boolean hadShownCountdown = false;
        /**
         * Star count of the last record handled; -1 before any record.
         */
        private int status = -1;

        public void pausePlan(boolean is_exit_wo, boolean is_back_to_plan) {
            if (presenter == null) return;
            // A forced exit always saves; otherwise only the first call saves. For example,
            // pausePlan(false, false) saves once and does nothing on a second call.
            if (is_exit_wo || firstRun) {
                firstRun = false;
                presenter.saveResultAndExit(is_exit_wo, is_back_to_plan);
            }
        }

        public void showCountdown() {
            // The guard makes the countdown a one-time event for this PlanState, even if
            // clearRoute fires again.
            if (hadShownCountdown) {
                return;
            }
            if (countdownFragment == null) {
                countdownFragment = new CountDownCoverFragment();
            }
            countdownFragment.saveCountingState(true);
            countdownFragment.setListener(value -> {
                // During a counted countdown, value 1 and value 3 enable the announcement for that
                // number and other positive values disable it; a value of zero or below starts the
                // workout.
                if (value > 0) {
                    if (countdownFragment.isAlreadyCounted()) {
                        if (value == 1) {
                            AlertSettings.setAnnounceEnabled(PlanWorkoutActivity.this, String.valueOf(value), true);
                        } else {
                            AlertSettings.setAnnounceEnabled(PlanWorkoutActivity.this, String.valueOf(value), value == 3);
                        }
                    }
                } else {
                    presenter.startWorkout(false, false);
                }
            });
            hadShownCountdown = true;
            // The container background is switched to a fixed dark color while the countdown
            // shows; handleEvent later sets it back to the primary color.
            constrainLayout.setBackgroundColor(0xff2c2b2b);
            // The cover is cleared and the countdown is put in only when it is not already the
            // current tag.
            if (!TextUtils.equals(tag, StringDecoder.decode("", ""))) {
                FragmentHelper.removeFragment(getSupportFragmentManager(), R.id.fl_cover);
                coverLayout.setVisibility(View.GONE);
                tag = StringDecoder.decode("", "");

                try {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fl_container, countdownFragment, StringDecoder.decode("", ""));
                    // Once the commit runs, the workout fragment reference is dropped if the tag
                    // has moved away from the checked value.
                    ft.runOnCommit(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(tag, StringDecoder.decode("", ""))) {
                                planFragment = null;
                            }
                        }
                    });
                    // Committing with state loss lets this run after the activity state is saved,
                    // and any exception is printed rather than allowed to crash the workout.
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public int getStatus() {
            return status;
        }

        private void handleEvent(LevelState record, PlanItem item, PlanItem nextItem) {
            if (record == null) return;

            // The star count is stored first, so the next showConfirmation with the same stars
            // skips this rebuild.
            status = record.getStars();

            if (item == null) {
                // A missing item triggers a non-forced save, which runs only if no save has
                // happened yet.
                pausePlan(false, false);
                return;
            }
            int type = item.type;
            // Only the listed item types show the workout fragment; any other type changes nothing
            // except the stored stars.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                    boolean isCreateFragment = false;
                    if (planFragment == null) {
                        planFragment = new WorkoutContentV2Fragment();
                        planFragment.setController(controller);
                        isCreateFragment = true;
                    }
                    planFragment.setPlanData(item, nextItem, record, savedState);
                    constrainLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    // The fragment is swapped in when the content tag is not yet current or the
                    // fragment is newly created; otherwise only its data is refreshed.
                    if (!TextUtils.equals(tag, StringDecoder.decode("", "")) || isCreateFragment) {
                        tag = StringDecoder.decode("", "");
                        currentTag = tag;
                        FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.fl_container, planFragment, StringDecoder.decode("", ""));
                    }
                    break;
            }
        }

        public String getCurrentTag() {
            return tag;
        }
    }
}
