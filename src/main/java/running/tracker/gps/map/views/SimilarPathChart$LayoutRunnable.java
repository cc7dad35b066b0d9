package running.tracker.gps.map.views;

import android.widget.LinearLayout;

class SimilarPathChart$LayoutRunnable implements Runnable {
    final SimilarPathChart chart;
    final boolean withFooter;
    final SimilarPathChart.PathData pathData;

    SimilarPathChart$LayoutRunnable(final SimilarPathChart chart, final boolean withFooter, final SimilarPathChart.PathData data) {
        super();
        this.chart = chart;
        this.withFooter = withFooter;
        this.pathData = data;
    }

    public void run() {
        if (this.withFooter) {
            SimilarPathChart.getMargins(this.chart).applyWithFooter(this.chart.getContext(), SimilarPathChart.chartHeight(this.chart));
        }
        else {
            SimilarPathChart.getMargins(this.chart).applyPlain(this.chart.getContext(), SimilarPathChart.chartHeight(this.chart));
        }
        if (SimilarPathChart.getRecycler(this.chart) != null) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SimilarPathChart.chartWidth(this.chart) - SimilarPathChart.getLeftOffset(this.chart), -1);
            layoutParams.leftMargin = SimilarPathChart.getLeftOffset(this.chart);
            SimilarPathChart.getRecycler(this.chart).setLayoutParams(layoutParams);
            SimilarPathChart.getAdapter(this.chart).setItems(SimilarPathChart.getMarkerList(this.chart, this.pathData));
            SimilarPathChart.getRecycler(this.chart).post(new SimilarPathChart$LayoutRunnable$ItemClickRunnable(this));
        }
        this.chart.invalidate();
    }
}
