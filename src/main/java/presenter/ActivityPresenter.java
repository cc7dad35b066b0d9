/*
 * Holds a view host that a presenter can set and clear; isActive is true only while a host is set
 * and that host reports itself ready.
 */
package presenter;

import android.app.Activity;
import android.os.Bundle;

public abstract class ActivityPresenter<V extends ActivityPresenter.ViewHost> {
    protected V view;

    public interface ViewHost {
        Activity getActivity();
        boolean isReady();
        Bundle getSavedState();
    }

    public void setView(V view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public boolean isActive() {
        V v = this.view;
        return v != null && v.isReady();
    }
}
