package util;

public class StatsRecorder {
}
