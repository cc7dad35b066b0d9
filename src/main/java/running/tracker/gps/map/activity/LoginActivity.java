/*
 * Offers an email sign-in through AccountManager, with a back icon, a "later" option and the back
 * key as ways out. After a sign-in it either returns result code 2, when the launching Intent
 * carries the from-purchase flag, or opens MyProfileActivity. finishLogin is the shared exit that
 * picks between these outcomes.
 */
package running.tracker.gps.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseActivity;

import app.sync.AccountManager;

import app.util.ViewUtils;

import app.util2.StringDecoder;

import window.WindowHelper;
import window.WindowHelper;

import running.tracker.gps.map.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView logoIv;

    private TextView laterTv;

    private View loginBg;

    /**
     * Read from the launching Intent in setupContent; it decides whether success returns a result
     * or opens the profile.
     */
    private boolean fromIap = false;

    @Override
    public int getLayoutId() {
        int layoutId = R.layout.activity_login;
        return layoutId;
    }

    @Override
    public void initData() {
        logoIv = (ImageView) findViewById(R.id.iv_back);
        laterTv = (TextView) findViewById(R.id.later_tv);
        loginBg = findViewById(R.id.login_bg);
    }

    /**
     * On success without fromIap, the profile opens and this screen finishes without the slide
     * animation. On success with fromIap, result 2 is set before finishing. Failure just finishes
     * with the slide.
     */
    private void finishLogin(boolean success) {
        if (success) {
            if (fromIap) {
                setResult(2);
            } else {
                MyProfileActivity.launch(this, true);
                finish();
                return;
            }
        }
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setupContent() {
        fromIap = getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);
        logoIv.setOnClickListener(this);
        laterTv.setOnClickListener(this);
        loginBg.setOnClickListener(this);
    }

    @Override
    public void onAfterCreate() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callbacks are empty; success is judged afterwards from the handled flag together
        // with a fresh signed-in check.
        boolean handled = AccountManager.handleSignInResult(this, requestCode, resultCode, data,
                new AccountManager.SignInCallback() {
                    @Override
                    public void onSignedIn() {
                    }

                    @Override
                    public void onSignInFailed() {
                    }
                });
        if (handled && AccountManager.isSignedIn(this)) {
            finishLogin(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishLogin(false);
        } else if (id == R.id.later_tv) {
            // When opened from the purchase screen, "later" closes with no result; otherwise it
            // opens the profile in its non-signed-in mode.
            if (fromIap) {
                finishLogin(false);
            } else {
                MyProfileActivity.launch(this, false);
                finish();
            }
        } else if (id == R.id.login_bg) {
            AccountManager.startEmailSignIn(this);
        }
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
            // Returning true consumes the key so the exit animation in finishLogin is used instead
            // of the default.
            finishLogin(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
