/*
 * Declares final references to two image views, a SwitchCompat and three text views of one layout,
 * assigned once by a subclass's constructor. It has no inflate method or binding logic; the
 * concrete subclass supplies both.
 */
package app.databinding;

import android.view.View;

public abstract class ToggleRowBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivIconLeft;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivIconRight;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.SwitchCompat switchToggle;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSubtitle;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvValue;
    /**
     * Parameters follow field order. The two image views share a type, as do the three text views,
     * so a subclass that swaps two of them compiles but binds the wrong view.
     */
    protected ToggleRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivIconLeft
        , androidx.appcompat.widget.AppCompatImageView ivIconRight
        , androidx.appcompat.widget.SwitchCompat switchToggle
        , androidx.appcompat.widget.AppCompatTextView tvTitle
        , androidx.appcompat.widget.AppCompatTextView tvSubtitle
        , androidx.appcompat.widget.AppCompatTextView tvValue
    ) {
        // The local field count passed here sizes the base class's listener slots for whatever the
        // subclass observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIconLeft = ivIconLeft;
        this.ivIconRight = ivIconRight;
        this.switchToggle = switchToggle;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvValue = tvValue;
    }
}
