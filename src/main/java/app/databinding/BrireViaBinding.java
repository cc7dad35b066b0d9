/*
 * Declares the view fields of the weekly achievement layout and the static factories that inflate
 * it. The protected constructor passes its first three arguments to ViewDataBinding and stores
 * each remaining argument in one public field. Because the class is abstract, a concrete subclass
 * supplies the views. inflate goes through ViewDataBinding.inflateInternal with the layout
 * resource, no parent and no attaching.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.DualDirectionGradientRingView;

public abstract class BrireViaBinding extends ViewDataBinding {

  public final Barrier barrier;

  public final ConstraintLayout container;

  public final View dividerBottom;

  public final View dividerTop;

  public final Group groupPrimary;

  public final Group groupSecondary;

  public final AppCompatImageView ivIconFirst;

  public final AppCompatImageView ivIconSecond;

  public final AppCompatImageView ivIconThird;

  public final com.airbnb.lottie.LottieAnimationView lottieFirst;

  public final com.airbnb.lottie.LottieAnimationView lottieSecond;

  public final com.airbnb.lottie.LottieAnimationView lottieThird;

  public final running.tracker.gps.map.views.DualDirectionGradientRingView ringProgress;

  public final AppCompatTextView tvAxisDay1;

  public final AppCompatTextView tvAxisDay2;

  public final AppCompatTextView tvAxisDay3;

  public final AppCompatTextView tvAxisDay4;

  public final AppCompatTextView tvAxisDay5;

  public final AppCompatTextView tvAxisDay6;

  public final AppCompatTextView tvAxisDay7;

  public final AppCompatTextView tvAxisDay8;

  public final AppCompatTextView tvAxisDay9;

  public final AppCompatTextView tvTitle;

  /**
   * Parameter order differs from field order: tvTitle comes second, right after barrier, and the
   * two dividers come last, with dividerBottom before dividerTop. A subclass that passes views by
   * position must follow this order. The compiler cannot tell views of the same type apart, so a
   * slip silently swaps them.
   */
  protected BrireViaBinding(
      Object bindingComponent, View root, int localFieldCount,
      Barrier barrier,
      AppCompatTextView tvTitle,
      ConstraintLayout container,
      Group groupPrimary,
      Group groupSecondary,
      AppCompatImageView ivIconFirst,
      AppCompatImageView ivIconSecond,
      AppCompatImageView ivIconThird,
      LottieAnimationView lottieFirst,
      LottieAnimationView lottieSecond,
      LottieAnimationView lottieThird,
      DualDirectionGradientRingView ringProgress,
      AppCompatTextView tvAxisDay1,
      AppCompatTextView tvAxisDay2,
      AppCompatTextView tvAxisDay3,
      AppCompatTextView tvAxisDay4,
      AppCompatTextView tvAxisDay5,
      AppCompatTextView tvAxisDay6,
      AppCompatTextView tvAxisDay7,
      AppCompatTextView tvAxisDay8,
      AppCompatTextView tvAxisDay9,
      View dividerBottom, View dividerTop) {
    // localFieldCount tells the base class how many observable fields the subclass tracks.
    super(bindingComponent, root, localFieldCount);
    this.barrier = barrier;
    this.container = container;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.groupPrimary = groupPrimary;
    this.groupSecondary = groupSecondary;
    this.ivIconFirst = ivIconFirst;
    this.ivIconSecond = ivIconSecond;
    this.ivIconThird = ivIconThird;
    this.lottieFirst = lottieFirst;
    this.lottieSecond = lottieSecond;
    this.lottieThird = lottieThird;
    this.ringProgress = ringProgress;
    this.tvAxisDay1 = tvAxisDay1;
    this.tvAxisDay2 = tvAxisDay2;
    this.tvAxisDay3 = tvAxisDay3;
    this.tvAxisDay4 = tvAxisDay4;
    this.tvAxisDay5 = tvAxisDay5;
    this.tvAxisDay6 = tvAxisDay6;
    this.tvAxisDay7 = tvAxisDay7;
    this.tvAxisDay8 = tvAxisDay8;
    this.tvAxisDay9 = tvAxisDay9;
    this.tvTitle = tvTitle;
  }

  public static BrireViaBinding inflate(LayoutInflater inflater) {
    // Uses the app-wide default binding component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Public for callers that pass their own component; the one-argument inflate delegates here with
   * the default component.
   */
  @Deprecated
  public static BrireViaBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflated with a null parent and attachToRoot false, so the root gets no layout params from a
    // container and the caller must add it to a parent itself.
    return ViewDataBinding
        .inflateInternal(inflater, R.layout.activity_weekly_achievement, null, false, bindingComponent);
  }
}
