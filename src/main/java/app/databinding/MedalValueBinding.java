/*
 * Binds a medal card layout. The public constructor walks the view tree, collects the views listed
 * in sViewsWithIds into a 14-slot array, and passes them to StatFastestItemBinding in that class's
 * parameter order. No variables are bound, so the dirty flag only tracks whether a scheduled
 * rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import running.tracker.gps.map.R;

public class MedalValueBinding extends StatFastestItemBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the CardView root and slots 1
   * to 13 follow this table, which is why mapBindings is asked for 14 entries.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1L so every bit reads as dirty before the first executeBindings.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final CardView cardContainer;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_default_medal, 1);
    sViewsWithIds.put(R.id.tv_default_title, 2);
    sViewsWithIds.put(R.id.iv_default_line_2, 3);
    sViewsWithIds.put(R.id.iv_default_line_1, 4);
    sViewsWithIds.put(R.id.g_default, 5);
    sViewsWithIds.put(R.id.iv_value_bg, 6);
    sViewsWithIds.put(R.id.iv_value_medal, 7);
    sViewsWithIds.put(R.id.iv_value_map, 8);
    sViewsWithIds.put(R.id.tv_value_title, 9);
    sViewsWithIds.put(R.id.tv_value_pace, 10);
    sViewsWithIds.put(R.id.tv_value_time, 11);
    sViewsWithIds.put(R.id.v_divider_bottom_value, 12);
    sViewsWithIds.put(R.id.g_value, 13);
  }

  public MedalValueBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private MedalValueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are taken by slot from the id table, not in slot order. For example, g_default is slot
    // 5 and is passed first, and g_value is slot 13 and is passed second.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (androidx.constraintlayout.widget.Group) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (View) bindings[12]
        );
    this.cardContainer = (CardView) bindings[0];
    // Resets the card view's tag to null; setRootTag then records this binding on root so
    // DataBindingUtil.getBinding can find it.
    this.cardContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no variables to bind, executing only marks the binding clean.
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    // requestRebind schedules executeBindings for a later frame instead of running it now, so
    // hasPendingBindings stays true until then.
    requestRebind();
  }
}
