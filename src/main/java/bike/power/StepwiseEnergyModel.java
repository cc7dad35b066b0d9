/*
 * Adds energy per sample as coefficient * mass^2 / baseOffset * 0.42 * elapsed milliseconds /
 * 60000. The coefficient is chosen per vehicle type from speed bands or, for types 9, 10 and 53,
 * from the sign of the net sample value change. Bands are tested with strict greater-than, so a
 * speed exactly on a bound keeps the lower coefficient. After every sample that is not rejected,
 * the last time, distance and both sample values are stored, so each call measures from the
 * previous accepted one.
 */
package bike.power;

/**
 * Stepwise energy calculation model using discrete thresholds.
 * 
 * This model calculates energy expenditure by applying different multipliers
 * based on discrete ranges of the speed, or for some activity types on the
 * change of the sample values. Types without their own ranges use a
 * coefficient of 1.
 */
public final class StepwiseEnergyModel extends PowerModelBase {
    // Stores last track point data for delta calculations
    private float lastSampleValue;
    private float lastBaseValue;

    public StepwiseEnergyModel(int vehicleType) {
        super(vehicleType);
        this.lastSampleValue = 0f;
        this.lastBaseValue = 0f;
    }

    @Override
    public final float addSample(long timeStamp, float totalDistance, float sampleValue, float baseValue) {
        float coefficient = 15.0f;
        float energyIncrement = 0.0f;
        
        // lastTime starts at 0 in PowerModelBase, so the first sample's increment covers the span
        // from 0 to its timestamp.
        long timeElapsed = timeStamp - lastTime;
        float distanceElapsed = totalDistance - lastDistance;
        
        // The negated test also rejects a NaN distance. Zero distance passes, so a stationary
        // sample still adds energy for its elapsed time, and time itself is not checked.
        if (!(distanceElapsed >= 0)) {
            return energyIncrement; // Invalid data, skip this sample
        }
        
        switch (vehicleType) {
            case 2:
                // Speed in km/h
                float speedKmh = distanceElapsed / 1000.0f / (timeElapsed / 1000.0f / 60.0f / 60.0f);
                coefficient = 4.8f; // Default up to 7.24 km/h
                if (speedKmh > 7.24f) coefficient = 9.5f;
                // With weight 70, height 1.8, age 18 and male, baseOffset is about 1808, so one
                // minute above 7.24 km/h adds 9.5 * 4900 / 1808 * 0.42, about 10.8.
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
            case 6:
                // 1000 m in 600000 ms gives 1 / (1/6 h) = 6 km/h. With zero elapsed time and a
                // positive distance the speed is infinite and selects the highest band.
                speedKmh = distanceElapsed / 1000.0f / (timeElapsed / 1000.0f / 60.0f / 60.0f);
                coefficient = 7.5f;
                // Each higher bound is checked only inside the one below it: 25 km/h passes 16.09
                // and 19.31 but not 30.58, giving 12.3.
                if (speedKmh > 16.09f) {
                    coefficient = 9.8f;
                    if (speedKmh > 19.31f) {
                        coefficient = 12.3f;
                        if (speedKmh > 30.58f) coefficient = 15.0f;
                    }
                }
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
            case 17:
                speedKmh = distanceElapsed / 1000.0f / (timeElapsed / 1000.0f / 60.0f / 60.0f);
                coefficient = 2.8f; // Default up to 6.44 km/h
                if (speedKmh > 6.44f) {
                    coefficient = 5.8f;
                    if (speedKmh > 9.66f) coefficient = 12.5f;
                }
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
            case 15:
                speedKmh = distanceElapsed / 1000.0f / (timeElapsed / 1000.0f / 60.0f / 60.0f);
                coefficient = 3.5f; // Default up to 12.07 km/h
                if (speedKmh > 12.07f) {
                    coefficient = 5.8f;
                    if (speedKmh > 16.09f) {
                        coefficient = 6.8f;
                        if (speedKmh > 19.30f) {
                            coefficient = 8.0f;
                            if (speedKmh > 22.53f) {
                                coefficient = 10.0f;
                                if (speedKmh > 25.75f) {
                                    coefficient = 12.0f;
                                    if (speedKmh > 32.19f) coefficient = 15.8f;
                                }
                            }
                        }
                    }
                }
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
            case 18:
                speedKmh = distanceElapsed / 1000.0f / (timeElapsed / 1000.0f / 60.0f / 60.0f);
                coefficient = 5.3f; // Default up to 2.41 km/h
                // At 3 km/h only the first bound is passed, so the coefficient is 8.3.
                if (speedKmh > 2.41f) {
                    coefficient = 8.3f;
                    if (speedKmh > 3.22f) coefficient = 10.0f;
                }
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
            case 20:
                speedKmh = distanceElapsed / 1000.0f / (timeElapsed / 1000.0f / 60.0f / 60.0f);
                coefficient = 3.8f; // Default up to 9.66 km/h
                if (speedKmh > 9.66f) {
                    coefficient = 5.8f;
                    if (speedKmh > 16.09f) coefficient = 7.3f;
                }
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
            case 54:
                speedKmh = distanceElapsed / 1000.0f / (timeElapsed / 1000.0f / 60.0f / 60.0f);
                coefficient = 5.5f; // Default up to 14.48 km/h
                // This type has a single bound: 14.48 km/h or less uses 5.5, anything faster uses
                // 9.0.
                if (speedKmh > 14.48f) coefficient = 9.0f;
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
            case 8:
                speedKmh = distanceElapsed / 1000.0f / (timeElapsed / 1000.0f / 60.0f / 60.0f);
                coefficient = 6.8f; // Default up to 4.83 km/h
                if (speedKmh > 4.83f) {
                    coefficient = 9.0f;
                    if (speedKmh > 8.05f) {
                        coefficient = 12.5f;
                        if (speedKmh > 12.87f) coefficient = 15.0f;
                    }
                }
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
            case 9:
            case 10:
            case 53:
                // Change in sampleValue minus change in baseValue since the last stored sample.
                float incrementalDistance = sampleValue - lastSampleValue - (baseValue - lastBaseValue);
                coefficient = 1.5f; // Default
                // Zero counts differently: types 9 and 10 switch to 5.3 only when the change is
                // negative, type 53 also when it is zero.
                if (vehicleType == 9 || vehicleType == 10) {
                    coefficient = 1.5f;
                    if (incrementalDistance < 0) coefficient = 5.3f;
                } else if (vehicleType == 53) {
                    coefficient = 10.0f;
                    if (incrementalDistance <= 0) coefficient = 5.3f;
                }
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * timeElapsed) / 60000.0);
                break;
            default:
                coefficient = 1.0f;
                energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * 0.42 * (float) timeElapsed) / 60000.0);
                break;
        }
        
        // State advances only here, after the switch, so rejected samples never move lastTime or
        // lastDistance.
        energy += energyIncrement;
        lastDistance = totalDistance;
        lastTime = timeStamp;
        lastSampleValue = sampleValue;
        lastBaseValue = baseValue;
        return energyIncrement;
    }
}
