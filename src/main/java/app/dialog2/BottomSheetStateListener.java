/*
 * Keeps a bottom sheet from being dragged. Whenever its behavior reports STATE_DRAGGING, the
 * listener sets that same behavior back to STATE_EXPANDED. Slide offsets are ignored.
 */
package app.dialog2;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    final BottomSheetBehavior<FrameLayout> behavior;

    BottomSheetStateListener(BottomSheetBehavior<FrameLayout> behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Other states pass through unchanged.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
