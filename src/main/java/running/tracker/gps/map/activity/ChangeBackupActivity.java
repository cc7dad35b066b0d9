/*
 * Offers a choice between closing and restoring a backup. The restore button sets a flag, logs the
 * event and opens the web login flow. When the activity resumes with the flag set, it finishes.
 * The flag is saved across recreation, so a restart during login still ends the screen on return.
 */
package running.tracker.gps.map.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseActivity;
import window.WindowHelper;
import window.WindowHelper;
import app.util2.StringDecoder;
import app.sync.WebLogin;
import app.util.Logger;

import kotlin.Lazy;
import kotlin.LazyKt;

import running.tracker.gps.map.R;

public final class ChangeBackupActivity extends BaseActivity {
    /**
     * The view is looked up on the first getValue, so getRestoreButton must not run before the
     * layout is set.
     */
    private final Lazy restoreButton;
    private ImageView closeButton;
    private TextView messageView;
    /**
     * True between a restore tap and the next resume; also restored from saved state.
     */
    private boolean restoring;

    public ChangeBackupActivity() {
        restoreButton = LazyKt.lazy(() -> findViewById(R.id.tv_restore));
    }

    /**
     * Clears the flag before finishing, so a later resume cannot finish twice.
     */
    private final void finishIfRestoring() {
        if (restoring) {
            restoring = false;
            finish();
        }
    }

    private final View getRestoreButton() {
        return (View) restoreButton.getValue();
    }

    /**
     * On a first launch the bundle is null and the flag keeps its default false.
     */
    private final void restoreState(Bundle bundle) {
        if (bundle != null) {
            restoring = bundle.getBoolean(StringDecoder.decode("",""), false);
        }
    }

    @Override
    public void setupContent() {
        messageView.setText(Html.fromHtml(getString(2131820940), Html.FROM_HTML_MODE_LEGACY));

        closeButton.setOnClickListener(v -> finish());
        // The flag is set before login opens, so the resume that follows returning from login
        // closes this screen.
        getRestoreButton().setOnClickListener(v -> {
            restoring = true;
            Logger.log(this, StringDecoder.decode("",""), StringDecoder.decode("",""));
            WebLogin.Companion.getInstance().openLogin(this);
        });
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.apply(this);
        WindowHelper.apply(this);
        restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishIfRestoring();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity knows it was waiting on login.
        outState.putBoolean(StringDecoder.decode("",""), restoring);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData() {
        messageView = (TextView) findViewById(R.id.tv_2);
        closeButton = (ImageView) findViewById(R.id.change_backup_close);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_backup_layout;
    }
}
