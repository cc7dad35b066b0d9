/*
 * Forwards chart and list callbacks from the home screen to its HomeFragment. Each of the four
 * callbacks null-checks its object arguments and then calls one refresh method on the fragment.
 * onStepWaterData calls reloadData, onItemClicked calls forceRefresh, onItemBound calls
 * refreshView, and onRecordsLoaded calls updateLastRefresh. An exception from the fragment is
 * caught and logged under TAG, so it never reaches the caller of the callback.
 */
package app.home;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.databinding.FragmentHomeNewBinding;
import app.lorlavel.Logger;
import schedule.ScheduleEntry;
import app.util2.StringDecoder;

import running.tracker.gps.map.views.StepAndWaterAnalysisChart;

/**
 * 默认首页模块管理器实现
 */
public final class DefaultHomeModuleManager implements ChartListener {
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Holds no members. It exists only as the static companion instance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Every callback is delegated to this fragment, which must outlive this listener.
     */
    private final HomeFragment moduleManager;
    private final FragmentHomeNewBinding dataSource;

    public DefaultHomeModuleManager(HomeFragment moduleManager, FragmentHomeNewBinding dataSource) {
        Intrinsics.checkNotNullParameter(moduleManager, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(dataSource, StringDecoder.decode("", ""));
        this.moduleManager = moduleManager;
        this.dataSource = dataSource;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    @Override
    public void onStepWaterData(long dayTimestamp, Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> stepChartMap,
            Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> waterChartMap, int mode) {
        Intrinsics.checkNotNullParameter(stepChartMap, "stepChartMap");
        Intrinsics.checkNotNullParameter(waterChartMap, "waterChartMap");

        // The maps and mode are only null-checked and not passed on. The fragment reloads all of
        // its data itself.
        try {
            moduleManager.reloadData();
        } catch (Exception e) {
            Logger.logError("DefaultHomeModuleManager: updateTodaysHabitModule error: " + e.getMessage(), TAG);
        }
    }

    @Override
    public void onItemClicked(CoverItem homeVo) {
        Intrinsics.checkNotNullParameter(homeVo, "homeVo");

        try {
            moduleManager.forceRefresh();
        } catch (Exception e) {
            Logger.logError("DefaultHomeModuleManager: updateWeeklyGoalModule error: " + e.getMessage(), TAG);
        }
    }

    @Override
    public void onItemBound(ItemHolder holder, int position, CoverItem homeVo) {
        Intrinsics.checkNotNullParameter(homeVo, "homeVo");

        try {
            moduleManager.refreshView();
        } catch (Exception e) {
            Logger.logError("DefaultHomeModuleManager: updateBestRecordsModule error: " + e.getMessage(), TAG);
        }
    }

    @Override
    public void onRecordsLoaded(long timestamp, List<ScheduleEntry> planScheduleData) {
        Intrinsics.checkNotNullParameter(planScheduleData, "planScheduleData");
        // Only the timestamp reaches the fragment. The schedule list is null-checked and then
        // ignored.
        try {
            moduleManager.updateLastRefresh(timestamp);
        } catch (Exception e) {
            Logger.logError("DefaultHomeModuleManager: updateTodaysWorkoutModule error: " + e.getMessage(), TAG);
        }
    }
}
