/*
 * Holds a card, an image and four text views (title, subtitle, value and action) from the
 * item_new_scroll_plan_standard layout. It inflates that layout into a caller-given parent. The
 * constructor stores each view a subclass passes in into a final, non-null field. Both inflate
 * overloads end in inflateInternal, so the parent and attach flag behave as they do in
 * LayoutInflater.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class StandardScrollPlanItemBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final AppCompatImageView ivImage;
    @NonNull
    public final AppCompatTextView tvAction;
    @NonNull
    public final AppCompatTextView tvSubtitle;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final AppCompatTextView tvValue;

    /**
     * The four AppCompatTextView parameters, tvTitle, tvSubtitle, tvValue and tvAction, are told
     * apart only by position. A subclass that reorders them compiles but shows text in the wrong
     * views.
     */
    protected StandardScrollPlanItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, CardView cardView, AppCompatImageView ivImage,
        AppCompatTextView tvTitle, AppCompatTextView tvSubtitle, AppCompatTextView tvValue,
        AppCompatTextView tvAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvValue = tvValue;
        this.tvAction = tvAction;
    }

    @NonNull
    public static StandardScrollPlanItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, which may be null, and passes the parent
        // and flag on unchanged.
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StandardScrollPlanItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the new view is added to root, which must then not be null.
        // When it is false, root only provides layout parameters.
        return ViewDataBinding.<StandardScrollPlanItemBinding>inflateInternal(inflater, R.layout.item_new_scroll_plan_standard, root, attachToRoot, component);
    }
}
