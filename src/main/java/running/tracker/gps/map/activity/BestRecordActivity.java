/*
 * Shows the stored runs of one route on a path chart and in a list, marking the current run and
 * the best one. loadRecord reads the record by the id in the launching Intent on a worker thread.
 * It closes the screen when the record has no routes; otherwise it hands the data to bindRecord on
 * the UI thread. bindRecord fills the chart and builds a WorkoutAdapter that lists the routes
 * newest first. Chart taps and list taps both go through selectItem, which keeps selectedIndex,
 * the chart highlight, the list highlight and the scroll position in step.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity;
import app.model.ActivitySplits;
import window.WindowHelper;
import app.util2.StringDecoder;
import app.util.CalendarUtil;
import app.util.FormatHelper;
import app.util.PolynomialFit;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.workout.WorkoutRecordDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.SimilarPathChart;

public class BestRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by launch and read by loadRecord; both sides must use these same
     * constants.
     */
    private static final String EXTRA_RECORD_ID = StringDecoder.decode("","");
    private static final String EXTRA_USE_ALTERNATE = StringDecoder.decode("","");
    /**
     * Set on the worker thread in loadRecord and read later on the UI thread by bindRecord and
     * setupAdapter; null until the load succeeds.
     */
    private ActivitySplits record;
    private ImageView backButton;
    private LinearLayout chartLayout;
    private SimilarPathChart pathChart;
    private RecyclerView recyclerView;
    /**
     * selectedIndex and bestIndex are indices into record.routes, not list positions; the adapter
     * converts them through positionMap.
     */
    private int selectedIndex = 0;
    private int bestIndex = 0;
    private WorkoutAdapter adapter;
    private int unitMode;
    private String unitLabel = "";
    private TextView titleView;
    private View whiteView;
    private boolean useAlternate;

    /**
     * Reads the intent extras, queries the record off the main thread, and posts either a close or
     * a bind back to the UI thread, so no view is touched from the worker.
     */
    private void loadRecord() {
        int recordId = getIntent().getIntExtra(EXTRA_RECORD_ID, 0);
        useAlternate = getIntent().getBooleanExtra(EXTRA_USE_ALTERNATE, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivitySplits splits = WorkoutRecordDao.queryDistanceRecords(BestRecordActivity.this, recordId);
                // A missing record or an empty route list leaves nothing to draw, so the screen
                // closes instead of binding.
                if (splits == null || splits.routes == null || splits.routes.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           closeWithTransition();
                        }
                    });
                    return;
                }
                // With the alternate flag, the selected index is set to the best index, so the
                // best route starts out as the selected one.
                if (useAlternate) {
                    splits.sampleCount = splits.version;
                }
                record = splits;
                unitMode = NumberFormatter.getUnitType(BestRecordActivity.this);
                // Pace smoothing is only run when there are at least two routes; with one route
                // paceValues keeps its stored value.
                if (record.routes.size() >= 2) {
                    record.paceValues = PolynomialFit.smoothPaces(unitMode, record.routes);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUnitLabel();
                        bindRecord();
                    }
                });
            }
        }).start();
    }

    /**
     * finish() comes first and the transition override second, so the screen leaves with the
     * reverse of the slide that launch uses.
     */
    private void closeWithTransition() {
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Shows the routes newest first; the maps translate between list positions and route indices. */
    class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {
        /**
         * The calendar and formatters are created once per adapter and reused for every row bind.
         */
        private Calendar calendar = CalendarUtil.newCalendar();
        private SimpleDateFormat dateFormat = CalendarUtil.getFullDateFormat(BestRecordActivity.this);
        private SimpleDateFormat longDateFormat = CalendarUtil.getLongDateFormat(BestRecordActivity.this);
        private Date today = new Date();
        private ArrayList<ActivitySplits.RouteRecord> records = new ArrayList<>();
        /**
         * indexMap maps list position to route index and positionMap maps route index to list
         * position; they are exact inverses built in the constructor.
         */
        private Map<Integer, Integer> indexMap = new HashMap<>();
        private Map<Integer, Integer> positionMap = new HashMap<>();

        /**
         * Walks the routes from last to first, so the newest route lands at position 0. With three
         * routes, route 2 becomes position 0 and route 0 becomes position 2, giving indexMap {0:2,
         * 1:1, 2:0}.
         */
        public WorkoutAdapter(ArrayList<ActivitySplits.RouteRecord> routes) {
            int i = routes.size() - 1;
            while (i >= 0) {
                this.records.add(routes.get(i));
                this.indexMap.put(this.records.size() - 1, i);
                this.positionMap.put(i, this.records.size() - 1);
                i--;
            }
        }

        /**
         * Despite the parameter name, this takes a route index and returns its list position. An
         * index with no entry throws on unboxing, which selectItem catches.
         */
        public int mapPosition(int position){
            return positionMap.get(position);
        }

        @Override
        public void onBindViewHolder(final WorkoutViewHolder holder, final int position) {
            ActivitySplits.RouteRecord routeRecord = null;
            // An out-of-range position is logged and the row is left unbound rather than crashing
            // the list.
            try {
                routeRecord = this.records.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (routeRecord == null) {
                return;
            }
            boolean isVisible = false;
            // The first row is styled as a header, showing the pace unit and date title. Other
            // rows hide those two views, and setting them explicitly resets holders recycled from
            // the first row.
            if (position == 0) {
                holder.constrainLayout.setBackgroundColor(-1);
                holder.paceUnitText.setVisibility(View.VISIBLE);
                holder.dateTitleText.setVisibility(View.VISIBLE);
                holder.paceUnitText.setText(getString(2131821314));
            } else {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.paceText.setVisibility(View.VISIBLE);
                holder.paceUnitText.setVisibility(View.GONE);
                holder.dateTitleText.setVisibility(View.GONE);
            }
            // Both checks convert the stored route index to a list position before comparing it
            // with the row being bound.
            if (positionMap.get(selectedIndex)  == position) {
                holder.background.setBackgroundColor(-1444865);
                holder.typeIcon.setImageResource(R.drawable.ic_this_run);
                holder.typeIcon.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                holder.background.setBackgroundColor(-1);
            }
            // This runs after the selection check, so when one route is both selected and best,
            // the best-record icon wins.
            if (positionMap.get(bestIndex) == position) {
                holder.typeIcon.setImageResource(R.drawable.ic_best_record);
                holder.typeIcon.setVisibility(View.VISIBLE);
                isVisible = true;
            }
            // The icon stays visible only if either check above matched; otherwise a recycled
            // row's icon is hidden.
            if (isVisible) {
                holder.typeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
            // Runs from the current year use longDateFormat and older ones use dateFormat.
            this.calendar.setTime(new Date(routeRecord.startTime));
            if (CalendarUtil.isSameYear(this.today, this.calendar.getTime())) {
                holder.dateText.setText(this.longDateFormat.format(this.calendar.getTime()));
            } else {
                holder.dateText.setText(this.dateFormat.format(this.calendar.getTime()));
            }
            // The cast applies to endTime before the division, so for example 1530000 becomes 1530
            // before being formatted.
            holder.paceText.setText(FormatHelper.formatMinutes((int) routeRecord.endTime / 1000));
            final String label = routeRecord.label;
            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the details for this route's label, then moves the selection. The
                    // bind-time position is converted back to a route index, and flag false also
                    // updates the chart highlight.
                    DetailsActivity.start(BestRecordActivity.this, label, false, true, false, false);
                    selectItem(indexMap.get(position), false);
                }
            });
        }

        @Override
        public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WorkoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bestrecord_path_workout, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.records.size();
        }

        class WorkoutViewHolder extends RecyclerView.ViewHolder {
            ConstraintLayout constrainLayout;
            TextView dateText;
            TextView dateTitleText;
            View background;
            TextView paceText;
            TextView paceUnitText;
            ImageView typeIcon;

            public WorkoutViewHolder(View view) {
                super(view);
                constrainLayout = (ConstraintLayout) view.findViewById(R.id.constrain_layout);
                dateText = (TextView) view.findViewById(R.id.date_tv);
                paceText = (TextView) view.findViewById(R.id.pace_tv);
                typeIcon = (ImageView) view.findViewById(R.id.type_iv);
                paceUnitText = (TextView) view.findViewById(R.id.pace_unit_tv);
                dateTitleText = (TextView) view.findViewById(R.id.date_title_tv);
                background = view.findViewById(R.id.bg_ll);
            }
        }
    }

    /**
     * The hardware back key takes the same animated close path as the back button and consumes the
     * event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts the record id and alternate flag under the keys loadRecord reads, and sets the slide-in
     * transition that closeWithTransition reverses.
     */
    public static void launch(Activity activity, int recordId, boolean useAlternate) {
        Intent intent = new Intent(activity, BestRecordActivity.class);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        intent.putExtra(EXTRA_USE_ALTERNATE, useAlternate);
        activity.startActivity(intent);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * flag true means the chart raised the call, so the chart is not told again and no click loop
     * forms. The whole list is redrawn because both the old and the new highlighted rows change.
     */
    private void selectItem(int index, boolean flag) {
        selectedIndex = index;
        if (!flag) {
            pathChart.setItemClick(index);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            try {
                recyclerView.smoothScrollToPosition(adapter.mapPosition(selectedIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A nonzero unitMode picks one unit string and zero picks the other.
     */
    private void updateUnitLabel() {
        if (unitMode != 0) {
            unitLabel = getString(2131821862);
        } else {
            unitLabel = getString(2131821859);
        }
    }

    /**
     * Repeats the empty-record check, then takes the selected and best route indices from the
     * record before any view uses them.
     */
    private void bindRecord() {
        if (record == null || record.routes == null || record.routes.size() <= 0) {
            closeWithTransition();
            return;
        }
        selectedIndex = record.sampleCount;
        bestIndex = record.version;
        titleView.setText(record.name);
        backButton.setOnClickListener(this);
        unitMode = NumberFormatter.getUnitType(this);
        // Chart data is built from the whole record with the unit setting fetched just above, so
        // the chart and the list use the same unit.
        pathChart.setPathData(SimilarPathChart.toPathData(record), unitMode, true, true);
        // Chart taps pass true so selectItem does not push the selection back into the chart.
        pathChart.setOnItemClickListener(new SimilarPathChart.OnItemClickListener() {
            @Override
            public void onItemClick(int index, int[] colors) {
                selectItem(index, true);
            }
        });
        setupAdapter();
        // The initial selection is posted to the chart's queue, so it runs after the current UI
        // pass and after the adapter is attached.
        pathChart.post(new Runnable() {
            @Override
            public void run() {
                selectItem(selectedIndex, false);
            }
        });
    }

    /**
     * Finds every view that setupContent and bindRecord use, so it must run before them.
     */
    @Override
    public void initData() {
        backButton = (ImageView) findViewById(R.id.ic_back);
        pathChart = (SimilarPathChart) findViewById(R.id.similar_path_chart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        chartLayout = (LinearLayout) findViewById(R.id.chart_ll);
        whiteView = findViewById(R.id.white_view);
        titleView = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bestrecord;
    }

    /**
     * The adapter is rebuilt from the current record's routes each time this is called; a new
     * adapter replaces the old one.
     */
    private void setupAdapter() {
        adapter = new WorkoutAdapter(this.record.routes);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isNavBarTransparent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.apply(this);
        WindowHelper.apply(this);
    }

    /**
     * The chart area takes 40% of the screen height. The spacer takes 5%, capped at 50dp: on a
     * 1920px screen at density 1, 96px becomes 50px.
     */
    @Override
    public void setupContent() {
        chartLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (ScreenUtils.getScreenHeight(this) * 0.4)));
        int height = (int) (ScreenUtils.getScreenHeight(this) * 0.05);
        if (height > ScreenUtils.dpToPx(this, 50.0f)) {
            height = ScreenUtils.dpToPx(this, 50.0f);
        }
        whiteView.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        // Loading starts only after the views are sized, so bindRecord draws into the final
        // layout.
        loadRecord();
    }

    @Override
    public void onAfterCreate() {
        // Gives the status-bar spacer the real status bar height; a missing view or non-margin
        // params is logged and skipped.
        try {
            ((ViewGroup.MarginLayoutParams) findViewById(R.id.v_status_bar).getLayoutParams()).height = AppContexts.getStatusBarHeight(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_back) {
            closeWithTransition();
        }
    }
}
