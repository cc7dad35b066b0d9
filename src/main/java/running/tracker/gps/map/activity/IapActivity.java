/*
 * Shows a purchase screen as a vertically paged RecyclerView of five fragment-backed pages. The
 * static start helpers pack an IapConfig, two indexes and a from-login flag into the Intent.
 * setupContent reads those extras into fields and a ShareText.Notifier session, then jumps to the
 * last page and locks scrolling. The public confirmExit opens a ConsentHelper purchase dialog when
 * that last page is selected, and otherwise scrolls back to it. A finished purchase, the back key,
 * the back icon and an onResume check all leave through exitIap, and analytics labels are built
 * from the session state and ClickableShareFragment.shouldRefresh.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity;
import app.base2.BaseDelegateFragment;

import app.home.ClickableShareFragment;
import app.home.IapPageFiveHolder;
import app.home.IapPageOneHolder;
import app.home.IapPageThree;
import app.home.IapPageTwo;
import app.home.IapSixPageFragment;

import app.util.DebugLog;
import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.RemoteConfig;
import app.util.AppContexts;
import app.util.ViewUtils;

import app.util2.StringDecoder;

import app.share.ShareText;

import app.model.IapConfig;

import app.ads2.AdManager;

import app.event.Counter;

import iap.purchase.ConsentHelper;
import iap.purchase.IabHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.utils.ViewPagerLayoutManager;

import window.WindowHelper;
import window.WindowHelper;

public class IapActivity extends BaseActivity {

    public static final String EXTRA_UNUSED_KEY = StringDecoder.decode("", "");
    public static final String EXTRA_PLAN = StringDecoder.decode("", "");
    public static final String EXTRA_INDEX = StringDecoder.decode("", "");
    public static final String EXTRA_SECOND_INDEX = StringDecoder.decode("", "");
    public static final String EXTRA_FROM_LOGIN = StringDecoder.decode("", "");

    private ImageView backView;

    private RecyclerView recyclerView;

    private IapPageOneHolder fragmentOne;
    private IapPageTwo fragmentTwo;
    private IapPageThree fragmentThree;
    private IapPageFiveHolder fragmentZero;
    private ClickableShareFragment fragmentFour;

    /**
     * Null until setupContent creates it, which is why nearly every use checks it first; it
     * carries the IapConfig this screen was opened with.
     */
    private ShareText.Notifier session;
    /**
     * Status bar height, set in setupContent and added to both the back icon's margin and each
     * page's title offset.
     */
    private int topMargin = 0;
    /**
     * Kept current by the page listener; confirmExit only starts a purchase when this equals 4,
     * the last page.
     */
    private int selectedPosition = 0;
    /**
     * Both indexes default to -1 when the caller passes none; they feed analytics labels and
     * ShareText.formatCode.
     */
    private int firstIndex = -1;
    private int secondIndex = -1;
    /**
     * Set when the entry config is one of the three GUIDE_ values, which adds an extra log line in
     * confirmExit and on purchase completion.
     */
    private boolean fromGuide = false;
    private boolean fromLogin = false;

    /**
     * showLocal is true on user-initiated closes (back key and back icon), so the LOGGED_ENTRY log
     * fires only there. When opened from login, the main screen is launched first and finishing is
     * posted to the RecyclerView's queue, so it runs after the launch call has returned.
     */
    private void exitIap(boolean showLocal) {
        if (session != null && showLocal && IapConfig.LOGGED_ENTRY == session.getState()) {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        if (fromLogin) {
            NewAnalyticsHelper.INSTANCE.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""));
            MainActivity.launchMainDelayed(this, false, false, true, 5, -1);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    finishWithAnim();
                }
            });
        } else {
            finishWithAnim();
        }
    }

    /**
     * Picks one of two tracking suffixes depending on the remote config flag.
     */
    private String getTrackSuffix() {
        String suffix = StringDecoder.decode("", "");
        if (RemoteConfig.isFlagQEnabled(this)) {
            suffix = StringDecoder.decode("", "");
        }
        return suffix;
    }

    /**
     * Three cases. With showStatus, the label depends on whether the session state is ALTERNATE,
     * and stays empty when there is no session. Without it, the refresh flag selects a default
     * that ALTERNATE overrides, and otherwise a single fixed label is used. For example,
     * showStatus false, shouldRefresh true and state ALTERNATE return the override from the middle
     * branch.
     */
    private String getPlanSuffix(boolean showStatus) {
        String plan = "";
        if (showStatus) {
            if (session != null) {
                plan = session.getState() == IapConfig.ALTERNATE ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
            }
        } else if (ClickableShareFragment.shouldRefresh) {
            plan = StringDecoder.decode("", "");
            if (session != null && session.getState() == IapConfig.ALTERNATE) {
                plan = StringDecoder.decode("", "");
            }
        } else {
            plan = StringDecoder.decode("", "");
        }
        return plan;
    }

    /**
     * Runs from onCreate; when the level check fails, the ConsentHelper state is dismissed before
     * the screen is built.
     */
    private void ensureLogin() {
        boolean loggedIn = ConsentHelper.hasReachedLevel(this);
        if (!loggedIn) {
            ConsentHelper.dismiss(this);
        }
    }

    /**
     * The transition is overridden right after finish so the close slides the opposite way to the
     * open animation set in startIapFull.
     */
    private void finishWithAnim() {
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * showStatus only chooses the event key: false from setupContent on entry, true after a
     * purchase. The plan label is always sent, and the index label from firstIndex only when it is
     * non-empty, then a user-status detail event repeats the plan label.
     */
    private void reportSession(boolean showStatus) {
        if (session == null) {
            return;
        }

        String plan = session.getState().getLabel();
        String key = StringDecoder.decode("", "");
        if (!showStatus) {
            key = StringDecoder.decode("", "");
        }
        NewAnalyticsHelper.sendEventWithSuffix(this, key, plan, true);

        String display = ShareText.labelFor(firstIndex);
        if (!display.isEmpty()) {
            NewAnalyticsHelper.sendEventWithSuffix(this, key, display, false);
            NewAnalyticsHelper.sendEventWithUserStatusDetail(this, StringDecoder.decode("", ""), key, display, false);
        }
        NewAnalyticsHelper.sendEventWithUserStatusDetail(this, StringDecoder.decode("", ""), key, plan, true);
    }

    /**
     * The event value is the page name, then the remote-flag suffix, a separator and the plan
     * suffix, in that order.
     */
    private void trackPage(String page, boolean showLocal) {
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""),
                page + getTrackSuffix() + StringDecoder.decode("", "") + getPlanSuffix(showLocal));
    }

    /**
     * The view type equals the position, so each of the five positions gets its own fragment from
     * getFragment. Views are built entirely in onCreateViewHolder by calling the fragment's
     * onCreateView directly with no saved state, which leaves onBindViewHolder nothing to do.
     */
    private class IapAdapter extends RecyclerView.Adapter<IapAdapter.IapViewHolder> {

        @NonNull
        @Override
        public IapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseDelegateFragment baseFragment = getFragment(viewType);
            View view = null;
            baseFragment.setDelegate(IapActivity.this);
            // Offset is status bar height plus the title margin dimension, truncated to int; for
            // example 63 + 24.5 becomes 87.
            baseFragment.setPageIndex((int) (topMargin
                    + getResources().getDimension(R.dimen.iap_title_margin_top)));
            view = baseFragment.onCreateView(LayoutInflater.from(parent.getContext()),
                    parent, null);
            return new IapViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull IapViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Fixed at five, matching cases 0 to 4 in getFragment.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class IapViewHolder extends RecyclerView.ViewHolder {
            public IapViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Opens without indexes; -1 marks both as absent.
     */
    public static void startIap(Activity activity, IapConfig config) {
        startIapWithIndex(activity, config, -1, -1);
    }

    public static void startIapWithIndex(Activity activity, IapConfig config, int firstIndex, int secondIndex) {
        startIapFull(activity, config, firstIndex, secondIndex, false);
    }

    /**
     * The extras written here are read back in setupContent with defaults -1, -1 and false, so the
     * shorter helpers and a bare Intent behave alike.
     */
    public static void startIapFull(Activity activity, IapConfig config, int firstIndex, int secondIndex, boolean fromLogin) {
        Intent intent = new Intent(activity, IapActivity.class);
        intent.putExtra(EXTRA_PLAN, config);
        intent.putExtra(EXTRA_INDEX, firstIndex);
        intent.putExtra(EXTRA_FROM_LOGIN, fromLogin);
        intent.putExtra(EXTRA_SECOND_INDEX, secondIndex);
        activity.startActivity(intent);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_iap;
    }

    @Override
    public void initData() {
        backView = (ImageView)findViewById(R.id.back_iv);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
    }

    @Override
    public void setupContent() {
        // Extras are read here rather than in initData, which only looks up views.
        fromLogin = getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false);
        firstIndex = getIntent().getIntExtra(EXTRA_INDEX, -1);
        secondIndex = getIntent().getIntExtra(EXTRA_SECOND_INDEX, -1);
        session = new ShareText.Notifier();
        IapConfig config = (IapConfig) getIntent().getSerializableExtra(EXTRA_PLAN);
        if (config != null) {
            DebugLog.logError(StringDecoder.decode("", "") + config.getLabel());
            // Only the three guide configs set fromGuide; any other config, or a missing one,
            // leaves it false.
            if (config == IapConfig.GUIDE_FIRST || config == IapConfig.GUIDE_THIRD || config == IapConfig.GUIDE_SECOND) {
                fromGuide = true;
            }
            if (session != null)
                session.setState(config);
        }

        if (session != null)
            session.showSummary(this);

        topMargin = AppContexts.getStatusBarHeight(this);
        trackPage(StringDecoder.decode("", ""), true);

        // Runs from the back view's message queue, after setupContent returns.
        backView.post(new Runnable() {
            @Override
            public void run() {
                AppContexts.addTopMargin(backView, topMargin);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitIap(true);
            }
        });

        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, 1, 0);
        ViewPagerLayoutManager.OnPageChangeListener listener = new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // The layout params built below are local and never attached, so only
                // selectedPosition changes here.
                selectedPosition = position;
                float density = getResources().getDimension(R.dimen.iap_btn_bg_height);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)density);
                params.bottomToBottom = 0;
            }

            @Override
            public void onPageDirectionChanged(boolean isNext, int currentPosition) {

            }

            @Override
            public void onPageReleased() {

            }
        };
        viewPagerLayoutManager.setPageChangeListener(listener);
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        recyclerView.setAdapter(new IapAdapter());
        // onPageSelected is called directly so selectedPosition is 4 at once, without waiting for
        // the layout manager to report it. Disabling scrolling keeps the user on that page unless
        // code scrolls.
        recyclerView.scrollToPosition(4);
        listener.onPageSelected(4,false);
        viewPagerLayoutManager.setCanScroll(false);
        reportSession(false);
    }

    @Override
    public void onAfterCreate() {
    }

    /**
     * On page 4 the purchase dialog opens; from any other page the screen logs the position and
     * smooth-scrolls back to page 4. The LOGGED_ENTRY log and the trackPage call at the end run in
     * both cases.
     */
    public void confirmExit() {
        if (selectedPosition == 4) {

            // On completion: log, track the page, report the session with status, show a warning
            // or an alert depending on the refresh flag, release ads, then exit without the
            // user-close log.
            IabHelper.PurchaseListener fiveFunction = new IabHelper.PurchaseListener() {
                @Override
                public void onPurchaseDone() {
                    Logger.log(IapActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    trackPage(StringDecoder.decode("", ""),  false);
                    reportSession(true);

                    if (fromGuide) {
                        Logger.log(IapActivity.this, StringDecoder.decode("", ""),
                                ShareText.formatCode(firstIndex, secondIndex));
                    }
                    if (session != null) {
                        if (ClickableShareFragment.shouldRefresh) {
                            session.showWarning(IapActivity.this);
                        } else {
                            session.showAlert(IapActivity.this);
                        }
                    }
                    AdManager.releaseAds(IapActivity.this);
                    exitIap(false);
                }
            };
            if (fromGuide) {
                Logger.log(this, StringDecoder.decode("", ""),
                        ShareText.formatCode(firstIndex, secondIndex));
            }
            // The refresh flag picks both the session summary (details or status) and the dialog
            // type (three or two); the same listener handles either.
            if (ClickableShareFragment.shouldRefresh) {
                if (session != null)
                    session.showDetails(this);
                ConsentHelper.showTypeThree(this, fiveFunction);
            } else {
                if (session != null)
                    session.showStatus(this);
                ConsentHelper.showTypeTwo(this, fiveFunction);
            }
        } else {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + selectedPosition);
            recyclerView.smoothScrollToPosition(4);
        }
        if (session != null && IapConfig.LOGGED_ENTRY == session.getState()) {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        trackPage(StringDecoder.decode("", ""), false);
    }

    /**
     * Fragments are created lazily and cached in fields, so the adapter and the event handler
     * share one instance per position. Position 0 uses IapPageFiveHolder and position 4 an
     * IapSixPageFragment held as ClickableShareFragment; any other position falls back to page
     * one.
     */
    public BaseDelegateFragment getFragment(int position) {
        BaseDelegateFragment baseFragment = null;

        switch (position) {
            case 0:
                if (fragmentZero == null) {
                    fragmentZero = new IapPageFiveHolder();
                }
                baseFragment = fragmentZero;
                break;
            case 1:
                if (fragmentOne == null) {
                    fragmentOne = new IapPageOneHolder();
                }

                baseFragment = fragmentOne;
                break;
            case 2:
                if (fragmentTwo == null) {
                    fragmentTwo = new IapPageTwo();
                }

                baseFragment = fragmentTwo;
                break;

            case 3:
                if (fragmentThree == null) {
                    fragmentThree = new IapPageThree();
                }

                baseFragment = fragmentThree;
                break;

            case 4:
                if (fragmentFour == null) {
                    fragmentFour = new IapSixPageFragment();
                }

                baseFragment = fragmentFour;
                break;
            default:
                if (fragmentOne == null) {
                    fragmentOne = new IapPageOneHolder();
                }
                baseFragment = fragmentOne;
                break;
        }
        return baseFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        WindowHelper.init(this);
        // Registration here is undone in onDestroy; without that the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this);
        ensureLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events are ignored once the activity is finishing or destroyed, or when null. Only value 108
     * refreshes prices, and only if the page 4 fragment has already been created. Any exception is
     * printed and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Counter event) {
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (event == null) {
                return;
            }
            if (event.getValue() == 108 && fragmentFour != null && fragmentFour instanceof IapSixPageFragment) {
                ((IapSixPageFragment) fragmentFour).refreshPrices();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never runs and exitIap
        // controls the close animation and any main-screen launch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitIap(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (session != null && IapConfig.LOGGED_ENTRY == session.getState()) {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        // When ConsentHelper asks for a first prompt, the screen releases ads and closes without
        // the user-close log.
        if (ConsentHelper.shouldPromptFirst(this)) {
            AdManager.releaseAds(this);
            exitIap(false);
        }
    }
}
