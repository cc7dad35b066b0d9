/*
 * Holds typed references to an image view and a progress bar, and inflates
 * R.layout.activity_splash into a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class SplashActivityBinding extends ViewDataBinding {

    // views
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    public final android.widget.ProgressBar progressBar;

    protected SplashActivityBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatImageView AppCompatImageView
        , android.widget.ProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        // The constructor parameter named AppCompatImageView fills the imageView field.
        this.imageView = AppCompatImageView;
        this.progressBar = progressBar;
    }

    public static SplashActivityBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SplashActivityBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and attachToParent false, so the caller must add the returned
        // binding's root to a view hierarchy itself.
        return ViewDataBinding.<SplashActivityBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, bindingComponent);
    }
}
