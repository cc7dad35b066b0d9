/*
 * Abstract data binding base for item_setting_card, holding an arrow image, an icon, a title and a
 * subtitle. inflate adds the default component, and inflateWithComponent inflates through
 * ViewDataBinding.inflateInternal and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class SettingCardBinding extends ViewDataBinding {

    public final AppCompatImageView ivArrow;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvSubtitle;
    public final AppCompatTextView tvTitle;

    /**
     * Parameter order differs from the slot order in SettingCardBindingImpl: ivArrow comes first
     * here but sits in slot 4 there.
     */
    protected SettingCardBinding(Object object, View root, int n, AppCompatImageView ivArrow, AppCompatImageView ivIcon, AppCompatTextView tvSubtitle, AppCompatTextView tvTitle) {
        super(object, root, n);
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Deprecated
    public static SettingCardBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean root, Object o) {
        return (SettingCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_setting_card, parent, root, o);
    }

    public static SettingCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean root) {
        return inflateWithComponent(inflater, parent, root, DataBindingUtil.getDefaultComponent());
    }
}
