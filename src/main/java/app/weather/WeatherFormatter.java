/*
 * Converts raw weather readings into display strings packaged as WeatherInfo, with one shared
 * instance in INSTANCE. toWeatherInfo drives the work: it reads the unit setting through
 * NumberFormatter for temperature and wind, turns numeric condition types into localized category
 * text with weatherDescription, shifts sunrise and sunset by a per-record offset before formatting
 * them, and asks WeatherIconMapper for the icon. emptyWeather builds a fixed WeatherInfo of the
 * same shape without any input.
 */
package app.weather;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.util.NumberFormatter;

import app.util2.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.text.StringsKt;

import kotlin.math.MathKt;

import model.RawWeather;
import app.model.WeatherInfo;

import running.tracker.gps.map.R;

public final class WeatherFormatter {
    public static final WeatherFormatter INSTANCE;

    static {
        WeatherFormatter formatter = new WeatherFormatter();
        INSTANCE = formatter;
    }

    private WeatherFormatter() {
    }

    /**
     * Setting 0 keeps the value and rounds it; any other setting converts with c * 1.8 + 32 first,
     * so 21.6 gives 22, or 70.88, which rounds to 71.
     */
    private final String temperatureValue(Context context, double celsius) {
        int unit = NumberFormatter.getTemperatureUnit(context);
        int temperatureValue;
        if (unit == 0) {
            temperatureValue = MathKt.roundToInt(celsius);
        } else {
            temperatureValue = MathKt.roundToInt(celsius * 1.8 + 32.0D);
        }

        return temperatureValue + "";
    }

    /**
     * Under setting 0 the input is multiplied by 3.6, so 5.0 becomes 18; otherwise it is only
     * rounded, giving 5.
     */
    private final String windSpeedValue(Context context, double metersPerSecond) {
        int unit = NumberFormatter.getTemperatureUnit(context);
        String windSpeedValue;
        if (unit == 0) {
            windSpeedValue = MathKt.roundToInt(metersPerSecond * 3.6D) + "";
        } else {
            windSpeedValue = MathKt.roundToInt(metersPerSecond) + "";
        }

        return windSpeedValue;
    }

    public final WeatherInfo emptyWeather() {
        // The int 45 fills the slot that toWeatherInfo fills with the raw humidity, and the icon
        // is the sunny drawable.
        return new WeatherInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), 45, StringDecoder.decode("", ""), R.drawable.ic_weather_sunny, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public final WeatherInfo toWeatherInfo(Context context, RawWeather data) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(data, "");
        String temperatureWithUnit = temperatureWithUnit(context, data.getTemperature());
        String temperatureValue = temperatureValue(context, data.getTemperature());
        String locationName = data.getCityName();
        String humidity = formatPositiveInt(data.getHumidity());
        // The night flag is a case-sensitive suffix test on the weather code string.
        boolean isNight = StringsKt.endsWith(data.getWeatherCode(), StringDecoder.decode("", ""), false);
        String weatherText = weatherDescription(context, data.getWeatherType(), isNight);
        // weatherDescription returns an empty string for a null or non-positive type, and in that
        // case the raw state text is used instead.
        if (weatherText.length() == 0) {
            weatherText = data.getWeatherState();
        }

        // getTempType is passed as the offset in seconds that formatTimestamp adds before
        // formatting.
        String sunrise = formatTimestamp(data.getSunrise(), data.getTempType());
        String sunset = formatTimestamp(data.getSunset(), data.getTempType());
        String visibility;
        // Negative readings are replaced by a decoded placeholder rather than printed.
        if (data.getPressure() < 0) {
            visibility = StringDecoder.decode("", "");
        } else {
            visibility = data.getPressure() + "";
        }

        String cloudCover = data.getCloudiness() + "";
        String windSpeed = windSpeedValue(context, data.getWindDirection());
        int iconRes = WeatherIconMapper.INSTANCE.iconResource(data.getWeatherCode());
        // The argument order must match the WeatherInfo constructor, in which the humidity appears
        // twice, as text and as the raw int.
        return new WeatherInfo(temperatureWithUnit, temperatureValue, locationName, humidity, data.getHumidity(), weatherText, iconRes, sunrise, sunset, visibility, cloudCover, windSpeed);
    }

    public final String formatPositiveInt(int value) {
        String text;
        // Zero and negative values both get the placeholder, so 0 is never shown as a number,
        // while 73 becomes "73".
        if (value > 0) {
            text = "" + value;
        } else {
            text = StringDecoder.decode("", "");
        }

        return text;
    }

    /**
     * Rounds exactly as temperatureValue does and appends a unit suffix chosen by the same
     * setting; roundToInt throws on NaN.
     */
    public final String temperatureWithUnit(Context context, double celsius) {
        Intrinsics.checkNotNullParameter(context, "");
        int unit = NumberFormatter.getTemperatureUnit(context);
        int temperatureValue;
        if (unit == 0) {
            temperatureValue = MathKt.roundToInt(celsius);
        } else {
            temperatureValue = MathKt.roundToInt(celsius * 1.8 + 32.0D);
        }

        String temperatureUnit;
        if (unit == 0) {
            temperatureUnit = StringDecoder.decode("", "");
        } else {
            temperatureUnit = StringDecoder.decode("", "");
        }

        return temperatureValue + temperatureUnit;
    }

    public final String formatTimestamp(long seconds, int offset) {
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, StringDecoder.decode("", ""));
        // The offset is added in seconds before scaling to milliseconds, so seconds 1000 with
        // offset 3600 gives 4,600,000 ms.
        Date date = new Date((seconds + offset) * 1000L);
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; its zone comes from a decoded id.
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("", ""), locale);
        formatter.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        String value = formatter.format(date);
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode("", ""));
        return value;
    }

    public final String weatherDescription(Context context, Integer code, boolean isNight) {
        Intrinsics.checkNotNullParameter(context, "");
        String description;
        // Null and codes of 0 or below skip every lookup and yield an empty string.
        if (code != null && code > 0) {
            String message = StringDecoder.decode("", "");
            // The hundreds digit selects the weather group
            int categoryId = code / 100;
            String text;
            if (categoryId != 2) {
                // Group 2 is thunderstorm, groups 3 and 5 share the rain text, 6 is snow and 7 is
                // fog, so 311 gives rain.
                if (categoryId != 3 && categoryId != 5) {
                    if (categoryId == 6) {
                        text = context.getString(R.string.ww_category_snow);
                        Intrinsics.checkNotNullExpressionValue(text, StringDecoder.decode("", ""));
                        return text;
                    } else if (categoryId == 7) {
                        text = context.getString(R.string.ww_category_fog);
                        Intrinsics.checkNotNullExpressionValue(text, message);
                        return text;
                    } else {
                        // Every other group, such as 8 or 1, falls through to sky-cover text
                        // chosen by the last two digits.
                        String skyText;
                        // A remainder of 0 means clear sky, and isNight picks between day and
                        // night text, so 800 gives either clear text.
                        if (code % 100 == 0) {
                            if (isNight) {
                                skyText = context.getString(R.string.ww_category_clear_night);
                                Intrinsics.checkNotNullExpressionValue(skyText, message);
                                return skyText;
                            } else {
                                skyText = context.getString(R.string.ww_category_clear_day);
                                Intrinsics.checkNotNullExpressionValue(skyText, message);
                                return skyText;
                            }
                        } else {
                            // Remainders 1 and 2 give the partial text (801, 802), and any other
                            // remainder, such as 804, gives overcast.
                            if (code % 100 != 1) {
                                if (code % 100 != 2) {
                                    return context.getString(R.string.ww_category_overcast);
                                }
                            }

                            skyText = context.getString(R.string.ww_category_partial);
                            Intrinsics.checkNotNullExpressionValue(skyText, message);
                            return skyText;
                        }
                    }
                } else {
                    description = context.getString(R.string.ww_category_rain);
                    Intrinsics.checkNotNullExpressionValue(description, StringDecoder.decode("", ""));
                }
            } else {
                description = context.getString(R.string.ww_category_thunderstorm);
                Intrinsics.checkNotNullExpressionValue(description, StringDecoder.decode("", ""));
            }

            return description;
        } else {
            description = "";
        }

        return description;
    }
}
