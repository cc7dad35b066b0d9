/*
 * Renders a shape into a square of side size at the canvas origin, choosing the drawing call by
 * the kind of shape. The empty and rect singletons are matched by equality, and circle and
 * drawable shapes by type. Any other shape draws nothing. Drawable shapes are tinted or faded from
 * the paint, then centred vertically using their aspect ratio.
 */
package app.draw;

import app.geometry.Shape;
import app.geometry.Shape.CircleShape;
import app.geometry.Shape.DrawableShape;
import app.geometry.Shape.EmptyShape;
import app.geometry.Shape.RectShape;

import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

/** Draws a [Shape] into a [Canvas] using the given [Paint]. */
public final class ShapeDrawer {
    /**
     * The branch for API levels below 29 uses the deprecated PorterDuff setColorFilter overload.
     */
    @SuppressWarnings("deprecation")
    public static final void drawShape(Shape shape, Canvas canvas, Paint paint, float size) {
        Intrinsics.checkNotNullParameter(shape, "<this>");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");

        if (Intrinsics.areEqual(shape, EmptyShape.instance)) {
            canvas.drawRect(0.0f, 0.0f, size, size, paint);
        } else {
            RectShape rectShape = RectShape.instance;
            if (Intrinsics.areEqual(shape, rectShape)) {
                // The bounds object belongs to the shared singleton, so every call overwrites it
                // before drawing.
                rectShape.getBounds().set(0.0f, 0.0f, size, size);
                canvas.drawOval(rectShape.getBounds(), paint);
            } else if (shape instanceof CircleShape) {
                // The radius is a fraction of size, and a band of that height is centred
                // vertically. For example, size 100 and radius 0.5 give r 50 and top 25, so the
                // rect spans 0 to 100 across and 25 to 75 down.
                float r = ((CircleShape) shape).getRadius() * size;
                float top = (size - r) / 2.0f;
                canvas.drawRect(0.0f, top, size, top + r, paint);
            } else if (shape instanceof DrawableShape) {
                DrawableShape drawableShape = (DrawableShape) shape;
                if (drawableShape.getTint()) {
                    // The filter is set on the drawable object itself and stays on it for later
                    // draws until something replaces it.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Drawable drawable = drawableShape.getDrawable();
                        Hooks.noop();
                        drawable.setColorFilter(BlendFilters.createColorFilter(paint.getColor(), BlendMode.SRC_IN));
                    } else {
                        drawableShape.getDrawable().setColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    drawableShape.getDrawable().setAlpha(paint.getAlpha());
                }
                // Integer bounds truncate. For example, size 100 and aspect ratio 0.5 give height
                // 50 and top 25, so the bounds are (0, 25, 100, 75).
                int height = (int) (drawableShape.getAspectRatio() * size);
                int top2 = (int) ((size - height) / 2.0f);
                drawableShape.getDrawable().setBounds(0, top2, (int) size, top2 + height);
                drawableShape.getDrawable().draw(canvas);
            }
        }
    }
}
