/*
 * Delegates to the activity's resetLayout; nothing else runs here.
 */
package running.tracker.gps.map.activity

fun ShareStatActivity.onCreateCoroutine() {
        resetLayout()
    }
