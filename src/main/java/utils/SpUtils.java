package utils;

public class SpUtils {
}
