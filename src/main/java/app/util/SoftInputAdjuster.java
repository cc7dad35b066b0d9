/*
 * Resizes an activity's content view to follow the soft keyboard. Companion.attach builds an
 * instance that registers a global-layout listener on the first child of the content frame. On
 * each layout pass, the bottom of the visible window frame is compared with the last one seen.
 * When it has changed, the view's height is set to the visible area (keyboard open) or to the full
 * root height (keyboard closed), and a relayout is requested. With adjustResize true, a close also
 * clears focus from a focused EditText and hands focus to another view.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

public final class SoftInputAdjuster {
    public static final Companion Companion = new Companion(null);
    private final Activity activity;
    /**
     * When true, a keyboard close also clears EditText focus.
     */
    private final boolean adjustResize;
    private final View contentView;
    private final FrameLayout.LayoutParams layoutParams;
    /**
     * Last known keyboard state, so the open and close transition work runs once per change and
     * not on every layout.
     */
    private boolean keyboardOpen;
    /**
     * Visible-frame bottom at the last adjustment. It starts at 0, so the first layout pass with a
     * non-zero bottom always adjusts.
     */
    private int lastVisibleHeight;

    /**
     * The content frame must already hold at least one child. The registered listener refers to
     * this instance, so the view tree observer keeps it alive.
     */
    private SoftInputAdjuster(Activity activity, boolean adjustResize) {
        this.activity = activity;
        this.adjustResize = adjustResize;
        View findViewById = activity.findViewById(android.R.id.content);
        this.contentView = ((FrameLayout) findViewById).getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                SoftInputAdjuster.handleGlobalLayout(SoftInputAdjuster.this);
            }
        });
        // The content frame is a FrameLayout, so its child's params are FrameLayout.LayoutParams.
        // Their height is changed in place on each adjustment.
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        Intrinsics.checkNotNull(layoutParams, StringDecoder.decode("", ""));
        this.layoutParams = (FrameLayout.LayoutParams) layoutParams;
    }

    private static final void handleGlobalLayout(SoftInputAdjuster softInputAdjuster) {
        softInputAdjuster.adjustForKeyboard();
    }

    /**
     * AppCompatEditText extends EditText, so the cast below holds for both checked types. Other
     * focused views are left alone.
     */
    private final void clearEditTextFocus() {
        View currentFocus = this.activity.getCurrentFocus();
        if (currentFocus instanceof EditText || currentFocus instanceof AppCompatEditText) {
            StringDecoder.decode("", "");
            String viewType = currentFocus.getClass().getSimpleName();
            StringBuilder sb = new StringBuilder();
            sb.append("Clearing focus from EditText: ").append(viewType);
            ((EditText) currentFocus).clearFocus();
            transferFocusToRoot();
        }
    }

    /**
     * Uses the bottom coordinate of the visible frame as the visible height. The area hidden by
     * the keyboard is measured from there to the root's bottom.
     */
    private final int getVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    /**
     * Pre-order depth-first search. A view is returned itself if it is focusable in touch mode and
     * is not an EditText. Otherwise its children are tried left to right. Null if none qualifies.
     */
    private final View findFocusableView(View view) {
        if (view.isFocusable() && view.isFocusableInTouchMode() && !(view instanceof EditText)
                && !(view instanceof AppCompatEditText)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewGroup viewGroup = (ViewGroup) view;
                View childView = viewGroup.getChildAt(i);
                Intrinsics.checkNotNull(childView);
                View focusableView = findFocusableView(childView);
                if (focusableView != null) {
                    return focusableView;
                }
            }
            return null;
        }
        return null;
    }

    private final void adjustForKeyboard() {
        int visibleHeight = getVisibleHeight();
        // Each requestLayout below triggers another layout pass. This check makes that pass do
        // nothing while the visible bottom stays put.
        if (visibleHeight != this.lastVisibleHeight) {
            View rootView = this.contentView.getRootView();
            int screenHeight = rootView.getHeight();
            int keyboardHeight = screenHeight - visibleHeight;
            // The keyboard counts as open once it covers more than a quarter of the screen.
            if (keyboardHeight > screenHeight / 4) {
                if (!this.keyboardOpen) {
                    this.keyboardOpen = true;
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                }
                // Shrinks the view to the visible area. For example, root 2000 px and visible
                // bottom 1200 px give a keyboard height of 800 px, which is over 500, so the
                // height becomes 1200.
                this.layoutParams.height = screenHeight - keyboardHeight;
            } else {
                if (this.keyboardOpen) {
                    this.keyboardOpen = false;
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    // Focus is cleared only on the open-to-closed transition, and only for
                    // instances attached with adjustResize true.
                    if (this.adjustResize) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        clearEditTextFocus();
                    }
                }
                this.layoutParams.height = screenHeight;
            }
            this.contentView.requestLayout();
            this.lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Prefers the root view when it can take focus in touch mode. Otherwise it searches the
     * content view for the first suitable non-EditText view. If neither exists, focus stays
     * cleared.
     */
    private final void transferFocusToRoot() {
        View rootView = this.contentView.getRootView();
        if (rootView.isFocusable() && rootView.isFocusableInTouchMode()) {
            rootView.requestFocus();
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            return;
        }
        View focusableView = findFocusableView(this.contentView);
        if (focusableView != null) {
            focusableView.requestFocus();
            StringDecoder.decode("", "");
            String viewType = focusableView.getClass().getSimpleName();
            StringBuilder sb = new StringBuilder();
            sb.append("Focus transferred to: ").append(viewType);
            return;
        }
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public SoftInputAdjuster(Activity activity, boolean z, DefaultConstructorMarker $constructor_marker) {
        this(activity, z);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * The instance is not kept here and stays reachable only through its layout listener.
         * Attaching twice to one activity registers two listeners.
         */
        public final void attach(Activity activity, boolean adjustResize) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            new SoftInputAdjuster(activity, adjustResize, null);
        }
    }
}
