/*
 * Holds typed references to the water tracking screen's views: a title bar with back and settings
 * images, a scroll view, two recycler views, a circular progress view, goal and current intake
 * texts, a selection marker view and a chart. The protected constructor stores each in a public
 * final field, and inflate asks the data binding runtime for activity_new_water_tracker using the
 * default component, casting the result to this type. WaterTrackerBindingImpl is the concrete
 * binding that finds these views and calls the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.GradientCircularProgressView;
import running.tracker.gps.map.views.StepWaterPageChart;

public abstract class WaterTrackerBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final RecyclerView cupMlRecycler;
    public final View cupMlSelectView;
    public final RecyclerView cupRecycler;
    public final GradientCircularProgressView progressView;
    public final AppCompatImageView goalWaterImage;
    public final NestedScrollView scrollView;
    public final ImageView settingImage;
    public final TextView goalWaterText;
    public final TextView nowWaterText;
    public final TextView timeText;
    public final TextView titleText;
    public final ConstraintLayout topTitleLayout;
    public final StepWaterPageChart waterChart;

    /**
     * Views arrive by position: the back image and title bar come first, then the cup ml recycler
     * before the cup recycler, and the four text views in the order goal, now, time, title; a
     * mismatch would put a view under the wrong field.
     */
    protected WaterTrackerBinding(Object obj, View view, int localFieldCount, ImageView imageView, ConstraintLayout constraintLayout, RecyclerView recyclerView, RecyclerView recyclerView2, AppCompatImageView appCompatImageView, GradientCircularProgressView gradientCircularProgressView, NestedScrollView nestedScrollView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, View view2, StepWaterPageChart stepWaterPageChart) {
        super(obj, view, localFieldCount);
        this.backImage = imageView;
        this.topTitleLayout = constraintLayout;
        this.cupMlRecycler = recyclerView;
        this.cupRecycler = recyclerView2;
        this.goalWaterImage = appCompatImageView;
        this.progressView = gradientCircularProgressView;
        this.scrollView = nestedScrollView;
        this.settingImage = imageView2;
        this.goalWaterText = textView;
        this.nowWaterText = textView2;
        this.timeText = textView3;
        this.titleText = textView4;
        this.cupMlSelectView = view2;
        this.waterChart = stepWaterPageChart;
    }

    public static WaterTrackerBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WaterTrackerBinding inflateWithComponent(LayoutInflater layoutInflater, Object obj) {
        // Inflated detached with a null parent, so the caller must attach binding.getRoot()
        // itself.
        return (WaterTrackerBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_new_water_tracker, null, false, obj);
    }
}
