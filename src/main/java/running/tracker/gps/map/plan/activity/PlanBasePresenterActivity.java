/*
 * Base for plan screens that use a presenter: getLayoutId runs the subclass's prepare before it
 * returns the layout from getLayoutId3, and onDestroy detaches the presenter when one was set.
 */
package running.tracker.gps.map.plan.activity;

import app.base2.BaseActivity;

import presenter.BasePresenter;

/**
 * Plan模块 使用带Presenter的Activity继承此类
 */
public abstract class PlanBasePresenterActivity<T extends BasePresenter> extends BaseActivity {

    protected T presenter;

    @Override
    public int getLayoutId() {
        prepare();
        return getLayoutId3();
    }

    public abstract void prepare();

    public abstract int getLayoutId3();

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
