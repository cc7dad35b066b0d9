/*
 * Declares the view fields of a screen layout and the static factories that inflate it. The
 * protected constructor passes the component, root and observed-field count up to ViewDataBinding
 * and then stores each view; a concrete subclass supplies the views. inflate takes the default
 * binding component and delegates to inflateWithComponent. That method inflates
 * R.layout.activity_guide_notification without a parent and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class GuideNotificationBinding extends ViewDataBinding {

    public final AppCompatTextView tvMessage;
    public final ConstraintLayout rootLayout;
    /**
     * Holds the binding of an included layout rather than a view; the constructor stores its
     * toolbar parameter here.
     */
    public final StatsPanelBinding includedToolbar;
    public final AppCompatImageView ivIcon;
    public final CardView cardView;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvSubtitle;
    public final AppCompatTextView tvAction;
    public final AppCompatTextView tvButton;
    public final AppCompatTextView tvLink;
    public final View divider;

    protected GuideNotificationBinding(Object bindingComponent, View view, int localFieldCount, AppCompatTextView tvMessage, ConstraintLayout rootLayout, StatsPanelBinding toolbar, AppCompatImageView ivIcon, CardView cardView, AppCompatTextView tvTitle, AppCompatTextView tvSubtitle, AppCompatTextView tvAction, AppCompatTextView tvButton, AppCompatTextView tvLink, View divider) {
        super(bindingComponent, view, localFieldCount);
        this.tvMessage = tvMessage;
        this.rootLayout = rootLayout;
        this.includedToolbar = toolbar;
        this.ivIcon = ivIcon;
        this.cardView = cardView;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvAction = tvAction;
        this.tvButton = tvButton;
        this.tvLink = tvLink;
        this.divider = divider;
    }

    public static GuideNotificationBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideNotificationBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attach set to false returns a detached root, so the caller has to
        // place it in a window or container.
        return (GuideNotificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_notification, null, false, bindingComponent);
    }
}
