/*
 * Data binding for a scrolling list layout: a recycler, a container, an empty-state text, a
 * divider and two included text item layouts. A generated subclass passes all of these to the
 * protected constructor, which stores each one once.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.ScrollRecyclerView;

/**
 * CLASS: ScrollListBinding
 * ROLE: Binding container for scroll list layout.
 * INVARIANTS: View references are set once.
 */
public abstract class ScrollListBinding extends ViewDataBinding {
  /**
   * Exposed as a field even though the binding also has a root of its own.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ScrollRecyclerView recyclerList;

  /**
   * Both includes use the TextItemBinding type, so their views are reached through their own
   * fields, not directly here.
   */
  @NonNull
  public final TextItemBinding includedFirst;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextItemBinding includedSecond;

  /**
   * The layout shows this text when the list has no rows.
   */
  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final View viewDivider;

  /**
   * Parameter order must match the casts the generated subclass makes from its bindings array.
   */
  protected ScrollListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutRoot, ScrollRecyclerView recyclerList, TextItemBinding includedFirst,
      LinearLayout linearContainer, TextItemBinding includedSecond, TextView textEmpty,
      View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.recyclerList = recyclerList;
    this.includedFirst = includedFirst;
    this.linearContainer = linearContainer;
    this.includedSecond = includedSecond;
    this.textEmpty = textEmpty;
    this.viewDivider = viewDivider;
  }
}
