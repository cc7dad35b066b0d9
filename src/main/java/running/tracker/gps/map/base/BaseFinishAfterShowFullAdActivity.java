/*
 * Activity base that finishes itself on returning to the foreground after a full-screen ad has
 * been shown. It records the type of each successfully shown ad through FullAdCallback and keeps
 * it across recreation in saved state. In onResume it releases the matching ad manager and then
 * closes.
 */
package running.tracker.gps.map.base;

import android.os.Bundle;

import running.tracker.gps.map.utils.AppLog;

import unnamed.InterstitialAdManager;
import unnamed.RewardAdManager;

/**
 * 展示全屏广告后，回到前台时finish的activity
 */

public abstract class BaseFinishAfterShowFullAdActivity extends BaseActivity implements FullAdCallback {
    /**
     * 1 means interstitial and 2 means reward in onResume; other non-negative values only trigger
     * finishing.
     */
    int shownAdType = -1;//最后一次展示广告的类型, -1表示没有展示过

    @Override
    public void onFullAdResult(int adType, boolean isSuccess) {

        // A failed show leaves any earlier recorded type in place.
        if (!isSuccess) {
            return;
        }

        //加载广告完成
        shownAdType = adType;

    }


    /**
     * Hook for subclasses to change how the screen closes once an ad has been shown.
     */
    protected void finishActivity() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            shownAdType = savedInstanceState.getInt("hasShowAdType", -1);
            AppLog.log("BaseFinishAfterShowFullAdActivity onCreate中恢复 hasShowAdType = " + shownAdType);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        if (shownAdType == 1) {
            InterstitialAdManager.getInstance().release(this);
        } else if (shownAdType == 2) {
            RewardAdManager.getInstance().release(this);
        }

        // Any recorded type finishes the screen, even one with no manager released above.
        if (shownAdType != -1) {
            finishActivity();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.log("BaseFinishAfterShowFullAdActivity将要保存 hasShowAdType = " + shownAdType);
        outState.putInt("hasShowAdType", shownAdType);
        super.onSaveInstanceState(outState);
    }
}
