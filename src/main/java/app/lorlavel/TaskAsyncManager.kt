package app.lorlavel

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * TaskAsyncManager - runs work on background or main threads using coroutines and a main-thread Handler
 */
object TaskAsyncManager {
    
    /**
     * SupervisorJob keeps one child's failure from cancelling its siblings or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * Cancel all coroutines and handler callbacks
     */
    @JvmStatic
    fun cancelAll() {
        // This cancels only the running children. The SupervisorJob stays active, so later launch or
        // async calls still run their blocks.
        scope.coroutineContext.cancelChildren()
        // A null token removes every callback and message posted through this handler, including
        // runnables queued by executeOnMain that have not run yet.
        mainHandler.removeCallbacksAndMessages(null)
        Logger.logError("cancelAll", "TaskAsyncManager")
    }
    
    /**
     * Execute on IO thread (background)
     */
    @JvmStatic
    fun executeOnIO(runnable: Runnable): Job {
        return scope.launch(Dispatchers.IO) {
            Logger.logError("executeOnIO", "TaskAsyncManager")
            try {
                runnable.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Execute on main thread
     */
    @JvmStatic
    fun executeOnMain(runnable: Runnable) {
        Logger.logError("executeOnMain", "TaskAsyncManager")
        // On the main thread the runnable runs before this call returns. From any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                runnable.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            mainHandler.post {
                try {
                    runnable.run()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    
    /**
     * Execute async with IO dispatcher
     */
    fun <T> asyncIO(block: suspend CoroutineScope.() -> T): Deferred<T> {
        // Exceptions from block are not caught here. They are held in the Deferred and rethrown by
        // await().
        return scope.async(Dispatchers.IO) {
            Logger.logError("asyncIO", "TaskAsyncManager")
            block()
        }
    }
    
    /**
     * Launch coroutine with IO dispatcher
     */
    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(Dispatchers.IO) {
            Logger.logError("launchIO", "TaskAsyncManager")
            try {
                block()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Launch coroutine with Main dispatcher
     */
    fun launchMain(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(Dispatchers.Main) {
            Logger.logError("launchMain", "TaskAsyncManager")
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
