/*
 * Holds final references to the views of the guide-height screen: a ruler, a unit selector, a
 * nested StatsPanelBinding, a divider and four text views. The protected constructor hands the
 * component, root and local field count to ViewDataBinding, then stores each reference, so only a
 * subclass can build one. The one-argument inflate fills in the default binding component and
 * defers to the two-argument form, which inflates R.layout.activity_guide_height with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RulerView;
import running.tracker.gps.map.views.SelectUnitView;

public abstract class ActivityGuideHeightBinding extends ViewDataBinding {
    @NonNull
    public final StatsPanelBinding unitSelectInclude;
    @NonNull
    public final RulerView rulerView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final SelectUnitView unitSelectView;
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatTextView labelFirst;
    @NonNull
    public final AppCompatTextView labelSecond;
    @NonNull
    public final AppCompatTextView labelThird;
    /**
     * A subclass passes the views by position, and this parameter order differs from the field
     * order. titleText stands apart, but labelFirst, labelSecond and labelThird are adjacent and
     * share a type, so swapping any two of them compiles and silently binds the wrong view.
     */
    protected ActivityGuideHeightBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatTextView titleText, StatsPanelBinding unitSelectInclude,
            RulerView rulerView, SelectUnitView unitSelectView, AppCompatTextView labelFirst,
            AppCompatTextView labelSecond, AppCompatTextView labelThird, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.unitSelectInclude = unitSelectInclude;
        this.rulerView = rulerView;
        this.titleText = titleText;
        this.unitSelectView = unitSelectView;
        this.divider = divider;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
    }
    public static ActivityGuideHeightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGuideHeightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_height, null, false, component);
    }
}
