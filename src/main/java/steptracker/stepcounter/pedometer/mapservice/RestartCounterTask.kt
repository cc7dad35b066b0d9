/*
 * Restarts CounterService and, while CounterService.isRetrying stays true, reposts itself on
 * retryHandler every 5 seconds; a block from ForegroundServiceExceptionTracker clears isRetrying
 * and ends the loop.
 */
package steptracker.stepcounter.pedometer.mapservice

import android.content.Context
import android.util.Log
import app.lorlavel.ForegroundServiceExceptionTracker
import app.lorlavel.Logger

class RestartCounterTask(private val context: Context, private val number: Int, private val enabled: Boolean) : Runnable {

    override fun run() {
        // 前台服务重试前检查
        if (ForegroundServiceExceptionTracker.shouldBlockStart(context, "counter_service")) {
            Logger.logError("[FSE] CounterService重试被阻断，停止重试", "CounterService")
            CounterService.isRetrying = false
            return
        }

        CounterService.startService(context, null, number, enabled)
        if (CounterService.isRetrying) {
            Log.e("PKLService", "PKLService try restart again，continue retry。。。")
            // With a null retryHandler nothing is posted and retrying stops, though isRetrying
            // stays true.
            CounterService.retryHandler?.postDelayed(this, 5000L)
        }
    }
}
