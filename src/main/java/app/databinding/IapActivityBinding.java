/*
 * Abstract binding for the layout activity_iap_79_style_b: it holds final references to that
 * layout's views, which a subclass supplies through the protected constructor, and offers static
 * inflate methods that build the binding from the layout. The one-argument inflate passes the
 * default binding component to the deprecated two-argument one, which calls
 * ViewDataBinding.inflateInternal with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.DotsIndicator;

public abstract class IapActivityBinding extends ViewDataBinding {

    public final LottieAnimationView animationView;
    /**
     * Each Group is a ConstraintLayout helper, and a visibility change on it applies to all the
     * views it references.
     */
    public final Group groupA;
    public final Group groupB;
    public final Group groupC;
    public final Group groupD;
    public final DotsIndicator indicator;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView tvAction;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivIcon1;
    public final AppCompatImageView ivIcon2;
    public final AppCompatImageView ivIcon3;
    public final AppCompatImageView ivIcon4;
    public final AppCompatTextView tvLabel1;
    public final AppCompatTextView tvLabel2;
    public final AppCompatTextView tvLabel3;
    public final AppCompatTextView tvLabel4;
    public final AppCompatTextView tvLabel5;
    public final AppCompatTextView tvLabel6;
    public final AppCompatTextView tvLabel7;
    public final AppCompatTextView tvLabel8;
    public final AppCompatTextView tvLabel9;
    public final AppCompatTextView tvSubtitle;
    public final AppCompatTextView tvTitle;
    public final View viewDivider1;
    public final View viewDivider2;
    public final View viewDivider3;
    public final View viewDivider4;
    public final View viewDivider5;
    public final ViewPager2 pager;

    /**
     * Parameters run in a different order from the field declarations, so a subclass must pass
     * views by this parameter order; swapping two views of the same type, such as two labels,
     * would still compile and bind the wrong view.
     */
    protected IapActivityBinding(Object bindingComponent, View root, int localFieldCount,AppCompatImageView ivBack, AppCompatTextView tvTitle,  AppCompatTextView tvSubtitle, DotsIndicator indicator, Group groupA, Group groupB, Group groupC, Group groupD, AppCompatTextView tvAction, AppCompatImageView ivIcon1, AppCompatImageView ivIcon2, AppCompatImageView ivIcon3, AppCompatImageView ivIcon4, LottieAnimationView animationView, ConstraintLayout rootLayout, AppCompatTextView tvLabel1, AppCompatTextView tvLabel2, AppCompatTextView tvLabel3, AppCompatTextView tvLabel4, AppCompatTextView tvLabel5, AppCompatTextView tvLabel6, AppCompatTextView tvLabel7, AppCompatTextView tvLabel8, AppCompatTextView tvLabel9, View viewDivider1, View viewDivider2, View viewDivider3, View viewDivider4, View viewDivider5, ViewPager2 pager) {
        // localFieldCount tells the base class how many observed fields this binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.indicator = indicator;
        this.groupA = groupA;
        this.groupB = groupB;
        this.groupC = groupC;
        this.groupD = groupD;
        this.tvAction = tvAction;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.ivIcon4 = ivIcon4;
        this.animationView = animationView;
        this.rootLayout = rootLayout;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
        this.tvLabel4 = tvLabel4;
        this.tvLabel5 = tvLabel5;
        this.tvLabel6 = tvLabel6;
        this.tvLabel7 = tvLabel7;
        this.tvLabel8 = tvLabel8;
        this.tvLabel9 = tvLabel9;
        this.viewDivider1 = viewDivider1;
        this.viewDivider2 = viewDivider2;
        this.viewDivider3 = viewDivider3;
        this.viewDivider4 = viewDivider4;
        this.viewDivider5 = viewDivider5;
        this.pager = pager;

    }

    public static IapActivityBinding inflate(LayoutInflater inflater) {
        // Delegates with the application-wide default component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IapActivityBinding inflate(LayoutInflater inflater,  Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root gets no layout params from a
        // parent and is not attached; the caller must add it, for example with setContentView. The
        // concrete binding returned is picked by the data binding mapper for this layout id and
        // cast to IapActivityBinding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_iap_79_style_b, null, false, bindingComponent);
    }

}
