/*
 * Typed binding for the share statistics chart fragment layout: two line charts, four cards, a
 * root layout, two icons, a progress ring, a RecyclerView and eighteen summary text views. The
 * constructor only stores each view in a public final field. The static inflate methods create the
 * layout and return it cast to this type. Views are exposed for callers to fill in, and the class
 * keeps no data of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import running.tracker.gps.map.views.ProgressRing;

public abstract class ShareStatChartBinding extends ViewDataBinding {
  @NonNull
  public final LineChart chartPrimary;

  @NonNull
  public final LineChart chartSecondary;

  @NonNull
  public final CardView cardBottom;

  @NonNull
  public final CardView cardFooter;

  @NonNull
  public final CardView cardMiddle;

  @NonNull
  public final CardView cardTop;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final ProgressRing progressRing;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView summaryText1;

  @NonNull
  public final AppCompatTextView summaryText10;

  @NonNull
  public final AppCompatTextView summaryText11;

  @NonNull
  public final AppCompatTextView summaryText12;

  @NonNull
  public final AppCompatTextView summaryText13;

  @NonNull
  public final AppCompatTextView summaryText14;

  @NonNull
  public final AppCompatTextView summaryText15;

  @NonNull
  public final AppCompatTextView summaryText16;

  @NonNull
  public final AppCompatTextView summaryText17;

  @NonNull
  public final AppCompatTextView summaryText18;

  @NonNull
  public final AppCompatTextView summaryText2;

  @NonNull
  public final AppCompatTextView summaryText3;

  @NonNull
  public final AppCompatTextView summaryText4;

  @NonNull
  public final AppCompatTextView summaryText5;

  @NonNull
  public final AppCompatTextView summaryText6;

  @NonNull
  public final AppCompatTextView summaryText7;

  @NonNull
  public final AppCompatTextView summaryText8;

  @NonNull
  public final AppCompatTextView summaryText9;

  /**
   * Parameter order differs from field order. rootLayout comes third, before the cards, and the
   * summary texts run in text order 1, 10, 11 … 18, 2 … 9, so the eleventh text parameter is
   * summaryText2. A subclass passing views by position must match this exactly: every text
   * parameter has the same type, so a swap would still compile.
   */
  protected ShareStatChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineChart chartPrimary, LineChart chartSecondary, ConstraintLayout rootLayout,
      CardView cardBottom, CardView cardFooter, CardView cardMiddle, CardView cardTop,
      AppCompatImageView iconLeft, AppCompatImageView iconRight, ProgressRing progressRing,
      RecyclerView recyclerView, AppCompatTextView summaryText1, AppCompatTextView summaryText10,
      AppCompatTextView summaryText11, AppCompatTextView summaryText12,
      AppCompatTextView summaryText13, AppCompatTextView summaryText14,
      AppCompatTextView summaryText15, AppCompatTextView summaryText16,
      AppCompatTextView summaryText17, AppCompatTextView summaryText18,
      AppCompatTextView summaryText2, AppCompatTextView summaryText3,
      AppCompatTextView summaryText4, AppCompatTextView summaryText5,
      AppCompatTextView summaryText6, AppCompatTextView summaryText7,
      AppCompatTextView summaryText8, AppCompatTextView summaryText9) {
    // The base constructor runs first, registering the root and the local field count, before any
    // view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.chartPrimary = chartPrimary;
    this.chartSecondary = chartSecondary;
    this.cardBottom = cardBottom;
    this.cardFooter = cardFooter;
    this.cardMiddle = cardMiddle;
    this.cardTop = cardTop;
    this.rootLayout = rootLayout;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.progressRing = progressRing;
    this.recyclerView = recyclerView;
    // Fields are assigned by name, so neither declaration order nor assignment order matters here;
    // only the parameter order does.
    this.summaryText1 = summaryText1;
    this.summaryText10 = summaryText10;
    this.summaryText11 = summaryText11;
    this.summaryText12 = summaryText12;
    this.summaryText13 = summaryText13;
    this.summaryText14 = summaryText14;
    this.summaryText15 = summaryText15;
    this.summaryText16 = summaryText16;
    this.summaryText17 = summaryText17;
    this.summaryText18 = summaryText18;
    this.summaryText2 = summaryText2;
    this.summaryText3 = summaryText3;
    this.summaryText4 = summaryText4;
    this.summaryText5 = summaryText5;
    this.summaryText6 = summaryText6;
    this.summaryText7 = summaryText7;
    this.summaryText8 = summaryText8;
    this.summaryText9 = summaryText9;
  }

  @NonNull
  public static ShareStatChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the app-wide default binding component, which is null unless one has been
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareStatChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The cast assumes the binding created for this layout is a ShareStatChartBinding. The null
    // parent and false attachToRoot leave the caller to add the root view to a container.
    return (ShareStatChartBinding)ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.fragment_share_stat_chart, null, false, bindingComponent);
  }
}
