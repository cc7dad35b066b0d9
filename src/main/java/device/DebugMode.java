package device;

public class DebugMode {
}
