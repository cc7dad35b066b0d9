/*
 * Abstract holder of typed references to the views of one layout, among them constraint barriers
 * and groups, edit texts, a Lottie animation view, a nested scroll container and several objects
 * typed with classes from this package. It has no inflate helpers of its own. A concrete subclass
 * supplies every reference through the protected constructor, which stores each one in a public
 * final field for callers to use directly. Nothing here evaluates expressions or tracks dirty
 * state.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.airbnb.lottie.LottieAnimationView;

import running.tracker.gps.map.views.CircleImageView;
import running.tracker.gps.map.views.MaxLinesEditText;
import running.tracker.gps.map.views.ScalingImageView;

public abstract class ReportEditBinding extends ViewDataBinding {
    /**
     * A constraint Barrier takes its position from the edge of the views it references, so it
     * moves when those views change size or visibility.
     */
    @NonNull
    public final Barrier bottomBarrier;
    /**
     * statOne to statFour, headerPanel and footerPanel are typed with classes from this package
     * rather than with view classes, so the views inside them are reached through those objects.
     */
    @NonNull
    public final FeelingBindingBase statFour;
    @NonNull
    public final FeelingBindingBase statOne;
    @NonNull
    public final FeelingBindingBase statThree;
    @NonNull
    public final FeelingBindingBase statTwo;
    @NonNull
    public final AppCompatImageView addIcon;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final CircleImageView avatarCircle;
    @NonNull
    public final AppCompatImageView helpIcon;
    @NonNull
    public final AppCompatImageView infoIcon;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final AppCompatImageView deleteIcon;

    @NonNull
    public final CardView detailCard;
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * A constraint Group applies its own visibility to every view it references during layout. A
     * visibility change made directly on one of those views can therefore be overridden by
     * firstGroup, secondGroup or thirdGroup.
     */
    @NonNull
    public final Group firstGroup;
    @NonNull
    public final AppCompatImageView backIcon;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @NonNull
    public final AppCompatEditText nameEdit;
    /**
     * noteEdit uses the MaxLinesEditText class, while nameEdit is a plain AppCompatEditText.
     */
    @NonNull
    public final MaxLinesEditText noteEdit;
    /**
     * The textLabel fields are declared out of numeric order, but the constructor takes them as
     * textLabel1 to textLabel17 in sequence, and a subclass must pass them in that order.
     */
    @NonNull
    public final AppCompatTextView textLabel1;
    @NonNull
    public final AppCompatTextView textLabel11;
    @NonNull
    public final AppCompatTextView textLabel12;
    @NonNull
    public final AppCompatTextView textLabel13;
    @NonNull
    public final AppCompatTextView textLabel14;
    @NonNull
    public final AppCompatTextView textLabel15;
    @NonNull
    public final AppCompatTextView textLabel16;
    @NonNull
    public final AppCompatTextView textLabel17;
    @NonNull
    public final AppCompatTextView textLabel2;
    @NonNull
    public final AppCompatTextView textLabel3;
    @NonNull
    public final AppCompatTextView textLabel4;
    @NonNull
    public final AppCompatTextView textLabel5;
    @NonNull
    public final AppCompatTextView textLabel6;
    @NonNull
    public final AppCompatTextView textLabel7;
    @NonNull
    public final AppCompatTextView textLabel8;
    @NonNull
    public final AppCompatTextView textLabel9;
    @NonNull
    public final AppCompatTextView textLabel10;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final Barrier topBarrier;

    @NonNull
    public final AppCompatImageView shareIcon;




    @NonNull
    public final FrameLayout photoContainer;

    /**
     * A NestedScrollView holds a single direct child and takes part in nested scrolling with
     * scrolling parents and children.
     */
    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final Group secondGroup;



    @NonNull
    public final ScalingImageView photoImage;

    @NonNull
    public final Group thirdGroup;


    @NonNull
    public final CardView summaryCard;

    @NonNull
    public final AppCompatImageView warningIcon;

    @NonNull
    public final AppCompatImageView menuIcon;
    @NonNull
    public final AppCompatImageView starIcon;
    /**
     * This Space is androidx.legacy.widget.Space, not android.widget.Space, so a subclass casting
     * a view for topSpace or bottomSpace must use the legacy class.
     */
    @NonNull
    public final Space topSpace;

    @NonNull
    public final View divider1;
    @Nullable
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    @NonNull
    public final View divider6;
    @NonNull
    public final View divider7;
    @NonNull
    public final View divider8;
    @NonNull
    public final View divider9;
    @NonNull
    public final ItemStatsGridBinding footerPanel;

    @NonNull
    public final StatsSummaryBinding headerPanel;

    @NonNull
    public final Space bottomSpace;


    /**
     * Parameters are matched by position and follow an order different from the field
     * declarations. Many share a type (AppCompatImageView, AppCompatTextView, View, Group,
     * Barrier), so two swapped arguments of the same type still compile but attach the wrong view
     * to a field.
     */
    protected ReportEditBinding(Object _bindingComponent, View _root, int _localFieldCount
    , androidx.constraintlayout.widget.Barrier bottomBarrier, androidx.constraintlayout.widget.Barrier topBarrier, androidx.appcompat.widget.AppCompatTextView titleText, androidx.constraintlayout.widget.ConstraintLayout contentLayout, androidx.constraintlayout.widget.ConstraintLayout headerLayout, androidx.cardview.widget.CardView summaryCard, running.tracker.gps.map.views.MaxLinesEditText noteEdit, androidx.appcompat.widget.AppCompatEditText nameEdit, android.widget.FrameLayout photoContainer, androidx.constraintlayout.widget.Group firstGroup, androidx.constraintlayout.widget.Group secondGroup, androidx.constraintlayout.widget.Group thirdGroup, app.databinding.FeelingBindingBase statOne, app.databinding.FeelingBindingBase statTwo, app.databinding.FeelingBindingBase statThree, app.databinding.FeelingBindingBase statFour, app.databinding.StatsSummaryBinding headerPanel, app.databinding.ItemStatsGridBinding footerPanel, androidx.appcompat.widget.AppCompatImageView menuIcon, android.widget.ImageView avatarImage, androidx.appcompat.widget.AppCompatImageView helpIcon, androidx.appcompat.widget.AppCompatImageView backIcon, androidx.appcompat.widget.AppCompatImageView deleteIcon, androidx.appcompat.widget.AppCompatImageView addIcon, androidx.appcompat.widget.AppCompatImageView closeIcon, androidx.appcompat.widget.AppCompatImageView shareIcon, androidx.appcompat.widget.AppCompatImageView starIcon, androidx.appcompat.widget.AppCompatImageView arrowIcon, running.tracker.gps.map.views.ScalingImageView photoImage, androidx.appcompat.widget.AppCompatImageView infoIcon, androidx.appcompat.widget.AppCompatImageView warningIcon, running.tracker.gps.map.views.CircleImageView avatarCircle, com.airbnb.lottie.LottieAnimationView loadingAnimation, androidx.cardview.widget.CardView detailCard, androidx.core.widget.NestedScrollView scrollContainer, androidx.legacy.widget.Space bottomSpace, androidx.legacy.widget.Space topSpace, androidx.appcompat.widget.AppCompatTextView textLabel1, androidx.appcompat.widget.AppCompatTextView textLabel2, androidx.appcompat.widget.AppCompatTextView textLabel3, androidx.appcompat.widget.AppCompatTextView textLabel4, androidx.appcompat.widget.AppCompatTextView textLabel5, androidx.appcompat.widget.AppCompatTextView textLabel6, androidx.appcompat.widget.AppCompatTextView textLabel7, androidx.appcompat.widget.AppCompatTextView textLabel8, androidx.appcompat.widget.AppCompatTextView textLabel9, androidx.appcompat.widget.AppCompatTextView textLabel10, androidx.appcompat.widget.AppCompatTextView textLabel11, androidx.appcompat.widget.AppCompatTextView textLabel12, androidx.appcompat.widget.AppCompatTextView textLabel13, androidx.appcompat.widget.AppCompatTextView textLabel14, androidx.appcompat.widget.AppCompatTextView textLabel15, androidx.appcompat.widget.AppCompatTextView textLabel16, androidx.appcompat.widget.AppCompatTextView textLabel17, View divider1, View divider2, View divider3, View divider4, View divider5, View divider6, View divider7, View divider8, View divider9) {
        // The base constructor gets the component, root and local field count first. Every field
        // below is assigned only after it returns, so none of them is set while the base
        // constructor runs.
        super(_bindingComponent, _root, _localFieldCount);
        // Each line copies one parameter into the final field of the same name. A new view
        // therefore needs a field, a parameter and an assignment here, or the class will not
        // compile.
        this.bottomBarrier = bottomBarrier;
        this.topBarrier = topBarrier;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.summaryCard = summaryCard;
        this.noteEdit = noteEdit;
        this.nameEdit = nameEdit;
        this.photoContainer = photoContainer;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
        // The four stat fields are taken in the order statOne, statTwo, statThree, statFour,
        // although they are declared as four, one, three, two.
        this.statOne = statOne;
        this.statTwo = statTwo;
        this.statThree = statThree;
        this.statFour = statFour;
        this.headerPanel = headerPanel;
        this.footerPanel = footerPanel;
        this.menuIcon = menuIcon;
        this.avatarImage = avatarImage;
        this.helpIcon = helpIcon;
        this.backIcon = backIcon;
        this.deleteIcon = deleteIcon;
        this.addIcon = addIcon;
        this.closeIcon = closeIcon;
        this.shareIcon = shareIcon;
        this.starIcon = starIcon;
        this.arrowIcon = arrowIcon;
        this.photoImage = photoImage;
        this.infoIcon = infoIcon;
        this.warningIcon = warningIcon;
        this.avatarCircle = avatarCircle;
        this.loadingAnimation = loadingAnimation;
        this.detailCard = detailCard;
        this.scrollContainer = scrollContainer;
        this.bottomSpace = bottomSpace;
        this.topSpace = topSpace;
        this.textLabel1 = textLabel1;
        this.textLabel2 = textLabel2;
        this.textLabel3 = textLabel3;
        this.textLabel4 = textLabel4;
        this.textLabel5 = textLabel5;
        this.textLabel6 = textLabel6;
        this.textLabel7 = textLabel7;
        this.textLabel8 = textLabel8;
        this.textLabel9 = textLabel9;
        this.textLabel10 = textLabel10;
        this.textLabel11 = textLabel11;
        this.textLabel12 = textLabel12;
        this.textLabel13 = textLabel13;
        this.textLabel14 = textLabel14;
        this.textLabel15 = textLabel15;
        this.textLabel16 = textLabel16;
        this.textLabel17 = textLabel17;
        this.divider1 = divider1;
        // divider2 is stored as passed, so it may hold null, as its @Nullable annotation allows.
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.divider7 = divider7;
        this.divider8 = divider8;
        this.divider9 = divider9;
    }

}
