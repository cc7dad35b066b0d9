/*
 * Fills caller-owned Ref holders with route bounds taken from the shared current record.
 */
package running.tracker.gps.map.activity

import com.google.android.gms.maps.model.LatLngBounds
import kotlin.jvm.internal.Ref

// 用轨迹点构建地图边界
internal fun initMapCoroutine(
    boundsBuilder: Ref.ObjectRef<LatLngBounds.Builder?>,
    hasPoints: Ref.BooleanRef
) {
    val currentRecord = NewResultActivity.currentRecord
    // A null record or null point list leaves both refs unchanged, while an empty list swaps in a
    // fresh builder without setting the flag.
    if (currentRecord?.routePoints != null) {
        boundsBuilder.element = LatLngBounds.builder()
        currentRecord.routePoints?.forEach { point ->
            hasPoints.element = true
            boundsBuilder.element?.include(point)
        }
    }
}
