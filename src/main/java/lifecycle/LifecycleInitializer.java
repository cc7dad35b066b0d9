package lifecycle;

public class LifecycleInitializer {
}
