/*
 * Sends a weather request and returns the decrypted JSON reply. fetchWeather builds a request JSON
 * of location, settings and device details, then encrypts it with a key and IV cut from a hash of
 * the app signature. It wraps the result in an outer JSON with the package name and platform code
 * and sends it through postTextPlain to one of two endpoints chosen by BuildChecker. The reply is
 * decrypted with the same signature-derived key and parsed, and a step that yields an empty string
 * ends the call with Result.failure. The object keeps no mutable state between calls.
 */
package weather3

import android.content.Context
import android.os.Build
import android.util.Log
import build.BuildChecker
import app.crypto.DigestHex
import app.lorlavel.Logger
import settings.AppSettings
import app.util.CryptoUtils
import app.util.RemoteConfig
import app.util.NumberFormatter
import app.util2.StringDecoder
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object WeatherApi {

    private val decodedConstant = StringDecoder.decode("", "")
    private val otherDecodedConstant = StringDecoder.decode("", "")

    // build deviceInfo JSONObject
    private fun buildDeviceInfo(context: Context): JSONObject {
        // Build and locale values use an empty string when null, and getAppVersionName returns an
        // empty string on failure, so missing data is sent as empty text rather than left out.
        val deviceInfo = JSONObject().apply {
            put(StringDecoder.decode("", ""), languageCode())
            put(StringDecoder.decode("", ""), systemLanguage())
            put(StringDecoder.decode("", ""), getAppVersionName(context))
            put(StringDecoder.decode("", ""), Build.VERSION.RELEASE ?: "")
            put(StringDecoder.decode("", ""), Build.BRAND ?: "")
            put(StringDecoder.decode("", ""), Build.MODEL ?: "")
            put(StringDecoder.decode("", ""), Locale.getDefault().country ?: "")
        }
        return deviceInfo
    }

    // build the request data JSON
    private fun buildRequestJson(
        context: Context,
        latitude: Double,
        longitude: Double,
        id: String,
        timezoneOffset: Int
    ): String {
        val reqObj = JSONObject().apply {
            // Coordinates go out as text through Double.toString, so 51.5 becomes "51.5", while
            // timezoneOffset stays a JSON number.
            put(StringDecoder.decode("", ""), latitude.toString())
            put(StringDecoder.decode("", ""), longitude.toString())
            put(StringDecoder.decode("", ""), resolveChannelKey(context))
            put(StringDecoder.decode("", ""), languageCode())
            put(StringDecoder.decode("", ""), id)
            put(StringDecoder.decode("", ""), timezoneOffset)
            put(StringDecoder.decode("", ""), RemoteConfig.isFlagXMissing(context))
            // The device JSON is nested as an object, not a string, so reqObj.toString serializes
            // it inline.
            put(StringDecoder.decode("", ""), buildDeviceInfo(context))
        }
        return reqObj.toString()
    }

    // build the outer envelope JSON
    private fun buildAppJson(context: Context, encryptedData: String): String {
        // This is the same BuildChecker test that picks the endpoint in fetchWeather, so the
        // platform value, 1 or 2, always matches the endpoint the envelope is sent to.
        val platformType = platformCode()
        val appObj = JSONObject().apply {
            put(StringDecoder.decode("", ""), context.packageName)
            // Only this inner payload is encrypted; the package name and platform code travel as
            // plain JSON values beside it.
            put(StringDecoder.decode("", ""), encryptedData)
            put(StringDecoder.decode("", ""), platformType)
        }
        return appObj.toString()
    }

    // decryptData
    private fun decryptData(context: Context, data: String): String {
        // Key material is rebuilt from the app signature on every call rather than cached, so
        // encryptData and decryptData derive the same values as long as the signature is
        // unchanged.
        val sign = CryptoUtils.getSignature(context)
        val digestHex = DigestHex()
        val hashedSignature = digestHex.hashString(sign)

        // The split below needs at least 32 characters; a shorter hash returns an empty string,
        // which fetchWeather treats as a decryption failure.
        if (hashedSignature.length < 32) return ""

        Logger.logError(
            "decryptData: key=***",
            StringDecoder.decode("", "")
        )
        Log.e(
            StringDecoder.decode("", ""),
            "decryptData: key=***"
        )

        // The first 16 characters become the key and the rest become the IV, so a 32-character
        // hash splits into two 16-character halves, while a longer one gives an IV part longer
        // than 16.
        val keyPart = hashedSignature.substring(0, 16)
        val ivPart = hashedSignature.substring(16)

        return CryptoUtils.decrypt(context, data, keyPart, ivPart)
    }

    // encryptData
    private fun encryptData(context: Context, data: String): String {
        val sign = CryptoUtils.getSignature(context)
        val digestHex = DigestHex()
        val hashedSignature = digestHex.hashString(sign)

        // Same guard as in decryptData; here an empty result makes fetchWeather fail before any
        // network call is made.
        if (hashedSignature.length < 32) return ""

        Logger.logError(
            "encryptData: key=***",
            StringDecoder.decode("", "")
        )
        Log.e(
            StringDecoder.decode("", ""),
            "encryptData: key=***"
        )

        // This split mirrors decryptData, so changing one without the other makes the two methods
        // use different key material.
        val keyPart = hashedSignature.substring(0, 16)
        val ivPart = hashedSignature.substring(16)

        return CryptoUtils.encrypt(context, data, keyPart, ivPart)
    }

    // language code
    private fun languageCode(): String {
        // Comes from the app's chosen locale in AppSettings, which can differ from the device
        // default returned by systemLanguage; both values are sent.
        return AppSettings.currentLocale().language
    }

    // platform code
    private fun platformCode(): Int {
        return if (BuildChecker.isEnabled()) 1 else 2
    }

    // system language
    private fun systemLanguage(): String {
        return Locale.getDefault().language
    }

    // app version
    private fun getAppVersionName(context: Context): String {
        return try {
            // Any exception from the package lookup, or a null versionName, yields an empty
            // string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    // choose channel
    private fun resolveChannelKey(context: Context): String {
        // A temperature unit of 0 picks the first decoded value; every other unit value picks the
        // second.
        return if (NumberFormatter.getTemperatureUnit(context) == 0) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
    }

    // postTextPlain(...)
    private fun postTextPlain(url: String, requestData: String): String {
        // Returns the joined body on HTTP 200, and an empty string on any other status or on any
        // exception, so callers see every failure only as empty text.
        val result = StringBuilder()
        var outputStream: OutputStream? = null
        var bufferedReader: BufferedReader? = null
        var httpConn: HttpURLConnection? = null

        try {
            val realUrl = URL(url)
            httpConn = realUrl.openConnection() as HttpURLConnection
            // Ten-second connect and read timeouts bound this blocking call; a timeout throws and
            // lands in the catch branch.
            httpConn.connectTimeout = 10_000
            httpConn.readTimeout = 10_000
            httpConn.doOutput = true
            httpConn.doInput = true

            httpConn.requestMethod = StringDecoder.decode("", "")
            httpConn.setRequestProperty(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            httpConn.setRequestProperty(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )

            outputStream = httpConn.outputStream
            outputStream.write(requestData.toByteArray(Charsets.UTF_8))
            outputStream.flush()

            // Reading responseCode waits for the reply after the body is written; a non-200 code
            // leaves result empty, so the method returns an empty string.
            if (httpConn.responseCode != HttpURLConnection.HTTP_OK) {
                Logger.logError(
                    "postTextPlain: error code=${httpConn.responseCode}, msg=${httpConn.responseMessage}",
                    StringDecoder.decode("", "")
                )
            } else {
                bufferedReader = BufferedReader(InputStreamReader(httpConn.inputStream))
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    result.append(line)
                }
            }

        } catch (e: Exception) {
            Logger.logError(
                "postTextPlain: exception=${e.message}",
                StringDecoder.decode("", "")
            )
            return ""
        } finally {
            // Close and disconnect errors are ignored, so cleanup never changes the value already
            // returned from try or catch.
            try {
                outputStream?.close()
                bufferedReader?.close()
                httpConn?.disconnect()
            } catch (_: Exception) { }
        }
        return result.toString()
    }

    // fetch data: fetchWeather(...)
    suspend fun fetchWeather(
        context: Context,
        latitude: Double,
        longitude: Double,
        id: String,
        timezoneOffset: Int
    ): Result<JSONObject> = withContext(Dispatchers.IO) {
        // The whole sequence runs on Dispatchers.IO because postTextPlain blocks on network I/O.
        val rawDataJson = buildRequestJson(
            context = context,
            latitude = latitude,
            longitude = longitude,
            id = id,
            timezoneOffset = timezoneOffset
        )
        // encryptData
        val encryptedData = encryptData(context, rawDataJson)
        // An empty result comes from the hash-length guard or from an empty return of
        // CryptoUtils.encrypt; nothing is sent in that case.
        if (encryptedData.isEmpty()) {
            return@withContext Result.failure(
                IllegalStateException(
                    StringDecoder.decode("", "")
                )
            )
        }

        // build appJson
        val fullJson = buildAppJson(
            context = context,
            encryptedData = encryptedData
        )

        // choose endpoint
        val endpoint = if (BuildChecker.isEnabled()) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }

        // postTextPlain folds exceptions, non-200 statuses and an empty 200 body into one empty
        // string, so this check cannot tell them apart.
        val responseText = postTextPlain(endpoint, fullJson)
        if (responseText.isEmpty()) {
            val err = "response empty from $endpoint"
            Logger.logError(
                "fetchWeather: $err",
                StringDecoder.decode("", "")
            )
            return@withContext Result.failure(IllegalStateException(err))
        }

        // decryptData
        val decrypted = decryptData(context, responseText)
        // An empty result from the hash guard or CryptoUtils.decrypt fails the call, and the raw
        // response text is kept in the error message.
        if (decrypted.isEmpty()) {
            val err = "decrypt failed, response=$responseText"
            Logger.logError(
                "fetchWeather: $err",
                StringDecoder.decode("", "")
            )
            return@withContext Result.failure(IllegalStateException(err))
        }

        Logger.logError(
            "fetchWeather: success, data=$decrypted",
            StringDecoder.decode("", "")
        )
        // JSONObject throws JSONException when the decrypted text is not a JSON object; nothing
        // here catches it, so it leaves fetchWeather as an exception instead of a Result.failure.
        Result.success(JSONObject(decrypted))
    }
}
