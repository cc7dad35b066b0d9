package util;

public class ServiceLog {
}
