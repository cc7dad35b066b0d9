/*
 * Runs after the intro text has been laid out and picks one of two states. Text taller than the
 * dp_70 dimension is clamped to that height, and the intro layout gets a click listener that
 * toggles it. Shorter text has its arrow hidden and stays at its natural height, with no listener
 * attached.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import running.tracker.gps.map.R;

class IntroHeightChecker implements Runnable {
    final PlanHiitListActivity activity;
    final TextView introText;
    final View introView;
    final ImageView arrowView;

    IntroHeightChecker(PlanHiitListActivity activity, TextView introText, View introView, ImageView arrowView) {
        this.activity = activity;
        this.introText = introText;
        this.introView = introView;
        this.arrowView = arrowView;
    }

    @Override
    public void run() {
        try {
            // getDimension returns pixels, so the measured pixel height is compared directly. Text
            // exactly 70dp tall counts as short.
            if (introText.getHeight() > activity.getResources().getDimension(R.dimen.dp_70)) {
                PlanHiitListActivity.expandIntro(activity, introText, introView, arrowView);
                IntroToggleListener listener = new IntroToggleListener(this);
                activity.getIntroLayout().setOnClickListener(listener);
            }else {
                arrowView.setVisibility(View.GONE);
                PlanHiitListActivity.collapseIntro(activity, introText, introView, arrowView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
