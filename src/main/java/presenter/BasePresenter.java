/*
 * Base presenter that keeps the view given to its constructor until detach clears it; views must
 * expose their activity and application context.
 */
package presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class BasePresenter<V extends BasePresenter.View2> {

    protected V view;

    public BasePresenter(V view, Intent intent2) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public interface View2 {
        Activity getActivity();
        Context getApplicationContext();
    }
}
