/*
 * Drives a home-screen weather card. It loads a WeatherResult from the repository in the lifecycle
 * owner's coroutine scope, stores its status in state, and hands the result to the ResultView
 * callbacks for display. After each result it measures how much of the card is on screen and logs
 * a one-time analytics event for that status. init must run first: it wires the card's click
 * callbacks, sets the unit label, installs the summary click and starts the first load. Later
 * loads go through refresh, which the temperature-unit listener also calls after saving a new
 * unit.
 */
package weather2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentHomeNewBinding
import app.util.Logger
import app.util.NewAnalyticsHelper
import app.util.PermissionSpConstant
import app.util.PopupHelper
import app.util.RemoteConfig
import app.util.ViewUtils
import app.util.NumberFormatter
import app.util2.StringDecoder
import app.weather.AqiLevel
import app.weather.WeatherFormatter
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import running.tracker.gps.map.R
import running.tracker.gps.map.activity.GetPermissionActivity
import ui.result.ResultView
import weather.WeatherRepository
import model.WeatherResult

class WeatherModule(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val callbacks: ResultView,
    private val repository: WeatherRepository,
    private val binding: FragmentHomeNewBinding
) {

    /**
     * The load in progress. loadWeather ignores new requests while this job is active, so repeated
     * refresh calls do not stack.
     */
    private var job: Job? = null

    /**
     * Set by the first DATA result that has a payload, so the load event is logged once per module
     * instance.
     */
    private var loggedLoaded = false
    /**
     * Status of the last handled result, starting at EMPTY. refresh reads it to decide whether
     * current content stays visible, and onPanelSlide reads it to pick which event to log.
     */
    private var state: WeatherResult.Status = WeatherResult.Status.EMPTY

    // One-time guards: the data, error and empty card are each reported only once.
    private var shownTipA = false
    private var shownTipB = false
    private var shownTipC = false

    // Fraction of the weather card that must be on screen before it counts as seen.
    private val SLIDE_SEEN_THRESHOLD = 0.75f

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, because startActivity throws
     * from outside an activity without it.
     */
    private fun startPermissionActivity() {
        val intent = Intent(context, GetPermissionActivity::class.java)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Posting to the card's queue delays the measurement until after the layout pass triggered by
     * the new content, so the height read is current.
     */
    private fun scheduleAlphaUpdate() {
        binding.layoutTrailing.post {
            onPanelSlide(computeVisibleFraction())
        }
    }

    private fun handleResult(result: WeatherResult) {
        // state is written before anything else so that the posted onPanelSlide call sees the new
        // status.
        state = result.status
        // The card must be VISIBLE, or computeVisibleFraction returns 0 and no seen event can
        // fire.
        binding.layoutTrailing.visibility = View.VISIBLE

        when (result.status) {
            WeatherResult.Status.DATA -> {
                val raw = result.raw
                // A DATA result without a payload is shown as empty, but state stays DATA, so
                // onPanelSlide still logs it under the data branch.
                if (raw == null) {
                    callbacks.showEmpty()
                    scheduleAlphaUpdate()
                    // This early return skips the success report; the update is scheduled just
                    // above because the return bypasses the one at the end.
                    return
                }
                callbacks.bind(WeatherFormatter.INSTANCE.toWeatherInfo(context, raw))
                if (!loggedLoaded) {
                    loggedLoaded = true
                    NewAnalyticsHelper.logEvent(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
                // Runs on every DATA result with a payload, not only the first one.
                PermissionSpConstant.reportWeatherSuccess(context)
            }

            WeatherResult.Status.ERROR -> {
                callbacks.showError()
            }

            WeatherResult.Status.EMPTY -> {
                callbacks.showEmpty()
            }
        }
        scheduleAlphaUpdate()
    }

    private fun showUnitDialog() {
        // The current unit index is both highlighted in the popup and handed to the listener, so
        // picking the same item changes nothing.
        val selected = NumberFormatter.getTemperatureUnit(context)
        val items = NumberFormatter.getTemperatureUnitLabels(context).toList()
        PopupHelper.createDropDownPopup(
            context,
            binding.textTwentyFour,
            items,
            selected,
            TemperatureChangeListener(selected, this),
            Runnable { }
        )
    }

    /**
     * Returns the share of the card's height that lies inside its parent's on-screen rectangle,
     * from 0 to 1. Example: a 400 px card visible from 900 to 1200 in a parent whose bottom is at
     * 1100 is clipped to 900..1100, giving 200 / 400 = 0.5.
     */
    private fun computeVisibleFraction(): Float {
        val view = binding.layoutTrailing
        if (view.visibility != View.VISIBLE) return 0f

        val vh = view.height
        // Before layout the height is 0, and dividing by it would give NaN or Infinity.
        if (vh <= 0) return 0f

        val parent = view.parent as? ViewGroup ?: return 0f

        val parentVisible = Rect()
        parent.getGlobalVisibleRect(parentVisible)

        val viewVisible = Rect()
        view.getGlobalVisibleRect(viewVisible)

        viewVisible.top = max(viewVisible.top, parentVisible.top)
        viewVisible.bottom = min(viewVisible.bottom, parentVisible.bottom)

        // max(0, …) keeps the result from going negative when clipping leaves bottom above top.
        val vis = max(0, viewVisible.height()).toFloat() / vh.toFloat()
        return vis
    }

    private fun setupClick() {
        binding.layoutSummary.isClickable = true
        binding.layoutSummary.isFocusable = true

        ViewUtils.setDebouncedClickListener(binding.layoutSummary) {
            NewAnalyticsHelper.logEvent(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )

            // Posting lets the click finish before the smooth scroll starts.
            binding.scrollContent.post {
                scrollToReveal()
            }
        }
    }

    // Scrolls so that the weather card sits in the middle of the scroll viewport.
    private fun scrollToReveal() {
        val viewportH = binding.scrollContent.height
        val targetH = binding.layoutTrailing.height

        val rect = Rect()
        binding.layoutTrailing.getDrawingRect(rect)
        // Converts the card's local bounds into the scroll view's coordinates, which is the space
        // smoothScrollTo uses.
        binding.scrollContent.offsetDescendantRectToMyCoords(binding.layoutTrailing, rect)

        // Example: viewport 1000, card 400, card top at 1500 gives y = 1500 - 300 = 1200, which
        // puts the card at 300..700 of the viewport. The max(0, y) in the next line stops a
        // negative scroll for cards near the top.
        val y = rect.top - (viewportH - targetH) / 2
        binding.scrollContent.smoothScrollTo(0, max(0, y))
    }

    private fun onRetryClick() {
        NewAnalyticsHelper.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        // If a load is already running, this reload is dropped by loadWeather.
        loadWeather()
    }

    private fun onPermissionClick() {
        NewAnalyticsHelper.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )

        startPermissionActivity()
    }

    private fun onUnitClick() {
        showUnitDialog()
    }

    private fun showAqiDetail(aqi: Int) {
        NewAnalyticsHelper.logEvent(
            context,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        // The event is logged for every AQI value, but the dialog opens only for values above 0.
        if (aqi > 0) {
            val aqiLevel = AqiLevel.fromAqi(aqi)
            val levelText = aqiLevel.description(context)
            val dialog = Dialog(context, R.style.CustomDialog)
            val dialogView =
                LayoutInflater.from(context).inflate(R.layout.dialog_aqi_detail, null)
            // Each !! throws NullPointerException if the inflated layout lacks that id.
            dialogView.findViewById<TextView>(R.id.tv_aqi_value)!!.text = aqi.toString()
            dialogView.findViewById<TextView>(R.id.tv_aqi_description)!!.text = levelText
            val dot = dialogView.findViewById<View>(R.id.v_aqi_dot)!!
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(aqiLevel.getColor())
            }
            val ivClose = dialogView.findViewById<View>(R.id.iv_close)
            ViewUtils.setDebouncedClickListener(ivClose) {
                dialog.dismiss()
            }

            dialog.setContentView(dialogView)

            dialog.window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                val lp = attributes
                // The dialog is 90% of the screen width; on a 1080 px screen that is 972 px.
                lp.width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.gravity = Gravity.CENTER
                // Assigning attributes back is what applies the changed parameters to the window.
                attributes = lp
            }

            dialog.show()
        }
    }

    /**
     * @param forceRefresh when true, the current content stays on screen instead of the loading state.
     */
    private fun loadWeather(forceRefresh: Boolean = false) {
        // A call made during a running load is dropped, and its forceRefresh value is lost with
        // it.
        if (job?.isActive == true) return

        job = lifecycleOwner.lifecycleScope.launch {
            val startTime = System.currentTimeMillis()
            // The repository gets a callback that switches the card to its loading state, unless
            // forceRefresh asks to keep the current content.
            val result = repository.getWeather {
                if (!forceRefresh) callbacks.showLoading()
            }
            // Results other than data are shown no earlier than 2 s after the request started.
            if (result.status != WeatherResult.Status.DATA) {
                // Example: an error returned after 500 ms waits another 1500 ms before display.
                // DATA results skip this wait entirely.
                val elapsed = System.currentTimeMillis() - startTime
                if (elapsed < 2000L) {
                    delay(2000L - elapsed)
                }
            }
            handleResult(result)
        }
    }

    fun refresh(forceRefresh: Boolean = false) {
        // When the remote flag is off, loading is hidden and no request is made.
        if (!RemoteConfig.isWeatherEnabled(context)) {
            callbacks.hideLoading()
            return
        }

        binding.textTwentyFour.text =
            if (NumberFormatter.getTemperatureUnit(context) == 0) context.getString(R.string.unit_celsius)
            else context.getString(R.string.unit_fahrenheit)

        // Content already showing data stays on screen during the reload, even when the caller did
        // not force a refresh.
        val keepShowing = forceRefresh || (state == WeatherResult.Status.DATA)
        loadWeather(forceRefresh = keepShowing)
    }

    // Reports the current card state once it is visible enough.
    fun onPanelSlide(offset: Float) {
        // Below 0.75 nothing is logged; the 0.5 from the computeVisibleFraction example would not
        // count.
        if (offset < SLIDE_SEEN_THRESHOLD) return

        when (state) {
            WeatherResult.Status.DATA -> {
                if (!shownTipA) {
                    shownTipA = true
                    NewAnalyticsHelper.logEvent(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            }

            WeatherResult.Status.ERROR -> {
                if (!shownTipB) {
                    shownTipB = true
                    NewAnalyticsHelper.logEvent(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    // The error-shown report is made at most once per module, together with its
                    // event.
                    PermissionSpConstant.reportWeatherErrorShown(context)
                }
            }

            WeatherResult.Status.EMPTY -> {
                if (!shownTipC) {
                    shownTipC = true
                    NewAnalyticsHelper.logEvent(
                        context,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            }
        }
    }

    /**
     * position indexes the unit label list. Index 0 is shown as Celsius and every other index as
     * Fahrenheit.
     */
    class TemperatureChangeListener(
        private val initialCustomStyle: Int,
        private val module: WeatherModule,
    ) : PopupHelper.OnItemPickedListener {
        override fun onItemPicked(position: Int) {
            // Picking the unit that was already selected saves nothing and skips the reload.
            if (position != initialCustomStyle) {
                Logger.log(module.context, StringDecoder.decode("", ""), "temperature:${position}")
                NumberFormatter.saveTemperatureUnit(module.context, position)

                // Update display unit symbol immediately
                module.binding.textTwentyFour.text =
                    if (position == 0) module.context.getString(R.string.unit_celsius)
                    else module.context.getString(R.string.unit_fahrenheit)

                // Forcing the refresh keeps the current content visible while it reloads in the
                // new unit.
                module.refresh(forceRefresh = true)
            }
        }
    }

    fun init() {
        // Wire result page callbacks
        callbacks.setOnRetryClick { onRetryClick() }
        // The share click opens the permission flow, and the close click opens the unit popup.
        callbacks.setOnShareClick { onPermissionClick() }
        callbacks.setOnCloseClick { onUnitClick() }
        callbacks.setOnItemClick { aqi -> showAqiDetail(aqi) }

        // Initialize unit display
        binding.textTwentyFour.text =
            if (NumberFormatter.getTemperatureUnit(context) == 0) context.getString(R.string.unit_celsius)
            else context.getString(R.string.unit_fahrenheit)

        setupClick()
        // The first load does not force a refresh, so the loading state shows while state is still
        // EMPTY.
        loadWeather()
    }
}
