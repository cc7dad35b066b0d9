/*
 * Host contract that adds a loading toggle to the activity presenter's view host.
 */
package app.map;

public interface RouteViewCallback extends presenter.ActivityPresenter.ViewHost {
    void setLoading(boolean loading);
}
