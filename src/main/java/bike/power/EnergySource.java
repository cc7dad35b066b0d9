package bike.power;

/**
 * Base interface for energy calculation sources.
 * 
 * Defines the contract for accessing computed energy values from
 * power models.
 */
public interface EnergySource {
    
    /**
     * Get the total energy expended for the activity.
     * 
     * @return Total energy
     */
    float getEnergy();
}
