package util;

public class SystemUtil {
}
