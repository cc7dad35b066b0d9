/*
 * Holds final references to a stats grid: a ConstraintLayout, two Barriers, a title and twelve
 * value text views. It has no inflate method, so an instance comes only from a subclass calling
 * the protected constructor, which passes the component, root and local field count to
 * ViewDataBinding before storing each view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemStatsGridBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * barrierFirst and barrierSecond draw nothing; each tracks the outer edge of the views it
     * references, and views constrained to it shift when those views resize.
     */
    @NonNull
    public final Barrier barrierFirst;
    @NonNull
    public final Barrier barrierSecond;
    @NonNull
    public final AppCompatTextView titleText;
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
    public final AppCompatTextView valueEighth;
    @NonNull
    public final AppCompatTextView valueNinth;
    @NonNull
    public final AppCompatTextView valueTenth;
    @NonNull
    public final AppCompatTextView valueEleventh;
    @NonNull
    public final AppCompatTextView valueTwelfth;
    /**
     * After the two Barriers and contentLayout come thirteen AppCompatTextView parameters in a
     * row, titleText then valueFirst to valueTwelfth; any two can be swapped without a compile
     * error, so a subclass must keep this exact order.
     */
    protected ItemStatsGridBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Barrier barrierFirst, Barrier barrierSecond,
            ConstraintLayout contentLayout, AppCompatTextView titleText,
            AppCompatTextView valueFirst, AppCompatTextView valueSecond,
            AppCompatTextView valueThird, AppCompatTextView valueFourth,
            AppCompatTextView valueFifth, AppCompatTextView valueSixth,
            AppCompatTextView valueSeventh, AppCompatTextView valueEighth,
            AppCompatTextView valueNinth, AppCompatTextView valueTenth,
            AppCompatTextView valueEleventh, AppCompatTextView valueTwelfth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierFirst = barrierFirst;
        this.barrierSecond = barrierSecond;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.valueThird = valueThird;
        this.valueFourth = valueFourth;
        this.valueFifth = valueFifth;
        this.valueSixth = valueSixth;
        this.valueSeventh = valueSeventh;
        this.valueEighth = valueEighth;
        this.valueNinth = valueNinth;
        this.valueTenth = valueTenth;
        this.valueEleventh = valueEleventh;
        this.valueTwelfth = valueTwelfth;
    }
}
