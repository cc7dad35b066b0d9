/*
 * Kotlin extensions that route clicks through the ViewUtils debounce, switch visibility between
 * VISIBLE and GONE, and test whether an activity is still live.
 */
package utils

import android.app.Activity
import android.view.View
import app.util.ViewUtils

/** A click listener that ignores repeated taps within the debounce interval of ViewUtils. */
fun View.setDebouncedClickListener(listener: (View) -> Unit) {
    // Each accepted click is forwarded to listener with the clicked view.
    ViewUtils.setDebouncedClickListener(this) { listener(it); Unit }
}

/** Shows the view when visible is true, removes it from the layout otherwise. */
fun View.setGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Whether the activity is still usable: neither finishing nor destroyed. */
fun Activity.isActive(): Boolean = !isFinishing && !isDestroyed
