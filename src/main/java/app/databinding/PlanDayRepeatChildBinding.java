/*
 * Holds an icon, a title, a subtitle and three line views, lineTop, lineMiddle and lineBottom,
 * from the item_plan_day_repeat_child layout. It also inflates that layout for a caller-chosen
 * parent. Unlike the parentless factories in the profile and scroll plan bindings, both overloads
 * here take a parent and an attachToRoot flag. This lets inflation use the parent's layout
 * parameters, and passing true also adds the new view to that parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class PlanDayRepeatChildBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final View lineBottom;
    @NonNull
    public final View lineMiddle;
    @NonNull
    public final View lineTop;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final AppCompatTextView titleView;

    /**
     * titleView and subtitleView share a type, and so do the three line views. A subclass must
     * pass them in exactly this order, or the fields silently point at the wrong widgets.
     */
    protected PlanDayRepeatChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView iconView, AppCompatTextView titleView, AppCompatTextView subtitleView,
        View lineTop, View lineMiddle, View lineBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.lineTop = lineTop;
        this.lineMiddle = lineMiddle;
        this.lineBottom = lineBottom;
    }

    @NonNull
    public static PlanDayRepeatChildBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil and forwards the parent and flag
        // unchanged.
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PlanDayRepeatChildBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the item layout under the given parent. When attachToRoot is true,
        // LayoutInflater adds the view to root, so root must not be null in that case.
        return ViewDataBinding.<PlanDayRepeatChildBinding>inflateInternal(inflater, R.layout.item_plan_day_repeat_child, root, attachToRoot, component);
    }
}
