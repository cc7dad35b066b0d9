/*
 * Declares the view fields of the plan day detail layout and the factories that inflate it. A
 * concrete subclass maps the views and passes them to the protected constructor. That constructor
 * first runs the ViewDataBinding base constructor with the component, root and local field count,
 * then stores each view. The inflate overloads create instances through
 * ViewDataBinding.inflateInternal, which returns the subclass generated for the layout resource,
 * so callers never construct this type directly.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlanDayDetailBinding extends ViewDataBinding {

    /**
     * Every field is final and assigned once in the constructor. Values arrive in constructor
     * parameter order, not in this declaration order.
     */
    public final androidx.appcompat.widget.AppCompatImageView ivEighth;

    public final androidx.appcompat.widget.AppCompatImageView ivFifth;

    public final androidx.appcompat.widget.AppCompatImageView ivFirst;

    public final androidx.appcompat.widget.AppCompatImageView ivFourth;

    public final androidx.appcompat.widget.AppCompatImageView ivNinth;

    public final androidx.appcompat.widget.AppCompatImageView ivSecond;

    public final androidx.appcompat.widget.AppCompatImageView ivSeventh;

    public final androidx.appcompat.widget.AppCompatImageView ivSixth;

    public final androidx.appcompat.widget.AppCompatImageView ivThird;

    public final androidx.recyclerview.widget.RecyclerView rvList;

    public final androidx.appcompat.widget.AppCompatTextView tvEighth;

    public final androidx.appcompat.widget.AppCompatTextView tvFifth;

    public final androidx.appcompat.widget.AppCompatTextView tvFirst;

    public final androidx.appcompat.widget.AppCompatTextView tvFourth;

    public final androidx.appcompat.widget.AppCompatTextView tvNinth;

    public final androidx.appcompat.widget.AppCompatTextView tvSecond;

    public final androidx.appcompat.widget.AppCompatTextView tvSeventh;

    public final androidx.appcompat.widget.AppCompatTextView tvSixth;

    public final androidx.appcompat.widget.AppCompatTextView tvThird;

    public final View vDivider;

    public final View vFirst;

    public final View vSecond;

    public final View vThird;

    /**
     * The parameter order differs from the field order: ivFirst comes first, then vDivider, then
     * ivSecond through ivNinth, rvList, tvFirst through tvNinth, and finally vFirst, vSecond and
     * vThird. Many neighbouring parameters share a type, so passing two of them in swapped order
     * would compile but bind the wrong views.
     */
    protected PlanDayDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivFirst
        , android.view.View vDivider
        , androidx.appcompat.widget.AppCompatImageView ivSecond
        , androidx.appcompat.widget.AppCompatImageView ivThird
        , androidx.appcompat.widget.AppCompatImageView ivFourth
        , androidx.appcompat.widget.AppCompatImageView ivFifth
        , androidx.appcompat.widget.AppCompatImageView ivSixth
        , androidx.appcompat.widget.AppCompatImageView ivSeventh
        , androidx.appcompat.widget.AppCompatImageView ivEighth
        , androidx.appcompat.widget.AppCompatImageView ivNinth
        , androidx.recyclerview.widget.RecyclerView rvList
        , androidx.appcompat.widget.AppCompatTextView tvFirst
        , androidx.appcompat.widget.AppCompatTextView tvSecond
        , androidx.appcompat.widget.AppCompatTextView tvThird
        , androidx.appcompat.widget.AppCompatTextView tvFourth
        , androidx.appcompat.widget.AppCompatTextView tvFifth
        , androidx.appcompat.widget.AppCompatTextView tvSixth
        , androidx.appcompat.widget.AppCompatTextView tvSeventh
        , androidx.appcompat.widget.AppCompatTextView tvEighth
        , androidx.appcompat.widget.AppCompatTextView tvNinth
        , android.view.View vFirst
        , android.view.View vSecond
        , android.view.View vThird
    ) {
        // Java runs the base constructor before any assignment below, so all these fields are
        // still null while it executes.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFirst = ivFirst;
        this.vDivider = vDivider;
        this.ivSecond = ivSecond;
        this.ivThird = ivThird;
        this.ivFourth = ivFourth;
        this.ivFifth = ivFifth;
        this.ivSixth = ivSixth;
        this.ivSeventh = ivSeventh;
        this.ivEighth = ivEighth;
        this.ivNinth = ivNinth;
        this.rvList = rvList;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.tvFourth = tvFourth;
        this.tvFifth = tvFifth;
        this.tvSixth = tvSixth;
        this.tvSeventh = tvSeventh;
        this.tvEighth = tvEighth;
        this.tvNinth = tvNinth;
        this.vFirst = vFirst;
        this.vSecond = vSecond;
        this.vThird = vThird;
    }

    /**
     * Passes DataBindingUtil's default component, which is whatever has been set as the default
     * for the whole app.
     */
    public static PlanDayDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated in favour of the overload without a component. It inflates
     * activity_plan_day_detail with no parent and attachToRoot set to false, so the root is left
     * detached and no parent-based layout params are applied. The caller must add getRoot() to a
     * view hierarchy itself.
     */
    @Deprecated
    public static PlanDayDetailBinding inflate(android.view.LayoutInflater inflater, Object bindingComponent) {
        return ViewDataBinding.<PlanDayDetailBinding>inflateInternal(inflater
                , running.tracker.gps.map.R.layout.activity_plan_day_detail
                , null
                , false
                , bindingComponent);
    }

}
