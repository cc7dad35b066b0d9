/*
 * Loads weather for the device's current city from a debug mock, the cache, or a fresh network
 * fetch. getWeather runs on Dispatchers.Default. It checks the mock switch and then location
 * permission, notifies the caller on the main thread, and resolves the city. It then compares that
 * city and the cache age with the cached entry to decide whether the stored weather can be
 * returned. On a refresh it passes a still-valid cached city id to the API, parses the JSON with
 * parseWeather, and writes the weather and any positive city id back to the cache. Each path ends
 * in a WeatherResult with DATA, EMPTY or ERROR status.
 */
package weather

import android.content.Context
import weather3.WeatherApi
import build.BuildChecker
import cache.WeatherCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.weather.location.WeatherLocationAdapter
import app.lorlavel.Logger
import mock.MockWeatherProvider
import model.RawWeather
import model.WeatherResult
import org.json.JSONObject
import config.SettingsFlags
import app.util2.StringDecoder
import app.util.LogUtils
import app.util.RemoteConfig
import app.util.NumberFormatter
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * 天气数据仓库
 */
class WeatherRepository(
    private val context: Context,
    private val api: WeatherApi,
    private val cache: WeatherCache,
    private val service: WeatherLocationAdapter
) {
    /**
     * Last city resolved by getWeather; it is replaced on each successful city lookup.
     */
    private var currentLocation: WeatherLocationAdapter.CityInfo? = null
    
    /**
     * 获取天气数据
     */
    suspend fun getWeather(callback: (() -> Unit)?): WeatherResult = withContext(Dispatchers.Default) {
        // 模拟天气数据：开启时直接返回，不请求定位或网络
        if (BuildChecker.isDebug()) {
            // The mock path applies only in debug builds with the provider enabled, and it skips
            // permission, location, cache and network entirely.
            if (MockWeatherProvider.isEnabled()) {
                val rawWeather = MockWeatherProvider.buildMock(MockWeatherProvider.currentType())
                Logger.logDebug(
                    "getWeather: using debug mock data, type=" + MockWeatherProvider.currentType(),
                    StringDecoder.decode("", "")
                )
                return@withContext WeatherResult(WeatherResult.Status.DATA, rawWeather)
            }
        }

        // 检查位置权限
        if (!service.hasAnyPermission()) {
            Logger.logDebug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            // Without any location permission the result is EMPTY rather than ERROR, and the
            // callback is never invoked.
            return@withContext WeatherResult(WeatherResult.Status.EMPTY)
        }

        // 通知开始获取位置
        withContext(Dispatchers.Main) {
            // Runs on the main thread before the location lookup, and getWeather suspends until it
            // returns, so a slow callback delays the whole fetch.
            callback?.invoke()
        }

        // 获取城市信息
        val cityInfoResult = service.getCityInfo()
        // A failed city lookup ends with ERROR before the cache is read, so cached weather is not
        // returned as a fallback here.
        if (cityInfoResult.isFailure) {
            Logger.logDebug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            return@withContext WeatherResult(
                WeatherResult.Status.ERROR,
                error = StringDecoder.decode("", "")
            )
        }
        
        // Cannot throw, because the failure case has already returned above.
        val cityInfo = cityInfoResult.getOrThrow()
        currentLocation = cityInfo

        val cachedWeather = cache.getCachedWeather(context)
        val cachedCity = cache.getCachedCity(context)

        // 判断是否需要刷新
        val cacheExpired = isCacheExpired(
            cityInfo.cityName,
            cachedCity,
            cache.getCachedTime(context)
        )

        val forceRefresh = SettingsFlags.forceRefresh
        // Cached weather is returned only when refresh is not forced, the cache is not expired,
        // and a cached value exists; any one failing leads to a network fetch.
        if (!forceRefresh && !cacheExpired && cachedWeather != null) {
            Logger.logDebug(
                "getWeather: use cache city=" + cityInfo.cityName,
                StringDecoder.decode("", "")
            )
            LogUtils.verbose("Weather: use cache city=" + cityInfo.cityName)
            return@withContext WeatherResult(WeatherResult.Status.DATA, cachedWeather)
        }

        // A forced refresh waits three seconds before fetching; delay suspends, so cancelling the
        // coroutine during the wait stops the request.
        if (forceRefresh) {
            // 强制刷新时先等待 3 秒
            delay(3000L)
        }

        Logger.logDebug(
            "getWeather: refresh city=" + cityInfo.cityName + ", lastCity=" + cachedCity,
            StringDecoder.decode("", "")
        )
        LogUtils.verbose("Weather: refresh city=" + cityInfo.cityName + ", lastCity=" + cachedCity)

        // 城市没变且缓存的 CityID 未过期时，把 CityID 传给 API
        val cityId = resolveCityId(cityInfo.cityName, cachedCity)
        // cityId is 0 when no valid cached id exists, so the API then works from coordinates and
        // name alone.
        val apiResult = api.fetchWeather(
            context,
            cityInfo.latitude,
            cityInfo.longitude,
            cityInfo.cityName,
            cityId
        )
        // A network failure returns ERROR and leaves the existing cache untouched.
        if (apiResult.isFailure) {
            Logger.logDebug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            LogUtils.verbose(StringDecoder.decode("", ""))
            return@withContext WeatherResult(
                WeatherResult.Status.ERROR,
                error = StringDecoder.decode("", "")
            )
        }

        val resp = apiResult.getOrThrow()
        Logger.logDebug(
            "getWeather: response received, code=" + resp.optInt(StringDecoder.decode("", "")),
            StringDecoder.decode("", "")
        )
        // A null parse result, such as a non-200 code or a missing result object, is reported as
        // ERROR.
        val weatherData = parseWeather(resp, cityInfo.cityName)
        if (weatherData == null) {
            Logger.logDebug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            LogUtils.verbose(StringDecoder.decode("", ""))
            return@withContext WeatherResult(
                WeatherResult.Status.ERROR,
                error = StringDecoder.decode("", "")
            )
        }

        Logger.logDebug(
            "getWeather: success, city=" + weatherData.data.cityName + ", temp=" + weatherData.data.temperature,
            StringDecoder.decode("", "")
        )

        // 更新缓存
        cache.saveWeather(context, weatherData.data)
        // Only positive ids are stored, with the weather timestamp, so resolveCityId can later age
        // them against the cache duration.
        if (weatherData.cityId > 0) {
            cache.saveCityId(context, weatherData.cityId, weatherData.data.timestamp)
        }

        WeatherResult(WeatherResult.Status.DATA, weatherData.data)
    }

    /**
     * 城市未变且缓存未过期时返回缓存的 CityID；城市变化时清除缓存的 CityID
     */
    private fun resolveCityId(currentCity: String, lastCity: String): Int {
        // City names compare case-insensitively, so "Paris" and "paris" match. An empty last city
        // or a changed city clears the stored id and returns 0.
        if (lastCity.isEmpty() || !currentCity.equals(lastCity, ignoreCase = true)) {
            cache.clearCityId(context)
            return 0
        }
        val entry = cache.getEntry(context) ?: return 0
        // The id is reused only while its age is below the cache duration. With a 600000 ms
        // duration, an age of 599999 returns the id and an age of 600000 returns 0.
        return if (System.currentTimeMillis() - entry.timestamp < getCacheDuration()) entry.value else 0
    }
    
    /**
     * 判断缓存是否过期
     */
    private fun isCacheExpired(
        currentCity: String,
        lastCity: String,
        lastUpdateTime: Long
    ): Boolean {
        // 如果没有上次城市，认为过期
        if (lastCity.isEmpty()) return true

        // 城市变化，认为过期
        if (!currentCity.equals(lastCity, ignoreCase = true)) {
            return true
        }

        // 检查时间
        val now = System.currentTimeMillis()
        val cachedAge = now - lastUpdateTime
        
        // 0-60 秒随机窗口
        val randomWindow = Random.nextInt(0, 61) * 1000L
        // A new 0–60 s random window is drawn on every call. With a 600000 ms duration, expiry
        // falls somewhere between an age of 600000 and 660000 ms, and two calls at the same age
        // can disagree.
        val effectiveDuration = getCacheDuration() + randomWindow

        // Uses >=, so an age exactly equal to the effective duration counts as expired.
        return cachedAge >= effectiveDuration
    }
    
    /**
     * 获取缓存时长
     */
    private fun getCacheDuration(): Long {
        // Read from RemoteConfig on every call, so resolveCityId and isCacheExpired always use the
        // current value.
        return RemoteConfig.getWindowMs(context)
    }
    
    /**
     * 解析天气数据
     */
    private fun parseWeather(json: JSONObject, fallbackCity: String): ParsedWeather? {
        // A missing code yields -1, which fails the 200 check below.
        val code = json.optInt(StringDecoder.decode("", ""), -1)
        Logger.logDebug(
            "parseWeatherData: code=" + code,
            StringDecoder.decode("", "")
        )
        if (code != 200) return null
        
        val result = json.optJSONObject(StringDecoder.decode("", "")) ?: return null
        val cityId = result.optInt(StringDecoder.decode("", ""), 0)
        val weatherType = result.optInt(StringDecoder.decode("", ""), 0)
        
        val nowRaw = result.optJSONObject(StringDecoder.decode("", ""))
        val weatherArray = nowRaw?.optJSONArray(StringDecoder.decode("", ""))
        // Only the first element of the array is read. Each nested lookup is null-safe, so a
        // missing level falls back to 0 or an empty string instead of failing.
        val weatherObj = weatherArray?.optJSONObject(0)
        
        val code2 = weatherObj?.optInt(StringDecoder.decode("", ""), 0) ?: 0
        val weatherMain = weatherObj?.optString(StringDecoder.decode("", ""), "") ?: ""
        val weatherDesc = weatherObj?.optString(StringDecoder.decode("", ""), "") ?: ""

        val main = nowRaw?.optJSONObject(StringDecoder.decode("", ""))
        val temp = main?.optDouble(StringDecoder.decode("", ""), 0.0) ?: 0.0
        val humidity = main?.optInt(StringDecoder.decode("", ""), 0) ?: 0
        val cloud = nowRaw?.optJSONObject(StringDecoder.decode("", ""))?.optDouble(StringDecoder.decode("", ""), 0.0) ?: 0.0
        // When nowRaw lacks this object, the object from result is used instead.
        val sys = nowRaw?.optJSONObject(StringDecoder.decode("", "")) ?: result.optJSONObject(StringDecoder.decode("", ""))
        val sunRise = sys?.optLong(StringDecoder.decode("", ""), 0L) ?: 0L
        val sunSet = sys?.optLong(StringDecoder.decode("", ""), 0L) ?: 0L
        
        // ifEmpty also replaces an empty string value with fallbackCity, not just a missing key.
        val parsedCity = result.optString(StringDecoder.decode("", ""), fallbackCity).ifEmpty { fallbackCity }
        val cloudPercent = parseCloudiness(result.optJSONObject(StringDecoder.decode("", "")))
        val humidityJson = result.optJSONObject(StringDecoder.decode("", ""))
        // Humidity is parsed only when RemoteConfig.isFlagXMissing returns true; otherwise it is
        // 0.
        val humidityPercent = if (RemoteConfig.isFlagXMissing(context)) parseHumidity(humidityJson) else 0

        val requestedTempUnit = NumberFormatter.getTemperatureUnit(context)
        var finalTemp = temp
        // Unit 1 triggers conversion. For example, 77 becomes (77 − 32) / 1.8 = 25.
        if (requestedTempUnit == 1) {
            // 华氏度换算为摄氏度
            finalTemp = (temp - 32) / 1.8
        }

        Logger.logDebug(
            "parseWeatherData: city=" + parsedCity + ", temp=" + temp + " (\u539f\u59cb), tempCelsius=" + finalTemp + ", requestUnit=" + requestedTempUnit,
            StringDecoder.decode("", "")
        )

        // pressure takes the integer read from main, clamped to 0–100, so 120 becomes 100.
        // timestamp is the parse time, and it is the value later saved with the city id.
        val data = RawWeather(
            temperature = finalTemp,
            weatherCode = weatherMain,
            weatherState = weatherDesc,
            weatherType = code2,
            cityName = parsedCity,
            humidity = humidityPercent,
            sunrise = sunRise,
            sunset = sunSet,
            tempType = weatherType,
            cloudiness = cloudPercent,
            pressure = humidity.coerceIn(0, 100),
            windDirection = cloud,
            timestamp = System.currentTimeMillis()
        )

        // A non-positive code2 is only logged; the data is still returned.
        if (code2 <= 0) {
            LogUtils.verbose(StringDecoder.decode("", ""))
        }

        return ParsedWeather(data, cityId)
    }

    /**
     * Null or empty input gives 0, and a negative value is raised to 0.
     */
    private fun parseHumidity(humid: JSONObject?): Int {
        if (humid == null || humid.length() == 0) {
            return 0
        }
        return humid.optInt(StringDecoder.decode("", ""), 0).coerceAtLeast(0)
    }

    /**
     * -1 marks missing or negative cloudiness. A fraction is scaled, rounded and clamped, so 0.456
     * becomes 46 and 1.2 becomes 100.
     */
    private fun parseCloudiness(cloud: JSONObject?): Int {
        if (cloud == null || cloud.length() == 0) {
            return -1
        }
        val value = cloud.optDouble(StringDecoder.decode("", ""), -1.0)
        if (value < 0.0) {
            return -1
        }
        return (value * 100).roundToInt().coerceIn(0, 100)
    }
    
    
    /**
     * Pairs parsed weather with the response city id; 0 means the response carried none.
     */
    private data class ParsedWeather(val data: RawWeather, val cityId: Int)
    
    private companion object
}
