/*
 * Abstract base for a stats overview layout binding. It exposes an app bar, a barrier, a root
 * layout, two frames, a group, four image views and an avatar, two nested bindings for included
 * layouts, a linear container, title and subtitle texts, nine value texts and nine divider views.
 * The constructor stores each in a public final field, and the class holds no other state. A
 * subclass supplies every view by position, so the parameter order is what links a view to its
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import running.tracker.gps.map.views.CircleImageView;

public abstract class StatsOverviewBinding2 extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final AppCompatImageView iconExtra;

  @NonNull
  public final CircleImageView avatar;

  /**
   * Holds the binding of an included layout rather than a view; its views are reached through that
   * binding's own fields.
   */
  @NonNull
  public final TextItemBinding headerBadge;

  @NonNull
  public final LinearLayout linearContainer;

  /**
   * Like headerBadge, this is a nested binding of an included layout, so its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final TextItemBinding badgeSecondary;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView valueText1;

  @NonNull
  public final AppCompatTextView valueText2;

  @NonNull
  public final AppCompatTextView valueText3;

  @NonNull
  public final AppCompatTextView valueText4;

  @NonNull
  public final AppCompatTextView valueText5;

  @NonNull
  public final AppCompatTextView valueText6;

  @NonNull
  public final AppCompatTextView valueText7;

  @NonNull
  public final AppCompatTextView valueText8;

  @NonNull
  public final AppCompatTextView valueText9;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  /**
   * Parameter order differs from declaration order in places: frameTop comes before frameBottom
   * although frameBottom is declared first, and iconCenter sits between iconLeft and iconRight.
   * Unlike the other grids, the value texts and dividers run in numeric order, 1 through 9. Views
   * of the same type can be swapped here without a compile error, so positions must be checked
   * against this list.
   */
  protected StatsOverviewBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Barrier barrier, ConstraintLayout rootLayout, FrameLayout frameTop,
      FrameLayout frameBottom, Group group, AppCompatImageView iconLeft, ImageView iconCenter,
      AppCompatImageView iconRight, AppCompatImageView iconExtra, CircleImageView avatar,
      TextItemBinding headerBadge, LinearLayout linearContainer, TextItemBinding badgeSecondary,
      AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText1,
      AppCompatTextView valueText2, AppCompatTextView valueText3, AppCompatTextView valueText4,
      AppCompatTextView valueText5, AppCompatTextView valueText6, AppCompatTextView valueText7,
      AppCompatTextView valueText8, AppCompatTextView valueText9, View divider1, View divider2,
      View divider3, View divider4, View divider5, View divider6, View divider7, View divider8,
      View divider9) {
    // The base constructor runs first with the root and local field count; the nested bindings
    // passed in are stored as given, with no link to this binding set here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.barrier = barrier;
    this.rootLayout = rootLayout;
    this.frameTop = frameTop;
    this.frameBottom = frameBottom;
    this.group = group;
    this.iconLeft = iconLeft;
    this.iconCenter = iconCenter;
    this.iconRight = iconRight;
    this.iconExtra = iconExtra;
    this.avatar = avatar;
    this.headerBadge = headerBadge;
    this.linearContainer = linearContainer;
    this.badgeSecondary = badgeSecondary;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
    this.valueText7 = valueText7;
    this.valueText8 = valueText8;
    this.valueText9 = valueText9;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
  }
}
