/*
 * Chooses one EnergyAccumulator for a vehicle type at construction and keeps it in a final field
 * for the holder's life. The same type number is passed on to the chosen model. A type in none of
 * the case lists, such as 5, gets TableEnergyModel.
 */
package bike.power;

/**
 * Picks the energy model for a vehicle type: the drag-area model for the types DragAreaCalculator
 * knows, the physics model for those ResistanceCalculator knows, the stepwise model for its own
 * ranges, and the coefficient table for every other type.
 */
final class EnergyModelHolder {
    final EnergyAccumulator model;

    EnergyModelHolder(int vehicleType) {
        switch (vehicleType) {
            case 1:
            case 7:
            case 14:
            case 19:
                model = new DragPowerModel(vehicleType);
                break;
            case 3:
            case 4:
            case 22:
                model = new PhysicsEnergyModel(vehicleType);
                break;
            case 2:
            case 6:
            case 8:
            case 9:
            case 10:
            case 15:
            case 17:
            case 18:
            case 20:
            case 53:
            case 54:
                model = new StepwiseEnergyModel(vehicleType);
                break;
            default:
                model = new TableEnergyModel(vehicleType);
                break;
        }
    }
}
