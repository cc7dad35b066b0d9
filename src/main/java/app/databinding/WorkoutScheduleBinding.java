/*
 * Holds the icon, title, subtitle, value and divider views of the item_workout_schedule layout and
 * inflates that layout. A concrete subclass passes the mapped views to the protected constructor,
 * which stores each one after the ViewDataBinding base constructor runs. The inflate overloads
 * create instances through inflateInternal and take a parent and an attach flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class WorkoutScheduleBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView ivIcon;

    public final androidx.appcompat.widget.AppCompatTextView tvSubtitle;

    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    public final androidx.appcompat.widget.AppCompatTextView tvValue;

    public final View vDivider;

    /**
     * Arguments must come in the order icon, title, subtitle, value, divider. The three text views
     * are adjacent and share a type, so swapping any two of them compiles but shows text in the
     * wrong view.
     */
    protected WorkoutScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivIcon
        , androidx.appcompat.widget.AppCompatTextView tvTitle
        , androidx.appcompat.widget.AppCompatTextView tvSubtitle
        , androidx.appcompat.widget.AppCompatTextView tvValue
        , View vDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvValue = tvValue;
        this.vDivider = vDivider;
    }

    /**
     * Uses DataBindingUtil's default component. With attachToRoot true the root is added to root
     * at once; with false, root only supplies layout params.
     */
    public static WorkoutScheduleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. It inflates item_workout_schedule through inflateInternal, which returns
     * the subclass generated for that layout.
     */
    @Deprecated
    public static WorkoutScheduleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<WorkoutScheduleBinding>inflateInternal(inflater
                , R.layout.item_workout_schedule
                , root
                , attachToRoot
                , bindingComponent);
    }

}
