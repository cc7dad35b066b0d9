/*
 * Gives typed access to the views of the activity_share_staistics layout and inflates that layout
 * into a binding. It only stores references: text, image and circle-image views, layout
 * containers, a card, a constraint Group, a toggleable scroll view and plain View fields. A
 * subclass passes all of them to the protected constructor, and each is kept in a public final
 * field. Inflation goes through inflate with the default binding component. Nothing in this class
 * sets text or images, so the views show only what the layout or other callers put in them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityShareStatisticsBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatTextView textView1;
    public final androidx.appcompat.widget.AppCompatTextView textView2;
    public final androidx.appcompat.widget.AppCompatTextView textView3;
    public final androidx.appcompat.widget.AppCompatTextView textView4;
    public final androidx.appcompat.widget.AppCompatTextView textView5;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutHeader;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutContent;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutFooter;
    public final androidx.cardview.widget.CardView cardView;
    public final android.widget.FrameLayout frameLayout;
    /**
     * A ConstraintLayout Group applies its visibility and elevation to every view it references,
     * so changing this field's visibility shows or hides all of those views at once.
     */
    public final androidx.constraintlayout.widget.Group group;
    /**
     * Image fields mix plain ImageView and AppCompatImageView types. Code that needs
     * AppCompat-specific methods must use imageView2 to imageView4, because the others are typed
     * only as ImageView.
     */
    public final android.widget.ImageView imageView1;
    public final androidx.appcompat.widget.AppCompatImageView imageView2;
    public final androidx.appcompat.widget.AppCompatImageView imageView3;
    public final androidx.appcompat.widget.AppCompatImageView imageView4;
    public final android.widget.ImageView imageView5;
    public final android.widget.ImageView imageView6;
    public final android.widget.ImageView imageView7;
    public final android.widget.ImageView imageView8;
    public final running.tracker.gps.map.views.CircleImageView circleImageView;
    /**
     * Typed as the app's ToggleableScrollView rather than a platform scroll view, so that view's
     * own methods can be called without a cast.
     */
    public final running.tracker.gps.map.views.ToggleableScrollView scrollView;
    public final androidx.appcompat.widget.AppCompatTextView textView6;
    public final androidx.appcompat.widget.AppCompatTextView textView7;
    public final androidx.appcompat.widget.AppCompatTextView textView8;
    public final androidx.appcompat.widget.AppCompatTextView textView9;
    /**
     * Unlike textView1 to textView9, this field is typed as a plain TextView, so AppCompat-only
     * TextView methods need a cast here.
     */
    public final android.widget.TextView textView10;
    /**
     * Plain View fields carry no widget behaviour. Only View methods such as visibility,
     * background or size apply to them.
     */
    public final View view1;
    public final View view2;
    public final View view3;
    public final View view4;
    public final View view5;

    /**
     * Assigns each argument to the field of the same name. With this many positional parameters,
     * reordering two of the same type, for example two AppCompatTextView values, compiles and
     * silently swaps which view each field points to.
     */
    protected ActivityShareStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView textView1, androidx.appcompat.widget.AppCompatTextView textView2, androidx.appcompat.widget.AppCompatTextView textView3
        , androidx.appcompat.widget.AppCompatTextView textView4, androidx.appcompat.widget.AppCompatTextView textView5, androidx.constraintlayout.widget.ConstraintLayout layoutHeader
        , androidx.constraintlayout.widget.ConstraintLayout layoutContent, androidx.constraintlayout.widget.ConstraintLayout layoutFooter, androidx.cardview.widget.CardView cardView
        , android.widget.FrameLayout frameLayout, androidx.constraintlayout.widget.Group group, android.widget.ImageView imageView1
        , androidx.appcompat.widget.AppCompatImageView imageView2, androidx.appcompat.widget.AppCompatImageView imageView3, androidx.appcompat.widget.AppCompatImageView imageView4
        , android.widget.ImageView imageView5, android.widget.ImageView imageView6, android.widget.ImageView imageView7
        , android.widget.ImageView imageView8, running.tracker.gps.map.views.CircleImageView circleImageView, running.tracker.gps.map.views.ToggleableScrollView scrollView
        , androidx.appcompat.widget.AppCompatTextView textView6, androidx.appcompat.widget.AppCompatTextView textView7, androidx.appcompat.widget.AppCompatTextView textView8
        , androidx.appcompat.widget.AppCompatTextView textView9, android.widget.TextView textView10, View view1
        , View view2, View view3, View view4, View view5
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.layoutHeader = layoutHeader;
        this.layoutContent = layoutContent;
        this.layoutFooter = layoutFooter;
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.group = group;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.circleImageView = circleImageView;
        this.scrollView = scrollView;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
    }

    /**
     * Convenience entry that forwards to the two-argument form with the default component from
     * DataBindingUtil, so both paths inflate the same layout.
     */
    public static ActivityShareStatisticsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityShareStatisticsBinding inflate(LayoutInflater inflater, Object _bindingComponent) {
        // Inflates without a parent and without attaching, so the caller adds the binding's root
        // to its own container. The cast throws ClassCastException if the library returns a
        // binding of another type for this layout.
        return (ActivityShareStatisticsBinding)ViewDataBinding.inflateInternal(inflater, running.tracker.gps.map.R.layout.activity_share_staistics, null, false, _bindingComponent);
    }
}
