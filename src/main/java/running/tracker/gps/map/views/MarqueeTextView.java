/*
 * A text view that always reports itself focused and swallows focus changes, so TextView behaviour
 * that depends on focus keeps running without real focus.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;

public final class MarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
    }

    /**
     * Left empty so focus changes never reach the TextView handling.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
