package startup;

public class ActivityStartup {
}
