/*
 * Declares typed view references for a card layout: a CardView, an icon, four text views, a
 * divider and an included header, each set once in the constructor and held as a final field. No
 * inflate or bind method is declared here. The constructor passes the binding component, root view
 * and local field count straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding extends ViewDataBinding {
    public final CardView card;
    /**
     * Binding of an included layout, kept as its own ImageTextItemBinding rather than as a plain
     * view.
     */
    public final ImageTextItemBinding includedHeader;
    public final AppCompatImageView icon;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;
    public final AppCompatTextView fourthText;
    public final View divider;

    protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView card,
            ImageTextItemBinding includedHeader, AppCompatImageView icon, AppCompatTextView firstText,
            AppCompatTextView secondText, AppCompatTextView thirdText, AppCompatTextView fourthText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.includedHeader = includedHeader;
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.divider = divider;
    }

}
