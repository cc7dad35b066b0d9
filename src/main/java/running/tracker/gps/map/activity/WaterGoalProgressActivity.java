/*
 * Builds this screen's layout in code: a full-size container that receives
 * WaterGoalProgressFragment, with a report image button floating over its bottom-end corner. A
 * click on the button calls the fragment's scrollToTop, and the button's visibility is driven from
 * outside through setReportVisible. The fragment field is assigned during onCreate, before any
 * click can arrive.
 */
package running.tracker.gps.map.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.home.WaterGoalProgressFragment;
import app.util.ScreenUtils;
import running.tracker.gps.map.R;

/**
 * Hosts WaterGoalProgressFragment. The report button shows while the fragment's chart at the
 * bottom is scrolled out of view, and scrolls down to it.
 */
public class WaterGoalProgressActivity extends AppCompatActivity {
    /**
     * Created and attached in onCreate; the click listener reads it.
     */
    private WaterGoalProgressFragment fragment;
    private ImageView reportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction finds its container only by id, so a view built in code needs a
        // generated one.
        container.setId(View.generateViewId());
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        reportButton = new ImageView(this);
        reportButton.setImageResource(R.drawable.ic_tab_report);
        // A 16 dp gap on all four sides, so the button sits inset from the bottom-end corner.
        int margin = ScreenUtils.dpToPx(this, 16.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(margin, margin, margin, margin);
        root.addView(reportButton, params);
        // The lambda reads the field when clicked, not when created, so it sees the fragment
        // assigned two lines below.
        reportButton.setOnClickListener(v -> fragment.scrollToTop());
        setContentView(root);
        fragment = new WaterGoalProgressFragment();
        // commit is asynchronous: the fragment's views exist only after the transaction runs, not
        // at the end of onCreate.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    /**
     * GONE, rather than INVISIBLE, also removes the button from touch handling.
     */
    public void setReportVisible(boolean visible) {
        reportButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
