/*
 * Holds typed references to the views of a statistics trends share layout, including a radar chart
 * view, thirteen text views, two icons and four plain views. The protected constructor receives
 * views by position and stores them in public final fields, while the static inflate methods ask
 * the data binding runtime to inflate fragment_share_stat_trends and return the binding cast to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RadarView;

public abstract class ShareStatTrendsBinding extends ViewDataBinding {
    public final AppCompatTextView caloriesText;
    public final AppCompatTextView avgText;
    public final View dividerView;
    public final AppCompatTextView distanceText;
    public final AppCompatTextView heartText;
    public final RadarView radarView;
    public final AppCompatTextView labelText;
    public final AppCompatImageView leftIcon;
    public final View lineBottom;
    public final View lineTop;
    public final AppCompatTextView lapText;
    public final AppCompatTextView maxText;
    public final AppCompatTextView minText;
    public final AppCompatTextView paceText;
    public final AppCompatImageView rightIcon;
    public final View spaceView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView timeText;
    public final AppCompatTextView unitText;
    public final AppCompatTextView valueText;

    /**
     * Parameter position, not field order, decides where each view goes: the assignments below
     * send the first text parameter to caloriesText, the second to maxText and the fourth to
     * avgText, so a subclass must pass views in that sequence.
     */
    protected ShareStatTrendsBinding(Object obj, View view, int localFieldCount, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, RadarView radarView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9, AppCompatTextView appCompatTextView10, AppCompatTextView appCompatTextView11, AppCompatTextView appCompatTextView12, AppCompatTextView appCompatTextView13, View view2, View view3, View view4, View view5) {
        super(obj, view, localFieldCount);
        this.caloriesText = appCompatTextView;
        this.avgText = appCompatTextView4;
        this.dividerView = view4;
        this.distanceText = appCompatTextView5;
        this.heartText = appCompatTextView6;
        this.radarView = radarView;
        this.labelText = appCompatTextView7;
        this.leftIcon = appCompatImageView;
        // Among the four plain views, view2 becomes lineTop, view3 lineBottom, view4 dividerView
        // and view5 spaceView.
        this.lineBottom = view3;
        this.lineTop = view2;
        this.lapText = appCompatTextView3;
        this.maxText = appCompatTextView2;
        // The later texts map by position as well: the tenth text parameter is paceText, the
        // eleventh valueText, the twelfth minText and the thirteenth timeText.
        this.minText = appCompatTextView12;
        this.paceText = appCompatTextView10;
        this.rightIcon = appCompatImageView2;
        this.spaceView = view5;
        this.titleText = appCompatTextView8;
        this.timeText = appCompatTextView13;
        this.unitText = appCompatTextView9;
        this.valueText = appCompatTextView11;
    }

    public static ShareStatTrendsBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShareStatTrendsBinding inflateWithComponent(LayoutInflater layoutInflater, Object obj) {
        // Passes a null parent with attachToParent false, so the caller receives a detached root
        // and must attach binding.getRoot() itself.
        return (ShareStatTrendsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_share_stat_trends, null, false, obj);
    }
}
