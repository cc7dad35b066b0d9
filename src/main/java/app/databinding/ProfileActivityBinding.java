/*
 * Holds the views of the item_profile_activity layout: two barriers, a card, image and text views,
 * and two custom view types from the app's packages. It also inflates that layout. A concrete
 * subclass maps the views and passes them to the protected constructor, which stores each one in a
 * final field after the ViewDataBinding base constructor runs. The inflate overloads take a parent
 * and an attach flag, so the inflater can apply the parent's layout params to the new root.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileActivityBinding extends ViewDataBinding {

    public final Barrier barrierBottom;

    public final Barrier barrierTop;

    public final CardView cardView;

    public final androidx.appcompat.widget.AppCompatImageView ivFirst;

    public final androidx.appcompat.widget.AppCompatImageView ivSecond;

    public final androidx.appcompat.widget.AppCompatImageView ivThird;

    /**
     * This field and the next hold custom view classes, so the subclass must cast the mapped views
     * to exactly these types.
     */
    public final running.tracker.gps.map.maps.views.LocationTrackerLineView locationLineView;

    public final running.tracker.gps.map.views.ScalingImageView scalingImage;

    public final androidx.appcompat.widget.AppCompatTextView tvEleventh;

    public final androidx.appcompat.widget.AppCompatTextView tvEighth;

    public final androidx.appcompat.widget.AppCompatTextView tvFifth;

    public final androidx.appcompat.widget.AppCompatTextView tvFirst;

    public final androidx.appcompat.widget.AppCompatTextView tvFourth;

    public final androidx.appcompat.widget.AppCompatTextView tvNinth;

    public final androidx.appcompat.widget.AppCompatTextView tvSecond;

    public final androidx.appcompat.widget.AppCompatTextView tvSeventh;

    public final androidx.appcompat.widget.AppCompatTextView tvSixth;

    public final androidx.appcompat.widget.AppCompatTextView tvTenth;

    public final androidx.appcompat.widget.AppCompatTextView tvThird;

    public final androidx.appcompat.widget.AppCompatTextView tvThirteenth;

    public final androidx.appcompat.widget.AppCompatTextView tvTwelfth;

    /**
     * ivTop and vDivider are declared here among the other fields, but they are the last two
     * constructor parameters.
     */
    public final AppCompatImageView ivTop;

    public final View vDivider;

    public final View vFirst;

    public final View vSecond;

    public final View vThird;

    /**
     * Arguments must come in this order: barrierTop before barrierBottom, then the card and three
     * image views, then scalingImage and locationLineView, tvFirst through tvThirteenth in
     * counting order, vFirst to vThird, and finally ivTop and vDivider. Swapping two neighbours of
     * the same type, such as the two barriers or any two text views, would compile but bind the
     * wrong views.
     */
    protected ProfileActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrierTop
        , Barrier barrierBottom
        , CardView cardView
        , androidx.appcompat.widget.AppCompatImageView ivFirst
        , androidx.appcompat.widget.AppCompatImageView ivSecond
        , androidx.appcompat.widget.AppCompatImageView ivThird
        , running.tracker.gps.map.views.ScalingImageView scalingImage
        , running.tracker.gps.map.maps.views.LocationTrackerLineView locationLineView
        , androidx.appcompat.widget.AppCompatTextView tvFirst
        , androidx.appcompat.widget.AppCompatTextView tvSecond
        , androidx.appcompat.widget.AppCompatTextView tvThird
        , androidx.appcompat.widget.AppCompatTextView tvFourth
        , androidx.appcompat.widget.AppCompatTextView tvFifth
        , androidx.appcompat.widget.AppCompatTextView tvSixth
        , androidx.appcompat.widget.AppCompatTextView tvSeventh
        , androidx.appcompat.widget.AppCompatTextView tvEighth
        , androidx.appcompat.widget.AppCompatTextView tvNinth
        , androidx.appcompat.widget.AppCompatTextView tvTenth
        , androidx.appcompat.widget.AppCompatTextView tvEleventh
        , androidx.appcompat.widget.AppCompatTextView tvTwelfth
        , androidx.appcompat.widget.AppCompatTextView tvThirteenth
        , View vFirst
        , View vSecond
        , View vThird
        , AppCompatImageView ivTop
        , View vDivider
    ) {
        // The base constructor runs before any of these assignments, so the fields stay null while
        // it executes.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierTop = barrierTop;
        this.barrierBottom = barrierBottom;
        this.cardView = cardView;
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.ivThird = ivThird;
        this.scalingImage = scalingImage;
        this.locationLineView = locationLineView;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.tvFourth = tvFourth;
        this.tvFifth = tvFifth;
        this.tvSixth = tvSixth;
        this.tvSeventh = tvSeventh;
        this.tvEighth = tvEighth;
        this.tvNinth = tvNinth;
        this.tvTenth = tvTenth;
        this.tvEleventh = tvEleventh;
        this.tvTwelfth = tvTwelfth;
        this.tvThirteenth = tvThirteenth;
        this.vFirst = vFirst;
        this.vSecond = vSecond;
        this.vThird = vThird;
        this.ivTop = ivTop;
        this.vDivider = vDivider;
    }

    /**
     * Forwards the parent and attach flag together with DataBindingUtil's default component.
     * Following LayoutInflater's rules, when attachToRoot is true the new root is added to root at
     * once. When it is false, root only supplies layout params.
     */
    public static ProfileActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. It inflates item_profile_activity through inflateInternal, which returns
     * the subclass generated for that layout, typed as ProfileActivityBinding.
     */
    @Deprecated
    public static ProfileActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<ProfileActivityBinding>inflateInternal(inflater
                , running.tracker.gps.map.R.layout.item_profile_activity
                , root
                , attachToRoot
                , bindingComponent);
    }

}
