/*
 * Gives typed access to the views of the activity_guide_days layout and inflates that layout into
 * a binding. The class is abstract, so its protected constructor runs only from a subclass, which
 * hands it each view already found in the tree. Every view is then held in a public final field
 * for the life of the binding. Callers normally use the one-argument inflate, which forwards to
 * the two-argument form with the default component from DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public abstract class ActivityGuideDaysBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatButton backButton;
    public final androidx.appcompat.widget.AppCompatButton nextButton;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatButton skipButton;
    public final androidx.appcompat.widget.AppCompatButton button1;
    public final androidx.appcompat.widget.AppCompatButton button2;
    public final androidx.appcompat.widget.AppCompatButton button3;
    public final androidx.appcompat.widget.AppCompatButton button4;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    /**
     * Holds the binding of a nested layout rather than a view, so the nested views are reached
     * through this object's own fields and not through fields of this class.
     */
    public final app.databinding.StatsPanelBinding includeBinding;
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    public final androidx.appcompat.widget.AppCompatTextView text1;
    public final androidx.appcompat.widget.AppCompatTextView text2;
    public final androidx.appcompat.widget.AppCompatTextView text3;
    public final androidx.appcompat.widget.AppCompatTextView text4;

    /**
     * Parameters come in the same order as the fields are declared. Many neighbours share a type,
     * such as the six AppCompatButton values, so a subclass that swaps two of them still compiles
     * but wires the wrong views.
     */
    protected ActivityGuideDaysBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton backButton, androidx.appcompat.widget.AppCompatButton nextButton, androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatButton skipButton, androidx.appcompat.widget.AppCompatButton button1, androidx.appcompat.widget.AppCompatButton button2
        , androidx.appcompat.widget.AppCompatButton button3, androidx.appcompat.widget.AppCompatButton button4, androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , app.databinding.StatsPanelBinding includeBinding, androidx.appcompat.widget.AppCompatImageView iconImage, androidx.appcompat.widget.AppCompatTextView text1
        , androidx.appcompat.widget.AppCompatTextView text2, androidx.appcompat.widget.AppCompatTextView text3, androidx.appcompat.widget.AppCompatTextView text4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.skipButton = skipButton;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.contentLayout = contentLayout;
        this.includeBinding = includeBinding;
        this.iconImage = iconImage;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    /**
     * Forwards to the two-argument form, so both entry points inflate the same layout and differ
     * only in which binding component they pass.
     */
    public static ActivityGuideDaysBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityGuideDaysBinding inflate(LayoutInflater inflater, Object _bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself. The result is cast to this type, and a binding of another
        // type for this layout would throw ClassCastException.
        return (ActivityGuideDaysBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_guide_days, null, false, _bindingComponent);
    }
}
