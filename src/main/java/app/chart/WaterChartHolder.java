/*
 * Builds a chart card from three views that all read one TrendChartRenderer: a CycleChartView for
 * the plot, a MarkerView laid over it and a YAxisView for the axis labels. The constructor also
 * works out a start time on the first day of the month ten months back, and a day count from there
 * to today. createView inflates the layout and fills its three containers. updateData swaps the
 * renderer and pushes it to whichever views exist, so calls made before createView only replace
 * the stored data.
 */
package app.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.util.CalendarUtil;

import trend.TrendChartRenderer;
import running.tracker.gps.map.R;

import java.util.Calendar;
import java.util.Date;

public class WaterChartHolder
{
    private CycleChartView chartView;
    private MarkerView markerView;
    private YAxisView yAxisView;
    private int selectedIndex = -1;
    private long lastTouchTime = 0;
    private Context context;
    private TrendChartRenderer chartData;
    private long startTime;
    private int dayCount;

    /**
     * 图表接口
     */
    public interface ChartCallback
    {
    }

    public WaterChartHolder(Context context, TrendChartRenderer chartData, ChartCallback callback, MarkerView.MarkerCallback markerCallback)
    {
        this.context = context;
        this.chartData = chartData;
        long today = CalendarUtil.getDayBoundaryMillis(new Date(), Boolean.TRUE);
        // 从十个月前那个月的第一天零点开始
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(today);
        // Field 2 is MONTH and fields 11 to 14 are hour, minute, second and millisecond: go back
        // ten months, clear the time of day, then move to day 1.
        instance.add(2, -10);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        instance.set(5, 1);
        this.startTime = instance.getTimeInMillis();
        this.dayCount = CalendarUtil.daysBetween(new Date(this.startTime), new Date(today)) + 1;
    }

    private void refreshViews() {
        // Each view stays null until createView has run.
        if (this.chartView != null) {
            this.chartView.setData(this.chartData);
            this.chartView.invalidate();
        }
        if (this.markerView != null) {
            this.markerView.setData(this.chartData);
            this.markerView.invalidate();
        }
        if (this.yAxisView != null) {
            this.yAxisView.setData(this.chartData);
            this.yAxisView.invalidate();
        }
    }


    public View createView()
    {
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_water_chart, null);
        LinearLayout contentLayout = (LinearLayout) inflate.findViewById(R.id.chart_content);
        LinearLayout coverLayout = (LinearLayout) inflate.findViewById(R.id.chart_cover);
        LinearLayout titleLayout = (LinearLayout) inflate.findViewById(R.id.chart_title);
        // Each container is emptied before its view is added, so only the newly built view
        // remains.
        contentLayout.removeAllViews();
        this.chartView = new CycleChartView(this.context, this.chartData);
        // -1 is MATCH_PARENT, so the plot fills its container in both directions.
        contentLayout.addView(this.chartView, new LinearLayout.LayoutParams(-1, -1));
        coverLayout.removeAllViews();
        this.markerView = new MarkerView(this.context, this.chartData, null);
        coverLayout.addView(this.markerView);
        titleLayout.removeAllViews();
        this.yAxisView = new YAxisView(this.context, this.chartData);
        titleLayout.addView(this.yAxisView);
        return inflate;
    }


    public void updateData(TrendChartRenderer chartData)
    {
        this.chartData = chartData;
        refreshViews();
    }

}
