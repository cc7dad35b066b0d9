/*
 * Declares typed references to the views of the splits analysis dialog layout. They include a
 * LineChart, a CircularProgressView, two constraint Groups, a Barrier, two included layouts, a
 * RecyclerView and a NestedScrollView, twenty-three text views and thirteen dividers. The
 * constructor only stores what it receives, in argument order, and forwards the binding component,
 * root and local field count to ViewDataBinding. The one-argument inflate picks the default
 * binding component and delegates to the second, which inflates R.layout.dialog_splits_analysis
 * through inflateInternal with no parent. The class is abstract, so the object inflateInternal
 * returns belongs to a concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.CircularProgressView;

public abstract class DialogSplitsAnalysisBinding extends ViewDataBinding {
    /**
     * ConstraintLayout Barrier; its position follows the outermost edge of the views it
     * references, and other views can be constrained to it.
     */
    public final Barrier barrier;
    public final AppCompatTextView title;
    /**
     * MPAndroidChart line chart; this class only holds the reference and does not configure data,
     * axes or styling.
     */
    public final LineChart chart;
    /**
     * Set from its own constructor parameter, separate from the _root view given to
     * ViewDataBinding; nothing in this class makes this field and getRoot return the same view.
     */
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    public final CircularProgressView progressView;
    public final FrameLayout container;
    /**
     * A ConstraintLayout Group applies visibility changes to all the views it references, so one
     * call on startGroup or endGroup shows or hides several views at once.
     */
    public final Group startGroup;
    public final Group endGroup;
    /**
     * Nested bindings for included layouts; their inner views are reached through these objects,
     * not through fields of this class.
     */
    public final TripleTextBinding includedItem;
    public final SimilarPathBinding includedRow;
    public final ImageView icon;
    public final AppCompatImageView backIcon;
    public final NestedScrollView scrollView;
    public final RecyclerView list;
    /**
     * The ordinal names, firstText through twentyThirdText, only follow constructor order; which
     * value each view shows is not decided anywhere in this class.
     */
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;
    public final AppCompatTextView fourthText;
    public final AppCompatTextView fifthText;
    public final AppCompatTextView sixthText;
    public final AppCompatTextView seventhText;
    public final AppCompatTextView eighthText;
    public final AppCompatTextView ninthText;
    public final AppCompatTextView tenthText;
    public final AppCompatTextView eleventhText;
    public final AppCompatTextView twelfthText;
    public final AppCompatTextView thirteenthText;
    public final AppCompatTextView fourteenthText;
    public final AppCompatTextView fifteenthText;
    public final AppCompatTextView sixteenthText;
    public final AppCompatTextView seventeenthText;
    public final AppCompatTextView eighteenthText;
    public final AppCompatTextView nineteenthText;
    public final AppCompatTextView twentiethText;
    public final AppCompatTextView twentyFirstText;
    public final AppCompatTextView twentySecondText;
    public final AppCompatTextView twentyThirdText;
    /**
     * The thirteen dividers are typed as plain View, so only base View methods are available on
     * them without a cast.
     */
    public final View firstDivider;
    public final View secondDivider;
    public final View thirdDivider;
    public final View fourthDivider;
    public final View fifthDivider;
    public final View sixthDivider;
    public final View seventhDivider;
    public final View eighthDivider;
    public final View ninthDivider;
    public final View tenthDivider;
    public final View eleventhDivider;
    public final View twelfthDivider;
    public final View thirteenthDivider;

    /**
     * Arguments must arrive in exactly this order. Parameters of the same type come in long runs,
     * so a swapped pair of text views or dividers compiles without error and stores the wrong view
     * in a field.
     */
    protected DialogSplitsAnalysisBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier barrier, AppCompatTextView title, LineChart chart, ConstraintLayout root,
            ConstraintLayout contentLayout, CircularProgressView progressView, FrameLayout container,
            Group startGroup, Group endGroup, TripleTextBinding includedItem, SimilarPathBinding includedRow,
            ImageView icon, AppCompatImageView backIcon, NestedScrollView scrollView, RecyclerView list,
            AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText,
            AppCompatTextView fourthText, AppCompatTextView fifthText, AppCompatTextView sixthText,
            AppCompatTextView seventhText, AppCompatTextView eighthText, AppCompatTextView ninthText,
            AppCompatTextView tenthText, AppCompatTextView eleventhText, AppCompatTextView twelfthText,
            AppCompatTextView thirteenthText, AppCompatTextView fourteenthText, AppCompatTextView fifteenthText,
            AppCompatTextView sixteenthText, AppCompatTextView seventeenthText, AppCompatTextView eighteenthText,
            AppCompatTextView nineteenthText, AppCompatTextView twentiethText, AppCompatTextView twentyFirstText,
            AppCompatTextView twentySecondText, AppCompatTextView twentyThirdText, View firstDivider,
            View secondDivider, View thirdDivider, View fourthDivider, View fifthDivider, View sixthDivider,
            View seventhDivider, View eighthDivider, View ninthDivider, View tenthDivider, View eleventhDivider,
            View twelfthDivider, View thirteenthDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.title = title;
        this.chart = chart;
        this.root = root;
        this.contentLayout = contentLayout;
        this.progressView = progressView;
        this.container = container;
        this.startGroup = startGroup;
        this.endGroup = endGroup;
        this.includedItem = includedItem;
        this.includedRow = includedRow;
        this.icon = icon;
        this.backIcon = backIcon;
        this.scrollView = scrollView;
        this.list = list;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.fourteenthText = fourteenthText;
        this.fifteenthText = fifteenthText;
        this.sixteenthText = sixteenthText;
        this.seventeenthText = seventeenthText;
        this.eighteenthText = eighteenthText;
        this.nineteenthText = nineteenthText;
        this.twentiethText = twentiethText;
        this.twentyFirstText = twentyFirstText;
        this.twentySecondText = twentySecondText;
        this.twentyThirdText = twentyThirdText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.fifthDivider = fifthDivider;
        this.sixthDivider = sixthDivider;
        this.seventhDivider = seventhDivider;
        this.eighthDivider = eighthDivider;
        this.ninthDivider = ninthDivider;
        this.tenthDivider = tenthDivider;
        this.eleventhDivider = eleventhDivider;
        this.twelfthDivider = twelfthDivider;
        this.thirteenthDivider = thirteenthDivider;
    }

    /**
     * DataBindingUtil.getDefaultComponent returns whatever component the app registered as
     * default, which is null if none was set.
     */
    public static DialogSplitsAnalysisBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, so the single-argument form is the one to call. It passes a null parent
     * and false for attaching, so the returned binding's root has no parent until the caller adds
     * it to a container.
     */
    @Deprecated
    public static DialogSplitsAnalysisBinding inflate(LayoutInflater inflater,
            Object component) {
        return inflateInternal(inflater, R.layout.dialog_splits_analysis, null, false, component);
    }

}
