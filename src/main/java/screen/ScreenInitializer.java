package screen;

public class ScreenInitializer {
}
