package bike.power;

/**
 * Grade/inclination calculator for elevation changes.
 * Computes the grade from a height difference over a distance
 * and clamps the value to the range [-5, 5].
 */
public final class GradeCalculator {
    /**
     * Rise net of baseValue over distance. 10 over 100 gives 0.1. Zero distance gives 0, and
     * results are clamped to [-5, 5].
     */
    public static float computeGrade(float deltaAltitude, float baseValue, float deltaDistance) {
        if (deltaDistance == 0) return 0f;
        float grade = (deltaAltitude - baseValue) / deltaDistance;
        if (grade < -5f) return -5f;
        if (grade > 5f) return 5f;
        return grade;
    }
}
