/*
 * Fragment that finds its three value views in initViews and fills them when the owner calls
 * setSummaryData. Calls made before the views exist or while the fragment is detached are dropped.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import app.base2.BaseFragment;
import app.media.UnitConverter;
import app.util.FormatHelper;
import app.util.NumberFormatter;
import running.tracker.gps.map.R;

/** The statistics page's first card: the longest distance, the longest time and the pace over all workouts. */
public final class ItemHolder extends BaseFragment {
    private TextView distanceValue;
    private TextView timeValue;
    private TextView paceValue;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stat_best_records;
    }

    @Override
    public void initViews() {
        View root = getView();
        if (root == null) {
            return;
        }
        distanceValue = root.findViewById(R.id.tv_distance_value);
        timeValue = root.findViewById(R.id.tv_time_value);
        paceValue = root.findViewById(R.id.tv_pace_value);
    }

    @Override
    public void setupListeners() {
    }

    public final void setSummaryData(int unitType, int totalWorkouts, float totalDistance, long totalDuration,
                                     float totalCalories, float averagePace, float averageSpeed,
                                     float longestDistance, long longestDuration, float maxCalories) {
        // getString needs the fragment attached, and distanceValue is null until initViews has
        // run.
        if (!isAdded() || distanceValue == null) {
            return;
        }
        // Longest distance is in meters. For example, 5000 becomes 5 km, which is then converted
        // to miles when unitType is non-zero.
        float km = longestDistance / 1000;
        distanceValue.setText(NumberFormatter.formatDistance(unitType != 0 ? UnitConverter.kmToMiles(km) : km) + " "
                + getString(unitType != 0 ? R.string.unit_mile : R.string.unit_km));
        timeValue.setText(NumberFormatter.formatDuration(longestDuration));
        // Pace is derived from average speed by NumberFormatter.getCappedPace for the unit,
        // truncated to an int and shown as minutes.
        paceValue.setText(FormatHelper.formatMinutes((int) NumberFormatter.getCappedPace(averageSpeed, unitType)));
    }
}
