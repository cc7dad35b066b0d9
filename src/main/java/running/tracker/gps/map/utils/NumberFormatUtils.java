package running.tracker.gps.map.utils;

public class NumberFormatUtils {
}
