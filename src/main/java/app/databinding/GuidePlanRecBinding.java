/*
 * Holds typed references to the views of a guide plan layout: fourteen numbered text rows each
 * paired with a divider, four icons, a title, two constraint groups, a barrier and the containing
 * layouts. A subclass looks the views up and passes them into the protected constructor, which
 * stores each in a public final field so callers reach views without findViewById. The static
 * inflate entry point routes through inflateWithComponent, which asks the data binding runtime to
 * inflate the activity_guide_plan_rec layout and returns the resulting binding cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Fields are final and set once in the constructor, so each view reference lasts as long as the
 * binding; a layout change that adds or removes a view needs a matching field and constructor
 * parameter.
 */
public abstract class GuidePlanRecBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final AppCompatImageView iconFour;
    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconThree;
    public final AppCompatImageView iconTwo;
    public final LinearLayout container;
    public final AppCompatTextView fifthText;
    public final View firstDivider;
    public final AppCompatTextView firstText;
    public final AppCompatTextView fourteenthText;
    public final View fourteenthDivider;
    public final AppCompatTextView fourthText;
    public final View fourthDivider;
    public final View eleventhDivider;
    public final View fifthDivider;
    public final View eighthDivider;
    public final AppCompatTextView eighthText;
    public final AppCompatTextView eleventhText;
    public final View ninthDivider;
    public final AppCompatTextView ninthText;
    public final View seventhDivider;
    public final AppCompatTextView seventhText;
    public final View sixthDivider;
    public final AppCompatTextView sixthText;
    public final View tenthDivider;
    public final AppCompatTextView tenthText;
    public final View thirteenthDivider;
    public final AppCompatTextView thirteenthText;
    public final View thirdDivider;
    public final AppCompatTextView thirdText;
    public final View twelfthDivider;
    public final AppCompatTextView twelfthText;
    public final View secondDivider;
    public final AppCompatTextView secondText;
    public final ConstraintLayout contentLayout;
    /**
     * groupTop and groupBottom are ConstraintLayout Group helpers, so changing the visibility of
     * one toggles every view it references in the layout at once.
     */
    public final Group groupBottom;
    public final Group groupTop;
    public final ConstraintLayout topLayout;
    public final AppCompatTextView titleText;

    /**
     * Parameters arrive in a fixed order that differs from the field declaration order: title, the
     * two layouts and the two groups precede the icons, then the fourteen texts in order, then the
     * fourteen dividers in order; a subclass must pass views in exactly this sequence or fields
     * will hold the wrong views.
     */
    protected GuidePlanRecBinding(Object obj, View view, int localFieldCount, Barrier barrier, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, Group group, Group group2, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, LinearLayout linearLayout, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9, AppCompatTextView appCompatTextView10, AppCompatTextView appCompatTextView11, AppCompatTextView appCompatTextView12, AppCompatTextView appCompatTextView13, AppCompatTextView appCompatTextView14, AppCompatTextView appCompatTextView15, View view2, View view3, View view4, View view5, View view6, View view7, View view8, View view9, View view10, View view11, View view12, View view13, View view14, View view15) {
        // localFieldCount tells ViewDataBinding how many observable local fields it must keep
        // listener slots for.
        super(obj, view, localFieldCount);
        this.barrier = barrier;
        this.titleText = appCompatTextView;
        this.topLayout = constraintLayout;
        this.contentLayout = constraintLayout2;
        this.groupTop = group;
        this.groupBottom = group2;
        this.iconOne = appCompatImageView;
        this.iconTwo = appCompatImageView2;
        this.iconThree = appCompatImageView3;
        this.iconFour = appCompatImageView4;
        this.container = linearLayout;
        // Text views map one to one in order: appCompatTextView2 is the first row and
        // appCompatTextView15 the fourteenth, so text n comes from the parameter numbered n plus
        // one.
        this.firstText = appCompatTextView2;
        this.secondText = appCompatTextView3;
        this.thirdText = appCompatTextView4;
        this.fourthText = appCompatTextView5;
        this.fifthText = appCompatTextView6;
        this.sixthText = appCompatTextView7;
        this.seventhText = appCompatTextView8;
        this.eighthText = appCompatTextView9;
        this.ninthText = appCompatTextView10;
        this.tenthText = appCompatTextView11;
        this.eleventhText = appCompatTextView12;
        this.twelfthText = appCompatTextView13;
        this.thirteenthText = appCompatTextView14;
        this.fourteenthText = appCompatTextView15;
        // Dividers follow the same shift by one: view2 is the first divider and view15 the
        // fourteenth.
        this.firstDivider = view2;
        this.secondDivider = view3;
        this.thirdDivider = view4;
        this.fourthDivider = view5;
        this.fifthDivider = view6;
        this.sixthDivider = view7;
        this.seventhDivider = view8;
        this.eighthDivider = view9;
        this.ninthDivider = view10;
        this.tenthDivider = view11;
        this.eleventhDivider = view12;
        this.twelfthDivider = view13;
        this.thirteenthDivider = view14;
        this.fourteenthDivider = view15;
    }

    /**
     * Uses whatever DataBindingComponent was registered as the app default, which is null if none
     * was set.
     */
    public static GuidePlanRecBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuidePlanRecBinding inflateWithComponent(LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and attachToParent false, so the returned root is detached and
        // the caller must add binding.getRoot() to a window or container; layout parameters on the
        // XML root are not resolved against any parent here.
        return (GuidePlanRecBinding) ViewDataBinding.inflateInternal(layoutInflater, running.tracker.gps.map.R.layout.activity_guide_plan_rec, null, false, obj);
    }
}
