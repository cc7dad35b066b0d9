/*
 * Holds direct references to the views of the heart-health activity layout so callers can reach
 * them without findViewById. Callers get an instance through inflate(LayoutInflater), which passes
 * the default binding component to the deprecated two-argument overload. That overload asks
 * ViewDataBinding.inflateInternal to build the view tree from R.layout.activity_heart_health. The
 * constructor only copies the views it receives, in parameter order, into public final fields that
 * cannot be reassigned afterwards. The class is abstract, so the concrete object returned is
 * whatever inflateInternal builds for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.DualProgressBarView;

public abstract class ActivityHeartHealthBinding extends ViewDataBinding {
    /**
     * Each field below is set once in the constructor from the parameter in the same position.
     * They are public and final, so callers read them directly and cannot replace them.
     */
    public final Barrier barrierTop;
    public final Barrier barrierBottom;
    public final ConstraintLayout layoutTop;
    public final ConstraintLayout layoutMiddle;
    public final ConstraintLayout layoutBottom;
    public final ConstraintLayout layoutLeft;
    public final ConstraintLayout layoutRight;
    public final ConstraintLayout layoutCenter;
    public final ConstraintLayout layoutExtra;
    public final DualProgressBarView progressBar;
    public final ImageView ivIcon1;
    public final AppCompatImageView ivIcon2;
    public final AppCompatImageView ivIcon3;
    public final AppCompatImageView ivIcon4;
    public final AppCompatImageView ivIcon5;
    public final AppCompatImageView ivIcon6;
    public final ImageView ivIcon7;
    public final ImageView ivIcon8;
    public final AppCompatImageView ivIcon9;
    public final ImageView ivIcon10;
    public final LinearLayout llContainer;
    public final TextView tvValue1;
    public final TextView tvValue2;
    public final TextView tvValue3;
    public final TextView tvValue4;
    public final TextView tvValue5;
    public final TextView tvValue6;
    public final TextView tvValue7;
    public final TextView tvValue8;
    public final TextView tvValue9;
    public final TextView tvValue10;
    public final TextView tvValue11;
    public final TextView tvValue12;
    public final TextView tvValue13;
    public final TextView tvValue14;
    public final TextView tvValue15;
    public final TextView tvValue16;
    public final TextView tvValue17;
    public final TextView tvValue18;
    public final TextView tvValue19;
    public final TextView tvValue20;
    public final TextView tvValue21;
    public final View viewDivider;

    /**
     * Parameter order is the contract with the subclass: the n-th view argument of a type lands in
     * the n-th field of that type above. Swapping textView and textView2 would put tvValue2's view
     * into tvValue1 with no error, because both are TextView.
     */
    protected ActivityHeartHealthBinding(Object obj, View view, int i, Barrier barrier, Barrier barrier2, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, DualProgressBarView dualProgressBarView, ImageView imageView, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, ImageView imageView2, ImageView imageView3, AppCompatImageView appCompatImageView6, ImageView imageView4, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17, TextView textView18, TextView textView19, TextView textView20, TextView textView21, View view2) {
        // The int i is forwarded as ViewDataBinding's local-field count, the number of observable
        // fields this binding tracks.
        super(obj, view, i);
        this.barrierTop = barrier;
        this.barrierBottom = barrier2;
        this.layoutTop = constraintLayout;
        this.layoutMiddle = constraintLayout2;
        this.layoutBottom = constraintLayout3;
        this.layoutLeft = constraintLayout4;
        this.layoutRight = constraintLayout5;
        this.layoutCenter = constraintLayout6;
        this.layoutExtra = constraintLayout7;
        this.progressBar = dualProgressBarView;
        this.ivIcon1 = imageView;
        this.ivIcon2 = appCompatImageView;
        this.ivIcon3 = appCompatImageView2;
        this.ivIcon4 = appCompatImageView3;
        this.ivIcon5 = appCompatImageView4;
        this.ivIcon6 = appCompatImageView5;
        this.ivIcon7 = imageView2;
        this.ivIcon8 = imageView3;
        this.ivIcon9 = appCompatImageView6;
        this.ivIcon10 = imageView4;
        this.llContainer = linearLayout;
        this.tvValue1 = textView;
        this.tvValue2 = textView2;
        this.tvValue3 = textView3;
        this.tvValue4 = textView4;
        this.tvValue5 = textView5;
        this.tvValue6 = textView6;
        this.tvValue7 = textView7;
        this.tvValue8 = textView8;
        this.tvValue9 = textView9;
        this.tvValue10 = textView10;
        this.tvValue11 = textView11;
        this.tvValue12 = textView12;
        this.tvValue13 = textView13;
        this.tvValue14 = textView14;
        this.tvValue15 = textView15;
        this.tvValue16 = textView16;
        this.tvValue17 = textView17;
        this.tvValue18 = textView18;
        this.tvValue19 = textView19;
        this.tvValue20 = textView20;
        this.tvValue21 = textView21;
        this.viewDivider = view2;
    }

    /**
     * The result is not attached to any parent, so the caller must add getRoot() to a container or
     * set it as content.
     */
    public static ActivityHeartHealthBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and attachToParent false, so no parent layout params are applied during
     * inflation. The cast throws ClassCastException if the layout's binding is not a subclass of
     * this type.
     */
    @Deprecated
    public static ActivityHeartHealthBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (ActivityHeartHealthBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_heart_health, null, false, obj);
    }
}
