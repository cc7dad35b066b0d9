/*
 * Shows the step count for one chosen day, with progress against a goal and a chart of daily
 * records. The day comes from the launch intent's date extra, and the records come from a shared
 * cache or are loaded on an IO coroutine. Every screen update goes through refreshView. When the
 * chosen day is today, the live counter from StepController is first written into the record map
 * under today's key. binding is set in getLayoutView, and methods that touch views skip their work
 * while it is null.
 */
package running.tracker.gps.map.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base2.BaseActivity
import app.databinding.StepTrackerBinding
import app.lorlavel.Logger
import app.init.StepController
import app.music.PermissionChecker
import app.music.ReadyFragment
import app.util.CalendarUtil
import app.util.ChartDataCache
import app.util.AppContexts
import app.util.ViewUtils
import app.util.NumberFormatter
import app.util2.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import running.tracker.gps.map.R
import window.WindowHelper
import running.tracker.gps.map.views.StepAndWaterAnalysisChart
import running.tracker.gps.map.views.StepAndWaterAnalysisChart.DayRecord
import java.util.Calendar

class StepTrackerActivity : BaseActivity() {

    private var binding: StepTrackerBinding? = null
    private var selectedDate: Long = 0L
    private var stepManager: StepController? = null
    /**
     * Stays null until loadStepRecords fills it; entries written here are keyed by the date key of
     * the current calendar day.
     */
    private var stepRecords: MutableMap<Long, DayRecord>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowHelper.attach(this)
        WindowHelper.attach(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionChecker.INSTANCE.onPermissionResult(requestCode, this, StringDecoder.decode("45ff6a0ea913db99e998af6cab84c73900a68ef7fec925d76993834b8eeb1311", "4838839c6d0122bccba1e9fad460f236"))
    }

    override fun onResume() {
        super.onResume()
        PermissionChecker.INSTANCE.canShowPage(this, ReadyFragment.SECOND_PAGE)
        // The controller is built at most once and only when step counting is enabled; its
        // listener ignores the count it receives and asks for a non-forced refresh.
        if (stepManager == null && StepController.isEnabled(this)) {
            stepManager = StepController(this).apply {
                setListener { steps -> refreshView(false) }
            }
        }
        // Forced on every resume, so count and goal changes made while paused show up even if the
        // live count matches the chart.
        refreshView(true)
    }

    override fun getLayoutId(): Int = R.layout.activity_new_step_tracker

    override fun initData() {
        loadStepRecords()
    }

    override fun setupContent() {
        StepController.StepPrefs.putBoolean3(this, StringDecoder.decode("66f5d271230d18a86218a1f90f101da37165720a55d223977cbd788b21a031be", "c038acf4317d242b"), true)
        binding?.apply {
            ViewUtils.setDebouncedClickListener(backgroundImage) {
                finish()
            }
            ViewUtils.setDebouncedClickListener(imageView) {
                StepSetActivity.start(this@StepTrackerActivity, false)
            }
            caloriesText.text = CalendarUtil.getFullDateFormat(this@StepTrackerActivity).format(selectedDate)
        }
    }

    override fun onAfterCreate() {
        binding?.contentLayout?.let { it1 ->
            AppContexts.addTopMargin(it1, AppContexts.getStatusBarHeight(this))
        }
    }

    override fun getLayoutView(): View? {
        binding = StepTrackerBinding.inflate(layoutInflater)
        return binding?.root
    }

    private fun loadStepRecords() {
        // With no extra, the screen shows the current day.
        selectedDate = intent.getLongExtra(EXTRA_DATE, System.currentTimeMillis())
        val map = ChartDataCache.INSTANCE.getStepMap()
        if (!map.isNullOrEmpty()) {
            // Copied into a new mutable map, so putting today's entry later does not write into
            // the cache's map.
            stepRecords = map.toMutableMap()
            refreshView(true)
            Logger.logError("StepTrackerActivity: 使用缓存的步数数据，共 ${map.size}", StringDecoder.decode("1914b9d4cc9e024d2b91360c5ce1a921fd60e0778d", "1ee0616e4af5693a"))
        } else {
            Logger.logError(StringDecoder.decode("1966b5f0581a16239622fcb63802ae5269daa1e668", "3bda7852676daf54"), StringDecoder.decode("194499f3e3d8fd431dab75659ffb9cd9a9167cbff69b", "e00f5a00adfb7857"))
            // Load the records off the main thread, then refresh on the UI thread
            lifecycleScope.launch(Dispatchers.IO) {
                // Assigned on the IO thread; any refresh that runs before this skips the chart
                // because the map is still null, and the posted refresh redraws it.
                stepRecords = StepController.getStepRecordMap(this@StepTrackerActivity)
                runOnUiThread { refreshView(true) }
            }
        }
    }

    private fun isToday(): Boolean = CalendarUtil.isSameDayMillis(System.currentTimeMillis(), selectedDate)

    /**
     * Today reads the live counter; other days return the first record whose timestamp falls on
     * the selected day, or 0 when none matches.
     */
    private fun getTodaySteps(): Int {
        if (isToday()) return StepController.getStepCount()
        if (stepRecords.isNullOrEmpty()) return 0
        stepRecords?.forEach {
            if (CalendarUtil.isSameDayMillis(it.value.timeMillis, selectedDate)) {
                return it.value.value.toInt()
            }
        }
        return 0
    }

    /**
     * Overwrites today's entry on each call; the timestamp is the current time, so getTodaySteps
     * can match it by day. For example, 4200 live steps store DayRecord(now, key, 4200f). Errors
     * are printed and swallowed.
     */
    private fun recordCurrentSteps() {
        try {
            val dateKey = CalendarUtil.calendarToDateKey(Calendar.getInstance())
            val timestamp = System.currentTimeMillis()
            val step = getTodaySteps()
            if (stepRecords==null) {
                stepRecords = mutableMapOf()
            }
            stepRecords?.put(dateKey, DayRecord(timestamp, dateKey, step.toFloat()))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun updateProgress() {
        val binding = binding ?: return

        val currentSteps = getTodaySteps()
        val goal = StepController.getGoal(this)

        binding.distanceText.text = currentSteps.toString()
        binding.stepsText.text = "/$goal"
        // Goal is the denominator, so 4200 steps against 8000 gives 0.525.
        binding.progressView.setProgress(currentSteps * 1.0F / goal)
        // The completed icon needs strictly more steps than the goal; exactly reaching it keeps
        // the step icon.
        if (currentSteps > goal) {
            binding.iconView.setImageResource(R.drawable.ic_home_completed)
        } else {
            binding.iconView.setImageResource(R.drawable.ic_home_step)
        }
    }

    private fun refreshView(forceRefresh: Boolean) {
        val binding = binding ?: return
        try {
            // Listener-driven calls redraw only when the live count differs from the value the
            // chart last showed for today.
            if (forceRefresh || StepController.getStepCount().toFloat() != binding.chartView.lastSetTodayStep) {
                if (isToday()) {
                    recordCurrentSteps()
                }
                updateProgress()
                stepRecords?.let {
                    // The second data map is always passed empty here.
                    binding.chartView.setData(
                        NumberFormatter.getUnitType(this@StepTrackerActivity),
                        it,
                        emptyMap(),
                        selectedDate
                    )
                }
                if (isToday()) {
                    binding.chartView.setListData(getTodaySteps().toFloat())
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        @JvmField
        val EXTRA_DATE = StringDecoder.decode("5e6709d4f841379ba610bc50fedf86ad", "9051fd0f129a1e7b")

        /**
         * Starts this screen for the day containing the given millisecond time.
         */
        @JvmStatic
        fun launch(context: Context, date: Long) {
            context.startActivity(Intent(context, StepTrackerActivity::class.java).apply {
                putExtra(EXTRA_DATE, date)
            })
        }
    }
}
