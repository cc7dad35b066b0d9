package tracking;

public class CoreTracker {
}
