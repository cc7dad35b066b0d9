package window;

public class WindowHelper {
}
