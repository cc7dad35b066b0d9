/*
 * Lists similar routes for the profile screen. setupListeners sizes a LapLoadTask to the screen
 * width and passes it to MainActivity.startImport; it also styles the titles and wires the clicks
 * and the RecyclerView. loadRouteData later copies the task's result and fills
 * SimilarRouteAdapter. It switches between an empty-state header and the list, depending on
 * whether any segments exist and on the ConsentHelper and DateLabelFormatter checks. onResume
 * reloads when the list is empty or hidden and otherwise only refreshes units. The same two checks
 * decide whether header clicks open WorkoutActivity or IapActivity.
 */
package app.home;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.base2.BaseFragment;
import app.databinding.FragmentAnalysisBinding;
import app.lorlavel.Logger;
import app.model.ActivitySplits;
import app.model.IapConfig;
import app.model.MapRegion;
import app.ui.SimilarRouteAdapter;
import app.util.DateLabelFormatter;
import app.util.DebouncedClickListener;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import iap.purchase.ConsentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.activity.WorkoutActivity;

public final class ProfileRouteFragment extends BaseFragment {

    public static final String TAG = StringDecoder.decode("", "");

    /* ---------------- binding ---------------- */

    public static final Companion Companion = new Companion(null);
    private FragmentAnalysisBinding binding;

    /* ---------------- state ---------------- */

    private boolean hasRoutes = true;
    /**
     * Time of the last loadRouteData pass that got past its guards; it throttles reloads to one
     * per 5 s unless the list is empty.
     */
    private long lastRefreshTime;
    /**
     * True between onResume and onPause.
     */
    private boolean resumed;

    /* ---------------- data sources ---------------- */

    private LapLoadTask mapConfig;
    /**
     * Created in setupListeners, so it is null until then and every use checks for that.
     */
    private SimilarRouteAdapter adapter;

    /* ---------------- lifecycle ---------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the ModeEvent subscription to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // First case: the list is empty or hidden, so the date label is refreshed and data reloads
        // if the task has candidates. Second case: the list is visible with items (or there is no
        // adapter), so only units are refreshed. The VISIBLE and GONE tests keep a single resume
        // from running both.
        if ((adapter != null && adapter.getItemCount() == 0)
                || (binding != null && binding.recyclerView.getVisibility() == View.GONE)) {
            updateTitle();
            if (mapConfig != null && mapConfig.candidates != null
                    && !mapConfig.candidates.isEmpty()) {
                loadRouteData();
            }
        }
        if ((adapter == null || adapter.getItemCount() != 0)
                && binding != null && binding.recyclerView.getVisibility() == View.VISIBLE) {
            notifyAdapterChanged();
        }
        resumed = true;
    }

    /* ---------------- view setup ---------------- */

    @Override
    public int getLayoutId() {
        return R.layout.fragment_analysis;
    }

    @Override
    public View createCustomView() {
        binding = FragmentAnalysisBinding.inflate(getLayoutInflater());
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupListeners() {
        if (!isFragmentAttached()) return;

        // Example: a 1080 px screen at 3x density gives 1080 - 36*2 = 1008 px of width and
        // (int)(0.765*1008) = 771 px of height.
        int tileWidth = ScreenUtils.getScreenWidth(getHostActivity())
                - ScreenUtils.dpToPx(getHostActivity(), 12f) * 2;
        mapConfig = new LapLoadTask(tileWidth, (int) (0.765 * tileWidth), 0);

        final MainActivity ma = (getHostActivity() instanceof MainActivity)
                ? (MainActivity) getHostActivity()
                : null;
        if (ma != null) {
            // The import starts only when the host is MainActivity.
            ma.startImport(mapConfig);
        }
        FragmentAnalysisBinding b = binding;
        if (b == null) return;

        // Pushes the value text below the status bar by the status bar's height.
        int statusHeight = AppContexts.getStatusBarHeight(requireContext());
        AppContexts.addTopMargin(b.tvValue, statusHeight);
        updateTitle();

        AppCompatTextView title = b.tvTitle;
        // Strips a fixed substring from the title's current text.
        title.setText(StringsKt.replace(title.getText().toString(), StringDecoder.decode("", ""), "", false));

        // The Lottie animation loops forever, restarting from the first frame each time.
        b.lottieView.setRepeatCount(ValueAnimator.INFINITE);
        b.lottieView.setRepeatMode(ValueAnimator.RESTART);
        b.lottieView.setAnimation(StringDecoder.decode("", ""));

        // Header title gradient — wait for layout so width is reliable
        View tvHeaderTitle = b.includeHeader.tvTitle;
        Intrinsics.checkNotNullExpressionValue(tvHeaderTitle, StringDecoder.decode("", ""));
        // The gradient needs a real width. If the view is already laid out with no layout pending
        // it is applied now; otherwise TitleGradientListener applies it after the next layout
        // pass.
        if (tvHeaderTitle.isLaidOut() && !tvHeaderTitle.isLayoutRequested()) {
            LinearGradient gradient = new LinearGradient(0.0f, 0.0f,
                    tvHeaderTitle.getWidth(), 0.0f,
                    new int[]{Color.parseColor(StringDecoder.decode("", "")),
                            Color.parseColor(StringDecoder.decode("", ""))},
                    null, Shader.TileMode.CLAMP);
            b.includeHeader.tvTitle.getPaint().setShader(gradient);
            b.includeHeader.tvTitle.invalidate();
        } else {
            tvHeaderTitle.addOnLayoutChangeListener(new TitleGradientListener(b));
        }

        // Stats summary title gradient
        View tvStatsTitle = b.includeFooter.tvTitle;
        Intrinsics.checkNotNullExpressionValue(tvStatsTitle, StringDecoder.decode("", ""));
        if (tvStatsTitle.isLaidOut() && !tvStatsTitle.isLayoutRequested()) {
            int startColor = Color.parseColor(StringDecoder.decode("", ""));
            int endColor = Color.parseColor(StringDecoder.decode("", ""));
            // The footer gradient spans the measured width, whereas the header gradient uses
            // getWidth.
            int textWidth = b.includeFooter.tvTitle.getMeasuredWidth();
            LinearGradient gradient = new LinearGradient(0.0f, 0.0f,
                    (float) textWidth, 0.0f,
                    new int[]{startColor, endColor},
                    null, Shader.TileMode.CLAMP);
            b.includeFooter.tvTitle.getPaint().setShader(gradient);
        } else {
            tvStatsTitle.addOnLayoutChangeListener(new StatsGradientListener(b));
        }

        // Click listeners
        b.includeHeader.tvTitle.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onStartClick(ProfileRouteFragment.this);
            }
        });
        ImageView ivArrow = b.includeHeader.ivArrow;
        Intrinsics.checkNotNullExpressionValue(ivArrow, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(ivArrow, 0, (view) -> onViewStart(this, view), 1, null);

        // RecyclerView
        adapter = new SimilarRouteAdapter(requireContext());
        b.recyclerView.setAdapter(adapter);
        b.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Adds dp_80 of bottom spacing under the last item only; with 5 items, position 4 gets it.
        // Any failure here is printed and no extra spacing is added.
        b.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                Intrinsics.checkNotNullParameter(rect, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(parent, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(state, StringDecoder.decode("", ""));
                super.getItemOffsets(rect, view, parent, state);
                try {
                    int position = parent.getChildAdapterPosition(view);
                    RecyclerView.Adapter<?> adapter = parent.getAdapter();
                    int itemCount = adapter != null ? adapter.getItemCount() : 0;
                    if (position == itemCount - 1) {
                        rect.bottom = (int) getResources().getDimension(R.dimen.dp_80);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // When a holder is recycled, its route map is cleared.
        b.recyclerView.setRecyclerListener((holder) -> onViewRecycled(holder));

        // Header text
        b.includeHeader.tvTitle.setText(getString(R.string.similar_workouts));
        b.includeHeader.getRoot().setVisibility(View.VISIBLE);
        View divider = b.divider;
        Intrinsics.checkNotNullExpressionValue(divider, StringDecoder.decode("", ""));
        // The no-op listener makes the divider clickable, so taps on it are consumed.
        ViewUtils.setDebouncedClickListener$default(divider, 0, (view) -> ignoreClick(view), 1, null);

        AppCompatTextView tvSummaryTitle = b.includeFooter.tvTitle;
        Intrinsics.checkNotNullExpressionValue(tvSummaryTitle, StringDecoder.decode("", ""));
        // The footer title always opens the purchase screen, without the checks that
        // openWorkoutOrPurchase makes.
        ViewUtils.setDebouncedClickListener$default(tvSummaryTitle, 0, (view) -> onPurchaseClick(this, view), 1, null);
    }

    /* ---------------- public API ---------------- */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(ModeEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Logger.logError("ProfileRouteFragment onEventMainThread: " + event.getMode(), StringDecoder.decode("", ""));
        // Mode 0 sets hasRoutes to true and any other mode sets it to false.
        hasRoutes = event.getMode() == 0;
    }

    public final void scrollToTop() {
        FragmentAnalysisBinding b = binding;
        if (b != null && b.recyclerView != null) {
            b.recyclerView.smoothScrollToPosition(0);
        }
    }

    public final void notifyAdapterChanged() {
        SimilarRouteAdapter a = adapter;
        if (a != null) {
            // Asks the adapter to redraw its values in the current unit setting.
            a.refreshUnit();
        }
    }

    /* ---------------- internal ---------------- */

    public final synchronized void loadRouteData() {
        if (System.currentTimeMillis() - lastRefreshTime < 5000L) {
            SimilarRouteAdapter adapter = this.adapter;
            if (adapter == null || adapter.getItemCount() != 0) return;
        }
        if (!isFragmentAttached()) return;
        if (mapConfig == null) return;
        LapLoadTask mapConfig2 = this.mapConfig;
        // Nothing is shown until the task holds a result.
        if ((mapConfig2 != null ? mapConfig2.result : null) == null) return;

        final MainActivity ma = (getHostActivity() instanceof MainActivity)
                ? (MainActivity) getHostActivity()
                : null;
        if (ma != null) {
            // Hands the task to MainActivity again through addImportTask.
            ma.addImportTask(mapConfig);
        }

        LapResult lapResult = null;
        LapLoadTask m = mapConfig;
        if (m != null) {
            LapResult lapResult2 = m.result;
            if (lapResult2 != null) {
                // The rest of the method reads only this cloned result. If it is null, the time is
                // still stamped, so the 5 s throttle applies to the next call.
                lapResult = lapResult2.clone();
            }
        }
        if (lapResult == null) {
            lastRefreshTime = System.currentTimeMillis();
            return;
        }

        // Copies the segments and summaries into new collections that are handed to the adapter.
        List<ActivitySplits> segments = new ArrayList<>();
        List<ActivitySplits> workoutSegments = lapResult.segments;
        Intrinsics.checkNotNullExpressionValue(workoutSegments, StringDecoder.decode("", ""));
        segments.addAll(workoutSegments);

        HashMap<String, MapRegion> summaryByWorkoutId = new HashMap<>();
        summaryByWorkoutId.putAll(lapResult.summaries);

        FragmentAnalysisBinding b = binding;
        // The footer and divider start hidden; only the branch below where both checks are false
        // can show them again.
        if (b != null && b.includeFooter != null && b.includeFooter.getRoot() != null) {
            b.includeFooter.getRoot().setVisibility(View.GONE);
        }

        FragmentAnalysisBinding b2 = binding;
        if (b2 != null && b2.divider != null) {
            b2.divider.setVisibility(View.GONE);
        }

        // With both checks false and segments present, the divider, footer and list show and the
        // header hides. With no segments, the header shows the similar-workouts text and the list
        // hides. The else branch never shows the footer; with no segments its header shows the
        // empty-explore text.
        if (!ConsentHelper.shouldPromptFirst(getHostActivity()) && !DateLabelFormatter.isTodayOrFuture(getHostActivity())) {
            if (segments.size() <= 0) {
                TextView title = b != null && b.includeHeader != null ? b.includeHeader.tvTitle : null;
                if (title != null) {
                    title.setText(getString(R.string.similar_workouts));
                }
                FragmentAnalysisBinding b3 = binding;
                if (b3 != null && b3.includeHeader != null && b3.includeHeader.getRoot() != null) {
                    b3.includeHeader.getRoot().setVisibility(View.VISIBLE);
                }
                FragmentAnalysisBinding b4 = binding;
                if (b4 != null && b4.recyclerView != null) {
                    b4.recyclerView.setVisibility(View.GONE);
                }
            } else {
                if (b != null && b.divider != null) {
                    b.divider.setVisibility(View.VISIBLE);
                }
                if (b != null && b.includeFooter != null && b.includeFooter.getRoot() != null) {
                    b.includeFooter.getRoot().setVisibility(View.VISIBLE);
                }
                if (b != null && b.includeHeader != null && b.includeHeader.getRoot() != null) {
                    b.includeHeader.getRoot().setVisibility(View.GONE);
                }
                if (b != null && b.recyclerView != null) {
                    b.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (segments.size() <= 0) {
                Logger.logError("route checkListData: " + hasRoutes, StringDecoder.decode("", ""));
                TextView title2 = b != null && b.includeHeader != null ? b.includeHeader.tvTitle : null;
                if (title2 != null) {
                    title2.setText(getString(R.string.empty_explore));
                }
                if (b != null && b.includeHeader != null && b.includeHeader.getRoot() != null) {
                    b.includeHeader.getRoot().setVisibility(View.VISIBLE);
                }
                if (b != null && b.recyclerView != null) {
                    b.recyclerView.setVisibility(View.GONE);
                }
            } else {
                if (b != null && b.includeHeader != null && b.includeHeader.getRoot() != null) {
                    b.includeHeader.getRoot().setVisibility(View.GONE);
                }
                if (b != null && b.recyclerView != null) {
                    b.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The adapter is updated only when there are segments; with an empty result it keeps its
        // old items, but the list is hidden.
        if (segments.size() > 0 && !lapResult.segments.isEmpty()) {
            SimilarRouteAdapter a2 = adapter;
            if (a2 != null) {
                a2.setData(segments, summaryByWorkoutId);
            }
        }
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Holds no state; the constructor taking a marker just delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /* ---------------- actions ---------------- */

    public static void onStartClick(ProfileRouteFragment self) {
        // Static bridge called from the header title's click listener.
        self.openWorkoutOrPurchase();
    }

    /**
     * Stops if the fragment is detached or the host is finishing. If either check is true it opens
     * WorkoutActivity; if both are false it opens IapActivity with ROUTE_ENTRY.
     */
    private final void openWorkoutOrPurchase() {
        if (!isFragmentAttached()) return;
        if (getHostActivity() != null && getHostActivity().isFinishing()) return;
        if (ConsentHelper.shouldPromptFirst(getHostActivity()) || DateLabelFormatter.isTodayOrFuture(getHostActivity())) {
            WorkoutActivity.launchSimple(getHostActivity(), false, true, StringDecoder.decode("", ""));
        } else {
            IapActivity.startIap(getHostActivity(), IapConfig.ROUTE_ENTRY);
        }
    }

    /* ---------------- misc ---------------- */

    private final void updateTitle() {
        // Unit type 0 selects the metric strings and any other value the imperial ones; the
        // header's date view gets "datePart/yearSuffix".
        String yearSuffix;
        String datePart;
        if (NumberFormatter.getUnitType(getHostActivity()) != 0) {
            yearSuffix = getString(R.string.profile_year_imperial);
            datePart = StringDecoder.decode("", "");
        } else {
            yearSuffix = getString(R.string.profile_year_metric);
            datePart = StringDecoder.decode("", "");
        }
        FragmentAnalysisBinding b = binding;
        TextView titleView = b != null && b.includeHeader != null ? b.includeHeader.tvDate : null;
        if (titleView != null) {
            titleView.setText(datePart + "/" + yearSuffix);
        }
    }

    /**
     * Returns Unit because the click helper takes a function that returns Unit.
     */
    private static final Unit onViewStart(ProfileRouteFragment self, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        self.openWorkoutOrPurchase();
        return Unit.INSTANCE;
    }

    /**
     * Holders of any other type are ignored, as are holders with no map view.
     */
    private static void onViewRecycled(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, StringDecoder.decode("", ""));
        SimilarRouteAdapter.RouteViewHolder r = (holder instanceof SimilarRouteAdapter.RouteViewHolder)
                ? (SimilarRouteAdapter.RouteViewHolder) holder
                : null;
        if (r != null && r.lineView != null) {
            r.lineView.clearMap();
        }
    }

    /**
     * Does nothing beyond its null check.
     */
    private static final Unit ignoreClick(View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        return Unit.INSTANCE;
    }

    private static final Unit onPurchaseClick(ProfileRouteFragment self, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        IapActivity.startIap(self.getHostActivity(), IapConfig.ROUTE_ENTRY);
        return Unit.INSTANCE;
    }
}
