package window;

public class WindowSetup {
}
