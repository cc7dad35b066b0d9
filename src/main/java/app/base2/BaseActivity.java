/*
 * Serves as the shared base for the app's screens. It builds the content view, toolbar and
 * edge-to-edge system bars in onCreate, and runs a banner ad cycle across the lifecycle.
 * Subclasses supply the layout through getLayoutId or getLayoutView and hook in through initData,
 * setupContent and onAfterCreate. onResume calls loadAd, which creates an AdLoader whose listener
 * stores the loaded banner, runs every registered Callback and hands the view to the
 * OnAdReadyListener given through setListener. A stopped flag, set in onStop and
 * onSaveInstanceState and cleared in onStart, onResume and onCreate, makes back and key presses
 * ignored while the activity is not running.
 */
package app.base2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import adloader.AdLoader;
import admodel.AdError;
import admodel.AdInfo;
import adrequest.AdRequest;
import app.ads2.AdManager;
import app.ads2.FrequencyAdListener;
import build.BuildChecker;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.lorlavel.Logger;
import app.lorlavel.StepUtils;
import app.report.ReportHolder;
import settings.AppSettings;
import app.util.ActivityTaskManager;
import app.util.AnalyticsHelper;
import app.util.LogUtils;
import app.util.RemoteConfig;
import app.util.ServiceGateway;
import app.util.UnitPreference;
import app.util.ViewUtils;
import app.util2.StringDecoder;
import iap.purchase.ConsentHelper;
import logging.LogWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.ContinueWorkoutActivity;
import running.tracker.gps.map.activity.PlanDayDetailActivity;
import running.tracker.gps.map.activity.StepTrackerActivity;
import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.plan.activity.PlanWorkoutActivity;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Shared by all instances. It stays 0 until applyInsets first sees a non-zero top inset, and
     * is never updated after that.
     */
    private static int statusBarHeight;
    public static final Companion Companion = new Companion(null);
    /**
     * The current banner view, set by onAdLoaded and cleared by releaseAd, removeAds and the
     * frequency-limit handler.
     */
    private View adView;
    /**
     * Time in milliseconds of the last successful load. isAdExpired compares it with
     * RemoteConfig.getTimeoutB to judge freshness.
     */
    private long lastAdTime;
    private boolean recreated;
    /**
     * True between onStop or onSaveInstanceState and the next onStart or onResume. While it is
     * set, back presses and key events are swallowed.
     */
    private boolean stopped;
    private OnAdReadyListener listener;
    private AdLoader adHelper;
    /**
     * Set once a banner has been handed to the listener. onResume skips loadAd while it is true,
     * and loadAd itself releases the banner and resets it.
     */
    private boolean adLoaded;
    /**
     * Once true, loadAd does nothing. The frequency-limit handler sets it.
     */
    private boolean adDismissed;
    /**
     * Ads load only while this is true. onCreate forces it to false on displays 480 pixels wide or
     * less, and no shown code sets it to true.
     */
    public boolean tabletMode;
    public boolean resumed;
    /**
     * Time the last load request was issued, not when it completed. 0 means no request has been
     * made yet.
     */
    private long lastAdShownTime;
    protected Toolbar toolbar;
    protected Bundle savedState;
    private final String tag = getClass().getSimpleName();
    private String title = "";
    /**
     * Run each time a banner arrives, is handed over through setListener, hits its frequency
     * limit, or is removed. Only removeAds and onDestroy empty the list.
     */
    private final List<Callback> callbacks = new ArrayList();

    /**
     * Static-style accessor so other code can read the status bar height cached by applyInsets.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final int getStatusBarHeight() {
            return statusBarHeight;
        }
    }

    public interface Callback {
        void run();
    }

    public interface OnAdReadyListener {
        void onAdReady(View adView);
    }

    // Default-argument bridge for setEdgeToEdge(false).
    public static void setEdgeToEdge$default(BaseActivity baseActivity, boolean z2, int i2, Object obj) {
        // A non-null trailing marker is rejected rather than ignored.
        if (obj != null) {
            throw new UnsupportedOperationException(StringDecoder.decode("", ""));
        }
        // Bit 1 of the mask means the caller omitted the flag, so it defaults to false and the
        // status bars stay visible.
        if ((i2 & 1) != 0) {
            z2 = false;
        }
        baseActivity.setEdgeToEdge(z2);
    }

    /**
     * Releases the loader against the given activity and drops both the loader and the banner.
     * This makes the next loadAd start a fresh request.
     */
    private final void releaseAd(Activity activity) {
        AdLoader adHelper = this.adHelper;
        if (adHelper != null) {
            adHelper.release(activity);
            this.adHelper = null;
        }
        this.adView = null;
    }

    /**
     * Returns false when the build check fails and the stored flag is off. Otherwise it returns
     * true only for the six listed screens.
     */
    private final boolean isAdAllowedScreen() {
        if (!BuildChecker.isValid() && !isAdEnabledInPrefs()) {
            return false;
        }
        Class<?> cls = getClass();
        // Exact class equality, so a subclass of one of these screens does not match.
        return cls == MainActivity.class || cls == ContinueWorkoutActivity.class || cls == PlanWorkoutActivity.class || cls == StepTrackerActivity.class || cls == PlanDayDetailActivity.class || cls == WorkoutActivity.class;
    }

    private final boolean isAdEnabledInPrefs() {
        try {
            // Mode 4 is Context.MODE_MULTI_PROCESS. A missing key reads as true.
            return StepUtils.deviceProtectedContext(this, StringDecoder.decode("", "")).getSharedPreferences(StringDecoder.decode("", ""), 4).getBoolean(StringDecoder.decode("", ""), true);
        } catch (Exception e) {
            Logger.logError("" + e.getMessage(), StringDecoder.decode("", ""));
            // Any failure reading the preference counts as enabled.
            return true;
        }
    }

    // Drops the current banner, notifies and clears the callbacks and releases the ad helper.
    private final void removeAds() {
        this.adView = null;
        // Callbacks run before the list is cleared, so each one sees the removal exactly once.
        Iterator<Callback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            it.next().run();
        }
        this.callbacks.clear();
        AdLoader adHelper = this.adHelper;
        if (adHelper != null) {
            adHelper.release(this);
            this.adHelper = null;
        }
    }

    public abstract void setupContent();

    private static final WindowInsetsCompat applyWindowInsets(BaseActivity baseActivity, View view, WindowInsetsCompat windowInsets) {
        // Combines system bar and display cutout insets, so a notch adds to the padding as well.
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        baseActivity.applyInsets(view, insets);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }

    // Returns true while a loaded banner is still fresh; a stale one is released.
    private final boolean isAdExpired(Activity activity) {
        if (this.adView == null) {
            return false;
        }
        // The difference is in milliseconds. With lastAdTime 10000, now 40000 and a timeout of
        // 60000, 30000 ≤ 60000 and the banner is kept.
        if (System.currentTimeMillis() - this.lastAdTime <= RemoteConfig.getTimeoutB(activity)) {
            return true;
        }
        if (UnitPreference.releaseMode) {
            Log.e(StringDecoder.decode("", ""), this.tag + "" + System.currentTimeMillis());
        }
        // A stale banner is released here as a side effect, so the caller then requests a new one.
        releaseAd(activity);
        return false;
    }

    public boolean isRecreated() {
        return this.recreated;
    }

    public boolean useSystemBarSetup() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the wrapped context, since wrapping
        // happens before the base attach.
        super.attachBaseContext(AppSettings.wrapContext(newBase));
    }

    @Override
    public void onBackPressed() {
        // Ignored after onStop or onSaveInstanceState until the activity starts again.
        if (this.stopped) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system rebuilt this activity.
        setRecreated(savedInstanceState != null);
        // Registration happens before interceptCreate, so even an intercepted activity is removed
        // again in onDestroy.
        ActivityTaskManager.INSTANCE.addActivity(this);
        // A subclass returning true skips all of the setup below, including setContentView and the
        // init hooks.
        if (interceptCreate(savedInstanceState)) {
            return;
        }
        try {
            ReportHolder.getInstance().screenName = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A view from getLayoutView wins over getLayoutId. Both go through setContentView before
        // the bars are styled, because setEdgeToEdge needs the content child to exist.
        if (getLayoutView() != null) {
            setContentView(getLayoutView());
        } else {
            setContentView(getLayoutId());
        }
        // The same choice repeats on every window focus gain in onWindowFocusChanged.
        if (useSystemBarSetup()) {
            ViewUtils.allowDisplayCutout(this);
            ViewUtils.enableEdgeToEdge(this);
            ViewUtils.hideStatusBars(this);
        } else {
            setupSystemBars();
        }
        this.toolbar = (Toolbar) findViewById(running.tracker.gps.map.R.id.toolbar);
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Narrow screens never show the banner, because loadAd requires tabletMode.
        if (getResources().getDisplayMetrics().widthPixels <= 480) {
            this.tabletMode = false;
        }
        // Fixed hook order: data first, then content views, then post-create work. All three run
        // after the toolbar is set.
        initData();
        setupContent();
        onAfterCreate();
        this.stopped = false;
    }

    public void onAfterCreate() {
    }

    @Override
    protected void onDestroy() {
        // Dropping the listener and callbacks keeps a late ad event from touching views of this
        // destroyed activity.
        releaseAd(this);
        this.listener = null;
        this.callbacks.clear();
        ActivityTaskManager.INSTANCE.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so no key reaches the window while stopped.
        if (this.stopped) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a live loader is paused. resumed tells callers whether the activity is in the
        // foreground.
        AdLoader adHelper = this.adHelper;
        if (adHelper != null) {
            adHelper.pause();
        }
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        try {
            // When consent must be asked first, or release mode has reached the consent level,
            // every ad is torn down before any load.
            if (ConsentHelper.shouldPromptFirst(this) || (UnitPreference.releaseMode && ConsentHelper.hasReachedLevel(this))) {
                removeAds();
            }
            // A banner already handed over is not reloaded on each resume.
            if (!this.adLoaded) {
                loadAd();
            }
            AdLoader adHelper = this.adHelper;
            if (adHelper != null) {
                adHelper.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.notice("" + e.getMessage());
        }
        // Failures from the base resume are logged so the flags below are still updated.
        try {
            super.onResume();
        } catch (Exception e2) {
            e2.printStackTrace();
            LogUtils.notice("" + e2.getMessage());
        }
        this.stopped = false;
        this.resumed = true;
        // Tracking starts only on the screens that isAdAllowedScreen accepts, and only after the
        // activity is marked resumed.
        if (isAdAllowedScreen()) {
            try {
                ServiceGateway.INSTANCE.startTracking(this);
            } catch (Exception e3) {
                e3.printStackTrace();
                Logger.logError("" + e3.getMessage(), StringDecoder.decode("", ""));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marked stopped after the base saves state, so later back or key events are ignored until
        // a restart.
        this.stopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared before logging, so a failure in analytics cannot leave the screen blocked.
        // Errors are caught as well as exceptions.
        this.stopped = false;
        try {
            AnalyticsHelper.sendSelectContentEvent(this, StringDecoder.decode("", ""), getClass().getSimpleName());
            LogWriter.logActivity("" + getClass().getSimpleName());
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.stopped = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain because bars hidden or styled earlier can be reset while
        // another window has focus.
        if (hasFocus) {
            if (useSystemBarSetup()) {
                ViewUtils.allowDisplayCutout(this);
                ViewUtils.enableEdgeToEdge(this);
                ViewUtils.hideStatusBars(this);
            } else {
                setupSystemBars();
            }
        }
    }

    protected final void setAdHelper(AdLoader adHelper) {
        this.adHelper = adHelper;
    }

    protected final AdLoader getAdHelper() {
        return this.adHelper;
    }

    /**
     * When a fresh banner already exists, the new listener gets it at once instead of waiting for
     * the next load. A null listener only clears the field.
     */
    public final void setListener(OnAdReadyListener listener) {
        this.listener = listener;
        if (listener != null && isAdExpired(this)) {
            View adView = this.adView;
            ViewParent parent = null;
            if (adView != null) {
                parent = adView.getParent();
            }
            // Detaches the banner from its previous container by emptying that container, so the
            // listener can add it elsewhere.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            Iterator<Callback> it = this.callbacks.iterator();
            while (it.hasNext()) {
                it.next().run();
            }
            OnAdReadyListener onAdReadyListener = this.listener;
            if (onAdReadyListener != null) {
                onAdReadyListener.onAdReady(this.adView);
            }
            // Marks the banner as handed over, which stops onResume from starting another load.
            this.adLoaded = true;
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), this.tag + "" + System.currentTimeMillis());
            }
        }
    }

    public void setRecreated(boolean z2) {
        this.recreated = z2;
    }

    public final void setAdDismissed(boolean z2) {
        this.adDismissed = z2;
    }

    /**
     * Does nothing until a content view has been set. It lays the window out behind the bars and
     * pads the content through applyInsets instead.
     */
    public final void setEdgeToEdge(boolean hideStatusBars) {
        View decorView = getWindow().getDecorView();
        View contentView = getContentView();
        if (contentView == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), decorView);
        if (hideStatusBars) {
            controller.hide(WindowInsetsCompat.Type.statusBars());
        }
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // Clearing the old listener first makes this call replace, not stack, the handler when it
        // runs again.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, null);
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, windowInsets) -> applyWindowInsets(this, view, windowInsets));
        // Forces an insets pass now, so padding is applied without waiting for the next layout
        // change.
        ViewCompat.requestApplyInsets(contentView);
    }

    public boolean isNavBarTransparent() {
        return false;
    }
    public boolean isStatusBarTransparent() {
        return false;
    }
    public boolean isFullscreenInset() {
        return false;
    }

    /**
     * Pads the content so it stays clear of the bars. Left, right and bottom are always padded;
     * the top only when isFullscreenInset is true.
     */
    public void applyInsets(View childroot, Insets insets) {
        // A top inset of 0 leaves the cache at 0, so a later call can still fill it.
        if (statusBarHeight == 0) {
            statusBarHeight = insets.top;
            Logger.logError("" + statusBarHeight, StringDecoder.decode("", ""));
        }
        // Insets (0,63,0,48) with isFullscreenInset false give padding (0,0,0,48), so the content
        // stays under the status bar.
        int top = isFullscreenInset() ? insets.top : 0;
        childroot.setPadding(insets.left, top, insets.right, insets.bottom);
    }
    
    /**
     * Hook to end onCreate early. Return true to skip layout and setup.
     */
    public boolean interceptCreate(Bundle extras) {
        return false;
    }
    
    /**
     * Requests a banner when this screen qualifies. It exits early when consent blocks ads, a
     * fresh banner exists, or a request is already in flight.
     */
    public final void loadAd() {
        // Either condition being false makes the whole call a no-op.
        if (this.tabletMode && !this.adDismissed) {
            if (ConsentHelper.shouldPromptFirst(this) || (UnitPreference.releaseMode && ConsentHelper.hasReachedLevel(this))) {
                removeAds();
                return;
            }
            // A banner already handed over is released and the flag reset, so a repeated call
            // forces a new load.
            if (this.adLoaded) {
                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), this.tag + "" + System.currentTimeMillis());
                }
                releaseAd(this);
                this.adLoaded = false;
            }
            // A banner still within timeout B is kept and no new request is made.
            if (isAdExpired(this)) {
                return;
            }
            long lastShown = this.lastAdShownTime;
            // With lastShown 1000, now 70000 and timeout A 60000, 69000 > 60000, so the old loader
            // is dropped. A lastShown of 0 means no request yet.
            if (lastShown != 0 && System.currentTimeMillis() - lastShown > RemoteConfig.getTimeoutA(this)) {
                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), this.tag + "" + System.currentTimeMillis());
                }
                releaseAd(this);
            }
            // A surviving loader means a request is pending or live, so no second one is started.
            if (this.adHelper != null) {
                if (UnitPreference.releaseMode) {
                    Log.e(StringDecoder.decode("", ""), this.tag + "" + System.currentTimeMillis());
                }
                return;
            }
            // The listener methods run on the loader's schedule, and each of them writes into this
            // activity's fields.
            AdRequest adRequest = new AdRequest(new FrequencyAdListener() {
                @Override
                public void onAdError(AdError error) {
                    super.onAdError(error);
                }

                @Override
                public void onAdLoaded(Context context, View view, AdInfo adInfo) {
                    super.onAdLoaded(context, view, adInfo);
                    // Stamps freshness for isAdExpired before anything else reads the banner.
                    BaseActivity.this.lastAdTime = System.currentTimeMillis();
                    if (UnitPreference.releaseMode) {
                        Log.e(StringDecoder.decode("", ""), BaseActivity.this.tag + "" + BaseActivity.this.lastAdTime);
                    }
                    BaseActivity.this.adView = view;
                    // Callbacks run only for a real view. A null view still overwrites adView and
                    // so clears the old banner.
                    if (view != null) {
                        Iterator<Callback> it = BaseActivity.this.callbacks.iterator();
                        while (it.hasNext()) {
                            it.next().run();
                        }
                    }
                    // Without a listener the banner is stored but not marked loaded. setListener
                    // hands it over later, as long as it is still fresh.
                    if (BaseActivity.this.listener != null && view != null) {
                        OnAdReadyListener onAdReadyListener = BaseActivity.this.listener;
                        onAdReadyListener.onAdReady(view);
                        BaseActivity.this.adLoaded = true;
                        if (UnitPreference.releaseMode) {
                            Log.e(StringDecoder.decode("", ""), BaseActivity.this.tag + "" + System.currentTimeMillis());
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onFrequencyLimitReached(Context context) {
                    // Blocks every later loadAd call for this activity.
                    BaseActivity.this.setAdDismissed(true);
                    Iterator<Callback> it = BaseActivity.this.callbacks.iterator();
                    while (it.hasNext()) {
                        it.next().run();
                    }
                    try {
                        // Any exception from detaching the banner is caught, so the loader below
                        // is still released.
                        View view = BaseActivity.this.adView;
                        if (view != null) {
                            ViewParent parent = view.getParent();
                            ((ViewGroup) parent).removeAllViews();
                        }
                        BaseActivity.this.adView = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The loader is released only when the given context is an Activity. Otherwise
                    // it stays set and keeps loadAd from making a new request.
                    if (BaseActivity.this.getAdHelper() != null && context instanceof Activity) {
                        AdLoader helper = BaseActivity.this.getAdHelper();
                        if (helper != null) {
                            helper.release((Activity) context);
                        }
                        BaseActivity.this.setAdHelper(null);
                    }
                }
            });
            AdLoader adHelper = new AdLoader();
            this.adHelper = adHelper;
            // The loader is stored before load is called, so a callback that runs during load sees
            // it through getAdHelper.
            adHelper.load(this, buildAdRequest(adRequest), RemoteConfig.isTokenValid(this));
            // Recorded when the request is made, which loadAd later compares with timeout A.
            this.lastAdShownTime = System.currentTimeMillis();
            if (UnitPreference.releaseMode) {
                Log.e(StringDecoder.decode("", ""), this.tag + "" + this.lastAdShownTime);
            }
        }
    }

    /**
     * Override to change the request. The default passes it through AdManager.addSelfAdBannerAlt.
     */
    protected AdRequest buildAdRequest(AdRequest adRequest) {
        return AdManager.addSelfAdBannerAlt(this, adRequest);
    }

    /**
     * Null callbacks are ignored. Duplicates are kept and run once per entry.
     */
    public final void addCallback(Callback callback) {
        if (callback != null) {
            this.callbacks.add(callback);
        }
    }

    public View getLayoutView() {
        return null;
    }

    public void initData() {
    }

    public abstract int getLayoutId();

    /**
     * The first child of the content frame, meaning the root set through setContentView. It is
     * null before any content is set.
     */
    public final View getContentView() {
        View decorView = getWindow().getDecorView();
        return ((ViewGroup) decorView.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Applies the same bar styling as setupSystemBars with explicit flags, but does not reinstall
     * the insets listener.
     */
    public final void setSystemBarStyles(boolean statusBarTransparent, boolean navBarTransparent) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        app.util.SystemBarStyler2.applySystemBarStyles(getWindow(), statusBarTransparent ? barStyle(false) : barStyle(true), navBarTransparent ? barStyle(false) : barStyle(true));
    }

    public final void setupSystemBars() {
        boolean statusBarTransparent = isStatusBarTransparent();
        boolean navBarTransparent = isNavBarTransparent();
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        app.util.SystemBarStyler2.applySystemBarStyles(getWindow(), statusBarTransparent ? barStyle(false) : barStyle(true), navBarTransparent ? barStyle(false) : barStyle(true));
        // Mask 1 selects the default flag, so the status bars are not hidden.
        setEdgeToEdge$default(this, false, 1, null);
    }

    // Transparent bars: dark ones, or ones that follow the night mode.
    private static app.util.SystemBarStyle barStyle(boolean dark) {
        return app.util.SystemBarStyle.Companion.create(0, 0, res -> dark || (res.getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES);
    }
}
