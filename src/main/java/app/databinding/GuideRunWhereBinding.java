/*
 * Binding type for the activity_guide_run_where layout. It holds a title, a subtitle, a divider,
 * the guide recycler view and a nested StatsPanelBinding for the header. inflate uses the default
 * component and passes no parent, so this call never attaches the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;

public abstract class GuideRunWhereBinding extends ViewDataBinding {
  public final AppCompatTextView title;

  /**
   * The header is an included layout, exposed through its own binding rather than as a plain view.
   */
  public final StatsPanelBinding header;

  public final RecyclerView guideList;

  public final AppCompatTextView subtitle;

  public final View divider;

  protected GuideRunWhereBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView title, StatsPanelBinding header, RecyclerView guideList,
      AppCompatTextView subtitle, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.header = header;
    this.guideList = guideList;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  public static GuideRunWhereBinding inflate(LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuideRunWhereBinding inflateWithComponent(LayoutInflater inflater,
      Object component) {
    // With a null parent and no attach, the returned root gets no layout params from a container
    // until the caller adds it somewhere.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_run_where, null, false, component);
  }
}
