/*
 * Reports whether an activity currently has a dialog on screen by scanning the support fragment
 * manager for dialog fragments. A plain Activity without a fragment manager always counts as
 * having none.
 */
package overlay;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class BaseOverlayFragmentHelper {

    private BaseOverlayFragmentHelper() {
    }

    // True while one of the activity's dialog fragments shows its dialog
    public static boolean isDialogShowing(Activity activity) {
        // Only a FragmentActivity has a support fragment manager to scan.
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                // getDialog is null for a dialog fragment that is not showing a dialog, so it is
                // skipped.
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }
}
