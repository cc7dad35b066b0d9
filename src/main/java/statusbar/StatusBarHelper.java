package statusbar;

public class StatusBarHelper {
}
