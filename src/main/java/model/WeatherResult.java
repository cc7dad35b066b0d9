package model;

public class WeatherResult {
    public static class Status {
    }
}
