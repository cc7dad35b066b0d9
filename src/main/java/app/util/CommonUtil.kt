/*
 * Device helpers that record install info once, measure free space on the data partition and match
 * the device's manufacturer or brand. saveInstallInfo hands off to checkHasSaveInstallV, which
 * writes the SettingsStore value on a background coroutine only while the stored value is still
 * empty.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import app.ads.AdManager
import app.lorlavel.Logger
import app.util2.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 设备相关工具
 */
object CommonUtil {

    /**
     * 保存安装信息到配置
     */
    @JvmStatic
    fun saveInstallInfo(context: Context) {
        // Uses the shared scope from AdManager.getScope(), so the write runs off the caller's
        // thread.
        checkHasSaveInstallV(context, AdManager.getScope())
    }

    @JvmStatic
    fun checkHasSaveInstallV(context: Context, scope: CoroutineScope) {
        // The work runs on Dispatchers.IO and the function returns before the SettingsStore read
        // or write completes.
        scope.launch(Dispatchers.IO) {
            try {
                // 调试日志
                Logger.logDebug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

                // 未保存过时写入
                val installVersion = SettingsStore.getString(context, StringDecoder.decode("", ""), "")
                // Only an empty stored value counts as "not yet saved"; a null or non-empty value
                // leaves the setting untouched, so repeated calls write at most once.
                if (installVersion != null && installVersion.isEmpty()) {
                    SettingsStore.putString(context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            } catch (e: Throwable) {
                // Any Throwable is caught and printed, so a failure never escapes the coroutine.
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取空闲储存空间
     */
    fun getFreeStorageMb(): Float {
        return try {
            StatFs(Environment.getDataDirectory().path)
                .let { stat ->
                    val bytes =
                        stat.blockSizeLong *
                                stat.availableBlocksLong

                    // Example: 4096-byte blocks × 262144 available blocks = 1073741824 bytes, then
                    // /1024/1024 gives 1024.0; float division keeps fractional megabytes.
                    bytes / 1024f / 1024f
                }
        } catch (e: Exception) {
            // Returns 0 when StatFs throws, which callers cannot tell apart from a full partition.
            0f
        }
    }

    /**
     * 特殊处理的设备品牌
     */
    fun isTargetDevice(): Boolean {
        // A case-insensitive match on either Build.MANUFACTURER or Build.BRAND is enough to return
        // true.
        return Build.MANUFACTURER.equals("", ignoreCase = true) ||
                Build.BRAND.equals("", ignoreCase = true)
    }
}
