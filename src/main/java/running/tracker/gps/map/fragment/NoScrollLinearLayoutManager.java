/*
 * Vertical LinearLayoutManager that reports it cannot scroll in either direction, so a
 * RecyclerView using it does not scroll its items by touch.
 */
package running.tracker.gps.map.fragment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NoScrollLinearLayoutManager extends LinearLayoutManager {
    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
