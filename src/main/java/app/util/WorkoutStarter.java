/*
 * Chooses and creates the session object that drives a workout in WorkOutService. The static
 * startMode, shared by every instance, decides the kind. While it is unresolved, startTracking
 * loads plan data through ItemRepository. When loading completes, it sets the mode, re-enters
 * startTracking to build the session, and starts a plan workout or a plain workout on the service.
 * Once startMode is resolved, later calls build the session directly without loading.
 */
package app.util;

import app.history.PlanWorkoutSession;
import app.track.WorkoutSession;

import running.tracker.gps.map.services.WorkOutService;

public class WorkoutStarter {
    /**
     * The session built by startTracking, read back through the typed getters below.
     */
    private WorkoutMode mode;
    private final ItemRepository planModel = new ItemRepository();
    // 0 = not resolved yet, 1 = WorkoutSession, 2 = PlanWorkoutSession
    private static int startMode = 0;

    /**
     * No plan data sets mode 1, which builds a WorkoutSession and calls startWorkout(true). With
     * plan data, mode 2 builds a PlanWorkoutSession and starts the plan workout with the current
     * item. Only hasData decides the branch.
     */
    private void requestStart(final WorkOutService service) {
        planModel.loadAsync(service, new ItemRepository.LoadCallback() {
            @Override
            public void onComplete(boolean hasError) {
                // Set before re-entering startTracking, so that call builds a session and does not
                // start another load.
                setStartMode(!planModel.hasData());
                startTracking(service);
                if (planModel.hasData()) {
                    service.startPlanWorkout(planModel.getCurrentItem(), planModel.stampLastSession(false));
                } else {
                    service.startWorkout(true);
                }
            }
        });
    }

    /**
     * Null resets to 0, so the next startTracking loads plan data again.
     */
    public static void setStartMode(Boolean b) {
        if (b == null) {
            startMode = 0;
        } else if (b.booleanValue()) {
            startMode = 1;
        } else {
            startMode = 2;
        }
    }

    /**
     * Returns the session only when it is a PlanWorkoutSession, otherwise null.
     */
    public PlanWorkoutSession getSpecialMode() {
        WorkoutMode m = this.mode;
        if (m == null) {
            return null;
        }
        return m instanceof PlanWorkoutSession ? (PlanWorkoutSession) m : null;
    }

    /**
     * Returns the session only when it is a WorkoutSession, otherwise null.
     */
    public WorkoutSession getPlanMode() {
        WorkoutMode m = this.mode;
        if (m == null) {
            return null;
        }
        return m instanceof WorkoutSession ? (WorkoutSession) m : null;
    }

    /**
     * Any value other than 0 or 1 builds a PlanWorkoutSession from the service's application
     * context.
     */
    public void startTracking(WorkOutService service) {
        int i = startMode;
        if (i == 0) {
            requestStart(service);
            return;
        }
        if (i == 1) {
            WorkoutSession session = new WorkoutSession(service);
            session.setService(service);
            mode = session;
            return;
        }
        PlanWorkoutSession planWorkoutSession = new PlanWorkoutSession(service.getApplicationContext());
        planWorkoutSession.setService(service);
        this.mode = planWorkoutSession;
    }

    public static class WorkoutMode {
    }
}
