/*
 * Keeps final references to a countdown ring view, six Space spacers and four text labels of one
 * layout. A subclass builds the instance and hands over the views, and this class stores them for
 * callers.
 */
package app.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.plan.view.CountdownRingView;

public abstract class CountdownSpaceBinding extends ViewDataBinding {
    @NonNull
    public final CountdownRingView countdownView;
    @NonNull
    public final Space spaceTop;
    @NonNull
    public final Space spaceMiddle;
    @NonNull
    public final Space spaceBottom;
    @NonNull
    public final Space spaceLeft;
    @NonNull
    public final Space spaceRight;
    @NonNull
    public final TextView labelTop;
    @NonNull
    public final TextView labelBottom;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final TextView subtitleText;

  protected CountdownSpaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountdownRingView countdownView, Space spaceTop, Space spaceMiddle, Space spaceBottom,
      Space spaceLeft, Space spaceRight, TextView labelTop, TextView labelBottom,
      AppCompatTextView titleText, TextView subtitleText) {
    // The base class receives the binding component, root and number of tracked local fields
    // first. The ten view arguments are then copied into final fields by position, so a subclass
    // must pass them in the parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownView = countdownView;
    this.spaceTop = spaceTop;
    this.spaceMiddle = spaceMiddle;
    this.spaceBottom = spaceBottom;
    this.spaceLeft = spaceLeft;
    this.spaceRight = spaceRight;
    this.labelTop = labelTop;
    this.labelBottom = labelBottom;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
