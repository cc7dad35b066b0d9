/*
 * Appends tagged text entries to a memory-mapped log file and installs a process-wide handler that
 * records uncaught exceptions. The public log methods take a timestamp on the caller's thread and
 * queue the write through LogFiles.instance.execute. On that path writeToFile builds the entry
 * and, when needed, sets up or grows the mapped regions with initBuffer and mapBuffer, or moves to
 * another file with switchFile. Each file starts with an 8-byte header followed by entry bytes,
 * and both buffers live in LogFiles.instance, shared by every write. installCrashHandler is the
 * only shown caller that queues initLogDirs.
 */
package logging

import android.content.Context
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.nio.channels.FileChannel
import java.util.Calendar
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object LogWriter {

    /**
     * Closes the channel before the file, and does nothing for null so a failed open can be passed
     * straight in. Mappings already taken from the channel stay valid after it is closed.
     */
    private fun closeFile(file: RandomAccessFile?) {
        file?.channel?.close()
        file?.close()
    }

    /**
     * Takes the file at the old file's index before calling advance, so the order of fileAt and
     * advance decides which file is returned. A null oldFile passes a null name to indexOf.
     */
    private fun switchFile(oldFile: File?): File? {
        val fileName = oldFile?.name
        val files = LogFiles.instance
        val idx = files.indexOf(name = fileName)
        ConsentManager2.info("Switch file execution, oldFile is ${oldFile?.name}")
        val newFile = files.fileAt(idx)
        files.advance()
        return newFile
    }

    @JvmStatic
    fun installCrashHandler(c: Context, size: Int) {
        // If the current default handler is already a CrashHandler, nothing is wrapped, so
        // repeated calls do not stack handlers. Otherwise any existing handler is kept and
        // chained. put runs in both cases.
        Thread.getDefaultUncaughtExceptionHandler().let {
            val sysCrash = it is CrashHandler
            val defaultHandler = if (it != null && !sysCrash) it else null
            if (!sysCrash) {
                Thread.setDefaultUncaughtExceptionHandler(object : CrashHandler() {
                    override fun uncaughtException(t: Thread, e: Throwable) {
                        if (LogFiles.instance.isDebug()) {
                            e.printStackTrace()
                        }
                        // Written directly on the crashing thread rather than queued through
                        // execute, under the "activity" category.
                        writeToFile(
                            "Thread:" + t.name + "_" + t.id + "==>" + stackTraceToString(e),
                            timestamp(),
                            "activity"
                        )
                        // Forwarded only after the entry is written, so the previous handler runs
                        // last.
                        defaultHandler?.let { h ->
                            ConsentManager2.debug("Custom exceptionHandler，oldHandler")
                            h.uncaughtException(t, e)
                        }
                    }
                })
            }
            put(c, size)
        }
    }

    private fun put(context: Context, size: Int) = LogFiles.instance.execute {
        LogFiles.instance.initLogDirs(context, size)
    }

    /**
     * Any failure, including a bad path or a null target, yields null, and callers treat that as
     * not initialised.
     */
    private fun openRandomAccess(target: File?): RandomAccessFile? {
        return try {
            RandomAccessFile(target, "rw")
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns 0 when LogFiles reports ready afterwards, -1 when exceedsMax rejects savedSize plus
     * this entry, and -2 for a null target or parent, a failed open, or not ready. The first 8
     * bytes are mapped as the header before savedSize is read. The data region then starts at 8 +
     * savedSize, so savedSize 100 puts the first new byte at offset 108.
     */
    private fun initBuffer(targetFile: File?, contentBytes: ByteArray): Int {
        if (targetFile == null || targetFile.parentFile == null) {
            return -2//未初始化
        }
        if (!targetFile.exists()) {
            if (!targetFile.parentFile!!.exists()) {
                targetFile.parentFile!!.mkdirs()
            }
            targetFile.createNewFile()
        }
        val raf = openRandomAccess(targetFile) ?: return -2

        val fc = raf.channel
        val files = LogFiles.instance
        files.setHeaderBuffer(fc.map(FileChannel.MapMode.READ_WRITE, 0, Long.SIZE_BYTES.toLong()))
        val savedSize = files.savedSize()
        ConsentManager2.debug(
            "Buffer init size: ${contentBytes.size}B,maximum limit: ${files.maxSize()}B,savedSize is $savedSize"
        )
        if (files.exceedsMax(savedSize, contentBytes.size)) {
            // The header mapping is dropped before returning -1, and writeToFile then reacts by
            // switching files.
            files.setHeaderBuffer(null)
            return -1//超过最大限制
        }
        val beginPosition = Long.SIZE_BYTES.toLong() + savedSize
        ConsentManager2.debug("Buffer init：${targetFile.absolutePath}, fileSize: ${targetFile.length()}, $beginPosition ${contentBytes.size}")
        mapBuffer(fc, savedSize, contentBytes.size)
        ConsentManager2.info(
            "Buffer init success, savedSize = $savedSize ,beginPosition = $beginPosition"
        )
        // The file is closed once both regions are mapped, and the mappings stay usable for later
        // writes.
        closeFile(raf)
        return if (files.isReady()) 0 else -2//未初始化
    }

    //保存报错记录
    @JvmStatic
    fun logThrowable(throwable: Throwable?, cateName: String = "common", needTime: Boolean = true) {
        if (throwable == null) {
            return
        }
        // Taken here, before queuing, so the time reflects the call and not when the queued write
        // runs.
        val time = if (needTime) timestamp() else ""
        LogFiles.instance.execute {
            writeException(throwable, time, cateName)
        }
    }

    private fun writeException(t: Throwable, time: String, category: String) {
        val trace = stackTraceToString(t)
        writeToFile(trace, time, category)
    }

    /**
     * Write an object to a file
     *
     * @param threadInfo log
     * @param time       current time
     * @param category   type of log
     */
    private fun writeEntry(threadInfo: String?, time: String, category: String) {
        // contents is non-empty here because logInternal returns early on null or empty.
        writeToFile(threadInfo!!, time, category)
    }

    /**
     * Captures the full printStackTrace output, including causes, as one string.
     */
    private fun stackTraceToString(t: Throwable): String {
        val sw = StringWriter()
        t.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    /**
     * Fields are not zero-padded and the month is shifted to 1-based, so minute 7 and millisecond
     * 45 appear as "7" and "45". When calendar() is null, the raw epoch milliseconds are returned
     * instead.
     */
    private fun timestamp(): String {
        val cal = LogFiles.instance.calendar() ?: return System.currentTimeMillis().toString()
        cal.timeInMillis = System.currentTimeMillis()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        val second = cal.get(Calendar.SECOND)
        val millisecond = cal.get(Calendar.MILLISECOND)
        return StringBuilder()
            .append(year).append('-').append(month).append('-').append(day).append(' ').append(hour)
            .append(':').append(minute).append(':').append(second).append('.').append(millisecond)
            .toString()
    }

    @JvmStatic
    fun logWithCategory(info: String?, category: String) {
        logInternal(info, category, true)
    }

    /**
     * Queue the log for writing in the "common" category
     *
     * @param logInfo log 内容
     */
    @JvmStatic
    fun logCommon(logInfo: String?) {
        logInternal(logInfo)
    }

    @JvmStatic
    fun logIap(logInfo: String?) {
        logWithCategory(logInfo, "iap")
    }

    fun setDebug(b: Boolean) {
        ConsentManager2.setDebugEnabled(b)
    }

    @JvmStatic
    fun logActivity(logInfo: String?) {
        logWithCategory(logInfo, "activity")
    }

    /**
     * Resumes with an empty cancellation callback.
     */
    private fun resumeBoolean(cont: CancellableContinuation<Boolean>, result: Boolean) {
        cont.resume(result) { }
    }

    /**
     * A null id becomes the text "null" in the path.
     */
    private fun buildKvPath(kvId: String?): String {
        return "${kvRoot()}/kvContent/$kvId"
    }

    @JvmStatic
    fun kvRoot(): String {
        return LogFiles.instance.rootDir()
    }

    /**
     * Queue the log for writing to the current log file
     *
     * @param contents log 内容
     * @param category category of the log
     * @param needTime time flag
     */
    @JvmStatic
    fun logInternal(contents: String?, category: String = "common", needTime: Boolean = true) {
        // Null and "" are both dropped without queuing anything.
        if (TextUtils.isEmpty(contents)) {
            return
        }
        val time = if (needTime) timestamp() else ""
        LogFiles.instance.execute {
            writeEntry(contents, time, category)
        }
    }

    /**
     * Runs on the execute path and silently drops the entry when there is no current file, the
     * category is empty, or hasSpace is false.
     */
    private fun writeToFile(threadInfo: String, timestamp: String, category: String) {
        val files = LogFiles.instance
        var targetFile = files.currentFile()
        if (targetFile == null) {
            ConsentManager2.debug("Failed to obtain the writable log file, please confirm whether it has been initialized!")
            return
        }
        if (TextUtils.isEmpty(category)) {
            ConsentManager2.debug("The cateName of the log cannot be empty!")
            return
        }
        if (!files.hasSpace()) {
            ConsentManager2.debug("The current mobile phone space is less than 10MB! Cancel saving. . .")
            return
        }
        // Produces "time:" when a timestamp is given and "" otherwise, so an entry looks like "<S
        // iap>time:text<E>\n".
        val joint = timestamp + if (!TextUtils.isEmpty(timestamp)) ":" else ""
        val xEntry = "<S $category>${joint}${threadInfo}<E>\n"
        val contentBytes = xEntry.toByteArray(Charsets.UTF_8)
        // Checked against an empty file (saved size 0). An entry rejected even then throws in
        // debug mode and is dropped otherwise.
        if (files.exceedsMax(0, contentBytes.size)) {
            if (files.isDebug()) {
                throw RuntimeException("Total length of saved content:${contentBytes.size}B,Maximum limit exceeded:${files.maxSize()}B")
            } else {
                ConsentManager2.debug("Total length of saved content:${contentBytes.size}B,Maximum limit exceeded:${files.maxSize()}B")
                return
            }
        }
        // Lazy setup on the first write. A -1 result retries once on the next file, and any other
        // failure is caught by the isReady check below.
        if (!files.isReady()) {
            val result = initBuffer(targetFile, contentBytes)
            if (result == -1) {//已超过限制,切换队首文件
                targetFile = switchFile(targetFile)
                initBuffer(targetFile, contentBytes)
            }
        }
        if (!files.isReady()) {
            ConsentManager2.debug("Failed to initialize buffer, please confirm whether it has been initialized!")
            return
        }
        val buffer = files.dataBuffer()
        // If the mapped data region cannot hold the entry, needsSwitch chooses the path. One path
        // resets and initialises the next file. The other remaps the current file from savedSize
        // with room for mappedSize() plus this entry.
        if ((buffer?.remaining() ?: 0) < contentBytes.size) {
            if (files.needsSwitch(contentBytes.size)) {
                files.reset()
                ConsentManager2.debug("Storage is full, switch files!")
                val newFile = switchFile(targetFile)
                initBuffer(newFile, contentBytes)
            } else {
                val raf = openRandomAccess(targetFile)
                val savedSize = files.savedSize()
                ConsentManager2.debug("Expansion:${targetFile?.path}, File size:${targetFile?.length()},$savedSize  ${contentBytes.size}")
                mapBuffer(raf?.channel, savedSize, contentBytes.size)
                closeFile(raf)
            }
            if (!files.isReady()) {
                ConsentManager2.debug("Failed to switch files and initialize buffer, please confirm whether it has been initialized!")
                return
            }
        }
        // The new total goes to the header before the bytes go to the data buffer. For example,
        // savedSize 200 and a 50-byte entry make the header 250.
        val savedSize = files.savedSize()
        val saveComplete = savedSize + contentBytes.size
        try {
            files.headerBuffer()?.putLong(saveComplete)
            files.dataBuffer()?.put(contentBytes)
        } catch (e: Throwable) {
            // If either put fails, the header is cleared and rewritten with the previous size, so
            // it does not count bytes that may not have been written.
            try {
                LogFiles.instance.let {
                    it.headerBuffer()?.clear()
                    it.headerBuffer()?.putLong(savedSize)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            e.printStackTrace()
        }
    }

    /**
     * Maps mappedSize() + contentSize bytes starting just past the header at startOffset. When
     * hasSpace fails, the data buffer is set to null. When mapping throws, the error and
     * deviceInfo are sent to Crashlytics and setDataBuffer is not called. No shown caller reads
     * the returned flag.
     */
    private fun mapBuffer(fc: FileChannel?, startOffset: Long, contentSize: Int): Boolean {
        var mapSuccess = false
        val files = LogFiles.instance
        val canMutable = files.hasSpace()
        if (!canMutable) {
            ConsentManager2.debug("Expansion failed! The current mobile phone space is less than 10MB")
            files.setDataBuffer(null)
            return mapSuccess
        }
        try {
            files.setDataBuffer(
                fc?.map(
                    FileChannel.MapMode.READ_WRITE,
                    Long.SIZE_BYTES + startOffset,
                    files.mappedSize() + contentSize.toLong()
                )
            )
            mapSuccess = true
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().run {
                recordException(Exception("${e.message}\n${ConsentManager2.deviceInfo()}"))
            }
        }
        return mapSuccess
    }

    /**
     * An empty id resumes false at once. Otherwise the delete is queued and resumes true whether
     * or not the file existed or delete succeeded. A thrown error resumes the caller with that
     * exception.
     */
    @JvmStatic
    suspend fun deleteKv(mmkvId: String?): Boolean = suspendCancellableCoroutine { cont ->
        if (TextUtils.isEmpty(mmkvId)) {
            ConsentManager2.debug("delKVFile failed， key is empty")
            resumeBoolean(cont, false)
        } else {
            LogFiles.instance.execute {
                try {
                    val kvFile = File(buildKvPath(mmkvId))
                    if (kvFile.exists()) {
                        kvFile.delete()
                    }
                    resumeBoolean(cont, true)
                } catch (e: Throwable) {
                    cont.resumeWith(Result.failure(e))
                }
            }
        }
    }

    /**
     * Nothing shown sets enabled, so isEnabled returns false. limit starts at -1 until withLimit
     * sets it, and withLimit returns the same instance for chaining.
     */
    class Settings {
        private var enabled = false
        private var limit = -1

        fun isEnabled(): Boolean {
            return enabled
        }

        fun limit(): Int {
            return limit
        }

        fun withLimit(limit: Int): Settings {
            this.limit = limit
            return this
        }
    }
}
