package app.util;

public class DeviceUtil {
}
