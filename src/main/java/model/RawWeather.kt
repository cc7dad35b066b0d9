package model

/** One weather report as the weather service returns it (temperature in degrees Celsius). */
data class RawWeather(
    val temperature: Double,
    val weatherCode: String,
    val weatherState: String,
    val weatherType: Int,
    val cityName: String,
    val humidity: Int,
    val sunrise: Long,
    val sunset: Long,
    val tempType: Int,
    val cloudiness: Int,
    val pressure: Int,
    val windDirection: Double,
    val timestamp: Long
)
