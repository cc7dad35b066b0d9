/*
 * Handles a pick in the week-start dropdown: a pick equal to the index shown when the popup opened
 * does nothing, while any other index is saved through CalendarUtil.setWeekStart and the settings
 * list is rebuilt so the row shows the new label.
 */
package running.tracker.gps.map.activity;

public final class FirstDaySelectListener implements app.util.PopupHelper.OnItemPickedListener {
    final int currentIndex;
    final running.tracker.gps.map.activity.NewAppSettingActivity activity;

    FirstDaySelectListener(int currentIndex, running.tracker.gps.map.activity.NewAppSettingActivity activity) {
        super();
        this.currentIndex = currentIndex;
        this.activity = activity;
    }

    @Override // app.util.PopupHelper$OnItemPickedListener
    public void onItemPicked(int which) {
        if (which == this.currentIndex) {
            return;
        }
        app.util.CalendarUtil.setWeekStart(this.activity, which);
        running.tracker.gps.map.activity.NewAppSettingActivity.refreshList(this.activity);
    }
}
