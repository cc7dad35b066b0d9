package running.tracker.gps.map.activity;

/**
 * Saves a newly picked temperature unit from the dropdown and rebuilds the settings list; picking
 * the index that was current when the popup opened does nothing.
 */
public final class TemperatureSelectListener implements app.util.PopupHelper.OnItemPickedListener {
    final int currentIndex;
    final running.tracker.gps.map.activity.NewAppSettingActivity activity;

    TemperatureSelectListener(int currentIndex, running.tracker.gps.map.activity.NewAppSettingActivity activity) {
        super();
        this.currentIndex = currentIndex;
        this.activity = activity;
    }

    @Override // app.util.PopupHelper$OnItemPickedListener
    public void onItemPicked(int which) {
        if (which == this.currentIndex) {
            return;
        }
        // The chosen index is logged before it is saved, and refreshList then shows the new label
        // in the temperature row.
        app.util.Logger.log(this.activity, app.util2.StringDecoder.decode("", ""), "temperature:" + which);
        app.util.NumberFormatter.saveTemperatureUnit(this.activity, which);
        running.tracker.gps.map.activity.NewAppSettingActivity.refreshList(this.activity);
    }
}
