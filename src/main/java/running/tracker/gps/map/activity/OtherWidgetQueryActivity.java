/*
 * Shows a screen with layout activity_query_widget and an up-enabled action bar titled with the
 * other-app-widgets string. start opens it with a forward slide, and exit closes it with the
 * reverse slide. Both the back key and the home button lead to exit.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import app.base2.BaseActivity;
import running.tracker.gps.map.R;
import window.WindowHelper;
import ads.AdHelper;
import app.util.AppContexts;
import app.util.ViewUtils;

public class OtherWidgetQueryActivity extends BaseActivity {

    public static void start(Activity context) {
        context.startActivity(new Intent(context, OtherWidgetQueryActivity.class));
        ViewUtils.overrideTransition(context,false,
                R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        AdHelper.init(this);
    }

    private void exit() {
        finish();
        ViewUtils.overrideTransition(this,true,
                R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupContent() {

    }

    @Override
    public void onAfterCreate() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.other_app_widgets);
        // Moves the toolbar below the status bar by the status bar's height, but only when the
        // layout contains it.
        View topBar = findViewById(R.id.toolbar_layout);
        if (topBar != null)
            AppContexts.addTopMargin(topBar, AppContexts.getStatusBarHeight(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here makes exit close the screen, so the closing slide plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After exit, home still falls through to super, whose result is returned.
            exit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_widget;
    }
}
