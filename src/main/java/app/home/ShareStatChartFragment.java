/*
 * Fills a share card with workout stats: a heart-percent ring, calories, distance, moving time,
 * start and end labels, a horizontal calorie bar list and two gradient line charts. setShareData
 * copies the data into fields and calls bindData, which does nothing until the view binding
 * exists. setupListeners calls bindData again, so data set earlier is applied then.
 * PreDrawListener stores the settled width of cardBottom in chartWidth and then calls
 * setupCalorieList, which sizes the bars from it. fillShareView copies the already bound texts and
 * rebuilds the bars and charts inside a separate share view.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseFragment;
import app.databinding.ShareStatChartBinding;
import app.ui.SegmentBarAdapter;
import app.util.ColorBlender;
import app.util.FormatHelper;
import app.util.LocaleUtil;
import app.util.NumberFormatter;
import app.util.ScreenUtils;
import app.util2.StringDecoder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.FontCache;
import running.tracker.gps.map.views.ProgressRing;
import running.tracker.gps.map.views.BaseChartView;

public final class ShareStatChartFragment extends BaseFragment {

    /**
     * Shown as raw text even above 100, but the ring is capped at 100.
     */
    private int heartPercent;
    private int calories;
    /**
     * The three lists stay the same objects for the fragment's lifetime; setShareData empties and
     * refills them instead of replacing them.
     */
    private List<BaseChartView.ChartItem> calorieList = new ArrayList<>();
    private List<Float> distanceList = new ArrayList<>();
    private List<Float> movingTimeList = new ArrayList<>();
    private String totalDistanceStr = StringDecoder.decode("", "");
    private float totalDistance;
    private String startTime;
    private String endTime;
    private ShareStatChartBinding binding;
    private SegmentBarAdapter calorieAdapter;
    /**
     * Last measured width of cardBottom in pixels, written only through setChartWidth. It is 0
     * until PreDrawListener's first pass.
     */
    private int chartWidth;
    /**
     * 0 means the root layout keeps its own height; it is read only in setupListeners.
     */
    private float chartHeight;

    /**
     * The span starts at value.length(), so the separating space shrinks to 80% along with the
     * unit. Example: "5.2" and "km" give "5.2 km", with indices 3 to 6 spanned.
     */
    private SpannableString makeSmallUnitText(String value, String unit) {
        String full = value + " " + unit;
        SpannableString spannable = new SpannableString(full);
        spannable.setSpan(new RelativeSizeSpan(0.8f), value.length(), full.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Returns at once if the chart is null, which happens when refreshCharts runs without a
     * binding.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDistanceChart(LineChart chart, Float width) {
        if (chart == null) {
            return;
        }

        chart.setDescription(null);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawMarkers(false);
        // A positive width is used directly for the gradient. With null or a non-positive width,
        // the shader is built in a posted task so it can use the chart's own laid-out width.
        if (width != null && width > 0) {
            Shader shader = new LinearGradient(0, 0, width, 0,
                    Color.parseColor(StringDecoder.decode("", "")),
                    Color.parseColor(StringDecoder.decode("", "")),
                    Shader.TileMode.CLAMP);
            chart.getRenderer().getPaintRender().setShader(shader);
            chart.invalidate();
        } else {
            chart.post(() -> {
                Shader shader = new LinearGradient(0, 0, chart.getWidth(), 0,
                        Color.parseColor(StringDecoder.decode("", "")),
                        Color.parseColor(StringDecoder.decode("", "")),
                        Shader.TileMode.CLAMP);
                chart.getRenderer().getPaintRender().setShader(shader);
                chart.invalidate();
            });
        }
        chart.getLegend().setEnabled(false);
        chart.setDragEnabled(false);

        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);

        // Each value becomes one point, with x as its list index and y scaled by 100. For example,
        // 0.35 at index 2 becomes (2, 35).
        List<Entry> values = new ArrayList<>();
        int index = 0;
        for (Float f : distanceList) {
            values.add(new Entry(index++, f * 100));
        }

        LineDataSet dataSet = new LineDataSet(values, "");
        dataSet.setColor(Color.YELLOW);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(Color.YELLOW);
        dataSet.setHighLightColor(Color.parseColor(StringDecoder.decode("", "")));
        dataSet.setFillAlpha(50);
        dataSet.setLineWidth(2f);
        dataSet.setDrawFilled(true);
        // The fill comes from a drawable, so the fill area uses the drawable instead of the flat
        // fill colour and alpha.
        dataSet.setFillDrawable(ContextCompat.getDrawable(chart.getContext(), R.drawable.shape_fill_drawable_chart_distance));

        dataSet.setDrawValues(false);

        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Cubic Bezier mode with a low intensity smooths the line only slightly between points.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(0.1f);

        LineData lineData = new LineData();
        lineData.addDataSet(dataSet);
        // Replacing the data and invalidating redraws the chart from this fresh data set on every
        // call.
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Same setup as setupDistanceChart, except that it leaves scaling enabled, reads
     * movingTimeList and uses the moving-time fill drawable.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupMovingTimeChart(LineChart chart, Float width) {
        if (chart == null) {
            return;
        }

        chart.setDescription(null);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawMarkers(false);
        if (width != null && width > 0) {
            Shader shader = new LinearGradient(0, 0, width, 0,
                    Color.parseColor(StringDecoder.decode("", "")),
                    Color.parseColor(StringDecoder.decode("", "")),
                    Shader.TileMode.CLAMP);
            chart.getRenderer().getPaintRender().setShader(shader);
            chart.invalidate();
        } else {
            chart.post(() -> {
                Shader shader = new LinearGradient(0, 0, chart.getWidth(), 0,
                        Color.parseColor(StringDecoder.decode("", "")),
                        Color.parseColor(StringDecoder.decode("", "")),
                        Shader.TileMode.CLAMP);
                chart.getRenderer().getPaintRender().setShader(shader);
                chart.invalidate();
            });
        }

        chart.getLegend().setEnabled(false);
        chart.setDragEnabled(false);

        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);

        List<Entry> values = new ArrayList<>();
        int index = 0;
        for (Float f : movingTimeList) {
            values.add(new Entry(index++, f * 100));
        }

        LineDataSet dataSet = new LineDataSet(values, "");
        dataSet.setColor(Color.YELLOW);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(false);
        dataSet.setFillColor(Color.YELLOW);
        dataSet.setHighLightColor(Color.parseColor(StringDecoder.decode("", "")));
        dataSet.setFillAlpha(50);
        dataSet.setLineWidth(2f);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(chart.getContext(), R.drawable.shape_fill_drawable_chart_movingtime));

        dataSet.setDrawValues(false);

        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(0.1f);

        LineData lineData = new LineData();
        lineData.addDataSet(dataSet);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Returns silently if the fragment is detached or the view is not created yet. The stored
     * fields are applied on the later call from setupListeners.
     */
    private void bindData() {
        if (!isAdded()) {
            return;
        }
        ShareStatChartBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        binding.summaryText3.setText(String.valueOf(heartPercent));
        // Above 100 the ring is pinned at 100 and its end colour is left unchanged. Otherwise the
        // end colour is blended by the ratio, so 40 gives a ratio of 0.4 between the two resource
        // colours.
        if (heartPercent > 100) {
            binding.progressRing.setProgress(100);
        } else {
            binding.progressRing.setProgress(heartPercent);
            ColorBlender colorBlender = ColorBlender.INSTANCE;
            float ratio = heartPercent / 100.0f;
            int startColor = requireContext().getColor(R.color.color_ff5588);
            int endColor = requireContext().getColor(R.color.color_ffc55d);
            int heartColor = colorBlender.blendColor(ratio, startColor, endColor);
            binding.progressRing.setProgressEndColor(heartColor);
        }

        String unit = getString(R.string.kilocalories);
        String full = calories + " " + unit;
        SpannableString spannable = new SpannableString(full);
        // The unit is found by searching the text and then shrunk to 73%. For 250 and "kcal", the
        // text is "250 kcal", and indices 4 to 8 are spanned.
        int start = kotlin.text.StringsKt.indexOf(spannable, unit, 0, false);
        spannable.setSpan(new RelativeSizeSpan(0.73f), start, start + unit.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.summaryText13.setText(spannable);

        // A non-zero unit type selects miles; 0 selects kilometres. Only the label changes,
        // because totalDistanceStr is shown as given.
        String distanceUnit = NumberFormatter.getUnitType(requireContext()) != 0 ? getString(R.string.unit_mi) : getString(R.string.unit_km);
        binding.summaryText17.setText(makeSmallUnitText(totalDistanceStr, distanceUnit));
        String movingTimeValue = FormatHelper.INSTANCE.formatFloatByMode(1, totalDistance);
        String hourUnit = getString(R.string.hour);
        binding.summaryText7.setText(makeSmallUnitText(movingTimeValue, hourUnit));

        // The same start and end times fill three label pairs. fillShareView reads them back as
        // calorie (11/10), distance (16/15) and time (9/8).
        binding.summaryText11.setText(startTime);
        binding.summaryText10.setText(endTime);
        binding.summaryText16.setText(startTime);
        binding.summaryText15.setText(endTime);
        binding.summaryText9.setText(startTime);
        binding.summaryText8.setText(endTime);
        // If PreDrawListener has not stored a width yet, this pass sizes the bars from a
        // chartWidth of 0. The listener's later call redoes it with the settled width.
        setupCalorieList();
        refreshCharts();
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_stat_chart;
    }

    @Override
    public View createCustomView() {
        // This binding is the only view reference. Every other method null-checks it and does
        // nothing without it.
        binding = ShareStatChartBinding.inflate(getLayoutInflater());
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * Consumes every touch, so the calorie bar list can't be scrolled or tapped.
     */
    private static boolean ignoreTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void setupListeners() {
        if (!isAdded()) {
            return;
        }

        Context context = requireContext();
        // The adapter is created here, so setupCalorieList skips its update if it runs before this
        // method.
        calorieAdapter = new SegmentBarAdapter(context);

        ShareStatChartBinding binding = this.binding;
        if (binding != null) {
            binding.recyclerView.setOnTouchListener((v, event) -> ignoreTouch(v, event));

            binding.summaryText12.setText(getString(R.string.calories) + " ");
            String languageCode = LocaleUtil.getLocale(getActivity()).getLanguage();
            // For one language only, the label uses bold Roboto and drops the trailing space added
            // above.
            if (kotlin.jvm.internal.Intrinsics.areEqual(languageCode, StringDecoder.decode("", ""))) {
                binding.summaryText12.setTypeface(FontCache.getInstance().getRobotoBold());
                binding.summaryText12.setText(getString(R.string.calories));
            }

            // The listener measures cardBottom and eventually calls setupCalorieList with the
            // settled width.
            binding.cardBottom.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(binding, this));

            // setChartHeight has an effect only if it is called before this method. The float is
            // truncated to whole pixels.
            if (chartHeight != 0) {
                ViewGroup.LayoutParams layoutParams = binding.rootLayout.getLayoutParams();
                layoutParams.height = (int) chartHeight;
                binding.rootLayout.setLayoutParams(layoutParams);
            }
        }

        bindData();
    }

    /**
     * Returns if there are no distance points; movingTimeList is not checked. Passing null widths
     * makes both gradients wait for each chart's laid-out width.
     */
    public final void refreshCharts() {
        if (distanceList.isEmpty()) {
            return;
        }

        ShareStatChartBinding binding = this.binding;
        setupDistanceChart(binding != null ? binding.chartPrimary : null, null);

        binding = this.binding;
        setupMovingTimeChart(binding != null ? binding.chartSecondary : null, null);
    }

    /**
     * Stored for setupListeners, which is its only reader.
     */
    public final void setChartHeight(float height) {
        this.chartHeight = height;
    }

    /**
     * Mirrors the bound card into another view hierarchy. Each target view is optional and skipped
     * if absent. Texts and typefaces are copied from the binding rather than recomputed, so they
     * become null if the binding is gone.
     */
    public final void fillShareView(View facebookShareView) {
        ProgressRing prHeart = facebookShareView.findViewById(R.id.pr_heart);
        if (prHeart != null) {
            // Same clamping and colour blend as bindData, applied to the share view's ring.
            if (heartPercent > 100) {
                prHeart.setProgress(100);
            } else {
                prHeart.setProgress(heartPercent);
                ColorBlender colorBlender = ColorBlender.INSTANCE;
                float ratio = heartPercent / 100.0f;
                int startColor = requireContext().getColor(R.color.color_ff5588);
                int endColor = requireContext().getColor(R.color.color_ffc55d);
                int heartColor = colorBlender.blendColor(ratio, startColor, endColor);
                prHeart.setProgressEndColor(heartColor);
            }
        }
        TextView tvHeartPercent = facebookShareView.findViewById(R.id.tv_heart_percent);
        if (tvHeartPercent != null) {
            tvHeartPercent.setText(binding != null ? binding.summaryText3.getText() : null);
            tvHeartPercent.setTypeface(binding != null ? binding.summaryText3.getTypeface() : null);
        }
        TextView tvCaloriesValue = facebookShareView.findViewById(R.id.tv_calories_value);
        if (tvCaloriesValue != null) {
            tvCaloriesValue.setText(binding != null ? binding.summaryText13.getText() : null);
            tvCaloriesValue.setTypeface(binding != null ? binding.summaryText13.getTypeface() : null);
        }
        TextView tvDistanceValue = facebookShareView.findViewById(R.id.tv_distance_value);
        if (tvDistanceValue != null) {
            tvDistanceValue.setText(binding != null ? binding.summaryText17.getText() : null);
            tvDistanceValue.setTypeface(binding != null ? binding.summaryText17.getTypeface() : null);
        }
        TextView tvMovingTimeValue = facebookShareView.findViewById(R.id.tv_moving_time_value);
        if (tvMovingTimeValue != null) {
            tvMovingTimeValue.setText(binding != null ? binding.summaryText7.getText() : null);
            tvMovingTimeValue.setTypeface(binding != null ? binding.summaryText7.getTypeface() : null);
        }
        TextView tvCalStartTime = facebookShareView.findViewById(R.id.tv_cal_start_time);
        if (tvCalStartTime != null) {
            tvCalStartTime.setText(binding != null ? binding.summaryText11.getText() : null);
        }
        TextView tvCalEndTime = facebookShareView.findViewById(R.id.tv_cal_end_time);
        if (tvCalEndTime != null) {
            tvCalEndTime.setText(binding != null ? binding.summaryText10.getText() : null);
        }
        TextView tvDistanceStartTime = facebookShareView.findViewById(R.id.tv_distance_start_time);
        if (tvDistanceStartTime != null) {
            tvDistanceStartTime.setText(binding != null ? binding.summaryText16.getText() : null);
        }
        TextView tvDistanceEndTime = facebookShareView.findViewById(R.id.tv_distance_end_time);
        if (tvDistanceEndTime != null) {
            tvDistanceEndTime.setText(binding != null ? binding.summaryText15.getText() : null);
        }
        TextView tvTimeStartTime = facebookShareView.findViewById(R.id.tv_time_start_time);
        if (tvTimeStartTime != null) {
            tvTimeStartTime.setText(binding != null ? binding.summaryText9.getText() : null);
        }
        TextView tvTimeEndTime = facebookShareView.findViewById(R.id.tv_time_end_time);
        if (tvTimeEndTime != null) {
            tvTimeEndTime.setText(binding != null ? binding.summaryText8.getText() : null);
        }

        // The share view gets its own horizontal manager and adapter, sized from the screen width
        // minus three reserved dimensions. It does not use the on-screen chartWidth.
        RecyclerView rvCalories = facebookShareView.findViewById(R.id.rv_calories);
        if (rvCalories != null) {
            Context context = facebookShareView.getContext();
            rvCalories.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            Context context1 = facebookShareView.getContext();
            SegmentBarAdapter adapter = new SegmentBarAdapter(context1);
            rvCalories.setAdapter(adapter);

            float reserved = facebookShareView.getResources().getDimension(R.dimen.dp_89) +
                    facebookShareView.getResources().getDimension(R.dimen.dp_82) +
                    facebookShareView.getResources().getDimension(R.dimen.dp_70);
            float segmentWidth = ScreenUtils.getScreenWidth(requireContext()) - reserved;
            SegmentBarAdapter.updateSegmentsWithDefaults(adapter, calorieList, Color.parseColor(StringDecoder.decode("", "")),
                    Color.parseColor(StringDecoder.decode("", "")),
                    (int) segmentWidth, null, 16, null);
        }

        // The distance chart width is 187 scaled by the dp_74 dimension over 74. If dp_74 resolves
        // to 222 px, that gives 187 * 222 / 74 = 561 px. On a 1080 px screen with dp_34 at 102 px,
        // the moving-time chart then gets 1080 - 561 - 102 = 417 px.
        float distanceValueWidth = 187f * facebookShareView.getResources().getDimension(R.dimen.dp_74) / 74;
        float movingTimeWidth = ScreenUtils.getScreenWidth(requireContext()) -
                distanceValueWidth -
                facebookShareView.getResources().getDimension(R.dimen.dp_34);
        LineChart chartDistance = facebookShareView.findViewById(R.id.chart_distance);
        if (chartDistance != null) {
            // Explicit widths are passed, so the gradients are built at once instead of in a
            // posted task.
            setupDistanceChart(chartDistance, distanceValueWidth);
        }
        LineChart chartMovingTime = facebookShareView.findViewById(R.id.chart_moving_time);
        if (chartMovingTime != null) {
            setupMovingTimeChart(chartMovingTime, movingTimeWidth);
        }
    }

    public final void setShareData(
            int heartPercent,
            int calories,
            List<BaseChartView.ChartItem> mListCalorie,
            List<Float> mListDistance,
            List<Float> mListMovingTime,
            String totalDistanceStr,
            float totalDistance,
            String startTime,
            String endTime
    ) {
        // Scalar fields are overwritten. Each list is cleared and then refilled from the caller's
        // list, so later changes to the caller's lists don't reach this fragment. A null list
        // makes addAll throw.
        this.heartPercent = heartPercent;
        this.calories = calories;
        this.calorieList.clear();
        this.distanceList.clear();
        this.movingTimeList.clear();
        this.calorieList.addAll(mListCalorie);
        this.distanceList.addAll(mListDistance);
        this.movingTimeList.addAll(mListMovingTime);
        this.totalDistanceStr = totalDistanceStr;
        this.totalDistance = totalDistance;
        this.startTime = startTime;
        this.endTime = endTime;

        // Re-renders at once if the view exists; otherwise setupListeners applies the data later.
        bindData();
    }

    /**
     * Called from bindData and from PreDrawListener. It returns if there are no calorie items or
     * no binding or list view.
     */
    public final void setupCalorieList() {
        if (calorieList.isEmpty()) {
            return;
        }

        ShareStatChartBinding binding = this.binding;
        if (binding == null) {
            return;
        }

        RecyclerView rv = binding.recyclerView;
        if (rv == null) {
            return;
        }

        // A new horizontal layout manager and the same adapter are set on every call, so repeated
        // calls redo the bars.
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.HORIZONTAL, false));
        rv.setAdapter(calorieAdapter);

        // Available width is chartWidth minus dp_24; for example, 1000 px minus 72 px gives 928
        // px, truncated to an int below.
        float availableWidth = chartWidth - rv.getResources().getDimension(R.dimen.dp_24);
        SegmentBarAdapter adapter = calorieAdapter;
        if (adapter != null) {
            SegmentBarAdapter.updateSegmentsWithDefaults(adapter, calorieList, Color.parseColor(StringDecoder.decode("", "")),
                    Color.parseColor(StringDecoder.decode("", "")),
                    (int) availableWidth, null, 16, null);
        }
    }

    /**
     * Static accessors used by PreDrawListener to read and store the measured card width.
     */
    public static final int getChartWidth(ShareStatChartFragment fragment) {
        return fragment.chartWidth;
    }

    public static final void setChartWidth(ShareStatChartFragment fragment, int width) {
        fragment.chartWidth = width;
    }
}
