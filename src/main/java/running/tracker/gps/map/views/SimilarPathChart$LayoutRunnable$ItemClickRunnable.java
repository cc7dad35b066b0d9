package running.tracker.gps.map.views;

class SimilarPathChart$LayoutRunnable$ItemClickRunnable implements Runnable {
    final SimilarPathChart$LayoutRunnable parent;

    SimilarPathChart$LayoutRunnable$ItemClickRunnable(final SimilarPathChart$LayoutRunnable layoutRunnable) {
        super();
        this.parent = layoutRunnable;
    }

    public void run() {
        this.parent.chart.setItemClick(this.parent.pathData.totalDistance);
    }
}
