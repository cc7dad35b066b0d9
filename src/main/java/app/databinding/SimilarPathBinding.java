/*
 * Holds final references to a similar-path panel: a SimilarPathChart, a title and a legend text,
 * seven value texts, three icons, two constraint Groups, five dividers and a ConstraintLayout.
 * With no inflate method, an instance exists only through a subclass calling the protected
 * constructor, which passes the component, root and local field count to ViewDataBinding and
 * stores each argument.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.SimilarPathChart;

public abstract class SimilarPathBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so hiding one
     * of those views directly can be undone by groupFirst or groupSecond on the next layout.
     */
    @NonNull
    public final Group groupFirst;
    @NonNull
    public final SimilarPathChart pathChart;
    /**
     * iconSecond is declared before iconFirst, but the constructor takes iconFirst, iconSecond and
     * iconThird in that order.
     */
    @NonNull
    public final AppCompatImageView iconSecond;
    @NonNull
    public final AppCompatImageView iconFirst;
    @NonNull
    public final View dividerFifth;
    /**
     * legendText is a plain TextView, unlike the AppCompatTextView value fields; it comes right
     * after pathChart in the constructor.
     */
    @NonNull
    public final TextView legendText;
    @NonNull
    public final Group groupSecond;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatImageView iconThird;
    @NonNull
    public final AppCompatTextView valueFirst;
    @NonNull
    public final AppCompatTextView valueSecond;
    @NonNull
    public final AppCompatTextView valueThird;
    @NonNull
    public final AppCompatTextView valueFourth;
    @NonNull
    public final AppCompatTextView valueFifth;
    @NonNull
    public final AppCompatTextView valueSixth;
    @NonNull
    public final AppCompatTextView valueSeventh;
    @NonNull
    public final View dividerFirst;
    @NonNull
    public final View dividerSecond;
    @NonNull
    public final View dividerThird;
    @NonNull
    public final View dividerFourth;
    /**
     * Order is titleText, contentLayout, both Groups, three icons, pathChart, legendText,
     * valueFirst to valueSeventh, then dividerFirst to dividerFifth; dividerFifth is declared
     * early among the fields but is still the last argument.
     */
    protected SimilarPathBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatTextView titleText, ConstraintLayout contentLayout,
            Group groupFirst, Group groupSecond, AppCompatImageView iconFirst,
            AppCompatImageView iconSecond, AppCompatImageView iconThird,
            SimilarPathChart pathChart, TextView legendText, AppCompatTextView valueFirst,
            AppCompatTextView valueSecond, AppCompatTextView valueThird,
            AppCompatTextView valueFourth, AppCompatTextView valueFifth,
            AppCompatTextView valueSixth, AppCompatTextView valueSeventh, View dividerFirst,
            View dividerSecond, View dividerThird, View dividerFourth, View dividerFifth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.groupFirst = groupFirst;
        this.groupSecond = groupSecond;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.pathChart = pathChart;
        this.legendText = legendText;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.valueThird = valueThird;
        this.valueFourth = valueFourth;
        this.valueFifth = valueFifth;
        this.valueSixth = valueSixth;
        this.valueSeventh = valueSeventh;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
        this.dividerFourth = dividerFourth;
        this.dividerFifth = dividerFifth;
    }
}
