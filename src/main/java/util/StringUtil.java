package util;

public class StringUtil {
}
