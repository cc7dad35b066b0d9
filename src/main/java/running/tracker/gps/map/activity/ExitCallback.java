package running.tracker.gps.map.activity;

import unnamed.AdManager;

/** When the exit ad is closed the exit screen closes, or, while it is in the background, on its return. */
final class ExitCallback implements AdManager.CloseCallback {
    private final ByeActivity activity;

    ExitCallback(ByeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        if (activity.stopped) {
            activity.pendingExit = true;
        } else {
            activity.finish();
        }
    }
}
