/*
 * Declares the view references of the multi-mode share screen: header controls, a cover and an
 * avatar, page labels and icons, a dots indicator, a scroll view, a RecyclerView and a ViewPager2.
 * Static factories inflate that layout and cast the result. Concrete subclasses resolve the views
 * and pass them to the protected constructor, which stores each one in a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.DotsIndicator;

public abstract class ShareMultiModeBinding extends ViewDataBinding {

    public final AppCompatImageView ivBack;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvSubtitle;

    public final AppCompatTextView tvAction;

    public final AppCompatImageView ivCover;

    public final ConstraintLayout layoutRoot;

    public final DotsIndicator dotsIndicator;

    /**
     * A ConstraintLayout Group applies visibility changes to all the views it references at once.
     */
    public final Group groupEmpty;

    public final ImageView ivPrev;

    public final AppCompatImageView ivAvatar;

    public final ImageView ivIconOne;

    public final ImageView ivIconTwo;

    public final ImageView ivIconThree;

    public final ImageView ivIconFour;

    public final NestedScrollView scrollView;

    public final RecyclerView recyclerView;

    public final AppCompatTextView tvPageOne;

    public final AppCompatTextView tvPageTwo;

    public final AppCompatTextView tvPageThree;

    public final View viewBackground;

    public final ViewPager2 viewPager;


    /**
     * Takes twenty-one views plus the component, the root and the local field count. Subclasses
     * must pass the views in this exact order. The three page labels share one type, as do the
     * four icons, so swapping two of them would still compile and would go unnoticed.
     */
    protected ShareMultiModeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView ivBack
            , AppCompatTextView tvTitle
            , AppCompatTextView tvSubtitle
            , AppCompatTextView tvAction
            , AppCompatImageView ivCover
            , ConstraintLayout layoutRoot
            , DotsIndicator dotsIndicator
            , Group groupEmpty
            , ImageView ivPrev
            , AppCompatImageView ivAvatar
            , ImageView ivIconOne
            , ImageView ivIconTwo
            , ImageView ivIconThree
            , ImageView ivIconFour
            , NestedScrollView scrollView
            , RecyclerView recyclerView
            , AppCompatTextView tvPageOne
            , AppCompatTextView tvPageTwo
            , AppCompatTextView tvPageThree
            , View viewBackground
            , ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvAction = tvAction;
        this.ivCover = ivCover;
        this.layoutRoot = layoutRoot;
        this.dotsIndicator = dotsIndicator;
        this.groupEmpty = groupEmpty;
        this.ivPrev = ivPrev;
        this.ivAvatar = ivAvatar;
        this.ivIconOne = ivIconOne;
        this.ivIconTwo = ivIconTwo;
        this.ivIconThree = ivIconThree;
        this.ivIconFour = ivIconFour;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.tvPageOne = tvPageOne;
        this.tvPageTwo = tvPageTwo;
        this.tvPageThree = tvPageThree;
        this.viewBackground = viewBackground;
        this.viewPager = viewPager;
    }


    public static ShareMultiModeBinding inflate(LayoutInflater inflater) {
        // Passes the default component registered with DataBindingUtil.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShareMultiModeBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates activity_share_multi_mode with no parent and attachToParent false, so the
        // caller must attach the returned root. The cast requires the layout to map to a subclass
        // of ShareMultiModeBinding.
        return (ShareMultiModeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_share_multi_mode, null, false, component);
    }

}
