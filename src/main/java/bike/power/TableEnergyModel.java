/*
 * Adds energy per sample as coefficient * mass^2 / baseOffset * 0.42 * elapsed milliseconds /
 * 60000. There is one fixed coefficient per vehicle type, and the result does not depend on speed,
 * distance or the sample values. Distance is stored but is not part of the increment, and the two
 * sample values are ignored. Every call advances lastTime, so each increment covers the time since
 * the previous call.
 */
package bike.power;

/**
 * Table-based energy calculation model using fixed coefficients.
 * 
 * This model uses a lookup table of energy coefficients specific to different
 * activity types. Each activity has its own coefficient that multiplies the
 * physical parameters; unknown types get no energy.
 */
public final class TableEnergyModel extends PowerModelBase {
    public TableEnergyModel(int vehicleType) {
        super(vehicleType);
    }
    
    @Override
    public final float addSample(long timeStamp, float totalDistance, float sampleValue, float baseValue) {
        float coefficient = 0f;
        float conversionFactor = 0.42f;
        // Several types share one coefficient through case fall-through; the order of the case
        // labels does not change the result.
        switch (vehicleType) {
            case 1:
            case 38:
            case 61:
            case 50:
            case 54:
            case 55:
            case 14:
            case 15:
                coefficient = 7.0f;
                break;
            case 2:
            case 21:
                coefficient = 4.8f;
                break;
            case 7:
            case 28:
            case 13:
                coefficient = 5.3f;
                break;
            case 9:
            case 10:
                coefficient = 4.3f;
                break;
            case 11:
            case 19:
            case 47:
            case 17:
                coefficient = 3.5f;
                break;
            case 18:
            case 76:
            case 48:
                coefficient = 6.0f;
                break;
            case 35:
            case 51:
            case 58:
                coefficient = 4.0f;
                break;
            case 36:
                coefficient = 2.8f;
                break;
            case 37:
                coefficient = 13.3f;
                break;
            case 3:
            case 22:
            case 46:
            case 53:
                coefficient = 7.5f;
                break;
            case 45:
            case 73:
                coefficient = 6.5f;
                break;
            case 26:
            case 33:
            case 29:
            case 42:
            case 31:
                coefficient = 3.0f;
                break;
            case 23:
            case 27:
                coefficient = 7.3f;
                break;
            case 32:
            case 71:
            case 67:
                coefficient = 8.0f;
                break;
            case 25:
            case 52:
                coefficient = 12.0f;
                break;
            case 30:
            case 16:
            case 44:
            case 68:
            case 72:
            case 70:
                coefficient = 5.0f;
                break;
            case 8:
                coefficient = 9.0f;
                break;
            case 34:
            case 24:
            case 20:
            case 69:
                coefficient = 5.5f;
                break;
            case 4:
                coefficient = 8.5f;
                break;
            case 6:
                coefficient = 9.8f;
                break;
            case 5:
                coefficient = 6.1f;
                break;
            case 43:
                coefficient = 11.0f;
                break;
            case 60:
                coefficient = 13.5f;
                break;
            case 74:
                coefficient = 3.8f;
                break;
            case 75:
                coefficient = 6.3f;
                break;
            // Unknown types give a zero increment, but lastTime still advances, so they add no
            // energy while keeping the timeline in step.
            default:
                coefficient = 0f;
                break;
        }
        
        // Time is not checked: a timestamp earlier than lastTime gives a negative increment, and
        // the first call measures from lastTime 0 set in PowerModelBase. With weight 70, height
        // 1.8, age 18 and male, baseOffset is about 1808, so type 37 (13.3) over 30000 ms adds
        // 13.3 * 4900 / 1808 * 0.42 * 0.5, about 7.57.
        final float energyIncrement = (float)((coefficient * Math.pow(mass, 2.0) / baseOffset * conversionFactor * (timeStamp - lastTime)) / 60000.0);
        energy += energyIncrement;
        // There is no rejection path here, so every call moves the stored time and distance.
        lastTime = timeStamp;
        lastDistance = totalDistance;
        return energyIncrement;
    }
}
