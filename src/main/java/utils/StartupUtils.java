package utils;

public class StartupUtils {
}
