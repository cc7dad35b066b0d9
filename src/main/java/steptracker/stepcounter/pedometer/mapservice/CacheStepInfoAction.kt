/*
 * Persists a StepInfo snapshot into the service's SharedPreferences when invoked, then records on
 * the service when this cache happened.
 */
package steptracker.stepcounter.pedometer.mapservice

import app.lorlavel.Logger
import app.water.StepInfo

internal class CacheStepInfoAction(
    private val stepInfo: StepInfo,
    private val service: CounterService
) {
    operator fun invoke() {
        Logger.logError("CounterService cacheStepInfo steps cache step" + stepInfo.getTotalSteps() + " at" + System.currentTimeMillis(), "CounterService")
        service.getSP().edit().also { editor ->
            editor.putLong("step_date", stepInfo.date)
            editor.putString("step_info_base", stepInfo.serialize())
            editor.putString("step_info", "")
            // The three hard-save values are written together only if all are non-negative; if any
            // is negative, none is written and the stored ones remain.
            if (service.getHardSaveTime() >= 0L && service.getHardSaveDateTime() >= 0L && service.getHardSaveStep() >= 0) {
                editor.putLong("hard_save_time", service.getHardSaveTime())
                editor.putLong("hard_save_date_time", service.getHardSaveDateTime())
                editor.putInt("hard_save_step", service.getHardSaveStep())
            }
            // A speed of zero or less leaves any stored speed unchanged.
            if (service.getSavedCacheSpeed() > 0.0f) {
                editor.putFloat("cache_save_speed", service.getSavedCacheSpeed())
            }
            // apply() writes asynchronously, so mLastCacheTime may be set before the data reaches
            // disk.
            editor.apply()
        }
        service.mLastCacheTime = System.currentTimeMillis()
    }
}
