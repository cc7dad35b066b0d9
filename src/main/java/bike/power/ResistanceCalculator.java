package bike.power;

/**
 * Resistive force calculator.
 * Computes the rolling resistance and slope force from the slope angle
 * and vehicle type (some types add extra mass).
 */
final class ResistanceCalculator {
    /**
     * Types 4, 3 and 22 add load to the rider mass, and type 4 also rolls with a lower
     * coefficient.
     */
    public static float resistiveForce(int vehicleType, float grade, float mass) {
        float coeff = 0.005f;
        float extraMass = 0.0f;
        
        switch (vehicleType) {
            case 4:
                coeff = 0.0046f;
                extraMass = 14f;
                break;
            case 3:
                extraMass = 18f;
                break;
            case 22:
                extraMass = 8f;
                break;
            default:
                break;
        }
        
        // The grade becomes an angle, so slope uses sin and rolling uses cos. Flat ground at 70 kg
        // with no extra mass gives 70*9.81*0.005 ≈ 3.43.
        double angle = Math.atan((double)grade);
        double sinVal = Math.sin(angle);
        double cosVal = Math.cos(angle);
        return (float)((mass + extraMass) * 9.81f * (coeff * cosVal + sinVal));
    }
}
