/*
 * Describes a size in dp together with a mass and a mass variance, and rejects zero mass at
 * construction. Three presets, small, medium and large, are built once in the static initializer
 * through the mask constructor. That constructor substitutes a mass of 5 and a variance of 0.2
 * wherever the matching mask bits are set. The static getters and the Companion's instance getters
 * return those same shared objects. Equality and hashing cover all three fields.
 */
package app.geometry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Size {
    public static final app.geometry.Size.Companion companion = new app.geometry.Size.Companion((DefaultConstructorMarker)null);
    private static final app.geometry.Size small;
    private static final app.geometry.Size medium;
    private static final app.geometry.Size large;
    private final int sizeInDp;
    private final float mass;
    private final float massVariance;
    
    public Size(int sizeInDp, float mass, float massVariance) {
        super();
        this.sizeInDp = sizeInDp;
        this.mass = mass;
        this.massVariance = massVariance;
        // Zero mass is rejected; because the check uses ==, both 0.0 and -0.0 fail it.
        if ((double)this.mass == (double)0.0F) {
            String message = "mass=" + this.getMass() + " must be != 0";
            throw new IllegalArgumentException(message.toString());
        }
    }

    // Bits of mask pick which of mass and massVariance take their defaults.
    public Size(int sizeInDp, float mass, float massVariance, int mask, DefaultConstructorMarker marker) {
        // Mask bit 1 is never tested here, so sizeInDp is always the value passed in; bit 2
        // selects a mass of 5 and bit 4 selects a variance of 0.2.
        this(sizeInDp, (mask & 2) != 0 ? 5.0F : mass, (mask & 4) != 0 ? 0.2F : massVariance);
    }
    
    public static final Size getSmall() {
        return small;
    }
    
    public static final Size getMedium() {
        return medium;
    }
    
    public static final Size getLarge() {
        return large;
    }

    public final float getMass() {
        return this.mass;
    }
    
    public final float getMassVariance() {
        return this.massVariance;
    }

    public final int getSizeInDp() {
        return this.sizeInDp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size other = (Size) o;
        if (this.sizeInDp != other.sizeInDp) {
            return false;
        }
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches Float.hashCode in hashCode.
        if (Float.compare(this.mass, other.mass) != 0) {
            return false;
        }
        if (Float.compare(this.massVariance, other.massVariance) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (Integer.hashCode(this.sizeInDp) * 31 + Float.hashCode(this.mass)) * 31 + Float.hashCode(this.massVariance);
    }

    @Override
    public String toString() {
        return "Size(sizeInDp=" + this.sizeInDp + ", mass=" + this.mass + ", massVariance=" + this.massVariance + ")";
    }
    
    static {
        // Mask 4 keeps the given mass but defaults the variance, so small has mass 4 and variance
        // 0.2. Medium's mask 6 also defaults the mass, giving 5 and 0.2 despite the 0 passed, so
        // it passes the zero-mass check. Large has mass 6 and variance 0.2.
        small = new app.geometry.Size(6, 4.0F, 0.0F, 4, (DefaultConstructorMarker)null);
        medium = new app.geometry.Size(8, 0.0F, 0.0F, 6, (DefaultConstructorMarker)null);
        large = new app.geometry.Size(10, 6.0F, 0.0F, 4, (DefaultConstructorMarker)null);
    }
    
    public static final class Companion {
        public final Size getSmall() {
            return Size.getSmall();
        }
        
        public final Size getMedium() {
            return Size.getMedium();
        }
        
        public final Size getLarge() {
            return Size.getLarge();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        private Companion() {
        }
        
    }
}
