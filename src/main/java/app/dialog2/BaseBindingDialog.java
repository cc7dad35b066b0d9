/*
 * Base for bottom-sheet dialogs that share one common frame layout. The constructor inflates the
 * frame binding and passes its root to setContentView. That method wires the leading image as a
 * close control, shows or removes the trailing image according to isCloseVisible, inflates the
 * subclass layout from getLayoutResId into the frame's view stub, and then calls initViews.
 * Because of this chain, the abstract methods run inside the base constructor, before any subclass
 * field initializer or constructor body. Subclasses report outcomes through the ResultListener set
 * with setListener.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.ViewUtils;

import app.databinding.LayoutDialogProfileCommonBinding;

import app.function.Function1;

import app.util2.StringDecoder;

import kotlin.Unit;

/** @noinspection ALL*/
public abstract class BaseBindingDialog extends BaseBottomSheetDialog {
    
    public static final String TAG = StringDecoder.decode("", "");
    public static final Companion COMPANION = new Companion(null);
    private final Activity activity;
    /**
     * Set once in the constructor. If inflation yields null, setContentView is never called from
     * the constructor, and the null check in the override skips all frame wiring.
     */
    private LayoutDialogProfileCommonBinding binding;
    /**
     * Optional. Every read is null-checked, so the close control still dismisses the dialog when
     * no listener is set.
     */
    private ResultListener listener;
/** @noinspection ALL*/
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
/** @noinspection ALL*/
    public BaseBindingDialog(Activity activity) {
        super(activity, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        // Inflating here means the setContentView override below, and through it the subclass's
        // initViews, runs while this constructor is still executing.
        LayoutDialogProfileCommonBinding inflate = LayoutDialogProfileCommonBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        if (inflate != null) {
            View p = inflate.getRoot();
            Intrinsics.checkNotNullExpressionValue(p, StringDecoder.decode("", ""));
            setContentView(p);
        }
    }

    /**
     * The listener's onClose is called before dismiss. The Unit return value is there only to
     * satisfy the Function1 callback type.
     */
    private static final Unit handleCloseClick$lambda$0(BaseBindingDialog baseBindingDialog, View view) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        ResultListener resultListener = baseBindingDialog.listener;
        if (resultListener != null) {
            resultListener.onClose();
        }
        baseBindingDialog.dismiss();
        return Unit.INSTANCE;
    }

    public abstract int getLayoutResId();

    protected final LayoutDialogProfileCommonBinding getBinding() {
        return this.binding;
    }

    public final ResultListener getListener() {
        return this.listener;
    }

    public abstract void initViews();

    public abstract boolean isCloseVisible();

    public final void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }
/** @noinspection ALL*/
    @Override
    public void setContentView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.setContentView(view);
        LayoutDialogProfileCommonBinding layoutDialogProfileCommonBinding = this.binding;
        if (layoutDialogProfileCommonBinding != null) {
            AppCompatImageView appCompatImageView = layoutDialogProfileCommonBinding.imageLeading;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, StringDecoder.decode("", ""));
            // The leading image becomes the close control through a debounced click listener, with
            // the helper's default used for the argument passed as 0.
            ViewUtils.setDebouncedClickListener$default(appCompatImageView, 0, (Function1<View, Unit>) view2 -> handleCloseClick$lambda$0(this, view2), 1, null);
            // 8 is View.GONE and 0 is View.VISIBLE, so when isCloseVisible returns false the
            // trailing image takes no space in the layout.
            layoutDialogProfileCommonBinding.imageTrailing.setVisibility(!isCloseVisible() ? 8 : 0);
            // The stub's layout resource must be set before inflate. Each getViewStub result is
            // null-checked, so a stub that is absent or already replaced skips these steps instead
            // of failing.
            ViewStub i = layoutDialogProfileCommonBinding.includedPanel.getViewStub();
            if (i != null) {
                i.setLayoutResource(getLayoutResId());
            }
            ViewStub i2 = layoutDialogProfileCommonBinding.includedPanel.getViewStub();
            if (i2 != null) {
                i2.inflate();
            }
            // Runs only after the panel is inflated, so a subclass's findViewById calls can reach
            // views from its own getLayoutResId layout.
            initViews();
        }
    }
/** @noinspection ALL*/
    public interface ResultListener {
        void onClose();

        void onResult(boolean z, boolean z2);
/** @noinspection ALL*/
        public static final class DefaultImpls {
            /**
             * Kotlin default-argument bridge. Bit 2 of mask i marks z2 as omitted and substitutes
             * false; for example, i = 2 with z2 = true still passes false. A non-null last
             * argument throws UnsupportedOperationException.
             */
            public static void onResult$default(ResultListener resultListener, boolean z, boolean z2, int i, Object obj) {
                if (obj == null) {
                    resultListener.onResult(z, (i & 2) != 0 ? false : z2);
                    return;
                }
                throw new UnsupportedOperationException(StringDecoder.decode("", ""));
            }
        }
    }
}
