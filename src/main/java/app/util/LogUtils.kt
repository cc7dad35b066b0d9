/*
 * Sends each log message to two sinks, LogWriter and Logger, tagging it with a per-level category
 * string, and keeps a size-bounded text buffer for batched output. Each level method drops null or
 * empty input and writes through LogWriter.logWithCategory first and Logger.logError second. It
 * catches any exception and prints its stack trace, so logging does not throw into callers.
 * appendToBuffer collects lines behind a settings switch and releases them in one piece through
 * trace.
 */
package app.util

import android.text.TextUtils
import app.lorlavel.Logger
import app.util2.StringDecoder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.LogWriter
import running.tracker.gps.map.base.BaseApplication

object LogUtils {
    @JvmField
    val verboseTag = StringDecoder.decode("", "")
    @JvmField
    val fineTag = StringDecoder.decode("", "")
    @JvmField
    val debugTag = StringDecoder.decode("", "")
    @JvmField
    val infoTag = StringDecoder.decode("", "")
    @JvmField
    val noticeTag = StringDecoder.decode("", "")
    @JvmField
    val warnTag = StringDecoder.decode("", "")
    @JvmField
    val errorTag = StringDecoder.decode("", "")
    @JvmField
    val traceTag = StringDecoder.decode("", "")

    private var logBuffer = StringBuilder()

    @JvmStatic
    fun scheduleFlush() {
        // Each call starts a new MainScope, so the deletion runs on the main thread and is tied to
        // no lifecycle. It calls LogWriter.deleteKv on a decoded path and writes nothing from
        // logBuffer.
        MainScope().launch {
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            val path = StringDecoder.decode("", "")
            LogWriter.deleteKv(path)
        }
    }

    @JvmStatic
    fun debug(msg: String?) {
        // TextUtils.isEmpty is true for both null and an empty string, which is why the msg!!
        // below cannot throw.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // Both sinks sit in one try, so if LogWriter throws, the Logger call for this message is
        // skipped as well.
        try {
            LogWriter.logWithCategory(msg!!, debugTag)
            Logger.logError(msg, debugTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes under infoTag; fine2 is the method that uses fineTag.
     */
    @JvmStatic
    fun fine(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        try {
            LogWriter.logWithCategory(msg!!, infoTag)
            Logger.logError(msg, infoTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun warn(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        try {
            LogWriter.logWithCategory(msg!!, warnTag)
            Logger.logError(msg, warnTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trace(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        try {
            LogWriter.logWithCategory(msg!!, traceTag)
            Logger.logError(msg, traceTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun verbose(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        try {
            LogWriter.logWithCategory(msg!!, verboseTag)
            Logger.logError(msg, verboseTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun logThrowable(e: Throwable?) {
        if (e == null) {
            return
        }
        try {
            // Uses verboseTag. LogWriter receives the Throwable object itself, while Logger gets
            // only its toString() text.
            LogWriter.logThrowable(e, verboseTag)
            Logger.logError(e.toString(), verboseTag)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun notice(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        try {
            LogWriter.logWithCategory(msg!!, noticeTag)
            Logger.logError(msg, noticeTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun error(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        try {
            LogWriter.logWithCategory(msg!!, errorTag)
            Logger.logError(msg, errorTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun fine2(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        try {
            LogWriter.logWithCategory(msg!!, fineTag)
            Logger.logError(msg, fineTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun appendToBuffer(message: String?, forcePrint: Boolean) {
        try {
            // An empty message returns before the flush check, so forcePrint with no message
            // flushes nothing.
            if (TextUtils.isEmpty(message)) {
                return
            }
            // A null or false flag discards the message, and anything already buffered stays there
            // until a later call made while the flag is true flushes it.
            if (config.SettingsFlags.switch12Enabled != true) {
                return
            }
            logBuffer.append(message).append("\n")
            // 超过 3000 字符或强制输出时写出并清空缓冲
            if (logBuffer.length > 3000 || forcePrint) {
                // The whole buffer goes out as one trace entry. For example, 2990 buffered chars
                // plus a 20-char message and its newline reach 3011 and flush. setLength(0) then
                // empties the same builder for reuse.
                trace(logBuffer.toString())
                logBuffer.setLength(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
