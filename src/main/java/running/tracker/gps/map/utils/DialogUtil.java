/*
 * Hands out a plain MaterialDialog builder for a context, with nothing preset on it.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtil {
    /** A dialog builder for the profile pickers; the callers set title, buttons and content. */
    public static MaterialDialog.Builder createBuilder(Context context) {
        return new MaterialDialog.Builder(context);
    }
}
