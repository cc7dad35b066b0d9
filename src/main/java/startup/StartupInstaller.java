package startup;

public class StartupInstaller {
}
