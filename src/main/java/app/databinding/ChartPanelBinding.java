/*
 * Holds typed references to the views of a chart panel, such as the chart switch, the arrows, the
 * chart list and the value, unit, min, max and average texts, so callers reach them as fields
 * instead of looking them up by id. The abstract class only stores what a subclass constructor
 * passes in. Each field is final and marked non-null, so a subclass must supply every view exactly
 * once, in constructor parameter order. That order differs from the order in which the fields are
 * declared.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.views.ChartSwitchView;

public abstract class ChartPanelBinding extends ViewDataBinding {
    @NonNull
    public final ChartSwitchView chartSwitch;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final AppCompatImageView ivIcon;
    @NonNull
    public final AppCompatImageView ivLeftArrow;
    @NonNull
    public final AppCompatImageView ivRightArrow;
    @NonNull
    public final TextView pointValueView;
    @NonNull
    public final RecyclerView rvCharts;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView tvAverage;
    @NonNull
    public final AppCompatTextView tvMaxValue;
    @NonNull
    public final AppCompatTextView tvMinValue;
    @NonNull
    public final AppCompatTextView tvSubtitle;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final AppCompatTextView tvUnit;
    @NonNull
    public final AppCompatTextView tvValue;

    /**
     * Several parameters share a type, for example tvMinValue, tvMaxValue and tvAverage. Swapping
     * two of them compiles without error but points each field at the other widget, so a subclass
     * must match this exact order.
     */
    protected ChartPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ChartSwitchView chartSwitch, ConstraintLayout rootLayout, AppCompatImageView ivLeftArrow,
        AppCompatImageView ivRightArrow, AppCompatImageView ivIcon, RecyclerView rvCharts,
        AppCompatTextView tvTitle, AppCompatTextView tvSubtitle, AppCompatTextView tvValue,
        AppCompatTextView tvUnit, TextView pointValueView, AppCompatTextView tvMinValue,
        AppCompatTextView tvMaxValue, AppCompatTextView tvAverage, View dividerTop,
        View dividerBottom) {
        // The base constructor has to run before any field is assigned. It receives the binding
        // component, the root view and the number of observable local fields the base class tracks
        // for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.chartSwitch = chartSwitch;
        this.rootLayout = rootLayout;
        this.ivLeftArrow = ivLeftArrow;
        this.ivRightArrow = ivRightArrow;
        this.ivIcon = ivIcon;
        this.rvCharts = rvCharts;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvValue = tvValue;
        this.tvUnit = tvUnit;
        this.pointValueView = pointValueView;
        this.tvMinValue = tvMinValue;
        this.tvMaxValue = tvMaxValue;
        this.tvAverage = tvAverage;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }
}
