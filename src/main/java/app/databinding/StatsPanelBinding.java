/*
 * Holds references to the views of a small panel with an icon, a label and eight plain views, all
 * stored once in public final fields by the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class StatsPanelBinding extends ViewDataBinding {
    public final View barView;
    public final View bottomView;
    public final View dotView;
    public final View frameView;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView labelText;
    public final View leftView;
    public final View markerView;
    public final View rightView;
    public final View topView;

    /**
     * Parameters are positional: after the icon come top, bottom, left, right, bar, dot and marker
     * views, then the label text and finally the frame view.
     */
    protected StatsPanelBinding(Object obj, View view, int localFieldCount, AppCompatImageView appCompatImageView, View view2, View view3, View view4, View view5, View view6, View view7, View view8, AppCompatTextView appCompatTextView, View view9) {
        super(obj, view, localFieldCount);
        this.iconImage = appCompatImageView;
        this.topView = view2;
        this.bottomView = view3;
        this.leftView = view4;
        this.rightView = view5;
        this.barView = view6;
        this.dotView = view7;
        this.markerView = view8;
        this.labelText = appCompatTextView;
        this.frameView = view9;
    }
}
