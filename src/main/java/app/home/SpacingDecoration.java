/*
 * Sets bottom spacing below each RecyclerView item, using the adapter's current count to tell
 * whether an item is last.
 */
package app.home;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// Bottom gap under every item, with a separate gap under the last one.
public final class SpacingDecoration  extends RecyclerView.ItemDecoration {
    final  int  lastItemBottom;
    final int otherItemBottom;

    SpacingDecoration( int lastItemBottom,  int otherItemBottom) {
        super();
        this.lastItemBottom = lastItemBottom;
        this.otherItemBottom = otherItemBottom;
    }

    @Override

    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int itemCount = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        }

        // With 5 items, position 4 gets lastItemBottom and positions 0 to 3 get otherItemBottom.
        // With no adapter the count stays 0, so only position -1 would match.
        if (position == itemCount - 1) {
            outRect.bottom = lastItemBottom;
        } else {
            outRect.bottom = otherItemBottom;
        }
    }
}
