/*
 * The constructor runs the three empty hooks in order, so subclasses find child views before
 * setting them up and binding data; view and rootView hold the same view.
 */
package holder;

import android.content.Context;
import android.view.View;

/** Holds one page view: finds its child views, sets them up, then binds its data. */
public abstract class BaseHolder {
    protected final View view;
    protected final View rootView;
    protected final Context context;

    /**
     * Overrides run before the subclass's own fields are initialized, so a hook can't rely on
     * them.
     */
    public BaseHolder(View view) {
        this.view = view;
        this.rootView = view;
        this.context = view.getContext();
        bindViews();
        initViews();
        onBindData();
    }

    protected void bindViews() {
    }

    protected void initViews() {
    }

    protected void onBindData() {
    }

    public View getView() {
        return view;
    }
}
