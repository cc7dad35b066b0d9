/*
 * Keeps weather state in SettingsStore under six keys. The report is stored as a JSON string, with
 * its time and city copied to keys of their own. The city id is stored with its time, and the
 * location as a small JSON object. Readers rebuild objects from these values and return null when
 * one is absent or does not parse, so a damaged entry reads like an empty cache.
 */
package cache

import android.content.Context
import app.util.SettingsStore
import model.RawWeather
import org.json.JSONObject

/**
 * The last weather report and where it was for: the report with its time, the city it was for,
 * the weather service's id of that city (with the time it was found) and the last device location.
 */
object WeatherCache {
    private const val KEY_WEATHER = "weather_cache_report"
    private const val KEY_TIME = "weather_cache_time"
    private const val KEY_CITY = "weather_cache_city"
    private const val KEY_CITY_ID = "weather_cache_city_id"
    private const val KEY_CITY_ID_TIME = "weather_cache_city_id_time"
    private const val KEY_LOCATION = "weather_cache_location"

    /** A cached value and when it was stored. */
    class Entry(val value: Int, val timestamp: Long)

    /**
     * Latitude and longitude in the order saveLocation writes them. timestamp is whatever the
     * caller passed, not the time of reading.
     */
    class CachedLocation(val latitude: Double, val longitude: Double, val timestamp: Long)

    fun saveWeather(context: Context, weather: RawWeather) {
        /**
         * Key names here must match those getCachedWeather reads. A rename on one side makes every
         * later read return null. A null string field such as cityName is left out by
         * JSONObject.put, so that report saves but does not read back.
         */
        val json = JSONObject()
            .put("temperature", weather.temperature)
            .put("weatherCode", weather.weatherCode)
            .put("weatherState", weather.weatherState)
            .put("weatherType", weather.weatherType)
            .put("cityName", weather.cityName)
            .put("humidity", weather.humidity)
            .put("sunrise", weather.sunrise)
            .put("sunset", weather.sunset)
            .put("tempType", weather.tempType)
            .put("cloudiness", weather.cloudiness)
            .put("pressure", weather.pressure)
            .put("windDirection", weather.windDirection)
            .put("timestamp", weather.timestamp)
        SettingsStore.putString(context, KEY_WEATHER, json.toString())
        /**
         * Time and city are also stored on their own so getCachedTime and getCachedCity answer
         * without parsing the JSON.
         */
        SettingsStore.putLong(context, KEY_TIME, weather.timestamp)
        SettingsStore.putString(context, KEY_CITY, weather.cityName)
    }

    fun getCachedWeather(context: Context): RawWeather? {
        val text = SettingsStore.getString(context, KEY_WEATHER, "")
        // Null or empty means nothing is saved, and null is returned without trying to parse.
        if (text.isNullOrEmpty()) return null
        // A missing key or wrong type makes a JSON getter throw. The exception is caught, so the
        // caller gets null rather than a partly filled report.
        return try {
            val json = JSONObject(text)
            RawWeather(
                json.getDouble("temperature"), json.getString("weatherCode"), json.getString("weatherState"),
                json.getInt("weatherType"), json.getString("cityName"), json.getInt("humidity"),
                json.getLong("sunrise"), json.getLong("sunset"), json.getInt("tempType"),
                json.getInt("cloudiness"), json.getInt("pressure"), json.getDouble("windDirection"),
                json.getLong("timestamp")
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 0 when no report was saved.
     */
    fun getCachedTime(context: Context): Long = SettingsStore.getLong(context, KEY_TIME, 0L)

    /**
     * Never null: an absent city gives an empty string.
     */
    fun getCachedCity(context: Context): String = SettingsStore.getString(context, KEY_CITY, "") ?: ""

    fun saveCityId(context: Context, cityId: Int, timestamp: Long) {
        SettingsStore.putInt(context, KEY_CITY_ID, cityId)
        SettingsStore.putLong(context, KEY_CITY_ID_TIME, timestamp)
    }

    fun clearCityId(context: Context) {
        SettingsStore.getPrefs(context).edit().remove(KEY_CITY_ID).remove(KEY_CITY_ID_TIME).apply()
    }

    fun getEntry(context: Context): Entry? {
        val prefs = SettingsStore.getPrefs(context)
        // Checks for the key first, so a saved id of 0 still counts as present rather than looking
        // like no entry.
        if (!prefs.contains(KEY_CITY_ID)) return null
        return Entry(prefs.getInt(KEY_CITY_ID, 0), prefs.getLong(KEY_CITY_ID_TIME, 0L))
    }

    fun saveLocation(context: Context, latitude: Double, longitude: Double, timestamp: Long) {
        // Stored as one string, so all three values are replaced together.
        val json = JSONObject().put("lat", latitude).put("lng", longitude).put("time", timestamp)
        SettingsStore.putString(context, KEY_LOCATION, json.toString())
    }

    fun readCachedLocation(context: Context): CachedLocation? {
        val text = SettingsStore.getString(context, KEY_LOCATION, "")
        if (text.isNullOrEmpty()) return null
        return try {
            val json = JSONObject(text)
            CachedLocation(json.getDouble("lat"), json.getDouble("lng"), json.getLong("time"))
        } catch (e: Exception) {
            null
        }
    }

    /** Forgets the report and the city (the language changed, so names must be fetched again). */
    fun clear(context: Context) {
        // The saved location is kept; only the report and city keys go.
        SettingsStore.getPrefs(context).edit()
            .remove(KEY_WEATHER).remove(KEY_TIME).remove(KEY_CITY)
            .remove(KEY_CITY_ID).remove(KEY_CITY_ID_TIME).apply()
    }
}
