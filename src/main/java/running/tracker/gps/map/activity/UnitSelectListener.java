package running.tracker.gps.map.activity;

/**
 * Saves a newly picked distance unit from the dropdown and rebuilds the settings list; picking the
 * index that was current when the popup opened does nothing.
 */
public final class UnitSelectListener implements app.util.PopupHelper.OnItemPickedListener {
    final int currentIndex;
    final running.tracker.gps.map.activity.NewAppSettingActivity activity;

    UnitSelectListener(int currentIndex, running.tracker.gps.map.activity.NewAppSettingActivity activity) {
        super();
        this.currentIndex = currentIndex;
        this.activity = activity;
    }

    @Override // app.util.PopupHelper$OnItemPickedListener
    public void onItemPicked(int which) {
        if (which == this.currentIndex) {
            return;
        }
        app.util.Logger.log(this.activity, app.util2.StringDecoder.decode("", ""), "unit:" + which);
        // The saved index, 0 or 1, is the index that createUnitItem later uses to pick its label
        // from unitOptions.
        app.util.NumberFormatter.saveUnitType(this.activity, which, true);
        running.tracker.gps.map.activity.NewAppSettingActivity.refreshList(this.activity);
    }
}
