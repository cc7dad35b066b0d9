package util;

public class DeviceCompat {
}
