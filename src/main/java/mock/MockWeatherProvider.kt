/*
 * Both settings are read from SettingsStore through the app context on each call, so a change
 * applies at the next read; buildMock fills fixed values and varies only the weather type and the
 * times.
 */
package mock

import app.util.SettingsStore
import core.AppContext
import model.RawWeather

/**
 * Sample weather for testing the weather card without the weather service, while the debug
 * switch is set (off unless set from outside the app). The type picks the sample (0 clear, 1 rain, 2 snow,
 * 3 clouds, 4 thunderstorm), as the service's weather ids group them.
 */
object MockWeatherProvider {
    private const val KEY_ENABLED = "debug_weather_mock"
    private const val KEY_TYPE = "debug_weather_mock_type"
    private val SAMPLE_IDS = intArrayOf(800, 500, 600, 803, 200)

    fun isEnabled(): Boolean = SettingsStore.getBoolean(AppContext.getContext(), KEY_ENABLED, false)

    fun currentType(): Int = SettingsStore.getInt(AppContext.getContext(), KEY_TYPE, 0)

    fun buildMock(type: Int): RawWeather {
        // Sunrise and sunset are six hours either side of now in seconds, while timestamp stays in
        // milliseconds.
        val now = System.currentTimeMillis()
        // floorMod keeps any type in 0..4, e.g. 7 picks index 2 and -1 picks index 4.
        val weatherType = SAMPLE_IDS[Math.floorMod(type, SAMPLE_IDS.size)]
        return RawWeather(
            temperature = 20.0,
            weatherCode = "",
            weatherState = "",
            weatherType = weatherType,
            cityName = "",
            humidity = 50,
            sunrise = now / 1000 - 6 * 3600,
            sunset = now / 1000 + 6 * 3600,
            tempType = 0,
            cloudiness = 20,
            pressure = 50,
            windDirection = 3.0,
            timestamp = now
        )
    }
}
