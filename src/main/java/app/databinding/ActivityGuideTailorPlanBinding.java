/*
 * Declares the view holder for the tailor plan guide screen: public final references to a title, a
 * card, an image, six labels, ten plain views and four ImageTextBinding rows for included layouts.
 * A subclass constructor sets all of them once. The static inflate methods inflate
 * activity_guide_tailor_plan through ViewDataBinding.inflateInternal and cast the result to this
 * type. Callers then get every reference ready without looking views up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityGuideTailorPlanBinding extends ViewDataBinding {
    public final CardView cardView;
    public final ImageTextBinding firstItem;
    public final ImageTextBinding secondItem;
    public final ImageTextBinding thirdItem;
    public final ImageTextBinding fourthItem;
    public final AppCompatImageView imageView;
    public final AppCompatTextView labelFive;
    public final AppCompatTextView labelFour;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelSix;
    public final AppCompatTextView labelThree;
    public final AppCompatTextView labelTwo;
    public final AppCompatTextView titleView;
    public final View viewEight;
    public final View viewFive;
    public final View viewFour;
    public final View viewNine;
    public final View viewOne;
    public final View viewSeven;
    public final View viewSix;
    public final View viewTen;
    public final View viewThree;
    public final View viewTwo;

    /**
     * The parameter order differs from the field order: titleView comes first, then card, items,
     * image, labels and views. A subclass must pass views in exactly this order, because swapping
     * two same-typed arguments, such as labelOne and labelTwo, still compiles but binds the wrong
     * view.
     */
    protected ActivityGuideTailorPlanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView
        , CardView cardView
        , ImageTextBinding firstItem
        , ImageTextBinding secondItem
        , ImageTextBinding thirdItem
        , ImageTextBinding fourthItem
        , AppCompatImageView imageView
        , AppCompatTextView labelOne
        , AppCompatTextView labelTwo
        , AppCompatTextView labelThree
        , AppCompatTextView labelFour
        , AppCompatTextView labelFive
        , AppCompatTextView labelSix
        , View viewOne
        , View viewTwo
        , View viewThree
        , View viewFour
        , View viewFive
        , View viewSix
        , View viewSeven
        , View viewEight
        , View viewNine
        , View viewTen
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.cardView = cardView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.imageView = imageView;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
        this.viewFour = viewFour;
        this.viewFive = viewFive;
        this.viewSix = viewSix;
        this.viewSeven = viewSeven;
        this.viewEight = viewEight;
        this.viewNine = viewNine;
        this.viewTen = viewTen;
    }

    public static ActivityGuideTailorPlanBinding inflate(LayoutInflater inflater) {
        // Delegates with DataBindingUtil's default component, so both overloads inflate the same
        // way.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public static ActivityGuideTailorPlanBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with a null parent and attachToParent false, so the root comes back unattached
        // and without layout params from any container. The cast holds only while this layout maps
        // to a subclass of this type.
        return (ActivityGuideTailorPlanBinding)ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.activity_guide_tailor_plan, null, false, bindingComponent);
    }

}
