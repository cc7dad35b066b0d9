/*
 * Holds typed views of a treadmill plan list item: a card, an icon, title, subtitle and value
 * texts, a divider and the nested binding of an included layout. Unlike the other inflate helpers
 * here, inflate takes a parent ViewGroup and an attach flag, so callers can inflate the item into
 * a given parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class TreadmillPlanItemBinding extends ViewDataBinding {
    public final CardView cardView;
    public final AppCompatImageView iconImage;
    /**
     * Refers to the included layout's binding object, so its child views are reached through
     * includedItem rather than directly.
     */
    public final ImageTextItemBinding includedItem;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;
    public final AppCompatTextView valueText;
    public final View dividerView;

    protected TreadmillPlanItemBinding(Object obj, View view, int localFieldCount, CardView cardView, ImageTextItemBinding imageTextItemBinding, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, View view2) {
        super(obj, view, localFieldCount);
        this.cardView = cardView;
        this.includedItem = imageTextItemBinding;
        this.iconImage = appCompatImageView;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
        this.valueText = appCompatTextView3;
        this.dividerView = view2;
    }

    /**
     * Passing the parent lets LayoutInflater resolve the root's layout parameters against it; with
     * attachToParent false the view comes back unattached, while true adds it to viewGroup
     * immediately.
     */
    public static TreadmillPlanItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TreadmillPlanItemBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        return (TreadmillPlanItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_new_scroll_plan_treadmill, viewGroup, attachToParent, obj);
    }
}
