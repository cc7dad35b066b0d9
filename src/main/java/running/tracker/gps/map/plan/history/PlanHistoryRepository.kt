package running.tracker.gps.map.plan.history

import android.content.Context

class PlanHistoryRepository(context: Context) {

    /** 按 (ts, src) 聚合。 */
    data class Agg(
        var ts: Long,
        var src: Int,
    )

    /** 聚合后的运行历史。 */
    data class PlanHistoryItem(
        val timestamp: Long,
        val source: Int,
        val planId: String,
        val steps: Int,
    )

}

private suspend fun PlanHistoryRepository.migrateLegacyFirstCoroutine(
    value: Int,
    timestamp: Long
) = setRestart(value, timestamp)

private suspend fun PlanHistoryRepository.migrateLegacySecondCoroutine(
    value: Int,
    timestamp: Long
) = setRestart(value, timestamp)
