/*
 * Purchase offer screen. The static launch method opens it only when the welcome purchase type is
 * 2, and otherwise goes straight to the main screen with an ad. initView looks up the views, and
 * initData then puts the display price in the title and wires Skip and Buy. Buy creates a
 * PurchaseHandler whose callback calls exitGuide(true) on purchase, while Skip and the back key
 * call exitGuide(false). Results for request code 104 are forwarded to the handler, which is
 * released in onDestroy.
 */
package running.tracker.gps.map.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.iap.purchase.PurchaseHandler;
import running.tracker.gps.map.iap.purchase.PurchaseManager;
import app.util.EventLogger;
import running.tracker.gps.map.utils.IapTypeUtils;
import running.tracker.gps.map.utils.UiUtils;

public class GuideIapActivity extends BaseActivity {

    private TextView titleView;
    private Button buyButton;
    private TextView skipView;
    private PurchaseHandler purchaseHandler;

    /**
     * 进入退出流程
     *
     * @param goToMain true - 到主页，false - 按付费类型决定到主页或付费失败页
     */
    final void exitGuide(boolean goToMain) {
        // The failed type is read on both paths because it is also passed to launchMainFlags.
        int type = IapTypeUtils.getIapFailedType(this);

        if (!goToMain) {
            // Only type 2 leads to the failed-purchase screen. For example, type 2 gives goToMain
            // false and opens GuideIapFailedActivity, while type 1 goes to the main screen. The
            // event is logged only on this not-purchased path.
            goToMain = type != 2;
            EventLogger.logEvent(GuideIapActivity.this, "iap_back_page", "showIapFailed:" + type);
        }

        if (goToMain) {
            MainActivity.launchMainFlags(this, false, false, 5, type);
            overridePendingTransition(2130771993, 2130771995);
        } else {
            GuideIapFailedActivity.launch(this, type);
        }

        // The guide finishes in both branches, so it does not stay behind the next screen.
        finish();
    }

    final void initPurchase() {
        // Each Buy tap assigns a new handler to purchaseHandler, tied to this activity through
        // PurchaseCallback.
        purchaseHandler = PurchaseManager.createHandler(this, new PurchaseCallback(this));
    }

    @Override
    public int getLayoutId() {
        return 2131492909;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        buyButton = (Button) findViewById(R.id.btn_buy);
        skipView = (TextView) findViewById(R.id.tv_skip);
    }

    @Override
    public void initData() {
        // The title string is formatted with the price text returned by PurchaseManager.
        titleView.setText(getString(2131820826, PurchaseManager.getDisplayPrice((Context) this)));
        skipView.setOnClickListener(new SkipClickListener(this));
        buyButton.setOnClickListener(new BuyClickListener(this));
    }

    @Override
    public void setListeners() {
        UiUtils.configureStatusBar(this, false);

        // The height stays 0 before API 21 or when the system dimen is not found, so the skip view
        // then gets no offset.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        // The skip view is pushed down by the status bar height.
        UiUtils.applyStatusBarOffset(skipView, statusBarHeight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 104 is handed to purchaseHandler, and only after Buy has created one.
        if (requestCode == 104) {
            if (purchaseHandler != null) {
                purchaseHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is null if Buy was never tapped.
        if (purchaseHandler != null) {
            purchaseHandler.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves like Skip, and returning true keeps the default back action from
            // finishing the activity a second time.
            exitGuide(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public static void launch(Activity activity) {
        // For example, type 2 opens this guide, and any other value goes straight to
        // MainActivity.launchMainWithAd. Both paths use the same transition animations.
        int type = IapTypeUtils.getWelcomeIapType(activity);

        EventLogger.logEvent(activity, "welcome_page", "showWelcomeIapType:" + type);

        if (type == 2) {
            activity.startActivity(new Intent(activity, GuideIapActivity.class));
            activity.overridePendingTransition(2130771993, 2130771995);
        } else {
            MainActivity.launchMainWithAd(activity, false, true, 5);
            activity.overridePendingTransition(2130771993, 2130771995);
        }
    }

    /**
     * Keeps an explicit reference to the activity. A successful purchase always takes the
     * main-screen path through exitGuide(true).
     */
    static final class PurchaseCallback implements PurchaseManager.Callback {
        private final GuideIapActivity activity;

        PurchaseCallback(GuideIapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPurchased() {
            activity.exitGuide(true);
        }
    }

    static final class SkipClickListener implements View.OnClickListener {
        private final GuideIapActivity activity;

        SkipClickListener(GuideIapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.exitGuide(false);
        }
    }

    static final class BuyClickListener implements View.OnClickListener {
        private final GuideIapActivity activity;

        BuyClickListener(GuideIapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.initPurchase();
        }
    }
}
