/*
 * Shows a float as text: setFloatValue formats it with NumberFormatter and puts a single space on
 * each side.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.NumberFormatter;

public final class AddAnimationTextView extends AppCompatTextView {
    public static final Companion companion = new Companion(null);
    private static final long animationDuration = 1000;

    public AddAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setFloatValue(float value) {
        setText(" " + NumberFormatter.formatFloat(value) + " ");
    }

    public static final class Companion {
        /**
         * The marker argument is ignored; this only delegates to the private constructor of the
         * memberless holder.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
