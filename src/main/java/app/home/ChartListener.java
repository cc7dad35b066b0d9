/*
 * Callback contract for step and water chart data keyed by day, schedule entries loaded for a day,
 * and cover item bind and click events.
 */
package app.home;

import java.util.List;
import java.util.Map;

import download.CoverItem;
import schedule.ScheduleEntry;

import running.tracker.gps.map.views.StepAndWaterAnalysisChart;

public interface ChartListener {
    void onStepWaterData(long dayTime, Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> stepRecords, Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> waterRecords, int type);

    void onRecordsLoaded(long dayTime, List<ScheduleEntry> records);

    void onItemBound(ItemHolder holder,  int position, CoverItem item);

    void onItemClicked(CoverItem item);
}
