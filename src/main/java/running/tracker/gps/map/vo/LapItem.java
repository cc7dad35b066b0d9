package running.tracker.gps.map.vo;

/** One lap (split) bar of the vertical lap charts. */
public class LapItem {
    /** the lap's value shown on the bar (distance or time, by display mode) */
    public float value;
    /** the lap's pace in minutes */
    public float time;
    /** colour theme of the bar: 0 normal, 1 fastest, 2 slowest */
    public int colorType;
    /** bar height as a fraction of the chart (0..1) */
    public float ratio;
}
