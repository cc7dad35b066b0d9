/*
 * Runs a browser-based sign-in, then fetches the signed-in user's record and a stored data file
 * over HTTP. openLogin resets state, creates a random tag id kept in settings and opens the login
 * page in a Custom Tab with that id. A later getUserInfo call, allowed once per openLogin, posts
 * the same tag id and on a 200 reply saves the returned user JSON. getUserData uses the saved user
 * id to request file info and, if the answer passes isValidValue, downloads the file, reads it
 * into a string and deletes it. One shared instance holds the jobs and the flags that block
 * overlapping calls.
 */
package app.sync

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsIntent
import app.R
import app.crypto.DigestHex
import app.util.CryptoUtils
import app.util.LocaleUtil
import app.util.LogUtils
import app.util.SettingsStore
import app.util.StorageUtils
import app.util.UnitPreference
import app.util2.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.net.URLEncoder
import java.security.SecureRandom
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The constructor is private, so all callers share the single instance returned by getInstance,
 * along with its jobs and flags.
 */
class WebLogin private constructor() {

    /**
     * getUserInfo calls exactly one of these methods on the main dispatcher for each request it
     * runs.
     */
    interface LoginListener {
        fun onSuccess(data: String)
        fun onEmpty()
        fun onError(message: String)
    }

    /**
     * Jobs are launched with Dispatchers.IO, so their bodies leave the main thread even though the
     * scope is MainScope.
     */
    private val scope: CoroutineScope = MainScope()
    private var infoJob: Job? = null
    private var dataJob: Job? = null
    /**
     * openLogin sets this and getUserInfo clears it before sending, so one login launch permits at
     * most one info request. Calls without a pending login get onEmpty.
     */
    private var infoPending = false
    /**
     * Set by getUserData before it launches and cleared by cancelJobs. While it is true, further
     * getUserData calls return without calling their listener.
     */
    private var dataLoading = false

    // Resumes the download coroutine with the outcome of the request
    private class BooleanCallback(
        private val cont: Continuation<Boolean>
    ) : NetworkRequest.HttpCallback {
        /**
         * Only the outcome matters, because the file content is written to dstPath by the download
         * call.
         */
        override fun onSuccess(data: String) {
            cont.resume(true)
        }
        override fun onError(message: String) {
            cont.resume(false)
        }
    }

    private fun saveInfo(ctx: Context, jsonStr: String) {
        SettingsStore.putString(ctx, StringDecoder.decode("", ""), jsonStr)
    }

    private fun saveTagId(ctx: Context, value: String) {
        SettingsStore.putString(ctx, StringDecoder.decode("", ""), value)
    }


    /**
     * Accepts a non-empty string only if it differs from two fixed marker values.
     */
    private fun isValidValue(s: String): Boolean =
        TextUtils.isEmpty(s).not() && s != StringDecoder.decode("", "") && s != StringDecoder.decode("", "")

    /**
     * Clearing the stored id makes the next getOrCreateTagId generate a fresh one.
     */
    private fun clearTagId(ctx: Context) = saveTagId(ctx, "")

    // ---- Coroutine wrapper for callback style API ----
    private suspend fun downloadUserData(ctx: Context, dstPath: String): Boolean =
        suspendCoroutine { cont ->
            try {
                // The request identifies the user by userPath, for example "user/abc" when the
                // saved id is "abc".
                val payload = JSONObject().apply {
                    put(StringDecoder.decode("", ""), userPath(ctx))
                    put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
                // The form body is pkg, modetype and data, where data is the encrypted JSON
                // payload, URL-encoded.
                val body =
                    "pkg=" + ctx.packageName + "&modetype=" + getModeType() + "&data=" +
                            URLEncoder.encode(encryptRequest(ctx, payload.toString()), StringDecoder.decode("", ""))

                val cb = BooleanCallback(cont)
                // The callback resumes the suspended coroutine. If building the request throws,
                // the catch resumes it with false instead, so the caller never hangs on a setup
                // failure.
                NetworkRequest.downloadFile(ctx, body, dstPath, downloadUrl, cb)

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.logThrowable(e)
                cont.resume(false)
            }
        }

    /**
     * Returns a string field from a nested object of the decrypted reply. It returns "" when the
     * code is not 200, when the marker text is absent, or when any step throws.
     */
    private suspend fun fetchFileInfo(ctx: Context): String {
        return try {
            val payload = JSONObject().apply {
                val uid = userPath(ctx)
                LogUtils.verbose("data version uid: $uid")
                put(StringDecoder.decode("", ""), uid)
                put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            val body =
                "pkg=" + ctx.packageName + "&modetype=" + getModeType() + "&data=" +
                        URLEncoder.encode(encryptRequest(ctx, payload.toString()), StringDecoder.decode("", ""))

            val decrypted = decryptResponse(ctx, NetworkRequest.postAndRead(ctx, fileInfoUrl, body))
            val obj = JSONObject(decrypted)
            val errorCode = obj.optInt(StringDecoder.decode("", ""))

            // The contains check on the whole JSON text comes before the non-null assertion on the
            // nested object below.
            if (errorCode == 200 && obj.toString().contains(StringDecoder.decode("", ""))) {
                obj.optJSONObject(StringDecoder.decode("", ""))!!.optString(StringDecoder.decode("", ""))
            } else ""
        } catch (e: Exception) {
            LogUtils.logThrowable(e); ""
        }
    }

    /**
     * Key material comes from a hex digest of the app signature: the first 16 characters are one
     * argument and the remainder is the other. encryptRequest derives the same pair, so requests
     * and replies match.
     */
    private fun decryptResponse(ctx: Context, response: String): String {
        val hex = DigestHex().hashString(CryptoUtils.getSignature(ctx))
        return CryptoUtils.decrypt(ctx, response, hex.substring(0, 16), hex.substring(16))
    }

    private fun encryptRequest(ctx: Context, payload: String): String {
        val hex = DigestHex().hashString(CryptoUtils.getSignature(ctx))
        return CryptoUtils.encrypt(ctx, payload, hex.substring(0, 16), hex.substring(16))
    }

    private fun readInfo(ctx: Context): String = SettingsStore.getString(ctx, StringDecoder.decode("", ""), "")

    /**
     * A missing id is built as a random number from 0 to 99999, then "@", then the current millis,
     * for example "4821@<millis>", and that string is hashed. Saving the result lets getUserInfo
     * send the same id that openLogin put in the login URL.
     */
    private fun getOrCreateTagId(ctx: Context): String {
        var tagId = SettingsStore.getString(ctx, StringDecoder.decode("", ""), "")
        if (TextUtils.isEmpty(tagId)) {
            val code = "${SecureRandom().nextInt(100_000)}@${System.currentTimeMillis()}"
            tagId = DigestHex().hashString(code)
            saveTagId(ctx, tagId)
        }
        return tagId
    }

    /**
     * UnitPreference.releaseMode chooses between the production and test mode strings sent as
     * modetype.
     */
    private fun getModeType(): String = if (UnitPreference.releaseMode) modeProd else modeTest

    /**
     * An unreadable or empty stored record yields just "user" plus the separator.
     */
    private fun userPath(ctx: Context): String = "user" + File.separator + readUserId(ctx)

    private fun readUserId(ctx: Context): String =
        try { JSONObject(readInfo(ctx)).optString(StringDecoder.decode("", "")) } catch (_: Exception) { "" }

    /**
     * The stored record counts only if it is non-empty and contains a marker key. Until then
     * getUserData answers false at once.
     */
    private fun hasUserInfo(ctx: Context): Boolean {
        val info = readInfo(ctx)
        return TextUtils.isEmpty(info).not() && info.contains(StringDecoder.decode("", ""))
    }

    /**
     * The order matters. Jobs are cancelled and flags reset, the old tag id is cleared, and
     * infoPending is set. Only then does getOrCreateTagId below mint the new id used in the URL.
     * Failures are logged only.
     */
    fun openLogin(ctx: Context) {
        try {
            cancelJobs()
            clearTagId(ctx)
            infoPending = true

            val q = "pkg=" + ctx.packageName + "&tagid=" + getOrCreateTagId(ctx) + "&appname=" +
                    URLEncoder.encode(ctx.getString(R.string.app_name), StringDecoder.decode("", "")) +
                    "&lancode=" + LocaleUtil.getLanguageCode(ctx)

            CustomTabsIntent.Builder().build().launchUrl(ctx, Uri.parse("$loginUrl?$q"))
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.verbose(e.message ?: "")
        }
    }

    /**
     * Storing an empty record makes hasUserInfo false and getCurrentUserId return "".
     */
    fun logout(ctx: Context) = saveInfo(ctx, "")

    /**
     * Resetting both flags lets the next getUserInfo and getUserData start again.
     */
    fun cancelJobs() {
        infoJob?.cancel(); infoJob = null
        dataJob?.cancel(); dataJob = null
        infoPending = false
        dataLoading = false
    }

    /**
     * A null context makes the non-null assertion throw, which is caught, so the result is "".
     */
    fun getCurrentUserId(ctx: Context?): String = try {
        JSONObject(readInfo(ctx!!)).optString(StringDecoder.decode("", ""))
    } catch (_: Exception) { "" }

    /**
     * The listener is called from the IO coroutine, not the main thread. It gets (true, content)
     * only after a valid file info value and a successful download, and (false, "") otherwise.
     */
    fun getUserData(ctx: Context, listener: (Boolean, String) -> Unit) {
        if (!hasUserInfo(ctx)) { listener(false, ""); return }
        if (dataLoading) return
        dataLoading = true

        dataJob = scope.launch(Dispatchers.IO) {
            try {
                val uuid = fetchFileInfo(ctx)
                if (isValidValue(uuid)) {
                    // The download goes to a fixed name under the export directory, so each call
                    // overwrites the previous file.
                    val dst = StorageUtils.getExportDir(ctx, false) + File.separator + "data"
                    if (downloadUserData(ctx, dst)) {
                        // The buffer is sized from available() and filled by a single read before
                        // being decoded as UTF-8.
                        FileInputStream(dst).use { fin ->
                            val buf = ByteArray(fin.available())
                            fin.read(buf)
                            listener(true, String(buf, Charsets.UTF_8))
                        }
                        // The temporary file is removed after reading, and delete failures are
                        // ignored.
                        try { File(dst).delete() } catch (_: Exception) {}
                        return@launch
                    }
                }
                listener(false, "")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.logThrowable(e)
                listener(false, "")
            }
        }
    }

    /**
     * This does nothing over the network unless openLogin ran first. Otherwise it reports onEmpty
     * immediately.
     */
    fun getUserInfo(ctx: Context, listener: LoginListener) {
        if (!infoPending) { listener.onEmpty(); return }
        infoPending = false

        infoJob = scope.launch(Dispatchers.IO) {
            try {
                val payload = JSONObject().apply {
                    val tagId = getOrCreateTagId(ctx)
                    LogUtils.verbose("user info tagid: $tagId")
                    put(StringDecoder.decode("", ""), tagId)
                }
                val body =
                    "pkg=" + ctx.packageName + "&modetype=" + getModeType() + "&data=" +
                            URLEncoder.encode(encryptRequest(ctx, payload.toString()), StringDecoder.decode("", ""))

                val resp = NetworkRequest.postAndRead(ctx, getLoginInfoUrl(), body)
                val decrypted = decryptResponse(ctx, resp)

                // Listener calls are moved to the main dispatcher. An empty decrypted reply maps
                // to onEmpty.
                withContext(Dispatchers.Main) {
                    if (!decrypted.isNullOrEmpty()) {
                        val json = JSONObject(decrypted)
                        val errCode = json.optInt(StringDecoder.decode("", ""))
                        val msg = json.optJSONObject(StringDecoder.decode("", ""))?.toString()
                        when {
                            // logout then saveInfo replaces any earlier record with the nested
                            // object's JSON text before onSuccess receives the same text.
                            errCode == 200 && !msg.isNullOrEmpty() -> {
                                logout(ctx)
                                saveInfo(ctx, msg)
                                listener.onSuccess(msg)
                            }
                            // For code -1, a status field chooses between onEmpty, a localized
                            // network error and a generic error.
                            errCode == -1 -> when {
                                StringDecoder.decode("", "") == json.optString(StringDecoder.decode("", ""), "") ->
                                    listener.onEmpty()
                                StringDecoder.decode("", "") == json.optString(StringDecoder.decode("", ""), "") ->
                                    listener.onError(ctx.getString(R.string.internet_error))
                                else -> listener.onError(StringDecoder.decode("", ""))
                            }
                            else -> listener.onError(StringDecoder.decode("", ""))
                        }
                    } else {
                        listener.onEmpty()
                    }
                }
            } catch (e: Exception) {
                // Any failure in building, sending, decrypting or parsing reaches the listener as
                // onError on the main dispatcher.
                withContext(Dispatchers.Main) { listener.onError(StringDecoder.decode("", "")) }
                LogUtils.verbose(e.message ?: "")
            }
        }
    }

    /**
     * M is created when Holder is first accessed, which happens on the first getInstance call.
     */
    private object Holder {
        val M = WebLogin()
    }

    companion object {
        @JvmField
        val modeTest = StringDecoder.decode("", "")
        @JvmField
        val modeProd = StringDecoder.decode("", "")
        @JvmField
        val modeLocal = StringDecoder.decode("", "")

        private val K_tag = StringDecoder.decode("", "")
        private val K_info = StringDecoder.decode("", "")

        /**
         * The getter decodes on every access, but the URL properties below read it once, when the
         * companion object is initialized.
         */
        private val baseUrl: String get() = StringDecoder.decode("", "")

        private val loginUrl = baseUrl + "login.html"
        private val getInfoUrl = baseUrl + "firebase/getinfo"; fun getLoginInfoUrl() = getInfoUrl
        private val fileInfoUrl = baseUrl + "firebase/fileinfo"
        private val downloadUrl = baseUrl + "firebase/download"

        fun getInstance(): WebLogin = Holder.M
    }
}
