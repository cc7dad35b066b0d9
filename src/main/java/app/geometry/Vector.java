/*
 * Holds a mutable 2D float point or direction. Its add, addScaled and scale methods change it in
 * place rather than returning a new vector. Equality and hashing read the current coordinates, so
 * a Vector that is changed after being stored in a hash-based collection then hashes differently.
 */
package app.geometry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Vector {
    private float x;
    private float y;

    public Vector() {
        // Mask 3 sets both bits, so the no-argument vector is (0, 0).
        this(0.0F, 0.0F, 3, (DefaultConstructorMarker) null);
    }
    
    public Vector(float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }

    // Bits of mask pick which coordinates default to 0.
    public Vector(float x, float y, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0.0F : x, (mask & 2) != 0 ? 0.0F : y);
    }

    public final float getX() {
        return this.x;
    }
    
    public final float getY() {
        return this.y;
    }

    public final void add(Vector v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.x = this.x + v.x;
        this.y = this.y + v.y;
    }

    public final void addScaled(Vector v, float scale) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Adds v times scale to each coordinate; for example, (1, 2) plus (3, 4) scaled by 0.5
        // gives (2.5, 4). The vector v itself is left unchanged.
        this.x = this.x + v.x * scale;
        this.y = this.y + v.y * scale;
    }

    public final void scale(float scale) {
        this.x *= scale;
        this.y *= scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Vector)) {
            return false;
        }
        Vector other = (Vector) o;
        if (Float.compare(this.x, other.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, other.y) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.x) * 31 + Float.hashCode(this.y);
    }

    @Override
    public String toString() {
        return "Vector(x=" + this.x + ", y=" + this.y + ")";
    }
}
