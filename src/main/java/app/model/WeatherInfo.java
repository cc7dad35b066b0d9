/*
 * An immutable value built in a single constructor call and read through getters. Nothing here is
 * computed, parsed or checked, so every string arrives already formatted and a null is stored as
 * given.
 */
package app.model;

/** A weather report formatted for the weather card (texts ready to show, the icon, the humidity value). */
public class WeatherInfo {
    private final String temperatureWithUnit;
    private final String temperatureValue;
    private final String locationName;
    private final String humidity;
    /**
     * Kept as an int next to the humidity text, so the number can be read without parsing that
     * string.
     */
    private final int humidityValue;
    private final String weatherText;
    private final int iconRes;
    private final String sunrise;
    private final String sunset;
    private final String visibility;
    private final String cloudCover;
    private final String windSpeed;

    /**
     * The constructor takes twelve parameters in a fixed order, most of them Strings side by side,
     * so swapping two adjacent String arguments still compiles; callers must keep the order
     * exactly as declared.
     */
    public WeatherInfo(String temperatureWithUnit, String temperatureValue, String locationName, String humidity,
                       int humidityValue, String weatherText, int iconRes, String sunrise, String sunset,
                       String visibility, String cloudCover, String windSpeed) {
        this.temperatureWithUnit = temperatureWithUnit;
        this.temperatureValue = temperatureValue;
        this.locationName = locationName;
        this.humidity = humidity;
        this.humidityValue = humidityValue;
        this.weatherText = weatherText;
        this.iconRes = iconRes;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.visibility = visibility;
        this.cloudCover = cloudCover;
        this.windSpeed = windSpeed;
    }

    public String getTemperatureWithUnit() {
        return temperatureWithUnit;
    }

    public String getTemperatureValue() {
        return temperatureValue;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getHumidity() {
        return humidity;
    }

    public int getHumidityValue() {
        return humidityValue;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getCloudCover() {
        return cloudCover;
    }

    public String getWindSpeed() {
        return windSpeed;
    }
}
