package theme;

public class ThemeInitializer {
}
