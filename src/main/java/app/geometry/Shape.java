/*
 * Defines shape variants as nested implementations of one interface that declares no methods, so
 * callers tell them apart by type. RectShape and EmptyShape are single shared instances, and
 * RectShape hands out one static RectF as its bounds. CircleShape exposes a radius through a
 * getter. DrawableShape wraps a Drawable with a tint flag and works out a height-to-width ratio at
 * construction. Its copy and copy$default methods build a new instance rather than changing the
 * old one, so the ratio is worked out again from the new drawable.
 */
package app.geometry;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public interface Shape {
    final class RectShape implements Shape {
        public static final RectShape instance = new RectShape();
        /**
         * One RectF is shared by every caller of getBounds, so a caller that changes it changes
         * the bounds every other caller sees.
         */
        private static final RectF bounds = new RectF();
        
        private RectShape() {}
        
        public final RectF getBounds() {
            return bounds;
        }
    }
    
    final class EmptyShape implements Shape {
        public static final EmptyShape instance = new EmptyShape();
        
        private EmptyShape() {}
    }
    
    final class CircleShape implements Shape {
        private float radius;
        
        public final float getRadius() {
            return this.radius;
        }
    }
    
    final class DrawableShape implements Shape {
        private final Drawable drawable;
        private final float aspectRatio;
        private final boolean tint;
        
        public DrawableShape(Drawable drawable, boolean tint) {
            Intrinsics.checkNotNullParameter(drawable, "drawable");
            this.drawable = drawable;
            this.tint = tint;
            // Height to width; 1 when the drawable has no intrinsic size, 0 when only one side is known.
            this.aspectRatio = drawable.getIntrinsicHeight() == -1 && drawable.getIntrinsicWidth() == -1 ? 1.0F : (drawable.getIntrinsicHeight() == -1 || drawable.getIntrinsicWidth() == -1 ? 0.0F : (float)drawable.getIntrinsicHeight() / (float)drawable.getIntrinsicWidth());
        }

        // Bits of mask pick which arguments keep the values of the given shape.
        public static DrawableShape copy$default(DrawableShape shape, Drawable drawable, boolean tint, int mask, Object marker) {
            return shape.copy((mask & 1) != 0 ? shape.drawable : drawable, (mask & 2) != 0 ? shape.tint : tint);
        }

        public final DrawableShape copy(Drawable drawable, boolean tint) {
            Intrinsics.checkNotNullParameter(drawable, "drawable");
            // Going through the constructor recomputes aspectRatio for the new drawable instead of
            // carrying over the old value.
            return new DrawableShape(drawable, tint);
        }
        
        public final Drawable getDrawable() {
            return this.drawable;
        }
        
        public final float getAspectRatio() {
            return this.aspectRatio;
        }
        
        public final boolean getTint() {
            return this.tint;
        }

        /**
         * Equality uses only drawable and tint; aspectRatio is derived from the drawable at
         * construction and is not compared.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DrawableShape)) {
                return false;
            }
            DrawableShape other = (DrawableShape) o;
            if (!Intrinsics.areEqual(this.drawable, other.drawable)) {
                return false;
            }
            return this.tint == other.tint;
        }

        @Override
        public int hashCode() {
            // Combines the same two fields as equals, so equal shapes hash alike; for example, a
            // drawable hashing to 10 with tint on gives 10*31+1 = 311.
            return this.drawable.hashCode() * 31 + (this.tint ? 1 : 0);
        }

        @Override
        public String toString() {
            return "DrawableShape(drawable=" + this.drawable + ", tint=" + this.tint + ")";
        }
    }
}
