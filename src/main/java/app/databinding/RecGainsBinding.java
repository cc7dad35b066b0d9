/*
 * Holds two icons, a label, a value and a divider from the include_guide_plan_rec_gains layout,
 * and inflates that layout with a caller-supplied parent and attach flag. The constructor stores
 * each view a subclass passes in into a final, non-null field. The two inflate overloads differ
 * only in whether the caller or DataBindingUtil supplies the binding component.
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

public abstract class RecGainsBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatImageView ivIconLeft;
    @NonNull
    public final AppCompatImageView ivIconRight;
    @NonNull
    public final AppCompatTextView tvLabel;
    @NonNull
    public final AppCompatTextView tvValue;

    /**
     * ivIconLeft and ivIconRight share a type, as do tvLabel and tvValue. Passing either pair in
     * reversed order compiles but swaps the views behind the fields.
     */
    protected RecGainsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView ivIconLeft, AppCompatImageView ivIconRight, AppCompatTextView tvLabel,
        AppCompatTextView tvValue, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIconLeft = ivIconLeft;
        this.ivIconRight = ivIconRight;
        this.tvLabel = tvLabel;
        this.tvValue = tvValue;
        this.divider = divider;
    }

    @NonNull
    public static RecGainsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RecGainsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes the parent so LayoutInflater can build layout parameters for the root. With
        // attachToRoot set to true the view is also added to that parent.
        return ViewDataBinding.<RecGainsBinding>inflateInternal(inflater, R.layout.include_guide_plan_rec_gains, root, attachToRoot, component);
    }
}
