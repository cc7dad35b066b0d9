/*
 * Shared state of LogWriter's files: initLogDirs picks three fixed files and the one written last,
 * callers store mapped header and data buffers for it, and the header's first long is the saved
 * byte count that needsSwitch checks against maxBytes. When a file is full, fileAt empties the
 * next one and advance moves to it; execute queues work on a single thread.
 */
package logging

import android.content.Context
import java.io.File
import java.nio.MappedByteBuffer
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The log files of LogWriter: a ring of files under files/log, the one being written, its mapped
 * header (saved byte count) and data buffers, and the single thread that writes them.
 */
class LogFiles private constructor() {

    companion object {
        @JvmField
        val instance = LogFiles()

        private const val FILE_COUNT = 3
        private const val DEFAULT_MAX_SIZE = 1024 * 1024
        private const val MAP_CHUNK = 32 * 1024L
        private const val MIN_FREE_SPACE = 10L * 1024 * 1024
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var root: File? = null
    private var files: List<File> = emptyList()
    private var current = 0
    private var maxBytes = DEFAULT_MAX_SIZE
    private var header: MappedByteBuffer? = null
    private var data: MappedByteBuffer? = null
    private var cal: Calendar? = null

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    /** Sets the folder and the size of each file (a size of 0 or less keeps the default). */
    fun initLogDirs(context: Context, size: Int) {
        val dir = File(context.filesDir, "log")
        dir.mkdirs()
        root = dir
        // A size of 0 or less keeps the current value, 1 MiB unless a prior call changed it.
        if (size > 0) {
            maxBytes = size
        }
        files = (0 until FILE_COUNT).map { File(dir, "log_$it.txt") }
        // Writing goes on in the file written last.
        current = files.indices.maxByOrNull { files[it].lastModified() } ?: 0
        cal = Calendar.getInstance()
    }

    fun isDebug(): Boolean = ConsentManager2.isDebugEnabled()

    fun rootDir(): String = root?.absolutePath ?: ""

    fun calendar(): Calendar? = cal

    fun currentFile(): File? = files.getOrNull(current)

    fun indexOf(name: String?): Int = files.indexOfFirst { it.name == name }

    /** The file after the given one in the ring, emptied for new entries. */
    fun fileAt(index: Int): File? {
        if (files.isEmpty()) {
            return null
        }
        // mod wraps the index, e.g. index 2 of 3 gives file 0, and -1 from an unmatched indexOf
        // also gives file 0.
        val next = files[(index + 1).mod(files.size)]
        next.delete()
        return next
    }

    fun advance() {
        if (files.isNotEmpty()) {
            current = (current + 1) % files.size
        }
    }

    /**
     * Needs more than 10 MiB free; before initLogDirs, root is null and this is false.
     */
    fun hasSpace(): Boolean = (root?.usableSpace ?: 0L) > MIN_FREE_SPACE

    fun maxSize(): Int = maxBytes

    /**
     * e.g. at the 1 MiB default, 1,048,000 saved plus 600 bytes is 1,048,600, over 1,048,576, so
     * it returns true.
     */
    fun exceedsMax(savedSize: Long, length: Int): Boolean = savedSize + length > maxBytes

    fun needsSwitch(length: Int): Boolean = exceedsMax(savedSize(), length)

    fun mappedSize(): Long = MAP_CHUNK

    fun setHeaderBuffer(buffer: MappedByteBuffer?) {
        header = buffer
    }

    /** The header is always written from its start. */
    fun headerBuffer(): MappedByteBuffer? {
        header?.rewind()
        return header
    }

    /**
     * Read at absolute index 0, so the buffer's position doesn't matter; 0 while no header is set.
     */
    fun savedSize(): Long = header?.getLong(0) ?: 0L

    fun setDataBuffer(buffer: MappedByteBuffer?) {
        data = buffer
    }

    fun dataBuffer(): MappedByteBuffer? = data

    fun isReady(): Boolean = header != null && data != null

    /**
     * Drops both buffers, so isReady is false until both are set again.
     */
    fun reset() {
        header = null
        data = null
    }
}
