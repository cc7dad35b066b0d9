package schedule

/**
 * One scheduled plan day (a row of the plan schedule table): plan [level], its week ([planId]) and
 * day ([hour]), the scheduled time [dertime] and the owning user [uid].
 */
data class ScheduleEntry(
    val id: Long = 0L,
    val level: Int,
    val planId: Int,
    val hour: Int,
    val dertime: Long,
    val uid: String,
    val name: String? = null,
    val repeatRule: String? = null,
    val remark: String? = null,
    val updatedAt: Long = 0L,
    val extra: String? = null,
) {
    /** Identifies the plan day regardless of its time: level, week and day. */
    val key: String
        get() = "$level-$planId-$hour"
}
