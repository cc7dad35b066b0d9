/*
 * Base class for screens. onCreate applies the stored locale and registers with the shared
 * ActivityTaskManager. Unless shouldSkipInit returns true, it then inflates getLayoutId, sets up
 * an optional toolbar and calls initView, initData and setListeners in that order. An isStopped
 * flag is set in onSaveInstanceState and onStop and cleared in onStart, onResume and onCreate;
 * while it is set, back presses and key events are swallowed. onResume drives the banner:
 * loadBanner starts a BannerAd, and the loaded view goes to the BannerListener given through
 * showBanner, or is held until showBanner asks for it. RemoveListeners are told whenever a banner
 * arrives, is closed or must be dropped for consent.
 */
package running.tracker.gps.map.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;
import app.util.ActivityTaskManager;
import running.tracker.gps.map.utils.AdConfig;
import core.Analytics;
import config.DebugConfig;
import settings.AppSettings;
import logging.LogWriter;

import admodel.AdError;
import adrequest.AdRequest;
import app.ads2.AdManager;
import iap.purchase.ConsentHelper;
import unnamed.BannerAd;
import unnamed.BannerCallback;
import app.report.ReportHolder;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Cached simple class name, used as a prefix in the debug log lines.
     */
    private final String className = getClass().getSimpleName();

    /**
     * Its only assignment here is onCreate setting it false on screens 480 px wide or narrower; a
     * subclass must set it true for loadBanner to do anything.
     */
    public boolean bannerEnabled = false;
    /**
     * 是否已经进行了关闭操作
     */
    public boolean bannerClosed = false;
    /**
     * Assigned just before each load and nulled on destroy; while non-null, loadBanner issues no
     * second request.
     */
    protected BannerAd bannerAd;
    /**
     * View from the last successful load; whether it is non-null decides what isBannerExpired
     * reports.
     */
    private View bannerView;
    protected Toolbar toolbar;
    /**
     * Shared instance: onCreate adds this activity and onDestroy removes it.
     */
    private ActivityTaskManager adManager = ActivityTaskManager.INSTANCE;

    private BaseActivity.BannerListener bannerListener;
    /**
     * 监听banner_ad被移除，其它需要销毁bannerAd内容的页面
     */
    public interface RemoveListener {
        void onRemove();
    }

    /**
     * Listeners are never removed one at a time, so one added once is notified at every banner
     * event until onDestroy or the consent path clears the list.
     */
    private List<RemoveListener> removeListeners = new ArrayList<>();

    // 是否处于Stopped状态
    private boolean isStopped;
    /**
     * True only between onResume and onPause.
     */
    public boolean resumed = false;
    protected Bundle savedState;

    /**
     * Zero means no load has started yet, which makes loadBanner skip its request-interval check.
     */
    private long loadStartTime;//开始加载广告时间
    private long loadedTime;//广告加载完成时间
    private boolean bannerShown;//广告已经显示

    public interface BannerListener {
        void onBannerShown(View bannerView);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before it is attached, so resources resolved through it follow
        // the locale from AppSettings.
        super.attachBaseContext(AppSettings.applyLocale(newBase, false));
    }

    /**
     * 是否跳过页面初始化
     */
    public boolean shouldSkipInit() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored from onSaveInstanceState or onStop until the next onStart or
        // onResume, because state has already been saved then.
        if (!isStopped) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.applyLocale(this, true);
        // Registered before the shouldSkipInit return, so every created activity is matched by the
        // removal in onDestroy.
        adManager.addActivity(this);
        if (shouldSkipInit()) {
            return;
        }

        // A failure recording the screen name must not abort creation.
        try {
            ReportHolder.getInstance().screenName = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(getLayoutId());

        // Layouts with no view of id toolbar leave toolbar null and get no support action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Runs before initView, initData and setListeners, so a subclass that sets bannerEnabled
        // in those methods overrides this; for example, a 480 px-wide screen is disabled here.
        if (getResources().getDisplayMetrics().widthPixels <= 480) {
            bannerEnabled = false;
        }

        initView();
        initData();
        setListeners();
        isStopped = false;
    }

    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 设置监听
     */
    public abstract void setListeners();


    @Override
    protected void onDestroy() {
        // Destroys the banner and drops listener references so nothing keeps pointing at this
        // screen after destroy.
        destroyBanner(this);
        bannerListener = null;
        removeListeners.clear();
        adManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * key事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While stopped, key events are reported as handled and never reach super.
        if (!isStopped)
            return super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
        resumed = false;
    }

    @Override
    protected void onResume() {
        // After a banner has been shown, resuming keeps it; only a direct loadBanner call while
        // bannerShown is set destroys it and loads again.
        if (!bannerShown) {
            loadBanner();
        }
        if (bannerAd != null) {
            bannerAd.resume();
        }
        super.onResume();
        isStopped = false;
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            isStopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        // Failures in analytics or the log writer, Errors included, are swallowed so onStart
        // completes.
        try {
            Analytics.logEvent(this, "PV", getClass().getSimpleName());
            LogWriter.INSTANCE.logActivity("in: " + getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * 添加remove的监听
     */
    public void addRemoveListener(RemoveListener removeListener) {
        if (removeListener != null) {
            removeListeners.add(removeListener);
        }
    }

    /**
     * Also nulls bannerView, so isBannerExpired reports false afterwards and the next loadBanner
     * starts a fresh request.
     */
    private void destroyBanner(Activity context) {
        if (bannerAd != null) {

            bannerAd.destroy(context);
            bannerAd = null;
        }
        bannerView = null;
    }

    //已加载的广告未过期时返回true，过期则销毁
    private boolean isBannerExpired(Activity context) {
        // No view loaded means there is nothing usable to keep.
        if (bannerView == null) {
            return false;
        }
        // Example: if the configured expiry were 60000 ms and loadedTime was 70000 ms ago, 70000 >
        // 60000, so the ad is destroyed and false is returned.
        if ((System.currentTimeMillis() - loadedTime) > AdConfig.getBannerExpireTime(context)) {
            if (DebugConfig.isDebug) {
                Log.e("hcq", className + " bannerAD 加载的广告已过期 销毁广告:" + System.currentTimeMillis());
            }
            //销毁广告
            destroyBanner(context);
            return false;
        }
        return true;
    }

    /**
     * 加载banner广告
     */
    public void loadBanner() {

        // bannerClosed is never reset here, so once the user closes a banner, this activity loads
        // no more.
        if (!bannerEnabled || bannerClosed) {
            return;
        }
        //需要移除广告时销毁广告
        if (ConsentHelper.shouldPromptFirst(this)) {
            //销毁广告
            bannerView = null;
            // On the consent path, every listener is told to remove its ad, the list is emptied
            // and the ad is destroyed; no request is made.
            if (removeListeners != null) {
                for (RemoveListener listener : removeListeners) {
                    if (listener != null) {
                        listener.onRemove();
                    }
                }
                removeListeners.clear();
            }
            if (bannerAd != null) {
                bannerAd.destroy(this);
                bannerAd = null;
            }
            return;
        }
        //如果已经显示过广告，销毁重新加载
        if (bannerShown) {
            if (DebugConfig.isDebug) {
                Log.e("hcq", className + " bannerAD hasShowed 销毁重新加载:" + System.currentTimeMillis());
            }
            //销毁广告
            destroyBanner(this);
            bannerShown = false;
        }
        // True means an unexpired view is already held, so no new request is made; an expired view
        // was destroyed inside the check, and loading continues.
        if (isBannerExpired(this)) {
            return;
        }
        // Example: with an interval of 10000 ms, a load that began 12000 ms ago and has not
        // finished is destroyed, so the null check below lets a new request start.
        if (loadStartTime != 0 && (System.currentTimeMillis() - loadStartTime) > AdConfig.getBannerRequestInterval(this)) {
            if (DebugConfig.isDebug) {
                Log.e("hcq", className + " bannerAD 请求超时（距离上次开始加载的时间已经大于配置的请求时间间隔）销毁重新加载:" + System.currentTimeMillis());
            }
            //销毁广告
            destroyBanner(this);
        }
        //如果广告已加载
        if (null != bannerAd) {
            // Reaching here means a request started within the interval is still pending, so it is
            // left to finish.
            if (DebugConfig.isDebug) {
                Log.e("hcq", className + " bannerAD 广告已加载，在有效期内，不用再加载:" + System.currentTimeMillis());
            }
            return;
        }
        //创建并加载广告
        AdRequest bannerRequest = new AdRequest(new BannerCallback() {
            @Override
            public void onAdLoad(Context context, View view) {
                super.onAdLoad(context, view);
                //获取当前时间
                loadedTime = System.currentTimeMillis();
                if (DebugConfig.isDebug) {
                    Log.e("hcq", className + " bannerAD 广告加载成功，当前时间：" + loadedTime);
                }

                // Stored even when no listener is set yet, so a later showBanner can still deliver
                // it.
                bannerView = view;
                if (view != null) {
                    // Other screens are told to drop their ads before this one shows its new view.
                    for (RemoveListener listener : removeListeners) {
                        if (listener != null) {
                            //移除已经显示了广告的页面的广告
                            listener.onRemove();
                        }
                    }
                }
                // bannerShown is set only when a listener took the view; otherwise the view waits
                // for showBanner.
                if (bannerListener != null && view != null) {
                    bannerListener.onBannerShown(view);
                    bannerShown = true;
                    if (DebugConfig.isDebug) {
                        Log.e("hcq", className + " bannerAD 广告已展示:" + System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onAdLoadFailed(Context context, AdError adError) {
                super.onAdLoadFailed(context, adError);
            }

            @Override
            public void onAdClosed(Context context) {
                // Permanently blocks loadBanner for this activity.
                bannerClosed = true;
                //关闭之后移除
                for (RemoveListener listener : removeListeners) {
                    if (listener != null) {
                        listener.onRemove();
                    }
                }
                // Clears every child of the ad view's parent, not just the ad; a null parent or
                // non-ViewGroup parent throws, and the exception is caught.
                try {
                    if (bannerView != null) {
                        //移除所有view
                        ((ViewGroup) bannerView.getParent()).removeAllViews();
                    }
                    if (bannerView != null) {
                        bannerView = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //销毁广告
                if (bannerAd != null && context instanceof Activity) {
                    // Destroyed only when the callback's context is an Activity; otherwise
                    // bannerAd stays set.
                    bannerAd.destroy((Activity) context);
                    bannerAd = null;
                }
            }
        });
        // Assigned before load starts, so repeated loadBanner calls see a pending ad and return
        // instead of requesting again.
        BannerAd b = new BannerAd();
        bannerAd = b;
        // 广告请求
        AdManager.addSelfAdBannerAlt(this, bannerRequest);
        //开始加载广告
        b.load(this, bannerRequest, AdConfig.getBannerAdConfig(this));
        //保存加载广告的时间
        loadStartTime = System.currentTimeMillis();
        if (DebugConfig.isDebug) {
            Log.e("hcq", className + " bannerAD 广告开始加载，当前时间：" + loadStartTime);
        }
    }

    /**
     * 显示banner广告
     */
    public void showBanner(BaseActivity.BannerListener listener) {
        // Stored even when no banner is ready, so a later onAdLoad delivers to it; passing null
        // clears it.
        bannerListener = listener;
        // A true result means an unexpired view is held; an expired one is destroyed inside the
        // check and nothing is shown.
        if (listener != null && isBannerExpired(this)) {
            //移除广告之前，先从父布局移除
            ViewParent viewParent = bannerView.getParent();
            // A view can have only one parent, so it is detached from its old container before the
            // listener adds it elsewhere.
            if (viewParent instanceof ViewGroup) {
                //移除广告之前，先从父布局移除
                ((ViewGroup)viewParent).removeAllViews();
            }
            //移除其它页面的广告
            for (RemoveListener removeListener : removeListeners) {
                if (removeListener != null) {
                    //移除已经显示了广告的页面的广告
                    removeListener.onRemove();
                }
            }
            listener.onBannerShown(bannerView);
            bannerShown = true;
            if (DebugConfig.isDebug) {
                Log.e("hcq", className + " bannerAD 广告已展示:" + System.currentTimeMillis());
            }
        }
    }


}
