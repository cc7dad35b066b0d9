/*
 * Gives the drag area factor for the drag power model: a fixed value per vehicle type below a
 * grade of -0.01, otherwise a linear function of speed and grade floored at 1.5.
 */
package bike.power;

/**
 * Drag area calculator.
 * Computes a drag area coefficient that varies with
 * vehicle type, speed, and grade.
 */
final class DragAreaCalculator {
    public static float dragArea(int vehicleType, float speed, float grade) {
		if (grade < -0.01f) {
			switch (vehicleType) {
                case 1:
                    return 5.5f;
                case 7:
                case 19:
                    return 3.3f;
                case 14:
                    return 1.0f;
            }
			// Unlisted types get 0 downhill, because the 1.5 floor is only reached on the other
			// branch.
			return 0.0f;
		}
		
		float value = 0.0f;
		switch (vehicleType) {
            case 1:
                value = (3.333f * speed + speed * 15.0f * grade + 3.5f) / 3.5f;
                break;
            case 7:
            case 19:
                value = (1.667f * speed + speed * 30.0f * grade + 3.5f) / 3.5f;
                break;
            case 14:
                value = (3.5f + 3.333f * speed) / 3.5f;
                break;
        }
		
		// Unlisted types keep 0 here and get 1.5; type 1 at speed 10.5 on a flat grade gives
		// (3.333 * 10.5 + 3.5) / 3.5, about 11.0.
		if (value < 1.5f) return 1.5f;
		return value;
    }		
}
