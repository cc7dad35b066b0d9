/*
 * Hosts ReportFragment in a single container built in code. The fragment is added only when none
 * with its tag exists, and goBack closes the screen.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.widget.FrameLayout;

import app.base2.BaseActivity;
import app.home.ReportFragment;
import running.tracker.gps.map.R;

/** Shows the workout report (ReportFragment) as a screen of its own; the fragment's back action closes it. */
public class ReportActivity extends BaseActivity {
    private FrameLayout container;

    @Override
    public View getLayoutView() {
        if (container == null) {
            container = new FrameLayout(this);
            // The id gives the fragment transaction a container to place the fragment in.
            container.setId(R.id.fl_container);
        }
        return container;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setupContent() {
        // After the activity is recreated, the fragment manager already holds the tagged fragment,
        // so no second copy is added.
        if (getSupportFragmentManager().findFragmentByTag(ReportFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), new ReportFragment(), ReportFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The fragment's back action ends here and closes the activity.
     */
    public void goBack() {
        finish();
    }
}
