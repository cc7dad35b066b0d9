package init;

public class AppInitializer {
}
