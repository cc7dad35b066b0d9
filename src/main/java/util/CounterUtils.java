package util;

public class CounterUtils {
    public static class StepResult {
    }
}
