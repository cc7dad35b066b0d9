package utils;

public class AppStatusUtils {
}
