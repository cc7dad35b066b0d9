package init;

public class ActivityInitializer {
}
