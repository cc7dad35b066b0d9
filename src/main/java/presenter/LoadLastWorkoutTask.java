/*
 * Runs on a separate thread: it tries to restore the saved workout state and, on success, makes
 * the newest recorded segment the presenter's current workout, paused as of now. It then posts a
 * ResumeTask to the presenter's handler so the workout restarts there.
 */
package presenter;

import app.track.TrackRecorder;

import app.util.WorkoutMemento;

class LoadLastWorkoutTask implements Runnable{
    final WorkOutPresenter presenter;
    final boolean autoStart;

    LoadLastWorkoutTask(WorkOutPresenter presenter, boolean autoStart) {
        this.presenter = presenter;
        this.autoStart = autoStart;
    }
    public void run() {
        try {
            if(WorkoutMemento.getInstance().restoreState(presenter.view.getActivity())) {
                //Update current workout
                WorkOutPresenter.setCurrentWorkout(presenter, TrackRecorder.getInstance().getSegments().get(TrackRecorder.getInstance().getSegments().size() - 1));
                // This pauseTime is what onBound's 2000 ms age check later compares against.
                presenter.getCurrentWorkout(presenter).pauseTime = System.currentTimeMillis();
                presenter.getCurrentWorkout(presenter).paused = true;
            }
        } catch (Exception e) {
            // Failures are only printed, so ResumeTask is posted whether or not the restore
            // worked.
            e.printStackTrace();
        }

        presenter.getHandler(presenter).post(new ResumeTask(this));
    }
}
