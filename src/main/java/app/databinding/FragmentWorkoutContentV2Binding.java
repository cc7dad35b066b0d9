/*
 * Holds final references to the views of the workout content screen: a Barrier, two
 * ConstraintLayouts, a CardView, two progress-rect frames, a segment view, ten icons, two rows,
 * four plain TextViews, two marquee texts, seven labels, nine values, twelve dividers and a nested
 * StatsLayoutBinding. The protected constructor passes the component, root and local field count
 * to ViewDataBinding and copies every argument into its final field, so instances come only from a
 * subclass. The one-argument inflate supplies the default binding component and calls the
 * two-argument form, which inflates R.layout.fragment_workout_content_v2 with no parent and leaves
 * attaching to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.plan.view.ProgressRectFrameLayoutKt;
import running.tracker.gps.map.plan.view.ProgressSegmentView;
import running.tracker.gps.map.views.MarqueeTextView;

public abstract class FragmentWorkoutContentV2Binding extends ViewDataBinding {
    /**
     * A ConstraintLayout Barrier draws nothing; it sits at the outermost edge of the views it
     * references, and views constrained to it move when those views change size.
     */
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final CardView cardContainer;
    /**
     * progressRectFirst and progressRectSecond share one type and arrive as the 5th and 20th
     * arguments after the local field count, so exchanging them still compiles.
     */
    @NonNull
    public final ProgressRectFrameLayoutKt progressRectFirst;
    /**
     * contentLayout and progressLayout are both ConstraintLayout and are adjacent constructor
     * arguments, so their order must be kept by hand.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final StatsLayoutBinding titleInclude;
    /**
     * iconFirst to iconTenth are declared with progressLayout between the fifth and sixth, but the
     * constructor takes all ten as one consecutive run in ordinal order; that run, not the
     * declaration order, is what a subclass must match.
     */
    @NonNull
    public final AppCompatImageView iconFirst;
    @NonNull
    public final AppCompatImageView iconSecond;
    @NonNull
    public final AppCompatImageView iconThird;
    @NonNull
    public final AppCompatImageView iconFourth;
    @NonNull
    public final AppCompatImageView iconFifth;
    @NonNull
    public final ConstraintLayout progressLayout;
    @NonNull
    public final AppCompatImageView iconSixth;
    @NonNull
    public final AppCompatImageView iconSeventh;
    @NonNull
    public final AppCompatImageView iconEighth;
    @NonNull
    public final AppCompatImageView iconNinth;
    @NonNull
    public final AppCompatImageView iconTenth;
    @NonNull
    public final LinearLayout rowFirst;
    @NonNull
    public final LinearLayout rowSecond;
    @NonNull
    public final ProgressSegmentView segmentView;
    @NonNull
    public final ProgressRectFrameLayoutKt progressRectSecond;
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final TextView textSecond;
    @NonNull
    public final TextView textThird;
    @NonNull
    public final TextView textFourth;
    /**
     * The twelve divider fields are scattered and out of numeric order here, yet the constructor
     * takes them as dividerFirst through dividerTwelfth at the very end of its list. All are plain
     * View, so a misplaced argument compiles and shows only as the wrong view at runtime.
     */
    @NonNull
    public final View dividerFifth;
    /**
     * In the constructor, marqueeFirst comes right before labelFirst, and marqueeSecond right
     * after labelSeventh, with the nine values following it.
     */
    @NonNull
    public final MarqueeTextView marqueeFirst;
    /**
     * labelFirst to labelSeventh and valueFirst to valueNinth are all AppCompatTextView; the
     * constructor takes each group in ordinal order, separated only by marqueeSecond, so a shifted
     * argument is not caught at compile time.
     */
    @NonNull
    public final AppCompatTextView labelFirst;
    @NonNull
    public final AppCompatTextView labelSecond;
    @NonNull
    public final AppCompatTextView labelThird;
    @NonNull
    public final AppCompatTextView labelFourth;
    @NonNull
    public final AppCompatTextView labelFifth;
    @NonNull
    public final AppCompatTextView labelSixth;
    @NonNull
    public final AppCompatTextView labelSeventh;
    @NonNull
    public final View dividerEighth;
    @NonNull
    public final View dividerNinth;
    @NonNull
    public final MarqueeTextView marqueeSecond;
    @NonNull
    public final AppCompatTextView valueFirst;
    @NonNull
    public final AppCompatTextView valueSecond;
    @NonNull
    public final AppCompatTextView valueThird;
    @NonNull
    public final AppCompatTextView valueFourth;
    @NonNull
    public final AppCompatTextView valueFifth;
    @NonNull
    public final AppCompatTextView valueSixth;
    @NonNull
    public final AppCompatTextView valueSeventh;
    @NonNull
    public final AppCompatTextView valueEighth;
    @NonNull
    public final AppCompatTextView valueNinth;
    @NonNull
    public final View dividerFirst;
    @NonNull
    public final View dividerSecond;
    @NonNull
    public final View dividerThird;
    @NonNull
    public final View dividerFourth;
    @NonNull
    public final View dividerSixth;
    @NonNull
    public final View dividerSeventh;
    @NonNull
    public final View dividerTenth;
    @NonNull
    public final View dividerEleventh;
    @NonNull
    public final View dividerTwelfth;
    /**
     * Parameter order is the contract with subclasses, and it differs from the field order above;
     * since the body assigns by name, reordering fields is harmless, but reordering parameters
     * silently rebinds views.
     */
    protected FragmentWorkoutContentV2Binding(Object _bindingComponent, View _root,
            int _localFieldCount, Barrier barrier, ConstraintLayout contentLayout,
            ConstraintLayout progressLayout, CardView cardContainer,
            ProgressRectFrameLayoutKt progressRectFirst, StatsLayoutBinding titleInclude,
            AppCompatImageView iconFirst, AppCompatImageView iconSecond,
            AppCompatImageView iconThird, AppCompatImageView iconFourth,
            AppCompatImageView iconFifth, AppCompatImageView iconSixth,
            AppCompatImageView iconSeventh, AppCompatImageView iconEighth,
            AppCompatImageView iconNinth, AppCompatImageView iconTenth,
            LinearLayout rowFirst, LinearLayout rowSecond, ProgressSegmentView segmentView,
            ProgressRectFrameLayoutKt progressRectSecond,
            TextView textFirst, TextView textSecond, TextView textThird, TextView textFourth,
            MarqueeTextView marqueeFirst,
            AppCompatTextView labelFirst, AppCompatTextView labelSecond,
            AppCompatTextView labelThird, AppCompatTextView labelFourth,
            AppCompatTextView labelFifth, AppCompatTextView labelSixth,
            AppCompatTextView labelSeventh, MarqueeTextView marqueeSecond,
            AppCompatTextView valueFirst, AppCompatTextView valueSecond,
            AppCompatTextView valueThird, AppCompatTextView valueFourth,
            AppCompatTextView valueFifth, AppCompatTextView valueSixth,
            AppCompatTextView valueSeventh, AppCompatTextView valueEighth,
            AppCompatTextView valueNinth,
            View dividerFirst, View dividerSecond, View dividerThird, View dividerFourth,
            View dividerFifth, View dividerSixth, View dividerSeventh, View dividerEighth,
            View dividerNinth, View dividerTenth, View dividerEleventh, View dividerTwelfth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.contentLayout = contentLayout;
        this.progressLayout = progressLayout;
        this.cardContainer = cardContainer;
        this.progressRectFirst = progressRectFirst;
        this.titleInclude = titleInclude;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.iconSeventh = iconSeventh;
        this.iconEighth = iconEighth;
        this.iconNinth = iconNinth;
        this.iconTenth = iconTenth;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.segmentView = segmentView;
        this.progressRectSecond = progressRectSecond;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.marqueeFirst = marqueeFirst;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.marqueeSecond = marqueeSecond;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.valueThird = valueThird;
        this.valueFourth = valueFourth;
        this.valueFifth = valueFifth;
        this.valueSixth = valueSixth;
        this.valueSeventh = valueSeventh;
        this.valueEighth = valueEighth;
        this.valueNinth = valueNinth;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
        this.dividerFourth = dividerFourth;
        this.dividerFifth = dividerFifth;
        this.dividerSixth = dividerSixth;
        this.dividerSeventh = dividerSeventh;
        this.dividerEighth = dividerEighth;
        this.dividerNinth = dividerNinth;
        this.dividerTenth = dividerTenth;
        this.dividerEleventh = dividerEleventh;
        this.dividerTwelfth = dividerTwelfth;
    }
    public static FragmentWorkoutContentV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWorkoutContentV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent and attachToRoot false, the returned root is detached, and its XML
        // layout_ attributes are not converted into LayoutParams here.
        return ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.fragment_workout_content_v2, null, false, component);
    }
}
