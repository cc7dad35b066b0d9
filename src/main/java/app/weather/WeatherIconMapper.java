/*
 * Maps an icon code string to a drawable resource, with one shared instance in INSTANCE. The
 * static initializer fills six sets of code strings from StringDecoder, each built from a freshly
 * allocated array passed to setOf. iconResource then tests the code against two exact values and
 * those sets in a fixed order, and returns the first match.
 */
package app.weather;

import kotlin.jvm.internal.Intrinsics;

import app.util2.StringDecoder;

import java.util.Set;

import kotlin.collections.SetsKt;

import running.tracker.gps.map.R;

public final class WeatherIconMapper {
    public static final WeatherIconMapper INSTANCE;
    private static final Set<String> fogCodes;
    private static final Set<String> moonCloudyCodes;
    private static final Set<String> rainCodes;
    private static final Set<String> snowCodes;
    private static final Set<String> sunCloudyCodes;
    private static final Set<String> thunderstormCodes;

    static {
        WeatherIconMapper mapper = new WeatherIconMapper();
        INSTANCE = mapper;
        // The array variable is reused, but each setOf call receives a newly allocated array, so
        // refilling it cannot change a set built earlier.
        String[] codes = new String[3];
        codes[0] = StringDecoder.decode("", "");
        codes[1] = StringDecoder.decode("", "");
        codes[2] = StringDecoder.decode("", "");
        sunCloudyCodes = SetsKt.setOf(codes);
        codes = new String[3];
        codes[0] = StringDecoder.decode("", "");
        codes[1] = StringDecoder.decode("", "");
        codes[2] = StringDecoder.decode("", "");
        moonCloudyCodes = SetsKt.setOf(codes);
        codes = new String[4];
        codes[0] = StringDecoder.decode("", "");
        codes[1] = StringDecoder.decode("", "");
        codes[2] = StringDecoder.decode("", "");
        codes[3] = StringDecoder.decode("", "");
        rainCodes = SetsKt.setOf(codes);
        codes = new String[2];
        codes[0] = StringDecoder.decode("", "");
        codes[1] = StringDecoder.decode("", "");
        thunderstormCodes = SetsKt.setOf(codes);
        codes = new String[2];
        codes[0] = StringDecoder.decode("", "");
        codes[1] = StringDecoder.decode("", "");
        snowCodes = SetsKt.setOf(codes);
        codes = new String[2];
        codes[0] = StringDecoder.decode("", "");
        codes[1] = StringDecoder.decode("", "");
        fogCodes = SetsKt.setOf(codes);
    }

    private WeatherIconMapper() {
    }

    public final int iconResource(String iconCode) {
        // Throws for a null code, so callers must pass a value.
        Intrinsics.checkNotNullParameter(iconCode, "");
        int iconRes;
        // The two exact matches are tested before any set, so they win even if a set also holds
        // the same string.
        if (Intrinsics.areEqual(iconCode, StringDecoder.decode("", ""))) {
            iconRes = R.drawable.ic_weather_sunny;
        } else if (Intrinsics.areEqual(iconCode, StringDecoder.decode("", ""))) {
            iconRes = R.drawable.ic_weather_clear_night;
        } else if (sunCloudyCodes.contains(iconCode)) {
            iconRes = R.drawable.ic_weather_sun_cloudy;
        } else if (moonCloudyCodes.contains(iconCode)) {
            iconRes = R.drawable.ic_weather_moon_cloudy;
        } else if (rainCodes.contains(iconCode)) {
            iconRes = R.drawable.ic_weather_rain;
        } else if (thunderstormCodes.contains(iconCode)) {
            iconRes = R.drawable.ic_weather_thunderstorm;
        } else if (snowCodes.contains(iconCode)) {
            iconRes = R.drawable.ic_weather_snow;
        } else if (fogCodes.contains(iconCode)) {
            iconRes = R.drawable.ic_weather_fog;
        } else {
            // Any code not matched above falls back to the sunny drawable, the same icon the first
            // exact match gives.
            iconRes = R.drawable.ic_weather_sunny;
        }

        return iconRes;
    }
}
