package util;

public class AnimUtils {
}
