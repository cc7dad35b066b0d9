/*
 * Abstract data binding base holding thirteen view references: a CardView, an icon, seven text
 * views (title, subtitle, value, unit, trend, min, max) and four divider Views. It has no inflate
 * helpers. A concrete subclass supplies the views to the protected constructor, which passes
 * component, root and local field count to ViewDataBinding and stores each view as given.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class StatsCardBinding extends ViewDataBinding {

    public final CardView cardRoot;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvSubtitle;
    public final AppCompatTextView tvValue;
    public final AppCompatTextView tvUnit;
    public final AppCompatTextView tvTrend;
    public final AppCompatTextView tvMin;
    public final AppCompatTextView tvMax;
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final View divider4;

    /**
     * Argument order follows the field order exactly. All seven text views share one type, so
     * swapping two would still compile and show data in the wrong view.
     */
    protected StatsCardBinding(Object bindingComponent, View root, int localFieldCount, CardView cardRoot, AppCompatImageView ivIcon, AppCompatTextView tvTitle, AppCompatTextView tvSubtitle, AppCompatTextView tvValue, AppCompatTextView tvUnit, AppCompatTextView tvTrend, AppCompatTextView tvMin, AppCompatTextView tvMax, View divider1, View divider2, View divider3, View divider4) {
        super(bindingComponent, root, localFieldCount);
        this.cardRoot = cardRoot;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvValue = tvValue;
        this.tvUnit = tvUnit;
        this.tvTrend = tvTrend;
        this.tvMin = tvMin;
        this.tvMax = tvMax;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
    }
}
