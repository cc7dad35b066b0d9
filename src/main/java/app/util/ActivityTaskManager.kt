/*
 * Keeps a newest-first list of registered activities and offers ways to close them: every screen
 * at once, or only the screens above the most recent MainActivity. Callers register screens with
 * addActivity and drop them with removeActivity, and the query methods read the same list. Closing
 * runs in a coroutine on the main dispatcher, so finish calls happen after the calling method
 * returns. Every public method calls ensureScope first, so a scope cancelled by a full exit is
 * replaced before it is used.
 */
package app.util

import android.app.Activity
import app.ads.AdManager
import app.lorlavel.Logger
import app.lorlavel.TaskAsyncManager
import app.history.ItemListCache
import app.plan.PlanCompletionStore
import app.util2.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import running.tracker.gps.map.MainActivity
import running.tracker.gps.map.activity.ContinueWorkoutActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Activity堆栈管理工具类
 */
object ActivityTaskManager {
    @JvmField
    val TAG: String = StringDecoder.decode("", "").toString()

    // 线程安全的Activity栈
    private val activities = CopyOnWriteArrayList<Activity>()

    // 协程作用域，用于管理所有协程
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 立即结束所有页面
     */
    private fun finishAllActivity() {
        scope.launch {
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            // The loop runs over a snapshot, so activities that unregister themselves while being
            // finished do not change what is iterated.
            val activitiesCopy = synchronized(activities) {
                ArrayList(activities)
            }

            for (activity in activitiesCopy) {
                // MainActivity gets finishAffinity, which finishes it and the activities below it
                // in the same task; every other activity is finished on its own unless it is
                // already finishing.
                if (activity is MainActivity) {
                    // 结束所有Activity，包括MainActivity（使用finishAffinity()确保彻底关闭）
                    activity.finishAffinity()
                } else {
                    if (!activity.isFinishing) {
                        activity.finish()
                    }
                }
            }

            synchronized(activities) {
                activities.clear()
            }
            // This cancels the scope after the list is cleared; the next public call finds it
            // inactive, and ensureScope builds a new one.
            scope.cancel(StringDecoder.decode("", ""))
        }
    }

    /**
     * 确保作用域是活跃的
     */
    private fun ensureScope() {
        // Without this, a launch on a cancelled scope would never run its block, so every close
        // request after exitApp would do nothing.
        if (!scope.isActive) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        ensureScope()
        synchronized(activities) {
            Logger.logError("addActivity：" + activity.javaClass.simpleName, TAG)
            // Inserting at index 0 keeps the newest activity first, and the top-down walks and
            // firstOrNull lookups rely on that order.
            activities.add(0, activity)
        }
    }

    /**
     * 退出应用，将所有堆栈弹出，清理一些界面
     */
    fun exitApp() {
        ensureScope()
        try {
            // 清理所有缓存和状态
            AdManager.destroy()
            WorkoutEventTrackerManager.flush()
            TaskAsyncManager.cancelAll()
            ItemListCache.resetCache()
            PlanCompletionStore.clearAll()
            // This only launches the coroutine, so exitApp returns before any activity finishes;
            // the catch covers the cleanup calls, not work inside the coroutine.
            finishAllActivity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 结束第一个Activity到MainActivity的所有页面
     */
    fun finishActivityFromTopUntilMain() {
        ensureScope()
        if (activities.isEmpty()) {
            return  // 堆栈为空，无需操作
        }
        Logger.logError(StringDecoder.decode("", ""), TAG)

        // 使用协程分批次处理，每批次处理3个Activity，间隔16ms
        scope.launch {
            val activitiesToFinish = ArrayList<Activity>()

            // 从栈顶往下收集Activity，直到遇到MainActivity
            for (activity in ArrayList(activities)) {
                // The list is newest-first, so this collects every activity opened after the
                // latest MainActivity; if none is registered, all activities are collected.
                if (activity is MainActivity) {
                    break // 找到MainActivity，停止遍历
                }
                activitiesToFinish.add(activity)
            }

            val batchSize = 3
            var i = 0
            while (i < activitiesToFinish.size) {
                // With 7 activities the batches are [0,3), [3,6) and [6,7); minOf caps the last
                // end at 7.
                val endIndex = minOf(i + batchSize, activitiesToFinish.size)
                val currentBatch = activitiesToFinish.subList(i, endIndex)

                for (activity in currentBatch) {
                    if (!activity.isFinishing) {
                        activity.finish()
                    }
                    // The entry is removed at once, even though finishing completes later, so size
                    // queries stop counting it.
                    activities.remove(activity)
                }

                // 等待16ms后处理下一批次
                delay(16)
                // The delay also runs after the last batch and lets the main thread handle other
                // work between batches.
                i += batchSize
            }
        }
    }

    /**
     * 结束所有页面
     */
    fun finishAllActivityFromTop() {
        ensureScope()
        // The copy is taken before launching, so an activity added afterwards is not finished but
        // is still removed by the clear below.
        val copy = ArrayList(activities)
        scope.launch {
            Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            for (activity in copy) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
            activities.clear() // 统一清除
        }
    }

    /**
     * 获取指定类的 Activity 对象
     */
    fun getActivity(clazz: Class<out Activity?>): Activity? {
        ensureScope()
        Logger.logError("getActivity：" + clazz.simpleName, TAG)
        // The match is on the exact runtime class, so subclasses of clazz are skipped; the newest
        // match is returned.
        return activities.firstOrNull { it.javaClass == clazz }
    }

    /**
     * 获取当前堆栈大小
     */
    fun getStackSize(): Int {
        ensureScope()
        Logger.logError("getStackSize：" + activities.size, TAG)
        return activities.size
    }

    /**
     * 判断是否存在指定的 Activity
     */
    fun hasActivity(clazz: Class<out Activity?>): Boolean {
        ensureScope()
        Logger.logError("hasActivity：" + clazz.simpleName, TAG)
        return activities.any { it.javaClass == clazz }
    }

    /**
     * 判断是否有ContinueWorkoutActivity
     */
    fun hasContinueWorkoutActivity(): Boolean {
        ensureScope()
        Logger.logError(StringDecoder.decode("", ""), TAG)
        // Because this uses "is", subclasses of ContinueWorkoutActivity count, unlike the
        // exact-class check in hasActivity.
        val count = activities.count { it is ContinueWorkoutActivity }
        return count > 0
    }

    /**
     * 获取指定类之外的 Activity 数量
     */
    fun outActivitySize(clazz: Class<out Activity?>): Int {
        ensureScope()
        Logger.logError("outActivitySize：" + clazz.simpleName, TAG)
        return activities.count { it.javaClass != clazz }
    }

    /**
     * 移除 Activity
     */
    fun removeActivity(activity: Activity) {
        ensureScope()
        Logger.logError("removeActivity：" + activity.javaClass.simpleName, TAG)
        // Only the first equal entry is removed; if the activity was never added, the list stays
        // unchanged.
        activities.remove(activity)
    }
}
