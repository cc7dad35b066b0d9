/*
 * Shows the result page of a finished plan workout: a week and day header, a summary row or
 * per-split detail rows, a note row, an optional route map, and share, gift and exit actions. The
 * plan lives in the static sharedPlan, which start() clears and loadIntentData refills from the
 * intent; when it has no planId, the route and splits come from WorkoutRecorder and a background
 * insert stores them, signalling saveLatch when done. buildItems turns the plan plus the editMode
 * and editing flags into the adapter's rows, onItemAction flips those flags or opens the edit
 * dialog, and the dialog's callback writes back into the plan. exitPage first saves any change to
 * splits, revision or note, waiting on saveLatch, and then leaves for the details page, the main
 * page or the caller.
 */
package running.tracker.gps.map.plan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.greenrobot.eventbus.EventBus;

import app.event.Counter;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.activity.ShareReportActivity;
import running.tracker.gps.map.base.BaseActivity;
import app.music.WeakHandler;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.plan.utils.PlanHashUtils;
import running.tracker.gps.map.plan.utils.PlanIconUtils;
import running.tracker.gps.map.plan.utils.PlanViewUtils;
import app.ui2.EditWorkoutFragment;
import running.tracker.gps.map.utils.AdConfig;
import app.util.NewAnalyticsHelper;
import running.tracker.gps.map.utils.DensityUtils;
import app.util.DisplayUtils;
import app.util.NumberFormatter;
import app.util.AppContexts;
import app.util.SettingsStore;
import running.tracker.gps.map.utils.StatusBarUtil;
import running.tracker.gps.map.vo.ShareData;
import running.tracker.gps.map.vo.ShareItem;
import running.tracker.gps.map.vo.ShareItemType;

import unnamed.AdCounter;
import unnamed.BaseRecyclerAdapter;
import unnamed.FunnyAdCallback;
import unnamed.FunnyAdView;
import unnamed.PlanInfo;
import unnamed.PlanResultDao;
import unnamed.ResultAdManager;
import unnamed.ShareItemAdapter;
import app.media.UnitConverter;
import unnamed.WorkoutRecorder;

/**
 * Acts as the adapter's item listener, the click listener for every button and the handler's
 * message listener; most state is kept in fields shared by UI-thread code and the worker threads
 * started by fitRouteToMap and the save methods.
 */
public class PlanShareActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemActionListener, View.OnClickListener, WeakHandler.MessageListener {
    /**
     * Intent extra key under which start() stores the PlanInfo style and initViews reads it back.
     */
    private static final String KEY_STYLE = "key_style";
    /**
     * Unit codes compared with NumberFormatter.getUnitType and passed to saveUnitType; any value
     * other than UNIT_METRIC is handled as imperial.
     */
    private static final int UNIT_METRIC = 0;
    private static final int UNIT_IMPERIAL = 1;
    /**
     * Static, so it outlives a recreated activity: loadIntentData reads the intent only while it
     * is null, which keeps in-page edits, and start() resets it so every new launch reads its own
     * extra. Worker threads read it too.
     */
    private static PlanShareVo sharedPlan;

    FrameLayout funnyAdContainer;

    private ImageView closeButton;
    private ImageView giftButton;
    private RecyclerView recyclerView;
    private ViewStub mapStub;
    private RelativeLayout mapContainer;
    private LocationTrackerLineView routeMapView;
    private ImageView shareIcon;
    private LinearLayout saveButton;
    private ImageView centerMapButton;
    private PlanInfo shareStyle;
    private ShareItemAdapter itemAdapter;
    /**
     * Created by the insert thread and counted down once that insert finishes, so
     * saveChangesIfNeeded can wait for the planId before updating; it stays null when the insert
     * thread returns early.
     */
    private CountDownLatch saveLatch;
    private ProgressDialog savingDialog;
    /**
     * editMode shows the detail rows and is toggled by the footer row; editing makes the walk and
     * run rows editable and only has an effect while editMode is on.
     */
    private boolean editMode = false;
    private boolean editing = false;
    private int unitType = UNIT_METRIC;
    String distanceUnit;
    String paceUnit;
    /**
     * Holds the last displayed distance and calories per split key at index (key + 1) * 2 and the
     * one after it: key -1 uses 0 and 1, key 1 uses 4 and 5, key 3 uses 8 and 9.
     */
    private float[] splitValues = new float[18];
    private String[] summaryLabels = null;
    private WeakHandler<PlanShareActivity> handler = new WeakHandler<>(this);
    /**
     * The same list instance is handed to the adapter, so buildItems clears and refills it in
     * place instead of replacing it.
     */
    private ArrayList<ShareItem> items = new ArrayList<>(5);
    private int pendingCount = 0;
    FunnyAdView funnyAdDialog;
    private LinearLayout finishLayout;
    private boolean fromReport = false;
    private KonfettiView konfettiView;

    /**
     * Baseline of the plan as loaded or last saved; saveChangesIfNeeded compares the current split
     * key, revision and note with these three fields to decide whether a write is needed.
     */
    private String savedKey = "";
    private int savedRevision = -1;
    private String savedNote = "";

    /**
     * Pixel height of the system status bar, left at 0 below Lollipop or when the dimen resource
     * is missing, and used as the close button's top margin.
     */
    private int statusBarHeight = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_share;
    }

    @Override
    public void bindViews() {
        closeButton = findViewById(R.id.iv_share_close);
        giftButton = findViewById(R.id.iv_gift);
        funnyAdContainer = findViewById(R.id.fl_funny);
        recyclerView = findViewById(R.id.rv_data);
        mapStub = findViewById(R.id.mapView);
        shareIcon = findViewById(R.id.share_iv);
        saveButton = findViewById(R.id.btn_save);
        centerMapButton = findViewById(R.id.iv_center_map);
        finishLayout = findViewById(R.id.finish_ll);
        mapContainer = findViewById(R.id.map_view_rl);
        konfettiView = findViewById(R.id.kv_robbin);
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getIdentifier returns 0 when the resource does not exist, hence the check for a
            // positive id.
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
        }
        shareStyle = (PlanInfo) this.getIntent().getSerializableExtra(KEY_STYLE);
        fromReport = this.getIntent().getBooleanExtra("key_from_report", false);
        loadIntentData();
        AdCounter.pageCreateCount = 0;
        // The map area takes 39% of the screen height; a 2000 px screen gives a 780 px area.
        mapContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtils.getScreenHeight(this) * 0.39)));
        // Without a plan, with an empty route or with maps disabled, a gradient placeholder is
        // inflated instead and routeMapView stays null, which is why every later map call checks
        // it for null.
        if (sharedPlan == null || sharedPlan.route == null || sharedPlan.route.size() <= 0
                || DisplayUtils.isMapDisabled(this)) {
            mapStub.setLayoutResource(R.layout.common_no_gps);
            View inflate = mapStub.inflate();
            if (inflate != null) {
                AppContexts.setGradientBackground(inflate, shareStyle.getColors(), 0);
            }
        } else {
            mapStub.setLayoutResource(R.layout.common_gps);
            routeMapView = (LocationTrackerLineView) mapStub.inflate();
        }
        if (routeMapView != null) {
            // The map view receives the activity lifecycle calls here and in onStart, onResume,
            // onPause, onStop, onDestroy, onSaveInstanceState and onLowMemory.
            routeMapView.onCreate(savedState);
        }
        StatusBarUtil.setTransparent(this);

        buildItems(items);
        itemAdapter = new ShareItemAdapter(this, items, shareStyle.getStyle());
        itemAdapter.setOnItemActionListener(this);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        closeButton.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        centerMapButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        // The gift button's visibility follows AdConfig, but its animation and click listener are
        // set up either way.
        if (!AdConfig.isGiftEnabled(this)) {
            giftButton.setVisibility(View.GONE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
        }
        PlanViewUtils.startGiftAnimation(giftButton);
        setupAds(this);
        if (shareStyle != null && shareStyle.getColors() != null) {
            AppContexts.setGradientBackground(saveButton, shareStyle.getColors(), this.getResources().getDimension(R.dimen.activity_share_btn_height) / 2);
        }
        if (routeMapView != null) {
            // Posted so it runs after layout, when getWidth and getHeight return measured sizes.
            // With a 1080 x 780 px view and 50 dp = 150 px, the map size becomes 1230 x 930, the
            // route area is a 780 px square and its inset is 124 px.
            routeMapView.post(new Runnable() {
                @Override
                public void run() {
                    if (routeMapView == null)
                        return;
                    int padding = DensityUtils.dp2px(PlanShareActivity.this, 50);
                    int width = padding + routeMapView.getWidth();
                    int height = padding + routeMapView.getHeight();
                    routeMapView.setMapSize(width, height, padding);

                    int max = Math.min(width - padding, height - padding);
                    routeMapView.setLineArea(max, max, (int) (max * 0.16));
                    routeMapView.refreshRoute();
                }
            });
        }
        // Builds the route bounds off the main thread and draws the polyline once they are ready.
        fitRouteToMap();

        // Skipped when opened from a report: then no "A" marker is added to the permission log and
        // no result ad is loaded.
        if (!fromReport) {
            String log = SettingsStore.getString(this, "main_pager_permission_log", "");
            // Appends "A" only once: "" becomes "A", "B" becomes "BA", and "AB" is left as it is.
            if (TextUtils.isEmpty(log) || log.indexOf("A") < 0) {
                SettingsStore.putString(this, "main_pager_permission_log", log + "A");
            }
            ResultAdManager.getInstance().setAdListener(new ResultAdManager.AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdClosed() {
                }
            });
            if (!ResultAdManager.getInstance().isAdReady(this)) {
                ResultAdManager.getInstance().loadAd(this);
            }
        }

        // Posted so the margin is applied to the laid-out close button.
        closeButton.post(new Runnable() {
            @Override
            public void run() {
                StatusBarUtil.setTopMargin(closeButton, statusBarHeight);
            }
        });
    }

    @Override
    public void applyStatusBar() {
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * The bounds loop runs on a worker thread, and drawing is moved to the UI thread because views
     * may only be touched there. The inner null checks repeat because the plan or the map view may
     * be gone by then; a null routeMapView also covers an empty route, since the map is only
     * inflated when there are points, and LatLngBounds.Builder.build throws when no point was
     * included.
     */
    private void fitRouteToMap() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (sharedPlan == null || sharedPlan.route == null) {
                    return;
                }
                final LatLngBounds.Builder builder = LatLngBounds.builder();
                for (LatLng point : sharedPlan.route) {
                    builder.include(point);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sharedPlan == null || sharedPlan.route == null
                                || routeMapView == null) {
                            return;
                        }
                        routeMapView.drawRoute(new PolylineOptions().addAll(sharedPlan.route), builder.build());
                    }
                });
            }
        }.start();
    }

    /**
     * Fills summaryLabels with the four detail column titles, loads the plan only when the static
     * copy is empty, and records the baseline used to detect edits.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        summaryLabels = new String[]{getString(R.string.distance), getString(R.string.pace),
                getString(R.string.duration), getString(R.string.calories)};

        if (sharedPlan == null) {
            sharedPlan = intent.getParcelableExtra("key_data");
            // An empty planId means this result has not been stored yet, so the live route and
            // splits are copied from WorkoutRecorder and the insert is started with a recorder
            // snapshot.
            if (TextUtils.isEmpty(sharedPlan.planId)) {
                sharedPlan.route = new ArrayList<>();
                sharedPlan.route.addAll(WorkoutRecorder.getInstance().getRoute());
                sharedPlan.splits.putAll(WorkoutRecorder.getInstance().getSplits());
                saveWorkoutPlanAsync(sharedPlan, WorkoutRecorder.getInstance().snapshot());
            }
        }

        if (sharedPlan != null) {
            savedKey = PlanHashUtils.buildKey(sharedPlan.splits);
            savedNote = sharedPlan.note;
            savedRevision = sharedPlan.revision;
        }
    }

    private void setupAds(final Context context) {
        ImageView giftBtn = giftButton;
    }

    /**
     * Any non-metric code selects the mile labels. All rows are rebuilt because the distance and
     * pace values in them depend on the unit; this runs from onResume and after each edit.
     */
    private void refreshUnits() {
        unitType = NumberFormatter.getUnitType(this);
        if (unitType != UNIT_METRIC) {
            distanceUnit = getString(R.string.unit_miles);
            paceUnit = getString(R.string.unit_min_miles);
        } else {
            distanceUnit = getString(R.string.unit_km);
            paceUnit = getString(R.string.unit_min_km);
        }
        buildItems(items);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * The stored setting holds the planId of an already inserted result, so a non-empty value
     * skips a second insert; start() clears it for each new launch. An insert that does not return
     * two elements leaves planId empty, so the later update is skipped and exitPage goes to
     * MainActivity.
     */
    private void saveWorkoutPlanAsync(final PlanShareVo plan, final WorkoutRecorder recorder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the result of this workout was already stored
                if (!TextUtils.isEmpty(SettingsStore.getString(PlanShareActivity.this, "key_workout_plan_result_save_db", ""))) {
                    return;
                }
                // Created before the insert so a save that starts while the insert is running
                // waits for the planId assigned below.
                saveLatch = new CountDownLatch(1);
                if (plan != null) {
                    String[] result = PlanResultDao.insert(PlanShareActivity.this, recorder, plan);

                    if (plan != null) {
                        if (result != null && result.length == 2) {
                            // The second element of the insert result is used as the new row's id.
                            plan.planId = result[1];
                            SettingsStore.putString(PlanShareActivity.this, "key_workout_plan_result_save_db", plan.planId);
                        } else {
                            plan.planId = "";
                        }
                    }
                }

                if (saveLatch != null) {
                    saveLatch.countDown();
                }
            }
        }).start();
    }

    /**
     * Returns false without side effects when there is no plan or nothing changed, and exitPage
     * then navigates at once. Otherwise it shows a non-cancelable dialog, returns true, and a
     * worker thread waits for the insert, updates the row, refreshes the baseline, posts
     * Counter(102) and finally calls exitPage again.
     */
    private boolean saveChangesIfNeeded() {
        if (sharedPlan == null) {
            return false;
        }

        // Computed on the UI thread and captured, so the value written by the update is the one
        // compared here.
        final String hash = PlanHashUtils.buildKey(sharedPlan.splits);
        if (TextUtils.equals(hash, savedKey)
                && savedRevision == sharedPlan.revision
                && TextUtils.equals(savedNote, sharedPlan.note)) {
            return false;
        }

        savingDialog = new ProgressDialog(this);
        savingDialog.setMessage(getString(R.string.saving_progress));
        savingDialog.setIndeterminate(true);
        savingDialog.setCancelable(false);
        savingDialog.show();

        final long startMs = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (saveLatch != null) {
                        saveLatch.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // No update when the insert failed or has not produced an id.
                if (sharedPlan != null && !TextUtils.isEmpty(sharedPlan.planId)) {
                    PlanResultDao.update(PlanShareActivity.this, sharedPlan.planId, sharedPlan.revision, false, sharedPlan.note, hash);
                }

                // keep the progress dialog visible for at least one second
                long elapsed = System.currentTimeMillis() - startMs;
                // If the update took 300 ms, the dialog stays up another 700 ms; after 1500 ms the
                // delay is clamped to 0.
                long delay = 1000 - elapsed;
                if (delay < 0) {
                    delay = 0;
                }

                // The baseline must match the plan before exitPage runs again, otherwise its
                // second call to saveChangesIfNeeded would start another save instead of leaving.
                savedKey = hash;
                if (sharedPlan != null) {
                    savedRevision = sharedPlan.revision;
                    savedNote = sharedPlan.note;
                }
                EventBus.getDefault().post(new Counter(102));

                // The dialog is dismissed and exitPage is called through the handler rather than
                // from this worker thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (savingDialog != null) {
                            savingDialog.dismiss();
                            savingDialog = null;
                        }
                        exitPage();
                    }
                }, delay);
            }
        }).start();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open gift overlay; only when none is open does back leave
        // the page, saving first if needed.
        if (funnyAdDialog != null) {
            funnyAdDialog.dismiss(this);
            funnyAdDialog = null;
        } else {
            exitPage();
        }
    }

    /**
     * Close and save both just call exitPage, which writes changes only when there are any.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_close:
            case R.id.btn_save:
                NewAnalyticsHelper.logEvent(this, "plan_result_page", "close");
                exitPage();
                break;
            case R.id.iv_gift:
                // The overlay is kept in funnyAdDialog so back presses, its own close callback and
                // onDestroy can dismiss it and clear the field.
                funnyAdDialog = new FunnyAdView(this, new FunnyAdCallback() {
                    @Override
                    public void onClose() {
                        if (funnyAdDialog != null) {
                            funnyAdDialog.dismiss(PlanShareActivity.this);
                            funnyAdDialog = null;
                        }
                    }
                });
                NewAnalyticsHelper.logEvent(this, "plan_result_page", "funnyAds");
                funnyAdDialog.show(PlanShareActivity.this, funnyAdContainer);
                break;
            case R.id.share_iv:
                NewAnalyticsHelper.logEvent(this, "plan_result_page", "share");
                shareRouteSnapshot();
                break;
            case R.id.iv_center_map:
                if (routeMapView != null) {
                    routeMapView.centerRoute();
                }
                break;
        }
    }

    /**
     * Without a map, the report is shared with a null bitmap, so shareReport falls back to a cover
     * drawable; with a map it waits for the asynchronous snapshot callback.
     */
    private void shareRouteSnapshot() {
        if (routeMapView == null) {
            shareReport((Bitmap) null);
        } else {
            StatusBarUtil.takeSnapshot(routeMapView, new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    shareReport(snapshot);
                }
            });
        }
    }

    /**
     * Resets the ShareData singleton and fills it before ShareReportActivity starts, since that
     * screen reads it. Distance, calories and pace come from the plan's total split (-1), while
     * duration, start time and route come from WorkoutRecorder.
     */
    private void shareReport(Bitmap routeSnapshot) {
        if (sharedPlan == null) {
            return;
        }
        int placeholderResId = 0;
        // A cover resource is chosen only when no snapshot exists, from the plan's sport type.
        if (routeSnapshot == null) {
            placeholderResId = sharedPlan != null ? PlanIconUtils.getCoverRes(PlanIconUtils.getPlanType(sharedPlan.sportType)) :
                    DisplayUtils.getAppMode(this) == 1 ? R.drawable.pace_cover : R.drawable.walking_cover;
        }
        ShareData.reset();
        WorkoutRecorder recorder = WorkoutRecorder.getInstance();
        ShareData shareData = ShareData.getInstance();
        shareData.workoutType = recorder.workoutType;
        WorkoutRecorder.Split totalSplit = sharedPlan.getSplit(-1);
        if (totalSplit != null && totalSplit.duration > 0) {
            // A 1,800,000 ms total over 5000 m gives 30 / 5 = 6.0 minutes per kilometre.
            shareData.pace = (totalSplit.duration / 60000L) / (totalSplit.distance / 1000f);
        }
        shareData.distance = totalSplit != null ? totalSplit.distance : 0;
        shareData.duration = recorder.getTotalDuration();
        shareData.calories = totalSplit != null ? totalSplit.calories : 0;
        shareData.startTime = recorder.getStartTime();
        shareData.route.setPoints(recorder.getRoute());
        shareData.shareBitmap = null;
        shareData.mapSnapshot = routeSnapshot;
        shareData.coverResId = placeholderResId;
        ShareReportActivity.start(this);
    }

    @Override
    protected void onResume() {
        AdCounter.pageShowCount = 0;
        super.onResume();
        if (routeMapView != null) {
            routeMapView.onResume();
        }
        handler.sendEmptyMessageDelayed(2, 500);
        refreshUnits();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (routeMapView != null) {
            routeMapView.onPause();
        }
        handler.removeMessages(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (routeMapView != null) {
            routeMapView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (routeMapView != null) {
            routeMapView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (routeMapView != null) {
            routeMapView.onDestroy();
        }
        if (itemAdapter != null) {
            itemAdapter.setOnItemActionListener(null);
        }
        if (funnyAdDialog != null) {
            funnyAdDialog.dismiss(this);
            funnyAdDialog = null;
        }
        if (giftButton != null) {
            PlanViewUtils.stopGiftAnimation(giftButton);
            giftButton.setOnClickListener(null);
        }
        // The tag matches the one used in showEditDialog.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("EditWorkoutDialog");
        if (dialog instanceof EditWorkoutFragment) {
            ((EditWorkoutFragment) dialog).setCallback(null);
        }
        WorkoutRecorder.getInstance().release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (routeMapView != null) {
            routeMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (routeMapView != null) {
            routeMapView.onLowMemory();
        }
    }

    /**
     * Clears the static plan and the stored insert marker before launching, so the new page loads
     * planWrapper and inserts it again when its planId is empty. key_show_result is only put when
     * showResult is non-null.
     */
    public static void start(Activity activity, PlanShareVo planWrapper, PlanInfo shareStyle, Boolean showResult, boolean showSubscribePromo, boolean fromReport) {
        Intent intent = new Intent(activity, PlanShareActivity.class);
        intent.putExtra("key_data", planWrapper);
        if (showResult != null) {
            intent.putExtra("key_show_result", showResult);
        }
        intent.putExtra("key_show_subscribe", showSubscribePromo);
        intent.putExtra("key_from_report", fromReport);
        intent.putExtra(KEY_STYLE, shareStyle);
        clearSavedPlan(activity);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private static void clearSavedPlan(Activity activity) {
        sharedPlan = null;
        SettingsStore.putString(activity, "key_workout_plan_result_save_db", "");
    }

    @Override
    public void processMsg(Message msg) {
        int what = msg.what;
    }

    /**
     * Row order: header with week, day and an Edit or Done action; then, in editMode with splits,
     * a detail title, the total (-1), walk (1) and run (3) rows, otherwise one summary row; then a
     * details toggle if splits exist or a white spacer; a spacer; and the note row. Returns
     * without touching the list when there is no plan.
     */
    private void buildItems(ArrayList<ShareItem> items) {
        if (sharedPlan == null)
            return;
        items.clear();
        ShareItem headerItem = new ShareItem();
        headerItem.setType(19);
        headerItem.setText(String.format(NumberFormatter.getDefaultLocale(), "%s - %s",
                getString(R.string.week_index, String.valueOf(sharedPlan.week)),
                getString(R.string.day_index, String.valueOf(sharedPlan.day))));

        // The action reads Done only when editMode and editing are both on; in every other case it
        // reads Edit.
        if (editMode) {
            if (editing) {
                headerItem.setActionText(getString(R.string.done));
            } else {
                headerItem.setActionText(getString(R.string.edit));
            }
        } else {
            headerItem.setActionText(getString(R.string.edit));
        }
        headerItem.setItemType(ShareItemType.SHARE_HEADER.ordinal());
        items.add(headerItem);

        // The total row is never editable; walk and run follow editing.
        if (editMode && sharedPlan.hasSplits()) {
            ShareItem detailHeader = new ShareItem();
            detailHeader.setType(25);
            detailHeader.setValues(summaryLabels);
            detailHeader.setEditable(false);
            detailHeader.setItemType(ShareItemType.SHARE_DETAIL_TITLE.ordinal());
            items.add(detailHeader);

            ShareItem totalItem = new ShareItem();
            totalItem.setType(21);
            totalItem.setValues(formatSplitRow(-1));
            totalItem.setEditable(false);
            totalItem.setIconRes(R.drawable.ic_wp_total_time);
            totalItem.setItemType(ShareItemType.SHARE_DETAIL_ALL.ordinal());
            items.add(totalItem);

            ShareItem walkItem = new ShareItem();
            walkItem.setType(21);
            walkItem.setValues(formatSplitRow(1));
            walkItem.setEditable(editing);
            walkItem.setIconRes(R.drawable.ic_wp_walk_normal);
            walkItem.setItemType(ShareItemType.SHARE_DETAIL_SLOW.ordinal());
            items.add(walkItem);

            ShareItem runItem = new ShareItem();
            runItem.setType(21);
            runItem.setValues(formatSplitRow(3));
            runItem.setEditable(editing);
            runItem.setIconRes(R.drawable.ic_rp_run_normal);
            runItem.setItemType(ShareItemType.SHARE_DETAIL_FAST.ordinal());
            items.add(runItem);
        } else {
            ShareItem summaryItem = new ShareItem();
            summaryItem.setType(20);
            summaryItem.setValues(formatSplitRow(-1));
            summaryItem.setItemType(ShareItemType.SHARE_SUMMARY.ordinal());
            items.add(summaryItem);
        }

        if (sharedPlan.hasSplits()) {
            ShareItem footerItem = new ShareItem();
            footerItem.setType(23);
            // The toggle's text and arrow show the action that a tap would perform: hide details
            // in editMode, show them otherwise.
            if (editMode) {
                footerItem.setText(getString(R.string.hide_details));
                footerItem.setIconRes(R.drawable.ic_wp_arrow_up);
            } else {
                footerItem.setText(getString(R.string.show_details));
                footerItem.setIconRes(R.drawable.ic_wp_arrow_down);
            }
            footerItem.setItemType(ShareItemType.SHARE_FOOTER.ordinal());
            items.add(footerItem);
        } else {
            ShareItem spacingItem = new ShareItem();
            spacingItem.setType(8);
            spacingItem.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            items.add(spacingItem);
        }

        ShareItem bottomSpace = new ShareItem();
        bottomSpace.setType(8);
        items.add(bottomSpace);

        ShareItem buttonItem = new ShareItem();
        buttonItem.setType(22);
        buttonItem.setText(sharedPlan.note);
        buttonItem.setItemType(ShareItemType.SHARE_ADD_NOTE.ordinal());
        items.add(buttonItem);
    }

    /**
     * Returns six strings: distance, distance unit, pace, pace unit, duration and calories. All
     * six stay null when there is no plan or no split under that key, and the displayed distance
     * and calories are also stored in splitValues.
     */
    private String[] formatSplitRow(int split) {
        String[] result = new String[6];
        if (sharedPlan == null)
            return result;
        WorkoutRecorder.Split splitInfo = sharedPlan.getSplit(split);
        if (splitInfo == null)
            return result;
        float distanceMeters = splitInfo.distance;
        float calories = splitInfo.calories;
        float durationMs = splitInfo.duration;
        // Speed is in metres per second and is 0 for a zero or negative duration; 5000 m over
        // 1,500,000 ms gives 3.33 m/s.
        float speed = durationMs > 0 ? distanceMeters / (durationMs / 1000f) : 0;
        if (durationMs <= 0)
            durationMs = 0;

        float distance = distanceMeters / 1000f;
        if (unitType != UNIT_METRIC) {
            distance = UnitConverter.kmToMiles(distance);
        }

        distance = DisplayUtils.roundDistance(distance);
        speed = NumberFormatter.calculatePace(speed, unitType);
        // Calories are rounded half-up to one decimal: 87.25 becomes 87.3.
        calories = new BigDecimal(calories).setScale(1, RoundingMode.HALF_UP).floatValue();

        // remembered so the edit dialog can start from the shown values
        int valueIndex = (split + 1) * 2;
        // Split -1 writes indexes 0 and 1, split 1 writes 4 and 5, and split 3 writes 8 and 9.
        splitValues[valueIndex] = distance;
        splitValues[valueIndex + 1] = calories;

        Locale locale = NumberFormatter.getDefaultLocale();
        String distanceStr = String.format(locale, "%.2f", distance);
        // A whole distance shows one decimal and any other shows two: 5.0 gives "5.0" and 5.25
        // gives "5.25".
        result[0] = distance == (int) distance ? String.format(locale, "%.1f", distance) : distanceStr;
        result[1] = distanceUnit;
        result[2] = DisplayUtils.formatTime(((int) speed) * 1000);
        result[3] = paceUnit;
        result[4] = DisplayUtils.formatTime((int) durationMs);
        result[5] = String.format(locale, "%.1f", calories);
        return result;
    }

    /**
     * The dialog starts from splitValues, the rounded values last shown in the chosen unit. The
     * result is stored in metres, so 5 km becomes 5000 m, and the unit chosen in the dialog is
     * saved as the app's unit before refreshUnits redraws every row.
     */
    private void showEditDialog(final int split) {
        float distance = splitValues[(split + 1) * 2];
        float calories = splitValues[(split + 1) * 2 + 1];
        EditWorkoutFragment dialog = EditWorkoutFragment.newInstance(distance, calories);
        dialog.setCallback(new EditWorkoutFragment.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onEdited(float newDistance, float newCalories, int newUnitType) {
                if (sharedPlan == null)
                    return;
                Context context = PlanShareActivity.this.getApplicationContext();
                if (newUnitType != UNIT_METRIC) {
                    sharedPlan.setDistance(split, UnitConverter.milesToKm(newDistance) * 1000f);
                    NumberFormatter.saveUnitType(context, UNIT_IMPERIAL, true);
                } else {
                    sharedPlan.setDistance(split, newDistance * 1000f);
                    NumberFormatter.saveUnitType(context, UNIT_METRIC, true);
                }
                // Editing the total (-1) changes only the total; editing another split recomputes
                // the total in setDistance and setCalories.
                sharedPlan.setCalories(split, newCalories);
                refreshUnits();
            }
        });
        dialog.show(getSupportFragmentManager(), "EditWorkoutDialog");
    }

    @Override
    public void onItemAction(BaseRecyclerAdapter adapter, int position, Object action) {
        if (position < 0) {
            return;
        }
        ShareItem item = items.get(position);
        int type = item.getItemType();
        switch (ShareItemType.fromValue(type)) {
            case SHARE_HEADER:
                if (!editMode) {
                    NewAnalyticsHelper.logEvent(this, "plan_start_page", "edit all");
                    showEditDialog(-1);
                    editing = false;
                } else {
                    editing = !editing;
                    buildItems(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case SHARE_ADD_NOTE:
                // The action carries the note text; storing it on the plan lets exitPage detect
                // the change and save it.
                sharedPlan.note = (String) action;
                break;
            case SHARE_DETAIL_SLOW:
                if (editing) {
                    NewAnalyticsHelper.logEvent(this, "plan_start_page", "edit walk");
                    showEditDialog(1);
                }
                break;
            case SHARE_DETAIL_FAST:
                if (editing) {
                    NewAnalyticsHelper.logEvent(this, "plan_start_page", "edit run");
                    showEditDialog(3);
                }
                break;
            case SHARE_FOOTER:
                editMode = !editMode;
                editing = false;
                buildItems(items);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Marks the recording finished first. When a save starts, it returns, and the save thread
     * calls this again once the baseline matches. From a report the page just finishes; otherwise
     * it opens the stored result's details, or the main page's tab 1 when there is no id.
     */
    private void exitPage() {
        WorkoutRecorder.getInstance().setFinished(true);
        if (saveChangesIfNeeded()) {
            return;
        }
        if (!fromReport) {
            if (sharedPlan != null && !TextUtils.isEmpty(sharedPlan.planId)) {
                DetailsActivity.start(PlanShareActivity.this, sharedPlan.planId, true, false, false, false);
            } else {
                Intent intent = new Intent(PlanShareActivity.this, MainActivity.class);
                intent.putExtra("TAG_TAB", 1);
                startActivity(intent);
            }
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Parcelable carrier for a plan result. The constructor must read fields in the same order
     * writeToParcel writes them: planId, week, day, sportType, note, revision, splits, route.
     * Splits are keyed by split index, with -1 holding the totals.
     */
    public static class PlanShareVo implements Parcelable {
        public String planId = "";
        public int week;
        public int day;
        public String note;
        public int sportType;
        public int revision;
        public Map<Integer, WorkoutRecorder.Split> splits = new ConcurrentHashMap<>();
        public ArrayList<LatLng> route = new ArrayList<>();

        public PlanShareVo() {
        }

        public PlanShareVo(Parcel in) {
            planId = in.readString();
            week = in.readInt();
            day = in.readInt();
            sportType = in.readInt();
            note = in.readString();
            revision = in.readInt();
            // readMap fills the existing map, while readArrayList replaces the route list.
            in.readMap(splits, WorkoutRecorder.Split.class.getClassLoader());
            route = in.readArrayList(LatLng.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(planId);
            dest.writeInt(week);
            dest.writeInt(day);
            dest.writeInt(sportType);
            dest.writeString(note);
            dest.writeInt(revision);
            dest.writeMap(splits);
            dest.writeList(route);
        }

        public static final Creator<PlanShareVo> CREATOR = new Creator<PlanShareVo>() {
            @Override
            public PlanShareVo createFromParcel(Parcel in) {
                return new PlanShareVo(in);
            }

            @Override
            public PlanShareVo[] newArray(int size) {
                return new PlanShareVo[size];
            }
        };

        public boolean hasSplits() {
            return splits != null && splits.size() > 0;
        }

        /**
         * Returns null when no split is stored under that key.
         */
        public WorkoutRecorder.Split getSplit(int split) {
            return splits.get(split);
        }

        // the split with key -1 holds the totals of all other splits
        public void setDistance(int split, float distanceValue) {
            WorkoutRecorder.Split splitInfo = splits.get(split);
            if (splitInfo != null) {
                splitInfo.distance = distanceValue;
            }
            // Only a non-total edit recomputes the total, from zero, as the sum of every other
            // split, so an earlier direct edit of the total is overwritten: walk 1000 m plus run
            // 3000 m gives a total of 4000 m.
            if (split != -1) {
                WorkoutRecorder.Split totalSplit = splits.get(-1);
                totalSplit.distance = 0;
                for (Map.Entry<Integer, WorkoutRecorder.Split> entry : splits.entrySet()) {
                    if (entry.getKey() != -1) {
                        totalSplit.distance += entry.getValue().distance;
                    }
                }
            }
        }

        /**
         * Calories follow the same rule as distance: editing split -1 changes only the total, and
         * editing any other split rebuilds the total as the sum of every other split.
         */
        public void setCalories(int split, float caloriesValue) {
            WorkoutRecorder.Split splitInfo = splits.get(split);
            if (splitInfo != null) {
                splitInfo.calories = caloriesValue;
            }
            if (split != -1) {
                WorkoutRecorder.Split totalSplit = splits.get(-1);
                totalSplit.calories = 0;
                for (Map.Entry<Integer, WorkoutRecorder.Split> entry : splits.entrySet()) {
                    if (entry.getKey() != -1) {
                        totalSplit.calories += entry.getValue().calories;
                    }
                }
            }
        }
    }

}
