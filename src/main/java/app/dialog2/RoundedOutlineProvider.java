/*
 * Supplies a view outline that is a rounded rectangle with a fixed corner radius, taller than the
 * view by that radius; ShareSheetDialog uses it to clip an image. Example: a 200x100 view with
 * radius 24 gets the rectangle from 0,0 to 200,124.
 */
package app.dialog2;

import kotlin.jvm.internal.Intrinsics;
import app.util2.StringDecoder;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {

    final float cornerRadius;

    RoundedOutlineProvider(float cornerRadius) {
        super();
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(outline, StringDecoder.decode("", ""));
        int width = view.getWidth();
        float radius = cornerRadius;
        // Extends below the view so only the top corners appear rounded
        int height = (int) (view.getHeight() + radius);
        outline.setRoundRect(0, 0, width, height, radius);
    }
}
