/*
 * Holds typed views of a dialog about added training days: a rounded avatar image, close and icon
 * images, day-count and message texts, and five plain views. The protected constructor stores them
 * by position in public final fields, and inflate takes the default binding component and inflates
 * dialog_home_new_training_days_added through the data binding runtime, returning the binding cast
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RadiusImage;

public abstract class TrainingDaysAddedBinding extends ViewDataBinding {
    public final RadiusImage avatarImage;
    public final AppCompatImageView closeImage;
    public final AppCompatTextView daysText;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView messageText;
    public final View maskView;
    public final View shadowView;
    public final View buttonView;
    public final View dividerView;
    public final View spaceView;

    /**
     * The first parameter is the days text, not an image, and the five plain views map in order to
     * mask, shadow, button, divider and space.
     */
    protected TrainingDaysAddedBinding(Object obj, View view, int localFieldCount, AppCompatTextView appCompatTextView, RadiusImage radiusImage, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatTextView appCompatTextView2, View view2, View view3, View view4, View view5, View view6) {
        super(obj, view, localFieldCount);
        this.daysText = appCompatTextView;
        this.avatarImage = radiusImage;
        this.closeImage = appCompatImageView;
        this.iconImage = appCompatImageView2;
        this.messageText = appCompatTextView2;
        this.maskView = view2;
        this.shadowView = view3;
        this.buttonView = view4;
        this.dividerView = view5;
        this.spaceView = view6;
    }

    public static TrainingDaysAddedBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrainingDaysAddedBinding inflateWithComponent(LayoutInflater layoutInflater, Object obj) {
        // The root is inflated without a parent, so the caller must place binding.getRoot() into
        // its window or container itself.
        return (TrainingDaysAddedBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.dialog_home_new_training_days_added, null, false, obj);
    }
}
