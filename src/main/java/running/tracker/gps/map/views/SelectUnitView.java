/*
 * A two-option toggle that reads its labels and a start flag from XML attributes, inflates its
 * layout through data binding, and highlights the side that matches the unit type stored by
 * NumberFormatter. Tapping a side restyles both text views, stores the new unit type (0 for left,
 * 1 for right) and reports to the optional callback. The binding is the state shared by every
 * method, and each of them checks it for null, so nothing is styled in edit mode or after detach.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.util.ViewUtils;
import app.util.NumberFormatter;

import app.util2.StyleableIds;
import app.util2.StringDecoder;

import kotlin.Unit;

import running.tracker.gps.map.R;

import app.databinding.SimpleListItemBinding;

import app.function.Function1;
import app.function.Function2;

public final class SelectUnitView extends ConstraintLayout {
  /**
   * Null until the constructor inflates the layout, never set in the layout editor, and cleared
   * again on detach.
   */
  private SimpleListItemBinding binding;
  /**
   * Receives (true for a tap on the left side and false for the right, then the initialSelected
   * value); when null, clicks still restyle and save.
   */
  private Function2<? super Boolean, ? super Boolean, Unit> callback;
  /**
   * Read from attribute index 0, defaulting to false; the first highlight comes from the stored
   * unit type instead, and this value is only passed on as the callback's second argument.
   */
  private boolean initialSelected;
  private String leftLabel;
  private String rightLabel;

  public SelectUnitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
    // Indices are positions within attrSet145: 2 gives the left label, 1 the right label and 0 the
    // boolean flag, so reordering that set would swap them.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrSet145);
    Intrinsics.checkNotNullExpressionValue(typedArray, StringDecoder.decode("", ""));
    this.leftLabel = typedArray.getString(2);
    this.rightLabel = typedArray.getString(1);
    this.initialSelected = typedArray.getBoolean(0, false);
    // All values are copied into fields before the TypedArray is recycled, since it must not be
    // read afterwards.
    typedArray.recycle();
    // In the layout editor no layout is inflated, so binding stays null and initViews is skipped.
    if (!isInEditMode()) {
      SimpleListItemBinding inflatedBinding = (SimpleListItemBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_view_select_unit, this, true);
      this.binding = inflatedBinding;
      initViews();
    }
  }

  private static final Unit onLeftClicked(SelectUnitView selectUnitView, View view) {
    Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
    selectUnitView.selectLeft();
    // Left maps to stored unit type 0, which matches the check in initViews.
    NumberFormatter.saveUnitType(selectUnitView.getContext(), 0, true);
    Function2<? super Boolean, ? super Boolean, Unit> function2 = selectUnitView.callback;
    if (function2 != null) {
      Boolean valueOf = Boolean.valueOf(selectUnitView.initialSelected);

      // True marks the left side; onRightClicked passes false in the same position.
      Boolean bool = true;
      function2.invoke(bool, valueOf);
    }
    return Unit.INSTANCE;
  }

  private static final Unit onRightClicked(SelectUnitView selectUnitView, View view) {
    Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
    selectUnitView.selectRight();
    NumberFormatter.saveUnitType(selectUnitView.getContext(), 1, true);
    Function2<? super Boolean, ? super Boolean, Unit> function2 = selectUnitView.callback;
    if (function2 != null) {
      Boolean valueOf = Boolean.valueOf(selectUnitView.initialSelected);
      Boolean bool = false;
      function2.invoke(bool, valueOf);
    }
    return Unit.INSTANCE;
  }

  private final void initViews() {
    // The first highlight follows the persisted unit type: 0 selects the left option and any other
    // value selects the right.
    if (NumberFormatter.getUnitType(getContext()) == 0) {
      selectLeft();
    } else {
      selectRight();
    }
    SimpleListItemBinding simpleListItemBinding = this.binding;
    if (simpleListItemBinding != null) {
      // The left label goes into tvSecond and the right label into tvFirst, and selectLeft and
      // selectRight style these same views, so the mapping must stay the same in all three.
      TextView textView = simpleListItemBinding.tvSecond;
      String str = this.leftLabel;
      if (str == null) {
        // getString returns null for an unset attribute, which is shown as empty text.
        str = "";
      }
      textView.setText(str);
      simpleListItemBinding.tvFirst.setText(this.rightLabel != null ? this.rightLabel : "");
    }
    SimpleListItemBinding simpleListItemBinding2 = this.binding;
    if (simpleListItemBinding2 != null) {
      TextView textView = simpleListItemBinding2.tvSecond;
      if (textView != null) {
        // A tap on tvSecond runs onLeftClicked through ViewUtils' click helper, with this view
        // passed to the static handler.
        ViewUtils.setDebouncedClickListener$default(textView, 0, (Function1<View, Unit>) view -> onLeftClicked(this, view), 1, (Object) null);
      }
    }
    SimpleListItemBinding simpleListItemBinding3 = this.binding;
    if (simpleListItemBinding3 != null) {
      TextView textView2 = simpleListItemBinding3.tvFirst;
      if (textView2 != null) {
        ViewUtils.setDebouncedClickListener$default(textView2, 0, (Function1<View, Unit>) view -> onRightClicked(this, view), 1, (Object) null);
      }
    }
  }

  /**
   * The selected side gets black_87 text on the button shape and the other side is dimmed to
   * white_60 with no background; selectRight is the mirror image.
   */
  public final void selectLeft() {
    SimpleListItemBinding simpleListItemBinding = this.binding;
    if (simpleListItemBinding != null) {
      TextView textView = simpleListItemBinding.tvSecond;
      textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
      simpleListItemBinding.tvSecond.setBackgroundResource(R.drawable.shape_rect_unit_select_btn);
      TextView textView2 = simpleListItemBinding.tvFirst;
      textView2.setTextColor(ContextCompat.getColor(getContext(), R.color.white_60));
      simpleListItemBinding.tvFirst.setBackground(null);
    }
  }

  public final void selectRight() {
    SimpleListItemBinding simpleListItemBinding = this.binding;
    if (simpleListItemBinding != null) {
      TextView textView = simpleListItemBinding.tvSecond;
      textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_60));
      simpleListItemBinding.tvSecond.setBackground(null);
      TextView textView2 = simpleListItemBinding.tvFirst;
      textView2.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
      simpleListItemBinding.tvFirst.setBackgroundResource(R.drawable.shape_rect_unit_select_btn);
    }
  }

  /**
   * Passing null removes the callback.
   */
  public final void setCallback(Function2<? super Boolean, ? super Boolean, Unit> callback2) {
    this.callback = callback2;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Once the binding is dropped, later selectLeft and selectRight calls do nothing, and only the
    // constructor ever assigns it again.
    this.binding = null;
  }
}
