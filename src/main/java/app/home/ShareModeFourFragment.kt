/*
 * Shows one workout as a share card with a radar chart and summary figures, compared against
 * movement samples recorded since the share start time. initViews loads those samples on the IO
 * dispatcher into points, and computeStats turns them into min, max and average fields. It then
 * sets dataLoaded and calls bindSummary, which scales the averages and the current workout's
 * values to 0..1, feeds both series to the radar view, and adds up or down icons to the labels.
 * setupListeners registers a ShareScreenshotController whose listener binds views from a second
 * layout. When the share type is 0, bindTextViews copies text, typefaces and radar data from the
 * main binding into those views, so bindSummary must have run first for the copy to carry real
 * figures.
 */
package app.home

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.card.CardViewListener
import app.databinding.ShareModeFourBinding
import app.lorlavel.Logger
import app.model.ActivityTrack
import app.model.MapRegion
import app.model.MovementSample
import app.model.SharePicVo
import app.share2.ShareScreenshotController
import app.util2.StringDecoder
import app.workout.WorkoutRecordDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import running.tracker.gps.map.R
import running.tracker.gps.map.activity.MultiModeShareActivity
import running.tracker.gps.map.views.RadarView

class ShareModeFourFragment : BaseCoverFragment() {

    /**
     * Set in createCustomView; every method that reads it returns early while it is null.
     */
    private var binding: ShareModeFourBinding? = null

    // 其他布局的控件
    private var tvMap: TextView? = null
    /**
     * These fields belong to the alternate card layout and stay null until the controller calls
     * bindView.
     */
    private var tvShareTime: TextView? = null
    private var tvTotalDistanceValue: TextView? = null
    private var tvTotalDistance: TextView? = null
    private var tvAvgPaceValue: TextView? = null
    private var tvAvgPace: TextView? = null
    private var tvAvgSpeedValue: TextView? = null
    private var tvAvgSpeed: TextView? = null
    private var tvMovingTimeValue: TextView? = null
    private var tvMovingTime: TextView? = null
    private var tvCaloriesValue: TextView? = null
    private var tvCalories: TextView? = null
    private var radarView: RadarView? = null
    private var cardView: TextView? = null

    // 用户数据
    private val points: MutableList<MovementSample> = ArrayList()
    /**
     * Set only after computeStats has run, so bindSummary never scales against the zero defaults
     * below.
     */
    private var dataLoaded = false
    /**
     * minB/maxB/avgB receive speed statistics, minA/maxA/avgA distance, minD/maxD/avgD altitude,
     * minInvD/maxInvD/avgInvD reciprocal altitude, and the time trio timestamps, all written by
     * computeStats.
     */
    private var minB = 0f
    private var maxB = 0f
    private var avgB = 0f
    private var minA = 0f
    private var maxA = 0f
    private var avgA = 0f
    private var minTime: Long = 0
    private var maxTime: Long = 0
    private var avgTime: Long = 0
    private var minD = 0f
    private var maxD = 0f
    private var avgD = 0f
    private var minInvD = 0f
    private var maxInvD = 0f
    private var avgInvD = 0f

    // ========== 数据计算 ==========

    private fun computeStats(list: List<MovementSample>) {
        // An empty list leaves every statistic field at its previous value, which is zero on first
        // load.
        if (list.isEmpty()) return
        var minAltitude = Float.MAX_VALUE
        var maxAltitude = Float.MIN_VALUE
        var minInvAltitude = Float.MAX_VALUE
        var maxInvAltitude = Float.MIN_VALUE
        var minSpeed = Float.MAX_VALUE
        var maxSpeed = Float.MIN_VALUE
        var minDistance = Float.MAX_VALUE
        var maxDistance = Float.MIN_VALUE
        var minTime = Long.MAX_VALUE
        var maxTime = Long.MIN_VALUE
        var sumAltitude = 0f
        var sumInvAltitude = 0f
        var sumSpeed = 0f
        var sumDistance = 0f
        var sumTime = 0L
        for (point in list) {
            // NaN and infinite values are left out of min, max and sum, but the averages below
            // still divide by the full list size.
            if (!point.altitude.isNaN() && !point.altitude.isInfinite()) {
                minAltitude = minAltitude.coerceAtMost(point.altitude)
                maxAltitude = maxAltitude.coerceAtLeast(point.altitude)
                sumAltitude += point.altitude
            }
            if (!point.speed.isNaN() && !point.speed.isInfinite()) {
                minSpeed = minSpeed.coerceAtMost(point.speed)
                maxSpeed = maxSpeed.coerceAtLeast(point.speed)
                sumSpeed += point.speed
            }
            // Reciprocal altitudes skip zero to avoid division by zero; for example, altitudes 50
            // and 200 contribute 0.02 and 0.005.
            if (!point.altitude.isNaN() && !point.altitude.isInfinite()) {
                if (point.altitude != 0f) {
                    minInvAltitude = minInvAltitude.coerceAtMost(1 / point.altitude)
                    maxInvAltitude = maxInvAltitude.coerceAtLeast(1 / point.altitude)
                    sumInvAltitude += 1 / point.altitude
                }
            }

            if (!point.distance.isNaN() && !point.distance.isInfinite()) {
                minDistance = minDistance.coerceAtMost(point.distance)
                maxDistance = maxDistance.coerceAtLeast(point.distance)
                sumDistance += point.distance
            }

            // Timestamps are accumulated without a finiteness check, since Long has no NaN.
            minTime = minTime.coerceAtMost(point.timestampMillis)
            maxTime = maxTime.coerceAtLeast(point.timestampMillis)
            sumTime += point.timestampMillis
        }
        this.minD = minAltitude
        // The max is raised to at least twice the average so the average never sits at the top of
        // the range; speeds 2, 3, 4 give avg 3, max 4 < 6, so maxB is 6.
        this.maxD =
            (if (maxAltitude < 2 * (sumAltitude / list.size)) 2 * (sumAltitude / list.size) else maxAltitude)
        this.avgD = sumAltitude / list.size

        this.minInvD = minInvAltitude
        this.maxInvD =
            (if (maxInvAltitude < 2 * (sumInvAltitude / list.size)) 2 * (sumInvAltitude / list.size) else maxInvAltitude)
        this.avgInvD = sumInvAltitude / list.size

        this.minB = minSpeed
        this.maxB = (if (maxSpeed < 2 * (sumSpeed / list.size)) 2 * (sumSpeed / list.size) else maxSpeed)
        this.avgB = sumSpeed / list.size
        this.minA = minDistance
        this.maxA =
            (if (maxDistance < 2 * (sumDistance / list.size)) 2 * (sumDistance / list.size) else maxDistance)
        this.avgA = sumDistance / list.size
        this.minTime = minTime
        // sumTime / list.size is integer division, so avgTime drops any fractional millisecond.
        this.maxTime = (if (maxTime < 2 * (sumTime / list.size)) 2 * (sumTime / list.size) else maxTime)
        this.avgTime = sumTime / list.size

    }

    private fun bindSummary() {
        // 绑定顶部和底部文本
        if (isEditing()) return
        val activity = activity as? MultiModeShareActivity
        // The early exit here happens before any coroutine is launched; the coroutine checks the
        // activity again because it may have detached by then.
        if (activity == null || activity.isWorkoutMissing() || !dataLoaded) return
// 计算雷达图百分比
        lifecycleScope.launch(Dispatchers.Main) {
            val shareActivity = this@ShareModeFourFragment.activity as? MultiModeShareActivity
                ?: return@launch
            val di = shareActivity.getWorkoutRecord()
            // Zero or one sample hides the radar's data and the statText6 view below.
            val bool = points.size <= 1
            val isNotEmptyList = points.size >= 1;
            val percentsBottom = ArrayList<Double>()
            val percentsTop = ArrayList<Double>()

            // With no samples, the bottom series is all 0 and the top series all 1, so every label
            // gets an up icon.
            if (!isNotEmptyList) {
                // 空列表时显示0
                percentsBottom.add(0.0)
                percentsBottom.add(0.0)
                percentsBottom.add(0.0)
                percentsBottom.add(0.0)
                percentsBottom.add(0.0)
                percentsTop.add(1.0)
                percentsTop.add(1.0)
                percentsTop.add(1.0)
                percentsTop.add(1.0)
                percentsTop.add(1.0)
            } else {
                // 计算各项的归一化百分比
                percentsBottom.add(((avgB - minB) / (maxB - minB).floatOrOne()).clampUnit())
                // The reciprocal axis is inverted, so a smaller average reciprocal scores higher.
                percentsBottom.add((1 - ((avgInvD - minInvD) / (maxInvD - minInvD).floatOrOne())).clampUnit())
                percentsBottom.add(((avgD - minD) / (maxD - minD).floatOrOne()).clampUnit())
                // Timestamps are scaled with 1f * so the Long difference divides as a float.
                percentsBottom.add(((1f * (avgTime - minTime)) / (maxTime - minTime).longOrOne()).clampUnit())
                percentsBottom.add(((avgA - minA) / (maxA - minA).floatOrOne()).clampUnit())
                // Each top value takes a workout record field and scales it with the same min and
                // range as the bottom value at that index, so the two series line up per axis.
                percentsTop.add((((di?.maxSpeed).floatOrZero() - minB) / (maxB - minB).floatOrOne()).clampUnit())
                // A null distance becomes 1f, giving a reciprocal of 1 before scaling.
                percentsTop.add((1 - (((1f / (di?.distance ?: 1f)).floatOrZero() - minInvD) / (maxInvD - minInvD).floatOrOne())).clampUnit())
                percentsTop.add((((di?.distance).floatOrZero() - minD) / (maxD - minD).floatOrOne()).clampUnit())
                // A null movingTime counts as 0 before the timestamp minimum is subtracted.
                percentsTop.add(((1f * ((di?.movingTime
                    ?: 0L) - minTime)) / (maxTime - minTime).longOrOne()).clampUnit())
                percentsTop.add((((di?.ascent).floatOrZero() - minA) / (maxA - minA).floatOrOne()).clampUnit())
            }

            // 在主线程更新UI
            val bindingValue = binding ?: return@launch

            // 更新顶部文本视图
            bindingValue.statText10.text = shareActivity.getDateText()
            // The bool computed above drives both this visibility and the radar's hidden flag.
            bindingValue.statText6.visibility = if (bool) View.GONE else View.VISIBLE;
            // 设置雷达图数据
            bindingValue.radarView.setPercents(
                percentsBottom.toTypedArray(),
                percentsTop.toTypedArray(),
                bool
            )

            // 更新各项统计数据
            bindingValue.statText13.text = shareActivity.getDistanceSpannable()
            // Each label compares top against bottom at the same index; for example, top 0.8
            // against bottom 0.25 shows the up icon.
            setTrendText(percentsTop[0], percentsBottom[0], bindingValue.statText12)

            bindingValue.statText1.text = shareActivity.getPaceText()
            setTrendText(percentsTop[1], percentsBottom[1], bindingValue.titleText)

            bindingValue.statText3.text = shareActivity.getPaceSpannable()
            setTrendText(percentsTop[2], percentsBottom[2], bindingValue.statText2)

            bindingValue.statText9.text = shareActivity.getDurationText()
            setTrendText(percentsTop[3], percentsBottom[3], bindingValue.statText8)

            bindingValue.statText5.text = shareActivity.getCaloriesSpannable()
            setTrendText(percentsTop[4], percentsBottom[4], bindingValue.statText4)
        }

    }

    /**
     * 安全的Float转换
     */
    private fun Float?.floatOrZero(): Float =
        if (this == null || this.isNaN()) 0f else this

    /**
     * Used only on denominators, so a zero or missing range divides by 1 and the numerator passes
     * through unchanged.
     */
    private fun Float?.floatOrOne(): Float =
        if (this == null || this == 0f) 1f else this

    /**
     * Long counterpart of floatOrOne, used for the timestamp range.
     */
    private fun Long?.longOrOne(): Long =
        if (this == null || this == 0L) 1L else this

    /**
     * 限制Double值在0.0-1.0之间
     */
    private fun <T : Number> T.clampUnit(): Double {
        val value = this.toDouble()
        return when {
            value > 1.0 -> 1.0
            value < 0.0 -> 0.0
            else -> value
        }
    }

    /**
     * Works on the label's current text and keeps it, adding an icon only when the two values
     * differ.
     */
    private fun setTrendText(current: Double, baseline: Double, textView: TextView) {
        val currentText = textView.text

        // 1. 计算趋势图标
        val drawable = if (current != baseline) {
            val iconRes = if (current < baseline)
                R.drawable.vector_ic_share_radar_data_down
            else
                R.drawable.vector_ic_share_radar_data_up

            ContextCompat.getDrawable(requireContext(), iconRes)?.apply {
                // The bounds are converted from dimension resources to pixels: left 2dp, top 4dp,
                // right and bottom 12dp.
                setBounds(
                    resources.getDimension(R.dimen.dp_2).toInt(),
                    resources.getDimension(R.dimen.dp_4).toInt(),
                    resources.getDimension(R.dimen.dp_12).toInt(),
                    resources.getDimension(R.dimen.dp_12).toInt()
                )
            }
        } else {
            null
        }

        // 2. 使用 SpannableString 构造文本
        val baseText = currentText.toString()
        // Built as a new SpannableString in both branches so the TextView is assigned only once.
        var spannableString: SpannableString

        // The trailing space exists only to carry the ImageSpan, which draws the icon in its
        // place.
        if (drawable != null) {
            // 在末尾追加空格作为图标占位符
            val newText = "$baseText "

            // 创建 SpannableString
            spannableString = SpannableString(newText)

            // 3. 应用 Span，只处理需要图标的情况
            spannableString.setSpan(
                ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                spannableString.length - 1, // 占位符 ' ' 的索引
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // 如果没有图标，则直接使用原始文本
            spannableString = SpannableString(currentText)
        }

        // 4. 一次性设置文本
        textView.text = spannableString
    }

    /**
     * Mirrors the main card into the alternate share layout; label texts are copied with their
     * spans, so the trend icons come across too.
     */
    private fun bindTextViews() {
        val currentBinding = binding ?: return
        // 绑定基础文本视图
        tvMap?.typeface = currentBinding.statText7.typeface
        tvShareTime?.typeface = currentBinding.statText10.typeface
        tvShareTime?.text = currentBinding.statText10.text
        tvTotalDistanceValue?.typeface = currentBinding.statText13.typeface
        tvTotalDistanceValue?.text = currentBinding.statText13.text
        tvTotalDistance?.text = currentBinding.statText12.text

        tvAvgPaceValue?.typeface = currentBinding.statText1.typeface
        tvAvgPaceValue?.text = currentBinding.statText1.text
        tvAvgPace?.text = currentBinding.titleText.text

        tvAvgSpeedValue?.typeface = currentBinding.statText3.typeface
        tvAvgSpeedValue?.text = currentBinding.statText3.text
        tvAvgSpeed?.text = currentBinding.statText2.text

        tvMovingTimeValue?.typeface = currentBinding.statText9.typeface
        tvMovingTimeValue?.text = currentBinding.statText9.text
        tvMovingTime?.text = currentBinding.statText8.text

        tvCaloriesValue?.typeface = currentBinding.statText5.typeface
        tvCaloriesValue?.text = currentBinding.statText5.text
        tvCalories?.text = currentBinding.statText4.text
        // The radar copy reads the percentages bindSummary last set, so it shows defaults if
        // bindSummary has not finished yet.
        radarView?.setPercents(
            currentBinding.radarView.bottomPercents,
            currentBinding.radarView.topPercents,
            currentBinding.radarView.isHidden
        );
        // The tv_career view mirrors statText6's visibility, so it also hides when there are one
        // or fewer samples.
        cardView?.visibility = currentBinding.statText6.visibility;

    }

    /**
     * Loads samples and statistics off the main thread; bindSummary then switches to Main itself
     * for the view updates.
     */
    override fun initViews() {
        lifecycleScope.launch(Dispatchers.IO) {
            val workoutActivity = activity as? MultiModeShareActivity ?: return@launch
            // 清除旧数据
            points.clear()
            Logger.logInfo(StringDecoder.decode("", ""))
            // 查询数据库获取锻炼数据
            val queryRecordsSince =
                WorkoutRecordDao.queryRecordsSince(requireContext(), workoutActivity.getShareStartTime())

            // 添加新数据
            points.addAll(queryRecordsSince)

            // 计算统计数据
            computeStats(points)
            Logger.logInfo(StringDecoder.decode("", ""))

            // Set after computeStats so bindSummary only sees finished statistics.
            dataLoaded = true

            // 绑定数据到视图
            bindSummary()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_share_mode_four
    }

    override fun createCustomView(): View? {
        binding = ShareModeFourBinding.inflate(layoutInflater)
        return binding?.root
    }

    /**
     * The share controller is registered only once a binding exists.
     */
    override fun setupListeners() {
        if (binding != null) {
            setShareListener(
                ShareScreenshotController(
                    this.activity,
                    binding?.root,
                    object : CardViewListener {
                        // Caches the alternate layout's views for bindTextViews and returns its
                        // card view.
                        override fun bindView(view: View?): View? {
                            tvMap = view?.findViewById(R.id.tv_map)
                            tvShareTime = view?.findViewById(R.id.tv_share_time)
                            tvTotalDistanceValue =
                                view?.findViewById(R.id.tv_total_distance_value)
                            tvTotalDistance = view?.findViewById(R.id.tv_total_distance)
                            tvAvgPaceValue = view?.findViewById(R.id.tv_avg_pace_value)
                            tvAvgPace = view?.findViewById(R.id.tv_avg_pace)
                            tvAvgSpeedValue = view?.findViewById(R.id.tv_avg_speed_value)
                            tvAvgSpeed = view?.findViewById(R.id.tv_avg_speed)
                            tvMovingTimeValue = view?.findViewById(R.id.tv_moving_time_value)
                            tvMovingTime = view?.findViewById(R.id.tv_moving_time)
                            tvCaloriesValue = view?.findViewById(R.id.tv_calories_value)
                            tvCalories = view?.findViewById(R.id.tv_calories)
                            radarView = view?.findViewById(R.id.radarView)
                            cardView = view?.findViewById(R.id.tv_career);
                            return view?.findViewById(R.id.card)
                        }

                        // The position argument is ignored; copying happens only when
                        // getShareType() is 0.
                        override fun setShareMode(position: Int) {
                            if (getShareType() == 0) {
                                bindTextViews()
                            }
                        }

                        // Layout used for the alternate share card whose views bindView looks up.
                        override fun getLayoutRes(): Int {
                            return R.layout.fragment_share_mode_four_facebook
                        }
                    })
            )
        }
        // The trailing space is appended to the resource string shown in statText7.
        binding?.statText7?.text = (getString(2131820609) + " ")

        // Runs here too, but stays a no-op until initViews has set dataLoaded.
        bindSummary()
    }

    /**
     * This mode does nothing on a cover refresh.
     */
    override fun refreshCover() {}

    /**
     * This mode draws no cover picture, so both arguments are unused.
     */
    override fun showCover(sharePicVo: SharePicVo, b: Boolean) {}

    /**
     * The track and region are ignored; the card is rebuilt from the loaded samples and the
     * activity's workout record.
     */
    override fun applyShareData(workoutDetailsBase: ActivityTrack, pathRegion: MapRegion) {
        bindSummary()
    }
}
