/*
 * Abstract data binding base holding thirty-two view references. They are three barriers, three
 * chart views, a ConstraintLayout, a CardView, three FrameLayouts, an icon, a NestedScrollView,
 * sixteen text views and three dividers. The protected constructor passes component, root and
 * local field count to ViewDataBinding and assigns every argument to its same-named field. No
 * inflate helpers are defined here, so instances come only from a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.StatHeartHealthChart;
import running.tracker.gps.map.views.StatPerfChart;
import running.tracker.gps.map.views.StatStepWaterChart;

public abstract class StatsDashboardBinding extends ViewDataBinding {

    /**
     * Constraint barriers position other views from the layout's rules; code sets no data on them.
     */
    public final Barrier barrierTop;
    public final Barrier barrierMiddle;
    public final Barrier barrierBottom;
    /**
     * Each chart is a distinct class from running.tracker.gps.map.views, so the three are not
     * interchangeable.
     */
    public final StatStepWaterChart stepWaterChart;
    public final StatHeartHealthChart heartHealthChart;
    public final StatPerfChart perfChart;
    public final ConstraintLayout rootLayout;
    public final CardView cardView;
    /**
     * Three FrameLayouts of one type, told apart only by their number.
     */
    public final FrameLayout frameLayout1;
    public final FrameLayout frameLayout2;
    public final FrameLayout frameLayout3;
    public final AppCompatImageView ivIcon;
    public final NestedScrollView scrollView;
    /**
     * textView1 to textView16 are numbered, not named by role; all of them are AppCompatTextView
     * except textView13.
     */
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    public final AppCompatTextView textView4;
    public final AppCompatTextView textView5;
    public final AppCompatTextView textView6;
    public final AppCompatTextView textView7;
    public final AppCompatTextView textView8;
    public final AppCompatTextView textView9;
    public final AppCompatTextView textView10;
    public final AppCompatTextView textView11;
    public final AppCompatTextView textView12;
    /**
     * Declared as a plain TextView, so only TextView methods are available on it without a cast.
     */
    public final TextView textView13;
    public final AppCompatTextView textView14;
    public final AppCompatTextView textView15;
    public final AppCompatTextView textView16;
    /**
     * Typed only as View, so only View methods apply to the three dividers.
     */
    public final View divider1;
    public final View divider2;
    public final View divider3;

    /**
     * Takes thirty-two view arguments in field order, and the count and order must match every
     * subclass call. textView1 to textView12 and textView14 to textView16 are runs of a single
     * type, so a swap within a run would still compile.
     */
    protected StatsDashboardBinding(Object bindingComponent, View root, int localFieldCount, Barrier barrierTop, Barrier barrierMiddle, Barrier barrierBottom, StatStepWaterChart stepWaterChart, StatHeartHealthChart heartHealthChart, StatPerfChart perfChart, ConstraintLayout rootLayout, CardView cardView, FrameLayout frameLayout1, FrameLayout frameLayout2, FrameLayout frameLayout3, AppCompatImageView ivIcon, NestedScrollView scrollView, AppCompatTextView textView1, AppCompatTextView textView2, AppCompatTextView textView3, AppCompatTextView textView4, AppCompatTextView textView5, AppCompatTextView textView6, AppCompatTextView textView7, AppCompatTextView textView8, AppCompatTextView textView9, AppCompatTextView textView10, AppCompatTextView textView11, AppCompatTextView textView12, TextView textView13, AppCompatTextView textView14, AppCompatTextView textView15, AppCompatTextView textView16, View divider1, View divider2, View divider3) {
        super(bindingComponent, root, localFieldCount);
        this.barrierTop = barrierTop;
        this.barrierMiddle = barrierMiddle;
        this.barrierBottom = barrierBottom;
        this.stepWaterChart = stepWaterChart;
        this.heartHealthChart = heartHealthChart;
        this.perfChart = perfChart;
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.frameLayout1 = frameLayout1;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.ivIcon = ivIcon;
        this.scrollView = scrollView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
    }
}
