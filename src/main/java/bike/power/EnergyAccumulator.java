package bike.power;

/**
 * Interface for energy accumulation and calculation.
 * 
 * Defines the contract for objects that can add new activity samples
 * and compute energy consumption. Used as the base interface for all
 * power calculation models.
 */
public interface EnergyAccumulator extends EnergySource {
	
	/**
	 * Add a new activity sample and calculate energy expenditure.
	 * 
	 * @param timeStamp Current timestamp in milliseconds
	 * @param totalDistance Total distance traveled in meters
	 * @param sampleValue Model-specific sample value
	 * @param baseValue Model-specific reference value
	 * @return Energy added by this sample
	 */
	float addSample(long timeStamp, float totalDistance, float sampleValue, float baseValue);
}
