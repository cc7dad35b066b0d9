/*
 * Shows a limited-time free offer screen with a deadline. The static start method decides whether
 * to open it. When goMain is true, it opens only if DateLabelFormatter.isTodayOrFuture passes and
 * a stored boolean is still false. Once the screen is set up, setupContent stores a boolean as
 * true. Every exit goes through launchMainAndFinish: the back icon, the get-free view and the back
 * key. That method opens MainActivity only when the goMain extra was set.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import app.base2.BaseActivity;

import app.util.DateLabelFormatter;
import app.util.SettingsStore;
import app.util.AppContexts;

import app.util2.StringDecoder;

import window.WindowHelper;
import window.WindowHelper;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;

public class FreeForLimitedTimeActivity extends BaseActivity {
    private ImageView backIv;
    private View getFreeView;
    private AppCompatTextView deadlineTv;
    private AppCompatTextView freeToTv;

    /**
     * Returns true only when the screen was actually started. When goMain is false, the null check
     * is the only thing that can refuse.
     */
    public static boolean start(Activity activity, Boolean goMain, Boolean showVoucher) {
        if (activity == null) return false;
        // goMain is unboxed here, so a null goMain throws before any check runs.
        if (goMain && !DateLabelFormatter.isTodayOrFuture(activity)) return false;
        if (goMain && SettingsStore.getBoolean(activity, StringDecoder.decode("", ""), false)) return false;
        Intent intent = new Intent(activity, FreeForLimitedTimeActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), goMain);
        intent.putExtra(StringDecoder.decode("", ""), showVoucher);
        activity.startActivity(intent);
        return true;
    }

    private void launchMainAndFinish() {
        // If the goMain extra is absent or false, the screen just closes and the user returns to
        // whatever started it.
        if (getIntent().getBooleanExtra(StringDecoder.decode("", ""), false)) {
            // The showVoucher extra from start is passed on to MainActivity unchanged.
            MainActivity.launchMainFull(this, getIntent().getBooleanExtra(StringDecoder.decode("", ""), false), false, true, 5, -1);
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_for_limited_time;
    }

    @Override
    public void setupContent() {
        SettingsStore.putBoolean(this, StringDecoder.decode("", ""), true);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchMainAndFinish();
            }
        });
        getFreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchMainAndFinish();
            }
        });
        // Both labels are formatted from this one deadline string, so they always show the same
        // time.
        String deadline = DateLabelFormatter.formatCalendarTime(this);
        AppContexts.setTextOrEmpty(deadlineTv, getString(2131820974, deadline));
        AppContexts.setTextOrEmpty(freeToTv, getString(2131820979, deadline));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        WindowHelper.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            launchMainAndFinish();
            // Returning true consumes the back key. This routes back presses through the same exit
            // as the back icon instead of the default close.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        getFreeView = findViewById(R.id.get_free_view);
        deadlineTv = (AppCompatTextView) findViewById(R.id.free_deadline);
        freeToTv = (AppCompatTextView) findViewById(R.id.free_to_tv);
    }
}
