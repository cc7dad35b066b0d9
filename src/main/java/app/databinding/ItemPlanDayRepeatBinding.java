/*
 * Holds typed references to a recycler view, a title text view and a divider from the
 * item_plan_day_repeat layout, and inflates that layout through the data binding library. Both
 * inflate methods end in inflateInternal, which builds the views and returns the binding cast to
 * this type.
 */
package app.databinding;

import android.view.View;

public abstract class ItemPlanDayRepeatBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @androidx.annotation.NonNull
    public final View divider;
    protected ItemPlanDayRepeatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.AppCompatTextView titleText
        , View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.divider = divider;
    }

    @androidx.annotation.NonNull
    public static ItemPlanDayRepeatBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ItemPlanDayRepeatBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The parent and attach flag go straight to the LayoutInflater, so attachToRoot true with
        // a null root simply returns a detached view.
        return (ItemPlanDayRepeatBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.item_plan_day_repeat, root, attachToRoot, bindingComponent);
    }
}
