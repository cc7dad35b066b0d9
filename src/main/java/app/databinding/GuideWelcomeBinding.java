/*
 * Abstract binding for the activity_guide_welcome_2 layout, keeping public references to a
 * barrier, two groups, a title and four icon and text pairs. inflate supplies DataBindingUtil's
 * default component and forwards to inflateWithComponent. That method inflates with no parent and
 * no attaching through ViewDataBinding.inflateInternal and casts the result to this type. Because
 * this class is abstract, the returned object must be a concrete subclass that filled the fields
 * through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class GuideWelcomeBinding extends ViewDataBinding {

    public final Barrier barrier;
    public final AppCompatTextView tvTitle;
    public final Group groupA;
    public final Group groupB;
    public final AppCompatImageView ivIcon1;
    public final AppCompatImageView ivIcon2;
    public final AppCompatImageView ivIcon3;
    public final AppCompatImageView ivIcon4;
    public final AppCompatTextView tvText1;
    public final AppCompatTextView tvText2;
    public final AppCompatTextView tvText3;
    public final AppCompatTextView tvText4;

    /**
     * localFieldCount is passed straight to ViewDataBinding; the view arguments are stored as
     * given, with no null checks.
     */
    protected GuideWelcomeBinding(Object bindingComponent, View root, int localFieldCount, Barrier barrier, AppCompatTextView tvTitle, Group groupA, Group groupB, AppCompatImageView ivIcon1, AppCompatImageView ivIcon2, AppCompatImageView ivIcon3, AppCompatImageView ivIcon4, AppCompatTextView tvText1, AppCompatTextView tvText2, AppCompatTextView tvText3, AppCompatTextView tvText4) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.tvTitle = tvTitle;
        this.groupA = groupA;
        this.groupB = groupB;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.ivIcon4 = ivIcon4;
        this.tvText1 = tvText1;
        this.tvText2 = tvText2;
        this.tvText3 = tvText3;
        this.tvText4 = tvText4;
    }

    /**
     * Deprecated, yet inflate still routes through it; bindingComponent is passed on without being
     * inspected.
     */
    @Deprecated
    public static GuideWelcomeBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        return (GuideWelcomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_welcome_2, null, false, bindingComponent);
    }

    public static GuideWelcomeBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
}
