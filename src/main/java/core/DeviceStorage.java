package core;

public class DeviceStorage {
}
