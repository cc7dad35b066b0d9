/*
 * Holds the root layout and three dividers, top, middle and bottom, from the
 * item_share_calorie_chart layout, and inflates that layout into a caller-chosen parent. The
 * constructor stores each view a subclass passes in into a final, non-null field. Every call goes
 * through the four-argument inflate, which hands the layout id to inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ShareCalorieChartBinding extends ViewDataBinding {
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerMiddle;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The three dividers are all plain View instances. Their order here, top, middle, bottom,
     * decides which field points to which divider.
     */
    protected ShareCalorieChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, View dividerTop, View dividerMiddle, View dividerBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
    }

    @NonNull
    public static ShareCalorieChartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null, and passes the parent and
        // attach flag through.
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ShareCalorieChartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot set to true adds the inflated view to root, while false only uses root for
        // layout parameters.
        return ViewDataBinding.<ShareCalorieChartBinding>inflateInternal(inflater, R.layout.item_share_calorie_chart, root, attachToRoot, component);
    }
}
