package util;

public class ActivityHelper {
}
