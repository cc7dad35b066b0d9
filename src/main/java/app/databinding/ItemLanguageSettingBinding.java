/*
 * Holds the flag image, language text and divider of one language-setting row. Both inflate
 * overloads pass the parent and attach flag straight to ViewDataBinding.inflateInternal, so the
 * inflater itself does any attaching. The shorter overload only adds the default binding
 * component.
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

public abstract class ItemLanguageSettingBinding extends ViewDataBinding {
    public final AppCompatImageView ivFlag;
    public final AppCompatTextView tvLanguage;
    public final View divider;

    protected ItemLanguageSettingBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, View view2) {
        super(obj, view, i);
        this.ivFlag = appCompatImageView;
        this.tvLanguage = appCompatTextView;
        this.divider = view2;
    }

    public static ItemLanguageSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemLanguageSettingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // With z false the row keeps the parent's layout params but is not added, so the caller
        // must add it.
        return (ItemLanguageSettingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_language_setting, viewGroup, z, obj);
    }
}
