/*
 * Shows a radar chart and five stat rows that compare one run's movement samples with another's,
 * and copies the result into a separate share view. setStatData stores preformatted value texts,
 * reduces each sample list into a RunStats through accumulateStats, and then calls setDataToView.
 * setDataToView turns each RunStats into five values between 0 and 1 with computeTrendValues.
 * Those values drive the radar chart and, through setTrendText, an up or down arrow on each row
 * label. fillShareView reads back whatever the binding views hold when it is called.
 */
package app.home

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import app.base2.BaseFragment
import app.databinding.ShareStatTrendsBinding
import app.lorlavel.Logger
import app.model.MovementSample
import app.model.RunStats
import app.util.LocaleUtil
import app.util2.StringDecoder
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import running.tracker.gps.map.R
import running.tracker.gps.map.views.FontCache
import running.tracker.gps.map.views.RadarView

class ShareStatTrendsFragment : BaseFragment() {

    /**
     * Null until createCustomView inflates it. Every use goes through ?., so a call made before
     * inflation leaves the views untouched.
     */
    private var binding: ShareStatTrendsBinding? = null
    /**
     * Built fresh by setStatData. While it is null, computeTrendValues treats every field as 0.
     */
    private var thisTimeStats: RunStats? = null
    private var lastTimeStats: RunStats? = null
    /**
     * Preformatted value texts and the comparison flag, all supplied by setStatData and read only
     * by setDataToView.
     */
    private var distanceText: SpannableString? = null
    private var paceText: String? = null
    private var speedText: SpannableString? = null
    private var moveTimeText: String? = null
    private var caloriesText: SpannableString? = null
    /**
     * Chooses which of two string resources setDataToView puts in timeText and in avgText.
     */
    private var showComparison: Boolean = false

    override fun getLayoutId(): Int =
        R.layout.fragment_share_stat_trends

    /**
     * Inflates the view binding and hands its root to BaseFragment as the fragment's view.
     */
    override fun createCustomView(): View? {
        binding = ShareStatTrendsBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun initViews() {

    }

    /**
     * Sets the lap label, then fills the views from whatever stats are stored so far.
     */
    override fun setupListeners() {
        if (!isAdded()) return
        binding?.apply {
            // The trailing space is dropped, and a bold typeface is set, when the current locale's
            // language matches the decoded value below.
            lapText.text = getString(2131820609) + " "
            if (LocaleUtil.getLocale(activity).language == StringDecoder.decode("", "")) {
                lapText.typeface = FontCache.getInstance().robotoBold
                lapText.text = getString(2131820609)
            }
            setDataToView()
        }
    }

    /**
     * Fills the radar chart and the five stat rows. It runs again each time setStatData or
     * setupListeners calls it, and each run replaces the previous texts and arrows.
     */
    private fun setDataToView() {
        if (!isAdded()) return
        // The work is posted to the main thread through lifecycleScope, so it is cancelled if the
        // fragment's lifecycle ends before it runs.
        lifecycleScope.launch(Dispatchers.Main) {
            val lastTimeDoubles: List<Double> = computeTrendValues(lastTimeStats)
            val thisTimeDoubles: List<Double> = computeTrendValues(thisTimeStats)
            // Inside this apply block, distanceText, paceText and caloriesText name binding views,
            // so the fragment's stored texts are reached through this@ShareStatTrendsFragment.
            binding?.apply {
                val sp_12 = resources.getDimension(R.dimen.sp_12)
                // The last run's values are passed first and this run's values second.
                radarView.setPercents(lastTimeDoubles.toTypedArray(), thisTimeDoubles.toTypedArray())
                heartText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp_12)
                heartText.text = this@ShareStatTrendsFragment.distanceText
                // Each row pairs a value view with a label view. The label gets an arrow from
                // comparing this run's value at the same index with the last run's value. Here the
                // arrow goes on the binding's caloriesText view, not on the stored calories text.
                setTrendText(thisTimeDoubles[0], lastTimeDoubles[0], caloriesText)
                labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp_12)
                labelText.text = this@ShareStatTrendsFragment.paceText
                setTrendText(thisTimeDoubles[1], lastTimeDoubles[1], titleText)
                unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp_12)
                unitText.text = speedText
                setTrendText(thisTimeDoubles[2], lastTimeDoubles[2], valueText)
                distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp_12)
                distanceText.text = moveTimeText
                setTrendText(thisTimeDoubles[3], lastTimeDoubles[3], paceText)
                maxText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp_12)
                maxText.text = this@ShareStatTrendsFragment.caloriesText
                setTrendText(thisTimeDoubles[4], lastTimeDoubles[4], minText)

                // Runs once, just before maxText next draws and after it has been measured, so its
                // real text size can be compared with the 12sp size set above.
                OneShotPreDrawListener.add(maxText, Runnable {
                    val basePx = sp_12
                    val realPx = maxText.getTextSize()
                    val realScaleFactor = realPx * 1.0f / basePx
                    Logger.logError("realScaleFactor:" + realScaleFactor, StringDecoder.decode("", ""))
                    // Only shrinking is mirrored. If maxText ends at 9px from a 12px base, the
                    // factor 0.75 scales the other four value views down by the same ratio. A
                    // factor of 1 or more leaves them alone.
                    if (realScaleFactor < 1.0f) {
                        heartText.setTextSize(TypedValue.COMPLEX_UNIT_PX, heartText.getTextSize() * realScaleFactor)
                        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelText.getTextSize() * realScaleFactor)
                        unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitText.getTextSize() * realScaleFactor)
                        distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, distanceText.getTextSize() * realScaleFactor)
                    }
                })
                // The flag picks one of two strings for each header.
                binding?.timeText?.text = getString(if (showComparison) 2131821780 else 2131821723)
                binding?.avgText?.text = getString(if (showComparison) 2131821203 else 2131821202)
            }
        }
    }

    /**
     * Turns a RunStats into five values clamped to 0..1. Each value is where the average of one
     * measure sits between its minimum and its maximum. A null RunStats gives all zeros except
     * index 1, before the check below.
     */
    private fun computeTrendValues(runStats: RunStats?): ArrayList<Double> {
        val topValues: ArrayList<Double> = ArrayList<Double>()
        val minSpeed = runStats?.minSpeed ?: 0f
        val maxSpeed = runStats?.maxSpeed ?: 0f
        val avgSpeed = runStats?.avgSpeed ?: 0f
        val minHeart = runStats?.heartRate ?: 0f
        val maxHeart = runStats?.cadence ?: 0f
        val avgHeart = runStats?.power ?: 0f
        val minAlt = runStats?.climb ?: 0f
        val maxAlt = runStats?.descent ?: 0f
        val avgAlt = runStats?.calories ?: 0f
        val minAtmos = runStats?.startTimeMillis ?: 0L
        val maxAtmos = runStats?.pauseTimeMillis ?: 0L
        val avgAtmos = runStats?.elapsedMillis ?: 0L
        val minDist = runStats?.totalDistance ?: 0f
        val maxDist = runStats?.averagePace ?: 0f
        val avgDist = runStats?.bestPace ?: 0f
        // Example: speeds 3, 4 and 5 give min 3 and avg 4, and accumulateStats raises the max from
        // 5 to 8, so the value is (4 - 3) / (8 - 3) = 0.2.
        topValues.add(clampUnit(((avgSpeed - minSpeed) / floatOrOne(maxSpeed - minSpeed))))
        // Index 1 is inverted, so an average equal to the minimum gives 1 and an average at the
        // maximum gives 0.
        topValues.add(clampUnit(1 - ((avgHeart - minHeart) / floatOrOne(maxHeart - minHeart))))
        topValues.add(clampUnit(((avgAlt - minAlt) / floatOrOne(maxAlt - minAlt))))
        // Multiplying by 1.0f turns the Long difference into a float, so the division is not
        // integer division.
        topValues.add(clampUnit(((avgAtmos - minAtmos) * 1.0f / longOrOne(maxAtmos - minAtmos))))
        topValues.add(clampUnit(((avgDist - minDist) / floatOrOne(maxDist - minDist))))
        // The inverted value alone at 1 with every other value at 0 is shown as 0 too
        if (topValues[1] == 1.0 && topValues[0] == 0.0 && topValues[2] == 0.0 && topValues[3] == 0.0 && topValues[4] == 0.0) {
            topValues[1] = 0.0
        }
        return topValues
    }

    /**
     * Replaces a zero or null span with 1, so a range of 0 divides by 1 and gives avg - min
     * instead of infinity or NaN. The clamp then bounds the result.
     */
    private fun floatOrOne(v: Float?): Float {
        return if (v == null || v == 0f) 1f else v
    }

    /**
     * Long counterpart of floatOrOne, used for the timestamp span.
     */
    private fun longOrOne(v: Long?): Long {
        return if (v == null || v == 0L) 1L else v
    }

    /**
     * Converts any number to Double and limits it to 0..1. NaN fails both comparisons, so it
     * passes through unchanged.
     */
    private fun <T : Number> clampUnit(v: T): Double {
        val dv: Double = v.toDouble()
        if (dv > 1.0) return 1.0
        if (dv < 0.0) return 0.0
        return dv
    }

    /**
     * top is this run's value and bottom is the last run's. A lower value gets the down arrow, a
     * higher one gets the up arrow, and equal values get no arrow.
     */
    private fun setTrendText(top: Double, bottom: Double, view: TextView) {
        // Trimming drops the trailing space a previous call appended, so repeated calls don't
        // stack spaces. toString also drops any earlier ImageSpan.
        val originalStr: String = view.text.toString().trim()
        var trendTypeImgDrawable: Drawable?
        if (top != bottom) {
            trendTypeImgDrawable = ContextCompat.getDrawable(
                requireContext(), if (top < bottom) R.drawable.vector_ic_share_radar_data_down else R.drawable.vector_ic_share_radar_data_up
            )
            // The bounds are in pixels taken from dimension resources: left dp_2, top dp_4, right
            // and bottom dp_12.
            if (trendTypeImgDrawable != null) trendTypeImgDrawable.setBounds(
                resources.getDimension(R.dimen.dp_2).toInt(),
                resources.getDimension(R.dimen.dp_4).toInt(),
                resources.getDimension(R.dimen.dp_12).toInt(),
                resources.getDimension(R.dimen.dp_12).toInt()
            )
        } else {
            trendTypeImgDrawable = null
        }
        // The arrow sits as an ImageSpan over the added trailing space, so the label's own
        // characters are left as they are.
        var text: SpannableString = SpannableString(originalStr + " ")
        if (trendTypeImgDrawable == null) {
            text = SpannableString(originalStr)
        } else {
            text.setSpan(ImageSpan(trendTypeImgDrawable, 1), text.length - 1, text.length, 33)
        }
        view.text = text
    }

    /**
     * Reduces a sample list to the min, max and mean of five measures and writes them into
     * RunStats fields. An empty list leaves runStats at its defaults.
     */
    private fun accumulateStats(dataList: List<MovementSample>,  runStats: RunStats) {
            if (dataList.isEmpty()) {
                return
            }
            // Minimums start at MAX_VALUE, so any finite sample lowers them. Float maximums start
            // at Float.MIN_VALUE, which is the smallest positive float, not the most negative one.
            var maxAltitude = Float.MIN_VALUE
            var minAltitude = Float.MAX_VALUE
            var avgAltitude = 0f
            var maxHeartRate = Float.MIN_VALUE
            var minHeartRate = Float.MAX_VALUE
            var avgHeartRate = 0f
            var maxAtmosphere = Long.MIN_VALUE
            var minAtmosphere = Long.MAX_VALUE
            var avgAtmosphere = 0L
            var maxSpeed = Float.MIN_VALUE
            var minSpeed = Float.MAX_VALUE
            var avgSpeed = 0f
            var maxDistance = Float.MIN_VALUE
            var minDistance = Float.MAX_VALUE
            var avgDistance = 0f

            // NaN and infinite readings are skipped per measure, but the means below still divide
            // by the full list size.
            for (more in dataList) {
                if (!java.lang.Float.isNaN(more.altitude)
                    && !java.lang.Float.isInfinite(more.altitude)
                ) {
                    minAltitude = min(minAltitude, more.altitude)
                    maxAltitude = max(maxAltitude, more.altitude)
                    avgAltitude += more.altitude
                }
                if (!java.lang.Float.isNaN(more.speed) && !java.lang.Float.isInfinite(more.speed)) {
                    minSpeed = min(minSpeed, more.speed)
                    maxSpeed = max(maxSpeed, more.speed)
                    avgSpeed += more.speed
                }
                // This measure uses the reciprocal of altitude, and samples with zero altitude are
                // skipped so there is no division by zero.
                if (!java.lang.Float.isNaN(more.altitude) && !java.lang.Float.isInfinite(more.altitude) && more.altitude != 0f) {
                    minHeartRate = min(minHeartRate, 1f / more.altitude)
                    maxHeartRate = max(maxHeartRate, 1f / more.altitude)
                    avgHeartRate += 1f / more.altitude
                }
                if (!java.lang.Float.isNaN(more.distance) && !java.lang.Float.isInfinite(more.distance)) {
                    minDistance = min(minDistance, more.distance)
                    maxDistance = max(maxDistance, more.distance)
                    avgDistance += more.distance
                }
                // Timestamps are taken from every sample with no finiteness check, and their sum
                // is kept as a Long.
                minAtmosphere = min(minAtmosphere, more.timestampMillis)
                maxAtmosphere = max(maxAtmosphere, more.timestampMillis)
                avgAtmosphere += more.timestampMillis
            }
            // Each maximum is raised to at least twice its average
            runStats.climb = minAltitude
            runStats.descent = maxAltitude
            // Example: altitudes 10, 20 and 30 give min 10, max 30 and mean 20. The next line then
            // raises the max to 40.
            runStats.calories = avgAltitude / dataList.size
            runStats.descent = if (runStats.descent < runStats.calories * 2) runStats.calories * 2 else runStats.descent
            runStats.heartRate = minHeartRate
            runStats.cadence = maxHeartRate
            runStats.power = avgHeartRate / dataList.size
            runStats.cadence = if (runStats.cadence < runStats.power * 2) runStats.power * 2 else runStats.cadence
            runStats.minSpeed = minSpeed
            runStats.maxSpeed = maxSpeed
            runStats.avgSpeed = avgSpeed / dataList.size
            runStats.maxSpeed = if (runStats.maxSpeed < runStats.avgSpeed * 2) runStats.avgSpeed * 2 else runStats.maxSpeed
            runStats.totalDistance = minDistance
            runStats.averagePace = maxDistance
            runStats.bestPace = avgDistance / dataList.size
            runStats.averagePace = if (runStats.averagePace < runStats.bestPace * 2) runStats.bestPace * 2 else runStats.averagePace
            runStats.startTimeMillis = minAtmosphere
            runStats.pauseTimeMillis = maxAtmosphere
            // This is integer division, so the mean timestamp is truncated to whole milliseconds.
            runStats.elapsedMillis = avgAtmosphere / dataList.size
            runStats.pauseTimeMillis = if (runStats.pauseTimeMillis < runStats.elapsedMillis * 2) runStats.elapsedMillis * 2 else runStats.pauseTimeMillis
        }

    /**
     * Copies texts, typefaces and radar values from this fragment's views into a share layout,
     * looking each target up by id. Any id missing from that layout is skipped by the ?. calls.
     */
    fun fillShareView(facebookShareView: View) {
        val shareThisRunWrapper = facebookShareView

        // The share layout's names differ from the binding's. Each value view takes the matching
        // row's value text, and each label view takes that row's arrowed label.
        facebookShareView.findViewById<TextView>(R.id.tv_this)?.apply {
            text = binding?.timeText?.text
        }
        facebookShareView.findViewById<TextView>(R.id.tv_last)?.apply {
            text = binding?.avgText?.text
        }

        facebookShareView.findViewById<TextView>(R.id.tv_total_distance_value)?.let {
            it.text = binding?.heartText?.text
            it.typeface = binding?.heartText?.typeface
        }

        facebookShareView.findViewById<TextView>(R.id.tv_total_distance)?.let {
            it.text = binding?.caloriesText?.text
        }

        facebookShareView.findViewById<TextView>(R.id.tv_avg_pace_value)?.let {
            it.text = binding?.labelText?.text
            it.typeface = binding?.labelText?.typeface
        }

        facebookShareView.findViewById<TextView>(R.id.tv_avg_pace)?.let {
            it.text = binding?.titleText?.text
        }

        facebookShareView.findViewById<TextView>(R.id.tv_avg_speed_value)?.let {
            it.text = binding?.unitText?.text
            it.typeface = binding?.unitText?.typeface
        }

        facebookShareView.findViewById<TextView>(R.id.tv_avg_speed)?.let {
            it.text = binding?.valueText?.text
        }

        facebookShareView.findViewById<TextView>(R.id.tv_moving_time_value)?.let {
            it.text = binding?.distanceText?.text
            it.typeface = binding?.distanceText?.typeface
        }

        facebookShareView.findViewById<TextView>(R.id.tv_moving_time)?.let {
            it.text = binding?.paceText?.text
        }

        // Looked up again so that both the immediate path and the layout listener below can resize
        // them.
        val tv_total_distance_value = facebookShareView.findViewById<TextView>(R.id.tv_total_distance_value)
        val tv_avg_pace_value = facebookShareView.findViewById<TextView>(R.id.tv_avg_pace_value)
        val tv_avg_speed_value = facebookShareView.findViewById<TextView>(R.id.tv_avg_speed_value)
        val tv_moving_time_value = facebookShareView.findViewById<TextView>(R.id.tv_moving_time_value)

        facebookShareView.findViewById<TextView>(R.id.tv_calories_value)?.let {
            it.apply {
                text = binding?.maxText?.text
                typeface = binding?.maxText?.typeface
                // basePx is read right after the new text and typeface are applied, before any
                // later layout can change the size.
                val basePx = textSize
                // If the wrapper is already laid out with no layout pending, the factor is
                // measured now. Otherwise it waits for the next layout.
                if (shareThisRunWrapper.isLaidOut && !shareThisRunWrapper.isLayoutRequested()) {
                    val realPx = getTextSize()
                    val realScaleFactor = realPx * 1.0f / basePx
                    Logger.logError("FacebookShare realScaleFactor:" + realScaleFactor, StringDecoder.decode("", ""))
                    if (realScaleFactor < 1.0f) {
                        tv_total_distance_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_total_distance_value.textSize * realScaleFactor)
                        tv_avg_pace_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_avg_pace_value.textSize * realScaleFactor)
                        tv_avg_speed_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_avg_speed_value.textSize * realScaleFactor)
                        tv_moving_time_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_moving_time_value.textSize * realScaleFactor)
                    }
                } else {
                    // As in setDataToView, a factor below 1 on the calories value shrinks the four
                    // other value views by the same ratio.
                    shareThisRunWrapper.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            // The listener removes itself first, so the resize runs only once, on
                            // the first layout change.
                            v.removeOnLayoutChangeListener(this)
                            val realPx = textSize
                            val realScaleFactor = realPx * 1.0f / basePx
                            Logger.logError("FacebookShare realScaleFactor:" + realScaleFactor, "ShareStatTrendsFragment")
                            if (realScaleFactor < 1.0f) {
                                tv_total_distance_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_total_distance_value.textSize * realScaleFactor)
                                tv_avg_pace_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_avg_pace_value.textSize * realScaleFactor)
                                tv_avg_speed_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_avg_speed_value.textSize * realScaleFactor)
                                tv_moving_time_value?.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_moving_time_value.textSize * realScaleFactor)
                            }
                        }
                    })
                }
            }
            }

        facebookShareView.findViewById<TextView>(R.id.tv_calories)?.let {
            it.text = binding?.minText?.text
        }

        // Copies both sets of radar values from the fragment's chart, so the share chart matches
        // it.
        facebookShareView.findViewById<RadarView>(R.id.radarView)?.let {
            it.setPercents(binding?.radarView?.bottomPercents, binding?.radarView?.topPercents)
        }

    }

    /**
     * Entry point for new data. It stores the texts, builds fresh RunStats for both lists and
     * redraws, replacing any earlier stats rather than merging with them.
     */
    fun setStatData(thisTimeSimpleList: List<MovementSample>, lastTimeSimpleList: List<MovementSample>, distanceSp: SpannableString, paceStr: String, speedSp: SpannableString, moveTimeStr: String, calSp: SpannableString, showComparison: Boolean) {
        this.distanceText = distanceSp
        this.paceText = paceStr
        this.speedText = speedSp
        this.moveTimeText = moveTimeStr
        this.caloriesText = calSp
        this.showComparison = showComparison
        thisTimeStats = RunStats()
        lastTimeStats = RunStats()

        thisTimeStats?.let {
            accumulateStats(thisTimeSimpleList, it)
        }
        lastTimeStats?.let {
            accumulateStats(lastTimeSimpleList, it)
        }

        // Views are filled here as well as from setupListeners. If the fragment is not yet added,
        // the call returns without drawing.
        setDataToView()

    }

}
