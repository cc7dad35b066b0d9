/*
 * Shows a group of recorded runs over a similar route: the selected run's path on a map inside a
 * collapsing app bar, a chart of all runs, and a list that puts the best run first. The group
 * lives in a static ActivitySplits set by launch and cleared by exitPage. setupContent measures
 * the map area and renders every route's path on a background thread into routeMap, keyed by route
 * label; the UI thread then configures the map and app bar and binds the chart and list. Each
 * onResume reloads the group from the database, and the page closes when the group is gone or has
 * one run left.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import app.util2.StringDecoder;
import app.workout.WorkoutRecordDao;
import app.dialog2.InputDialogs;
import app.event.Counter;
import app.model.ActivitySplits;
import app.model.MapRegion;
import sdk.SdkInitializer;
import window.WindowHelper;
import app.util.CalendarUtil;
import app.util.FormatHelper;
import app.util.PolylineRenderer;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import com.google.android.material.appbar.AppBarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import running.tracker.gps.map.R;
import running.tracker.gps.map.maps.views.LocationTrackerSimilarLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.views.NoTouchCoordinatorLayout;
import running.tracker.gps.map.views.SimilarPathChart;
import running.tracker.gps.map.views.popubWindow.PacePopubWindowView;

/**
 * Implements View.OnClickListener only for the back icon, which setupMapAndAppBar registers with
 * this activity.
 */
public class SimilarPathActivity extends BaseActivity implements View.OnClickListener {

    private PathAdapter adapter;
    private RecyclerView recyclerView;

    private TextView paceUnitView;

    private TextView titleView;

    private ImageView backIcon;

    private AppBarLayout appBar;

    // values
    private float scrollFraction = 0;

    /**
     * Pixel size of a dimension that setupContent looks up by name; it stays 0 when the lookup
     * finds nothing.
     */
    private int resourceDimension = 0;
    /**
     * Equals resourceDimension plus 10dp. It is subtracted from the rendered map height and added
     * to each path's vertical offset, so the route is drawn below the toolbar.
     */
    private int toolbarOffset = 0;

    /**
     * Set by loadUnitLabels for the current unit system and shown in lower case under the chart.
     */
    private String paceLabel = "";

    /**
     * Set by loadUnitLabels and appended to every list row's pace text.
     */
    private String distanceLabel = "";

    private ReportUpMapView mapView;

    private LocationTrackerSimilarLineView locationLineView;

    /**
     * Height that every route path is rendered to. loadRouteData computes it before any rendering
     * starts.
     */
    private int mapHeight = 0;

    private int screenWidth = 0;

    /**
     * Maps a route label to its rendered path. It is concurrent because background threads fill it
     * while the UI thread reads it.
     */
    private Map<String, MapRegion> routeMap = new ConcurrentHashMap();

    /**
     * Static, so it is shared across instances and outlives the activity object. launch sets it
     * before the start and exitPage clears it; nothing in the class reads an intent extra instead.
     */
    private static ActivitySplits sharedData;

    private ConstraintLayout locationLayout;

    /**
     * Index into sharedData.routes of the run drawn on the map. PathAdapter translates it to a
     * list position to pick the highlighted row.
     */
    private int selectedIndex = 0;

    /**
     * Comes from NumberFormatter.getUnitType. A value of 0 picks one label pair in loadUnitLabels
     * and any other value picks the other; the chart popup tests for 1 to pick its pace unit.
     */
    private int unitSystem;

    private SimilarPathChart pathChart;

    private TextView subTitleView;

    /**
     * Taken from sharedData.version; the adapter copies the route at this index into row 0.
     */
    private int bestIndex = 0;

    private PacePopubWindowView pacePopupView;

    private View contentBgView;

    private NoTouchCoordinatorLayout touchLayout;

    /**
     * Pushes the current group into the chart, list, titles and map. It returns early without
     * exiting when there are no routes.
     */
    private void bindRecord() {
        if (sharedData == null || sharedData.routes == null || sharedData.routes.size() <= 0) {
            return;
        }
        bestIndex = sharedData.version;
        SimilarPathChart.PathData selectRouteData = SimilarPathChart.toPathData(sharedData);
        // Hands the current selection to the chart through the totalDistance field of the chart
        // data.
        selectRouteData.totalDistance = this.selectedIndex;
        pathChart.setPathData(selectRouteData, this.unitSystem, true, true);
        // A chart tap passes true to selectItem, so selectItem does not call
        // pathChart.setItemClick back. It then shows that run's pace in the popup at the tapped
        // location.
        pathChart.setOnItemClickListener(new SimilarPathChart.OnItemClickListener() {
            @Override
            public void onItemClick(int i, int[] location) {
                selectItem(i, true);
                try {
                    ActivitySplits.RouteRecord record = sharedData.routes.get(i);
                    // Divides the run's distance by endTime scaled down by 1000, caps the result
                    // for the unit system, then formats it as minutes. The list rows use the same
                    // formula.
                    String paceValue = FormatHelper.formatMinutes((int) NumberFormatter.getCappedPace(record.distance / (record.endTime / 1000L), unitSystem));
                    String paceUnit = unitSystem == 1 ? getString(2131821475) : getString(2131821474);
                    if (pacePopupView != null) {
                        pacePopupView.setPaceText(paceValue, paceUnit, location);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        if (adapter != null) {
            adapter.setData(sharedData.routes);
        }
        // One formatted string holding the route count is used as both the subtitle text and the
        // action bar title.
        String title = getString(2131821437, "" + sharedData.routes.size());
        subTitleView.setText(title);
        getSupportActionBar().setTitle(title);
        paceUnitView.setText(paceLabel.toLowerCase());

        highlightSelectedRoute();
    }

    /**
     * Clears the static group first, so pending background callbacks and later instances see null
     * and stop. It then finishes with the slide transition that reverses the one used by launch.
     */
    private void exitPage() {
        sharedData = null;
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sizes the app bar from the screen width, then renders all paths off the UI thread. It exits
     * at once when no group was handed in.
     */
    private void loadRouteData() {
        if (sharedData == null || sharedData.routes == null || sharedData.routes.size() <= 0) {
            exitPage();
            return;
        }

        toolbarOffset = resourceDimension + ScreenUtils.dpToPx(this, 10.0f);

        screenWidth = ScreenUtils.getScreenWidth(this);

        int minValue = (int) getResources().getDimension(R.dimen.similar_map_height);
        // Worked example: with screenWidth 1080 and toolbarOffset 100, value is 626.4 − 100,
        // truncated to 526. If the minimum dimension is 400, the app bar is 626 tall and mapHeight
        // is 526. If the minimum is 700, mapHeight becomes 600 and the bar is 700.
        int value = (int) (screenWidth * 0.58f - toolbarOffset);
        mapHeight = value;

        // The app bar never gets shorter than the minimum map height
        if (value < minValue) {
            mapHeight = minValue - toolbarOffset;
        } else {
            minValue = value + toolbarOffset;
        }

        // After the branch above, minValue holds the full app bar height, including toolbarOffset.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(screenWidth, minValue);
        appBar.setLayoutParams(params);

        unitSystem = NumberFormatter.getUnitType(this);

        loadUnitLabels();

        // A selection that no longer fits the route list falls back to the group's sampleCount.
        if (selectedIndex >= sharedData.routes.size()) {
            selectedIndex = sharedData.sampleCount;
        }

        // Renders every route off the UI thread. setupMapAndAppBar must run before bindRecord,
        // because it creates the adapter that bindRecord fills and it resets selectedIndex and
        // bestIndex from the group.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ActivitySplits.RouteRecord model : sharedData.routes) {
                    MapRegion bitmap = PolylineRenderer.createPath(model.location.getPoints(), screenWidth, mapHeight,
                            model.bounds);
                    routeMap.put(model.label, bitmap);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupMapAndAppBar();
                        bindRecord();
                    }
                });

            }
        }).start();
    }

    /**
     * Draws the selected run on the map. It does nothing when the index is out of range or that
     * route's path has not been rendered yet.
     */
    private void highlightSelectedRoute() {
        if (sharedData == null || sharedData.routes == null || sharedData.routes.size() <= 0
                || selectedIndex >= sharedData.routes.size()) {
            return;
        }
        ActivitySplits.RouteRecord model = sharedData.routes.get(selectedIndex);
        // Set route
        MapRegion bitmap = routeMap.get(model.label);
        if (bitmap == null) return;
        // Adds toolbarOffset to the vertical offset, the counterpart of subtracting it from
        // mapHeight, so the path sits below the toolbar.
        mapView.setRoute(bitmap.path, bitmap.start, bitmap.end, 0.0f, bitmap.offsetX, bitmap.offsetY + toolbarOffset);
        locationLineView.setBounds(model.bounds);
    }

    /**
     * isSelectList is true when the chart started the change. From the list it is false, so the
     * chart is told to mark the item too. The whole list is rebound because the highlight moves
     * between two rows.
     */
    private void selectItem(int i, boolean isSelectList) {
        selectedIndex = i;
        if (!isSelectList) {
            pathChart.setItemClick(i);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Update map
        highlightSelectedRoute();
    }

    private void loadUnitLabels() {
        if (unitSystem != 0) {
            paceLabel = getString(2131821864);
            distanceLabel = getString(2131821862);
        } else {
            paceLabel = getString(2131821863);
            distanceLabel = getString(2131821859);
        }
    }

    /**
     * Runs on every onResume, so changes made on other screens reach this page. It finds the
     * freshly queried group whose lapCount matches the current one, adopts it, re-renders its
     * paths and rebinds; when no group matches, the page exits.
     */
    private void loadRecordsInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sharedData == null) return;

                unitSystem = NumberFormatter.getUnitType(SimilarPathActivity.this);
                List<ActivitySplits> modelLists = WorkoutRecordDao.queryGroups(SimilarPathActivity.this, unitSystem);
                // Checked again after the query, because exitPage on the UI thread may have
                // cleared the group while the query ran.
                if (sharedData == null) return;
                for (ActivitySplits model : modelLists) {
                    if (sharedData != null && model != null && sharedData.lapCount == model.lapCount) {
                        sharedData = model;
                        if (selectedIndex >= sharedData.routes.size()) {
                            // Worked example: a stored selection of 5 against a group that now has
                            // 4 routes becomes 3, the last route.
                            selectedIndex = sharedData.routes.size() - 1;
                        }

                        for (ActivitySplits.RouteRecord m : sharedData.routes) {
                            MapRegion bitmap = PolylineRenderer.createPath(m.location.getPoints(), screenWidth, mapHeight,
                                    m.bounds);
                            routeMap.put(m.label, bitmap);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // One remaining run leaves nothing to compare, so the page closes
                                // instead of rebinding.
                                if (sharedData != null && sharedData.routes.size() > 1) {
                                    bindRecord();
                                } else {
                                    exitPage();
                                }
                            }
                        });
                        return;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exitPage();
                    }
                });
            }
        }).start();
    }

    /**
     * One-time setup before the first bind: it resets the selection and best index from the group,
     * styles the map and wires the listeners.
     */
    private void setupMapAndAppBar() {

        if (sharedData == null || sharedData.routes == null || sharedData.routes.size() <= 0) {
            exitPage();
            return;
        }

        selectedIndex = sharedData.sampleCount;
        bestIndex = sharedData.version;
        // Start and end markers are scaled to a 9dp square and the line is 3dp wide. The path is
        // drawn with a four-colour shader.
        int width = ScreenUtils.dpToPx(this, 9.0f);
        mapView.loadStartPointBitmap(this, R.drawable.ic_point_start_blue, width, width);
        mapView.loadEndPointBitmap(this, R.drawable.ic_point_end_red, width, width);
        mapView.setLineWidth(ScreenUtils.dpToPx(this, 3.0f));
        mapView.setPathShaderColor(new int[]{0xFF7BFF80, 0xFF7BBEFF, 0xFF7BFF80, 0xFFFFFB7B});
        try {
            locationLineView.setOnMapLoaded(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        backIcon.setOnClickListener(this);

        // The fraction is |offset| divided by the total scroll range. With offset −150 and range
        // 300 it is 0.5, which makes the toolbar and content background half opaque and the
        // location layout half faded. The title is refreshed only at 0 or 1.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                scrollFraction = (Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange());
                toolbar.setAlpha(scrollFraction);
                contentBgView.setAlpha(scrollFraction);
                locationLayout.setAlpha(1f - scrollFraction);
                if (scrollFraction <= 0 || scrollFraction >= 1.0f) {
                    updateTitle(SimilarPathActivity.this);
                }
            }
        });

        // Any touch-down on the coordinator layout hides the pace popup.
        touchLayout.setOnTouchDownListener(new NoTouchCoordinatorLayout.TouchDownListener() {
            @Override
            public void onTouchDown() {
                if (pacePopupView != null) {
                    pacePopupView.hideTip();
                }
            }
        });
        // Creates the adapter; bindRecord skips the list while the adapter is still null.
        setupRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        SdkInitializer.init(this);
    }

    /**
     * Pushes the toolbar and back icon down by the status bar height.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        AppContexts.addTopMargin(toolbar, AppContexts.getStatusBarHeight(this));
        AppContexts.addTopMargin(backIcon, AppContexts.getStatusBarHeight(this));
    }

    private void setupRecycler() {
        adapter = new PathAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_similar_acitvity, menu);
        return true;
    }

    /**
     * Both the home button and the rename action still fall through to the base handler's return
     * value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                exitPage();
                break;
            case R.id.action_rename:
                renameRecord();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The back key goes through exitPage so the static group is cleared. Returning true consumes
     * the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A fully collapsed bar (fraction ≥ 1) gets one system bar style and any other state gets the
     * other. The group's name is shown both in the title view and as the subtitle.
     */
    public void updateTitle(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (scrollFraction >= 1) {
            setSystemBarStyles(true, false);
        } else {
            setSystemBarStyles(false, false);
        }

        if (sharedData != null) {
            titleView.setText(sharedData.name);
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.black_87));
            getSupportActionBar().setSubtitle(sharedData.name);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationLineView.clearMap();
    }

    /**
     * Opens an input dialog seeded with the group's lapCount and current name. The new name is
     * stored on the shared group and shown in the title and subtitle; UI errors are printed and
     * ignored. Counter(104) is then posted on the default EventBus for its subscribers.
     */
    private void renameRecord() {
        if (sharedData == null || isDestroyed()) return;

        InputDialogs.showInputDialog(this,
                sharedData.lapCount,
                sharedData.name,
                new InputDialogs.OnInputListener() {
                    @Override
                    public void onInput(String text) {
                        if (sharedData == null) return;
                        sharedData.name = text;
                        try {
                            titleView.setText(sharedData.name);
                            getSupportActionBar().setSubtitle(sharedData.name);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // 通知更新
                        EventBus.getDefault().post(new Counter(104));
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_back) {
            exitPage();
        }
    }

    /**
     * Runs on the first start too, so the background reload overlaps the render begun by
     * setupContent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRecordsInBackground();
    }

    /**
     * Looks up every view field used elsewhere; these fields are null until this runs.
     */
    @Override
    public void initData() {
        locationLineView = (LocationTrackerSimilarLineView) findViewById(R.id.location_lv);
        mapView = (ReportUpMapView) findViewById(R.id.upmapview);
        locationLayout = (ConstraintLayout) findViewById(R.id.location_cl);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        backIcon = (ImageView) findViewById(R.id.ic_back);
        titleView = (TextView) findViewById(R.id.title_tv);

        pathChart = (SimilarPathChart) findViewById(R.id.similar_path_chart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        paceUnitView = (TextView) findViewById(R.id.pace_unit);

        contentBgView = findViewById(R.id.content_bg);
        subTitleView = (TextView) findViewById(R.id.sub_title_tv);
        pacePopupView = (PacePopubWindowView) findViewById(R.id.pace_popub_view);
        touchLayout = (NoTouchCoordinatorLayout) findViewById(R.id.cl_action);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_similarpath;
    }

    @Override
    public void setupContent() {
        // getIdentifier returns 0 when nothing matches, so resourceDimension is only set for a
        // positive id.
        int resourceId = getResources().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (resourceId > 0) {
            resourceDimension = getResources().getDimensionPixelSize(resourceId);
        }
        loadRouteData();
    }


    /**
     * Lists the best run in row 0 and then every run in reverse order, so the best run appears
     * twice. positionByIndex maps a row to its route index and indexByPosition maps a route index
     * to a row.
     */
    class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {
        private ArrayList<ActivitySplits.RouteRecord> items;
        private Calendar calendar;
        private SimpleDateFormat dateFormat;
        private SimpleDateFormat timeFormat;
        private Date now;
        private Map<Integer, Integer> positionByIndex;
        private Map<Integer, Integer> indexByPosition;

        public PathAdapter() {
            // The calendar and formats are reused across binds, and now is fixed when the adapter
            // is built. That fixed time decides which rows count as being in the current year.
            this.calendar = CalendarUtil.newCalendar();
            this.dateFormat = CalendarUtil.getFullDateFormat(SimilarPathActivity.this);
            this.timeFormat = CalendarUtil.getLongDateFormat(SimilarPathActivity.this);
            this.now = new Date();

            this.items = new ArrayList<>();
            this.positionByIndex = new HashMap<>();
            this.indexByPosition = new HashMap<>();
        }

        @Override
        public PathViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.item_similar_path_workout, viewGroup, false);

            return new PathViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PathViewHolder holder, int position) {
            ActivitySplits.RouteRecord model;
            try {
                model = items.get(position);

            } catch (Exception ex) {
                ex.printStackTrace();
                model = null;
            }

            if (model == null) return;
            // Reset

            holder.constraintLayout.setBackgroundColor(Color.WHITE);
            // A route index maps to a single row, so only that row gets the selected icon and the
            // blue background.
            if (indexByPosition.get(selectedIndex) == position) {
                holder.typeIcon.setImageResource(R.drawable.ic_this_run);
            } else {
                holder.typeIcon.setImageResource(R.drawable.point_myrout_bg);
            }

            if (indexByPosition.get(selectedIndex) == position) {
                holder.bgLayout.setBackgroundColor(0xFFE9F3FF);
            } else {
                holder.bgLayout.setBackgroundColor(Color.WHITE);
            }
            // Set data

            calendar.setTime(new Date(model.startTime));
            if (CalendarUtil.isSameYear(now, calendar.getTime())) {
                holder.dateView.setText(timeFormat.format(calendar.getTime()));
            } else {
                holder.dateView.setText(dateFormat.format(calendar.getTime()));
            }
            String paceValue = FormatHelper.formatMinutes((int) NumberFormatter.getCappedPace(model.distance / (model.endTime / 1000L), unitSystem));

            // Row 0 is the best run. Its pace number is enlarged 1.8 times, its date is replaced
            // by a fixed string, and its icon overrides the selection icon set above.
            if (position == 0) {
                SpannableString text = new SpannableString(paceValue + StringDecoder.decode("", "") + distanceLabel);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.8f);
                text.setSpan(sizeSpan, 0, paceValue.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.paceView.setText(text);
                holder.dateView.setText(2131820650);
                holder.typeIcon.setImageResource(R.drawable.ic_best_record);
            } else {
                holder.paceView.setText(paceValue + StringDecoder.decode("", "") + distanceLabel);
            }

            final String label = model.label;
            // A tap opens the details screen for the row's label and selects the run behind the
            // row, passing false so the chart follows.
            holder.bgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailsActivity.start(SimilarPathActivity.this, label, false, true, false, false);
                    selectItem(positionByIndex.get(position), false);

                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Worked example: with 3 routes and bestIndex 1, items become r1, r2, r1, r0.
         * indexByPosition first maps 1 to 0, and the loop later overwrites that with 1 to 2, so
         * selecting route 1 highlights row 2, not row 0.
         */
        public void setData(ArrayList<ActivitySplits.RouteRecord> list) {
            items.clear();
            positionByIndex.clear();
            indexByPosition.clear();
            try {
                // Select best record
                ActivitySplits.RouteRecord bestRecord = list.get(bestIndex);
                items.add(bestRecord);
                positionByIndex.put(0, bestIndex);
                indexByPosition.put(bestIndex, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Add others records.
            for (int i = list.size() - 1; i >= 0; i--) {

                items.add(list.get(i));

                positionByIndex.put(items.size() - 1, i);
                indexByPosition.put(i, items.size() - 1);
            }
            notifyDataSetChanged();
        }

        class PathViewHolder extends RecyclerView.ViewHolder {
            TextView dateView;
            TextView paceView;
            ImageView typeIcon;
            ConstraintLayout constraintLayout;
            View bgLayout;

            public PathViewHolder(View itemView) {
                super(itemView);
                bgLayout = itemView.findViewById(R.id.bg_ll);
                dateView = (TextView) itemView.findViewById(R.id.date_tv);
                paceView = (TextView) itemView.findViewById(R.id.pace_tv);
                typeIcon = (ImageView) itemView.findViewById(R.id.type_iv);
                constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.constrain_layout);

            }
        }
    }

    /**
     * Stores the group in the static field before starting the activity. Without it, loadRouteData
     * finds no routes and the page exits at once.
     */
    public static void launch(Activity activity, ActivitySplits model) {
        Intent intent = new Intent(activity, SimilarPathActivity.class);
        sharedData = model;
        activity.startActivity(intent);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
