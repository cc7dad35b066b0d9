package startup;

public class AppInit {
}
