/*
 * An immutable pair of counts, exposed both as public final fields and through getters. toString
 * prints them in Kotlin data-class style, for example WorkoutCount(runCount=3, planCount=1).
 */
package app.model;

/** Days of this week with a completed run and with a plan workout (WorkoutRecordDao.countActiveDays). */
public class WorkoutCount {
    public final int runCount;
    public final int planCount;

    public WorkoutCount(int runCount, int planCount) {
        this.runCount = runCount;
        this.planCount = planCount;
    }

    public int getRunCount() {
        return runCount;
    }

    public int getPlanCount() {
        return planCount;
    }

    @Override
    public String toString() {
        return "WorkoutCount(runCount=" + runCount + ", planCount=" + planCount + ")";
    }
}
