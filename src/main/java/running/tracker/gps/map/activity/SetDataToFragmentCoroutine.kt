/*
 * Pushes the activity's computed share statistics into its trends, data and chart fragments,
 * skipping any fragment that is null.
 */
package running.tracker.gps.map.activity

import app.util.CalendarUtil

fun ShareStatActivity.setDataToFragmentCoroutine(shareTitle: String?, shareDate: String, calendarUtil: CalendarUtil, distanceUnit: Int)    {
        // shareTitle must be non-null when trendsFragment exists; if trendsFragment is null, the
        // arguments, including the !!, are not evaluated.
        trendsFragment?.setStatData(
            trackListA,
            trackListB,
            buildSpeedSpan(),
            durationTextValue,
            buildPaceSpan(),
            shareTitle!!,
            buildStepSpan(),
            isShowWeek
        )
        dataFragment?.setStatData(shareDate, calendarUtil, distanceUnit, totalDistance, totalCalories, titleSpan, shareType)
        chartFragment?.setShareData(
            shareType,
            distanceUnit,
            stepAnalysisList,
            speedList,
            paceList,
            shareDate,
            calendarUtil,
            startDateText,
            durationText
        )
    }
