/*
 * A ConstraintLayout that reads a maximum height from its XML attributes and may fix its layout
 * params height to that maximum. This happens only when DisplayUtils.isNearSquare is true for its
 * context and a layout pass finds the view taller than the maximum, and the change is made from a
 * posted runnable. A flag keeps the clamp from being scheduled twice.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.DisplayUtils;
import app.util2.StringDecoder;
import app.util2.StyleableIds;

public final class MaxHeightConstraintLayout extends ConstraintLayout {

    public MaxHeightConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Default-argument bridge: mask bit 2 drops attrs to null, and bit 4 resets defStyleAttr
        // to 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public MaxHeightConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrSet111);
            Intrinsics.checkNotNullExpressionValue(a, StringDecoder.decode("", ""));
            // Without the attribute, the limit stays Integer.MAX_VALUE, which onLayout treats as
            // no limit.
            maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
            a.recycle();
        }
    }

    /**
     * Set when a clamp is posted and not cleared in this class, so each instance schedules at most
     * one.
     */
    private boolean pendingClamp;

    private int maxHeight = Integer.MAX_VALUE;

    private static final void applyMaxHeight(MaxHeightConstraintLayout layout) {
        if (layout.getLayoutParams().height != layout.maxHeight) {
            layout.getLayoutParams().height = layout.maxHeight;
            layout.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, StringDecoder.decode("", ""));
        if (DisplayUtils.isNearSquare(context)) {
            if (pendingClamp || maxHeight == Integer.MAX_VALUE) {
                return;
            }
            if (getHeight() > maxHeight) {
                pendingClamp = true;
                // Deferred until after the current layout pass; the requestLayout in
                // applyMaxHeight then triggers a new pass with the fixed height.
                post(() -> applyMaxHeight(MaxHeightConstraintLayout.this));
            }
        }
    }

}
