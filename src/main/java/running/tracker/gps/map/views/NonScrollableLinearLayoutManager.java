/*
 * Behaves as a LinearLayoutManager that reports it cannot scroll vertically, which blocks vertical
 * scrolling while horizontal scrolling is left unchanged.
 */
package running.tracker.gps.map.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollableLinearLayoutManager extends LinearLayoutManager {
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    public NonScrollableLinearLayoutManager(Context context) {
        super(context);
    }
}
