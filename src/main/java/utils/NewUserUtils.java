package utils;

public class NewUserUtils {
}
