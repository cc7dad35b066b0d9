/*
 * Declares typed, non-null references to twenty-seven views of one layout. They include a custom
 * switch view, a recycler view, three image views, sets of value, unit, label and hint text views,
 * four plain dividers and three constraint groups. The constructor assigns every field once, and
 * because the fields are final the set of views never changes for the binding's lifetime. This
 * class has no inflate method and no binding logic; a concrete subclass maps the layout and
 * supplies the ViewDataBinding overrides.
 */
package app.databinding;

import android.view.View;

/**
 * Abstract, so a subclass must implement the ViewDataBinding methods such as executeBindings and
 * hasPendingBindings; this class only fixes which views are exposed.
 */
public abstract class ChartSwitchBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final running.tracker.gps.map.views.ChartSwitchView chartSwitch;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Group groupFirst;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Group groupSecond;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivFirst;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSecond;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivThird;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvLabel1;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvLabel2;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvValue1;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvValue2;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvValue3;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTitle;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvUnit1;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvUnit2;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvUnit3;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvHint1;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvHint2;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvHint3;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvHint4;
    @androidx.annotation.NonNull
    public final View dividerStart;
    @androidx.annotation.NonNull
    public final View dividerMiddle;
    @androidx.annotation.NonNull
    public final View dividerBottom;
    @androidx.annotation.NonNull
    public final View dividerEnd;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Group groupEmpty;
    /**
     * Parameters follow field declaration order one for one. Many share a type: swapping tvValue1
     * and tvValue2, for example, still compiles but binds each field to the wrong view.
     */
    protected ChartSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , running.tracker.gps.map.views.ChartSwitchView chartSwitch
        , androidx.constraintlayout.widget.ConstraintLayout root
        , androidx.constraintlayout.widget.Group groupFirst
        , androidx.constraintlayout.widget.Group groupSecond
        , androidx.appcompat.widget.AppCompatImageView ivFirst
        , androidx.appcompat.widget.AppCompatImageView ivSecond
        , androidx.appcompat.widget.AppCompatImageView ivThird
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.AppCompatTextView tvLabel1
        , androidx.appcompat.widget.AppCompatTextView tvLabel2
        , androidx.appcompat.widget.AppCompatTextView tvValue1
        , androidx.appcompat.widget.AppCompatTextView tvValue2
        , androidx.appcompat.widget.AppCompatTextView tvValue3
        , android.widget.TextView tvTitle
        , androidx.appcompat.widget.AppCompatTextView tvUnit1
        , androidx.appcompat.widget.AppCompatTextView tvUnit2
        , androidx.appcompat.widget.AppCompatTextView tvUnit3
        , androidx.appcompat.widget.AppCompatTextView tvHint1
        , androidx.appcompat.widget.AppCompatTextView tvHint2
        , androidx.appcompat.widget.AppCompatTextView tvHint3
        , androidx.appcompat.widget.AppCompatTextView tvHint4
        , View dividerStart
        , View dividerMiddle
        , View dividerBottom
        , View dividerEnd
        , androidx.constraintlayout.widget.ConstraintLayout headerLayout
        , androidx.constraintlayout.widget.Group groupEmpty
    ) {
        // _localFieldCount tells the base class how many observed fields the subclass tracks,
        // which sets how many listener slots it allocates.
        super(_bindingComponent, _root, _localFieldCount);
        this.chartSwitch = chartSwitch;
        this.root = root;
        this.groupFirst = groupFirst;
        this.groupSecond = groupSecond;
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.ivThird = ivThird;
        this.recyclerView = recyclerView;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvValue1 = tvValue1;
        this.tvValue2 = tvValue2;
        this.tvValue3 = tvValue3;
        this.tvTitle = tvTitle;
        this.tvUnit1 = tvUnit1;
        this.tvUnit2 = tvUnit2;
        this.tvUnit3 = tvUnit3;
        this.tvHint1 = tvHint1;
        this.tvHint2 = tvHint2;
        this.tvHint3 = tvHint3;
        this.tvHint4 = tvHint4;
        this.dividerStart = dividerStart;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        this.dividerEnd = dividerEnd;
        this.headerLayout = headerLayout;
        this.groupEmpty = groupEmpty;
    }
}
