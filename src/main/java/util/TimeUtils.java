package util;

public class TimeUtils {
}
