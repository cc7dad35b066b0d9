package utils;

public class SplitCountUtils {
}
