/*
 * Holds typed references to the views of the activity_explain_stretch layout and inflates that
 * layout. A concrete subclass hands each view to the protected constructor, which stores it in a
 * public final field for callers to use directly. The static inflate methods pass layout inflation
 * and view lookup to ViewDataBinding.inflateInternal. The one-argument inflate only supplies the
 * default binding component to the two-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ExplainStretchBinding extends ViewDataBinding {
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final AppCompatImageView clapIcon;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final View dividerView;
    @NonNull
    public final AppCompatTextView finishLabel;

    @NonNull
    public final AppCompatTextView startLabel;
    @NonNull
    public final View startView;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final View progressView;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View topDivider;


    /**
     * Arguments are matched by position, not by name, and their order differs from the order of
     * the field declarations. Several share a type, so swapping two View or two AppCompatTextView
     * arguments still compiles but wires the wrong view into a field.
     */
    protected ExplainStretchBinding(Object _bindingComponent, View _root, int _localFieldCount
    , androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatTextView subtitleText, androidx.appcompat.widget.AppCompatImageView closeIcon, androidx.appcompat.widget.AppCompatImageView clapIcon, View startView, View dividerView, View progressView, androidx.appcompat.widget.AppCompatTextView startLabel, androidx.appcompat.widget.AppCompatTextView finishLabel, View topDivider, View bottomDivider) {
        // The base constructor receives the component, root view and local field count, and the
        // view fields are assigned only after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.closeIcon = closeIcon;
        this.clapIcon = clapIcon;
        this.startView = startView;
        this.dividerView = dividerView;
        this.progressView = progressView;
        this.startLabel = startLabel;
        this.finishLabel = finishLabel;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    @NonNull
    public static ExplainStretchBinding inflate(@NonNull LayoutInflater inflater) {
        // getDefaultComponent can return null when no default component has been set; the
        // two-argument form accepts a null component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ExplainStretchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent with attachToParent false returns the inflated root detached, so
        // the caller must add it to a view hierarchy itself.
        return inflateInternal(inflater, R.layout.activity_explain_stretch, null, false, component);
    }
}
