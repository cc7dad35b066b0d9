/*
 * Waits for the calorie card's measured width to settle before building the calorie bars. Each
 * pre-draw pass stores the width in the fragment, and when two passes agree the listener removes
 * itself.
 */
package app.home;

import android.view.ViewTreeObserver;

import app.databinding.ShareStatChartBinding;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ShareStatChartBinding binding;
    final ShareStatChartFragment fragment;

    PreDrawListener(ShareStatChartBinding binding, ShareStatChartFragment shareStatChartFragment) {
        this.binding = binding;
        this.fragment = shareStatChartFragment;
    }

    @Override
    public boolean onPreDraw() {
        // Lays out the calorie bars once the container width has stopped changing
        if (this.binding.cardBottom.getMeasuredWidth() == 0) {
            return false;
        }
        // Example: pass one measures 1000 px while 0 is stored, so only 1000 is stored; pass two
        // measures 1000 again, matches, and triggers the setup.
        if (ShareStatChartFragment.getChartWidth(this.fragment) == this.binding.cardBottom.getMeasuredWidth()) {
            this.binding.cardBottom.getViewTreeObserver().removeOnPreDrawListener(this);
            this.fragment.setupCalorieList();
        }
        ShareStatChartFragment.setChartWidth(this.fragment, this.binding.cardBottom.getMeasuredWidth());
        return false;
    }
}
