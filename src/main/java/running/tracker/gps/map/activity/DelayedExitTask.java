package running.tracker.gps.map.activity;

/** The exit that was held back while the exit screen was in the background. */
final class DelayedExitTask implements Runnable {
    private final ByeActivity activity;

    DelayedExitTask(ByeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
