/*
 * Gives every row except the adapter's last one a bottom space equal to the divider's intrinsic
 * height, then paints the divider inside that space. Both passes apply the same adapter-position
 * test, so the space reserved and the dividers drawn stay matched.
 */
package app.music;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable under each row but the last, starting insetStart px from the left.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int insetStart;

    public DividerDecoration(Drawable divider, int insetStart) {
        this.divider = divider;
        this.insetStart = insetStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Rows being removed or not yet bound report NO_POSITION and get no space; with 5 items,
        // positions 0 to 3 get a divider and position 4 does not.
        if (divider != null && adapter != null && position != RecyclerView.NO_POSITION
                && position < adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (divider == null || adapter == null) {
            return;
        }
        // The divider spans the list's padded width, moved right by insetStart at the left edge
        // only.
        int left = parent.getPaddingLeft() + insetStart;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
                continue;
            }
            // Adding the bottom margin places the divider below that margin, inside the space set
            // by getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
