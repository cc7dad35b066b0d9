package app.plan

/**
 * Restart time of one plan for one user: completions before [restartAt] no longer count.
 */
data class PlanRecord(
    val id: Long = 0L,
    val uid: String,
    val planId: Int,
    val restartAt: Long,
    val updatedAt: Long,
)
