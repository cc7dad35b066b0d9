/*
 * Restarts the workout on the handler thread, passing fromSavedState so loading is not repeated.
 */
package presenter;

class ResumeTask implements Runnable {

    final LoadLastWorkoutTask task;

    ResumeTask(LoadLastWorkoutTask task) {
        this.task = task;
    }

    public void run() {
        task.presenter.startWorkout(task.autoStart, true);
    }

}
