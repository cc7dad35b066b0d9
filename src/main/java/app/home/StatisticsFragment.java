/*
 * Statistics screen that places three child fragments into chart slots and holds three chart views
 * from its binding. updateStatistics pushes one data snapshot into all of them. A step controller
 * created in setupListeners streams live step counts into the step/water chart once data has
 * arrived. A scroll listener sends one analytics event per chart the first time it is fully on
 * screen. A countdown of at most 2000 ms posts Counter events through EventBus: it starts only
 * when dataEmpty is TRUE. It pauses on onPause or hide, restarts at 2000 ms when shown again, and
 * on resume only if the autoRefresh flag set by MessageEvent allows it.
 */
package app.home;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base2.BaseFragment;
import app.databinding.FragmentStatisticsNewBinding;
import app.event.Counter;
import app.lorlavel.Logger;
import app.init.StepController;
import app.init.StepController.StepListener;
import app.util.NewAnalyticsHelper;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.StatHeartHealthChart;
import running.tracker.gps.map.views.StatPerfChart;
import running.tracker.gps.map.views.StatStepWaterChart;
import running.tracker.gps.map.views.BaseChartView;

public final class StatisticsFragment extends BaseFragment {
    /**
     * 全局日志标签，用于日志打印。
     */
    public static final String TAG = StringDecoder.decode("", "");

    /**
     * 布局绑定对象，包含整个统计页面的主布局
     */
    private FragmentStatisticsNewBinding binding;

    /**
     * Child fragment placed in the third slot, whose chart container is also checked for
     * visibility logging.
     */
    private StatisticsWeightFragment summaryFragment;

    /**
     * Child fragment in the first slot that receives the summary totals.
     */
    private ItemHolder chartFragment;

    /**
     * Child fragment in the second slot that receives the fastest times.
     */
    private FastestTimeFragment healthFragment;

    /**
     * Unit type read from NumberFormatter at each update and passed to every chart.
     */
    private int unitSystem;
    /**
     * Last data passed to updateStatistics; the live step update is skipped while this is null.
     */
    private StatisticsData statisticsData;
    private DayRecord dayRecord;

    /**
     * Created in setupListeners and released in onDestroy; its listener feeds live step counts
     * into the step/water chart.
     */
    private StepController ticker;

    /**
     * 剩余时间
     */
    private long remainingMillis = 2000;

    /**
     * Set by MessageEvent (true only for type 1); when false, onResume does not restart the
     * countdown.
     */
    private boolean autoRefresh = true;

    private CountDownTimer countDownTimer;

    /**
     * 标记是否处于暂停状态。
     */
    private boolean paused;

    /**
     * 数据是否为空
     */
    private Boolean dataEmpty;


    /**
     * StatisticsFragment 的伴生对象。
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Called on each timer tick, so a startTimer call that is not preceded by a reset continues
     * from the last time recorded.
     */
    public static final void setRemainingMillis(StatisticsFragment fragment, long remainingMillis) {
        fragment.remainingMillis = remainingMillis;
    }

    // 图表首次完整出现在屏幕内时各上报一次展示事件
    private static final void logVisibleCharts(StatisticsFragment fragment,
                                              Ref.BooleanRef perfLogged,
                                              Ref.BooleanRef heartLogged,
                                              Ref.BooleanRef stepLogged,
                                              Ref.BooleanRef weightLogged) {
        // Each flag is set before its event is sent, and all four flags are shared by every scroll
        // callback, so each chart reports at most once per setupListeners call even when scrolled
        // in and out repeatedly.
        FragmentStatisticsNewBinding binding = fragment.binding;
        if (binding != null) {
            BaseChartView chartPerf = binding.chartPerf;
            if (chartPerf != null && fragment.isViewFullyVisible(chartPerf) && !perfLogged.element) {
                perfLogged.element = true;
                NewAnalyticsHelper.sendEvent(fragment.getContext(), StringDecoder.decode("", ""), "show_" + chartPerf.getCurrentChartShowTitle());
            }
        }

        FragmentStatisticsNewBinding binding2 = fragment.binding;
        if (binding2 != null) {
            BaseChartView chartHeart = binding2.chartHeartHealth;
            if (chartHeart != null && fragment.isViewFullyVisible(chartHeart) && !heartLogged.element) {
                heartLogged.element = true;
                NewAnalyticsHelper.sendEvent(fragment.getContext(), StringDecoder.decode("", ""), "show_" + chartHeart.getCurrentChartShowTitle());
            }
        }

        FragmentStatisticsNewBinding binding3 = fragment.binding;
        if (binding3 != null) {
            BaseChartView chartStep = binding3.chartStepWater;
            if (chartStep != null && fragment.isViewFullyVisible(chartStep) && !stepLogged.element) {
                stepLogged.element = true;
                NewAnalyticsHelper.sendEvent(fragment.getContext(), StringDecoder.decode("", ""), "show_" + chartStep.getCurrentChartShowTitle());
            }
        }

        StatisticsWeightFragment summaryFragment = fragment.summaryFragment;
        if (summaryFragment != null) {
            // The weight chart is checked through the child fragment's container and reports a
            // fixed event name instead of a chart title.
            View statisticChartChildView = summaryFragment.getChartContainer();
            if (statisticChartChildView != null && fragment.isViewFullyVisible(statisticChartChildView) && !weightLogged.element) {
                weightLogged.element = true;
                NewAnalyticsHelper.sendEvent(fragment.getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
    }

    /**
     * Forwards the live step count as a float, but only after updateStatistics has stored data.
     */
    private static final void updateStepChartValue(StatisticsFragment fragment, int step) {
        if (fragment.statisticsData != null) {
            FragmentStatisticsNewBinding binding = fragment.binding;
            if (binding != null) {
                StatStepWaterChart chart = binding.chartStepWater;
                if (chart != null) {
                    chart.setListData((float) step);
                }
            }
        }
    }

    /**
     * Redraws from the stored step and water lists; the step argument does not affect the result.
     */
    private static final void redrawStepWaterChart(StatisticsFragment fragment, int step) {
        StatisticsData data = fragment.statisticsData;
        if (data != null) {
            FragmentStatisticsNewBinding binding = fragment.binding;
            if (binding != null) {
                StatStepWaterChart chart = binding.chartStepWater;
                if (chart != null) {
                    chart.setChartData(fragment.unitSystem, data.stepData, data.waterData);
                }
            }
        }
    }

    /**
     * getGlobalVisibleRect returns false when no part of the view is visible; otherwise the
     * rectangle must lie inside the full display. On a 2000 px tall screen, a rect with bottom
     * 2100 fails the test, so a chart cut off at the bottom does not count.
     */
    private boolean isViewFullyVisible(View view) {
        // 获取视图的矩形区域（相对于屏幕）
        Rect location = new Rect();
        boolean isVisible = view.getGlobalVisibleRect(location);

        // 获取屏幕的宽高
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // 确保视图的顶部、底部和左右边缘都在屏幕内
        return isVisible
                && location.top >= 0
                && location.bottom <= screenHeight
                && location.left >= 0
                && location.right <= screenWidth;
    }

    // 取消倒计时并释放计步控制器
    @Override
    public void onDestroy() {
        super.onDestroy();
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Clearing the reference keeps later pauseTimer or startTimer calls from touching the
        // cancelled timer.
        this.countDownTimer = null;

        StepController stepController = this.ticker;
        if (stepController != null) {
            stepController.release();
        }
        // Cleared after release so the released controller is not reused.
        this.ticker = null;
    }

    // 隐藏时暂停计时，重新显示时从头开始计时
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseTimer();
        } else {
            // Resetting first means a fragment that is shown again always counts the full 2000 ms,
            // not the leftover time.
            resetRemainingMillis();
            startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is restarted by onHiddenChanged instead, and an autoRefresh flag
        // switched off by MessageEvent keeps the timer stopped.
        if (isHidden() || !autoRefresh) {
            return;
        }
        startTimer();
    }

    @Override
    public void initViews() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics_new;
    }

    @Override
    public View createCustomView() {
        // Root view is inflated through the binding, so the binding fields used elsewhere exist
        // once this has run.
        binding = FragmentStatisticsNewBinding.inflate(getLayoutInflater());
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public void setupListeners() {
        if (!isAdded()) {
            return;
        }
        // requireActivity is safe here because the isAdded check above passed.
        StepController stepController = new StepController(this.requireActivity());
        stepController.setStepListener((StepListener) (new StepListener() {
            @Override
            public void onStepChanged(int step) {
                StatisticsFragment.updateStepChartValue(StatisticsFragment.this, step);
            }
        }));
        StatisticsFragment.this.ticker = stepController;
        StepListener redrawListener = new StepListener() {
            @Override
            public void onStepChanged(int step) {
                StatisticsFragment.redrawStepWaterChart(StatisticsFragment.this, step);
            }
        };

        // 显示第三个
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // One transaction places all three child fragments; commitAllowingStateLoss avoids the
        // exception a plain commit throws after state has been saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        StatisticsWeightFragment statisticsWeightFragment = new StatisticsWeightFragment();
        FragmentStatisticsNewBinding fragmentStatisticsNewBinding = this.binding;
        if (fragmentStatisticsNewBinding != null) {
            View view = fragmentStatisticsNewBinding.flChartThree;
            if (view != null) {
                // The fragment is placed only if the slot view exists, but the field below stores
                // it either way.
                transaction.replace(view.getId(), statisticsWeightFragment, StatisticsWeightFragment.Companion.getFragmentTag());
            }
        }
        StatisticsFragment.this.summaryFragment = statisticsWeightFragment;

        // 显示第一个
        ItemHolder chartFragment = new ItemHolder();
        FragmentStatisticsNewBinding fragmentStatisticsNewBinding2 = this.binding;
        if (fragmentStatisticsNewBinding2 != null) {
            View view = fragmentStatisticsNewBinding2.flChartOne;
            if (view != null) {
                transaction.replace(view.getId(), chartFragment, StringDecoder.decode("", ""));
            }
        }
        StatisticsFragment.this.chartFragment = chartFragment;

        //显示第二个
        FastestTimeFragment fastestTimeFragment = new FastestTimeFragment();
        FragmentStatisticsNewBinding fragmentStatisticsNewBinding3 = this.binding;
        if (fragmentStatisticsNewBinding3 != null) {
            View view = fragmentStatisticsNewBinding3.flChartTwo;
            if (view != null) {
                transaction.replace(view.getId(), fastestTimeFragment, FastestTimeFragment.Companion.getSectionKey());
            }
        }
        StatisticsFragment.this.healthFragment = fastestTimeFragment;
        transaction.commitAllowingStateLoss(); // 提交事务
        // Sends a page-level analytics event each time listeners are set up.
        NewAnalyticsHelper.sendEvent(this.requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Each flag starts false and is captured by the scroll lambda, so the flag values persist
        // across scroll callbacks.
        final Ref.BooleanRef perfLogged = new Ref.BooleanRef();
        final Ref.BooleanRef heartLogged = new Ref.BooleanRef();
        final Ref.BooleanRef stepLogged = new Ref.BooleanRef();
        final Ref.BooleanRef weightLogged = new Ref.BooleanRef();
        View contentView = this.binding != null ? this.binding.getRoot() : null;
        if (contentView != null) {
            ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // The listener on the root's ViewTreeObserver fires on any scroll change in the
                // window, and the visibility test then decides which charts are newly fully on
                // screen.
                viewTreeObserver.addOnScrollChangedListener(() -> logVisibleCharts(this, perfLogged, heartLogged,
                        stepLogged, weightLogged));
            }
        }
    }

    /**
     * 2000 ms is the full countdown length used at every fresh start.
     */
    public final void resetRemainingMillis() {
        this.remainingMillis = 2000L;
    }

    public final Boolean getDataEmpty() {
        return this.dataEmpty;
    }

    public final void setDataEmpty(Boolean dataEmpty) {
        this.dataEmpty = dataEmpty;
    }

    public final boolean getPaused() {
        return this.paused;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(MessageEvent event) {
        Logger.logError("ProfileActivityFragment onEventMainThread: " + event.getType(), StringDecoder.decode("", ""));
        // Type 1 enables auto refresh and any other type disables it; a countdown already running
        // is not stopped here.
        this.autoRefresh = event.getType() == 1;
    }

    /**
     * Besides cancelling the timer, this resets the remaining time, so a later startTimer always
     * counts the full 2000 ms.
     */
    public final void pauseTimer() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        this.paused = true;
        resetRemainingMillis();
    }

    public final void startTimer() {
        Logger.logDebug("startTimer isDataEmpty = " + this.dataEmpty, TAG);
        // A null or FALSE dataEmpty posts Counter(107) at once and starts no timer; only TRUE
        // reaches the countdown.
        if (!Intrinsics.areEqual(dataEmpty, Boolean.TRUE)) {
            EventBus.getDefault().post(new Counter(107));
            resetRemainingMillis();
            return;
        }
        // Any earlier timer is cancelled so two countdowns never run at once.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        long millisUntilFinished = this.remainingMillis;
        // Ticks every 100 ms record the time left; from 2000 ms, about 20 ticks pass before
        // onFinish posts Counter(106).
        this.countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
            @Override
            public void onFinish() {
                EventBus.getDefault().post(new Counter(106));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                StatisticsFragment.setRemainingMillis(StatisticsFragment.this, millisUntilFinished);
            }
        }.start();

        this.paused = false;
    }

    public final void updateStatistics(StatisticsData data) {
        // A null snapshot, a detached fragment or a missing day record leaves every chart showing
        // its previous data.
        if (data == null || !isAdded()) {
            return;
        }

        DayRecord dayRecord = data.dayRecord;
        if (dayRecord == null) {
            return;
        }

        this.statisticsData = data;

        this.dayRecord = dayRecord != null ? dayRecord.clone() : null;

        this.unitSystem = NumberFormatter.getUnitType(getActivity());

        DayRecord dayRecord3 = this.dayRecord;
        if (dayRecord3 != null) {
            StatisticsWeightFragment statisticsWeightFragment = this.summaryFragment;
            if (statisticsWeightFragment != null) {
                // The weight fragment only initializes its own chart; no record values are passed
                // to it.
                statisticsWeightFragment.initChart();
            }

            ItemHolder itemHolder = this.chartFragment;
            if (itemHolder != null) {
                // Passes the totals, averages and bests from the record to the first child
                // fragment together with the unit type.
                itemHolder.setSummaryData(
                        this.unitSystem,
                        dayRecord3.totalWorkouts,
                        dayRecord3.totalDistance,
                        dayRecord3.totalDuration,
                        dayRecord3.totalCalories,
                        dayRecord3.averagePace,
                        dayRecord3.averageSpeed,
                        dayRecord3.longestDistance,
                        dayRecord3.longestDuration,
                        dayRecord3.maxCalories
                );
            }

            FastestTimeFragment fastestTimeFragment = this.healthFragment;
            if (fastestTimeFragment != null) {
                fastestTimeFragment.showResults(this.unitSystem, dayRecord3.fastestTimes);
            }

            FragmentStatisticsNewBinding fragmentStatisticsNewBinding = this.binding;
            if (fragmentStatisticsNewBinding != null) {
                StatPerfChart statPerfChart = fragmentStatisticsNewBinding.chartPerf;
                if (statPerfChart != null) {
                    // The performance and heart charts are both drawn from the same chartRecords
                    // list; only the performance chart takes the unit type.
                    statPerfChart.setChartData(this.unitSystem, dayRecord3.chartRecords);
                }
            }
            FragmentStatisticsNewBinding fragmentStatisticsNewBinding2 = this.binding;
            if (fragmentStatisticsNewBinding2 != null) {
                StatHeartHealthChart statHeartHealthChart = fragmentStatisticsNewBinding2.chartHeartHealth;
                if (statHeartHealthChart != null) {
                    statHeartHealthChart.setChartData(dayRecord3.chartRecords);
                }
            }
        }

        StatisticsData statisticsData = this.statisticsData;
        if (statisticsData != null) {
            FragmentStatisticsNewBinding fragmentStatisticsNewBinding3 = this.binding;
            if (fragmentStatisticsNewBinding3 == null) {
                return;
            }
            StatStepWaterChart statStepWaterChart = fragmentStatisticsNewBinding3.chartStepWater;
            if (statStepWaterChart != null) {
                // Step and water lists come from the snapshot rather than the day record, so this
                // chart also covers updates made after this method.
                statStepWaterChart.setChartData(this.unitSystem, statisticsData.stepData, statisticsData.waterData);
            }
        }
    }


    /**
     * StatisticsFragment 的伴生对象。
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates, and the static
         * Companion field is built with it.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
