package app.planstatus.data

/**
 * Status of one plan level for one user: [status] 1 = active (in the timeline), 0 = removed.
 */
data class PlanStatusEntity(
    val id: Long = 0L,
    val uid: String,
    val level: Int,
    val status: Int,
    val updatedAt: Long,
)
