/*
 * Adds energy for each sample that moves forward in both distance and time, with speed in km/h
 * from meters and milliseconds and grade from the changes of the two sample values. Below a grade
 * of -0.005 the increment depends only on mass, baseOffset and time. Otherwise it grows with speed
 * times a sum of a speed-squared term, the resistive force and a speed term scaled by the cosine
 * of the slope angle. Rejected samples return 0 and leave the last values untouched, so the next
 * accepted one spans them.
 */
package bike.power;

/**
 * Physics-based energy calculation model.
 * Combines fixed coefficients with physics equations to compute energy expenditure.
 * Accounts for friction, aerodynamic drag, and grade effects.
 */
public final class PhysicsEnergyModel extends PowerModelBase {
    private float lastSampleValue;
    private float lastBaseValue;

    public PhysicsEnergyModel(int vehicleType) {
        super(vehicleType);
        this.lastSampleValue = 0f;
        this.lastBaseValue = 0f;
    }

    @Override
    public final float addSample(long timeStamp, float totalDistance, float sampleValue, float baseValue) {
        float energyIncrement = 0.0f;
        float segmentDistance = totalDistance - lastDistance;
        long segmentTime = timeStamp - lastTime;
        
        if (segmentDistance > 0 && segmentTime > 0) {
            // For 100 m over 36000 ms this is 0.1 km / 0.01 h = 10 km/h.
            float speed = (segmentDistance / 1000.0f / (segmentTime / 1000.0f / 60.0f / 60.0f));
            // Only type 4 selects the first set of constants.
            Integer type = (vehicleType == 4) ? Integer.valueOf(1) : null;
            float constant = ((type != null) ? 4.5f : 3.5f);
            float constant2 = ((type != null) ? 0.285f : 0.286f);
            float constant3 = ((type != null) ? 0.3258626f : 0.43857762f);
            float grade = GradeCalculator.computeGrade(sampleValue - lastSampleValue, baseValue - lastBaseValue, segmentDistance);
            
            if (grade < -0.005f) {
                energyIncrement = (float)((constant * Math.pow(mass, 2.0) / baseOffset * 0.42f * (segmentTime / 60000.0f)));
            } else {
                float resistance = ResistanceCalculator.resistiveForce(vehicleType, grade, mass);
                double aeroDrag = constant3 * Math.pow(0.278f * speed, 2.0) + resistance + speed * 0.028f * Math.cos(Math.atan(grade));
                energyIncrement = (float)((constant2 * speed * aeroDrag * 0.06514649838209152 * (segmentTime / 60000.0f)));
            }
            
            lastDistance = totalDistance;
            lastTime = timeStamp;
            lastSampleValue = sampleValue;
            lastBaseValue = baseValue;
            energy += energyIncrement;
        }
        return energyIncrement;
    }
}
