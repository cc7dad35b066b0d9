package app.workout.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import build.BuildChecker
import com.google.android.gms.maps.model.LatLng
import config.AppConfig
import app.databinding.FragmentWorkoutContentV2Binding
import app.databinding.PlanWorkoutMapBinding2
import app.util.DisplayUtils
import app.ui2.PulseCircleDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import music.MusicDialogFragment
import app.music.WeakHandler
import overlay.BaseOverlayFragmentHelper
import app.base2.BaseFragment
import app.history.PlanWorkoutSession
import app.history.LevelState
import plan.PlanBlock
import plan.PlanItem
import running.tracker.gps.map.R
import running.tracker.gps.map.activity.NewWorkoutSettingActivity
import running.tracker.gps.map.autosuspend.AutoSuspendDebugActivity
import running.tracker.gps.map.plan.activity.PlanWorkoutActivity
import running.tracker.gps.map.views.FontCache
import app.util2.StringDecoder
import app.media.UnitConverter
import app.util.AlertSettings
import app.util.LocaleUtil
import app.util.Logger
import app.util.FormatHelper
import app.util.SpeedConverter
import utils.TtsHelper
import announce.Announcer
import app.util.AppContexts
import app.util.NumberFormatter
import utils.isActive
import utils.setGone
import utils.setDebouncedClickListener
import kotlin.math.max
import kotlin.math.roundToInt
import app.lorlavel.Logger as ForegroundLogger

class WorkoutContentV2Fragment : BaseOverlayFragment(), WeakHandler.MessageListener {
    private var isSatelliteMapLocal = false
    private var savedInstanceState: Bundle? = null
    private var planWorkoutStatus: LevelState? = null
    private var lastPauseElapsed: Long = 0
    private var startElapsedMillis: Long = 0
    private var unitSystem = 0 // 0: kilometer, 1: mile
    private var gpsRetryPending = false
    private var lastGpsLevel: Int? = null
    private var isDataExpanded = false
    private var isProgressVisible = false
    private var smallMapCount = 0
    private var lapCountCache = 0
    private var smallMapLaidOut = false
    private var adHeightReady = false
    private var titleChecked = false
    private var smallMapStubDone = false
    private var prevPlanItem: PlanItem? = null
    private var hasStarted = false
    private var lowSlowSpoken = false
    private var midSlowSpoken = false
    private var lowFastSpoken = false
    private var midFastSpoken = false
    private var currentSegment: PlanBlock? = null

    private var contentBinding: FragmentWorkoutContentV2Binding? = null
    private var mapBinding: PlanWorkoutMapBinding2? = null
    private var musicPresenter: MusicDialogFragment? = null
    private var currentPlanItem: PlanItem? = null
    private var nextPlanItem: PlanItem? = null
    private var stateHandler: WeakHandler<WorkoutContentV2Fragment>? = null
    private var isCompact = false
    private var isWideScreen = false
    private var progressDrawable: PulseCircleDrawable? = null
    private var currentSegmentIndex = -1
    var isSuspended = false
        private set
    private var isMapExpanded = false
    private var hasLeftPage = false
    private val uiHandler = Handler()
    private val scaleFactor = 0.7f
    private var segmentCounter = 1

    private fun initMapDataPanel() {
        val b = contentBinding?.mapDataPanel ?: return
        var sTop = getString(2131821197)
        var sBot = getString(2131821796)
        if (unitSystem == 1) {
            sTop = getString(2131821198)
            sBot = getString(2131821797)
        }
        b.tvMapLapDistanceDesc.text = sTop
        b.tvMapTotalDistanceDesc.text = sBot
        b.tvMapLapDistanceValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        b.tvMapTotalDistanceValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        b.tvMapLapTimeValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        b.tvMapTotalTimeValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        b.tvMapLapPaceValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        b.tvMapTotalPaceValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        b.ivDataFold.setDebouncedClickListener {
            isDataExpanded = !isDataExpanded
            updateFullscreenViews()
        }
    }

    private fun updateTabletState() {
        if (activity == null) return
        val act = activity
        if (act != null && act.isFinishing) return
        val simpleMode = DisplayUtils.INSTANCE.isTablet(activity)
        isCompact = simpleMode
        isWideScreen = simpleMode
        val m = delegate
        if (m != null && !simpleMode && m.isCompactMode()) {
            isCompact = true
        }
    }

    private fun setupMapControls() {
        val o = mapBinding ?: return
        o.ivClose.setDebouncedClickListener {
            isMapExpanded = false
            updateMapPanelVisibility()
            isDataExpanded = false
            updateFullscreenViews()
        }

        o.ivMapLocate.setDebouncedClickListener {
            mapBinding?.mapView?.resumeFollowing()
        }

        o.ivMapSatellite.setDebouncedClickListener {
            isSatelliteMapLocal = !isSatelliteMapLocal
            mapBinding?.mapView?.changeMapType(isSatelliteMapLocal)
            o.ivMapSatellite.setImageResource(
                if (isSatelliteMapLocal) R.drawable.ic_workout_map_normal else R.drawable.ic_workout_map_satellite
            )
        }

        o.ivPause.setDebouncedClickListener {
            setPlayerPaused(true)
        }

        o.ivLock.setDebouncedClickListener {
            setLockedMode(true, true)
        }
    }

    private fun updateMapPanelVisibility() {
        val c = contentBinding ?: return
        if (!isMapExpanded) {
            c.ivMusic.visibility = View.VISIBLE
            c.ivSetting.visibility = View.VISIBLE
            c.mapDataPanel.root.visibility = View.GONE
            c.cvMusic.visibility = View.VISIBLE
        } else {
            c.ivMusic.visibility = View.GONE
            c.ivSetting.visibility = View.GONE
            c.mapDataPanel.root.visibility = View.VISIBLE
            c.cvMusic.visibility = View.GONE
            mapBinding?.mapView?.hideOverlay()
        }
    }

    private fun canGoPrevious(): Boolean = currentSegmentIndex > 0 && delegate.getSegmentCount() > 0

    private fun isPlayerReady(): Boolean = delegate.isPaused()

    private fun isWideScreenOrRtl(): Boolean = LocaleUtil.isRtl(requireContext())

    private fun isSpeedMode(): Boolean {
        val item = currentPlanItem
        return item != null && item.isTimeBased()
    }

    private fun resetSpeechFlags() {
        midSlowSpoken = false
        lowSlowSpoken = false
        midFastSpoken = false
        lowFastSpoken = false
    }

    private fun setProgressFull() {
        val c = contentBinding ?: return
        c.progressTime.progressPercent = 1.0f
        c.progressDistance.progressPercent = 1.0f
    }

    private fun scaleTextSizes(layout: ConstraintLayout?, scaleFactor: Float) {
        if (layout == null) return
        val count = layout.childCount
        for (i in 0 until count) {
            val child = layout.getChildAt(i)
            if (child is TextView) {
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.textSize * scaleFactor)
            }
        }
    }

    private fun updateLapLayout() {
        if (!isProgressVisible) return
        val c = contentBinding ?: return
        if (isSpeedMode()) {
            c.progressTime.visibility = View.VISIBLE
            c.progressDistance.visibility = View.INVISIBLE
        } else {
            c.progressTime.visibility = View.INVISIBLE
            c.progressDistance.visibility = View.VISIBLE
        }
        c.clProgress.visibility = View.VISIBLE
    }

    private fun updateStatsPanel() {
        val i = planWorkoutStatus ?: return

        var distance = i.getRatio()
        var remainingKm = i.getProgress() / 1000f
        val remainingTimeMillis = i.getLastTime() * 1000L
        val totalWorkoutTimeMillis = i.getStartedAt() * 1000L

        val rawSpeedKmh = if (isCompact) {
            getPaceFromPlan()
        } else {
            if (totalWorkoutTimeMillis == 0L) {
                0f
            } else {
                distance / (totalWorkoutTimeMillis / 1000L)
            }
        }

        val convertedSpeed = NumberFormatter.calculatePace(rawSpeedKmh, unitSystem)

        // Type 5 items of the "v1" plan format show no speed
        val shownSpeed = if (currentPlanItem?.getVersion() == "v1" && currentPlanItem?.type == 5) 0f else convertedSpeed

        val calculatedSpeed = clampNonNegative(shownSpeed)

        speakPlanPace(calculatedSpeed)

        val speedStr = FormatHelper.formatMinutes(calculatedSpeed.roundToInt())
        val title = getTitleText()
        val unitText: String
        if (unitSystem != 0) {
            distance = UnitConverter.kmToMiles(distance)
            remainingKm = UnitConverter.kmToMiles(remainingKm)
            unitText = getString(2131821475)
        } else {
            unitText = getString(2131821474)
        }
        val distanceKm = distance / 1000f

        val speedLabelText = buildSpannedText(speedStr, unitText)
        val distanceText = NumberFormatter.formatDistance(distanceKm)
        val elapsedTime = NumberFormatter.formatHoursMinutesSeconds(totalWorkoutTimeMillis)
        val remainTimeText = NumberFormatter.formatHoursMinutesSeconds(remainingTimeMillis)
        val remainingDistanceText = NumberFormatter.formatDistance(remainingKm)

        val c = contentBinding ?: return

        c.tvPaceValue.text = speedLabelText
        c.tvPaceLabel.text = title

        val oldSpeedLabelText = c.tvSecondLabel.text.toString()

        if (isSpeedMode()) {
            c.tvMainLabel.text = getString(2131821784)
            c.tvSecondLabel.text = getString(2131821196)
            c.tvMainValue.text = remainTimeText
            c.tvSecondValue.text = distanceText
        } else {
            c.tvMainLabel.text = getString(2131820808)
            c.tvSecondLabel.text = getString(2131821200)
            c.tvMainValue.text = remainingDistanceText
            c.tvSecondValue.text = elapsedTime
        }

        if (oldSpeedLabelText != c.tvSecondLabel.text.toString()) {
            titleChecked = false
        }

        val b = c.mapDataPanel
        var sTop = getString(2131821197)
        var sBot = getString(2131821796)
        if (unitSystem == 1) {
            sTop = getString(2131821198)
            sBot = getString(2131821797)
        }

        b.tvMapLapDistanceDesc.text = sTop
        b.tvMapLapDistanceValue.text = distanceText
        b.tvMapLapTimeValue.text = elapsedTime

        b.tvMapLapPaceValue.text = speedLabelText
        b.tvMapLapPaceDesc.text = title

        b.tvMapTotalDistanceDesc.text = sBot
        b.tvMapTotalDistanceValue.text = c.tvDistanceValue.text

        b.tvMapTotalTimeValue.text = NumberFormatter.formatHoursMinutesSeconds(i.getTotalTime() * 1000L)
        b.tvMapTotalPaceValue.text = c.tvSpeedValue.text
    }

    private fun setLapLabelsVisible(show: Boolean) {
        val c = contentBinding ?: return
        val v = listOf(
            c.mapDataPanel.tvMapLapDistanceValue, c.mapDataPanel.tvMapLapTimeValue,
            c.mapDataPanel.tvMapLapPaceValue, c.mapDataPanel.tvMapTotalDistanceValue,
            c.mapDataPanel.tvMapTotalTimeValue, c.mapDataPanel.tvMapTotalPaceValue,
            c.mapDataPanel.tvMapLapDistanceDesc, c.mapDataPanel.tvMapTotalDistanceDesc,
            c.mapDataPanel.tvMapLapTimeDesc, c.mapDataPanel.tvMapTotalTimeDesc,
            c.mapDataPanel.tvMapLapPaceDesc, c.mapDataPanel.tvMapTotalPaceDesc
        )
        v.forEach {
            it.setGone(show)
        }
    }

    private fun updateProgressColors() {
        if (planWorkoutStatus == null) return

        val chartColors = intArrayOf(
            resources.getColor(R.color.color_9f81fb),
            resources.getColor(R.color.color_9f81fb)
        )
        val resumeColor = resources.getColor(R.color.color_98fb81)
        val progressColors = intArrayOf(resumeColor, resumeColor)
        contentBinding?.progressTime?.setProgressColor(chartColors)
        contentBinding?.progressDistance?.setProgressColor(progressColors)
    }

    private fun scaleViewHeight(view: View, scaleFactor: Float = 0.6666667f) {
        val h = view.height
        if (h > 0) {
            val lp = view.layoutParams
            lp.height = (h * scaleFactor).toInt()
            view.layoutParams = lp
        }
    }

    private fun addAdLayoutListener() {
        if (DisplayUtils.INSTANCE.isTablet(requireContext())) {
            adHeightReady = true
            return
        }
        val c = contentBinding ?: return
        val adView = activity?.findViewById<View>(R.id.ad_layout_plan_work) ?: return
        if (adView.height > 0) {
            ForegroundLogger.logError("addGlobalListenerForAd: baseAdLayoutHeight = " + adView.height, "WorkoutContentV2Fragment")
            adHeightReady = true
            c.clContent.requestLayout()
            return
        }
        var baseAdLayoutHeight = -1
        adView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (activity != null) {
                    val act = activity
                    if ((act == null || !act.isFinishing) && isAdded) {
                        if (baseAdLayoutHeight == -1 && adView.height > 0) {
                            baseAdLayoutHeight = adView.height
                            ForegroundLogger.logError("addGlobalListenerForAd: baseAdLayoutHeight = $baseAdLayoutHeight", StringDecoder.decode("", ""))
                        }
                        if (baseAdLayoutHeight > 0) {
                            // Once the ad has its height, redo the progress view scaling from scratch
                            c.clProgress.post {
                                adHeightReady = true
                                lapCountCache = smallMapCount
                                smallMapCount = 0
                                isProgressVisible = false
                                smallMapLaidOut = false
                                c.clProgress.requestLayout()
                                doScaleViewForProgressView()
                            }
                            adView.viewTreeObserver.removeOnPreDrawListener(this)
                        }
                        return true
                    }
                }
                adView.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    private fun updateMarginsForLayout() {
        val c = contentBinding ?: return

        val isRtl = LocaleUtil.isRtl(requireContext())

        val pad = resources.getDimension(R.dimen.dp_3).toInt()
        val pad2 = resources.getDimension(R.dimen.dp_50).toInt()
        if (isRtl) {
            c.tvNextTagStart.visibility = View.GONE
            c.tvNextTagEnd.visibility = View.VISIBLE
            val params = c.llNext.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginStart = pad2
                params.marginEnd = pad
                c.llNext.layoutParams = params
            }
        } else {
            c.tvNextTagStart.visibility = View.VISIBLE
            c.tvNextTagEnd.visibility = View.GONE
            val params = c.llNext.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginStart = pad
                params.marginEnd = pad2
                c.llNext.layoutParams = params
            }
        }
    }

    private fun applySmallLayoutScale() {
        val c = contentBinding ?: return
        val b = c.mapDataPanel ?: return

        if (AppContexts.isSmallScreen(requireContext())) {
            scaleTextSizes(b.clMapData, 0.6666667f)

            scaleViewHeight(b.vLineMapLapLeft)
            scaleViewHeight(b.vLineMapLapRight)
            scaleViewHeight(b.vLineMapTotalLeft)
            scaleViewHeight(b.vLineMapTotalRight)

            applyBottomMarginScale(b.ivDataFold)
            applyBottomMarginScale(b.tvMapLapDistanceValue)
        }
    }

    private fun setPlayerPaused(paused: Boolean) {
        delegate?.onPauseClick(paused)
    }

    private fun setupSmallMapStub() {
        ForegroundLogger.logError("smallMapStub outer", "WorkoutContentV2Fragment")
        if (smallMapStubDone) return

        val v = mapBinding
        if (v != null) {
            ForegroundLogger.logError("smallMapStub post", "WorkoutContentV2Fragment")
            applySmallLayoutScale()

            for (i in 0 until smallMapCount + lapCountCache) {
                scaleViewSizeByType(v.ivLock)
                scaleViewSizeByType(v.ivPause)
                scaleViewSizeByType(v.ivClose)
                scaleViewSizeByType(v.ivMapLocate)
                scaleViewSizeByType(v.ivMapSatellite)

                val lp = v.ivPause.layoutParams
                if (lp is ConstraintLayout.LayoutParams) {
                    lp.H = 0.97f
                }
            }

            smallMapLaidOut = true
        }
        smallMapStubDone = true
    }

    private fun updateButtonSizes() {
        val c = contentBinding ?: return
        if (isCompact) {
            c.ivMap.visibility = View.GONE
            val size = resources.getDimension(R.dimen.dp_80).toInt()
            val pauseParams = c.ivPause.layoutParams
            if (pauseParams is ConstraintLayout.LayoutParams) {
                pauseParams.width = size
                pauseParams.height = size
                c.ivPause.layoutParams = pauseParams
            }
            val lockParams = c.ivLock.layoutParams
            if (lockParams is ConstraintLayout.LayoutParams) {
                lockParams.width = size
                lockParams.height = size
                c.ivLock.layoutParams = lockParams
            }
        } else {
            c.ivMap.visibility = View.VISIBLE
            val pauseSize = resources.getDimension(R.dimen.dp_100).toInt()
            val lockSize = resources.getDimension(R.dimen.dp_60).toInt()
            val pauseParams = c.ivPause.layoutParams
            if (pauseParams is ConstraintLayout.LayoutParams) {
                pauseParams.width = pauseSize
                pauseParams.height = pauseSize
                c.ivPause.layoutParams = pauseParams
            }
            val lockParams = c.ivLock.layoutParams
            if (lockParams is ConstraintLayout.LayoutParams) {
                lockParams.width = lockSize
                lockParams.height = lockSize
                c.ivLock.layoutParams = lockParams
            }
        }
    }

    private fun scaleViewSizeByType(view: View, scaleFactor: Float = 0.6666667f) {
        if (view is ImageView) {
            val width = view.width
            val height = view.height
            if (width > 0 && height > 0) {
                val lp = view.layoutParams
                lp.width = (width * scaleFactor).toInt()
                lp.height = (height * scaleFactor).toInt()
                view.layoutParams = lp
            }
        } else if (view is TextView) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * scaleFactor)
        } else {
            val width = view.width
            val height = view.height
            if (width > 0 && height > 0) {
                val lp = view.layoutParams
                lp.width = (width * scaleFactor).toInt()
                lp.height = (height * scaleFactor).toInt()
                view.layoutParams = lp
            }
        }
    }

    private fun switchItem(next: Boolean) {
        delegate.switchItem(next)
    }

    private fun updateButtonVisibility() {
        val c = contentBinding ?: return
        if (nextPlanItem == null) {
            if (isDataExpanded) {
                c.tvNextTagStart.visibility = View.GONE
                c.tvNextTagEnd.visibility = View.GONE
                c.llNext.visibility = View.GONE
            } else {
                if (isWideScreenOrRtl()) {
                    c.tvNextTagStart.visibility = View.GONE
                    c.tvNextTagEnd.visibility = View.INVISIBLE
                } else {
                    c.tvNextTagStart.visibility = View.INVISIBLE
                    c.tvNextTagEnd.visibility = View.GONE
                }
                c.llNext.visibility = View.INVISIBLE
            }
        } else {
            if (isWideScreenOrRtl()) {
                c.tvNextTagStart.visibility = View.GONE
                c.tvNextTagEnd.visibility = View.VISIBLE
            } else {
                c.tvNextTagStart.visibility = View.VISIBLE
                c.tvNextTagEnd.visibility = View.GONE
            }
            c.llNext.visibility = View.VISIBLE
        }
    }

    private fun applyBottomMarginScale(view: View) {
        val lp = view.layoutParams
        val margin = if (lp is ConstraintLayout.LayoutParams) lp
            else null

        margin?.let {
            it.bottomMargin = it.bottomMargin / 4
            it.topMargin = it.topMargin / 4

            view.layoutParams = it
        }
    }

    private fun checkSmallMapStub() {
        if (smallMapLaidOut) return
        val b = mapBinding ?: return
        if (b.ivLock.height > 0) {
            if (b.ivLock.height != 0) {
                setupSmallMapStub()
            }
        } else {
            mapBinding?.ivLock?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val act = activity
                    if (act != null && !act.isActive()) {
                        mapBinding?.ivLock?.viewTreeObserver?.removeOnPreDrawListener(this)
                        return true
                    }
                    if (!isAdded) return true
                    if (smallMapCount <= 0) {
                        smallMapLaidOut = true
                        mapBinding?.ivLock?.viewTreeObserver?.removeOnPreDrawListener(this)
                    }
                    if (b.ivLock.height != 0) {
                        mapBinding?.ivLock?.viewTreeObserver?.removeOnPreDrawListener(this)
                        setupSmallMapStub()
                    }
                    return true
                }
            })
        }
    }

    private fun speakPlanPace(speed: Float) {
        if (!isAdded || isCompact) return
        val item = currentPlanItem
        if (item == null || item.getVersion() == "v1" || speed.isInfinite() || speed.isNaN()) return
        if (speed <= 0f) return
        val progress = (if (isSpeedMode()) {
            contentBinding?.progressTime?.progressPercent
        } else {
            contentBinding?.progressDistance?.progressPercent
        }) ?: 0f
        lifecycleScope.launch(Dispatchers.IO) {
            if (!isAdded) return@launch
            val act = activity as? PlanWorkoutActivity ?: return@launch
            val ctx = requireContext()
            val planId = act.getPlanController()?.getPlan()?.getId() ?: -1
            if (TtsHelper.isPlanVoiceEnabled(ctx, planId)) {
                val targetPace = FormatHelper.INSTANCE.getSecondsPerUnit(
                    currentPlanItem?.getSpeed() ?: 0.0,
                    NumberFormatter.getUnitType(requireContext()) == 0
                )
                if (targetPace <= 0) return@launch
                // Too slow / too fast hints, once in the early part and once in the middle part of the item
                if (progress <= 0.5f) {
                    if (progress > 0.1f) {
                        if (!lowSlowSpoken && speed < targetPace * 0.9f) {
                            Announcer.speak(context, getString(2131821459), false)
                            lowSlowSpoken = true
                        } else if (!lowFastSpoken && speed > targetPace * 1.1f) {
                            Announcer.speak(context, getString(2131821463), false)
                            lowFastSpoken = true
                        }
                    }
                } else if (progress <= 0.9f) {
                    if (!midSlowSpoken && speed < targetPace * 0.9f) {
                        Announcer.speak(context, getString(2131821459), false)
                        midSlowSpoken = true
                    } else if (!midFastSpoken && speed > targetPace * 1.1f) {
                        Announcer.speak(context, getString(2131821463), false)
                        midFastSpoken = true
                    }
                }
            }
        }
    }

    private fun checkNeedSmallLapTextView() {
        val b = contentBinding ?: return
        b.vStatsBottom.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val act = activity
                if (act != null && !act.isActive()) {
                    b.vStatsBottom.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
                if (!isAdded) return true
                val needBottomHeight = resources.getDimension(R.dimen.dp_15)
                val needTopHeight = resources.getDimension(R.dimen.dp_5)
                if (b.vTitleBottomSpace.height < needBottomHeight || b.vTopSpace.height < needTopHeight) {
                    ForegroundLogger.logError(
                        "checkNeedSmallLapTextView: needBottomHeight = " + needBottomHeight + ", needTopHeight = "
                                + needTopHeight + ", vTitleBottomSpace.height = " + b.vTitleBottomSpace.height
                                + ", vTopSpace.height = " + b.vTopSpace.height,
                        StringDecoder.decode("", "")
                    )
                    scaleTextSizes(b.clProgress, 0.85714287f)
                }
                b.vStatsBottom.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    private fun speakPlanWorkoutItem() {
        if (!isAdded) return
        val item = currentPlanItem
        if (item == null || item.getVersion() == "v1") return
        lifecycleScope.launch(Dispatchers.IO) {
            if (!isAdded) return@launch
            val act = activity as? PlanWorkoutActivity ?: return@launch
            val ctx = requireContext()
            val planId = act.getPlanController()?.getPlan()?.getId() ?: -1
            if (!TtsHelper.isPlanVoiceEnabled(ctx, planId)) return@launch

            if (currentSegment != currentPlanItem?.getBlock()) {
                currentSegment = currentPlanItem?.getBlock()
                segmentCounter = currentSegment?.getRepeatCount() ?: -1
            }
            val prevType = prevPlanItem?.type
            val type = currentPlanItem?.type
            val nextType = nextPlanItem?.type
            val prevRepeatIndex = prevPlanItem?.getRepeatIndex()
            val repeatIndex = currentPlanItem?.getRepeatIndex() ?: 0
            val nextRepeatIndex = nextPlanItem?.getRepeatIndex()
            val statusIndex = planWorkoutStatus?.getStars()
            val typeText = if (type == 8) getString(2131821892) else getString(2131821605)
            val isWarmUp = type == 10
            val isCoolDown = type == 9
            val name = currentPlanItem?.getDescription(requireContext()) ?: ""
            val isMetric = NumberFormatter.getUnitType(context) == 0
            val paceSeconds = FormatHelper.INSTANCE.getSecondsPerUnit(currentPlanItem?.getSpeed() ?: 0.0, isMetric)
            val paceValueText = FormatHelper.formatMinutes(paceSeconds)
            val paceMinutesText = max(FormatHelper.INSTANCE.getSecondsPerUnit(currentPlanItem?.getSpeed() ?: 0.0, isMetric) / 60, 1).toString()
            val unitText = if (isMetric) getString(2131821474) else getString(2131821475)
            val block = currentPlanItem?.getBlock()
            val position = currentPlanItem?.getPosition() ?: -1
            val paceUnit = if (isMetric) getString(2131821858) else getString(2131821862)
            val pace = getString(2131821462, (paceSeconds / 60).toString(), (paceSeconds % 60).toString(), paceUnit)

            if (repeatIndex == 0) {
                if (position != 0) {
                    if (position == 1) {
                        if (isWarmUp) {
                            Announcer.speak(context, getString(2131821900, pace, name), false)
                        } else if (isCoolDown) {
                            Announcer.speak(context, getString(2131821902, pace, name), false)
                        } else {
                            Announcer.speak(context, getString(2131821901, pace, name), false)
                        }
                    }
                } else if (isWarmUp) {
                    Announcer.speak(context, getString(2131821895, pace, name), false)
                } else if (isCoolDown) {
                    Announcer.speak(context, getString(2131821896, pace, name), false)
                } else {
                    Announcer.speak(context, getString(2131821898, pace, name), false)
                }
            }
            if (repeatIndex >= 2) {
                if (position == 0) {
                    val total = block?.getRepeatCount() ?: 0
                    // Round number counts down from the block's repeat count
                    if (isWarmUp) {
                        Announcer.speak(context, getString(2131821561, (total - segmentCounter + 1).toString(), total.toString(), pace, name), false)
                    } else if (isCoolDown) {
                        Announcer.speak(context, getString(2131821560, (total - segmentCounter + 1).toString(), total.toString(), pace, name), false)
                    } else {
                        Announcer.speak(context, getString(2131821562, (total - segmentCounter + 1).toString(), total.toString(), pace, name), false)
                    }
                    segmentCounter--
                } else {
                    lifecycleScope.launch {
                        if (isWarmUp) {
                            Announcer.speak(context, getString(2131821900, pace, name), false)
                        } else if (isCoolDown) {
                            Announcer.speak(context, getString(2131821902, pace, name), false)
                        } else {
                            Announcer.speak(context, getString(2131821901, pace, name), false)
                        }
                    }
                }
            }
            if (repeatIndex == 1) {
                if (isWarmUp) {
                    Announcer.speak(context, getString(2131820761, pace, name), false)
                } else {
                    Announcer.speak(context, getString(2131820762, pace, name), false)
                }
            }
        }
    }

    private fun updateControlsVisibility() {
        val c = contentBinding ?: return
        if (isDataExpanded) return
        if (!canGoPrevious()) {
            c.ivPrev.visibility = View.INVISIBLE
            c.ivPrev.isEnabled = false
        } else {
            c.ivPrev.visibility = View.VISIBLE
            c.ivPrev.isEnabled = true
        }
        c.ivNext.visibility = View.VISIBLE
    }

    private fun doScaleViewForProgressView() {
        val b = contentBinding ?: return
        b.llNext.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val act = activity
                if (act != null && !act.isActive()) {
                    b.llNext.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
                if (!isAdded) return true

                scheduleTitleTextCheck()

                val bottom = b.llNext.bottom
                val spacingNeeded = b.tvSummaryTitle.top - bottom
                val needHeight = calcNeededHeight()
                val actualSpacing = spacingNeeded * 0.79f

                ForegroundLogger.logError("doScaleViewForProgressView: actualSpacing = $actualSpacing, needHeight = $needHeight, needSmallViewForProgressViewCount = $smallMapCount", StringDecoder.decode("", ""))

                if (needHeight > 0) {
                    // Shrink the views step by step (at most 3 times) until the progress area fits
                    if (needHeight > actualSpacing && smallMapCount < 3) {
                        smallMapCount++

                        applyBottomMarginScale(b.vDividerTop)
                        applyBottomMarginScale(b.tvSummaryTitle)
                        applyBottomMarginScale(b.vDividerTop)
                        applyBottomMarginScale(b.llNext)
                        applyBottomMarginScale(b.llControls)

                        val lp = b.ivPause.layoutParams
                        if (lp is ConstraintLayout.LayoutParams) {
                            lp.H = 0.97f
                        }

                        scaleViewSizeByType(b.tvCurrentName, 0.8f)
                        scaleViewSizeByType(b.ivPause, getScaleFactor())
                        scaleViewSizeByType(b.ivLock, getScaleFactor())
                        scaleViewSizeByType(b.ivMap, getScaleFactor())
                        scaleViewSizeByType(b.ivPulse, getScaleFactor())
                        scaleViewSizeByType(b.tvMainValue, 0.8f)
                        scaleViewSizeByType(b.tvNextTagStart, 0.8f)
                        scaleViewSizeByType(b.tvNextTagEnd, 0.8f)
                        scaleViewSizeByType(b.tvNextName, 0.8f)
                        scaleViewSizeByType(b.tvSummaryTitle, 0.8f)
                        scaleViewSizeByType(b.tvSpeedValue, 0.8f)
                        scaleViewSizeByType(b.tvStatValue, 0.8f)
                        scaleViewSizeByType(b.tvDistanceValue, 0.8f)
                        scaleViewSizeByType(b.tvDistanceLabel, 0.8f)
                        scaleViewSizeByType(b.tvSpeedLabel, 0.8f)
                        scaleViewSizeByType(b.tvStatLabel, 0.8f)
                        scaleViewHeight(b.vDividerTop, 0.8f)
                        scaleViewHeight(b.vDividerBottom, 0.8f)
                    } else {
                        val lp2 = b.progressDistance.layoutParams
                        if (lp2 is ConstraintLayout.LayoutParams) {
                            val h = actualSpacing.toInt()
                            lp2.height = h
                            b.progressDistance.layoutParams = lp2

                            val lp = b.progressTime.layoutParams
                            if (lp is ConstraintLayout.LayoutParams) {
                                lp.height = h
                                b.progressTime.layoutParams = lp
                            }

                            isProgressVisible = true
                            updateLapLayout()
                            checkNeedSmallLapTextView()
                        }
                        b.tvNextName.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                }
                return true
            }
        })
    }

    private fun updateFullscreenViews() {
        val c = contentBinding ?: return
        if (isDataExpanded) {
            setLapLabelsVisible(true)
            c.ivPrev.visibility = View.GONE
            c.ivNext.visibility = View.GONE
            c.llControls.visibility = View.GONE
            c.tvNextTagStart.visibility = View.GONE
            c.tvNextTagEnd.visibility = View.GONE
            c.llNext.visibility = View.GONE
            c.mapDataPanel.ivDataFold.rotation = 180.0f
            mapBinding?.mapView?.visibility = View.GONE
            mapBinding?.mapView?.visibility = View.VISIBLE
        } else {
            setLapLabelsVisible(false)
            if (canGoPrevious()) {
                c.ivPrev.visibility = View.VISIBLE
                c.ivPrev.isEnabled = true
            } else {
                c.ivPrev.visibility = View.INVISIBLE
                c.ivPrev.isEnabled = false
            }
            c.llControls.visibility = View.VISIBLE
            c.ivNext.visibility = View.VISIBLE
            updateButtonVisibility()
            c.mapDataPanel.ivDataFold.rotation = 0.0f
            mapBinding?.mapView?.visibility = View.GONE
            mapBinding?.mapView?.visibility = View.VISIBLE
        }
    }

    private fun scheduleTitleTextCheck() {
        if (titleChecked || !isAdded) return
        val c = contentBinding ?: return
        c.tvPaceLabel.post { checkTitleLines(c) }
    }

    private fun getTitleText(): String {
        return getString(if (isCompact) 2131821764 else 2131821199)
    }

    private fun checkTitleLines(c: FragmentWorkoutContentV2Binding) {
        if (!isAdded) return
        // Keep the title no taller than its neighbouring label
        if (c.tvPaceLabel.lineCount == 1 && c.tvSecondLabel.lineCount > 1) {
            c.tvPaceLabel.setHeight(c.tvSecondLabel.height)
        } else if (c.tvPaceLabel.lineCount == 1 && c.tvSecondLabel.lineCount == 1 && c.tvPaceLabel.height > c.tvSecondLabel.height) {
            c.tvPaceLabel.setHeight(c.tvSecondLabel.height)
        }
        titleChecked = true
    }

    private fun calcNeededHeight(): Int {
        val c = contentBinding
        return if (c != null) {
            c.tvMainValue.height + c.tvMainLabel.height + max(c.tvPaceValue.height, c.tvSecondValue.height) +
                    max(c.tvPaceLabel.height, c.tvSecondLabel.height) + c.vStatsBottom.height +
                    resources.getDimension(R.dimen.dp_30).toInt()
        } else {
            0
        }
    }

    private fun clampNonNegative(valueKmh: Float): Float {
        return if (valueKmh.isNaN() || valueKmh.isInfinite() || valueKmh <= 0f) {
            0f } else { valueKmh }
    }

    /** Value followed by a smaller unit text. */
    private fun buildSpannedText(speedStr: String, unitText: String): SpannableString {
        val fullText = "$speedStr $unitText"
        val spannable = SpannableString(fullText)

        spannable.setSpan(
            RelativeSizeSpan(0.67f),
            speedStr.length,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    private fun getPaceFromPlan(): Float {
        val type = currentPlanItem?.type ?: 0
        val map = PlanWorkoutSession.PAUSE_SPEED_FACTORS
        val paceDisplay =
            if (type >= map.size) {
                SpeedConverter.toSpeed(currentPlanItem?.getSpeed() ?: 0.0).toFloat()
            } else {
                map[currentPlanItem?.type] ?: 0f
            }
        return paceDisplay
    }

    private fun updateGpsSignal(level: Int) {
        uiHandler.removeCallbacksAndMessages(null)
        gpsRetryPending = false
        val c = mapBinding ?: return
        c.gpsSignalView.setLevel(level)
        if (level >= 2) {
            c.tvGpsStatus.setText(2131821122)
            c.tvGpsStatus.setTextColor(ContextCompat.getColor(c.tvGpsStatus.context, R.color.gps_normal))
        } else {
            c.tvGpsStatus.setText(2131821280)
            c.tvGpsStatus.setTextColor(ContextCompat.getColor(c.tvGpsStatus.context, R.color.gps_red))
            if (!BuildChecker.isReleaseBuild()) {
                if (lastGpsLevel != null && lastGpsLevel != level) {
                    Toast.makeText(c.tvGpsStatus.context, 2131821280, Toast.LENGTH_SHORT).show()
                }
            }
        }
        lastGpsLevel = level
    }

    private fun initPlanBinding() {
        if (contentBinding == null || mapBinding != null || isCompact) {
            return
        }
        mapBinding = PlanWorkoutMapBinding2.inflate(layoutInflater)
        contentBinding?.mapDataPanel?.root?.visibility = View.GONE

        mapBinding?.let { m ->
            try {
                m.mapView.onCreate(savedInstanceState)
                m.mapView.onResume()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            m.mapView.init(activity, delegate.getTrackData())
            setupMapControls()
        }

        contentBinding?.mapDataPanel?.flMapContainer?.addView(mapBinding?.root)
    }

    private fun postDelayedGpsUpdate(level: Int) {
        uiHandler.postDelayed({ updateGpsSignal(level) }, 1000L)
        gpsRetryPending = true
    }

    fun setPlanWorkoutStatus(planWorkoutStatusVo: LevelState) {
        if (activity == null) return
        val act = activity
        if ((act != null && act.isFinishing) || !isAdded) return

        val binding = contentBinding ?: return
        planWorkoutStatus = planWorkoutStatusVo
        updateControlsVisibility()

        if (binding.tvCurrentName.text != currentPlanItem?.getName(requireContext())) {
            binding.tvCurrentName.text = currentPlanItem?.getName(requireContext())
        }

        if (binding.tvNextName.text != nextPlanItem?.getName(requireContext())) {
            val nextName = nextPlanItem?.getName(requireContext())
            if (!nextName.isNullOrEmpty()) {
                binding.tvNextName.text = nextPlanItem?.getName(requireContext())
            }
        }

        if (!isDataExpanded) {
            updateButtonVisibility()
        }
        if (!hasStarted && currentPlanItem != null) {
            speakPlanWorkoutItem()
            hasStarted = true
        }

        updateLapLayout()

        planWorkoutStatusVo.getCount()
        planWorkoutStatusVo.getBonusTime()
        val statValue = planWorkoutStatusVo.getPower()
        val itemTotalTime = planWorkoutStatusVo.getBonusTime() + planWorkoutStatusVo.getLastTime()
        val passedDuration = planWorkoutStatusVo.getBonusTime()
        var currentDistanceKm = planWorkoutStatusVo.getTotalPower() / 1000
        planWorkoutStatusVo.getLastTime()

        if (startElapsedMillis == 0L && passedDuration != 0L) {
            startElapsedMillis = 1000 * passedDuration
        }

        updateProgressColors()

        if (isAdded) {
            val v = planWorkoutStatusVo.getStars()
            binding.segmentProgress.setProgress(v, 1)
            binding.segmentProgress.visibility = View.VISIBLE
            if (itemTotalTime != 0L) {
                if (isSpeedMode()) {
                    binding.progressTime.progressPercent = 1 - passedDuration * 1.0f / itemTotalTime
                } else {
                    val denominator = planWorkoutStatusVo.getRatio() + planWorkoutStatusVo.getProgress()
                    val progress = max(0f, planWorkoutStatusVo.getRatio() / denominator)
                    binding.progressDistance.progressPercent = 1 - progress
                }
            } else if (isSpeedMode()) {
                binding.progressTime.progressPercent = 0f
            } else {
                binding.progressDistance.progressPercent = 0f
            }
        }

        val totalDuration = planWorkoutStatusVo.getTotalDelay()
        val speedVal = FormatHelper.formatMinutes(
            clampNonNegative(
                NumberFormatter.calculatePace(
                    if (totalDuration > 0L) planWorkoutStatusVo.getTotalPower() / (totalDuration / 1000.0f) else 0f,
                    unitSystem
                )
            ).roundToInt()
        )

        if (isAdded) {
            var distanceLabel: String
            val speedUnitKey: String
            if (unitSystem != 0) {
                currentDistanceKm = UnitConverter.kmToMiles(currentDistanceKm)
                distanceLabel = getString(2131821862)
                speedUnitKey = getString(2131821475)
            } else {
                distanceLabel = getString(2131821859)
                speedUnitKey = getString(2131821474)
            }

            distanceLabel = distanceLabel.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }

            binding.tvDistanceLabel.text = distanceLabel
            binding.tvDistanceValue.text = NumberFormatter.formatDistance(currentDistanceKm)
            binding.tvSpeedValue.text = buildSpannedText(speedVal, speedUnitKey)

            val statText = String.format(NumberFormatter.getLocale(), "%.1f", statValue)
            binding.tvStatValue.text = buildSpannedText(statText, getString(2131821185))
        }

        currentSegmentIndex = planWorkoutStatusVo.getStars()
        updateStatsPanel()
        scheduleTitleTextCheck()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateHandler?.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapBinding?.mapView?.onDestroy()
        mapBinding = null
        musicPresenter?.release(activity)
    }

    override fun onPause() {
        super.onPause()
        try {
            mapBinding?.mapView?.onPause()
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onResume() {
        super.onResume()
        try {
            mapBinding?.mapView?.onResume()
        } catch (e: Exception) { e.printStackTrace() }
        musicPresenter?.onResume()
        try {
            unitSystem = NumberFormatter.getUnitType(activity)
            delegate?.onUnitChanged(unitSystem)
        } catch (e: Exception) { e.printStackTrace() }

        updateTabletState()
        planWorkoutStatus?.let { setPlanWorkoutStatus(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            mapBinding?.mapView?.onSaveInstanceState(outState)
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onStart() {
        super.onStart()
        try {
            mapBinding?.mapView?.setShouldSkipDraw(false)
            mapBinding?.mapView?.refresh()
            mapBinding?.mapView?.onStart()
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onStop() {
        super.onStop()
        try {
            mapBinding?.mapView?.setShouldSkipDraw(true)
            mapBinding?.mapView?.onStop()
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try {
            mapBinding?.mapView?.onLowMemory()
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun initViews() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_workout_content_v2
    }

    override fun createCustomView(): View? {
        if (contentBinding == null) {
            contentBinding = FragmentWorkoutContentV2Binding.inflate(layoutInflater)
        }
        return contentBinding?.root
    }

    override fun setupListeners() {
        if (!isAdded) {
            return
        }
        val c = contentBinding ?: return

        c.segmentProgress.setFrontColor(resources.getColor(R.color.color_98fb81))

        c.tvMainValue.typeface = FontCache.getInstance().getTitleTypeface(requireContext())
        c.tvPaceValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        c.tvSecondValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        c.tvDistanceValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        c.tvSpeedValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())
        c.tvStatValue.typeface = FontCache.getInstance().getNumberTypeface(requireContext())

        updateMarginsForLayout()
        initMapDataPanel()

        stateHandler?.sendEmptyMessageDelayed(2, 100L)

        musicPresenter = MusicDialogFragment(this, c.ivMusicPlay, c.cvMusic)

        unitSystem = NumberFormatter.getUnitType(activity)
        AppContexts.applyTheme(c.segmentProgress, AppContexts.getThemeType(context))

        lifecycleScope.launch {
            delay(50)
            initPlanBinding()
        }

        updateTabletState()
        updateButtonSizes()

        if (BaseFragment.needMapHint(activity, null)) {
            try {
                val outerRadius = resources.getDimensionPixelSize(R.dimen.dp_100) / 2.0f
                val innerRadius = resources.getDimensionPixelSize(R.dimen.dp_60) / 2.0f
                progressDrawable = PulseCircleDrawable(outerRadius, innerRadius)
                c.ivPulse.background = progressDrawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val segmentColors = ArrayList<Int>()
        val segmentCount = delegate.getSegmentCount()
        for (i in 0 until segmentCount) {
            segmentColors.add(1)
        }
        c.segmentProgress.setSegments(ArrayList<Int>(segmentColors))

        if (!delegate.isCompactMode()) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(1000)
                if (isAdded && !BaseOverlayFragmentHelper.isDialogShowing(activity)) {
                    delegate.showLockGuide(c.ivLock, c.clContent)
                }
            }
        }

        planWorkoutStatus?.let { setPlanWorkoutStatus(it) }

        c.ivPrev.setDebouncedClickListener {
            switchItem(false)
            updateControlsVisibility()
            setProgressFull()
        }
        c.ivNext.setDebouncedClickListener {
            switchItem(true)
            updateControlsVisibility()
            setProgressFull()
        }
        c.ivSetting.setDebouncedClickListener {
            activity?.let { NewWorkoutSettingActivity.start(it, isCompact, false) }
        }

        if (!BuildChecker.isReleaseBuild()) {
            c.ivSetting.setOnLongClickListener {
                try {
                    AutoSuspendDebugActivity.launcher.start(requireActivity())
                    true
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
            }

            val codes = intArrayOf(2131821609, 2131821611, 2131820657, 2131820659, 2131820969, 2131821651, 2131821498)
            c.btnDebugCode1.visibility = View.VISIBLE
            c.btnDebugCode1.setOnClickListener {
                val id = codes[(Math.random() * codes.size).toInt()]
                Announcer.speak(requireContext(), getString(id), true)
            }
            c.btnDebugCode2.visibility = View.VISIBLE
            c.btnDebugCode2.setOnClickListener {
                val id = codes[(Math.random() * codes.size).toInt()]
                Announcer.speak(requireContext(), getString(id), false)
            }

            val sampleTexts = arrayOf(
                "TTS debug test one. Keep running, you are doing great.",
                "TTS debug test two. Your pace is steady and strong.",
                "TTS debug test three. Almost there, keep pushing forward."
            )
            c.btnDebugText1.visibility = View.VISIBLE
            c.btnDebugText1.setOnClickListener {
                val text = sampleTexts[(Math.random() * sampleTexts.size).toInt()]
                Announcer.speak(requireContext(), text, true)
            }

            c.btnDebugText2.visibility = View.VISIBLE
            c.btnDebugText2.setOnClickListener {
                val text = sampleTexts[(Math.random() * sampleTexts.size).toInt()]
                Announcer.speak(requireContext(), text, false)
            }
        }

        c.ivMap.setDebouncedClickListener {
            isMapExpanded = !isMapExpanded
            updateMapPanelVisibility()
            checkSmallMapStub()
        }
        c.ivMusic.setDebouncedClickListener { musicPresenter?.onMusicClick() }
        c.ivPause.setDebouncedClickListener { setPlayerPaused(true) }
        c.ivLock.setDebouncedClickListener { setLockedMode(true, true) }

        doScaleViewForProgressView()
        addAdLayoutListener()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mapBinding != null) {
                val v = contentBinding?.mapDataPanel?.root
                if (v != null && v.visibility == View.VISIBLE) {
                    isMapExpanded = false
                    updateMapPanelVisibility()
                    isDataExpanded = false
                    updateFullscreenViews()
                    return true
                }
            }
            setRecordingState(true)
            delegate.onBackClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun onLeavePage() {
        if (!isAdded) return
        Logger.log(activity, "plan_workout_page", "map")
        hasLeftPage = true
        BaseFragment.needMapHint(activity, true)
        progressDrawable?.stop()
    }

    override fun processMsg(message: Message?) {
        val context = context
        if (message?.what == 2) {
            if (context == null) return
            if (isPlayerReady()) {
                setPlayerPaused(true)
            } else if (isSuspended) {
                setLockedMode(true, false)
            }
        }
    }

    fun setPlanData(currentPlan: PlanItem?, nextPlan: PlanItem?, status: LevelState?, savedState: Bundle?) {
        prevPlanItem = currentPlanItem?.clone()
        this.savedInstanceState = savedState

        this.planWorkoutStatus = status

        currentPlanItem = currentPlan
        nextPlanItem = nextPlan
        status?.let { setPlanWorkoutStatus(it) }
        setProgressFull()

        resetSpeechFlags()
        speakPlanWorkoutItem()
    }

    fun updateAutoResume(enabled: Boolean) {
        var autoResumeEnabled = !isPlayerReady()
        if (enabled != autoResumeEnabled) {
            autoResumeEnabled = enabled
        }
        if (enabled) {
            setRecordingState(true)
        }
        if (!autoResumeEnabled && isSuspended) {
            setLockedMode(true, false)
        }
    }

    fun onSignalLevelChanged(level: Int) {
        if (!u0()) return

        if (!isCompact) {
            if (level > 0 && !hasLeftPage) {
                progressDrawable?.start()
            } else {
                progressDrawable?.reset()
            }
        }

        if (level >= 2) {
            updateGpsSignal(level)
        } else if (gpsRetryPending) {
            updateGpsSignal(level)
            gpsRetryPending = false
        } else {
            postDelayedGpsUpdate(level)
        }
    }

    fun getScaleFactor(): Float {
        return scaleFactor
    }

    fun setLockedMode(lock: Boolean, force: Boolean) {
        if (force) {
            this.isSuspended = lock
        }
        val c = contentBinding
        if (c != null) {
            if (lock) {
                if (!isDataExpanded) c.vLockMask.visibility = View.VISIBLE else c.vLockMask.visibility = View.GONE
                c.vLockPanel.visibility = View.VISIBLE

                c.mapDataPanel.vMapLockPanel.visibility = View.VISIBLE
                c.mapDataPanel.vMapLockMask.visibility = View.VISIBLE

                val map = mapBinding
                if (map != null) {
                    map.ivLock.visibility = View.GONE
                    map.ivPause.visibility = View.GONE
                    map.ivClose.visibility = View.GONE
                }
                if (!isCompact) {
                    c.ivMap.visibility = View.INVISIBLE
                }
                c.ivPause.visibility = View.INVISIBLE
                c.ivLock.visibility = View.INVISIBLE
            } else {
                c.vLockMask.visibility = View.GONE
                c.vLockPanel.visibility = View.GONE

                c.mapDataPanel.vMapLockPanel.visibility = View.GONE
                c.mapDataPanel.vMapLockMask.visibility = View.GONE

                val map = mapBinding
                if (map != null) {
                    map.ivLock.visibility = View.VISIBLE
                    map.ivPause.visibility = View.VISIBLE
                    map.ivClose.visibility = View.VISIBLE
                }
                c.ivPause.visibility = View.VISIBLE
                c.ivLock.visibility = View.VISIBLE
                if (!isCompact) {
                    c.ivMap.visibility = View.VISIBLE
                }
            }
        }
        updateProgressColors()

        if (lock) {
            delegate.onLockChanged(lock, isMapExpanded)
        }
    }

    fun setRoutePoints(points: List<LatLng>) {
        try {
            mapBinding?.mapView?.updateRoute(points)
        } catch (e: Exception) { e.printStackTrace() }
    }

    fun setRecordingState(show: Boolean) {
        if (!show) {
            lastPauseElapsed = SystemClock.elapsedRealtime()
        }
        AppConfig.recordingState = if (show) 1 else 0

        setPlanWorkoutStatus(planWorkoutStatus!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isAdded) return
        musicPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
