/*
 * Runs a warm-up sequence for a plan day. setupContent reads the plan and options from the
 * launching intent, copies its warm-up items, and hands them to a static TimerController. That
 * controller's tick callbacks decide which fragment fills the main container: a WarmupFragment for
 * item types 0 and 6, or a ReadyRunFragment for type 7. A WarmPauseFragment is laid over them in a
 * separate cover container while paused. All three fragments report back through one
 * RunControlListener, and leaving goes through handleResult, which cancels the timer, may open the
 * plan screen, and ends in finishWithAd, where an ad may be shown before the activity finishes.
 */
package running.tracker.gps.map.warmup.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import adbase.BaseAd;
import adshow.ShowCallbacks;
import app.ads2.AppOpenAdManager;
import app.ads2.InterstitialAdManager2;
import app.base2.BaseSelectActivity;
import config.AppConfig;
import app.dialog.PromptDialog;
import app.dialog.StatusDialog;
import app.lorlavel.TaskAsyncManager;
import app.history.LevelConfig;
import app.history.SoundPlayer;
import presenter.WorkOutPresenter;
import app.run.fragment.BaseRunFragment;
import app.run.fragment.ReadyRunFragment;
import app.run.fragment.WarmPauseFragment;
import app.run.fragment.WarmupFragment;
import app.timer.TimerController;
import app.util.AlertSettings;
import app.util.FragmentHelper;
import app.util.NewAnalyticsHelper;
import app.util2.StringDecoder;

import plan.PlanDay;
import plan.PlanItem;
import plan.PlanVariantItem;

import running.tracker.gps.map.R;

import java.util.ArrayList;

public class WarmupActivity extends BaseSelectActivity {
    /**
     * Intent extra keys; start writes them and setupContent reads them back, so both sides must
     * use the same keys.
     */
    private static final String EXTRA_PLAN = StringDecoder.decode("", "");
    private static final String EXTRA_FOR_RESULT = StringDecoder.decode("", "");
    /**
     * Container for the pause cover, looked up in initData and switched between VISIBLE and GONE
     * by toggleCover2.
     */
    private FrameLayout coverLayout;
    /**
     * The three fragments are created lazily (in showItem or toggleCover2), all share
     * fragmentListener, and are dropped in onDestroy.
     */
    private WarmupFragment trainingFragment;
    private WarmPauseFragment coverFragment;
    private ReadyRunFragment restFragment;

    private BaseRunFragment.RunControlListener fragmentListener;
    private PlanDay plan;
    /**
     * Last state delivered by onTick, kept even while paused; isSwitchLocked reads it and returns
     * false until the first tick arrives.
     */
    private TimerController.TimerState selectedItem;
    /**
     * Index of the item on screen. Starting at -1 means a first tick for item 0 differs from it
     * and triggers showItem.
     */
    private int selectedIndex2 = -1;
    /**
     * Copy of the plan's warm-up list; positions here match the indexes carried by timer states,
     * since showItem looks items up with state.getIndex().
     */
    private final ArrayList<PlanVariantItem> items = new ArrayList<>();
    /**
     * True when opened with startActivityForResult; it turns off ads and makes the dialogs set
     * result 8991.
     */
    private boolean forResult;
    // Shared across activity instances so a running timer survives recreation.
    private static TimerController sManager;
    /**
     * Passed on to WorkOutPresenter.openPlanByName and to analytics events.
     */
    private String source = "";
    /**
     * Forwarded to the timer's auto-advance setting, to both dialog factories and to
     * openPlanByName.
     */
    private boolean autoStart = true;
    /**
     * Pixel size read from a dimension resource in setupContent, or 0 if none is found; fragments
     * obtain it through getProgress.
     */
    private int topInset = 0;
    // Set once an ad is shown on the way out; further timer ticks are ignored.
    private static boolean sPendingFinish = false;
    /**
     * currentTag names the fragment that receives the back key, and equals the cover's tag while
     * paused. fragmentType names the fragment in the main container and ignores the cover.
     */
    private String currentTag = "";
    private String fragmentType = "";

    /**
     * Clears the static timer and the pending-finish flag, so a fresh launch builds a new timer
     * instead of resuming one left by an earlier instance. Request code 8990 is used only when a
     * result is wanted.
     */
    public static void start(Activity activity, boolean withResult, PlanDay plan, String source, boolean autoStart) {
        sManager = null;
        sPendingFinish = false;
        Intent intent = new Intent(activity, WarmupActivity.class);
        intent.putExtra(EXTRA_PLAN, plan);
        intent.putExtra(EXTRA_FOR_RESULT, withResult);
        intent.putExtra(StringDecoder.decode("", ""), source);
        intent.putExtra(StringDecoder.decode("", ""), autoStart);
        if (withResult) {
            activity.startActivityForResult(intent, 8990);
        } else {
            activity.startActivity(intent);
        }
    }

    // Returns true when an ad was shown; the activity then finishes from the ad callback.
    private boolean showInterstitialIfNeeded() {
        if (!isPaidPlan()) {
            return false;
        }
        if (forResult) {
            return false;
        }
        if (InterstitialAdManager2.getInstance().isExpired(this)) {
            // Clears any earlier callback on the shared manager before showing, so only this show
            // listener reacts.
            InterstitialAdManager2.getInstance().setCallback(null);
            InterstitialAdManager2.getInstance().showAd(this, getPlanTypeTag(), new BaseAd.ShowListener() {
                @Override
                public void onShowResult(boolean isShow) {
                    // When the ad does not show, it is discarded and finishWithAd runs the check
                    // again; if nothing else is available, that second pass finishes the activity.
                    if (!isShow) {
                        InterstitialAdManager2.getInstance().destroyAd(WarmupActivity.this);
                        finishWithAd();
                    }
                }
            });
            // Returns as soon as a show is requested; whether it actually appeared arrives later
            // through the listener.
            return true;
        }
        if (AppOpenAdManager.getInstance().isReady(this)) {
            AppOpenAdManager.getInstance().show(this, getPlanTypeTag(), new ShowCallbacks.ResultCallback() {
                @Override
                public void onResult(boolean isShow) {
                    if (!isShow) {
                        AppOpenAdManager.getInstance().reset(WarmupActivity.this);
                        finishWithAd();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * When an ad is shown, the activity is not finished here, and sPendingFinish makes onTick drop
     * every later tick while the ad is up.
     */
    private void finishWithAd() {
        if (showInterstitialIfNeeded()) {
            sPendingFinish = true;
            return;
        }
        finish();
    }

    /**
     * Uses the same gates as showInterstitialIfNeeded. The app-open ad is preloaded only when no
     * interstitial is loaded, which leaves finishWithAd a fallback ad.
     */
    private void loadAdIfNeeded() {
        if (!isPaidPlan()) {
            return;
        }
        if (forResult) {
            return;
        }
        if (InterstitialAdManager2.getInstance().isLoaded(this)) {
            return;
        }
        AppOpenAdManager.getInstance().preload(this);
    }

    /**
     * False for a missing plan, otherwise whether LevelConfig treats the plan type as advanced.
     * The listener's isIndoor reuses this result.
     */
    private boolean isPaidPlan() {
        if (plan == null) {
            return false;
        }
        return LevelConfig.isAdvanced(plan.getType());
    }


    /**
     * Showing the cover first notifies whichever main fragment fragmentType names, then attaches
     * the shared pause fragment to fl_cover and routes the back key to it. Hiding it restores the
     * main fragment's controls and removes the cover.
     */
    private void toggleCover2(boolean visible) {
        if (visible) {
            if (TextUtils.equals(fragmentType, StringDecoder.decode("", ""))) {
                if (trainingFragment != null) {
                    trainingFragment.onWarmupStateChanged(true);
                }
            } else if (TextUtils.equals(fragmentType, StringDecoder.decode("", ""))) {
                if (restFragment != null) {
                    restFragment.setPaused(true);
                }
            }
            if (coverFragment == null) {
                coverFragment = new WarmPauseFragment();
                // The pause fragment gets the same listener as the others, so its resume and
                // finish actions reach the same handlers.
                coverFragment.setControlListener(fragmentListener);
            }
            FragmentHelper.replaceFragment(
                    getSupportFragmentManager(),
                    R.id.fl_cover,
                    coverFragment,
                    StringDecoder.decode("", "")
            );
            coverLayout.setVisibility(View.VISIBLE);
            currentTag = StringDecoder.decode("", "");
        } else {
            if (TextUtils.equals(fragmentType, StringDecoder.decode("", ""))) {
                if (trainingFragment != null) {
                    trainingFragment.setPlaying(false);
                }
            } else if (TextUtils.equals(fragmentType, StringDecoder.decode("", ""))) {
                if (restFragment != null) {
                    restFragment.setControlsHidden(false);
                }
            }
            // Back-key routing returns to the main fragment before the cover is removed.
            currentTag = fragmentType;
            FragmentHelper.removeFragment(getSupportFragmentManager(), R.id.fl_cover);
            coverLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupContent() {
        // An exception while reading the extras or the warm-up list, a missing plan, or an empty
        // list all end the activity through finishWithAd before any timer or listener is created.
        try {
            forResult = getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false);
            plan = (PlanDay) getIntent().getSerializableExtra(EXTRA_PLAN);
            source = getIntent().getStringExtra(StringDecoder.decode("", ""));
            autoStart = getIntent().getBooleanExtra(StringDecoder.decode("", ""), true);
            ArrayList<PlanVariantItem> warmUpList = plan.getWarmUpList();
            items.clear();
            for (PlanVariantItem item : warmUpList) {
                items.add(item);
            }
            if (plan == null || items.size() <= 0) {
                finishWithAd();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithAd();
            return;
        }
        // Stops any sound still playing before the new sequence starts.
        SoundPlayer.getInstance().stop();
        // getIdentifier returns 0 when no resource matches, so topInset then stays 0.
        int resId = getResources().getIdentifier(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );
        if (resId > 0) {
            topInset = getResources().getDimensionPixelSize(resId);
        }
        // One listener instance serves all three fragments, so pause, step and finish requests
        // behave the same whichever fragment sends them.
        fragmentListener = new BaseRunFragment.RunControlListener() {
            @Override
            public void setPaused(boolean pause) {
                // A pause request while pauseState is already 1 is ignored; resume requests always
                // pass through.
                if (pause && AppConfig.pauseState == 1) {
                    return;
                }
                if (sManager != null) {
                    // The timer is told the new pause state before the cover is toggled to match
                    // it.
                    sManager.setNotify(WarmupActivity.this, pause);
                }
                toggleCover2(pause);
            }

            @Override
            public void switchWorkout(boolean next) {
                if (sManager != null) {
                    sManager.step(next);
                }
            }

            @Override
            public boolean isPaused() {
                return AppConfig.pauseState == 1;
            }

            @Override
            public boolean isSwitchLocked() {
                if (selectedItem != null) {
                    return selectedItem.isActive();
                }
                return false;
            }

            @Override
            public void showConfirmDialog(PromptDialog.Listener listener) {
                if (isDestroyed()) {
                    return;
                }
                // When opened for a result, the caller's listener is wrapped. Both buttons end
                // through handleResult(false), and the primary one first sets result 8991. Dismiss
                // is forwarded to the caller's listener, and onResume removes the cover. Otherwise
                // the caller's listener is passed straight to the dialog.
                if (forResult) {
                    PromptDialog.Companion.create(
                            WarmupActivity.this,
                            forResult,
                            forResult || !isIndoor(),
                            isIndoor(),
                            autoStart,
                            new PromptDialog.Listener() {
                                @Override
                                public void onPrimary() {
                                    if (forResult) {
                                        setResult(8991);
                                    }
                                    handleResult(false);
                                }

                                @Override
                                public void onSecondary() {
                                    handleResult(false);
                                }

                                @Override
                                public void dismiss() {
                                    PromptDialog.Listener delegate = listener;
                                    if (delegate != null) {
                                        delegate.dismiss();
                                    }
                                }

                                @Override
                                public void onResume() {
                                    toggleCover2(false);
                                }
                            }
                    ).show();
                } else {
                    PromptDialog.Companion.create(
                            WarmupActivity.this,
                            forResult,
                            forResult || !isIndoor(),
                            isIndoor(),
                            autoStart,
                            listener
                    ).show();
                }
            }

            @Override
            public int getProgress() {
                return topInset;
            }

            @Override
            public boolean isIndoor() {
                return isPaidPlan();
            }

            // Only plan type 22 asks for confirmation; a missing plan never does.
            @Override
            public boolean needsConfirm() {
                if (plan == null) return false;
                if (plan.getType() == 22) return true;
                return false;
            }

            @Override
            public void finishWorkout() {
                if (sManager != null) {
                    sManager.cancel();
                }
                handleResult(false);
            }
        };
        // A timer that survived from an earlier instance keeps its items and position. In that
        // case it is only told that it is unpaused and the cover is removed, and setItems is
        // called only for a newly built timer.
        boolean newManager = false;
        if (sManager == null) {
            sManager = new TimerController();
            newManager = true;
        }
        sManager.setAutoAdvance(autoStart);
        // The listener is replaced on every setup, so callbacks reach this instance rather than
        // one that has been destroyed.
        sManager.setListener(new TimerController.TimerListener() {
            @Override
            public void onTick(TimerController.TimerState state) {
                // The state is stored even while paused, but the screen is refreshed only when
                // pauseState is not 1.
                if (state == null || sPendingFinish) return;
                selectedItem = state;
                if (AppConfig.pauseState == 1) return;
                try {
                    // A change of index swaps the item on screen, and the same index only updates
                    // the current fragment. For example, ticks with indexes 0, 0, 1 show item 0,
                    // update it once, then switch to item 1.
                    if (selectedIndex2 != state.getIndex()) {
                        showItem(state);
                    } else if (TextUtils.equals(fragmentType, StringDecoder.decode("", "")) && restFragment != null) {
                        restFragment.updateWorkoutInfo(state);
                    } else if (TextUtils.equals(fragmentType, StringDecoder.decode("", "")) && trainingFragment != null) {
                        trainingFragment.updateProgress(state);
                    }
                } catch (Exception e) {
                    // Errors in a UI update are printed and swallowed, so later ticks are still
                    // handled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // At the end of the sequence, advanced plans get the leave dialog and other plans
                // go straight to handleResult(false).
                if (isDestroyed()) return;
                try {
                    if (plan != null && LevelConfig.isAdvanced(plan.getType())) {
                        showLeaveDialog();
                    } else {
                        handleResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (newManager) {
            sManager.setItems(new ArrayList<PlanItem>(items));
        } else {
            sManager.setNotify(this, false);
            try {
                toggleCover2(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Preloads the fallback ad now so it can be ready when finishWithAd runs.
        loadAdIfNeeded();
    }

    /**
     * Tag passed with each ad show. It is empty for a missing plan or for a level that is neither
     * medium nor hardest, and medium is checked first.
     */
    private String getPlanTypeTag() {
        if (plan == null) {
            return "";
        }
        if (LevelConfig.isMedium(plan.getType())) {
            return StringDecoder.decode("", "");
        }
        if (LevelConfig.isHardest(plan.getType())) {
            return StringDecoder.decode("", "");
        }
        return "";
    }

    @Override
    protected void finishSelf() {
        // Routes the base class's finish request through the ad check.
        finishWithAd();
    }

    private void showItem(TimerController.TimerState state) {
        if (state == null) {
            return;
        }
        // The index is recorded before the lookup, so if the lookup fails, later ticks for the
        // same index do not retry it.
        selectedIndex2 = state.getIndex();
        PlanVariantItem entity = null;
        try {
            // An out-of-range index is caught and leaves entity null, which returns without
            // changing the screen.
            entity = items.get(state.getIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            return;
        }
        // Laps is the item count minus one and sets is the index minus one; with 4 items at index
        // 2 that gives laps 3 and sets 1.
        entity.setLaps(items.size() - 1);
        entity.setSets(state.getIndex() - 1);
        // Types 0 and 6 use the warm-up fragment and type 7 the rest fragment. For any other type
        // only the index is recorded.
        if (entity.type == 0 || entity.type == 6) {
            boolean created = false;
            if (trainingFragment == null) {
                trainingFragment = new WarmupFragment();
                trainingFragment.setControlListener(fragmentListener);
                created = true;
            }
            // The new item is always pushed into the fragment, but the fragment is swapped into
            // the container only when it was just created or a different type was showing.
            trainingFragment.startWarmup(entity, state);
            if (!TextUtils.equals(fragmentType, StringDecoder.decode("", "")) || created) {
                fragmentType = StringDecoder.decode("", "");
                currentTag = StringDecoder.decode("", "");
                FragmentHelper.replaceFragment(
                        getSupportFragmentManager(),
                        R.id.fl_container,
                        trainingFragment,
                        StringDecoder.decode("", "")
                );
            }
        } else if (entity.type == 7) {
            boolean created = false;
            if (restFragment == null) {
                restFragment = new ReadyRunFragment();
                restFragment.setControlListener(fragmentListener);
                created = true;
            }
            restFragment.setWorkout(entity, state);
            if (!TextUtils.equals(fragmentType, StringDecoder.decode("", "")) || created) {
                // Clears the warm-up fragment's pending start before the rest fragment replaces it
                // in the container.
                if (trainingFragment != null) {
                    trainingFragment.setPendingStart(false);
                }
                fragmentType = StringDecoder.decode("", "");
                currentTag = StringDecoder.decode("", "");
                FragmentHelper.replaceFragment(
                        getSupportFragmentManager(),
                        R.id.fl_container,
                        restFragment,
                        StringDecoder.decode("", "")
                );
            }
        }
    }

    /**
     * The timer is cancelled first so no tick arrives during teardown. With continueFlow and a
     * plan present, the items are loaded into the timer again and the activity stays open.
     * Otherwise, non-advanced plans open the plan screen and the activity finishes.
     */
    private void handleResult(boolean continueFlow) {
        if (sManager != null) {
            sManager.cancel();
        }
        if (restFragment != null) {
            restFragment.clearPending();
        }
        if (trainingFragment != null) {
            trainingFragment.setPendingStart(false);
        }
        AlertSettings.setAnnounceEnabled(this, "", true);
        if (plan != null) {
            if (continueFlow) {
                if (sManager != null) {
                    sManager.setItems(new ArrayList<PlanItem>(items));
                }
                return;
            }
            if (!LevelConfig.isAdvanced(plan.getType())) {
                WorkOutPresenter.openPlanByName(this, plan, source, autoStart);
            }
        }
        // Dropping the static timer makes the next setupContent build a new one.
        if (sManager != null) {
            sManager.detachListener();
            sManager = null;
        }
        finishWithAd();
    }

    /**
     * Set while the leave dialog is open so showLeaveDialog cannot open a second one; each dialog
     * action clears it.
     */
    private boolean finishing = false;

    /**
     * Sends its events on the IO executor, and only when hasUnlockedItems holds.
     */
    private void trackExit() {
        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                if (hasUnlockedItems()) {
                    NewAnalyticsHelper.sendCoreEventWithShareStatus(WarmupActivity.this, StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendShareStatusEvent(WarmupActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        });
    }

    public void showLeaveDialog() {
        if (finishing) return;
        // Analytics run on the IO executor, and the event suffix changes for plan type 22.
        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                String type = StringDecoder.decode("", "");
                if (plan != null && plan.getType() == 22) {
                    type = StringDecoder.decode("", "");
                }
                NewAnalyticsHelper.sendEventWithSuffix(WarmupActivity.this, StringDecoder.decode("", ""), type, false);
                NewAnalyticsHelper.sendEventWithUserStatusDetail(WarmupActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), type, false);
                if (hasUnlockedItems()) {
                    NewAnalyticsHelper.sendCoreEventWithShareStatus(WarmupActivity.this, StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendEventWithSuffix(WarmupActivity.this, StringDecoder.decode("", ""), source, false);
                    NewAnalyticsHelper.sendShareStatusEvent(WarmupActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendEventWithUserStatusDetail(WarmupActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), source, false);
                    NewAnalyticsHelper.sendPlanPageEvent(WarmupActivity.this, StringDecoder.decode("", "") + type, autoStart);
                    NewAnalyticsHelper.sendCoreEvent(WarmupActivity.this, StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendCoreEvent(WarmupActivity.this, StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendEvent(WarmupActivity.this, StringDecoder.decode("", ""), "");
                    NewAnalyticsHelper.sendEvent(WarmupActivity.this, StringDecoder.decode("", ""), "");
                }
            }
        });
        // The flag is set before the fragments are paused and the dialog is created.
        finishing = true;
        if (TextUtils.equals(fragmentType, StringDecoder.decode("", ""))) {
            if (trainingFragment != null) {
                trainingFragment.onWarmupStateChanged(true);
            }
        } else if (TextUtils.equals(fragmentType, StringDecoder.decode("", ""))) {
            if (restFragment != null) {
                restFragment.setPaused(true);
            }
        }
        if (trainingFragment != null) {
            trainingFragment.setPendingStart(false);
        }
        // Skipping is offered only for advanced plans not opened for a result.
        boolean allowSkip = !forResult && isPaidPlan();
        StatusDialog.FACTORY.create(this, allowSkip, new StatusDialog.Listener() {
            @Override
            public void onPrimaryAction() {
                if (forResult) {
                    setResult(8991);
                }
                handleResult(false);
                finishing = false;
            }

            @Override
            public void onTertiaryAction() {
                // When opened for a result this just leaves. Otherwise handleResult(true) keeps
                // the activity and reloads the timer's items, playback is stopped, and
                // logCompletion advances the timer.
                finishing = false;
                if (forResult) {
                    handleResult(false);
                } else {
                    handleResult(true);
                    if (trainingFragment != null) {
                        trainingFragment.setPlaying(false);
                    }
                    logCompletion();
                }
            }

            @Override
            public void dismiss() {
                handleResult(false);
                finishing = false;
            }
        }).show();
    }

    /**
     * Called from onTertiaryAction after handleResult(true), which clears sManager when the plan
     * is missing, so the early return also covers a missing plan. After queuing analytics it calls
     * tick once and swallows any error.
     */
    public void logCompletion() {
        if (sManager == null) {
            return;
        }
        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                String type = StringDecoder.decode("", "");
                // The level of the nested plan decides the suffix here, whereas showLeaveDialog
                // checks the plan day's own type.
                if (plan.getPlan() != null && plan.getPlan().getLevel() == 22) {
                    type = StringDecoder.decode("", "");
                }
                NewAnalyticsHelper.sendEventWithSuffix(WarmupActivity.this, StringDecoder.decode("", ""), type, false);
                NewAnalyticsHelper.sendEventWithUserStatusDetail(WarmupActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), type, false);
                if (hasUnlockedItems()) {
                    NewAnalyticsHelper.sendEventWithSuffix(WarmupActivity.this, StringDecoder.decode("", ""), source, false);
                    NewAnalyticsHelper.sendCoreEventWithShareStatus(WarmupActivity.this, StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendEventWithUserStatusDetail(WarmupActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), source, false);
                    NewAnalyticsHelper.sendShareStatusEvent(WarmupActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendPlanPageEvent(WarmupActivity.this, StringDecoder.decode("", "") + type, autoStart);
                    NewAnalyticsHelper.sendCoreEvent(WarmupActivity.this, StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendCoreEvent(WarmupActivity.this, StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendEvent(WarmupActivity.this, StringDecoder.decode("", ""), "");
                    NewAnalyticsHelper.sendEvent(WarmupActivity.this, StringDecoder.decode("", ""), "");
                }
            }
        });
        try {
            sManager.tick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasUnlockedItems() {
        // True only when not opened for a result, the warm-up list is non-empty, and the exercise
        // list is null or empty. It dereferences plan, so plan must be set.
        return !forResult && plan.getWarmUpList() != null && plan.getWarmUpList().size() > 0 && (plan.getExercises() == null || plan.getExercises().isEmpty());
    }

    @Override
    protected void onDestroy() {
        // The static timer is kept and only its listener is detached, so a recreated instance can
        // reattach to the running timer in setupContent. The fragment references are dropped and
        // rebuilt lazily.
        super.onDestroy();
        SoundPlayer.getInstance().stop();
        if (sManager != null) {
            sManager.detachListener();
        }
        trainingFragment = null;
        coverFragment = null;
        restFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed whatever the fragments do and is offered only to the fragment
        // matching currentTag. A fragment that handles it, other than the cover, also triggers
        // trackExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals(currentTag, StringDecoder.decode("", ""))) {
                if (coverFragment != null && coverFragment.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            if (TextUtils.equals(currentTag, StringDecoder.decode("", ""))) {
                if (trainingFragment != null && trainingFragment.onKeyDown(keyCode, event)) {
                    trackExit();
                    return true;
                }
            }
            if (TextUtils.equals(currentTag, StringDecoder.decode("", ""))) {
                if (restFragment != null && restFragment.onKeyDown(keyCode, event)) {
                    trackExit();
                }
            }
            return true;
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Lets the rest fragment pause if it has something pending when the activity leaves the
        // foreground.
        super.onPause();
        if (restFragment != null) {
            restFragment.pauseIfPending();
        }
    }

    @Override
    public void initData() {
        // toggleCover2 dereferences coverLayout, so this lookup must have run before any cover is
        // shown or hidden.
        coverLayout = findViewById(R.id.fl_cover);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_warmup;
    }
}
