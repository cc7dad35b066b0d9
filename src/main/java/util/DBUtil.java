package util;

public class DBUtil {
}
