/*
 * Holds nine views of the fragment_profile_activity layout, among them a RecyclerView, a
 * NestedScrollView and a LottieAnimationView, as public final fields. It also provides factories
 * that inflate the layout with no parent. A concrete subclass finds the views and passes them
 * through the protected constructor. The caller receives an unattached root from the returned
 * binding and places it in a hierarchy itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import running.tracker.gps.map.R;

public abstract class ProfileActivityBinding2 extends androidx.databinding.ViewDataBinding {
  public final AppCompatTextView titleView;

  public final FrameLayout containerLayout;

  public final AppCompatImageView backIcon;

  public final LottieAnimationView animationView;

  public final RecyclerView recyclerView;

  public final NestedScrollView scrollView;

  public final AppCompatTextView firstText;

  public final AppCompatTextView secondText;

  public final AppCompatTextView thirdText;

  /**
   * Each parameter is stored in the field at the same position, so a subclass must keep this
   * order.
   */
  protected ProfileActivityBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleView, FrameLayout containerLayout, AppCompatImageView backIcon,
      LottieAnimationView animationView, RecyclerView recyclerView, NestedScrollView scrollView,
      AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.containerLayout = containerLayout;
    this.backIcon = backIcon;
    this.animationView = animationView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  /**
   * Uses the default component and inflates with no parent view.
   */
  public static ProfileActivityBinding2 inflate(LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileActivityBinding2 inflateWithComponent(LayoutInflater inflater,
      Object component) {
    // Passing null and false inflates the layout standalone. The root's XML layout parameters take
    // effect only once the caller adds it to a parent.
    return (ProfileActivityBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile_activity, null, false, component);
  }
}
