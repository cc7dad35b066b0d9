package model

/** The outcome of a weather request: the report when there is one, the reason when it failed. */
data class WeatherResult(val status: Status, val raw: RawWeather? = null, val error: String? = null) {
    enum class Status {
        DATA,
        ERROR,
        EMPTY
    }
}
