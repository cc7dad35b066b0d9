package bike.power;

/**
 * Base class for power calculation models.
 * 
 * Holds the common state of the energy models. Initializes user-specific
 * parameters (mass, base metabolic value) from the user profile.
 */
public abstract class PowerModelBase implements EnergyAccumulator {
    protected final float   baseOffset;
    protected final int     vehicleType;
    protected final float   mass;
    protected float         energy;
    protected long          lastTime;
    protected float         lastDistance;

    protected PowerModelBase(int vehicleType) {
        // Reuses a profile already built with a context. If none exists yet, this builds one from
        // the defaults, which then stays for later callers.
        final UserProfile profile = UserProfile.getInstance(null);
        final float weight = profile.getWeight();
        final float height = profile.getHeight();
        final int age = profile.getAge();
        // Height is stored in meters, so *100 gives cm. Default male (70, 1.8, 18): 66.473 +
        // 962.57 + 900.59 - 121.59 ≈ 1808.
        final float baseValue = profile.isMale()
            ? (float)(66.473f + (13.751f * weight) + (5.0033f * height * 100f) - (6.755f * age))
            : (float)(655.0955f + (9.463f * weight) + (1.8496f * height * 100f) - (4.6756f * age));
        // Every model divides by baseOffset, so it must not be zero.
        this.baseOffset = baseValue;
        this.vehicleType = vehicleType;
		this.mass = weight;
        this.energy = 0f;
        this.lastTime = 0;
        this.lastDistance = 0f;
    }
    
    @Override
    public final float getEnergy() {
        return energy;
    }    
}
