package running.tracker.gps.map.views;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollableLinearLayoutManager extends LinearLayoutManager {
    @Override
    public boolean M() {
        return false;
    }

    protected NonScrollableLinearLayoutManager() {
        super(null);
    }
}
