/*
 * Shows a workout report: a collapsing header with totals for distance, duration, calories and
 * pace, above a RecyclerView of workout rows that loads more rows as the user scrolls.
 * setupListeners sizes the header, wires the listeners, sets up units and the adapter, then calls
 * loadWorkouts. loadWorkouts runs WorkoutRecordDao.buildReport on an IO job, replaces the shared
 * workouts list and the summary totals, and sends message 1 through the weak handler. processMsg
 * then redraws the header and gives the adapter a copy of the list, or leaves the screen when no
 * row qualifies. Every access to workouts synchronizes on the list, and isLoadingMore allows one
 * load at a time.
 */
package app.home;

import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.NativeAdManager;
import app.base2.BaseFragment;
import app.lorlavel.TaskAsyncManager;
import app.media.UnitConverter;
import app.music.WeakHandler;
import app.ui.ReportAdapter;
import app.util.FormatHelper;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.NumberFormatter;
import app.util2.StringDecoder;
import app.workout.WorkoutRecordDao;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.appbar.AppBarLayout;

import kotlinx.coroutines.Job;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.ReportActivity;
import running.tracker.gps.map.views.FontCache;
import running.tracker.gps.map.views.NoTouchCoordinatorLayout;

public class ReportFragment extends BaseFragment implements View.OnClickListener, WeakHandler.MessageListener {
    public static final String TAG = StringDecoder.decode("", "");

    /**
     * Data for one report row. contentEquals compares a through n, r, s, B, C and D, and ignores
     * o, p, q, x, y, A and the geometry fields t through w, z, pacePoints and E.
     */
    public static class WorkoutItem {
        /**
         * Starts at -1, and loadWorkouts offers buildReport only items with a >= 0 and a non-empty
         * b, keyed by a, so an item whose a was never set is never passed back.
         */
        public int a = -1;
        public String b = "";
        public String c = "";
        public long d;
        public float e;
        public float f;
        public float g;
        public long h;
        public long i;
        public int j;
        public boolean k;
        public String l;
        public String m;
        public String n;
        public String o;
        public boolean p = false;
        public long q;
        public boolean r = false;
        public int s = 0;
        public List<LatLng> t = new ArrayList<>();
        public Path u;
        public Point v;
        public Point w;
        public int x = 0;
        public int y = 0;
        public LatLngBounds z;
        public String A;
        public int B, C, D;
        public List<app.track.TrackRecorder.MinuteSample> pacePoints;
        public com.google.android.gms.maps.model.PolylineOptions E = new com.google.android.gms.maps.model.PolylineOptions();
        /**
         * Null-tolerant equality: two nulls are equal, a single null is unequal, and otherwise
         * String.equals decides.
         */
        private boolean equalsNullable(String a, String b) {
            if (a == null && b == null) return true;
            if (a == null || b == null) return false;
            return a.equals(b);
        }

        /**
         * Floats go through Float.compare, so two NaN values count as equal and 0.0 differs from
         * -0.0. b and c are dereferenced directly, so they must stay non-null (their defaults are
         * empty strings), while l, m and n may be null.
         */
        public boolean contentEquals(WorkoutItem other) {
            if (this == other) return true;
            if (other == null) return false;
            return !(a != other.a ||
                    !b.equals(other.b) ||
                    !c.equals(other.c) ||
                    d != other.d ||
                    Float.compare(e, other.e) != 0 ||
                    Float.compare(f, other.f) != 0 ||
                    Float.compare(g, other.g) != 0 ||
                    h != other.h ||
                    i != other.i ||
                    j != other.j ||
                    k != other.k ||
                    !equalsNullable(l, other.l) ||
                    !equalsNullable(m, other.m) ||
                    !equalsNullable(n, other.n) ||
                    r != other.r ||
                    B != other.B ||
                    C != other.C ||
                    D != other.D ||
                    s != other.s);
        }
        /**
         * True when A is null or has zero length.
         */
        public boolean isAddressEmpty(){
            return TextUtils.isEmpty(A);
        }
    }

    /**
     * Result of WorkoutRecordDao.buildReport. loadWorkouts copies a into workouts, b into
     * calories, c into durationMillis, d into distanceMeters and f into hasMore.
     */
    public static class ReportData {
        public List<WorkoutItem> a = new ArrayList<>();
        public float b = 0.0F;
        public long c = 0L;
        public float d = 0.0F;
        public int e = 0;
        public boolean f = true;
    }

    private ConstraintLayout topLayout;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ImageView workoutImage;
    private TextView milesView;
    private TextView timeView;
    private TextView kcalView;
    private TextView distanceView;
    private TextView titleView;
    private TextView paceView;
    private ImageView backButton;
    private int unitType;
    /**
     * Totals written by the IO job in loadWorkouts and read by updateSummaryViews when message 1
     * is processed.
     */
    private float distanceMeters = 0.0F;
    private long durationMillis = 0L;
    private int statusBarHeight = 0;
    private boolean hasMore = false;
    /**
     * Shared by the IO job, which replaces its contents, and by the readers in processMsg and
     * hasPendingWorkouts. Each access synchronizes on this object, which the code never reassigns.
     */
    private List<WorkoutItem> workouts = new ArrayList<>();
    private String distanceUnit = "";
    private String distanceLabel = "";
    private String caloriesLabel = "";
    private String titleText = "";
    private float appBarAlpha = 0.0F;
    /**
     * Volatile because it is set on the calling thread and cleared from the IO job through
     * resetLoading. While it is true, loadWorkouts returns early.
     */
    private volatile boolean isLoadingMore = false;
    private int topLayoutOffset = 0;
    /**
     * The initial 10 is replaced by 20 in setupListeners before the first load.
     */
    private int pageSize = 10;
    private Job loadTask;
    /**
     * Created in onCreate and set to null in onDestroy. The IO job treats null as a sign that the
     * fragment is gone.
     */
    private WeakHandler<ReportFragment> handler;
    private ReportAdapter adapter;
    private NoTouchCoordinatorLayout actionLayout;
    private float calories = 0.0F;

    @Override
    public void initViews() {
        topLayout = (ConstraintLayout) findViewByIdSafe(R.id.top_cl);
        appBar = (AppBarLayout) findViewByIdSafe(R.id.appbar);
        toolbar = (Toolbar) findViewByIdSafe(R.id.toolbar);
        recyclerView = (RecyclerView) findViewByIdSafe(R.id.recyclerView);
        workoutImage = (ImageView) findViewByIdSafe(R.id.image_workout);
        milesView = (TextView) findViewByIdSafe(R.id.mils_total_tv);
        timeView = (TextView) findViewByIdSafe(R.id.time_total_tv);
        kcalView = (TextView) findViewByIdSafe(R.id.kcal_total_tv);
        distanceView = (TextView) findViewByIdSafe(R.id.d_total_tv);
        titleView = (TextView) findViewByIdSafe(R.id.title_top_tv);
        paceView = (TextView) findViewByIdSafe(R.id.pace_total_tv);
        backButton = (ImageView) findViewByIdSafe(R.id.btn_back);
        actionLayout = (NoTouchCoordinatorLayout) findViewByIdSafe(R.id.cl_action);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    public void onCreate(Bundle s) {
        super.onCreate(s);
        handler = new WeakHandler<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle s) {
        return super.onCreateView(inflater, parent, s);
    }

    @Override
    public void setupListeners() {
        // Looks up a dimension by name. getIdentifier returns 0 when nothing matches, so
        // statusBarHeight then stays 0 and the top margins added below have no effect.
        int resId = getActivity().getResources()
                .getIdentifier(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
        if (resId > 0) {
            statusBarHeight = getActivity().getResources()
                    .getDimensionPixelSize(resId);
        }

        NativeAdManager.getInstance().loadAd(getActivity());
        // Uses 7% of the screen height, capped at 65dp. For example, a 2000px screen gives 140,
        // which is kept if 65dp comes to 195px.
        double offset = ScreenUtils.getScreenHeight(getActivity()) * 0.07;
        int maxOffset = ScreenUtils.dpToPx(getActivity(), 65.0f);
        topLayoutOffset = (int) offset;
        if (topLayoutOffset > maxOffset) {
            topLayoutOffset = maxOffset;
        }

        pageSize = 20;

        // Posted to the view's queue so it runs later, and isAdded guards against running after
        // detach. The header is resized to 46% of the screen height only when that is below 335dp;
        // otherwise the layout's own height stays.
        appBar.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params =
                        appBar.getLayoutParams();
                if (params != null && isAdded()) {
                    int height = (int)
                            (ScreenUtils.getScreenHeight(getActivity()) * 0.46);
                    if (height < ScreenUtils.dpToPx(getActivity(), 335.0f)) {
                        params.height = height;
                        appBar.setLayoutParams(params);
                    }
                }
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 down to minus the total scroll range, so the ratio
                // goes from 0 to 1. The toolbar fades in while topLayout fades out; for example,
                // an offset of -150 with a range of 300 gives alpha 0.5 for both.
                appBarAlpha = Math.abs((float) verticalOffset /
                        appBarLayout.getTotalScrollRange());
                toolbar.setAlpha(appBarAlpha);
                topLayout.setAlpha(1.0F - appBarAlpha);
            }
        });

        AppContexts.addTopMargin(toolbar, statusBarHeight);
        AppContexts.addTopMargin(backButton, statusBarHeight);
        backButton.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.btn_back_w);
        toolbar.setTitle(getString(2131821147).toUpperCase());
        milesView.setTypeface(FontCache.getInstance().getBarlowSemibold(getActivity()));
        timeView.setTypeface(FontCache.getInstance().getBarlowSemibold(getActivity()));
        kcalView.setTypeface(FontCache.getInstance().getBarlowSemibold(getActivity()));
        paceView.setTypeface(FontCache.getInstance().getBarlowSemibold(getActivity()));
        // The order matters: initUnits sets unitType before setupRecycler passes it to the
        // adapter, and loadWorkouts returns at once if the adapter does not exist yet.
        initUnits();
        setupRecycler();
        loadWorkouts(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishReport();
            }
        });
    }

    /**
     * A unitType of 0 picks one set of label strings, and any other value picks the other set.
     */
    private void loadUnitStrings() {
        if (unitType != 0) {
            distanceLabel = getString(2131821862);
            caloriesLabel = getString(2131821864);
            distanceUnit = getString(2131821798);
        } else {
            distanceLabel = getString(2131821859);
            caloriesLabel = getString(2131821863);
            distanceUnit = getString(2131821795);
        }
    }

    /**
     * Fills the header from the totals last stored by the load job. Meters become kilometres, and
     * then miles when unitType is nonzero; for example, 5000 m shows as 5.0 km.
     */
    private void updateSummaryViews() {
        if (milesView == null || timeView == null || kcalView == null ||
                distanceView == null || paceView == null) return;

        // Update distance unit label
        AppContexts.setTextOrEmpty(distanceView, distanceUnit);

        // Update duration
        AppContexts.setTextOrEmpty(timeView, "" + NumberFormatter.millisToHours(durationMillis, true));

        // Update total distance
        float totalKm = distanceMeters / 1000.0F;
        float finalDist;
        if (unitType != 0) {
            finalDist = UnitConverter.kmToMiles(totalKm);
        } else {
            finalDist = totalKm;
        }
        AppContexts.setTextOrEmpty(milesView,
                NumberFormatter.formatDistance(finalDist));

        // Update calories
        int scaleX = calories > 1000.0F ? 0 : 1;
        // Calories keep one decimal up to 1000 and none above, rounded half up. The text comes
        // from floatValue, so 245.36 shows as 245.4 and 1234.5 shows as 1235.0.
        BigDecimal projectedCalories = new BigDecimal(calories);
        projectedCalories = projectedCalories.setScale(scaleX, RoundingMode.HALF_UP);
        AppContexts.setTextOrEmpty(kcalView, projectedCalories.floatValue() + "");

        // Update pace (no decimals)
        float avgSpeedRaw = distanceMeters / (durationMillis / 1000L);
        float avgSpeed = NumberFormatter.getCappedPace(avgSpeedRaw, unitType);
        String paceString = FormatHelper.formatMinutes((int) avgSpeed);
        AppContexts.setTextOrEmpty(paceView, paceString);
    }

    private void setupRecycler() {
        // Created once here. refreshUnits and processMsg depend on it, and loadWorkouts does
        // nothing while it is null.
        adapter = new ReportAdapter(getActivity(), true, false);
        adapter.setUnitSystem(unitType);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Each recycled holder has its map view cleared, so a reused row starts without the
        // previous row's drawing.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                ReportAdapter.ReportViewHolder reportHolder =
                        (ReportAdapter.ReportViewHolder) holder;
                if (reportHolder != null &&
                        reportHolder.mapLineView != null) {
                    reportHolder.mapLineView.clearMap();
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Follows the latest scroll event: a positive dy sets it, and zero or a negative dy
            // clears it.
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                // The next page is requested only when scrolling stops with the last item fully
                // visible, the last movement was downward, and the previous load reported more
                // data.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 &&
                        scrolledDown &&
                        hasMore) {
                    loadWorkouts(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
            }
        });
    }

    private void initUnits() {
        unitType = NumberFormatter.getUnitType(getActivity());
        titleText = getString(2131821185);
        loadUnitStrings();
    }

    /**
     * Leaves through the host's goBack only when attached to a ReportActivity; with any other host
     * nothing happens.
     */
    private void finishReport() {
        if (!isAdded()) return;
        if (getActivity() instanceof ReportActivity) {
            ((ReportActivity) getActivity()).goBack();
        }
    }

    /**
     * Runs from onResume to pick up a unit setting changed elsewhere. It does nothing before
     * setupRecycler has made the adapter, or when the unit is unchanged. Otherwise it reloads the
     * labels, redraws the header and rebinds every row.
     */
    private void refreshUnits() {
        int newUnits = NumberFormatter.getUnitType(getActivity());
        if (newUnits == unitType || adapter == null) {
            return;
        }
        unitType = newUnits;
        loadUnitStrings();
        if (adapter != null) {
            adapter.setUnitSystem(unitType);
        }
        updateSummaryViews();
        adapter.notifyDataSetChanged();
    }

    /**
     * Public entry point for a load that passes 0 instead of pageSize to buildReport.
     */
    public void reloadWorkouts() {
        loadWorkouts(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a loading flag whose job is gone or finished, so later scroll-triggered loads are
        // not blocked.
        if (isLoadingMore) {
            if (loadTask == null || !loadTask.isActive()) {
                resetLoading();
            }
        }
        refreshUnits();
    }

    @Override
    public void onDestroy() {
        // First, Cancel the task if it exists and is running
        if (loadTask != null && loadTask.isActive()) {
            try {
                loadTask.cancel((java.util.concurrent.CancellationException) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        resetLoading();
        synchronized (workouts) {
            workouts.clear();
        }
        if (isAdded()) {
            NativeAdManager.getInstance().destroyAd(getActivity());
        }
        // Remove ALL handler callbacks
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    /**
     * Synchronized on the fragment so the flag and the job reference are cleared together; it is
     * called from both the main thread and the IO job.
     */
    private synchronized void resetLoading() {
        isLoadingMore = false;
        loadTask = null;
    }

    /**
     * loadMore only chooses the third argument to buildReport, pageSize or 0, and the fourth
     * argument is always pageSize. Whatever buildReport returns replaces the whole list rather
     * than being appended to it.
     */
    private void loadWorkouts(boolean loadMore) {
        if (!isAdded() || adapter == null) return;

        // Prevent multiple simultaneous loads
        if (isLoadingMore) return;

        // Cancel existing task
        if (loadTask != null && loadTask.isActive()) {
            loadTask.cancel((java.util.concurrent.CancellationException) null);
        }
        // Set before the job starts, so a second call made in the meantime returns at the
        // isLoadingMore check.
        isLoadingMore = true;
        loadTask = null;

        try {
            // Maps a to the existing items and is handed to buildReport. If two items share the
            // same a, the later one overwrites the earlier one.
            Map<Integer, WorkoutItem> existingMap = new HashMap<>();

            // Quick copy to avoid holding lock during load
            List<WorkoutItem> snapshot;
            synchronized (workouts) {
                snapshot = new ArrayList<>(workouts);
            }

            // Build comparison map
            for (WorkoutItem w : snapshot) {
                if (w.a >= 0 && !TextUtils.isEmpty(w.b)) {
                    existingMap.put(w.a, w);
                }
            }

            // The body runs off the main thread. isAdded and handler are checked before and after
            // the query because the fragment may be destroyed while it runs.
            loadTask = TaskAsyncManager.executeOnIO(new Runnable() {
                @Override
                public void run() {
                    // Safety check before starting
                    if (!isAdded() ||
                            handler == null) {
                        resetLoading();
                        return;
                    }

                    try {
                        ReportData data = WorkoutRecordDao.buildReport(
                                getActivity(),
                                existingMap,
                                loadMore ? pageSize : 0,
                                pageSize
                        );

                        // Check if fragment still alive after loading
                        if (!isAdded() ||
                                handler == null) {
                            resetLoading();
                            return;
                        }

                        // Clean up map immediately
                        existingMap.clear();
                        // Update workouts list
                        synchronized (workouts) {
                            // Replaced under the list lock, so processMsg and hasPendingWorkouts
                            // never see a half-filled list.
                            workouts.clear();
                            workouts.addAll(data.a);
                        }
                        // Update summary values from ReportData
                        calories = data.b;
                        durationMillis = data.c;
                        distanceMeters = data.d;

                        hasMore = data.f;

                        // Send update only if still alive
                        if (isAdded() && handler != null) {
                            // Message 1 is the only what value that processMsg acts on, and it
                            // triggers the UI refresh.
                            handler.sendEmptyMessage(1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        resetLoading();
                    } finally {
                        // The finally block clears the flag on every path, including after a
                        // successful send, so the next load can start once this one ends.
                        resetLoading();
                    }
                }
            });

        } catch (Exception e) {
            // Covers failures while preparing or submitting the job. Clearing the flag keeps later
            // loads from being blocked.
            resetLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finishReport();
        }
    }

    @Override
    public void processMsg(Message msg) {
        // Rechecked because the message can arrive after the fragment has detached.
        if (!isAdded() || getActivity() == null) return;
        if (msg.what == 1) {
            if (!isAdded() || getActivity() == null) return;
            // When no item qualifies under hasPendingWorkouts, including an empty result, the
            // report closes instead of showing.
            if (!hasPendingWorkouts()) {
                finishReport();
                return;
            }
            if (adapter == null) return;
            if (handler == null) return;

            // Summary update
            updateSummaryViews();

            // Quick copy for adapter
            ArrayList<WorkoutItem> itemsCopy = null;
            synchronized (workouts) {
                itemsCopy = new ArrayList<>(workouts);
            }

            // The adapter gets its own copy, so the IO job's later clear and addAll on workouts do
            // not change the list it was given.
            adapter.setItems(itemsCopy);
        }
    }

    /**
     * True if at least one non-null item has an empty n and a non-empty b. For example, items
     * (b="x", n="y") and (b="x", n=null) give true because of the second item. The loop keeps
     * running after a match, but that does not change the result.
     */
    private boolean hasPendingWorkouts() {
        synchronized (workouts) {
            if (workouts == null || workouts.size() <= 0)
                return false;
            boolean hasId = false;
            List<WorkoutItem> data = new ArrayList<>(workouts);
            for (WorkoutItem item : data) {
                if (item != null && TextUtils.isEmpty(item.n) && !TextUtils.isEmpty(item.b)) {
                    hasId = true;
                }
            }
            return hasId;
        }
    }
}
