/*
 * Shows a bottom sheet dialog that opens fully expanded and, while setup succeeds, draws edge to
 * edge with bottom insets applied to its content. show() first checks that the context leads to a
 * live Activity whose window has a token, then calls the platform show and sets the expanded
 * state. onAttachedToWindow sets the fits-system-windows flags from edgeToEdgeEnabled, expands the
 * sheet, and installs the bar styles and an insets listener. That listener's view is kept in
 * contentView so dismiss() can remove it. Any exception during edge-to-edge setup turns
 * edgeToEdgeEnabled off, and later attachments read that flag.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.lorlavel.Logger;
import app.util.SystemBarStyle;
import app.util.SystemBarStyler2;
import app.util2.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import running.tracker.gps.map.R;

public class BaseBottomSheetDialog extends BottomSheetDialog {
    /**
     * The sheet's child view that carries the insets listener; null until setupInsetsListener
     * runs, and null again after dismiss.
     */
    private View contentView;
    /**
     * Starts true and is set false only in setupEdgeToEdge's catch; onAttachedToWindow reads it to
     * choose between drawing behind the bars and fitting system windows.
     */
    private boolean edgeToEdgeEnabled = true;
    /**
     * When true, setupEdgeToEdge sets a soft input mode and the insets listener takes the bottom
     * from the keyboard inset instead of the system bars.
     */
    private boolean imeInsetsEnabled;

    public BaseBottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
    }

    /**
     * Returns the first child of the Material sheet container, which is the view that gets inset
     * padding, or null when the container is not found.
     */
    private final View findBottomSheet() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            return frameLayout.getChildAt(0);
        }
        return null;
    }

    // Walks the ContextWrapper chain until an Activity is found
    private final Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        // A context that is not a ContextWrapper ends the loop with null, since an Activity is
        // itself a ContextWrapper and is caught on the way down.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
            if (context == null) {
                break;
            }
        }
        return null;
    }

    /**
     * Opens the sheet at its content's full height rather than at a peek height, by forcing the
     * expanded state and a wrap-content height.
     */
    private final void expandBottomSheet() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            BottomSheetBehavior q0 = BottomSheetBehavior.from(frameLayout);
            Intrinsics.checkNotNullExpressionValue(q0, StringDecoder.decode("", ""));
            // 3 is BottomSheetBehavior.STATE_EXPANDED.
            q0.setState(3);
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            Intrinsics.checkNotNull(layoutParams, StringDecoder.decode("", ""));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            marginLayoutParams.height = -2;
            frameLayout.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Acts only while the dialog is showing, so the window and sheet views exist when styles and
     * listeners are installed.
     */
    private final void setupEdgeToEdge() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        try {
            if (isShowing()) {
                SystemBarStyle.Companion companion = SystemBarStyle.Companion;
                // The status bar gets a color pair of 0 and 0, the navigation bar gets the
                // styler's light and dark scrims; both lambdas report dark as true whatever the
                // resources are.
                SystemBarStyler2.applySystemBarStyles(window,
                        companion.create(0, 0, resources -> isStatusBarDark(true, resources)),
                        companion.create(SystemBarStyler2.getLightScrim(), SystemBarStyler2.getDarkScrim(),
                                resources -> isNavigationBarDark(true, resources)));
                if (this.imeInsetsEnabled) {
                    // 17 is SOFT_INPUT_ADJUST_RESIZE (16) combined with SOFT_INPUT_STATE_UNCHANGED
                    // (1), so the window resizes for the keyboard.
                    window.setSoftInputMode(17);
                }
                View findBottomSheet = findBottomSheet();
                if (findBottomSheet != null) {
                    setupInsetsListener(findBottomSheet);
                }
            }
        } catch (Exception e) {
            Logger.logInfo$default("BaseBottomSheetDialog: Edge-to-edge setup failed: " + e.getMessage(), null, 2, null);
            e.printStackTrace();
            // With the flag off, later attachments keep the system's default window fitting
            // instead of retrying this setup.
            this.edgeToEdgeEnabled = false;
        }
    }

    /**
     * Returns its first argument unchanged; resources is only null-checked.
     */
    private static final boolean isStatusBarDark(boolean dark, Resources resources) {
        Intrinsics.checkNotNullParameter(resources, StringDecoder.decode("", ""));
        return dark;
    }

    private static final boolean isNavigationBarDark(boolean dark, Resources resources) {
        Intrinsics.checkNotNullParameter(resources, StringDecoder.decode("", ""));
        return dark;
    }

    /**
     * Keeping the view lets dismiss() remove the listener; requestApplyInsets makes the listener
     * run at once with the current insets instead of waiting for the next inset change.
     */
    private final void setupInsetsListener(View view) {
        this.contentView = view;
        ViewCompat.setOnApplyWindowInsetsListener(view, (insetsView, insets) -> onApplyWindowInsets(this, insetsView, insets));
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Chooses which insets feed applyWindowInsets: the keyboard inset when imeInsetsEnabled,
     * otherwise the system bars are passed twice. It returns the insets unconsumed, so child views
     * still receive them.
     */
    private static final WindowInsetsCompat onApplyWindowInsets(BaseBottomSheetDialog baseBottomSheetDialog, View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(windowInsets, StringDecoder.decode("", ""));
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, StringDecoder.decode("", ""));
        Insets ime;
        if (baseBottomSheetDialog.imeInsetsEnabled) {
            ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
        } else {
            ime = systemBars;
        }
        Intrinsics.checkNotNull(ime);
        baseBottomSheetDialog.applyWindowInsets(view, systemBars, ime);
        Logger.logInfo$default("BaseBottomSheetDialog: WindowInsets applied -"
                + " systemBars: " + systemBars + "" + ime, null, 2, null);
        return windowInsets;
    }

    protected void applyWindowInsets(View view, Insets systemBars, Insets ime) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(systemBars, "systemBars");
        Intrinsics.checkNotNullParameter(ime, "");
        // The bottom offset is the larger of the two bottoms. For example, a 48 px navigation bar
        // with an 800 px keyboard gives 800, and a hidden keyboard (bottom 0) gives 48; when ime
        // is the same object as systemBars the result is simply the bar height.
        int iMax = Math.max(systemBars.bottom, ime.bottom);
        // Subclasses that return false get a bottom margin instead, and only when the view's
        // parent uses ConstraintLayout params; any other parent gets no offset.
        if (usePaddingForInsets()) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), iMax);
            return;
        }
        if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            Intrinsics.checkNotNull(layoutParams, StringDecoder.decode("", ""));
            ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = iMax;
        }
    }

    protected boolean usePaddingForInsets() {
        return true;
    }

    /**
     * Kotlin default-argument constructor: bit 2 of mask set means themeResId was omitted, so
     * BottomDialogStyle is used. The subclasses here pass 0 with mask 2.
     */
    public BaseBottomSheetDialog(Context context, int themeResId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? R.style.BottomDialogStyle : themeResId);
    }

    @Override
    public void dismiss() {
        // Clears the listener and the reference before dismissing, so no insets callback reaches a
        // dismissed dialog. Exceptions from dismissing are printed and swallowed.
        try {
            View view = this.contentView;
            if (view != null) {
                ViewCompat.setOnApplyWindowInsetsListener(view, null);
                this.contentView = null;
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Window window = getWindow();
            if (window != null) {
                // The container, the coordinator and the decor all fit system windows only when
                // edge-to-edge is off, so the window either draws behind the bars or is inset by
                // the system.
                View viewFindViewById = window.findViewById(R.id.container);
                if (viewFindViewById != null) {
                    viewFindViewById.setFitsSystemWindows(!this.edgeToEdgeEnabled);
                }
                View viewFindViewById2 = window.findViewById(R.id.coordinator);
                if (viewFindViewById2 != null) {
                    viewFindViewById2.setFitsSystemWindows(!this.edgeToEdgeEnabled);
                }
                Window window1 = getWindow();
                Intrinsics.checkNotNull(window1);
                WindowCompat.setDecorFitsSystemWindows(window1, !this.edgeToEdgeEnabled);
            }
            // Expansion happens on every attachment, including when edge-to-edge is off.
            expandBottomSheet();
            if (this.edgeToEdgeEnabled) {
                setupEdgeToEdge();
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // A context that does not lead to an Activity makes show() return without showing and
        // without logging.
        Activity activityFindActivity = findActivity(getContext());
        if (activityFindActivity == null) {
            return;
        }
        if (activityFindActivity.isFinishing() || activityFindActivity.isDestroyed()) {
            Logger.logError(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return;
        }
        try {
            // Without a window token the activity's window is not attached, and showing would
            // throw BadTokenException, so the method returns early.
            Window window = activityFindActivity.getWindow();
            if (window == null || window.getDecorView() == null
                    || window.getDecorView().getWindowToken() == null) {
                Logger.logError(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                return;
            }
        } catch (Exception e) {
            Logger.logError("BaseBottomSheetDialog: Error checking window token: " + e.getMessage(),
                    StringDecoder.decode("", ""));
            return;
        }
        try {
            // If the platform show fails, the failure is logged and the method returns before the
            // sheet is expanded.
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.logError("BaseBottomSheetDialog: BadTokenException caught: " + e.getMessage(),
                    StringDecoder.decode("", ""));
            return;
        } catch (Exception e) {
            Logger.logError("BaseBottomSheetDialog: Exception in show(): " + e.getMessage(),
                    StringDecoder.decode("", ""));
            return;
        }
        try {
            // Sets the expanded state again after showing; errors here are printed and leave the
            // dialog shown.
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
            if (frameLayout != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                Intrinsics.checkNotNullExpressionValue(behavior, StringDecoder.decode("", ""));
                behavior.setState(3);
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
