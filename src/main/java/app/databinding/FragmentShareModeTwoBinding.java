/*
 * Exposes the views of the second share-card layout: a CardView, an icon, two labels, nine value
 * texts and three dividers. The static inflate(LayoutInflater) forwards the default binding
 * component to the deprecated overload. That overload inflates R.layout.fragment_share_mode_two
 * with no parent and casts the result. The constructor only copies its arguments into public final
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class FragmentShareModeTwoBinding extends ViewDataBinding {
    public final CardView cardRoot;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvLabel1;
    public final AppCompatTextView tvLabel2;
    public final AppCompatTextView tvValue1;
    public final AppCompatTextView tvValue2;
    public final AppCompatTextView tvValue3;
    public final AppCompatTextView tvValue4;
    public final AppCompatTextView tvValue5;
    public final AppCompatTextView tvValue6;
    public final AppCompatTextView tvValue7;
    public final AppCompatTextView tvValue8;
    public final AppCompatTextView tvValue9;
    public final View divider1;
    public final View divider2;
    public final View divider3;

    /**
     * The eleven AppCompatTextView parameters map by position: the first two become tvLabel1 and
     * tvLabel2, and the next nine become tvValue1 through tvValue9 (appCompatTextView3 is
     * tvValue1, appCompatTextView11 is tvValue9). The three trailing View parameters become
     * divider1 to divider3 in order.
     */
    protected FragmentShareModeTwoBinding(Object obj, View view, int i, CardView cardView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9, AppCompatTextView appCompatTextView10, AppCompatTextView appCompatTextView11, View view2, View view3, View view4) {
        super(obj, view, i);
        this.cardRoot = cardView;
        this.ivIcon = appCompatImageView;
        this.tvLabel1 = appCompatTextView;
        this.tvLabel2 = appCompatTextView2;
        this.tvValue1 = appCompatTextView3;
        this.tvValue2 = appCompatTextView4;
        this.tvValue3 = appCompatTextView5;
        this.tvValue4 = appCompatTextView6;
        this.tvValue5 = appCompatTextView7;
        this.tvValue6 = appCompatTextView8;
        this.tvValue7 = appCompatTextView9;
        this.tvValue8 = appCompatTextView10;
        this.tvValue9 = appCompatTextView11;
        this.divider1 = view2;
        this.divider2 = view3;
        this.divider3 = view4;
    }

    public static FragmentShareModeTwoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShareModeTwoBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // With a null parent and attachToParent false the card is detached, so the caller must add
        // it to a container or measure and lay it out before use.
        return (FragmentShareModeTwoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_share_mode_two, null, false, obj);
    }
}
