package bike.power;

/**
 * Drag-area based energy calculator.
 * Computes energy from a drag area coefficient that depends on the
 * vehicle type, speed and grade.
 */
public final class DragPowerModel extends PowerModelBase {
	private float lastSampleValue;
	private float lastBaseValue;

    public DragPowerModel(int vehicleType) {
        super(vehicleType);
        this.lastSampleValue = 0f;
        this.lastBaseValue = 0f;
    }

	@Override
	public final float addSample(long timeStamp, float totalDistance, float sampleValue, float baseValue) {
		final long segmentTime = timeStamp - lastTime;
		final float segmentDistance = totalDistance - lastDistance;
		
		// > 0 also rejects a NaN distance. Rejected samples keep the last values, so the next
		// segment spans them.
		if (segmentTime > 0 && segmentDistance > 0) {
			final float speed = (segmentDistance / 1000f / (segmentTime / 1000f / 60f / 60f));
			final float grade = GradeCalculator.computeGrade(sampleValue - lastSampleValue, baseValue - lastBaseValue, segmentDistance);
			final float cda = DragAreaCalculator.dragArea(vehicleType, speed, grade);
			
			// cda * mass² / baseOffset * 0.42 per minute. Type 7 enlarges the second mass factor:
			// 70 kg becomes 70 + 0.7 + 1 = 71.7. Descents of unlisted types get cda 0 and add
			// nothing.
			final float dragForce = cda * mass / baseOffset * 0.42f
									* (mass + (vehicleType == 7 ? ((mass * 0.01f) + 1.0f) : 0f))
									* segmentTime / 60000f;
			
			lastDistance = totalDistance;
			lastTime = timeStamp;
			lastSampleValue = sampleValue;
			lastBaseValue = baseValue;
			energy += dragForce;
			return dragForce;
		}
		return 0.0f;
	}    
}
