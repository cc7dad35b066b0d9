/*
 * Shows a welcome screen whose OK button logs events, opens GuideActivity and finishes this
 * activity. Callers enter through launchFrom or the static launcher, which start it with no
 * transition animation. initView refreshes shared store, settings and app-manager state, then
 * binds the title and HTML body text and shrinks the title on narrow screens for one language.
 * Back presses are intercepted: the first shows a toast and sets a flag that a main-looper handler
 * clears three seconds later, and a second press in that window finishes the activity.
 */
package running.tracker.gps.map.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import manager.AppManager;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

import store.AppStore;

import app.util.DisplayUtils;
import settings.AppSettings;
import window.WindowHelper;
import util.SettingsHelper;

public final class WelcomeUserActivity extends running.tracker.gps.map.base.BaseActivity {

    /**
     * Launcher's constructor is private, so this field holds the only instance.
     */
    public static final Launcher launcher = new Launcher();

    public Map<Integer, View> viewCache;
    /**
     * True from a first back press until the delayed reset runs; handleBackPress reads it.
     */
    private boolean exitPending;
    /**
     * Bound to the main looper, so the reset runs on the same thread that delivers key events.
     */
    private final Handler handler;

    public final static class Launcher {
        private Launcher() {
        }

        public final void launch(Activity activity) {
            activity.startActivity(new Intent(activity, WelcomeUserActivity.class));
            // Passing 0 for both animations makes the switch instant.
            activity.overridePendingTransition(0, 0);
        }
    }

    public WelcomeUserActivity() {
        super();
        viewCache = new LinkedHashMap();
        this.handler = new Handler(Looper.getMainLooper());
    }

    private static final void startGuide(WelcomeUserActivity activity, View v) {
        app.util.EventLogger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        GuideActivity.start(activity);
        app.util.EventLogger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Finishing removes this screen, so backing out of the guide does not return here.
        activity.finish();
    }

    public static final void launchFrom(Activity activity) {
        launcher.launch(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        WindowHelper.setup(this, false);
        app.util.EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        AppStore.Companion.getInstance().refresh();
        SettingsHelper.getInstance(this).apply(this);
        AppManager.Companion.getInstance().init(this);
        WindowHelper.prepare(this);
        View btn_ok = findViewById(R.id.btn_ok);
        TextView title_tv = findViewById(R.id.title_tv);
        // The format string takes the app name as its argument.
        title_tv.setText(getString(R.string.welcome_to_leap, getString(R.string.app_name)));
        TextView content_tv = findViewById(R.id.content_tv);
        content_tv.setText(Html.fromHtml(getString(R.string.your_personal_coach)));
        btn_ok.setOnClickListener(v -> {
            startGuide(WelcomeUserActivity.this, v);
        });

        String local = AppSettings.getLanguage(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        // Narrow screens with this language need a smaller title
        if (widthPixels <= 720 && TextUtils.equals(local, StringDecoder.decode("", ""))) {
            title_tv.setTextSize(18f);
            ViewGroup.LayoutParams layoutParams = title_tv.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = app.util.ScreenUtils.dpToPx(this, 10f);
            // Setting the params again makes the changed margin take effect in layout.
            title_tv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.attach(this);
        WindowHelper.attach(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Returning true consumes the key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // A second back press within three seconds closes the screen
    private void handleBackPress() {
        app.util.EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (exitPending) {
            finish();
            return;
        }
        exitPending = true;
        Toast.makeText(this, R.string.tap_again_to_exit, Toast.LENGTH_SHORT).show();
        WelcomeUserActivity activity = this;
        // Example: a press at 0 s sets the flag, a press at 2 s finishes, and a press at 4 s only
        // shows the toast again.
        handler.postDelayed(() -> resetExitPending(activity), 3000);
    }

    private static final void resetExitPending(WelcomeUserActivity activity) {
        activity.exitPending = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.util.EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
