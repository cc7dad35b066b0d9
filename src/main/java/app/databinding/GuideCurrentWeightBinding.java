/*
 * Holds final references to the views of the current-weight layout, including a nested
 * StatsPanelBinding. Static factories inflate that layout and cast the result to this type.
 * Subclasses pass the views in through the protected constructor, and the fields cannot be
 * reassigned afterward.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RulerView;
import running.tracker.gps.map.views.SelectUnitView;

public abstract class GuideCurrentWeightBinding extends ViewDataBinding {

    public final AppCompatTextView tvConfirm;

    public final StatsPanelBinding includedBar;

    public final RulerView rulerView;

    public final SelectUnitView unitSelector;

    public final AppCompatTextView tvSubtitle;

    public final AppCompatTextView tvValue;

    public final AppCompatTextView tvUnit;

    public final View viewDivider;

    public final View viewLineTop;

    public final View viewLineBottom;


    /**
     * The views arrive already resolved, so each is only copied into its field. _localFieldCount
     * goes to ViewDataBinding, which uses it to size its tracking of observed fields.
     */
    protected GuideCurrentWeightBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView tvConfirm
            , StatsPanelBinding includedBar
            , RulerView rulerView
            , SelectUnitView unitSelector
            , AppCompatTextView tvSubtitle
            , AppCompatTextView tvValue
            , AppCompatTextView tvUnit
            , View viewDivider
            , View viewLineTop
            , View viewLineBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvConfirm = tvConfirm;
        this.includedBar = includedBar;
        this.rulerView = rulerView;
        this.unitSelector = unitSelector;
        this.tvSubtitle = tvSubtitle;
        this.tvValue = tvValue;
        this.tvUnit = tvUnit;
        this.viewDivider = viewDivider;
        this.viewLineTop = viewLineTop;
        this.viewLineBottom = viewLineBottom;
    }


    public static GuideCurrentWeightBinding inflate(LayoutInflater inflater) {
        // Uses the default component registered through DataBindingUtil.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideCurrentWeightBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and attachToParent false, so the caller must add the returned
        // binding's root to a hierarchy itself. The cast fails if the layout maps to a different
        // binding class.
        return (GuideCurrentWeightBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_current_weight, null, false, component);
    }

}
