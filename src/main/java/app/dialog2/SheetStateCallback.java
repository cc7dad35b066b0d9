/*
 * Holds a bottom sheet in place: BottomSheetBehavior reports dragging as state 1, and
 * onStateChanged answers it with state 3, the expanded state. onSlide only checks its argument.
 */
package app.dialog2;

import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    /**
     * Behavior of the watched sheet, fixed at construction.
     */
    final BottomSheetBehavior<FrameLayout> behavior;

    SheetStateCallback(BottomSheetBehavior<FrameLayout> behavior) {
        super();
        this.behavior = behavior;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        Intrinsics.checkNotNullParameter(bottomSheet, StringDecoder.decode("", ""));
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        Intrinsics.checkNotNullParameter(bottomSheet, StringDecoder.decode("", ""));
        // Keeps the sheet expanded as soon as a drag starts
        if (newState == 1) {
            behavior.setState(3);
        }
    }
}
