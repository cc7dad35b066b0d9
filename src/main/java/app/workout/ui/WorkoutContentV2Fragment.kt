/*
 * Shows the live state of a plan workout: the current and next plan items, progress bars, stats, a
 * segment strip, pause, lock and item-switch controls, and an optional expandable map panel. The
 * caller pushes data through setPlanData and setPlanWorkoutStatus. setPlanWorkoutStatus fills the
 * value labels and progress bars, then calls updateStatsPanel, which reads some of those labels
 * back. Layout fitting runs in pre-draw listeners: doScaleViewForProgressView shrinks views step
 * by step until the progress area fits, addAdLayoutListener restarts that process once the ad
 * height is known, and checkSmallMapStub applies the same number of steps to the map icons. Voice
 * prompts for items and pace run in lifecycle coroutines, and the map view is inflated 50 ms after
 * setupListeners and receives the fragment's lifecycle calls.
 */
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
import app.music.DialogHost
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
    /**
     * Toggled by the map overlay button; passed to setTiltMode and used to pick the overlay icon,
     * which shows the mode the next tap switches to.
     */
    private var isSatelliteMapLocal = false
    /**
     * Kept from setPlanData so the map view can be created with it in initPlanBinding, which may
     * run later than setPlanData.
     */
    private var savedInstanceState: Bundle? = null
    /**
     * Latest status pushed in; onResume and setupListeners re-apply it, and setRecordingState
     * requires it to be non-null.
     */
    private var planWorkoutStatus: LevelState? = null
    private var lastPauseElapsed: Long = 0
    /**
     * Set once, to the first non-zero elapsed item duration (seconds times 1000), while it is
     * still zero.
     */
    private var startElapsedMillis: Long = 0
    private var unitSystem = 0 // 0: kilometer, 1: mile
    /**
     * True while a delayed GPS update from postDelayedGpsUpdate is waiting; a second weak reading
     * during that wait is applied at once.
     */
    private var gpsRetryPending = false
    /**
     * Previous GPS level; a toast in non-release builds fires only when a weak level differs from
     * a known previous one, so the first reading never toasts.
     */
    private var lastGpsLevel: Int? = null
    /**
     * Toggled by the data panel arrow; updateFullscreenViews, updateButtonVisibility and
     * setLockedMode read it.
     */
    private var isDataExpanded = false
    /**
     * Becomes true only when doScaleViewForProgressView has sized the progress bars;
     * updateLapLayout does nothing before that.
     */
    private var isProgressVisible = false
    /**
     * Number of shrink steps applied by doScaleViewForProgressView, from 0 up to 3.
     */
    private var smallMapCount = 0
    /**
     * Shrink steps made before the ad layout reset; added to smallMapCount so the map icons get
     * the total number of steps.
     */
    private var lapCountCache = 0
    /**
     * True once the map icons have been scaled, or once no scaling is needed; checkSmallMapStub
     * returns early when set.
     */
    private var smallMapLaidOut = false
    private var adHeightReady = false
    /**
     * True once checkTitleLines has matched the title height; cleared when the neighbouring label
     * text changes so the check runs again.
     */
    private var titleChecked = false
    /**
     * Makes setupSmallMapStub run its body once per fragment instance.
     */
    private var smallMapStubDone = false
    /**
     * Clone of the item that was current before the latest setPlanData call.
     */
    private var prevPlanItem: PlanItem? = null
    /**
     * Ensures setPlanWorkoutStatus triggers the item announcement only the first time a current
     * item is present.
     */
    private var hasStarted = false
    /**
     * The four flags stop each too-slow and too-fast pace prompt from repeating within its
     * progress window; resetSpeechFlags clears them for each new item.
     */
    private var lowSlowSpoken = false
    private var midSlowSpoken = false
    private var lowFastSpoken = false
    private var midFastSpoken = false
    /**
     * Block whose repeats segmentCounter is counting; a different block from the current item
     * resets the counter.
     */
    private var currentSegment: PlanBlock? = null

    private var contentBinding: FragmentWorkoutContentV2Binding? = null
    private var mapBinding: PlanWorkoutMapBinding2? = null
    private var musicPresenter: DialogHost? = null
    private var currentPlanItem: PlanItem? = null
    private var nextPlanItem: PlanItem? = null
    private var stateHandler: WeakHandler<WorkoutContentV2Fragment>? = null
    /**
     * True on tablets, or on phones when the delegate reports enabled; it hides the map toggle,
     * skips map inflation and switches pace sources.
     */
    private var isCompact = false
    private var isWideScreen = false
    /**
     * Pulsing background on iconFourth, created only when a map hint is needed; the GPS level
     * starts and stops it.
     */
    private var progressDrawable: PulseCircleDrawable? = null
    /**
     * Taken from the status star count; a value above 0 allows going back to the previous item.
     */
    private var currentSegmentIndex = -1
    /**
     * Changed only by setLockedMode with force set; processMsg and updateAutoResume use it to
     * re-lock without forcing.
     */
    var isSuspended = false
        private set
    private var isMapExpanded = false
    /**
     * Set by onLeavePage; afterwards a GPS signal no longer starts the pulse animation.
     */
    private var hasLeftPage = false
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the fragment; used only for the delayed GPS update.
     */
    private val uiHandler = Handler()
    /**
     * Shrink factor applied to the control icons in each doScaleViewForProgressView step.
     */
    private val scaleFactor = 0.7f
    /**
     * Countdown of remaining rounds in currentSegment, used to number round announcements.
     */
    private var segmentCounter = 1

    /**
     * Sets the expanded data panel's labels and fonts, and makes its arrow icon toggle between
     * collapsed and expanded data.
     */
    private fun initMapDataPanel() {
        val b = contentBinding?.titleInclude ?: return
        var sTop = getString(2131821197)
        var sBot = getString(2131821796)
        // unitSystem 1 selects the mile variants of both labels; any other value keeps the
        // kilometre ones.
        if (unitSystem == 1) {
            sTop = getString(2131821198)
            sBot = getString(2131821797)
        }
        b.textOne.text = sTop
        b.textSeven.text = sBot
        b.textTwo.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        b.textEight.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        b.textSix.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        b.textTwelve.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        b.textFour.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        b.textTen.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        b.iconOne.setDebouncedClickListener {
            isDataExpanded = !isDataExpanded
            updateFullscreenViews()
        }
    }

    /**
     * Returns without changes while there is no activity or it is finishing, so the previous flags
     * stay in effect.
     */
    private fun updateTabletState() {
        if (activity == null) return
        val act = activity
        if (act != null && act.isFinishing) return
        // A tablet makes both flags true; a phone makes both false unless the delegate check below
        // sets isCompact.
        val simpleMode = DisplayUtils.INSTANCE.isTablet(activity)
        isCompact = simpleMode
        isWideScreen = simpleMode
        val m = delegate
        // delegate is null-checked here although other methods call it directly.
        if (m != null && !simpleMode && m.isEnabled()) {
            isCompact = true
        }
    }

    /**
     * Wires the buttons of the inflated map layout; returns early when the map has not been
     * inflated, so it has to run after initPlanBinding creates mapBinding.
     */
    private fun setupMapControls() {
        val o = mapBinding ?: return
        // Left icon collapses both the map panel and the expanded data, the same steps as the back
        // key.
        o.leftIcon.setDebouncedClickListener {
            isMapExpanded = false
            updateMapPanelVisibility()
            isDataExpanded = false
            updateFullscreenViews()
        }

        o.headerImage.setDebouncedClickListener {
            mapBinding?.liveTrackerView?.resumeFollowing()
        }

        o.overlayImage.setDebouncedClickListener {
            isSatelliteMapLocal = !isSatelliteMapLocal
            mapBinding?.liveTrackerView?.setTiltMode(isSatelliteMapLocal)
            o.overlayImage.setImageResource(
                if (isSatelliteMapLocal) R.drawable.ic_workout_map_normal else R.drawable.ic_workout_map_satellite
            )
        }

        o.badgeImage.setDebouncedClickListener {
            setPlayerPaused(true)
        }

        o.rightIcon.setDebouncedClickListener {
            setLockedMode(true, true)
        }
    }

    /**
     * Swaps between two states: collapsed shows the card and the two side icons, expanded shows
     * the map panel container and hides the card and the tracker overlay.
     */
    private fun updateMapPanelVisibility() {
        val c = contentBinding ?: return
        if (!isMapExpanded) {
            c.iconFifth.visibility = View.VISIBLE
            c.iconTenth.visibility = View.VISIBLE
            c.titleInclude.root.visibility = View.GONE
            c.cardContainer.visibility = View.VISIBLE
        } else {
            c.iconFifth.visibility = View.GONE
            c.iconTenth.visibility = View.GONE
            c.titleInclude.root.visibility = View.VISIBLE
            c.cardContainer.visibility = View.GONE
            mapBinding?.liveTrackerView?.hideOverlay()
        }
    }

    /**
     * Back navigation needs both a current item past the first and a non-zero status from the
     * delegate.
     */
    private fun canGoPrevious(): Boolean = currentSegmentIndex > 0 && delegate.getStatus() > 0

    private fun isPlayerReady(): Boolean = delegate.isReady()

    /**
     * Depends only on the locale's layout direction; screen width plays no part.
     */
    private fun isWideScreenOrRtl(): Boolean = LocaleUtil.isRtl(requireContext())

    /**
     * A timed current item switches the screen to time-based progress and labels; with no item the
     * mode is distance-based.
     */
    private fun isSpeedMode(): Boolean {
        val item = currentPlanItem
        return item != null && item.isTimed()
    }

    private fun resetSpeechFlags() {
        midSlowSpoken = false
        lowSlowSpoken = false
        midFastSpoken = false
        lowFastSpoken = false
    }

    /**
     * Fills both progress bars; used when an item starts or is switched before the next status
     * arrives.
     */
    private fun setProgressFull() {
        val c = contentBinding ?: return
        c.progressRectSecond.progressPercent = 1.0f
        c.progressRectFirst.progressPercent = 1.0f
    }

    /**
     * Scales only direct TextView children, and each call multiplies the current size, so repeated
     * calls compound: 30 px at 0.6666667 becomes 20 px, and a second call makes it about 13 px.
     */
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

    /**
     * Shows one of the two overlapping progress bars; INVISIBLE rather than GONE keeps the hidden
     * bar's space so the layout does not shift when the mode changes.
     */
    private fun updateLapLayout() {
        if (!isProgressVisible) return
        val c = contentBinding ?: return
        if (isSpeedMode()) {
            c.progressRectSecond.visibility = View.VISIBLE
            c.progressRectFirst.visibility = View.INVISIBLE
        } else {
            c.progressRectSecond.visibility = View.INVISIBLE
            c.progressRectFirst.visibility = View.VISIBLE
        }
        c.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Builds the speed, title and remaining-value labels, and mirrors distance, time and speed
     * into the expanded map data panel.
     */
    private fun updateStatsPanel() {
        val i = planWorkoutStatus ?: return

        var distance = i.getRatio()
        var remainingKm = i.getProgress() / 1000f
        val remainingTimeMillis = i.getLastTime() * 1000L
        val totalWorkoutTimeMillis = i.getStartedAt() * 1000L

        // Compact layouts take the pace from the plan item; otherwise it is distance over whole
        // seconds.
        val rawSpeedKmh = if (isCompact) {
            getPaceFromPlan()
        } else {
            if (totalWorkoutTimeMillis == 0L) {
                0f
            } else {
                // Long division truncates to whole seconds; a total between 1 and 999 ms gives a
                // zero divisor and an infinite value, which clampNonNegative later turns into 0.
                // Example: distance 1500 over 600000 ms gives 1500 / 600 = 2.5.
                distance / (totalWorkoutTimeMillis / 1000L)
            }
        }

        // The pace is computed from values before unit conversion; unitSystem is passed so
        // calculatePace handles units itself.
        val convertedSpeed = NumberFormatter.calculatePace(rawSpeedKmh, unitSystem)

        // Type 5 items of the "v1" plan format show no speed
        val shownSpeed = if (currentPlanItem?.getDescription() == "v1" && currentPlanItem?.type == 5) 0f else convertedSpeed

        // NaN, infinite and non-positive values become 0 here, so a 0 reaches speakPlanPace, which
        // ignores it.
        val calculatedSpeed = clampNonNegative(shownSpeed)

        // The voice check uses this same unrounded value before it is formatted.
        speakPlanPace(calculatedSpeed)

        val speedStr = FormatHelper.formatMinutes(calculatedSpeed.roundToInt())
        val title = getTitleText()
        val unitText: String
        // Any non-zero unitSystem converts both distances to miles and uses the mile unit text.
        if (unitSystem != 0) {
            distance = UnitConverter.kmToMiles(distance)
            remainingKm = UnitConverter.kmToMiles(remainingKm)
            unitText = getString(2131821475)
        } else {
            unitText = getString(2131821474)
        }
        val distanceKm = distance / 1000f

        // Speed text with its unit drawn smaller, shared by the main label and the panel copy
        // below.
        val speedLabelText = buildSpannedText(speedStr, unitText)
        val distanceText = NumberFormatter.formatDistance(distanceKm)
        val elapsedTime = NumberFormatter.formatHoursMinutesSeconds(totalWorkoutTimeMillis)
        val remainTimeText = NumberFormatter.formatHoursMinutesSeconds(remainingTimeMillis)
        val remainingDistanceText = NumberFormatter.formatDistance(remainingKm)

        val c = contentBinding ?: return

        c.labelFourth.text = speedLabelText
        c.labelThird.text = title

        // Remembered so a change of the neighbouring label's text can trigger a new title height
        // check.
        val oldSpeedLabelText = c.labelFifth.text.toString()

        // Timed items show remaining time and covered distance; distance items show remaining
        // distance and elapsed time.
        if (isSpeedMode()) {
            c.labelFirst.text = getString(2131821784)
            c.labelFifth.text = getString(2131821196)
            c.labelSecond.text = remainTimeText
            c.labelSixth.text = distanceText
        } else {
            c.labelFirst.text = getString(2131820808)
            c.labelFifth.text = getString(2131821200)
            c.labelSecond.text = remainingDistanceText
            c.labelSixth.text = elapsedTime
        }

        // A different label text can wrap onto a different number of lines, so the earlier title
        // height no longer applies.
        if (oldSpeedLabelText != c.labelFifth.text.toString()) {
            titleChecked = false
        }

        val b = c.titleInclude
        var sTop = getString(2131821197)
        var sBot = getString(2131821796)
        if (unitSystem == 1) {
            sTop = getString(2131821198)
            sBot = getString(2131821797)
        }

        b.textOne.text = sTop
        b.textTwo.text = distanceText
        b.textSix.text = elapsedTime

        b.textFour.text = speedLabelText
        b.textThree.text = title

        b.textSeven.text = sBot
        // Copies values that setPlanWorkoutStatus wrote into valueSeventh and valueNinth just
        // before calling this method, so both views show the same numbers.
        b.textEight.text = c.valueSeventh.text

        b.textTwelve.text = NumberFormatter.formatHoursMinutesSeconds(i.getTotalTime() * 1000L)
        b.textTen.text = c.valueNinth.text
    }

    /**
     * Passes the same flag to setGone for all twelve labels of the expanded data panel.
     */
    private fun setLapLabelsVisible(show: Boolean) {
        val c = contentBinding ?: return
        val v = listOf(
            c.titleInclude.textTwo, c.titleInclude.textSix,
            c.titleInclude.textFour, c.titleInclude.textEight,
            c.titleInclude.textTwelve, c.titleInclude.textTen,
            c.titleInclude.textOne, c.titleInclude.textSeven,
            c.titleInclude.textFive, c.titleInclude.textEleven,
            c.titleInclude.textThree, c.titleInclude.textNine
        )
        v.forEach {
            it.setGone(show)
        }
    }

    /**
     * Does nothing before any status has arrived; both gradient entries share one colour, so each
     * bar is drawn in a single colour.
     */
    private fun updateProgressColors() {
        if (planWorkoutStatus == null) return

        val chartColors = intArrayOf(
            resources.getColor(R.color.color_9f81fb),
            resources.getColor(R.color.color_9f81fb)
        )
        val resumeColor = resources.getColor(R.color.color_98fb81)
        val progressColors = intArrayOf(resumeColor, resumeColor)
        contentBinding?.progressRectSecond?.setProgressColor(chartColors)
        contentBinding?.progressRectFirst?.setProgressColor(progressColors)
    }

    /**
     * Scales the measured height only; an unmeasured view (height 0) is left untouched. Example:
     * 45 px at the default factor becomes 30 px after truncation.
     */
    private fun scaleViewHeight(view: View, scaleFactor: Float = 0.6666667f) {
        val h = view.height
        if (h > 0) {
            val lp = view.layoutParams
            lp.height = (h * scaleFactor).toInt()
            view.layoutParams = lp
        }
    }

    /**
     * Tablets skip waiting for the ad. On phones, an ad that already has a height only triggers a
     * relayout; otherwise a pre-draw listener waits for the first non-zero height and then
     * restarts the progress-area fitting.
     */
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
            c.progressLayout.requestLayout()
            return
        }
        // -1 means the ad height has not been seen yet.
        var baseAdLayoutHeight = -1
        adView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (activity != null) {
                    val act = activity
                    // The fragment must still be added and its activity not finishing; otherwise
                    // the listener removes itself below.
                    if ((act == null || !act.isFinishing) && isAdded) {
                        if (baseAdLayoutHeight == -1 && adView.height > 0) {
                            baseAdLayoutHeight = adView.height
                            ForegroundLogger.logError("addGlobalListenerForAd: baseAdLayoutHeight = $baseAdLayoutHeight", StringDecoder.decode("", ""))
                        }
                        if (baseAdLayoutHeight > 0) {
                            // Once the ad has its height, redo the progress view scaling from scratch
                            c.contentLayout.post {
                                adHeightReady = true
                                // Steps already applied to the content are moved to lapCountCache,
                                // so the map icons later get the sum of steps from both runs.
                                lapCountCache = smallMapCount
                                smallMapCount = 0
                                isProgressVisible = false
                                smallMapLaidOut = false
                                c.contentLayout.requestLayout()
                                doScaleViewForProgressView()
                            }
                            // Removed once a height is known, so the reset runs once.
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

    /**
     * Mirrors the next-item row for right-to-left locales: the visible value view and the small
     * and large margins (3 dp and 50 dp) swap sides.
     */
    private fun updateMarginsForLayout() {
        val c = contentBinding ?: return

        val isRtl = LocaleUtil.isRtl(requireContext())

        val pad = resources.getDimension(R.dimen.dp_3).toInt()
        val pad2 = resources.getDimension(R.dimen.dp_50).toInt()
        if (isRtl) {
            c.valueFirst.visibility = View.GONE
            c.valueSecond.visibility = View.VISIBLE
            val params = c.rowSecond.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginStart = pad2
                params.marginEnd = pad
                c.rowSecond.layoutParams = params
            }
        } else {
            c.valueFirst.visibility = View.VISIBLE
            c.valueSecond.visibility = View.GONE
            val params = c.rowSecond.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginStart = pad
                params.marginEnd = pad2
                c.rowSecond.layoutParams = params
            }
        }
    }

    /**
     * Only on small screens: text in the map data panel shrinks to two thirds, divider heights to
     * two thirds, and two views lose three quarters of their vertical margins.
     */
    private fun applySmallLayoutScale() {
        val c = contentBinding ?: return
        val b = c.titleInclude ?: return

        if (AppContexts.isSmallScreen(requireContext())) {
            scaleTextSizes(b.contentLayout, 0.6666667f)

            scaleViewHeight(b.dividerOne)
            scaleViewHeight(b.dividerTwo)
            scaleViewHeight(b.dividerThree)
            scaleViewHeight(b.dividerFour)

            applyBottomMarginScale(b.iconOne)
            applyBottomMarginScale(b.textTwo)
        }
    }

    /**
     * Both the map badge and the pause button call this with true; the delegate carries out the
     * pause.
     */
    private fun setPlayerPaused(paused: Boolean) {
        delegate?.setPaused(paused)
    }

    /**
     * Scales the map icons once, repeating the 2/3 shrink once for each content shrink step; with
     * no map binding it still marks itself done, so later calls do nothing.
     */
    private fun setupSmallMapStub() {
        ForegroundLogger.logError("smallMapStub outer", "WorkoutContentV2Fragment")
        if (smallMapStubDone) return

        val v = mapBinding
        if (v != null) {
            ForegroundLogger.logError("smallMapStub post", "WorkoutContentV2Fragment")
            applySmallLayoutScale()

            // Each pass works on the current measured size, so steps compound: with two steps a 48
            // px icon becomes 32 px and then 21 px; with zero steps the loop does not run.
            for (i in 0 until smallMapCount + lapCountCache) {
                scaleViewSizeByType(v.rightIcon)
                scaleViewSizeByType(v.badgeImage)
                scaleViewSizeByType(v.leftIcon)
                scaleViewSizeByType(v.headerImage)
                scaleViewSizeByType(v.overlayImage)

                val lp = v.badgeImage.layoutParams
                if (lp is ConstraintLayout.LayoutParams) {
                    lp.verticalBias = 0.97f
                }
            }

            // Set only when the map binding existed, which lets checkSmallMapStub stop trying.
            smallMapLaidOut = true
        }
        smallMapStubDone = true
    }

    /**
     * Compact layouts hide the map toggle and give pause and lock the same 80 dp size; otherwise
     * pause is 100 dp and lock 60 dp.
     */
    private fun updateButtonSizes() {
        val c = contentBinding ?: return
        if (isCompact) {
            c.iconThird.visibility = View.GONE
            val size = resources.getDimension(R.dimen.dp_80).toInt()
            val pauseParams = c.iconEighth.layoutParams
            if (pauseParams is ConstraintLayout.LayoutParams) {
                pauseParams.width = size
                pauseParams.height = size
                c.iconEighth.layoutParams = pauseParams
            }
            val lockParams = c.iconSecond.layoutParams
            if (lockParams is ConstraintLayout.LayoutParams) {
                lockParams.width = size
                lockParams.height = size
                c.iconSecond.layoutParams = lockParams
            }
        } else {
            c.iconThird.visibility = View.VISIBLE
            val pauseSize = resources.getDimension(R.dimen.dp_100).toInt()
            val lockSize = resources.getDimension(R.dimen.dp_60).toInt()
            val pauseParams = c.iconEighth.layoutParams
            if (pauseParams is ConstraintLayout.LayoutParams) {
                pauseParams.width = pauseSize
                pauseParams.height = pauseSize
                c.iconEighth.layoutParams = pauseParams
            }
            val lockParams = c.iconSecond.layoutParams
            if (lockParams is ConstraintLayout.LayoutParams) {
                lockParams.width = lockSize
                lockParams.height = lockSize
                c.iconSecond.layoutParams = lockParams
            }
        }
    }

    /**
     * ImageViews and other views get their measured width and height scaled, and are skipped while
     * unmeasured; TextViews get only their text size scaled, measured or not.
     */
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

    /**
     * false is sent by the previous-item button and true by the next-item button; the delegate
     * does the switching.
     */
    private fun switchItem(next: Boolean) {
        delegate.setVisible(next)
    }

    /**
     * With no next item the next row is hidden: GONE while the data panel is expanded, INVISIBLE
     * otherwise so the collapsed layout keeps its shape.
     */
    private fun updateButtonVisibility() {
        val c = contentBinding ?: return
        if (nextPlanItem == null) {
            if (isDataExpanded) {
                c.valueFirst.visibility = View.GONE
                c.valueSecond.visibility = View.GONE
                c.rowSecond.visibility = View.GONE
            } else {
                // The right-to-left locale check chooses which of the two value views takes part.
                if (isWideScreenOrRtl()) {
                    c.valueFirst.visibility = View.GONE
                    c.valueSecond.visibility = View.INVISIBLE
                } else {
                    c.valueFirst.visibility = View.INVISIBLE
                    c.valueSecond.visibility = View.GONE
                }
                c.rowSecond.visibility = View.INVISIBLE
            }
        } else {
            if (isWideScreenOrRtl()) {
                c.valueFirst.visibility = View.GONE
                c.valueSecond.visibility = View.VISIBLE
            } else {
                c.valueFirst.visibility = View.VISIBLE
                c.valueSecond.visibility = View.GONE
            }
            c.rowSecond.visibility = View.VISIBLE
        }
    }

    /**
     * Only ConstraintLayout parameters are changed; integer division quarters both margins, so 10
     * px becomes 2 px and anything below 4 px becomes 0.
     */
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

    /**
     * Scales the map icons as soon as they have a measured height; if they do not yet, a pre-draw
     * listener waits for one.
     */
    private fun checkSmallMapStub() {
        if (smallMapLaidOut) return
        val b = mapBinding ?: return
        if (b.rightIcon.height > 0) {
            if (b.rightIcon.height != 0) {
                setupSmallMapStub()
            }
        } else {
            mapBinding?.rightIcon?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val act = activity
                    // An inactive activity drops the listener; a detached fragment keeps it and
                    // waits.
                    if (act != null && !act.isActive()) {
                        mapBinding?.rightIcon?.viewTreeObserver?.removeOnPreDrawListener(this)
                        return true
                    }
                    if (!isAdded) return true
                    // With no shrink steps the icons need no scaling, so the flag is set and the
                    // listener removed; setupSmallMapStub may still run below when the height is
                    // known.
                    if (smallMapCount <= 0) {
                        smallMapLaidOut = true
                        mapBinding?.rightIcon?.viewTreeObserver?.removeOnPreDrawListener(this)
                    }
                    if (b.rightIcon.height != 0) {
                        mapBinding?.rightIcon?.viewTreeObserver?.removeOnPreDrawListener(this)
                        setupSmallMapStub()
                    }
                    return true
                }
            })
        }
    }

    /**
     * Compares the current pace with the item's target and speaks a too-slow or too-fast hint,
     * each at most once per progress window; compact layouts, "v1" items and zero or invalid pace
     * are skipped.
     */
    private fun speakPlanPace(speed: Float) {
        if (!isAdded || isCompact) return
        val item = currentPlanItem
        if (item == null || item.getDescription() == "v1" || speed.isInfinite() || speed.isNaN()) return
        if (speed <= 0f) return
        // The bar that is visible for the current mode supplies the progress; 0 if the binding is
        // gone.
        val progress = (if (isSpeedMode()) {
            contentBinding?.progressRectSecond?.progressPercent
        } else {
            contentBinding?.progressRectFirst?.progressPercent
        }) ?: 0f
        // Runs on the IO dispatcher, so the progress and speed captured above are used as they
        // were when the call started.
        lifecycleScope.launch(Dispatchers.IO) {
            if (!isAdded) return@launch
            val act = activity as? PlanWorkoutActivity ?: return@launch
            val ctx = requireContext()
            // -1 is used for the voice setting check when the activity has no presenter or plan.
            val planId = act.getPresenter()?.getPlan()?.getType() ?: -1
            if (TtsHelper.isPlanVoiceEnabled(ctx, planId)) {
                val targetPace = FormatHelper.INSTANCE.getSecondsPerUnit(
                    currentPlanItem?.getSpeed() ?: 0.0,
                    NumberFormatter.getUnitType(requireContext()) == 0
                )
                // Bounds: a target of 300 gives a slow hint below 270 and a fast hint above 330.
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

    /**
     * Checks once on the next pre-draw whether the gaps around the lap text are below 15 dp and 5
     * dp, and if so shrinks that text to 6/7; the listener is removed after this single check.
     */
    private fun checkNeedSmallLapTextView() {
        val b = contentBinding ?: return
        b.dividerEleventh.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val act = activity
                if (act != null && !act.isActive()) {
                    b.dividerEleventh.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
                if (!isAdded) return true
                val needBottomHeight = resources.getDimension(R.dimen.dp_15)
                val needTopHeight = resources.getDimension(R.dimen.dp_5)
                if (b.dividerTenth.height < needBottomHeight || b.dividerTwelfth.height < needTopHeight) {
                    ForegroundLogger.logError(
                        "checkNeedSmallLapTextView: needBottomHeight = " + needBottomHeight + ", needTopHeight = "
                                + needTopHeight + ", vTitleBottomSpace.height = " + b.dividerTenth.height
                                + ", vTopSpace.height = " + b.dividerTwelfth.height,
                        StringDecoder.decode("", "")
                    )
                    scaleTextSizes(b.contentLayout, 0.85714287f)
                }
                b.dividerEleventh.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    /**
     * Chooses and speaks the announcement for a new current item, based on its phase, its position
     * in the block and whether it is a warm-up (type 10) or cool-down (type 9); "v1" items and
     * disabled plan voice are silent.
     */
    private fun speakPlanWorkoutItem() {
        if (!isAdded) return
        val item = currentPlanItem
        if (item == null || item.getDescription() == "v1") return
        lifecycleScope.launch(Dispatchers.IO) {
            if (!isAdded) return@launch
            val act = activity as? PlanWorkoutActivity ?: return@launch
            val ctx = requireContext()
            val planId = act.getPresenter()?.getPlan()?.getType() ?: -1
            if (!TtsHelper.isPlanVoiceEnabled(ctx, planId)) return@launch

            // A new block restarts the round countdown at its repeat count, or at -1 when the
            // block is missing.
            if (currentSegment != currentPlanItem?.getBlock()) {
                currentSegment = currentPlanItem?.getBlock()
                segmentCounter = currentSegment?.getRepeats() ?: -1
            }
            val prevType = prevPlanItem?.type
            val type = currentPlanItem?.type
            val nextType = nextPlanItem?.type
            val prevRepeatIndex = prevPlanItem?.getPhase()
            val repeatIndex = currentPlanItem?.getPhase() ?: 0
            val nextRepeatIndex = nextPlanItem?.getPhase()
            val statusIndex = planWorkoutStatus?.getStars()
            val typeText = if (type == 8) getString(2131821892) else getString(2131821605)
            val isWarmUp = type == 10
            val isCoolDown = type == 9
            val name = currentPlanItem?.describeSpeed(requireContext()) ?: ""
            val isMetric = NumberFormatter.getUnitType(context) == 0
            val paceSeconds = FormatHelper.INSTANCE.getSecondsPerUnit(currentPlanItem?.getSpeed() ?: 0.0, isMetric)
            val paceValueText = FormatHelper.formatMinutes(paceSeconds)
            val paceMinutesText = max(FormatHelper.INSTANCE.getSecondsPerUnit(currentPlanItem?.getSpeed() ?: 0.0, isMetric) / 60, 1).toString()
            val unitText = if (isMetric) getString(2131821474) else getString(2131821475)
            val block = currentPlanItem?.getBlock()
            val position = currentPlanItem?.getIndex() ?: -1
            val paceUnit = if (isMetric) getString(2131821858) else getString(2131821862)
            // Minutes and seconds are passed as plain numbers: 330 seconds gives "5" and "30", and
            // 305 seconds gives "5" and "5".
            val pace = getString(2131821462, (paceSeconds / 60).toString(), (paceSeconds % 60).toString(), paceUnit)

            // Phase 0 speaks for position 0 and position 1 only, with a different set of messages
            // for each; later positions stay silent.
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
            // Phases of 2 and above number the round at position 0 and speak a short message at
            // other positions.
            if (repeatIndex >= 2) {
                if (position == 0) {
                    val total = block?.getRepeats() ?: 0
                    // Round number counts down from the block's repeat count
                    if (isWarmUp) {
                        // Example: a block of 4 repeats with segmentCounter 4 announces round 1 of
                        // 4; after the decrement the next round announces 2 of 4.
                        Announcer.speak(context, getString(2131821561, (total - segmentCounter + 1).toString(), total.toString(), pace, name), false)
                    } else if (isCoolDown) {
                        Announcer.speak(context, getString(2131821560, (total - segmentCounter + 1).toString(), total.toString(), pace, name), false)
                    } else {
                        Announcer.speak(context, getString(2131821562, (total - segmentCounter + 1).toString(), total.toString(), pace, name), false)
                    }
                    segmentCounter--
                } else {
                    // lifecycleScope launches on the main dispatcher by default, so this message
                    // is spoken from the main thread rather than IO.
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
            // Phase 1 has a warm-up message and one shared message for every other type.
            if (repeatIndex == 1) {
                if (isWarmUp) {
                    Announcer.speak(context, getString(2131820761, pace, name), false)
                } else {
                    Announcer.speak(context, getString(2131820762, pace, name), false)
                }
            }
        }
    }

    /**
     * Skipped while the data panel is expanded, because updateFullscreenViews hides both buttons
     * then; the previous button is disabled as well as hidden, so taps cannot reach it.
     */
    private fun updateControlsVisibility() {
        val c = contentBinding ?: return
        if (isDataExpanded) return
        if (!canGoPrevious()) {
            c.iconNinth.visibility = View.INVISIBLE
            c.iconNinth.isEnabled = false
        } else {
            c.iconNinth.visibility = View.VISIBLE
            c.iconNinth.isEnabled = true
        }
        c.iconSeventh.visibility = View.VISIBLE
    }

    /**
     * On each pre-draw compares the height the labels need with 79% of the gap between the
     * next-item row and valueFifth; if they do not fit, it shrinks one step and lets the next
     * frame measure again, and once they fit or three steps are done it sizes both progress bars
     * to that space.
     */
    private fun doScaleViewForProgressView() {
        val b = contentBinding ?: return
        b.rowSecond.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val act = activity
                if (act != null && !act.isActive()) {
                    b.rowSecond.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
                if (!isAdded) return true

                // Each frame also queues the title height check until it has run once.
                scheduleTitleTextCheck()

                val bottom = b.rowSecond.bottom
                val spacingNeeded = b.valueFifth.top - bottom
                val needHeight = calcNeededHeight()
                val actualSpacing = spacingNeeded * 0.79f

                ForegroundLogger.logError("doScaleViewForProgressView: actualSpacing = $actualSpacing, needHeight = $needHeight, needSmallViewForProgressViewCount = $smallMapCount", StringDecoder.decode("", ""))

                // needHeight is 0 only without a binding, in which case nothing happens on this
                // frame.
                if (needHeight > 0) {
                    // Shrink the views step by step (at most 3 times) until the progress area fits
                    if (needHeight > actualSpacing && smallMapCount < 3) {
                        // Example: a 200 px gap gives 158 px of space; a need of 180 px triggers a
                        // step, and if the next frame measures 150 px the bars become 158 px tall.
                        // dividerSixth passes through the margin quartering twice per step, so its
                        // margins fall to a sixteenth.
                        smallMapCount++

                        applyBottomMarginScale(b.dividerSixth)
                        applyBottomMarginScale(b.valueFifth)
                        applyBottomMarginScale(b.dividerSixth)
                        applyBottomMarginScale(b.rowSecond)
                        applyBottomMarginScale(b.rowFirst)

                        val lp = b.iconEighth.layoutParams
                        if (lp is ConstraintLayout.LayoutParams) {
                            lp.verticalBias = 0.97f
                        }

                        scaleViewSizeByType(b.marqueeFirst, 0.8f)
                        scaleViewSizeByType(b.iconEighth, getScaleFactor())
                        scaleViewSizeByType(b.iconSecond, getScaleFactor())
                        scaleViewSizeByType(b.iconThird, getScaleFactor())
                        scaleViewSizeByType(b.iconFourth, getScaleFactor())
                        scaleViewSizeByType(b.labelSecond, 0.8f)
                        scaleViewSizeByType(b.valueFirst, 0.8f)
                        scaleViewSizeByType(b.valueSecond, 0.8f)
                        scaleViewSizeByType(b.marqueeSecond, 0.8f)
                        scaleViewSizeByType(b.valueFifth, 0.8f)
                        scaleViewSizeByType(b.valueNinth, 0.8f)
                        scaleViewSizeByType(b.valueFourth, 0.8f)
                        scaleViewSizeByType(b.valueSeventh, 0.8f)
                        scaleViewSizeByType(b.valueSixth, 0.8f)
                        scaleViewSizeByType(b.valueEighth, 0.8f)
                        scaleViewSizeByType(b.valueThird, 0.8f)
                        scaleViewHeight(b.dividerSixth, 0.8f)
                        scaleViewHeight(b.dividerSeventh, 0.8f)
                    } else {
                        // Both bars get the same height so switching between timed and distance
                        // mode keeps the layout steady.
                        val lp2 = b.progressRectFirst.layoutParams
                        if (lp2 is ConstraintLayout.LayoutParams) {
                            val h = actualSpacing.toInt()
                            lp2.height = h
                            b.progressRectFirst.layoutParams = lp2

                            val lp = b.progressRectSecond.layoutParams
                            if (lp is ConstraintLayout.LayoutParams) {
                                lp.height = h
                                b.progressRectSecond.layoutParams = lp
                            }

                            // Setting this before updateLapLayout lets it reveal the correct bar,
                            // and the lap text check then runs on the following frame.
                            isProgressVisible = true
                            updateLapLayout()
                            checkNeedSmallLapTextView()
                        }
                        b.marqueeSecond.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                }
                return true
            }
        })
    }

    /**
     * Expanded data hides navigation and next-item rows and turns the arrow to 180 degrees;
     * collapsing restores them, recomputing previous-button state and next-row visibility.
     */
    private fun updateFullscreenViews() {
        val c = contentBinding ?: return
        if (isDataExpanded) {
            setLapLabelsVisible(true)
            c.iconNinth.visibility = View.GONE
            c.iconSeventh.visibility = View.GONE
            c.rowFirst.visibility = View.GONE
            c.valueFirst.visibility = View.GONE
            c.valueSecond.visibility = View.GONE
            c.rowSecond.visibility = View.GONE
            c.titleInclude.iconOne.rotation = 180.0f
            mapBinding?.liveTrackerView?.visibility = View.GONE
            mapBinding?.liveTrackerView?.visibility = View.VISIBLE
        } else {
            setLapLabelsVisible(false)
            if (canGoPrevious()) {
                c.iconNinth.visibility = View.VISIBLE
                c.iconNinth.isEnabled = true
            } else {
                c.iconNinth.visibility = View.INVISIBLE
                c.iconNinth.isEnabled = false
            }
            c.rowFirst.visibility = View.VISIBLE
            c.iconSeventh.visibility = View.VISIBLE
            updateButtonVisibility()
            c.titleInclude.iconOne.rotation = 0.0f
            mapBinding?.liveTrackerView?.visibility = View.GONE
            mapBinding?.liveTrackerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Posted so line counts and heights are read after the labels have been laid out with their
     * new text.
     */
    private fun scheduleTitleTextCheck() {
        if (titleChecked || !isAdded) return
        val c = contentBinding ?: return
        c.labelThird.post { checkTitleLines(c) }
    }

    private fun getTitleText(): String {
        return getString(if (isCompact) 2131821764 else 2131821199)
    }

    /**
     * Gives a one-line title the height of the neighbouring label when that label wraps, or when
     * both are one line and the title is taller, so the two stay aligned.
     */
    private fun checkTitleLines(c: FragmentWorkoutContentV2Binding) {
        if (!isAdded) return
        // Keep the title no taller than its neighbouring label
        if (c.labelThird.lineCount == 1 && c.labelFifth.lineCount > 1) {
            c.labelThird.setHeight(c.labelFifth.height)
        } else if (c.labelThird.lineCount == 1 && c.labelFifth.lineCount == 1 && c.labelThird.height > c.labelFifth.height) {
            c.labelThird.setHeight(c.labelFifth.height)
        }
        titleChecked = true
    }

    /**
     * Sum of the stacked label heights, the taller of each side-by-side pair, the divider, and 30
     * dp extra; 0 without a binding.
     */
    private fun calcNeededHeight(): Int {
        val c = contentBinding
        return if (c != null) {
            c.labelSecond.height + c.labelFirst.height + max(c.labelFourth.height, c.labelSixth.height) +
                    max(c.labelThird.height, c.labelFifth.height) + c.dividerEleventh.height +
                    resources.getDimension(R.dimen.dp_30).toInt()
        } else {
            0
        }
    }

    /**
     * NaN, infinite, zero and negative values all give 0, so formatting never sees an invalid
     * number.
     */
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

    /**
     * Item types below the table size read a fixed value from the table, and a missing entry gives
     * 0; larger types convert the item's own speed with kmhToMpsFloat.
     */
    private fun getPaceFromPlan(): Float {
        val type = currentPlanItem?.type ?: 0
        val map = PlanWorkoutSession.PAUSE_SPEED_FACTORS
        val paceDisplay =
            if (type >= map.size) {
                SpeedConverter.INSTANCE.kmhToMpsFloat((currentPlanItem?.getSpeed() ?: 0.0).toFloat())
            } else {
                map[currentPlanItem?.type] ?: 0f
            }
        return paceDisplay
    }

    /**
     * Applying a level removes any delayed update and clears the pending flag first. Levels 2 and
     * above show the normal text in the normal colour; lower levels show the warning text in red.
     */
    private fun updateGpsSignal(level: Int) {
        uiHandler.removeCallbacksAndMessages(null)
        gpsRetryPending = false
        val c = mapBinding ?: return
        c.signalView.updateSignal(level)
        if (level >= 2) {
            c.titleView.setText(2131821122)
            c.titleView.setTextColor(ContextCompat.getColor(c.titleView.context, R.color.gps_normal))
        } else {
            c.titleView.setText(2131821280)
            c.titleView.setTextColor(ContextCompat.getColor(c.titleView.context, R.color.gps_red))
            if (!BuildChecker.isReleaseBuild()) {
                if (lastGpsLevel != null && lastGpsLevel != level) {
                    Toast.makeText(c.titleView.context, 2131821280, Toast.LENGTH_SHORT).show()
                }
            }
        }
        lastGpsLevel = level
    }

    /**
     * Inflates the map at most once, and never in compact layouts; map start-up errors are only
     * printed, and the overlay and controls are set up even after such an error.
     */
    private fun initPlanBinding() {
        if (contentBinding == null || mapBinding != null || isCompact) {
            return
        }
        mapBinding = PlanWorkoutMapBinding2.inflate(layoutInflater)
        contentBinding?.titleInclude?.root?.visibility = View.GONE

        mapBinding?.let { m ->
            try {
                m.liveTrackerView.onCreate(savedInstanceState)
                m.liveTrackerView.onResume()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The overlay is given the delegate's path; the controls are wired only now because
            // setupMapControls needs mapBinding.
            m.liveTrackerView.initOverlay(activity, delegate.getPath())
            setupMapControls()
        }

        contentBinding?.titleInclude?.frameContainer?.addView(mapBinding?.root)
    }

    /**
     * Weak readings are held back for one second; a stronger reading or a second weak one in that
     * time replaces the pending update.
     */
    private fun postDelayedGpsUpdate(level: Int) {
        uiHandler.postDelayed({ updateGpsSignal(level) }, 1000L)
        gpsRetryPending = true
    }

    /**
     * Main entry for new status: fills names, progress, distance, speed and the extra stat, then
     * refreshes the stats panel; it returns without changes when the activity is missing or
     * finishing, the fragment is detached, or there is no binding.
     */
    fun setPlanWorkoutStatus(planWorkoutStatusVo: LevelState) {
        if (activity == null) return
        val act = activity
        if ((act != null && act.isFinishing) || !isAdded) return

        val binding = contentBinding ?: return
        planWorkoutStatus = planWorkoutStatusVo
        updateControlsVisibility()

        // Names are rewritten only when they change, so the marquee text does not restart
        // scrolling on every update.
        if (binding.marqueeFirst.text != currentPlanItem?.describeSpeed(requireContext())) {
            binding.marqueeFirst.text = currentPlanItem?.describeSpeed(requireContext())
        }

        if (binding.marqueeSecond.text != nextPlanItem?.describeSpeed(requireContext())) {
            val nextName = nextPlanItem?.describeSpeed(requireContext())
            // An empty or missing next name leaves the previous text in place.
            if (!nextName.isNullOrEmpty()) {
                binding.marqueeSecond.text = nextPlanItem?.describeSpeed(requireContext())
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

        // Example: 42 seconds passed gives 42000.
        if (startElapsedMillis == 0L && passedDuration != 0L) {
            startElapsedMillis = 1000 * passedDuration
        }

        updateProgressColors()

        // Example: timed mode with 30 s passed of 120 s shows 0.75; distance mode with ratio 400
        // and progress 600 shows 1 - 0.4 = 0.6, so both bars count down from full. A zero item
        // total empties the visible bar.
        if (isAdded) {
            val v = planWorkoutStatusVo.getStars()
            binding.segmentView.selectSegment(v, 1)
            binding.segmentView.visibility = View.VISIBLE
            if (itemTotalTime != 0L) {
                if (isSpeedMode()) {
                    binding.progressRectSecond.progressPercent = 1 - passedDuration * 1.0f / itemTotalTime
                } else {
                    val denominator = planWorkoutStatusVo.getRatio() + planWorkoutStatusVo.getProgress()
                    val progress = max(0f, planWorkoutStatusVo.getRatio() / denominator)
                    binding.progressRectFirst.progressPercent = 1 - progress
                }
            } else if (isSpeedMode()) {
                binding.progressRectSecond.progressPercent = 0f
            } else {
                binding.progressRectFirst.progressPercent = 0f
            }
        }

        val totalDuration = planWorkoutStatusVo.getTotalDelay()
        // Average over the whole workout: total distance divided by total duration in seconds,
        // converted by calculatePace, clamped, rounded and formatted; a zero duration gives 0.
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

            // Only the first character is title-cased; the rest of the unit text is kept.
            distanceLabel = distanceLabel.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }

            binding.valueSixth.text = distanceLabel
            binding.valueSeventh.text = NumberFormatter.formatDistance(currentDistanceKm)
            binding.valueNinth.text = buildSpannedText(speedVal, speedUnitKey)

            // One decimal, formatted with the locale from NumberFormatter.
            val statText = String.format(NumberFormatter.getLocale(context), "%.1f", statValue)
            binding.valueFourth.text = buildSpannedText(statText, getString(2131821185))
        }

        // Stored before updateStatsPanel, which reads valueSeventh and valueNinth written above,
        // so this order has to stay.
        currentSegmentIndex = planWorkoutStatusVo.getStars()
        updateStatsPanel()
        scheduleTitleTextCheck()
    }

    /**
     * Drops queued messages and the delayed GPS update so none of them runs against a destroyed
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stateHandler?.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The map view is destroyed and its binding cleared only here, so a view rebuilt before this
     * point can reuse it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapBinding?.liveTrackerView?.onDestroy()
        mapBinding = null
        musicPresenter?.attachActivity(activity)
    }

    override fun onPause() {
        super.onPause()
        try {
            mapBinding?.liveTrackerView?.onPause()
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Reloads the unit setting, which may have changed while away, passes it to the delegate,
     * recomputes the compact state and redraws with the last status.
     */
    override fun onResume() {
        super.onResume()
        try {
            mapBinding?.liveTrackerView?.onResume()
        } catch (e: Exception) { e.printStackTrace() }
        musicPresenter?.detachActivity()
        try {
            unitSystem = NumberFormatter.getUnitType(activity)
            delegate?.setMode(unitSystem)
        } catch (e: Exception) { e.printStackTrace() }

        updateTabletState()
        planWorkoutStatus?.let { setPlanWorkoutStatus(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            mapBinding?.liveTrackerView?.onSaveInstanceState(outState)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * setShouldSkipDraw is cleared here and set again in onStop, so the map draws only while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        try {
            mapBinding?.liveTrackerView?.setShouldSkipDraw(false)
            mapBinding?.liveTrackerView?.refresh()
            mapBinding?.liveTrackerView?.onStart()
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onStop() {
        super.onStop()
        try {
            mapBinding?.liveTrackerView?.setShouldSkipDraw(true)
            mapBinding?.liveTrackerView?.onStop()
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try {
            mapBinding?.liveTrackerView?.onLowMemory()
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun initViews() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_workout_content_v2
    }

    /**
     * The binding is created once and reused if the view is requested again.
     */
    override fun createCustomView(): View? {
        if (contentBinding == null) {
            contentBinding = FragmentWorkoutContentV2Binding.inflate(layoutInflater)
        }
        return contentBinding?.root
    }

    /**
     * Builds the screen after the view exists; updateTabletState has to run before
     * updateButtonSizes, which depends on isCompact, and the fitting and ad listeners come last,
     * once every view has its final content.
     */
    override fun setupListeners() {
        if (!isAdded) {
            return
        }
        val c = contentBinding ?: return

        c.segmentView.setFrontColor(resources.getColor(R.color.color_98fb81))

        c.labelSecond.typeface = FontCache.getInstance().getBarlowBold(requireContext())
        c.labelFourth.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        c.labelSixth.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        c.valueSeventh.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        c.valueNinth.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())
        c.valueFourth.typeface = FontCache.getInstance().getBarlowSemibold(requireContext())

        updateMarginsForLayout()
        initMapDataPanel()

        // Message 2 is handled in processMsg 100 ms later, to pause or re-lock.
        stateHandler?.sendEmptyMessageDelayed(2, 100L)

        musicPresenter = DialogHost(this, c.iconSixth, c.cardContainer)

        unitSystem = NumberFormatter.getUnitType(activity)
        AppContexts.addTopMargin(c.segmentView, AppContexts.getStatusBarHeight(context))

        // Map inflation waits 50 ms, so mapBinding is null during the rest of this method and the
        // map controls are wired later.
        lifecycleScope.launch {
            delay(50)
            initPlanBinding()
        }

        updateTabletState()
        updateButtonSizes()

        // The pulse drawable's outer and inner radii match the 100 dp and 60 dp button sizes used
        // in the non-compact layout.
        if (BaseFragment.needMapHint(activity, null)) {
            try {
                val outerRadius = resources.getDimensionPixelSize(R.dimen.dp_100) / 2.0f
                val innerRadius = resources.getDimensionPixelSize(R.dimen.dp_60) / 2.0f
                progressDrawable = PulseCircleDrawable(outerRadius, innerRadius)
                c.iconFourth.background = progressDrawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val segmentColors = ArrayList<Int>()
        // One segment per count reported by the delegate, each with the value 1.
        val segmentCount = delegate.getStatus()
        for (i in 0 until segmentCount) {
            segmentColors.add(1)
        }
        c.segmentView.setSegments(ArrayList<Int>(segmentColors))

        // After one second, views are handed to the delegate only if the fragment is still added
        // and no dialog is showing.
        if (!delegate.isEnabled()) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(1000)
                if (isAdded && !BaseOverlayFragmentHelper.isDialogShowing(activity)) {
                    delegate.bindViews(c.iconSecond, c.progressLayout)
                }
            }
        }

        planWorkoutStatus?.let { setPlanWorkoutStatus(it) }

        // Previous and next switch the item, then update back navigation and fill the bars until a
        // new status arrives.
        c.iconNinth.setDebouncedClickListener {
            switchItem(false)
            updateControlsVisibility()
            setProgressFull()
        }
        c.iconSeventh.setDebouncedClickListener {
            switchItem(true)
            updateControlsVisibility()
            setProgressFull()
        }
        c.iconTenth.setDebouncedClickListener {
            activity?.let { NewWorkoutSettingActivity.Companion.launch(it, isCompact, false) }
        }

        // Debug tools appear only in non-release builds: a long press opens a debug screen and
        // four text views speak random test phrases, two with the second flag true and two with it
        // false.
        if (!BuildChecker.isReleaseBuild()) {
            c.iconTenth.setOnLongClickListener {
                try {
                    AutoSuspendDebugActivity.launcher.start(requireActivity())
                    true
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
            }

            val codes = intArrayOf(2131821609, 2131821611, 2131820657, 2131820659, 2131820969, 2131821651, 2131821498)
            c.textFirst.visibility = View.VISIBLE
            c.textFirst.setOnClickListener {
                // Math.random() is below 1, so the index is always between 0 and size - 1.
                val id = codes[(Math.random() * codes.size).toInt()]
                Announcer.speak(requireContext(), getString(id), true)
            }
            c.textSecond.visibility = View.VISIBLE
            c.textSecond.setOnClickListener {
                val id = codes[(Math.random() * codes.size).toInt()]
                Announcer.speak(requireContext(), getString(id), false)
            }

            val sampleTexts = arrayOf(
                "TTS debug test one. Keep running, you are doing great.",
                "TTS debug test two. Your pace is steady and strong.",
                "TTS debug test three. Almost there, keep pushing forward."
            )
            c.textThird.visibility = View.VISIBLE
            c.textThird.setOnClickListener {
                val text = sampleTexts[(Math.random() * sampleTexts.size).toInt()]
                Announcer.speak(requireContext(), text, true)
            }

            c.textFourth.visibility = View.VISIBLE
            c.textFourth.setOnClickListener {
                val text = sampleTexts[(Math.random() * sampleTexts.size).toInt()]
                Announcer.speak(requireContext(), text, false)
            }
        }

        // Toggling the map also tries to scale its icons, which by then may have been measured.
        c.iconThird.setDebouncedClickListener {
            isMapExpanded = !isMapExpanded
            updateMapPanelVisibility()
            checkSmallMapStub()
        }
        c.iconFifth.setDebouncedClickListener { musicPresenter?.showDialog() }
        c.iconEighth.setDebouncedClickListener { setPlayerPaused(true) }
        c.iconSecond.setDebouncedClickListener { setLockedMode(true, true) }

        doScaleViewForProgressView()
        addAdLayoutListener()
    }

    /**
     * Back first collapses an expanded map panel; otherwise it sets the recording state and resets
     * the delegate. Back is always consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mapBinding != null) {
                val v = contentBinding?.titleInclude?.root
                if (v != null && v.visibility == View.VISIBLE) {
                    isMapExpanded = false
                    updateMapPanelVisibility()
                    isDataExpanded = false
                    updateFullscreenViews()
                    return true
                }
            }
            setRecordingState(true)
            delegate.reset()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stops the pulse for good, since hasLeftPage keeps onSignalLevelChanged from restarting it,
     * and records that the map hint is no longer needed.
     */
    fun onLeavePage() {
        if (!isAdded) return
        Logger.log(activity, "plan_workout_page", "map")
        hasLeftPage = true
        BaseFragment.needMapHint(activity, true)
        progressDrawable?.stop()
    }

    /**
     * Message 2 pauses when the player is ready, otherwise re-locks without forcing if the screen
     * was suspended; it is ignored once the fragment has no context.
     */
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

    /**
     * The clone is taken before currentPlanItem is replaced, so prevPlanItem holds the item that
     * just ended. Bars are set full after the status update, and the speech flags are reset before
     * the new item is announced.
     */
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

    /**
     * autoResumeEnabled always ends equal to enabled; true restores the recording state, and false
     * re-locks without forcing while suspended.
     */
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

    /**
     * Outside compact layouts a positive level starts the pulse unless the page was left, and
     * level 0 lets it finish its cycle. Example: level 1 at 0 s is deferred; another level 1 at
     * 0.5 s is applied at once; level 3 at any time is applied at once and cancels the deferred
     * one.
     */
    fun onSignalLevelChanged(level: Int) {
        if (!isAdded) return

        if (!isCompact) {
            if (level > 0 && !hasLeftPage) {
                progressDrawable?.start()
            } else {
                progressDrawable?.stopAfterCycle()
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

    /**
     * force controls whether isSuspended changes; a non-forced call only redraws the lock state.
     * Locking hides the controls and shows the lock dividers, the first only while data is
     * collapsed, and only locking is reported to the delegate with the map state.
     */
    fun setLockedMode(lock: Boolean, force: Boolean) {
        if (force) {
            this.isSuspended = lock
        }
        val c = contentBinding
        if (c != null) {
            if (lock) {
                if (!isDataExpanded) c.dividerEighth.visibility = View.VISIBLE else c.dividerEighth.visibility = View.GONE
                c.dividerNinth.visibility = View.VISIBLE

                c.titleInclude.dividerFive.visibility = View.VISIBLE
                c.titleInclude.dividerSix.visibility = View.VISIBLE

                val map = mapBinding
                if (map != null) {
                    map.rightIcon.visibility = View.GONE
                    map.badgeImage.visibility = View.GONE
                    map.leftIcon.visibility = View.GONE
                }
                // The map toggle is shown or hidden only outside compact layouts, where
                // updateButtonSizes left it visible.
                if (!isCompact) {
                    c.iconThird.visibility = View.INVISIBLE
                }
                c.iconEighth.visibility = View.INVISIBLE
                c.iconSecond.visibility = View.INVISIBLE
            } else {
                c.dividerEighth.visibility = View.GONE
                c.dividerNinth.visibility = View.GONE

                c.titleInclude.dividerFive.visibility = View.GONE
                c.titleInclude.dividerSix.visibility = View.GONE

                val map = mapBinding
                if (map != null) {
                    map.rightIcon.visibility = View.VISIBLE
                    map.badgeImage.visibility = View.VISIBLE
                    map.leftIcon.visibility = View.VISIBLE
                }
                c.iconEighth.visibility = View.VISIBLE
                c.iconSecond.visibility = View.VISIBLE
                if (!isCompact) {
                    c.iconThird.visibility = View.VISIBLE
                }
            }
        }
        updateProgressColors()

        if (lock) {
            delegate.setLockState(lock, isMapExpanded)
        }
    }

    /**
     * Points are dropped while the map is not inflated, and map errors are only printed.
     */
    fun setRoutePoints(points: List<LatLng>) {
        try {
            mapBinding?.liveTrackerView?.addTrackPoints(points)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * false also stores the current elapsed-realtime; the stored flag is 1 or 0. planWorkoutStatus
     * must already be set, because the !! throws otherwise.
     */
    fun setRecordingState(show: Boolean) {
        if (!show) {
            lastPauseElapsed = SystemClock.elapsedRealtime()
        }
        AppConfig.recordingState = if (show) 1 else 0

        setPlanWorkoutStatus(planWorkoutStatus!!)
    }

    /**
     * Results are passed to the music presenter only while the fragment is added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isAdded) return
        musicPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
