/*
 * Declares typed references to the views of the fragment_stat_weight_chart layout: a Lottie
 * animation view, a card, a linear container, a title, five text views and one divider.
 * Construction only stores the references and forwards the component, root and local field count
 * to ViewDataBinding. Inflation goes through inflateInternal with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import running.tracker.gps.map.R;

public abstract class FragmentStatWeightChartBinding extends ViewDataBinding {
    public final TextView titleText;
    public final CardView card;
    public final LinearLayout container;
    public final LottieAnimationView animation;
    /**
     * Text fields mix two types: only firstText and fourthText are AppCompatTextView, while
     * secondText, thirdText and fifthText are plain TextView, so AppCompat-specific calls need
     * those two fields or a cast.
     */
    public final AppCompatTextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final AppCompatTextView fourthText;
    public final View divider;
    public final TextView fifthText;

    protected FragmentStatWeightChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, CardView card, LinearLayout container, LottieAnimationView animation,
            AppCompatTextView firstText, TextView secondText, TextView thirdText, AppCompatTextView fourthText,
            View divider, TextView fifthText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.card = card;
        this.container = container;
        this.animation = animation;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.divider = divider;
        this.fifthText = fifthText;
    }

    public static FragmentStatWeightChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload; the layout is inflated without a parent and left unattached, so the
     * caller places the root.
     */
    @Deprecated
    public static FragmentStatWeightChartBinding inflate(LayoutInflater inflater,
            Object component) {
        return inflateInternal(inflater, R.layout.fragment_stat_weight_chart, null, false, component);
    }

}
