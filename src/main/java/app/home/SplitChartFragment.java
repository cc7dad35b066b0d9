/*
 * Shows per-split statistics of one track in three linked charts (horizontal pace, vertical pace
 * and vertical elevation) and lets the user switch the split mode through a dialog. setupListeners
 * links the charts so that tapping an item in one selects the same position in the other two, then
 * loads the track of the host DetailsActivity. loadSplits computes the split list on a background
 * thread according to chartType, picks the fastest split, and posts that index to all three charts
 * on the UI thread. The splits, chartType and unitType fields are shared between the UI thread and
 * that worker, which reaches them through the static accessors.
 */
package app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base2.BaseFragment;
import app.model.ActivityTrack;
import app.model.ElevationSegment;
import app.model.ElevationSplitCalculator;
import app.model.PaceSplitCalculator;
import app.util.Logger;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.views.HorizontalPaceChart;
import running.tracker.gps.map.views.VerticalElevChart;
import running.tracker.gps.map.views.VerticalPaceChart;

public class SplitChartFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = StringDecoder.decode("", "");

    /**
     * Replaced as a whole by the worker thread; the chart update methods skip drawing while it is
     * empty.
     */
    private List<ElevationSegment> splits = new ArrayList<>();
    private float  distance;
    private int unitType;
    /**
     * Split mode: 0 and 2 use ElevationSplitCalculator, and 1 uses PaceSplitCalculator; 2 is the
     * default and sizes its splits from the track.
     */
    private int      chartType = 2;
    /**
     * Counts loads that got past the guard in loadSplits; initViews resets it.
     */
    private int      loadCount = 0;
    private HorizontalPaceChart horizontalPaceChart;
    private VerticalPaceChart   verticalPaceChart;
    private VerticalElevChart  verticalElevChart;
    private LinearLayout             elevNumberLayout;
    private TextView           selectSplitTv;


    private void updateHorizontalChart(int position) {
        if (splits != null && splits.size() > 0) {
            horizontalPaceChart.setData(position, splits, chartType, distance);
        }
    }
    private void updateElevChart(int position) {
        if (splits != null && splits.size() > 0) {
            verticalElevChart.setData(position, splits, chartType);
        }
    }
    /**
     * Skips non-forced reloads once anything has loaded, and skips any track that lacks points,
     * events or markers. Only the two pace charts are checked for binding before the work starts.
     */
    private void loadSplits(final ActivityTrack track, boolean isShowChart) {
        if (loadCount > 0 && !isShowChart) return;
        if (track == null || track.points == null || track.events == null || track.markers == null) {
            return;
        }
        if (!isAdded()) return;
        if (horizontalPaceChart == null || verticalPaceChart == null) return;
        distance = track.distance;
        loadCount += 1;
        // The label reflects chartType at call time, before the worker runs.
        bindLabel(selectSplitTv, buildUnitLabel(), StringDecoder.decode("", "") + getString(2131821314));
        new Thread() {
            public void run() {
                super.run();
                // chartType is read when the worker runs, so a change made in between decides
                // which calculator is used.
                if (getChartType(SplitChartFragment.this) == 2) {
                    // Split count derived from maxSpeed, truncated and clamped to at least 1.
                    // Example: maxSpeed 2500 gives 2500 / 100 / 5 = 5 splits; maxSpeed 300 gives
                    // 0.6, which the cast turns into 0 and the clamp raises to 1.
                    int splitsNum = (int) (track.maxSpeed / 100.0F / 5.0F);
                    if (splitsNum < 1) splitsNum = 1;
                    setSplits(SplitChartFragment.this, new ElevationSplitCalculator(splitsNum).computeSplitsWithElevation(getUnitType(SplitChartFragment.this), track.maxSpeed, track.events, track.markers));
                } else if (getChartType(SplitChartFragment.this) == 0) {
                    setSplits(SplitChartFragment.this, new ElevationSplitCalculator(10).computeSplitsWithElevation(getUnitType(SplitChartFragment.this), track.maxSpeed, track.events, track.markers));
                } else {
                    // Any chartType other than 0 or 2 lands here, splitting the moving time over
                    // the track points.
                    setSplits(SplitChartFragment.this, new PaceSplitCalculator(10).computeSplitsWithOffset(getUnitType(SplitChartFragment.this), track.movingTime, track.points));
                }
                // pick the split with the highest speed (lowest pace)
                int index = 0;
                float maxSpeed = 0;
                for (int i = 0; i < getSplits(SplitChartFragment.this).size(); i++) {
                    ElevationSegment segment = (ElevationSegment) getSplits(SplitChartFragment.this).get(i);
                    if (segment == null) continue;;
                    // Pace is inverted to speed; null entries and non-positive paces are skipped,
                    // and the >= lets a later tie win. Example: paces 5, 4, 4 give speeds 0.2,
                    // 0.25, 0.25, so index 2 is picked; if no pace is positive, the index stays 0.
                    if (segment.pace > 0 && 1 / segment.pace >= maxSpeed) {
                        maxSpeed = 1 / segment.pace;
                        index = i;
                    }
                }
                // The fragment may have been detached during the computation, and getActivity is
                // needed to post the result back.
                if (!isAdded()) return;
                final int finalIndex = index;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All three charts get the same index, so they open with the same split
                        // highlighted.
                        selectPace(SplitChartFragment.this, finalIndex);
                        selectHorizontal(SplitChartFragment.this, finalIndex);
                        selectElev(SplitChartFragment.this, finalIndex);
                    }
                });
            }
        }.start();
    }

    private void updatePaceChart(int position) {
        if (splits != null && splits.size() > 0) {
            verticalPaceChart.setData(position, splits, chartType);
        }
    }
    /**
     * Returns an empty label when detached, since getString needs an attached fragment; otherwise
     * it puts 1 before one of two unit strings, chosen by the current unit type.
     */
    private String buildUnitLabel() {
        if (!isAdded()) return "";
        return NumberFormatter.getUnitType(getActivity()) == 0
                ? "1" + getString(2131821859)
                : "1" + getString(2131821862);
    }
    private void showUnitDialog() {
        if (!isAdded()) return;
        // The item order differs from the chartType numbering; the switch in the listener maps
        // each position back, so the chosen text matches what bindLabel shows for that type.
        final String[] items = {getString(2131820783), buildUnitLabel(),
                                StringDecoder.decode("", "") + getString(2131821314)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(2131821696));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (!isAdded()) return;
                if (!(getActivity() instanceof DetailsActivity)) return;
                ActivityTrack track = ((DetailsActivity) getActivity()).getWorkout();
                if (track == null) return;
                // Position 1 (unit label) becomes type 0, position 2 (speed label) becomes type 1,
                // and position 0 or any other value becomes type 2.
                switch (which) {
                    case 1:
                        which = 0;
                        break;
                    case 2:
                        which = 1;
                        break;
                    case 0:
                    default:
                        which = 2;
                        break;
                }
                Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", "") + which);
                // The reload is forced, so it bypasses the loadCount gate; the label is then
                // rebound for the new type.
                setChartTypeAndReload(track, which);
                bindLabel(getSelectSplitTv(SplitChartFragment.this), getUnitLabel(SplitChartFragment.this), StringDecoder.decode("", "") + getString(2131821314));
            }
        });
        builder.show();
    }

    /**
     * Static accessors let the anonymous thread, runnable and listeners read and write this
     * instance's fields.
     */
    static void setSplits(SplitChartFragment splitChartFragment, List<ElevationSegment> elevationSegments) {
        splitChartFragment.splits = elevationSegments;
    }

    static List getSplits(SplitChartFragment splitChartFragment) {
        return splitChartFragment.splits;
    }

    static int getChartType(SplitChartFragment splitChartFragment) {
        return splitChartFragment.chartType;
    }

    static int getUnitType(SplitChartFragment splitChartFragment) {
        return splitChartFragment.unitType;
    }

    static String getUnitLabel(SplitChartFragment splitChartFragment) {
        return splitChartFragment.buildUnitLabel();
    }

    static HorizontalPaceChart getHorizontalPaceChart(SplitChartFragment splitChartFragment) {
        return splitChartFragment.horizontalPaceChart;
    }

    static VerticalElevChart getVerticalElevChart(SplitChartFragment splitChartFragment) {
        return splitChartFragment.verticalElevChart;
    }

    static TextView getSelectSplitTv(SplitChartFragment splitChartFragment) {
        return splitChartFragment.selectSplitTv;
    }

    static void selectElev(SplitChartFragment splitChartFragment, int i) {
        splitChartFragment.updateElevChart( i);
    }

    static void selectHorizontal(SplitChartFragment splitChartFragment, int i) {
        splitChartFragment.updateHorizontalChart(i);
    }

    static void selectPace(SplitChartFragment splitChartFragment, int i) {
        splitChartFragment.updatePaceChart(i);
    }

    static VerticalPaceChart getVerticalPaceChart(SplitChartFragment splitChartFragment) {
        return splitChartFragment.verticalPaceChart;
    }

    @Override
    public void initViews() {
        // Resetting here means the first loadSplits after a new view always runs.
        loadCount = 0;
        horizontalPaceChart = (HorizontalPaceChart) findViewByIdSafe(R.id.hpace_chart);
        verticalPaceChart = (VerticalPaceChart) findViewByIdSafe(R.id.vpace_chart);
        verticalElevChart = (VerticalElevChart) findViewByIdSafe(R.id.velev_chart);
        elevNumberLayout = (LinearLayout) findViewByIdSafe(R.id.elev_number_ll);
        selectSplitTv = (TextView) findViewByIdSafe(R.id.select_split_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detailschart;
    }

    @Override
    public void setupListeners() {
        // unitType is cached before loadSplits so that the worker reads the current preference.
        unitType = NumberFormatter.getUnitType(getActivity());
        // Each chart forwards a tapped position to the other two, keeping the three selections
        // aligned.
        verticalPaceChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SplitChartFragment.this.getHorizontalPaceChart(SplitChartFragment.this).setItemClick(position);
                SplitChartFragment.this.getVerticalElevChart(SplitChartFragment.this).setItemClick(position);
            }
        });
        horizontalPaceChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SplitChartFragment.this.getVerticalPaceChart(SplitChartFragment.this).setItemClick(position);
                SplitChartFragment.this.getVerticalElevChart(SplitChartFragment.this).setItemClick(position);
            }
        });
        selectSplitTv.setOnClickListener(this);
        verticalElevChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SplitChartFragment.this.getVerticalPaceChart(SplitChartFragment.this).setItemClick(position);
                SplitChartFragment.this.getHorizontalPaceChart(SplitChartFragment.this).setItemClick(position);
            }
        });
        verticalElevChart.setContentNum(elevNumberLayout);

        if (getActivity() == null) return;
        // Only a DetailsActivity host supplies a track; otherwise nothing loads until refreshData
        // or setChartTypeAndReload is called.
        if (!(getActivity() instanceof DetailsActivity)) return;
        final ActivityTrack track = ((DetailsActivity) getActivity()).getWorkout();
        loadSplits(track, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_split_tv:
                showUnitDialog();
                break;
        }
    }

    /**
     * Sets the text for the current chartType: 0 shows unitLabel, 1 shows speedLabel and 2 a fixed
     * string, while any other value leaves the text unchanged. Each branch also logs an event.
     */
    public void bindLabel(TextView textView, String unitLabel, String speedLabel) {
        if (textView == null) return;
        if (chartType == 0) {
            Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            textView.setText(unitLabel);
        } else if (chartType == 1) {
            Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            textView.setText(speedLabel);
        } else if (chartType == 2) {
            Logger.log(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            textView.setText(getString(2131820783));
        }
    }

    /**
     * Not forced, so it only loads if nothing has been loaded since the view was set up.
     */
    public void refreshData(ActivityTrack track) {
        loadSplits(track, false);
    }
    public void setChartTypeAndReload(ActivityTrack track, int ctype) {
        // chartType must be set before loadSplits, because both the label and the worker read it.
        chartType = ctype;
        loadSplits(track, true);
    }
}
