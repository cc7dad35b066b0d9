package utils;

public class LaunchCounter {
}
