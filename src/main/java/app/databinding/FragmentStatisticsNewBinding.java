/*
 * Gives typed access to the statistics fragment layout: three custom chart views, three
 * FrameLayouts and a NestedScrollView. inflate(LayoutInflater) goes through the deprecated
 * overload with the default component, which inflates R.layout.fragment_statistics_new without a
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.StatHeartHealthChart;
import running.tracker.gps.map.views.StatPerfChart;
import running.tracker.gps.map.views.StatStepWaterChart;

public abstract class FragmentStatisticsNewBinding extends ViewDataBinding {
    public final StatStepWaterChart chartStepWater;
    public final StatHeartHealthChart chartHeartHealth;
    public final StatPerfChart chartPerf;
    public final FrameLayout flChartOne;
    public final FrameLayout flChartTwo;
    public final FrameLayout flChartThree;
    public final NestedScrollView scrollView;

    /**
     * Each chart parameter has its own type, so a reordered call would not compile. The three
     * FrameLayouts share one type and would be swapped silently: frameLayout goes to flChartOne,
     * frameLayout2 to flChartTwo and frameLayout3 to flChartThree.
     */
    protected FragmentStatisticsNewBinding(Object obj, View view, int i, StatStepWaterChart statStepWaterChart, StatHeartHealthChart statHeartHealthChart, StatPerfChart statPerfChart, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, NestedScrollView nestedScrollView) {
        super(obj, view, i);
        this.chartStepWater = statStepWaterChart;
        this.chartHeartHealth = statHeartHealthChart;
        this.chartPerf = statPerfChart;
        this.flChartOne = frameLayout;
        this.flChartTwo = frameLayout2;
        this.flChartThree = frameLayout3;
        this.scrollView = nestedScrollView;
    }

    public static FragmentStatisticsNewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentStatisticsNewBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // The returned root is detached. The cast throws ClassCastException if the layout's
        // binding is not a subclass of this type.
        return (FragmentStatisticsNewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_statistics_new, null, false, obj);
    }
}
