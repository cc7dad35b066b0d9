/*
 * Binding type for a chart card built around the charting library's LineChart, with an icon, a
 * title, ten text labels and four dividers. It declares no inflate method. A subclass or the data
 * binding library supplies the views through the protected constructor, which stores each argument
 * unchanged in a public final field.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;

public abstract class LineChartBinding extends ViewDataBinding {
  public final LineChart chart;

  public final ConstraintLayout container;

  public final AppCompatImageView icon;

  public final AppCompatTextView title;

  public final AppCompatTextView label1;

  public final AppCompatTextView label2;

  public final AppCompatTextView label3;

  public final AppCompatTextView label4;

  public final AppCompatTextView label5;

  public final AppCompatTextView label6;

  public final AppCompatTextView label7;

  public final AppCompatTextView label8;

  public final AppCompatTextView label9;

  public final AppCompatTextView label10;

  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  protected LineChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineChart chart, ConstraintLayout container, AppCompatImageView icon, AppCompatTextView title,
      AppCompatTextView label1, AppCompatTextView label2, AppCompatTextView label3,
      AppCompatTextView label4, AppCompatTextView label5, AppCompatTextView label6,
      AppCompatTextView label7, AppCompatTextView label8, AppCompatTextView label9,
      AppCompatTextView label10, View divider1, View divider2, View divider3, View divider4) {
    // _localFieldCount sizes the base class's table of observed fields, so it must match the
    // observables the concrete binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.container = container;
    this.icon = icon;
    this.title = title;
    // label1 through label10 take the constructor's arguments in order, so swapping two arguments
    // in a caller swaps which on-screen label each field names.
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
  }
}
