/*
 * A RecyclerView whose height can be capped in pixels through setMaxHeight. The cap is applied at
 * measure time by replacing the incoming height spec, and zero or a negative value leaves
 * measuring unchanged.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;

public final class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
    }

    public final int getMaxHeight() {
        return this.maxHeight;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup, android.view.View
    protected void onMeasure(int i, int i2) {
        if (this.maxHeight > 0) {
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the list may be shorter than maxHeight
            // but never taller, whatever the parent asked. For example, maxHeight 600 with an
            // EXACTLY 900 spec measures at most 600.
            i2 = View.MeasureSpec.makeMeasureSpec(this.maxHeight, Integer.MIN_VALUE);
        }
        super.onMeasure(i, i2);
    }

    /**
     * Takes effect on the next measure; nothing here requests a layout.
     */
    public final void setMaxHeight(int i) {
        this.maxHeight = i;
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
