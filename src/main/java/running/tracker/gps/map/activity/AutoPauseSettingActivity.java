/*
 * Shows one switch for auto-pause, backed by a boolean in SettingsStore that defaults to false.
 * getLayoutView inflates the view binding, and setupContent uses it to set the title, wire the
 * back icon, load the switch state and save each change. Turning the switch on also sends two
 * analytics events, the second suffixed with the caller's origin. Companion.start launches the
 * screen with that origin as an extra, and the icon, back key and home button all leave through
 * closeWithTransition.
 */
package running.tracker.gps.map.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.base2.BaseActivity;
import app.util2.StringDecoder;
import app.databinding.AutoPauseSettingBinding;
import kotlin.jvm.functions.Function1;
import running.tracker.gps.map.R;
import app.util.NewAnalyticsHelper;
import app.util.SettingsStore;
import app.util.ViewUtils;

import kotlin.Unit;

public final class AutoPauseSettingActivity extends BaseActivity {

    public static final String EXTRA_COME_FROM =
            StringDecoder.decode("", "");
    /**
     * Holds start, called as AutoPauseSettingActivity.Companion.start.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Set by getLayoutView; setupContent does nothing while it is still null.
     */
    private AutoPauseSettingBinding binding;

    @Override
    public void setupContent() {
        AutoPauseSettingBinding b = this.binding;
        if (b == null) {
            return;
        }

        // Heading text for the included settings header.
        b.includeSettings.titleText.setText(getString(2131820624));

        AppCompatImageView icon = b.includeSettings.iconView;

        // Default-argument form: mask 1 keeps the default for the second parameter
        ViewUtils.setDebouncedClickListener$default(icon, 0, (Function1<View, Unit>) v -> {
            closeWithTransition();
            return Unit.INSTANCE;
        }, 1, null);

        // With no stored value the switch starts off.
        b.switchAutoPause.setChecked( SettingsStore.getBoolean(this, StringDecoder.decode("", ""), false));
        // Null when the extra is missing, in which case the event suffix becomes the text "null".
        String comeFrom = getIntent().getStringExtra(EXTRA_COME_FROM);
        b.switchAutoPause.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Every change is saved at once, whether on or off.
            SettingsStore.setBoolean(this,
                    StringDecoder.decode("", ""),
                    isChecked);
           // Only switching on sends analytics; switching off just saves.
           if(isChecked){
               NewAnalyticsHelper.sendEvent(this,
                       StringDecoder.decode("", ""),
                       StringDecoder.decode("", ""));
               NewAnalyticsHelper.sendEvent(this,
                       StringDecoder.decode("", ""),
                       "click_autopause_open_" + comeFrom);
           }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_autopause;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isNavBarTransparent() {
        return true;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    private void closeWithTransition() {
        // Finishes first, then plays the slide animation that mirrors the one in start.
        finish();
        ViewUtils.overrideTransition(
                this,
                true,
                R.anim.slide_in_left,
                R.anim.slide_out_right
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            closeWithTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View getLayoutView() {
        // Inflates the binding once and keeps it for setupContent.
        AutoPauseSettingBinding binding = AutoPauseSettingBinding.inflate(getLayoutInflater());
        this.binding = binding;
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void initData() {

    }

    public static final class Companion {

        private Companion() {
        }

        public final void start(Activity activity, String from) {
            // A null origin is rejected with an exception before the activity check, while a null
            // activity just returns.
            Intrinsics.checkNotNullParameter(from, "comeFrom");
            if (activity == null) {
                return;
            }

            Intent intent = new Intent(activity, AutoPauseSettingActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), from);
            // Started without a request code, so nothing is returned to the caller.
            activity.startActivity(intent);

            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
        }

        /**
         * Delegates to the private constructor; the marker argument is unused.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
