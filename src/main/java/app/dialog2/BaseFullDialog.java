/*
 * Full-width dialog base. The theme defaults to R.style.BottomDialogStyle when none or 0 is given,
 * and onCreate makes the window transparent and full width.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

import running.tracker.gps.map.R;

/** Dialog whose window fills the screen width, on a transparent background. */
public class BaseFullDialog extends AppCompatDialog {

    public BaseFullDialog(Context context) {
        this(context, R.style.BottomDialogStyle);
    }

    public BaseFullDialog(Context context, int themeResId) {
        super(context, themeResId == 0 ? R.style.BottomDialogStyle : themeResId);
    }

    // Bit 1 of mask means no theme was passed
    public BaseFullDialog(Context context, int themeResId, int mask, DefaultConstructorMarker marker) {
        // With mask 2 the given themeResId is ignored. With mask 0 it is passed on, and a 0 id
        // still falls back in the two-argument constructor.
        this(context, (mask & 2) != 0 ? R.style.BottomDialogStyle : themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is set only after super.onCreate, and this step is skipped when the dialog
        // has no window.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
