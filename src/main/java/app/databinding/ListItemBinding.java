/*
 * Abstract data binding base exposing eight views as public final fields: title, subtitle, date,
 * icon, value, arrow, trend and note. The types are mixed: AppCompat text views for title, trend
 * and note, plain TextView for subtitle, date and value, and a plain ImageView for the arrow. A
 * subclass must pass views of exactly these types to the protected constructor, which hands
 * component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {

    public final AppCompatTextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvDate;
    public final AppCompatImageView ivIcon;
    public final TextView tvValue;
    public final ImageView ivArrow;
    public final AppCompatTextView tvTrend;
    public final AppCompatTextView tvNote;

    protected ListItemBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView tvTitle, TextView tvSubtitle, TextView tvDate, AppCompatImageView ivIcon, TextView tvValue, ImageView ivArrow, AppCompatTextView tvTrend, AppCompatTextView tvNote) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvDate = tvDate;
        this.ivIcon = ivIcon;
        this.tvValue = tvValue;
        this.ivArrow = ivArrow;
        this.tvTrend = tvTrend;
        this.tvNote = tvNote;
    }
}
