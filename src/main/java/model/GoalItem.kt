package model

/** One choice of an onboarding list (goal, run times, run place): icon, title text and whether it is picked. */
class GoalItem(val iconRes: Int, val title: Int, @get:JvmName("isSelected") var selected: Boolean)
