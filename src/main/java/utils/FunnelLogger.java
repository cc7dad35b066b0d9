package utils;

public class FunnelLogger {
}
