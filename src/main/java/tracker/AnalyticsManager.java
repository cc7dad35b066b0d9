package tracker;

public class AnalyticsManager {
}
