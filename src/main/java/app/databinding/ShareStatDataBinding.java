/*
 * Exposes the views of the fragment_share_stat_data layout: a barrier, a logo, a title and
 * subtitle, thirteen numbered stat text views and fourteen numbered dividers. A subclass passes
 * all thirty-one views to the constructor in a fixed order: barrier, logo, title, subtitle, stats
 * 1 to 13, then dividers 1 to 14. Each view is stored in a final field. The inflate pair builds
 * the layout with no parent and returns the binding with its root unattached.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ShareStatDataBinding extends ViewDataBinding {
    /**
     * divider14 is declared before the other dividers but is the last constructor parameter. Its
     * field position does not matter, because only the parameter order decides which view it
     * receives.
     */
    @NonNull
    public final View divider14;
    /**
     * A ConstraintLayout Barrier is a layout helper positioned at the outermost edge of the views
     * it references. Holding it here allows code to inspect it or change its referenced views at
     * run time.
     */
    @NonNull
    public final Barrier barrierLabels;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider10;
    @NonNull
    public final View divider11;
    @NonNull
    public final View divider12;
    @NonNull
    public final View divider13;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    @NonNull
    public final View divider6;
    @NonNull
    public final View divider7;
    @NonNull
    public final View divider8;
    @NonNull
    public final View divider9;
    @NonNull
    public final AppCompatImageView ivLogo;
    @NonNull
    public final AppCompatTextView tvStat1;
    @NonNull
    public final AppCompatTextView tvStat10;
    @NonNull
    public final AppCompatTextView tvStat11;
    @NonNull
    public final AppCompatTextView tvStat12;
    @NonNull
    public final AppCompatTextView tvStat13;
    @NonNull
    public final AppCompatTextView tvStat2;
    @NonNull
    public final AppCompatTextView tvStat3;
    @NonNull
    public final AppCompatTextView tvStat4;
    @NonNull
    public final AppCompatTextView tvStat5;
    @NonNull
    public final AppCompatTextView tvStat6;
    @NonNull
    public final AppCompatTextView tvStat7;
    @NonNull
    public final AppCompatTextView tvStat8;
    @NonNull
    public final AppCompatTextView tvStat9;
    @NonNull
    public final AppCompatTextView tvSubtitle;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Thirteen AppCompatTextView stat parameters and fourteen View divider parameters follow each
     * other with nothing to tell them apart but position. An off-by-one shift compiles and
     * misassigns every following field, so a subclass must list them strictly in numeric order.
     */
    protected ShareStatDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Barrier barrierLabels, AppCompatImageView ivLogo, AppCompatTextView tvTitle,
        AppCompatTextView tvSubtitle, AppCompatTextView tvStat1, AppCompatTextView tvStat2,
        AppCompatTextView tvStat3, AppCompatTextView tvStat4, AppCompatTextView tvStat5,
        AppCompatTextView tvStat6, AppCompatTextView tvStat7, AppCompatTextView tvStat8,
        AppCompatTextView tvStat9, AppCompatTextView tvStat10, AppCompatTextView tvStat11,
        AppCompatTextView tvStat12, AppCompatTextView tvStat13, View divider1, View divider2,
        View divider3, View divider4, View divider5, View divider6, View divider7, View divider8,
        View divider9, View divider10, View divider11, View divider12, View divider13, View divider14) {
        // Runs the base setup with the component, the root and the observable field count before
        // the thirty-one field assignments.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierLabels = barrierLabels;
        this.ivLogo = ivLogo;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvStat1 = tvStat1;
        this.tvStat2 = tvStat2;
        this.tvStat3 = tvStat3;
        this.tvStat4 = tvStat4;
        this.tvStat5 = tvStat5;
        this.tvStat6 = tvStat6;
        this.tvStat7 = tvStat7;
        this.tvStat8 = tvStat8;
        this.tvStat9 = tvStat9;
        this.tvStat10 = tvStat10;
        this.tvStat11 = tvStat11;
        this.tvStat12 = tvStat12;
        this.tvStat13 = tvStat13;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.divider7 = divider7;
        this.divider8 = divider8;
        this.divider9 = divider9;
        this.divider10 = divider10;
        this.divider11 = divider11;
        this.divider12 = divider12;
        this.divider13 = divider13;
        this.divider14 = divider14;
    }

    @NonNull
    public static ShareStatDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes DataBindingUtil's default component, which may be null, to the two-argument form.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ShareStatDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with a null parent and attachToRoot set to false, so the root view has no
        // parent and no parent-based layout parameters until the caller attaches it.
        return ViewDataBinding.<ShareStatDataBinding>inflateInternal(inflater, R.layout.fragment_share_stat_data, null, false, component);
    }
}
