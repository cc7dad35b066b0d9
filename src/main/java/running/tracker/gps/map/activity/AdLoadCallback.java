package running.tracker.gps.map.activity;

import unnamed.AdManager;

/** When no exit ad could be shown the exit screen closes at once. */
final class AdLoadCallback implements AdManager.ShowCallback {
    private final ByeActivity activity;

    AdLoadCallback(ByeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowResult(boolean shown) {
        if (!shown) {
            activity.finish();
        }
    }
}
