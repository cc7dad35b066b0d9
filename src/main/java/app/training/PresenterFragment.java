/*
 * Base fragment that builds its presenter through initPresenter whenever the layout id is
 * requested, and detaches that presenter, if present, when the view is destroyed.
 */
package app.training;

import app.base2.BaseFragment;
import presenter.ActivityPresenter;

public abstract class PresenterFragment<T extends ActivityPresenter> extends BaseFragment {
  protected T presenter;

  public abstract void initPresenter();

  @Override public void onDestroyView() {
    if (null != presenter) {
      presenter.detach();
    }
    super.onDestroyView();
  }

  @Override public int getLayoutId() {
    initPresenter();
    return getLayoutResId();
  }

  public abstract int getLayoutResId();
}
