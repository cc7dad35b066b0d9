/*
 * Abstract data binding base for the item_home_recent_activities layout, holding fifteen view
 * references. They include distance, duration, speed and calorie text views, a map image, two
 * custom views from the maps.views package, a scaling image and two dividers. inflate takes
 * DataBindingUtil's default component and delegates to inflateWithComponent. That method calls
 * ViewDataBinding.inflateInternal with the given parent and attach flag and casts the result,
 * which must be a concrete subclass because this class is abstract.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.maps.views.LocationTrackerSimilarLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.views.ScalingImageView;

public abstract class RecentActivityBinding extends ViewDataBinding {

    public final TextView tvDistance;
    public final TextView tvDuration;
    public final AppCompatTextView tvTitle;
    public final ImageView ivMap;
    public final TextView tvDate;
    public final ConstraintLayout rootLayout;
    public final ImageView ivIcon;
    public final LocationTrackerSimilarLineView similarLineView;
    public final RelativeLayout relativeLayout;
    public final ScalingImageView scalingImage;
    public final View divider1;
    public final TextView tvSpeed;
    public final TextView tvCalories;
    public final ReportUpMapView reportMapView;
    public final View divider2;

    protected RecentActivityBinding(Object bindingComponent, View root, int localFieldCount, TextView tvDistance, TextView tvDuration, AppCompatTextView tvTitle, ImageView ivMap, TextView tvDate, ConstraintLayout rootLayout, ImageView ivIcon, LocationTrackerSimilarLineView similarLineView, RelativeLayout relativeLayout, ScalingImageView scalingImage, View divider1, TextView tvSpeed, TextView tvCalories, ReportUpMapView reportMapView, View divider2) {
        super(bindingComponent, root, localFieldCount);
        this.tvDistance = tvDistance;
        this.tvDuration = tvDuration;
        this.tvTitle = tvTitle;
        this.ivMap = ivMap;
        this.tvDate = tvDate;
        this.rootLayout = rootLayout;
        this.ivIcon = ivIcon;
        this.similarLineView = similarLineView;
        this.relativeLayout = relativeLayout;
        this.scalingImage = scalingImage;
        this.divider1 = divider1;
        this.tvSpeed = tvSpeed;
        this.tvCalories = tvCalories;
        this.reportMapView = reportMapView;
        this.divider2 = divider2;
    }

    @Deprecated
    public static RecentActivityBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean root, Object bindingComponent) {
        return (RecentActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_home_recent_activities, parent, root, bindingComponent);
    }

    /**
     * Same as inflateWithComponent with DataBindingUtil.getDefaultComponent(), which is null
     * unless the app has set a default component.
     */
    public static RecentActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean root) {
        return inflateWithComponent(inflater, parent, root, DataBindingUtil.getDefaultComponent());
    }
}
