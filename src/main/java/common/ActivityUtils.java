package common;

public class ActivityUtils {
}
