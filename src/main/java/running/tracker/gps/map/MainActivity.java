/*
 * Runs the app's main screen: a bottom tab bar that swaps four fragments in one container, plus
 * startup prompts, ad views and background refreshes. The inner TabController holds the selected
 * tab index. Changing it redraws the tab icons and calls back into accept, which detaches the
 * current fragment and adds or re-attaches the one for the new index. setupContent picks the first
 * tab and, possibly after an interstitial closes, posts runStartupChecks one second later; that
 * marks the screen ready, runs queued actions and shows at most one prompt. EventBus Counter
 * events and onResume start refreshDeviceList, which finds eligible import keys on a worker thread
 * and routes each key to its fragment on the UI thread.
 */
package running.tracker.gps.map;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import adrequest.AdRequest;
import app.ads2.AdManager;
import app.ads2.InterstitialAdManager2;
import app.base2.BaseActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import app.callback.IntCallback;
import app.lorlavel.TaskAsyncManager;
import app.util2.StringDecoder;
import app.dialog2.BaseBottomSheetDialog;
import app.dialog2.DailyReportDialog;
import app.dialog2.OnboardingDialog;
import app.dialog2.TrainingTipDialog;
import app.event.Counter;
import event.PromoEvent;
import event.TodayTipEvent;
import app.history.ItemListCache;
import app.history.PlanUtils;
import app.history.WorkoutLabels;
import app.home.HomeFragment;
import app.home.MyProfileFragment;
import app.home.NewScrollPlanFragment;
import app.home.ProfileRouteFragment;
import app.init.StepController;
import plan.WorkoutPlanVo;
import region.RegionChecker;
import tts.AppSettings;
import app.music.PermissionHelper;
import app.music.StatusStore;
import window.WindowHelper;
import app.sync.SyncHandle;
import app.sync.SyncManager;
import app.util.CrashReporter;
import app.util.LocaleUtil;
import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.PermissionSpConstant;
import app.util.PreloadManager;
import app.util.ProtectBannerManager;
import app.util.ReminderNotifier;
import app.util.RemoteConfig;
import app.util.RunKeeperHelper;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.WaterGoalStore;
import app.util.WorkoutEventTrackerManager;
import app.util.WorkoutMemento;
import app.util.NumberFormatter;
import window.WindowHelper;
import app.workout.WorkoutRecordDao;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.activity.QueryWidgetDialogActivity;
import running.tracker.gps.map.activity.StepGuideActivity;
import running.tracker.gps.map.activity.WaterTrackerActivity;
import running.tracker.gps.map.activity.WorkoutActivity;

/**
 * Implements IntCallback so the tab controller can report every redraw to accept, which performs
 * the fragment switch.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IntCallback {
    /**
     * Intent extra with the requested tab; applyTabFromIntent honours only 2, 3 and 4, and any
     * other value, including a missing extra (-1), lands on tab 5.
     */
    public static final String EXTRA_TAB_INDEX = StringDecoder.decode("", "");
    /**
     * Put on the intent when a launcher passes adExpired as true; setupContent then opens
     * WaterTrackerActivity unless the activity is being recreated.
     */
    public static final String EXTRA_FROM_SPLASH = StringDecoder.decode("", "");
    /**
     * Put on the intent when a launcher passes extra as true; copied into resetFlags, which allows
     * the interstitial only on the first setup in the process.
     */
    public static final String EXTRA_RESET_FLAGS = StringDecoder.decode("", "");
    /**
     * Bundle key for the tab written in onSaveInstanceState and read back into mPendingTab in
     * interceptCreate.
     */
    private static final String KEY_SAVED_TAB = StringDecoder.decode("", "");
    /**
     * Set only by launchMainDelayed; scheduleInit copies it into mDelayedInit, and the onboarding
     * prompt needs that flag.
     */
    private static final String EXTRA_DELAY_INIT = StringDecoder.decode("", "");

    public LinearLayout mTabLayout;
    /**
     * Created together with the activity, but its views are bound only later, in initData, so no
     * redraw can happen before that.
     */
    private final TabController mTabBar = new TabController();

    /**
     * Fragments are kept across tab switches; after recreation interceptCreate finds them again by
     * tag, so accept re-attaches the existing instances instead of adding copies.
     */
    private HomeFragment mAnalysisFragment;
    private MyProfileFragment mMineFragment;
    /**
     * Fragment attached most recently by accept; the next switch detaches it first.
     */
    private Fragment mCurrentFragment;

    /**
     * Runs the one-second startup check and the five-second loader timeout; onDestroy removes
     * every pending callback so neither runs after the activity is gone.
     */
    private final Handler mHandler = new Handler();

    /**
     * Set when a launcher passes fromBackground as true; showStartDialogIfNeeded reacts to it.
     */
    public static final String EXTRA_SHOW_POPUP = StringDecoder.decode("", "");
    /**
     * Keeps the daily report prompt to one showing per activity instance, even across onNewIntent
     * calls.
     */
    private boolean mShownDialog = false;
    /**
     * False until runStartupChecks runs; until then runWhenReady queues its tasks in
     * mPendingActions.
     */
    private boolean mReady = false;
    private boolean initialized;
    /**
     * Tasks queued before the screen is ready; runStartupChecks drains it once.
     */
    private final List<Runnable> mPendingActions = new ArrayList<>();
    /**
     * Set in onPause and cleared in onResume, so ads are reloaded only when the screen resumes
     * after a pause, not on the first resume.
     */
    private boolean mPaused = false;

    /**
     * Sync task whose progress drives the overlay; it is released and set to null on high
     * progress, on the timeout, on the back key or on Counter 1006.
     */
    private SyncHandle mAdDialog;

    /**
     * Static, so the fifteen-minute throttle holds across activity instances; volatile because it
     * is written on an IO thread and read on the main thread. Zero means no sync has finished yet
     * in this process.
     */
    private static volatile long sLastSyncTime = 0;

    /**
     * Container that showAdView and hideAdView fill and empty; both are registered as callbacks in
     * setupContent.
     */
    private ViewGroup mAdContainer;

    /**
     * Tab restored from saved state; -1 means none, and applyTabFromIntent then reads the intent
     * instead.
     */
    private int mPendingTab = -1;

    /**
     * Popup that updateTipVisibility shows only while the Mine fragment is current.
     */
    private View mRunTipView;

    /**
     * Import tasks keyed by getKey; refreshDeviceList asks it which keys are eligible.
     */
    private final ItemRegistry mTaskStore = new ItemRegistry();
    /**
     * Memoizes plan loading for getNearbyList.
     */
    private final ResultCache mNearbyCache = new ResultCache();
    /**
     * Progress overlay toggled by refreshProgressVisibility from the sync listener and the
     * timeout.
     */
    private ConstraintLayout mProgressLayout;
    private boolean mProgressVisible = false;
    private ConstraintLayout mParentLayout;

    /**
     * Copied from the intent in scheduleInit; the onboarding prompt is considered only when it is
     * true.
     */
    private boolean mDelayedInit = false;
    /**
     * Static count of setupContent calls in this process across all instances; the interstitial
     * branch runs only when it equals 1.
     */
    private static int sResumeCount = 0;
    /**
     * Read from the intent in applyTabFromIntent; together with sResumeCount it decides whether
     * setupContent tries the interstitial.
     */
    private boolean resetFlags = false;

    /**
     * Delivered on the main thread; it shares the same one-time gate as the startup chain, so it
     * cannot show the onboarding sheet twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PromoEvent event) {
        showPromoDialogIfNeeded();
    }

    /**
     * Caches the result of PlanUtils.loadPlans for four seconds per context, so rapid repeated
     * calls don't reload plans.
     */
    public static class ResultCache {
        private long lastQueryTime = 0;
        private List<WorkoutPlanVo> devices = new ArrayList<>();
        private int lastContextHash = 0;

        public List<WorkoutPlanVo> getNearbyDevices(Context ctx) {
            long curTime = System.currentTimeMillis();
            // Reloads when the last load is more than 4000 ms old or the context hash changed.
            // Example: a load at t=10000 is served again at 14000 (10000 < 10000 is false) and
            // reloaded at 14001. The initial lastQueryTime of 0 forces the first call to load.
            if (lastQueryTime < (curTime - 4000) || lastContextHash != ctx.hashCode()) {
                lastQueryTime = curTime;
                devices = PlanUtils.loadPlans(ctx);
            }
            // The hash is stored on every call, so the next call compares against the most recent
            // context. The cached list field itself is returned, not a copy.
            lastContextHash = ctx.hashCode();
            return devices;
        }
    }

    /**
     * Delivered on the main thread; does nothing until the home fragment exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TodayTipEvent event) {
        if (mAnalysisFragment != null) {
            mAnalysisFragment.hideTodayTip();
        }
    }

    /**
     * Contract for an import source; getKey identifies the task in ItemRegistry and is also the
     * type string that dispatchAction matches against fragment refreshes.
     */
    public abstract static class ImportTask {
        public abstract String getKey();

        public abstract boolean parseRecord(Context context, android.database.Cursor cursor)
                throws org.json.JSONException;

        public abstract boolean canImport(Context context);

        public abstract boolean runImport(Context context) throws InterruptedException;

        public int status;

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Import tasks in a concurrent map, because refreshDeviceList and startImport read it from
     * worker threads while addImportTask may write.
     */
    public static class ItemRegistry {

        private java.util.Map<String, ImportTask> items = new java.util.concurrent.ConcurrentHashMap<String, ImportTask>();

        /**
         * A null task is ignored; a task whose key is already present replaces the earlier one.
         */
        public void addItem(ImportTask item) {
            if (item == null) {
                return;
            }
            items.put(item.getKey(), item);
        }

        /**
         * WorkoutRecordDao decides which of the given tasks' keys are eligible; every query here
         * goes through it.
         */
        private List<String> filterItems(Context ctx, java.util.Map<String, ImportTask> fromItems) {
            return WorkoutRecordDao.queryEligibleKeys(ctx, fromItems);
        }

        public List<String> getItems(Context ctx) {
            return filterItems(ctx, items);
        }

        /**
         * Runs the same eligibility filter on a one-entry map holding just this task, so the task
         * need not be registered; true when the filter returns at least one key, false for a null
         * task or context.
         */
        public boolean containsItem(Context ctx, ImportTask item) {
            boolean result = false;
            if (item == null || ctx == null) {
                return result;
            }
            java.util.Map<String, ImportTask> tmpItems = new java.util.concurrent.ConcurrentHashMap<String, ImportTask>();
            tmpItems.put(item.getKey(), item);
            List<String> tmpList = filterItems(ctx, tmpItems);
            if (tmpList.size() > 0) {
                result = true;
            }
            return result;
        }
    }

    /**
     * Maps integer signals to refreshes and navigation. 101 and 102 rerun the import refresh; 103
     * reloads all three data fragments and the ad; 104 reloads only the route fragment; 105
     * updates units and refreshes; 106 and 107 show or hide the run tip; 109 clears the item cache
     * first; 1003 and 1005 select tabs 4 and 2; 1004 opens the water tracker; 1006 releases the
     * sync task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Counter op) {
        if (op == null) {
            return;
        }

        switch (op.getValue()) {
            case 102:
            case 101:
                refreshDeviceList();
                break;
            case 103:
                if (mTrainingFragment != null) {
                    mTrainingFragment.reloadPlanData();
                }
                if (mReportFragment != null) {
                    mReportFragment.loadRouteData();
                }
                if (mMineFragment != null) {
                    mMineFragment.refreshContent();
                }
                loadAd();
                break;
            case 104:
                if (mReportFragment != null) {
                    mReportFragment.loadRouteData();
                }
                break;
            case 105:
                if (mAnalysisFragment != null) {
                    mAnalysisFragment.updateUnitType2();
                }
                refreshDeviceList();
                break;
            case 106:
                updateTipVisibility(true);
                break;
            case 107:
                updateTipVisibility(false);
                break;
            case 109:
                ItemListCache.resetCache();
                refreshDeviceList();
                break;
            case 1006:
                dismissAdDialog();
                break;
            case 1003:
                // setSelectedTab does nothing when tab 4 is already selected, so a repeated event
                // neither rebuilds nor re-attaches the fragment.
                mTabBar.setSelectedTab(4);
                break;
            case 1004:
                WaterTrackerActivity.start(this, System.currentTimeMillis());
                break;
            case 1005:
                mTabBar.setSelectedTab(2);
                break;
        }
        // Runs for every non-null event, whether or not the switch matched its value.
        AppSettings.forContext(this).register(this);
        AppSettings.forContext(this).unregister(this);
    }

    private NewScrollPlanFragment mTrainingFragment;
    private ProfileRouteFragment mReportFragment;

    /**
     * Forwards the touch to the gesture detector; its return value decides whether the touch
     * listener consumes the event or lets the tab's click handling see it.
     */
    private static boolean dispatchMineTouch(GestureDetector detector, View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Same forwarding as dispatchMineTouch, used for the analysis tab's detector.
     */
    private static boolean dispatchAnalysisTouch(GestureDetector detector, View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Registered through setListener in setupContent; makes the container visible and appends the
     * ad view.
     */
    private void showAdView(View adView) {
        mAdContainer.setVisibility(View.VISIBLE);
        mAdContainer.addView(adView);
    }

    /**
     * Registered through addCallback in setupContent; hides the container and drops every child
     * view.
     */
    private void hideAdView() {
        mAdContainer.setVisibility(View.GONE);
        mAdContainer.removeAllViews();
    }

    /**
     * Result callback for the interstitial; when it reports true only the show time is saved and
     * scheduling is left to the close callback set just before showAd; on false the startup checks
     * are scheduled at once.
     */
    private void startPrivacyOrInit(boolean showInter) {
        if (showInter) {
            InterstitialAdManager2.getInstance()
                    .saveShowTime(MainActivity.this);
        } else {
            scheduleInit();
        }
    }

    /**
     * Copies two remote flags into local settings at most once every 15 minutes (900000 ms).
     * Example: after a sync at 1000000, a resume at 1800000 skips and one at 1900000 runs. The
     * time is captured when the task is queued but stored only when the IO task finishes.
     */
    private void syncDataIfDue() {
        final long now = System.currentTimeMillis();
        if (sLastSyncTime == 0 || now - sLastSyncTime >= 15 * 60 * 1000) {
            TaskAsyncManager.executeOnIO(new Runnable() {
                @Override
                public void run() {
                    boolean v1 = RemoteConfig.logAndCompareFlag(MainActivity.this, StringDecoder.decode("", ""), false);
                    boolean v2 = RemoteConfig.logAndCompareFlag(MainActivity.this, StringDecoder.decode("", ""), false);
                    SettingsStore.setBoolean(MainActivity.this, StringDecoder.decode("", ""), v1);
                    SettingsStore.setBoolean(MainActivity.this, StringDecoder.decode("", ""), v2);
                    sLastSyncTime = now;
                }
            });
        }
    }

    /**
     * Marks the screen ready, runs queued actions, then tries prompts in a fixed order; the first
     * check that shows something returns, so at most one prompt appears per startup. A domestic
     * region skips every prompt.
     */
    private void runStartupChecks() {
        // Set before the finishing check, so runWhenReady calls made after this point run at once
        // instead of being queued forever.
        mReady = true;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runPendingActions();
        if (mTabBar.isDomestic(this)) {
            return;
        }
        if (showPromoDialogIfNeeded()) {
            return;
        }
        if (StepGuideActivity.shouldShowPermissionHint(this)) {
            return;
        }
        if (showStartDialogIfNeeded(getIntent())) {
            return;
        }
        if (showQueryWidgetIfNeeded()) {
            return;
        }
        if (showWelcomeDialog()) {
            return;
        }
        if (StepGuideActivity.shouldShowResult(this)) {
            return;
        }
        // Reached only when none of the prompts above was shown.
        AppSettings.forContext(MainActivity.this).unregister(MainActivity.this);
        AppSettings.forContext(MainActivity.this).register(MainActivity.this);
    }

    /**
     * Reads the delayed-init flag first, because showPromoDialogIfNeeded inside runStartupChecks
     * depends on it; the checks run 1000 ms later on the main looper.
     */
    private void scheduleInit() {
        mDelayedInit = getIntent().getBooleanExtra(EXTRA_DELAY_INIT, false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runStartupChecks();
            }
        }, 1000);
    }

    /**
     * Its expired argument becomes fromBackground, which asks for the daily report prompt; the
     * ad-expired and reset flags stay off and nothing is logged.
     */
    public static void launchMain(Activity origin, boolean expired, int tab) {
        launchMainFull(origin, expired, false, false, tab, -1);
    }

    /**
     * Forwards with varnish -1, which suppresses the launch log line.
     */
    public static void launchMainWithAd(Activity origin, boolean adExpired, boolean extra, int tab) {
        launchMainFlags(origin, adExpired, extra, tab, -1);
    }

    /**
     * Like launchMainFull, with fromBackground fixed to false.
     */
    public static void launchMainFlags(Activity origin, boolean adExpired, boolean extra, int tab, int varnish) {
        launchMainFull(origin, false, adExpired, extra, tab, varnish);
    }

    /**
     * Builds the MainActivity intent: adExpired adds the splash extra, extra adds the reset extra
     * and writes two settings before the start, fromBackground adds the popup extra, the tab is
     * always added, and a non-negative varnish is logged.
     */
    public static void launchMainFull(Activity origin, boolean fromBackground, boolean adExpired, boolean extra,
                                      int tab, int varnish) {
        Intent intent = new Intent(origin, MainActivity.class);
        if (adExpired) {
            intent.putExtra(EXTRA_FROM_SPLASH, true);
        }
        if (extra) {
            intent.putExtra(EXTRA_RESET_FLAGS, true);
            SettingsStore.setBoolean(origin, StringDecoder.decode("", ""), false);
            SettingsStore.setBoolean(origin, StringDecoder.decode("", ""), true);
        }
        if (fromBackground) {
            intent.putExtra(EXTRA_SHOW_POPUP, true);
        }
        intent.putExtra(EXTRA_TAB_INDEX, tab);
        if (varnish >= 0) {
            Logger.log(origin, StringDecoder.decode("", ""), StringDecoder.decode("", "") + varnish);
        }
        origin.startActivity(intent);
    }

    /**
     * Adds the same extras as launchMainFull, then marks the intent for delayed init and plays a
     * right-to-left slide transition.
     */
    public static void launchMainDelayed(Activity origin, boolean fromBackground, boolean adExpired, boolean extra,
                                         int tab, int varnish) {
        Intent intent = new Intent(origin, MainActivity.class);
        if (adExpired) {
            intent.putExtra(EXTRA_FROM_SPLASH, true);
        }
        if (extra) {
            intent.putExtra(EXTRA_RESET_FLAGS, true);
            SettingsStore.setBoolean(origin, StringDecoder.decode("", ""), false);
            SettingsStore.setBoolean(origin, StringDecoder.decode("", ""), true);
        }
        if (fromBackground) {
            intent.putExtra(EXTRA_SHOW_POPUP, true);
        }
        intent.putExtra(EXTRA_TAB_INDEX, tab);
        if (varnish >= 0) {
            Logger.log(origin, StringDecoder.decode("", ""), StringDecoder.decode("", "") + varnish);
        }
        intent.putExtra(EXTRA_DELAY_INIT, true);
        origin.startActivity(intent);
        ViewUtils.overrideTransition(origin, false,
                R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Registers or replaces an import task under its key; it is picked up by the next
     * refreshDeviceList.
     */
    public void addImportTask(ImportTask item) {
        mTaskStore.addItem(item);
    }

    /**
     * Releases the sync task if one is still held, then clears user data through AppContexts; used
     * by the back key and by Counter 1006.
     */
    private void dismissAdDialog() {
        if (mAdDialog != null) {
            mAdDialog.release();
            mAdDialog = null;
        }
        AppContexts.clearUserData(this);
    }

    /**
     * A saved tab takes precedence over the intent. Otherwise the home tab (5) is the default and
     * is overridden only for 2, 3 or 4; for example a tab extra of 7 lands on 5. setSelectedQuiet
     * skips the redraw, and the final refreshTabs redraws once and makes accept attach the
     * fragment.
     */
    private void applyTabFromIntent() {
        resetFlags = getIntent().getBooleanExtra(EXTRA_RESET_FLAGS, false);

        if (mPendingTab != -1) {
            mTabBar.setSelectedQuiet(mPendingTab);
        } else {
            int tab = getIntent().getIntExtra(EXTRA_TAB_INDEX, -1);

            mTabBar.setSelectedQuiet(5);

            switch (tab) {
                case 2:
                    mTabBar.setSelectedQuiet(2);
                    break;
                case 3:
                    mTabBar.setSelectedQuiet(3);
                    break;
                case 4:
                    mTabBar.setSelectedQuiet(4);
                    break;
            }
        }
        mTabBar.refreshTabs();
    }

    /**
     * Shows the training tip dialog only once: it is skipped when the stored flag is already set
     * or when shouldShowTip returns true, and the flag is written right after the dialog is shown.
     */
    private boolean showWelcomeDialog() {
        if (isFinishing()) {
            return false;
        }

        boolean welcomeShown = SettingsStore.getBoolean(this, StringDecoder.decode("", ""), false);
        if (welcomeShown) {
            return false;
        }

        boolean trainingTipShown = TrainingTipDialog.Companion.shouldShowTip(this);
        if (trainingTipShown) {
            return false;
        }
        TrainingTipDialog dialog = new TrainingTipDialog(this);
        dialog.show();
        SettingsStore.setBoolean(this, StringDecoder.decode("", ""), true);
        return true;
    }

    /**
     * When the status store is active, its mode is reset before the widget query activity starts,
     * and true stops the rest of the startup chain.
     */
    private boolean showQueryWidgetIfNeeded() {
        StatusStore appSettings = StatusStore.getInstance();
        if (appSettings.isActive(this)) {
            appSettings.resetMode(this);
            QueryWidgetDialogActivity.start(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Owns the selected tab index and the tab views. The indices are 5 for home, 2 for me, 4 for
     * analysis and 3 for plan, and accept, onKeyDown, applyTabFromIntent and the Counter handler
     * all use these same numbers.
     */
    private class TabController implements View.OnClickListener {
        private static final int ICON_HOME = 5;
        private static final int ICON_ME = 2;
        private static final int ICON_ANALYSIS = 4;
        private static final int ICON_PLAN = 3;

        /**
         * Starts at 0, which matches no tab, so the first setSelectedTab with a real index always
         * redraws.
         */
        private int selectedTab;

        private IntCallback listener;
        private ImageView workoutIcon;
        private TextView mineTab;
        private TextView analysisTab;
        private TextView planTab;
        private TextView homeTab;

        private Activity activity;
        /**
         * Opaque white for the selected tab and opaque grey for the others, used as both text
         * color and icon tint.
         */
        private int selectedColor = 0xffffffff;
        private int normalColor = 0xff7b838a;

        /**
         * Picks an ad scene from the destination tab and shows an ad before the switch; it does
         * nothing when the tab doesn't change, and an unknown tab leaves the scene empty.
         */
        private void notifyTabChanged(int fromTab, int toTab) {
            if (fromTab == toTab) {
                return;
            }
            String scene = "";
            switch (toTab) {
                case ICON_HOME:
                    scene = StringDecoder.decode("", "");
                    break;
                case ICON_ME:
                    scene = StringDecoder.decode("", "");
                    break;
                case ICON_ANALYSIS:
                    scene = StringDecoder.decode("", "");
                    break;
                case ICON_PLAN:
                    scene = StringDecoder.decode("", "");
                    break;
            }
            AdManager.showAd(activity, scene, null);
        }

        /**
         * Loads the icon for one tab and tints it white when selected. Home and plan get the grey
         * tint when unselected. Me uses a dotted icon when the status store reports denied and
         * clears the tint when unselected unless the dot is shown. Analysis uses a dotted icon
         * when isSupportedVersion holds. An unknown index returns null.
         */
        private Drawable buildTabIcon(Context context, int index) {
            Drawable resultDrawable = null;
            Drawable tempDrawable;
            switch (index) {
                case ICON_HOME:
                    resultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_tab_analysis);
                    tempDrawable = DrawableCompat.wrap(resultDrawable);
                    if (getSelectedTab() == index) {
                        DrawableCompat.setTint(tempDrawable, selectedColor);
                    } else {
                        DrawableCompat.setTint(tempDrawable, normalColor);
                    }
                    break;
                case ICON_ME:
                    boolean showPoint = (activity != null) && StatusStore.getInstance().isDenied(activity);
                    resultDrawable = ContextCompat.getDrawable(context, showPoint ? R.drawable.ic_tab_profile_point : R.drawable.ic_tab_me);
                    tempDrawable = DrawableCompat.wrap(resultDrawable);
                    if (getSelectedTab() == index) {
                        DrawableCompat.setTint(tempDrawable, selectedColor);
                    } else {
                        if (!showPoint) {
                            DrawableCompat.setTintList(tempDrawable, null);
                        }
                    }
                    break;
                case ICON_ANALYSIS:
                    resultDrawable = ContextCompat.getDrawable(context,
                            activity != null && isSupportedVersion(activity) ? R.drawable.ic_tab_report_point : R.drawable.ic_tab_report);
                    tempDrawable = DrawableCompat.wrap(resultDrawable);

                    if (getSelectedTab() == index) {
                        DrawableCompat.setTint(tempDrawable, selectedColor);
                    } else {
                        DrawableCompat.setTintList(tempDrawable, null);
                    }
                    break;
                case ICON_PLAN:
                    resultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_tab_trainning);
                    tempDrawable = DrawableCompat.wrap(resultDrawable);

                    if (getSelectedTab() == index) {
                        DrawableCompat.setTint(tempDrawable, selectedColor);
                    } else {
                        DrawableCompat.setTint(tempDrawable, normalColor);
                    }
                    break;
            }
            return resultDrawable;
        }

        /**
         * Returns 0 for text that isn't a plain integer, including null, which Integer.parseInt
         * also rejects with NumberFormatException; for example 170 parses but 1.7 gives 0.
         */
        private int parseIntSafe(String v) {
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException ignore) {
                return 0;
            }
        }

        /**
         * Ignores its argument and always checks the region through the outer activity.
         */
        private boolean isDomestic(Context ctx) {
            return RegionChecker.INSTANCE.isDomestic(MainActivity.this);
        }

        /**
         * False when the stored flag is set. Otherwise the stored version text has a pattern
         * removed and is parsed. The result is true only for values from 1 to 170: 160 gives true,
         * while 171, an empty string or unparsable text give false.
         */
        private boolean isSupportedVersion(Context ctx) {
            if (SettingsStore.getBoolean(ctx, StringDecoder.decode("", ""), false)) {
                return false;
            }
            String packageVersionName = SettingsStore.getString(ctx, StringDecoder.decode("", ""), "");
            packageVersionName = packageVersionName.replaceAll(StringDecoder.decode("", ""), "");
            int ver = parseIntSafe(packageVersionName);
            return !packageVersionName.isEmpty() && ver > 0 && ver < 171;
        }

        /**
         * Selected tab text is white and bold and the others grey and normal; a
         * NullPointerException from the typeface calls is printed and ignored.
         */
        private void updateTabColors() {
            homeTab.setTextColor(getSelectedTab() == ICON_HOME ? selectedColor : normalColor);
            mineTab.setTextColor(getSelectedTab() == ICON_ME ? selectedColor : normalColor);
            planTab.setTextColor(getSelectedTab() == ICON_PLAN ? selectedColor : normalColor);
            analysisTab.setTextColor(getSelectedTab() == ICON_ANALYSIS ? selectedColor : normalColor);

            try {
                homeTab.setTypeface(Typeface.defaultFromStyle(getSelectedTab() == ICON_HOME ? Typeface.BOLD : Typeface.NORMAL));
                mineTab.setTypeface(Typeface.defaultFromStyle(getSelectedTab() == ICON_ME ? Typeface.BOLD : Typeface.NORMAL));
                planTab.setTypeface(Typeface.defaultFromStyle(getSelectedTab() == ICON_PLAN ? Typeface.BOLD : Typeface.NORMAL));
                analysisTab.setTypeface(Typeface.defaultFromStyle(getSelectedTab() == ICON_ANALYSIS ? Typeface.BOLD : Typeface.NORMAL));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * Uses 7 sp for one language and 10 sp otherwise, lowered to 8 sp for certain languages on
         * screens 480 px wide or less; all four text tabs get the same size.
         */
        private void updateTabTextSize(Activity context) {
            if (context == null) {
                return;
            }
            Locale locale = LocaleUtil.getLocale(context);
            String lang = locale.getLanguage();
            float tabTextSize = lang.equals(StringDecoder.decode("", "")) ? 7 : 10;
            if (context.getResources().getDisplayMetrics().widthPixels <= 480 && lang.equals(StringDecoder.decode("", ""))) {
                tabTextSize = 8;
            }
            if (context.getResources().getDisplayMetrics().widthPixels <= 480 && lang.equals(StringDecoder.decode("", ""))) {
                tabTextSize = 8;
            }
            if (context.getResources().getDisplayMetrics().widthPixels <= 480 && (lang.equals(StringDecoder.decode("", "")) || lang.equals(StringDecoder.decode("", "")))) {
                tabTextSize = 8;
            }
            if (context.getResources().getDisplayMetrics().widthPixels <= 480 && lang.equals(StringDecoder.decode("", ""))) {
                tabTextSize = 8;
            }
            planTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            mineTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            analysisTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            homeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        }

        public int getSelectedTab() {
            return selectedTab;
        }

        /**
         * Must run before refreshTabs or updateTabColors; initData calls it. One listener serves
         * all five views, and onClick tells them apart by view id.
         */
        public void bindViews(Activity context, IntCallback listener) {
            this.activity = context;
            this.listener = listener;
            workoutIcon = (ImageView) context.findViewById(R.id.tab_workout);
            mineTab = (TextView) context.findViewById(R.id.tab_mine);
            analysisTab = (TextView) context.findViewById(R.id.tab_analysis);
            planTab = (TextView) context.findViewById(R.id.tab_plan);
            homeTab = (TextView) context.findViewById(R.id.tab_home);

            workoutIcon.setOnClickListener(this);
            mineTab.setOnClickListener(this);
            planTab.setOnClickListener(this);
            analysisTab.setOnClickListener(this);
            homeTab.setOnClickListener(this);
            updateTabTextSize(context);
        }

        /**
         * Returns while the views are unbound. Otherwise it rebuilds all four icons, recolors the
         * text and then reports the current index to the listener even when the index hasn't
         * changed, which is how applyTabFromIntent gets the first fragment attached.
         */
        public void refreshTabs() {
            if (workoutIcon == null || mineTab == null || planTab == null || analysisTab == null) {
                return;
            }

            homeTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    buildTabIcon(homeTab.getContext(), ICON_HOME), null, null);

            mineTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    buildTabIcon(mineTab.getContext(), ICON_ME), null, null);

            planTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    buildTabIcon(planTab.getContext(), ICON_PLAN), null, null);

            analysisTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                    buildTabIcon(analysisTab.getContext(), ICON_ANALYSIS), null, null);

            updateTabColors();

            if (listener != null) {
                listener.accept(getSelectedTab());
            }
        }

        /**
         * A repeated selection returns early, so tapping the current tab doesn't detach and
         * re-attach its fragment.
         */
        public void setSelectedTab(int index) {
            if (selectedTab == index) {
                return;
            }
            selectedTab = index;
            refreshTabs();
        }

        /**
         * Changes the index without redrawing or notifying; the caller must call refreshTabs
         * afterwards.
         */
        public void setSelectedQuiet(int index) {
            selectedTab = index;
        }

        /**
         * The workout button starts WorkoutActivity without changing tabs; the other four each
         * call notifyTabChanged before setSelectedTab, because notifyTabChanged needs the old
         * index to detect a real change.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tab_workout:
                    if (activity != null && activity instanceof MainActivity) {
                        MainActivity act = (MainActivity) activity;
                        if (act.isRunTipVisible()) {
                            NewAnalyticsHelper.sendEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        }
                    }

                    if (activity != null) {
                        WorkoutActivity.launchSimple(activity, false, true, StringDecoder.decode("", ""));
                    }
                    Logger.log(MainActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    break;
                case R.id.tab_mine:
                    if (this.activity != null) {
                        StatusStore.getInstance().escalateTo11(activity);
                    }
                    notifyTabChanged(getSelectedTab(), ICON_ME);
                    setSelectedTab(ICON_ME);
                    Logger.log(MainActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    break;
                case R.id.tab_plan:
                    notifyTabChanged(getSelectedTab(), ICON_PLAN);
                    setSelectedTab(ICON_PLAN);
                    Logger.log(MainActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    break;
                case R.id.tab_analysis:
                    if (this.activity != null) {
                        SettingsStore.setBoolean(activity, StringDecoder.decode("", ""), true);
                    }
                    notifyTabChanged(getSelectedTab(), ICON_ANALYSIS);
                    setSelectedTab(ICON_ANALYSIS);
                    Logger.log(MainActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    break;
                case R.id.tab_home:
                    notifyTabChanged(getSelectedTab(), ICON_HOME);
                    setSelectedTab(ICON_HOME);
                    Logger.log(MainActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    break;
            }
            isDomestic(view.getContext());

        }
    }

    /**
     * Requires the remote switch and the popup extra. The report dialog is skipped on recreation
     * and any exception from it is swallowed, yet the prompt still counts as shown and the startup
     * chain stops.
     */
    private boolean showStartDialogIfNeeded(Intent intent) {
        if (!RemoteConfig.isAlwaysEnabled(MainActivity.this)) {
            return false;
        }
        if (!mShownDialog && intent != null && intent.getBooleanExtra(EXTRA_SHOW_POPUP, false)) {
            try {
                if (!isRecreated()) {
                    new DailyReportDialog(this).show();
                }
            } catch (Exception e) {

            }
            mShownDialog = true;
            return true;
        }
        return false;
    }

    /**
     * Considered only for delayed-init launches whose session banner wasn't clicked. The persisted
     * flag is set before showing, so the onboarding sheet appears at most once; true is returned
     * even if show threw.
     */
    private boolean showPromoDialogIfNeeded() {
        if (mDelayedInit && !ProtectBannerManager.instance.isSessionClickedSelf()) {
            try {
                if (!SettingsStore.getBoolean(MainActivity.this, StringDecoder.decode("", ""), false)) {
                    SettingsStore.setBoolean(MainActivity.this, StringDecoder.decode("", ""), true);
                    BaseBottomSheetDialog dialog = OnboardingDialog.companion.create(this);
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs queued tasks in the order they were added, then empties the queue. mReady is already
     * true here, so a task that calls runWhenReady runs at once instead of modifying the list
     * during the loop.
     */
    private void runPendingActions() {
        for (Runnable task : mPendingActions) {
            task.run();
        }
        mPendingActions.clear();
    }

    /**
     * Same effect as switchToTab: selects the tab through the controller, with the redraw and
     * fragment switch.
     */
    public void selectTab(int mTabCycle) {
        if (mTabBar != null) {
            mTabBar.setSelectedTab(mTabCycle);
        }
    }

    public void switchToTab(int index) {
        if (mTabBar != null) {
            mTabBar.setSelectedTab(index);
        }
    }

    /**
     * Runs the task now once the startup checks have run, or queues it for runPendingActions.
     */
    public void runWhenReady(Runnable task) {
        if (mReady) {
            task.run();
        } else {
            mPendingActions.add(task);
        }
    }

    /**
     * Recovers fragments left in the fragment manager after recreation and the saved tab, before
     * any tab is applied.
     */
    @Override
    public boolean interceptCreate(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        mAnalysisFragment = (HomeFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        mTrainingFragment = (NewScrollPlanFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        mReportFragment = (ProfileRouteFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        mMineFragment = (MyProfileFragment) fm.findFragmentByTag(StringDecoder.decode("", ""));
        if (savedInstanceState != null) {
            mPendingTab = savedInstanceState.getInt(KEY_SAVED_TAB, -1);
        }
        return false;
    }

    /**
     * The tip is shown only when asked to show while the Mine fragment is current, and the show is
     * also reported to analytics; every other case hides it.
     */
    private void updateTipVisibility(boolean show) {
        if (show && mCurrentFragment == mMineFragment) {
            NewAnalyticsHelper.sendEvent(MainActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            mRunTipView.setVisibility(View.VISIBLE);
        } else {
            mRunTipView.setVisibility(View.GONE);
        }
    }

    boolean isRunTipVisible() {
        return mRunTipView.getVisibility() == View.VISIBLE;
    }

    /**
     * Double-tapping the Mine tab calls onTabDoubleTapped and double-tapping the analysis tab
     * scrolls the route fragment to the top. When the detector doesn't consume a touch, the
     * listener returns false so the tab's click listener still gets it.
     */
    private void bindTabDoubleTap() {
        View profileTab = mTabLayout.findViewById(R.id.tab_mine);
        if (profileTab != null) {
            GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mMineFragment != null) {
                        mMineFragment.onTabDoubleTapped();
                    }
                    return super.onDoubleTap(e);
                }
            });
            profileTab.setOnTouchListener((v, event) -> {
                if (dispatchMineTouch(detector, v, event)) {
                    return true;
                }
                return false;
            });
        }
        View analysisTab = mTabLayout.findViewById(R.id.tab_analysis);
        if (analysisTab != null) {
            GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mReportFragment != null) {
                        mReportFragment.scrollToTop();
                    }
                    return super.onDoubleTap(e);
                }
            });
            analysisTab.setOnTouchListener((v, event) -> {
                if (dispatchAnalysisTouch(detector, v, event)) {
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Detaching keeps a fragment's instance in the manager, so switching back re-attaches it
     * instead of creating a new one. New fragments are added with a tag so interceptCreate can
     * find them after recreation. An index outside 2 to 5 detaches the current fragment and
     * attaches nothing.
     */
    @Override
    public void accept(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            ft.detach(mCurrentFragment);
        }
        // Every switch except one to tab 4 hides the run tip.
        if (index != 4) {
            updateTipVisibility(false);
        }

        switch (index) {
            case 5:
                if (mAnalysisFragment == null) {
                    ft.add(R.id.frameLayout, mAnalysisFragment = new HomeFragment(), StringDecoder.decode("", ""));
                } else {
                    ft.attach(mAnalysisFragment);
                    // Re-attaching the home fragment also rechecks its calorie goal against the
                    // user's unit.
                    mAnalysisFragment.checkCalorieGoal(NumberFormatter.getUserGoalUnit(MainActivity.this));
                }
                mCurrentFragment = mAnalysisFragment;
                break;
            case 2:
                if (mMineFragment == null) {
                    ft.add(R.id.frameLayout, mMineFragment = new MyProfileFragment(), StringDecoder.decode("", ""));
                } else {
                    ft.attach(mMineFragment);
                }
                mCurrentFragment = mMineFragment;
                break;
            case 3:
                if (mTrainingFragment == null) {
                    ft.add(R.id.frameLayout, mTrainingFragment = new NewScrollPlanFragment(), StringDecoder.decode("", ""));
                } else {
                    ft.attach(mTrainingFragment);
                }
                mCurrentFragment = mTrainingFragment;
                break;
            case 4:
                if (mReportFragment == null) {
                    ft.add(R.id.frameLayout, mReportFragment = new ProfileRouteFragment(), StringDecoder.decode("", ""));
                } else {
                    ft.attach(mReportFragment);
                }
                mCurrentFragment = mReportFragment;
                break;
        }
        // A commit that throws, for example after state has been saved, is printed and dropped, so
        // that switch is lost.
        try {
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The eligibility query runs on a new thread, and the fragment refreshes are posted back to
     * the UI thread because they touch views.
     */
    public void refreshDeviceList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> typeList = mTaskStore.getItems(MainActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (String type : typeList) {
                            dispatchAction(type);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Maps an eligible key to a refresh of the home, route or profile fragment; other keys and
     * fragments that don't exist yet are ignored.
     */
    private void dispatchAction(String type) {
        if (type.equals(StringDecoder.decode("", ""))) {
            if (mAnalysisFragment != null) {
                mAnalysisFragment.updateMainData2();
            }
        } else if (type.equals(StringDecoder.decode("", ""))) {
            if (mReportFragment != null) {
                mReportFragment.loadRouteData();
            }
        } else if (type.equals(StringDecoder.decode("", ""))) {
            if (mMineFragment != null) {
                mMineFragment.refreshContent();
            }
        }
    }

    /**
     * Checks one task's eligibility on a new thread and, when eligible, dispatches its key on the
     * UI thread; the task doesn't have to be registered.
     */
    public void startImport(ImportTask devProfile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mTaskStore.containsItem(MainActivity.this, devProfile)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dispatchAction(devProfile.getKey());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Looks up the system status bar height by resource name, using 0 when it isn't found, and
     * adds it to the view's existing top margin, so each call adds it again.
     */
    public void addMarginStatueBar(View appBarLayout) {
        if (appBarLayout == null) {
            return;
        }
        int resourceId = getResources().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        int statusBarHeight = resourceId > 0 ? MainActivity.this.getResources().getDimensionPixelSize(resourceId) : 0;
        LinearLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getLayoutParams();
        if (params == null) {
            return;
        }
        params.topMargin += statusBarHeight;
        appBarLayout.setLayoutParams(params);
    }

    /**
     * The background work checks first whether the activity is already finishing or destroyed; the
     * DAU report runs only when notifications are enabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowHelper.init(this);
        WindowHelper.init(this);

        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                WorkoutLabels.refreshIfChanged();
                if (PermissionHelper.isNotificationsEnabled(MainActivity.this)) {
                    PermissionSpConstant.INSTANCE.reportDauOnce(MainActivity.this);
                }
            }
        });
    }

    /**
     * Shows the progress overlay while the sync task reports progress below 4. Reaching 4 or more
     * hides it and releases the task. After 5 seconds, a still-visible overlay with task state
     * below 2 is stopped and hidden; for example progress 2 with state 1 at that point cancels it.
     */
    private void initAdLoader() {
        mAdDialog = SyncManager.getInstance().getSyncTask(this, false);
        mAdDialog.addListener(new SyncManager.SyncListener() {

            @Override
            public void onProgress(int progress, int total) {
                mProgressVisible = progress < 4;
                refreshProgressVisibility();
                if (!mProgressVisible && mAdDialog != null) {
                    mAdDialog.release();
                    mAdDialog = null;
                }

            }

            @Override
            public void onStatus(String step) {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onComplete() {

            }

        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressVisible && mAdDialog != null && mAdDialog.getState() < 2) {
                    mAdDialog.stop();
                    mAdDialog.release();
                    mAdDialog = null;
                    mProgressVisible = false;
                    refreshProgressVisibility();
                }
            }
        }, 5000);
    }

    /**
     * Mirrors mProgressVisible onto the overlay; it needs mProgressLayout, which initData binds.
     */
    private void refreshProgressVisibility() {
        if (mProgressVisible) {
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * setIntent isn't called, so later getIntent reads still see the original launch intent; only
     * the popup prompt looks at the new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showStartDialogIfNeeded(intent);
    }

    /**
     * Request codes 1002 and 1003 go to AppSettings. If it isn't ready yet, a callback is stored
     * that clears itself, checks the activity is still alive and then forwards the same result.
     * Failures are reported to the crash reporter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 || requestCode == 1003) {
            final AppSettings settings = AppSettings.forContext(this);
            if (settings.ready) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        settings.handleActivityResult(this, requestCode, resultCode, data);
                    } catch (Throwable t) {
                        CrashReporter.instance.recordException(t);
                    }
                }
            } else {
                settings.pendingCallback = new AppSettings.ReadyCallback() {
                    @Override
                    public void onReady() {
                        settings.pendingCallback = null;
                        if (!isFinishing() && !isDestroyed()) {
                            try {
                                settings.handleActivityResult(MainActivity.this, requestCode, resultCode, data);
                            } catch (Throwable t) {
                                CrashReporter.instance.recordException(t);
                            }
                        }
                    }
                };
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the handler's pending callbacks and the EventBus registration first, so no delayed
     * task or event reaches a destroyed activity. Preloads are cleared only on a real finish. The
     * pending settings callback is also dropped so it can't hold this activity.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (isFinishing()) {
            PreloadManager.Companion.getOrCreate().clear();
            app.lorlavel.Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        AppSettings.forContext(MainActivity.this).pendingCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in interceptCreate as mPendingTab, which applyTabFromIntent prefers over the
        // intent's tab.
        outState.putInt(KEY_SAVED_TAB, mTabBar.selectedTab);
    }

    /**
     * Plan list for callers, reloaded at most every four seconds per context by mNearbyCache.
     */
    public List<WorkoutPlanVo> getNearbyList(Context ctx) {
        return mNearbyCache.getNearbyDevices(ctx);
    }

    /**
     * Back on tabs 2, 3 or 4 returns to home (5). Back on home releases the sync task, clears user
     * data and is consumed, so this handler never lets back close the activity. Other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mTabBar.getSelectedTab() == 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mTabBar.setSelectedTab(5);
                return true;
            }
        } else if (mTabBar.getSelectedTab() == 3) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mTabBar.setSelectedTab(5);
                return true;
            }
        } else if (mTabBar.getSelectedTab() == 4) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mTabBar.setSelectedTab(5);
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissAdDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every resume refreshes import-driven data, clears the workout memento and runs the throttled
     * settings sync; errors from the sync are swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDeviceList();
        final WorkoutMemento memento = WorkoutMemento.getInstance();
        memento.clearMemento(this);
        if (mReady) {
            StepGuideActivity.shouldShowPermissionHint(this);
        }

        if (mPaused) {
            AdManager.reloadAds(this);
        }

        mPaused = false;
        try {
            syncDataIfDue();
        } catch (Throwable t) {
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    /**
     * Updates the step widget each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        StepController.updateWidget(this);
    }

    public void setListener() {
    }

    /**
     * Binds the views that setupContent uses (progress overlay, run tip, tab bar), so it must run
     * before setupContent.
     */
    @Override
    public void initData() {
        mTabLayout = findViewById(R.id.tab_layout);
        mAdContainer = findViewById(R.id.main_ad_layout);
        mRunTipView = findViewById(R.id.ic_main_stat_run_popup);
        mProgressLayout = findViewById(R.id.progress_upview_cl);
        mParentLayout = findViewById(R.id.parent_cl);
        mTabBar.bindViews(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Applies the starting tab, then schedules the startup checks directly or after an
     * interstitial, registers for events, starts SDKs and the sync loader, and wires double-tap
     * handling.
     */
    @Override
    public void setupContent() {
        initialized = true;
        setListener(this::showAdView);
        addCallback(this::hideAdView);
        sResumeCount++;
        applyTabFromIntent();

        // The interstitial is tried only on the first setup in the process for a reset-flag
        // launch, and only when the ad is enabled, expired and allowed; every other path schedules
        // the checks at once.
        if (resetFlags && sResumeCount == 1) {
            boolean adEnabled = InterstitialAdManager2.getInstance().isAdEnabled(this) &&
                    InterstitialAdManager2.getInstance().isExpired(this) &&
                    InterstitialAdManager2.getInstance().isAllowed(this);
            if (adEnabled) {
                InterstitialAdManager2.getInstance().setCallback(new InterstitialAdManager2.CloseCallback() {
                    @Override
                    public void onClose() {
                        scheduleInit();
                    }
                });
                InterstitialAdManager2.getInstance()
                        .showAd(MainActivity.this, StringDecoder.decode("", ""), MainActivity.this::startPrivacyOrInit);
            } else {
                scheduleInit();
            }
        } else {
            scheduleInit();
        }
        EventBus.getDefault().register(this);
        AppContexts.openTtsConfig(getApplicationContext());
        AdManager.initSdk(this);
        addMarginStatueBar(toolbar);
        mProgressLayout.setOnClickListener(this);
        initAdLoader();
        ReminderNotifier.loadDefaultSchedule(this);
        // Opens the water tracker for splash launches, but not when the activity is being
        // recreated.
        if (getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false)) {
            if (!isRecreated()) {
                WaterTrackerActivity.start(this, System.currentTimeMillis());
            }
        }
        WaterGoalStore.refreshNotification(this);
        RunKeeperHelper.endRun(this);
        bindTabDoubleTap();
        NewAnalyticsHelper.sendEvent(MainActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        TextView tipTextView = mRunTipView.findViewById(R.id.tv_run_tip);
        if (tipTextView != null) {
            String tip = getString(2131821603);
            tipTextView.setText(tip + " ");
        }
        WorkoutEventTrackerManager.INSTANCE.recordOpenOpen();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Lets AdManager add its own banner settings to the base ad request.
     */
    @Override
    protected AdRequest buildAdRequest(AdRequest builder) {
        return AdManager.addSelfAdBanner(this, builder);
    }

    /**
     * Shows or removes the whole bottom tab bar; GONE also frees its layout space.
     */
    public void setTabBarVisible(boolean visible) {
        mTabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
