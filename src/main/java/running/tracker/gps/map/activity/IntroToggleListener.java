/*
 * Toggles the intro on each click and uses the overlay view's visibility as the current state.
 * When it is visible, the text is clamped, so it is released to wrap its content; otherwise it is
 * clamped again.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class IntroToggleListener implements View.OnClickListener {
    final IntroHeightChecker checker;

    IntroToggleListener(IntroHeightChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(View v) {
        if (checker.introView.getVisibility() == View.VISIBLE) {
            PlanHiitListActivity.collapseIntro(checker.activity, checker.introText, checker.introView, checker.arrowView);
        } else {
            PlanHiitListActivity.expandIntro(checker.activity, checker.introText, checker.introView, checker.arrowView);
        }
    }
}
