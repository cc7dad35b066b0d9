/*
 * Abstract binding that holds a card layout's views: a CardView, cover and icon images, a
 * ScalingImageView, title and subtitle texts, two more text views and two dividers. It has no
 * inflate method, so instances come from a subclass that passes the mapped views to the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.ScalingImageView;

public abstract class ScalingCardBinding extends ViewDataBinding {
    public final CardView card;
    public final AppCompatImageView coverImage;
    public final View divider1;
    public final View divider2;
    public final AppCompatImageView iconImage;
    public final ScalingImageView scalingImage;
    public final AppCompatTextView subtitleText;
    public final TextView textCalories;
    public final TextView textDistance;
    public final AppCompatTextView titleText;

    /**
     * The title text is the first view argument, ahead of the card. Several parameters share a
     * type, so swapping t4 and t5 compiles but puts each view in the other's field.
     */
    protected ScalingCardBinding(Object bindingComponent, View view, int index, AppCompatTextView t1, CardView cd, AppCompatImageView img1, AppCompatImageView img2, ScalingImageView img3, AppCompatTextView t3, TextView t4, TextView t5, View v1, View v2) {
        super(bindingComponent, view, index);
        this.titleText = t1;
        this.card = cd;
        this.coverImage = img1;
        this.iconImage = img2;
        this.scalingImage = img3;
        this.subtitleText = t3;
        this.textCalories = t4;
        this.textDistance = t5;
        this.divider1 = v1;
        this.divider2 = v2;
    }
}
