/*
 * Binds a ConstraintLayout root by looking up a TextView with android.R.id.text1 and a View with
 * R.id.v_indicator, with no data binding involved. bind checks the two ids in order. It throws a
 * NullPointerException that names the first id not found.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.StringDecoder;
import app.viewbinding.ViewFinder;
import running.tracker.gps.map.R;

public final class TextItemBinding {

    public final View indicator;
    public final TextView text;
    private final ConstraintLayout rootLayout;

    private TextItemBinding(ConstraintLayout rootLayout, TextView text, View indicator) {
        this.rootLayout = rootLayout;
        this.text = text;
        this.indicator = indicator;
    }

    public static TextItemBinding bind(View view) {
        // viewId tracks the lookup in progress, so the exception names the missing id: text1 if
        // the TextView is absent, otherwise v_indicator.
        int viewId = android.R.id.text1;
        TextView text = ViewFinder.findChildViewById(view, android.R.id.text1);
        if (text != null) {
            viewId = R.id.v_indicator;
            View indicator = ViewFinder.findChildViewById(view, R.id.v_indicator);
            if (indicator != null) {
                return new TextItemBinding((ConstraintLayout) view, text, indicator);
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException(StringDecoder.decode("", "").concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
