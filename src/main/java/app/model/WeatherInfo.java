package app.model;

public class WeatherInfo {
}
