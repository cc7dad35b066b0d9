/*
 * Widens textOne's end margin once, on the first pre-draw pass where textThree is visible, has
 * text and textOne has been measured, then unregisters itself. The fragment supplies the resources
 * used to resolve the 10dp spacing. Until those conditions hold, the listener lets each draw
 * proceed and stays registered for the next pass.
 */
package app.home;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.ShareActivity;

import app.databinding.FragmentShareModeOneBinding;

// Widens the end margin of textOne once textThree has text and a layout.
public final class MarginPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ShareModeOneFragment fragment;

    final FragmentShareModeOneBinding binding;

    MarginPreDrawListener(FragmentShareModeOneBinding binding, ShareModeOneFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Returning false cancels the current draw, so the frame is drawn again with the new layout
     * params instead of showing one frame at the old margin.
     */
    @Override
    public boolean onPreDraw() {
        // If textThree is anything but visible (0), no gap is measured: the listener removes
        // itself and this draw is cancelled.
        if (binding.textThree.getVisibility() != 0) {
            ViewTreeObserver viewTreeObserver = binding.textThree.getViewTreeObserver();
            viewTreeObserver.removeOnPreDrawListener(this);
            return false;
        }
        if (binding.textThree.getVisibility() == 0 && binding.textOne.getWidth() != 0 && binding.textThree.getText().toString().length() != 0) {
            // A negative gap leaves the margin unchanged, but the listener is still removed below.
            int gap = ShareActivity.getTextEndGap(binding.textThree);
            if (gap >= 0) {
                // Get the LayoutParams of textOne
                ViewGroup.LayoutParams lp = binding.textOne.getLayoutParams();
                // textOne must sit in a ConstraintLayout, or this cast throws.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
                // Increase margin end by the computed gap plus 10dp
                params.setMarginEnd(
                        (params.getMarginEnd() + ((int) fragment.getResources().getDimension(R.dimen.dp_10)) + gap)
                );
                // The gap is added to the current margin, not set as the margin. For example, 12px
                // plus 30px for dp_10 plus a 20px gap gives 62px. Removing the listener right
                // after is what keeps this from adding up again on later passes.
                binding.textOne.setLayoutParams(params);
            }
            ViewTreeObserver viewTreeObserver2 = binding.textThree.getViewTreeObserver();
            viewTreeObserver2.removeOnPreDrawListener(this);
            return false;
        }
        // The text or width is not ready yet, so the frame draws as is and the listener waits for
        // the next pass.
        return true;
    }
}
