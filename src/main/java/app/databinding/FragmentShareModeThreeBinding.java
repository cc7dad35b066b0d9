/*
 * Declares typed references to the views of the fragment_share_mode_three layout: a CardView, a
 * ConstraintLayout, an icon, seven text views and four dividers. The constructor stores each
 * reference and forwards the binding component, root view and local field count to
 * ViewDataBinding. The one-argument inflate picks the default binding component and delegates to
 * the deprecated overload. That overload inflates the layout through inflateInternal with no
 * parent and without attaching it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class FragmentShareModeThreeBinding extends ViewDataBinding {
    public final CardView card;
    /**
     * Filled from its own parameter, independent of the _root given to ViewDataBinding; this class
     * does not check that the two match.
     */
    public final ConstraintLayout root;
    public final AppCompatImageView icon;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;
    public final AppCompatTextView fourthText;
    public final AppCompatTextView fifthText;
    public final AppCompatTextView sixthText;
    public final AppCompatTextView seventhText;
    public final View firstDivider;
    public final View secondDivider;
    public final View thirdDivider;
    public final View fourthDivider;

    /**
     * Text views and dividers are passed as long same-typed runs, so an argument swapped by
     * mistake still compiles and stores the wrong view.
     */
    protected FragmentShareModeThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView card, ConstraintLayout root, AppCompatImageView icon, AppCompatTextView firstText,
            AppCompatTextView secondText, AppCompatTextView thirdText, AppCompatTextView fourthText,
            AppCompatTextView fifthText, AppCompatTextView sixthText, AppCompatTextView seventhText,
            View firstDivider, View secondDivider, View thirdDivider, View fourthDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.root = root;
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
    }

    /**
     * The returned binding's root is detached from any parent, so the caller must add it to the
     * view hierarchy before it is shown.
     */
    public static FragmentShareModeThreeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShareModeThreeBinding inflate(LayoutInflater inflater,
            Object component) {
        return inflateInternal(inflater, R.layout.fragment_share_mode_three, null, false, component);
    }

}
