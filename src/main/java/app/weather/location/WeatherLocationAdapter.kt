/*
 * Resolves the device's city name and coordinates for weather lookups and checks location
 * permissions. getCityInfo picks coordinates from a debug override in non-release builds, else
 * from the fused client's last location, else from a cached fix. It then reverse-geocodes them
 * with lookupCityName. awaitLastLocation turns the client's Task into a suspend call through the
 * listener classes at the end of the file. WeatherCache is the shared state: a fresh fix is
 * written there, and older fixes and city names are read back as fallbacks.
 */
package app.weather.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import androidx.core.content.ContextCompat
import app.util.LogUtils
import app.util2.StringDecoder
import cache.WeatherCache
import debug.DebugLocation
import settings.AppSettings
import build.BuildChecker
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

@Suppress("DEPRECATION")
class WeatherLocationAdapter(
    private val context: Context,
) {

    /**
     * Created once per adapter and reused by every awaitLastLocation call.
     */
    private val locationClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Get the current city info — the city name plus GPS coordinates.
     */
    suspend fun getCityInfo(): Result<CityInfo> = withContext(Dispatchers.IO) {
        // Debug location override
        if (!BuildChecker.isRelease() && DebugLocation.isEnabled) {
            // Both coordinates must be set whenever the override is enabled, or these non-null
            // assertions throw.
            val lat = DebugLocation.latitude!!
            val lng = DebugLocation.longitude!!
            // The debug path falls back to a fixed decoded name rather than the cached city.
            val cityName = lookupCityName(lat, lng).ifEmpty {
                StringDecoder.decode("", "")
            }
            LogUtils.verbose("Weather: using debug location lat=$lat lon=$lng city=$cityName")
            Result.success(CityInfo(cityName, lat, lng))
        } else {
            // Taken before the location request, so the saved timestamp and the cache age check
            // use the same instant.
            val now = System.currentTimeMillis()
            val cached = WeatherCache.readCachedLocation(context)

            val location = awaitLastLocation()

            val lat: Double
            val lng: Double
            if (location != null) {
                lat = location.latitude
                lng = location.longitude
                // Refreshing the cache here is what lets later calls without a fix fall back to
                // this position.
                WeatherCache.saveLocation(context, lat, lng, now)
                LogUtils.verbose("Weather: fetch location lat=$lat lon=$lng")
            } else if (cached != null && now - cached.timestamp <= 7200000L) {
                // Cached location is used for up to two hours
                lat = cached.latitude
                // Example: a fix saved 600000 ms ago passes the 7200000 ms check, while one saved
                // 7200001 ms ago fails it.
                lng = cached.longitude
                LogUtils.verbose("Weather: fallback cached location lat=$lat lon=$lng")
            } else {
                return@withContext Result.failure(
                    IllegalStateException(StringDecoder.decode("", ""))
                )
            }

            // If geocoding yields nothing, the last cached city name is used with the current
            // coordinates.
            val cityName = lookupCityName(lat, lng).ifEmpty {
                WeatherCache.getCachedCity(context)
            }
            // Reached only when both the geocoder and the cache give an empty name.
            if (cityName.isEmpty()) {
                return@withContext Result.failure(
                    IllegalStateException(StringDecoder.decode("", ""))
                )
            }
            Result.success(CityInfo(cityName, lat, lng))
        }
    }

    /**
     * Whether either of the two checked permissions is granted.
     */
    fun hasAnyPermission(): Boolean {
        // Each permission is checked on its own, and granting either one makes the method return
        // true.
        val firstGranted = ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("", "")
        ) == PackageManager.PERMISSION_GRANTED
        val secondGranted = ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("", "")
        ) == PackageManager.PERMISSION_GRANTED
        return firstGranted || secondGranted
    }

    /**
     * City name + coordinates for the current device location.
     */
    data class CityInfo(val cityName: String, val latitude: Double, val longitude: Double)

    /**
     * Reverse-geocodes latitude/longitude coordinates to a city name.
     * Returns an empty string if geocoding fails.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun lookupCityName(lat: Double, lng: Double): String = try {
        @Suppress("DEPRECATION")
        val geocoder = Geocoder(context, AppSettings.currentLocale())
        /**
         * Asks for at most one result, and firstOrNull covers both a null list and an empty one.
         */
        val address = geocoder.getFromLocation(lat, lng, 1)?.firstOrNull()
        /**
         * Prefers the locality and falls back to the sub-admin area, then to an empty string.
         */
        address?.locality ?: address?.subAdminArea ?: ""
    } catch (_: Exception) {
        ""
    }

    /**
     * Bridges the fused location client's last-location Task to a suspend result.
     * A failed Task resumes with null.
     */
    private suspend fun awaitLastLocation(): Location? = suspendCancellableCoroutine { cont ->
        val resumeOnce = LocationResumer(cont)
        // A successful Task can still carry a null location when no fix is known. A failure also
        // resumes with null, so callers cannot tell the two cases apart.
        locationClient.lastLocation
            .addOnSuccessListener(LocationSuccessListener(resumeOnce))
            .addOnFailureListener(LocationFailureListener(cont))
    }

    @Suppress("unused")
    private companion object
}

private class LocationSuccessListener(
    private val listener: (Location?) -> Unit,
) : OnSuccessListener<Location> {
    /**
     * Passes the possibly-null location straight to the wrapped function.
     */
    override fun onSuccess(location: Location?) = listener(location)
}

private class LocationFailureListener(
    private val continuation: CancellableContinuation<Location?>,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // The exception is dropped, and the continuation resumes with a null location.
        continuation.resumeWith(Result.success(null))
    }
}

private class LocationResumer(
    private val continuation: CancellableContinuation<Location?>,
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        // Resumes the continuation with whatever location it receives, null included.
        continuation.resumeWith(Result.success(location))
    }
}
