package util;

public class SoftStepStats {
    public static class Data {
    }
}
