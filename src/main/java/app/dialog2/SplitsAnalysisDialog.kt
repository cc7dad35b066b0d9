/*
 * Shows a bottom sheet analysing the track held by the host result screen. It has a per-minute
 * line chart of rounded point speeds, a three-segment ring with its times, a pace-split list
 * grouped by distance or by ten-minute blocks, and an optional similar-route row. The constructor
 * reads the track (only when the host is a NewResultActivity), builds the chart points and the
 * three counters, then inflates the binding. Setting the content view runs initViews, which wires
 * clicks and calls the setup methods. The popup changes selectedIndex, which picks how
 * refreshSplitList groups the splits. EventBus registration spans onCreate to dismiss, and Counter
 * events 103 and 104 refresh the similar-route row.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.PaceBarAdapter
import app.ui.SelectableTextAdapter
import iap.purchase.ConsentHelper
import app.util2.StringDecoder
import app.databinding.DialogSplitsAnalysisBinding
import app.databinding.RecyclerListBinding
import app.event.Counter
import app.model.ActivityTrack
import app.model.IapConfig
import app.model.SplitPaceData
import app.media.UnitConverter
import app.util.DateLabelFormatter
import app.util.DebouncedClickListener
import app.util.FormatHelper
import app.util.Logger
import app.util.NewAnalyticsHelper
import app.util.ScreenUtils
import app.util.GoalPrefs
import app.util.AppContexts
import app.util.NumberFormatter
import utils.setDebouncedClickListener

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.EntryXComparator
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import running.tracker.gps.map.R
import running.tracker.gps.map.activity.IapActivity
import running.tracker.gps.map.activity.NewResultActivity
import running.tracker.gps.map.activity.SimilarPathActivity
import running.tracker.gps.map.views.CircularProgressView
import running.tracker.gps.map.views.SimilarPathChart
import running.tracker.gps.map.views.FontCache

/**
 * hideSimilarPath forces the similar-route row to stay hidden whatever the track holds.
 * defaultSelectedIndex becomes the initial selectedIndex and is used directly as an index into the
 * three-entry unitLabels, so it must be 0, 1 or 2.
 */
class SplitsAnalysisDialog(
    val hostContext: Context,
    private val hideSimilarPath: Boolean,
    private val defaultSelectedIndex: Int
) : BaseBottomSheetDialog(hostContext, running.tracker.gps.map.R.style.BottomDialogStyle) {

    /**
     * Stays null until the end of init, so any method called before inflation finds no views and
     * does nothing.
     */
    private var viewBinding: DialogSplitsAnalysisBinding? = null
    private val splitsAdapter = PaceBarAdapter()
    /**
     * One entry per track point: the point's position is the x value in minutes and its speed,
     * rounded to a whole number, is the y value.
     */
    private val elevationData = mutableListOf<MinElevationData>()
    /**
     * Three counters filled by GoalPrefs.countBySpeedBuckets; their sum is used as a lap count in
     * fillSplitBars, which only runs when at least one is non-zero.
     */
    private val splitCounts = IntArray(3)
    /**
     * Makes the body of fillSplitBars run at most once, after the binding exists.
     */
    private var barsFilled = false
    /**
     * 0, 1 or 2, matching the order of unitLabels; 2 switches the list to time-based splits, the
     * others to distance-based ones.
     */
    private var selectedIndex = 0
    private var popupWindow: PopupWindow? = null
    /**
     * The x axis gets gridLineCount + 1 forced labels and gridLineCount - 1 evenly spaced dashed
     * marker lines, plus one on the last point.
     */
    private val gridLineCount = 5
    private val unitLabels = mutableListOf<String>()
    private var resultData: ActivityTrack? = null
    private var useMetricUnits: Boolean = false

    /**
     * Order matters: unitLabels and the track-derived data must exist before the binding is
     * inflated, because setContentView triggers initViews, which reads all of them. If the host is
     * not a NewResultActivity, resultData stays null and the chart, ring and lists stay empty.
     */
    init {
        unitLabels.add(context.getString(2131820783))
        // Chooses between two unit strings depending on whether getUnitType returns 0; the same
        // test is repeated in updateSummary.
        val distanceUnit = if (NumberFormatter.getUnitType(context) != 0) {
            context.getString(2131821862)
        } else {
            context.getString(2131821859)
        }
        // Index 1 label is "1 <unit>" and index 2 is "10 <string>", matching the grouping in
        // buildDistanceSplits and buildTimeSplits.
        unitLabels.add("1 $distanceUnit")
        unitLabels.add("10 " + context.getString(2131821314))
        resultData = (hostContext as? NewResultActivity)?.detailBase
        resultData?.points?.let { minutePoints ->
            minutePoints.forEachIndexed { index, point ->
                elevationData.add(MinElevationData(index, Math.round(point.speed).toFloat()))
            }
            GoalPrefs.countBySpeedBuckets(minutePoints, splitCounts)
            // viewBinding is still null at this point, so this call returns without filling
            // anything and leaves barsFilled false; the real fill happens from initViews.
            fillSplitBars()
        }
        viewBinding = DialogSplitsAnalysisBinding.inflate(LayoutInflater.from(context))
        // Goes through the overridden setContentView, which also calls initViews.
        viewBinding?.root?.let { setContentView(it) }
    }

    /**
     * Either check alone is enough; the result decides whether the similar-route row shows its
     * content or its locked group, and whether a click opens the purchase screen.
     */
    private fun hasPremiumAccess(): Boolean {
        return ConsentHelper.shouldPromptFirst(context) || DateLabelFormatter.isTodayOrFuture(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in dismiss, so the subscriber method below only receives Counter
        // events while the sheet is shown.
        EventBus.getDefault().register(this)
    }

    override fun dismiss() {
        EventBus.getDefault().unregister(this)
        super.dismiss()
        // The analytics event is sent after the sheet has been dismissed.
        NewAnalyticsHelper.sendEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    override fun show() {
        // Any exception while showing is printed instead of propagated, and the analytics event is
        // only sent when showing succeeds.
        try {
            super.show()
            NewAnalyticsHelper.sendEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every call, including the one from init, rebuilds the view wiring through initViews.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        initViews()
    }

    private fun initViews() {
        viewBinding?.apply {
            // Each run of initViews resets the selection to the constructor value before the
            // selector and the list read it.
            selectedIndex = defaultSelectedIndex
            // The close icon and the outer container both dismiss the sheet through throttled
            // listeners.
            icon.setOnClickListener(object : DebouncedClickListener() {
                override fun onThrottledClick(v: View?) {
                    this@SplitsAnalysisDialog.dismiss()
                }
            })
            container.setOnClickListener(object : DebouncedClickListener() {
                override fun onThrottledClick(v: View?) {
                    this@SplitsAnalysisDialog.dismiss()
                }
            })
            // The adapter is toggled first because toggleExpandState only reads
            // splitsAdapter.isExpanded to restyle the header; the back icon repeats the same
            // steps.
            title.setOnClickListener(object : DebouncedClickListener() {
                override fun onThrottledClick(v: View?) {
                    splitsAdapter.toggleExpanded()
                    toggleExpandState()
                    NewAnalyticsHelper.sendEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            })

            backIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onThrottledClick(v: View?) {
                    splitsAdapter.toggleExpanded()
                    toggleExpandState()
                    NewAnalyticsHelper.sendEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            })

            includedRow.dividerFourth.setDebouncedClickListener { onSimilarPathClick() }
            // Clears the chart highlight and the value bubble (see hideChart).
            sixthDivider.setDebouncedClickListener { hideChart() }
            // Runs once the text has been measured: autosizing on fourthText is switched off (type
            // 0 is the no-autosize type), and firstText takes the pixel size fourthText has at
            // that moment, so both show the same size.
            fourthText.doOnPreDraw {
                try {
                    androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(fourthText, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val originalSize = fourthText.textSize

                firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize)
            }
            // The first call that can fill the ring, since the binding now exists. The later steps
            // need it too: setupLists builds the splits for the selectedIndex set above, and
            // setupChart configures axes from elevationData before populateXAxis attaches the
            // data.
            fillSplitBars()
            setupLists()
            setupChart()
            updateVisibility()
            setupUnitSelector()
            updateMinMaxLabels()
        }
    }

    /**
     * Splits the moving time into three parts proportional to the counters. Each counter is worth
     * count × 60 seconds, and the excess over the moving time is shared out with truncating
     * integer division. Example: counts 2, 1, 0 and 170 s of moving time give lapCount 3, total
     * 180 and excess 10. The parts are 120 − 20/3 = 114, 60 − 10/3 = 57 and 0, which total 171.
     * The check below then trims one second from the largest, leaving 113 + 57 + 0 = 170.
     */
    private fun fillSplitBars() {
        if (!barsFilled && (splitCounts[0] != 0 || splitCounts[1] != 0 || splitCounts[2] != 0)) {
            viewBinding?.let { binding ->
                val moveTime = (resultData?.movingTime ?: 0L) / 1000
                val lapCount = splitCounts[0] + splitCounts[1] + splitCounts[2]
                val totalLapTime: Long = (lapCount * 60).toLong()
                val redundant = totalLapTime - moveTime
                var lapRequest1 = splitCounts[0] * 60L - splitCounts[0] * redundant / lapCount
                var lapRequest2 = splitCounts[1] * 60L - splitCounts[1] * redundant / lapCount
                var lapRequest3 = splitCounts[2] * 60L - redundant * splitCounts[2] / lapCount
                val totalResponse = lapRequest1 + lapRequest2 + lapRequest3

                // Take the rounding surplus off so the three parts add up to the moving time
                val surplus = totalResponse - moveTime

                // Truncation can leave the parts one or two seconds over the moving time. With a
                // surplus of two and no tie, the two parts larger than the smallest each lose a
                // second. Each if is tested on its own, so ties for the smallest run more than one
                // branch. Surplus values other than 1 or 2 leave the parts unchanged.
                if (surplus == 2L) {
                    val max = maxOf(lapRequest1, lapRequest2, lapRequest3)
                    val min = minOf(lapRequest1, lapRequest2, lapRequest3)
                    if (min == lapRequest1) {
                        lapRequest2 -= 1
                        lapRequest3 -= 1
                    }
                    if (min == lapRequest2) {
                        lapRequest1 -=  1
                        lapRequest3 -=  1
                    }
                    if (min == lapRequest3) {
                        lapRequest1 -=  1
                        lapRequest2 -=  1
                    }
                } else if (surplus == 1L) {
                    val max = maxOf(lapRequest1, lapRequest2, lapRequest3)
                    if (max == lapRequest1) {
                        lapRequest1 -=  1
                    }
                    if (max == lapRequest2) {
                        lapRequest2 -=  1
                    }
                    if (max == lapRequest3) {
                        lapRequest3 -=  1
                    }
                }
                // The formatter is given milliseconds, so the second counts are multiplied by
                // 1000.
                binding.fifteenthText.setText(NumberFormatter.formatHoursMinutesSeconds(lapRequest1 * 1000))
                binding.seventeenthText.setText(
                    NumberFormatter.formatHoursMinutesSeconds(
                        lapRequest2 * 1000
                    )
                )
                binding.twelfthText.setText(NumberFormatter.formatHoursMinutesSeconds(lapRequest3 * 1000))

                // Ring segments are weighted by the raw counters, not by the adjusted seconds
                // shown beside them.
                val progressDataList = mutableListOf<CircularProgressView.ProgressData>()
                progressDataList.add(
                    CircularProgressView.ProgressData(
                        splitCounts[0].toFloat(),
                        Color.parseColor(StringDecoder.decode("", ""))
                    )
                )
                progressDataList.add(
                    CircularProgressView.ProgressData(
                        splitCounts[1].toFloat(),
                        Color.parseColor(StringDecoder.decode("", ""))
                    )
                )
                progressDataList.add(
                    CircularProgressView.ProgressData(
                        splitCounts[2].toFloat(),
                        Color.parseColor(StringDecoder.decode("", ""))
                    )
                )
                // The total label shows the full moving time, not the sum of the three displayed
                // parts.
                binding.nineteenthText.setText(
                    NumberFormatter.formatHoursMinutesSeconds(
                        moveTime * 1000
                    )
                )
                binding.progressView.setProgressDataList(progressDataList)

                // Set only inside the binding block, so the earlier call from init does not block
                // this one.
                barsFilled = true
            }
        }
    }

    private fun setupLists() {
        viewBinding?.apply {
            includedItem.tvLabel.text = context.getString(2131820840)
            includedItem.tvUnit.text = context.getString(2131820548)
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = splitsAdapter
            // Builds the first split list and syncs the header for the current selectedIndex.
            refreshSplitList()
        }
    }

    private fun setupUnitSelector() {
        viewBinding?.apply {
            // Direct index into unitLabels; an index outside 0..2 throws here.
            twentiethText.text = unitLabels[selectedIndex]

            // Resizes the selector to fit the label just set.
            adjustUnitLabelWidth()

            twentiethText.setDebouncedClickListener { showUnitPopup() }
        }
    }

    /**
     * Builds a new popup on every click, listing the three unitLabels with the current one
     * selected. A pick stores the index, reports it to the host through setDialogState, relabels
     * and resizes the selector, rebuilds the split list and closes the popup.
     */
    private fun showUnitPopup() {
        val contentView = DataBindingUtil.inflate<RecyclerListBinding>(
            LayoutInflater.from(context),
            R.layout.view_popup_switch_source,
            null,
            false
        )
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height; focusable plus
        // outside-touchable lets a tap outside close it.
        popupWindow = PopupWindow(contentView.root, -2, -2, true)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true

        val adapter = SelectableTextAdapter()
        contentView.recyclerView.layoutManager = LinearLayoutManager(context)
        contentView.recyclerView.adapter = adapter
        adapter.setData(
            unitLabels,
            selectedIndex,
            object : SelectableTextAdapter.OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    selectedIndex = position
                    (hostContext as? NewResultActivity)?.setDialogState(position)
                    viewBinding?.twentiethText?.text = unitLabels[position]
                    adjustUnitLabelWidth()
                    refreshSplitList()
                    popupWindow?.dismiss()
                }
            })

        // Both specs are UNSPECIFIED with size 0, so the content reports its natural width before
        // it is shown. The negative x offset then shifts the drop-down left by its own width from
        // the eleventhDivider anchor.
        contentView.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, 0),
            View.MeasureSpec.makeMeasureSpec(0, 0)
        )
        val xOffset = -contentView.root.measuredWidth
        val yOffset =
            context.resources.getDimension(R.dimen.dp_9).toInt()
        popupWindow?.showAsDropDown(viewBinding?.eleventhDivider, xOffset, yOffset)
    }

    /**
     * Fills the similar-route row from the track summary, or hides it when there is no summary or
     * no routes. summary.version is used as an index into routes. When sampleCount equals version,
     * the best-record icon is shown and the legend is hidden. Otherwise the route at that index
     * supplies the legend text, its distance divided by its endTime in seconds, formatted as pace.
     */
    private fun updateSummary(data: ActivityTrack?) {
        val summary = data?.summary

        if (data == null || summary == null || summary.routes.isEmpty()) {
            viewBinding?.includedRow?.root?.visibility = View.GONE
            return
        }

        viewBinding?.apply {
            val unitType = NumberFormatter.getUnitType(context)
            val unit =
                if (unitType != 0) context.getString(2131821862) else context.getString(2131821859)

            // Read from AppContexts.isTrendsShown and passed as the last argument of setPathData;
            // the field is written only here.
            useMetricUnits = AppContexts.isTrendsShown(context)

            includedRow.pathChart.showMarker = true
            includedRow.pathChart.setPathData(SimilarPathChart.toPathData(summary), unitType, false, useMetricUnits)

            includedRow.valueThird.setText(summary.name)

            // The route count is formatted into a resource string as text.
            includedRow.valueSecond.setText(context.getString(2131821437, "" + summary.routes.size))
            includedRow.valueFourth.setText(
                formatPace(unitType, data.avgSpeed) + "/" + unit
            )
            includedRow.valueFifth.setText(" - " + context.getString(2131821778))
            if (summary.sampleCount == summary.version) {
                includedRow.valueFifth.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_best_record,
                    0
                )
                includedRow.legendText.visibility = View.GONE
            } else {
                val lastItem = summary.routes[summary.version]

                includedRow.legendText.text =
                    formatPace(
                        unitType,
                        lastItem.distance / (lastItem.endTime / 1000)
                    ) + "/" +
                    unit + " - " + context.getString(2131820649)
                includedRow.legendText.visibility = View.VISIBLE
                includedRow.valueFifth.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    // Shrinks the unit selector so it does not run into the title on narrow screens
    private fun adjustUnitLabelWidth() {
        // Measures the title text and the selector text, adding dp_52 of padding to the selector.
        // The room left is the screen width minus dp_36, the title and dp_18. Example: if those
        // leave 380 px and the selector needs 420 px, it is clamped to 380 px. If it needs 300 px,
        // it goes back to wrap-content.
        viewBinding?.let { binding ->
            val titlePaint = Paint()
            titlePaint.textSize = binding.twentyFirstText.textSize
            titlePaint.typeface = binding.twentyFirstText.typeface
            val titleWidth = titlePaint.measureText(binding.twentyFirstText.text.toString())

            val textPaint = Paint()
            textPaint.textSize = binding.twentiethText.textSize
            textPaint.typeface = binding.twentiethText.typeface
            val currentWidth =
                textPaint.measureText(binding.twentiethText.text.toString()) + context.resources.getDimension(
                    R.dimen.dp_52
                )
            val availableWidth =
                ScreenUtils.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_36) - titleWidth - context.resources.getDimension(
                    R.dimen.dp_18
                )

            if (availableWidth < currentWidth) {
                val layoutParams = binding.twentiethText.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.let {
                    // currentWidth − (currentWidth − availableWidth) is simply availableWidth,
                    // truncated to Int.
                    it.width = (currentWidth - (currentWidth - availableWidth)).toInt()
                    binding.twentiethText.layoutParams = layoutParams
                    binding.twentiethText.invalidate()
                }
            } else {
                val layoutParams = binding.twentiethText.layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.let {
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, undoing any earlier clamp.
                    it.width = -2
                    binding.twentiethText.layoutParams = layoutParams
                    binding.twentiethText.invalidate()
                }
            }
        }
    }

    /**
     * Rebuilds the splits for selectedIndex (2 gives ten-minute blocks, anything else gives
     * distance groups) and tells the adapter which kind it got. The end group only appears with
     * more than four splits. toggleExpandState runs last and sets thirteenthDivider from the
     * expanded state, so its value replaces the size check on the line above.
     */
    private fun refreshSplitList() {
        viewBinding?.let { binding ->
            val splits = if (selectedIndex != 2) {
                buildDistanceSplits()
            } else {
                buildTimeSplits()
            }

            splitsAdapter.setPaces(splits, selectedIndex == 2)
            binding.endGroup.visibility = if (splits.size > 4) View.VISIBLE else View.GONE
            binding.thirteenthDivider.visibility = if (splits.size <= 4) View.GONE else View.VISIBLE

            toggleExpandState()
        }
    }

    /**
     * Does not change the adapter; it only mirrors isExpanded into the header. Expanded means no
     * bottom divider, a 10 dp spacer, a muted title and the arrow turned 180°. Collapsed means the
     * divider is visible, the spacer is 1 dp, the title is white and the arrow sits at 0°.
     */
    private fun toggleExpandState() {
        val isExpanded = splitsAdapter.isExpanded
        if (isExpanded) {
            viewBinding?.apply {
                thirteenthDivider.visibility = View.GONE
                thirdDivider.layoutParams?.let { params ->
                    params.height = ScreenUtils.dpToPx(context, 10f)
                    thirdDivider.layoutParams = params
                }
                title.text = context.getString(2131821206)
                title.setTextColor(context.getColor(R.color.white_60))
                backIcon.rotation = 180f
                backIcon.imageTintList = context.getColorStateList(R.color.white_60)
            }
        } else {
            viewBinding?.apply {
                thirteenthDivider.visibility = View.VISIBLE
                thirdDivider.layoutParams?.let { params ->
                    params.height = ScreenUtils.dpToPx(context, 1f)
                    thirdDivider.layoutParams = params
                }
                title.text = context.getString(2131821879)
                title.setTextColor(context.getColor(R.color.white))
                backIcon.rotation = 0f
                backIcon.imageTintList = context.getColorStateList(R.color.white)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupChart() {
        // Configures the line chart: no zoom, drag allowed, no legend, a left axis with three
        // forced labels and a dashed midline, and an x axis labelled in time. The data itself
        // comes from populateXAxis at the end.
        viewBinding?.chart?.let { chart ->
            chart.setDescription(null)
            chart.setDrawGridBackground(false)
            chart.setDrawBorders(false)
            chart.setScaleEnabled(false)
            chart.setPinchZoom(false)
            chart.setDoubleTapToZoomEnabled(false)
            chart.setDrawMarkers(false)
            // Posted so the chart has its laid-out width when the gradient is built; before layout
            // the width would be 0.
            chart.post { applyGradientFill(chart) }
            chart.legend.setEnabled(false)
            chart.setDragEnabled(true)
            chart.setExtraLeftOffset(1f)
            chart.setExtraBottomOffset(20f)

            val xAxis = chart.xAxis
            xAxis.setYOffset(13f)
            xAxis.setTextColor(chart.context.getColor(R.color.color_c0c0c0))
            xAxis.setTypeface(FontCache.getInstance().getSansSerif(chart.context))
            // Uses smaller axis text when there are more than 60 points.
            if (elevationData.size > 60) {
                xAxis.setTextSize(11f)
            } else {
                xAxis.setTextSize(12f)
            }
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setDrawGridLines(false)
            // With force set, exactly gridLineCount + 1 labels are spread evenly from axis minimum
            // to maximum, so label values are usually fractional minutes.
            xAxis.setLabelCount(gridLineCount + 1, true)
            xAxis.enableGridDashedLine(10f, 10f, 0f)
            xAxis.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The last label shows the whole moving time instead of the minute mark
                    return if (elevationData.size == 1 || !(value >= xAxis.axisMaximum)) {
                        // x values are minute positions, so value × 60 gives the seconds
                        // formatDuration expects.
                        formatDuration(value * 60)
                    } else {
                        // The last label shows the moving time in milliseconds, using the
                        // minutes-seconds form when the axis ends below 60 and the hours form
                        // otherwise. Example: an axis maximum of 45.25 gives minutes and seconds.
                        val moveTime = resultData?.movingTime ?: 0L
                        if (value < 60.toFloat()) {
                            NumberFormatter.formatMinutesSeconds(
                                moveTime
                            )
                        } else {
                            NumberFormatter.formatHoursMinutesSeconds(
                                moveTime
                            )
                        }
                    }
                }
            })
            xAxis.setAvoidFirstLastClipping(true)

            val axisLeft = chart.axisLeft
            chart.axisLeft.setDrawZeroLine(false)
            chart.axisLeft.setXOffset(15f)
            axisLeft.setTextColor(chart.context.getColor(R.color.color_c0c0c0))
            axisLeft.setTypeface(FontCache.getInstance().getSansSerif(chart.context))
            axisLeft.setTextSize(12f)
            axisLeft.setLabelCount(3, true)
            axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

            // The speed range is truncated to whole numbers and widened by 10% around its middle,
            // then floored and ceiled with one extra step on top. Example: speeds 4..10 give mid 7
            // and spread 3.3, so the axis runs 3 to 12. If all values are 5, the axis is 5 to 6
            // and the midline moves to 5.5. With no data the axis is 0 to 1 and the midline is
            // 0.5.
            val maxElevation = elevationData.maxOfOrNull { it.elevation }?.toInt()?.toFloat() ?: 0f
            val minElevation = elevationData.minOfOrNull { it.elevation }?.toInt()?.toFloat() ?: 0f
            val midElevation = (minElevation + maxElevation) / 2

            val spread = (maxElevation - midElevation) * 1.1f

            val min = (midElevation - spread).floor()
            val max = (spread + midElevation).ceil() + 1

            var midValue = midElevation.coerceIn(min, max)
            if (max - min <= 1.0f) {
                midValue = (midValue.floor() + 0.5f)
            }
            // The bounds are written straight into the axis fields instead of through the setters.
            axisLeft.mAxisMinimum = min
            axisLeft.mAxisMaximum = max
            axisLeft.setDrawGridLines(false)
            // The midline label shows midValue truncated to Int, so 5.5 displays as 5.
            viewBinding?.seventhText?.text = midValue.toInt().toString()

            val limitLine = LimitLine(midValue, "").apply {
                setLineWidth(1f)
                setLineColor(Color.GRAY)
                setTextSize(12f)
                setTypeface(FontCache.getInstance().getSansSerif(chart.context))
                setTextColor(Color.WHITE)
                enableDashedLine(10f, 10f, 0f)
            }

            axisLeft.addLimitLine(limitLine)

            chart.axisRight.setEnabled(false)
            // Data is attached only after all axis settings, and populateXAxis also sets the x
            // range that the formatter above compares against.
            populateXAxis(chart)


            // Read once and used to keep the value bubble inside the screen.
            val screenWidth = ScreenUtils.getScreenWidth(chart.context)

            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                // Shows the selected y value, truncated, in the bubble and centres the bubble over
                // the point. If the bubble has not been measured yet (width 0), only its text
                // changes. The first visible selection swaps the bubble in for startGroup.
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    NewAnalyticsHelper.sendEvent(chart.context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))

                    viewBinding?.let { binding ->
                        binding.includedItem.tvValue.text = e?.y?.toInt().toString()

                        val lineChart = binding.chart

                        if (binding.includedItem.root.measuredWidth == 0) {
                            return
                        }

                        if (binding.includedItem.root.visibility == View.INVISIBLE) {
                            binding.includedItem.root.visibility = View.VISIBLE
                            binding.startGroup.visibility = View.INVISIBLE
                        }

                        // Measured again because the new text can change its width.
                        binding.includedItem.root.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )
                        val childWidth = binding.includedItem.root.measuredWidth.toFloat()

                        val pixelPos = lineChart.getPosition(e, YAxis.AxisDependency.LEFT)
                        val position = IntArray(2)
                        lineChart.getLocationOnScreen(position)
                        // Center the value bubble over the point but keep it on screen
                        var targetX = position[0] + pixelPos.x - childWidth / 2f

                        // Example: chart at screen x 0, point at 50 px and a 200 px bubble give
                        // −50, which is clamped to 0. The right edge is clamped the same way.
                        if (targetX < 0f) targetX = 0f else if (targetX + childWidth > screenWidth) {
                            targetX = screenWidth - childWidth
                        }
                        binding.includedItem.root.x = targetX
                    }
                }

                override fun onNothingSelected() {
                    hideChart()
                }
            })
        }
    }

    /**
     * Builds a horizontal gradient across the full chart width between two parsed colours and
     * installs it on the renderer's paint, then redraws.
     */
    private fun applyGradientFill(chart: LineChart) {
        val gradient = LinearGradient(
            0f,
            0f,
            chart.width.toFloat(),
            0f,
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", "")),
            Shader.TileMode.CLAMP

        )

        chart.renderer.paintRender.shader = gradient
        chart.invalidate()
    }

    /**
     * Float wrappers over Math.floor and Math.ceil, used for the y-axis bounds.
     */
    private fun Float.floor(): Float = Math.floor(this.toDouble()).toFloat()
    private fun Float.ceil(): Float = Math.ceil(this.toDouble()).toFloat()

    /**
     * Without access it logs and opens the purchase screen, but only when the host is an Activity.
     * With access it opens SimilarPathActivity with the summary from the host's current
     * detailBase, which event 104 may have refreshed. This needs both a non-null resultData and a
     * NewResultActivity host.
     */
    private fun onSimilarPathClick() {
        if (!hasPremiumAccess()) {
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            (hostContext as? Activity)?.let {
                IapActivity.startIap(it, IapConfig.SIMILAR_PATH)
            }
        } else {
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))

            if (resultData != null) {
                val resultActivity = hostContext as? NewResultActivity
                resultActivity?.let {
                    SimilarPathActivity.launch(
                        it,
                        it.detailBase?.summary
                    )
                }
            }
        }
    }

    /**
     * With no points it returns before setting any range, markers or data. Otherwise the x range
     * is 0 to n − 1 plus padding. Example: 31 points give a maximum of 30, padded to 30.25.
     * Markers then fall at 6.05, 12.1, 18.15 and 24.2, plus one at 30 on the last point.
     */
    private fun populateXAxis(chart: LineChart) {
        if (elevationData.isEmpty()) {
            return
        }
        // Only the size of this list is used, as the point count.
        val timeLabels = elevationData.map {
            it.min.toString()
        }

        chart.xAxis.setAxisMinimum(0f)
        chart.xAxis.setAxisMaximum((timeLabels.size - 1).toFloat())

        // A little padding after the last point, depending on the axis length
        if (chart.xAxis.axisMaximum >= 60) {
            chart.xAxis.setAxisMaximum(chart.xAxis.axisMaximum + 0.4f)
        } else if (chart.xAxis.axisMaximum >= 10) {
            chart.xAxis.setAxisMaximum(chart.xAxis.axisMaximum + 0.25f)
        } else {
            chart.xAxis.setAxisMaximum(chart.xAxis.axisMaximum + 0.1f)
        }

        val markerPositions = mutableListOf<Float>()

        for (i in 1 until gridLineCount) {
            val position = chart.xAxis.axisMinimum + (chart.xAxis.axisMaximum - chart.xAxis.axisMinimum) * i / gridLineCount
            markerPositions.add(position)
        }

        // With more than one point the final marker sits on the last point rather than on the
        // padded maximum. A single point gets its final marker at the padded maximum of 0.1.
        if (timeLabels.size > 1) {
            markerPositions.add((timeLabels.size - 1).toFloat())
        } else {
            markerPositions.add(chart.xAxis.axisMaximum)
        }

        markerPositions.forEach {
            chart.xAxis.addLimitLine(createMarkerLine(it))
        }

        // buildLineData can return null, leaving the chart with no data.
        chart.data = buildLineData()
        chart.postInvalidate()
    }

    /**
     * Maps each point to an entry at (minute, rounded speed) and sorts the entries by x, the order
     * the line chart expects. It draws a yellow cubic curve at intensity 0.1 with no circles or
     * value labels, filled with the splits drawable, and returns null when there are no points.
     */
    private fun buildLineData(): LineData? {
        val chartEntries = elevationData.mapTo(ArrayList()) {
            Entry(it.min.toFloat(), it.elevation)
        }

        if (elevationData.isEmpty() || chartEntries.isEmpty()) return null

        Collections.sort(chartEntries, EntryXComparator())

        return LineDataSet(chartEntries, "").apply {
            setColor(Color.YELLOW)
            setDrawCircles(false)
            setDrawFilled(true)
            setFillColor(Color.YELLOW)
            setHighLightColor(Color.parseColor(StringDecoder.decode("", "")))
            setFillAlpha(50)
            setLineWidth(2f)
            setDrawFilled(true)
            setFillDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_fill_drawable_splits_elevation
                )
            )
            setDrawValues(false)
            setAxisDependency(YAxis.AxisDependency.LEFT)
            setMode(LineDataSet.Mode.CUBIC_BEZIER)
            setCubicIntensity(0.1f)
        }.let { dataSet -> LineData().apply { addDataSet(dataSet) } }
    }

    /**
     * Walks the per-step list (events when getUnitType is 0, markers otherwise), adding 0.1 to the
     * running distance for each step. A split closes every interval steps and on the last step.
     * Index 0 uses distance / 500 steps, at least 1; index 1 uses 10 steps; index 2 never reaches
     * here. Example: a distance of 7300 gives an interval of 14, so each split covers 1.4.
     */
    private fun buildDistanceSplits(): MutableList<SplitPaceData> {
        val points = mutableListOf<SplitPaceData>()

        val unit = NumberFormatter.getUnitType(context)

        val interval = when (selectedIndex) {
            0 -> (resultData?.distance ?: 0f)
                .div(100)
                .div(5)
                .toInt()
                .coerceAtLeast(1)

            1 -> 10

            else -> 1
        }

        var currentDistance = 0f
        if (unit == 0) {
            var previousDistance = 0f
            var previousTime = 0L
            resultData?.events?.let { events ->
                for (i in events.indices) {
                    currentDistance += 0.1f
                    // The last step replaces the running sum with the track's total distance /
                    // 1000 (converted to miles in the other branch). Example: interval 10, 23
                    // steps and a distance of 2330 give 0.0-1.0, 1.0-2.0 and 2.0-2.3. With a
                    // distance of 2030 the tail is under 0.05, so the method returns without it.
                    if (i % interval == interval - 1 || i == events.size - 1) {
                        if (i == events.size - 1) {
                            resultData?.let { currentDistance = it.distance / 1000 }
                            if (currentDistance - previousDistance < 0.05f) {
                                return points
                            }
                        }
                        val currentTime = events[i].time

                        // Distance delta × 1000 divided by the time delta in whole seconds; the
                        // time division is on Long values, so fractions of a second are dropped
                        // before dividing.
                        val paceValue =
                            ((currentDistance - previousDistance) * 1000) / ((currentTime - previousTime) / 1000)

                        points.add(
                            SplitPaceData(
                                "${formatOneDecimal(previousDistance)}-${
                                    formatOneDecimal(
                                        currentDistance
                                    )
                                }",
                                paceValue
                            )
                        )

                        previousTime = currentTime
                        previousDistance = currentDistance
                    }
                }
            }
        } else {
            var previousDistance = 0f
            var previousTime = 0L
            resultData?.markers?.let { events ->

                for (i in events.indices) {
                    currentDistance += 0.1f
                    if (i % interval == interval - 1 || i == events.size - 1) {
                        if (i == events.size - 1) {
                            resultData?.let { currentDistance = UnitConverter.kmToMiles(it.distance) / 1000 }
                            if (currentDistance - previousDistance < 0.05f) {
                                return points
                            }
                        }
                        val currentTime = events[i].time
                        val paceValue =
                            ((currentDistance - previousDistance) * 1000) / ((currentTime - previousTime) / 1000)

                        points.add(
                            SplitPaceData(
                                "${formatOneDecimal(previousDistance)}-${
                                    formatOneDecimal(
                                        currentDistance
                                    )
                                }",
                                paceValue
                            )
                        )

                        previousTime = currentTime
                        previousDistance = currentDistance
                    }
                }
            }
        }

        return points
    }

    /**
     * Takes one split per block of ten points, plus a final shorter block. Each split's value is
     * the change in the point's altitude field over the block, converted with kmToMiles when the
     * unit type is 1, divided by the block's seconds. Example: 25 points close blocks at i = 9
     * (600 s), i = 19 (1200 s) and i = 24. The last block uses the moving time minus 1200 s as its
     * divisor and the moving time as its label.
     */
    private fun buildTimeSplits(): MutableList<SplitPaceData> {
        val points = mutableListOf<SplitPaceData>()
        val unit = NumberFormatter.getUnitType(context)
        val useMilesUnits = unit == 1

        resultData?.points?.let { minuteDataList ->
            var prevDistance = 0f
            var totalSeconds = 0L

            // One split every ten minutes, plus the remainder at the end
            for (i in minuteDataList.indices) {
                if (i % 10 == 9 || i == minuteDataList.size - 1) {
                    var splitDistance = minuteDataList[i].altitude - prevDistance
                    prevDistance = minuteDataList[i].altitude

                    if (useMilesUnits) {
                        splitDistance = UnitConverter.kmToMiles(splitDistance)
                    }

                    if (i == minuteDataList.size - 1) {
                        val currentMoveTime = (resultData?.movingTime ?: 0L) / 1000
                        val formatHoursMinutesSeconds =
                            NumberFormatter.formatHoursMinutesSeconds(1000 * currentMoveTime)
                        points.add(
                            SplitPaceData(
                                formatHoursMinutesSeconds,
                                splitDistance / (currentMoveTime - totalSeconds)
                            )
                        )
                    } else {
                        // Full blocks end at (i + 1) × 60 seconds, so each point counts as one
                        // minute; the label is that end time.
                        val endSeconds = ((i + 1) * 60).toLong()
                        val timeString =
                            NumberFormatter.formatHoursMinutesSeconds(1000L * endSeconds)
                        points.add(
                            SplitPaceData(
                                timeString,
                                splitDistance / (endSeconds - totalSeconds)
                            )
                        )
                        totalSeconds = endSeconds
                    }
                }
            }
        }
        return points
    }

    /**
     * Dashed vertical marker on the x axis at the given position, with axis-coloured text and no
     * label.
     */
    private fun createMarkerLine(position: Float): LimitLine {
        return LimitLine(position, "").apply {
            setLineWidth(1f)
            setLineColor(Color.parseColor(StringDecoder.decode("", "")))
            setTextSize(12f)
            setTypeface(FontCache.getInstance().getSansSerif(context))
            setTextColor(context.resources.getColor(R.color.color_c0c0c0))
            enableDashedLine(10f, 10f, 0f)
        }
    }

    /**
     * CEILING rounds toward positive infinity at the given number of places. BigDecimal(Double)
     * starts from the exact binary value, so 0.3f (0.30000001192…) becomes 0.31 at two places.
     */
    fun roundUp(value: Double, places: Int): Double {
        return BigDecimal(value).setScale(places, RoundingMode.CEILING).toDouble()
    }

    /**
     * Rounds up to two places first, then HALF_UP to one. Example: 0.3f → 0.31 → 0.3. The result
     * is formatted with a decoded pattern. BigDecimal throws NumberFormatException for NaN or
     * infinite input, which returns a decoded fallback string instead.
     */
    fun formatOneDecimal(num: Float): String {
        return try {
            String.format(
                Locale.ENGLISH,
                StringDecoder.decode("", ""),
                BigDecimal(roundUp(num.toDouble(), 2)).setScale(1, RoundingMode.HALF_UP).toFloat()
            )
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            StringDecoder.decode("", "")
        }
    }

    /**
     * Takes seconds: 0 returns a decoded string, 3600 or more uses the hours form, anything less
     * uses minutes and seconds. Both are passed to the formatter as milliseconds. Example: 75
     * minutes on the axis arrive as 4500 s and use the hours form.
     */
    fun formatDuration(seconds: Float): String {
        if (seconds == 0f) return StringDecoder.decode("", "")
        return if (seconds / 60 >= 60) {
            val muDuration = (seconds * 1000L).toLong()
            NumberFormatter.formatHoursMinutesSeconds(muDuration)
        } else {
            val muDuration = (seconds * 1000L).toLong()
            NumberFormatter.formatMinutesSeconds(muDuration)
        }
    }

    /**
     * Leaves the chart itself visible: it clears the highlight, hides the value bubble and
     * restores startGroup, whose layout is requested again.
     */
    private fun hideChart() {
        viewBinding?.chart?.highlightValues(null)
        viewBinding?.includedItem?.root?.visibility = View.INVISIBLE
        viewBinding?.startGroup?.visibility = View.VISIBLE
        viewBinding?.startGroup?.requestLayout()
    }

    /**
     * Caps the pace with getCappedPace for the given unit type, truncates it to Int and formats it
     * as minutes.
     */
    fun formatPace(unit: Int, speed: Float): String {
        val maxSpeed = NumberFormatter.getCappedPace(speed, unit)
        return FormatHelper.formatMinutes(maxSpeed.toInt())
    }

    /**
     * thirdText shows the rounded spread between the lowest and highest point speeds; sixthText
     * shows the rounded highest speed. Example: speeds 3.2..9.7 show 7 and 10. With no points both
     * show 0.
     */
    private fun updateMinMaxLabels() {
        viewBinding?.let { binding ->
            val minutePoints = resultData?.points
            val minValue = minutePoints?.minOfOrNull { it.speed } ?: 0f
            val maxValue = minutePoints?.maxOfOrNull { it.speed } ?: 0f
            val mid = Math.round(maxValue - minValue)

            binding.thirdText.text = mid.toString()
            binding.sixthText.text = Math.round(maxValue).toString()
        }
    }

    /**
     * Hides the similar-route row when the constructor flag is set or the summary has no routes.
     * Otherwise it shows and fills the data group. Without access it then swaps in the locked
     * group and hides the legend, overriding what updateSummary set. Called from initViews and
     * again on event 103.
     */
    private fun updateVisibility() {
        if (hideSimilarPath || resultData?.summary == null || resultData?.summary?.routes?.isEmpty() == true) {
            viewBinding?.includedRow?.root?.visibility = View.GONE
        } else {
            viewBinding?.apply {
                includedRow.groupSecond.visibility = View.GONE
                includedRow.groupFirst.visibility = View.VISIBLE
                updateSummary(resultData)

                if (!hasPremiumAccess()) {
                    includedRow.groupSecond.visibility = View.VISIBLE
                    includedRow.groupFirst.visibility = View.INVISIBLE
                    includedRow.legendText.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Constructing the dialog already inflates and wires the views; showing is the only extra
         * step.
         */
        fun create(
            context: Context,
            hideSimilarPath: Boolean,
            defaultSelectedIndex: Int
        ): SplitsAnalysisDialog {
            val dialog = SplitsAnalysisDialog(context, hideSimilarPath, defaultSelectedIndex)

            dialog.show()
            return dialog
        }
    }

    /**
     * min is the point's position in the track, used as the x minute; elevation holds the rounded
     * speed.
     */
    data class MinElevationData(
        val min: Int,
        val elevation: Float
    )

    /**
     * Delivered on the main thread while registered. 103 re-runs the visibility and access check.
     * 104 asks the host to refresh its detailBase, then refreshes the row from the new data in the
     * activity's lifecycle scope. resultData itself is not replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Counter) {
        if (event.value == 103) {
            updateVisibility()

        } else if (event.value == 104) {

            val activity = hostContext as? NewResultActivity
            activity?.refreshDetailBase {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    updateSummary(activity.detailBase)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // design_bottom_sheet is the container view id the Material bottom-sheet dialog uses; if
        // it is absent, no behaviour is changed.
        val bottomSheet =
            findViewById<View>(R.id.design_bottom_sheet)

        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // With a zero peek height the collapsed state shows nothing, so reaching it is treated
            // as closing the sheet.
            behavior.setPeekHeight(0)

            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss()
                    }
                }
            })

            // The container fills the window height so the expanded sheet takes the whole screen.
            it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.requestLayout()
        }
    }

}
