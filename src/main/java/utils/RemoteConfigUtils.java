package utils;

public class RemoteConfigUtils {
}
