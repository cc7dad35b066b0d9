/*
 * Builds the profile screen and the loader that supplies its workout data. WorkoutLoader is run by
 * MainActivity as an import task. runImport resets its state, parseRecord turns each cursor row
 * into a list item and feeds the row to the recorder, and canImport drops repeated items and sorts
 * the list. refreshContent reads the loader's items and recorder to fill the header counts, the
 * footer totals and the two child fragments, which are switched by two title cards. The stats
 * timer restarts only when the app bar is fully collapsed and the stats tab is selected, and it is
 * reset whenever the screen is hidden, paused or the app bar expands.
 */
package app.home

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import running.tracker.gps.map.R
import running.tracker.gps.map.MainActivity
import running.tracker.gps.map.activity.IapActivity
import running.tracker.gps.map.activity.NewAppSettingActivity
import running.tracker.gps.map.activity.NewMyProfileActivity
import running.tracker.gps.map.activity.ShareStatActivity
import app.util2.StringDecoder
import app.util.SelectionStyler
import app.util.ScreenUtils
import app.util.AppContexts
import app.util.ViewUtils
import app.util.NewAnalyticsHelper
import app.util.CalendarUtil
import app.util.NumberFormatter
import app.util.FormatHelper
import app.util.PolylineUtils
import app.util.PolylineRenderer
import app.util.PaceParser
import app.util.PromoHelper
import app.util.LogUtils
import app.util.WorkoutDateComparatorHelper
import app.workout.WorkoutRecordDao
import app.event.Counter
import org.greenrobot.eventbus.EventBus
import app.media.UnitConverter
import app.sync.AccountManager
import purchase.PurchaseState
import settings.AppSettings
import app.base2.BaseFragment
import app.model.IapConfig
import app.databinding.FragmentMyProfileNewBinding
import app.history.PlanUtils
import app.history.LevelConfig
import app.lorlavel.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class MyProfileFragment : BaseFragment() {
    /**
     * Null until createCustomView runs, so every view access uses a safe call or a let, and does
     * nothing before inflation.
     */
    private var binding: FragmentMyProfileNewBinding? = null

    private var listFragment: ProfileFragment? = null
    private var statsFragment: StatisticsFragment? = null
    /**
     * Selected tab: true shows statsFragment and false shows listFragment. It is saved under
     * stateKey in onSaveInstanceState and restored in onCreate, with true as the default.
     */
    private var showStats: Boolean = true
    /**
     * Stays empty until setupLoginUi first sees a usable name, so the notice is sent at most once
     * per fragment instance.
     */
    private var lastLoginName = ""
    /**
     * Holds the child fragments added through addFragment, so that showOnly can hide every entry
     * except its target.
     */
    private val fragments: MutableList<Fragment> = java.util.ArrayList()

    /**
     * A value of 0 selects kilometres for distance, and any other value selects miles. The pace
     * label uses pace_mile only when the value is exactly 1.
     */
    private var unitType: Int = 0
    /**
     * Makes updateLoginView send its pair of analytics events only on the first call that reaches
     * either banner branch.
     */
    private var firstRun: Boolean = true

    /**
     * Must be run in order: runImport, then parseRecord for each row, then canImport. runImport
     * sets now and the three date formats, which parseRecord dereferences with !!.
     */
    class WorkoutLoader(private val activity: FragmentActivity) : MainActivity.ImportTask() {
        private var weekFormat: SimpleDateFormat? = null
        private var fullDateFormat: SimpleDateFormat? = null
        private var shortDateFormat: SimpleDateFormat? = null
        private var now: Date? = null

        private var levelMode = true

        companion object {
            val TAG: String = StringDecoder.decode("", "")
        }

        /**
         * Gets updateStart, one update per accepted row, and updateEnd. The private setter keeps
         * outside code from replacing it.
         */
        var recorder: StatisticsData? = StatisticsData()
            private set

        /**
         * True from runImport until canImport. While it is set, refreshContent shows the counts
         * but skips the list and the totals.
         */
        var isLoading = false
            private set
        private var mapWidth: Int = 0
        private var mapHeight: Int = 0

        /**
         * Cleared in runImport, appended to in parseRecord, and replaced by a deduplicated, sorted
         * copy in canImport.
         */
        val items: MutableList<ReportFragment.WorkoutItem> = ArrayList()

        init {
            // The thumbnail width is the screen width minus dp_26, and the height follows the
            // ratio. For example, a width of 698 px gives a height of 698 * 250 / 349 = 500 px.
            this.mapWidth = (ScreenUtils.getScreenWidth(activity) - activity.resources.getDimension(R.dimen.dp_26)).toInt()
            // Map thumbnails keep a 349:250 aspect ratio
            this.mapHeight = (this.mapWidth * 250.0f / 349).toInt()
        }

        override fun getKey(): String {
            return StringDecoder.decode("", "")
        }

        @Throws(JSONException::class)
        override fun parseRecord(context: Context?, cursor: Cursor?): Boolean {
            // A null cursor returns false and adds no item.
            if (cursor == null) {
                return false
            }
            // Rows that WorkoutRecordDao does not count are skipped, and they never reach the
            // recorder.
            if (!WorkoutRecordDao.isCountable(cursor)) {
                return false
            }
            val entry = ReportFragment.WorkoutItem()
            // Each column index is looked up by name through WorkoutRecordDao.index on every row,
            // not cached.
            entry.b = cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            entry.e = cursor.getFloat(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            entry.h = cursor.getLong(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            entry.i = cursor.getLong(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            entry.d = cursor.getLong(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            entry.k = cursor.getInt(WorkoutRecordDao.index(cursor, StringDecoder.decode("", ""))) == 1
            entry.A = cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            // D is read only when the integer column behind k equals 1.
            if (entry.k) {
                entry.D = cursor.getInt(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            }
            // The row date is compared with now, the instant captured in runImport.
            if (CalendarUtil.isSameWeek(this.now, java.util.Date(entry.d))) {
                entry.m = cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            }
            entry.a = cursor.getInt(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            // The decoded polyline points are appended to E.
            entry.E.addAll(PolylineUtils.decodePolyline(cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))))
            entry.j = cursor.getInt(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            entry.m = cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            val string = cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            // A null or empty JSON string skips parsing. Malformed text throws JSONException,
            // which the @Throws annotation passes up, so that row is not added.
            if (string != null && string.isNotEmpty()) {
                entry.o = JSONObject(string).optString(StringDecoder.decode("", ""))
            }
            entry.i = cursor.getLong(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            entry.g = cursor.getFloat(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
            if (entry.k) {
                entry.B = cursor.getInt(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
                entry.C = cursor.getInt(WorkoutRecordDao.index(cursor, StringDecoder.decode("", "")))
                // The level comes from D through normalizeMode. levelMode was fixed in runImport
                // from the gender setting.
                val level = LevelConfig.normalizeMode(entry.D)
                entry.s = LevelConfig.getLevelValue(level, this.levelMode, false)
                val map = PlanUtils.parseTimings(cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", ""))))
                // An entry keyed -1 in the parsed timings overrides e and g. A missing value falls
                // back to 0f.
                if (map != null && map.containsKey(-1)) {
                    entry.e = map[-1]?.distance ?: 0f
                    entry.g = map[-1]?.altitudeGain ?: 0f
                }
            }

            // The route shape is decoded only when isAddressEmpty is false. A decoding failure is
            // printed and swallowed, so the row is still added, just without the shape fields.
            if (!entry.isAddressEmpty()) {
                entry.pacePoints = PaceParser.parse(cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", ""))))
                try {
                    // The shape is scaled to fit the mapWidth by mapHeight box computed in init.
                    val region = PolylineRenderer.decodePolyline(cursor.getString(WorkoutRecordDao.index(cursor, StringDecoder.decode("", ""))), this.mapWidth, this.mapHeight)
                    entry.v = region.start
                    entry.w = region.end
                    entry.x = region.offsetX
                    entry.y = region.offsetY
                    entry.t = region.points
                    entry.z = region.bounds
                    entry.u = region.path
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val date = java.util.Date(entry.d)
            // The label is chosen in order: the same day gives the today string, then the same
            // week uses weekFormat, then a different year uses the full date. Anything else uses
            // the short date. For example, a date from earlier this year but outside this week
            // gets shortDateFormat.
            if (CalendarUtil.isSameDay(date, this.now)) {
                entry.n = context!!.getString(R.string.today)
            } else if (CalendarUtil.isSameWeek(date, this.now)) {
                entry.n = this.weekFormat!!.format(date)
            } else if (!CalendarUtil.isSameYear(this.now, date)) {
                entry.n = this.fullDateFormat!!.format(date)
            } else {
                entry.n = this.shortDateFormat!!.format(date)
            }

            // h / 1000 is integer division before the float conversion. For example, h = 90500
            // gives 90, so e = 300 gives f of about 3.33.
            entry.f = entry.e / (entry.h / 1000).toFloat()
            // The item is added before recorder.update runs, so the list keeps the row even if the
            // recorder returns false.
            this.items.add(entry)
            // Returns true only when the recorder exists and its update returns true.
            return this.recorder?.update(context, cursor) == true
        }

        override fun canImport(context: Context?): Boolean {
            // Clears isLoading first, so the next refreshContent can apply the finished list.
            this.isLoading = false
            Logger.logDebug("updateEnd $recorder", TAG)
            val result = this.recorder?.updateEnd(context)
            val set = HashSet<String>()
            val comparator = WorkoutDateComparator()
            // HashSet.add returns false for a value already seen, so only the first item for each
            // b value survives. For example, two items with the same b keep the one parsed first.
            // The survivors are then sorted by the comparator.
            val list = items.filter { set.add(it.b) }
                .sortedWith(comparator)
            this.items.clear()
            this.items.addAll(list)
            // True only when the recorder exists and updateEnd returned true.
            return result == true
        }

        override fun runImport(context: Context): Boolean {
            this.isLoading = true
            Logger.logDebug("updateStart" + this.recorder, TAG)
            // The formats are rebuilt on every run from the current settings locale, so a locale
            // change applies from the next import.
            this.weekFormat = SimpleDateFormat(
                StringDecoder.decode("", ""),
                AppSettings.getInstance(context).getLocale()
            )
            this.fullDateFormat = CalendarUtil.getFullDateFormat(context)
            this.shortDateFormat = CalendarUtil.getShortDateFormat(context)
            // Captured once per run, so every row of one import is compared against the same
            // instant.
            this.now = java.util.Date()
            // levelMode is true only when getGender returns 1.
            this.levelMode = NumberFormatter.getGender(context) == 1
            val result = this.recorder?.updateStart(context)
            // Cleared after the recorder starts, so each run rebuilds the list from scratch.
            this.items.clear()
            return result == true
        }

        // Newest workouts first
        class WorkoutDateComparator : Comparator<ReportFragment.WorkoutItem> {
            /**
             * Swapping the arguments reverses the natural order, so d = 5 sorts before d = 3. Both
             * items are asserted non-null.
             */
            override fun compare(o1: ReportFragment.WorkoutItem?, o2: ReportFragment.WorkoutItem?): Int {
                return compareValues(o2!!.d, o1!!.d)
            }
        }
    }

    /**
     * On first use the fragment is only added to the container. Later calls go through showOnly,
     * which hides the others.
     */
    private fun showFragment(fragment: Fragment) {
        if (fragments.contains(fragment)) {
            showOnly(fragment)
        } else {
            addFragment(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores the tab before super.onCreate runs, so showStats already holds the saved value
        // during setup.
        if (savedInstanceState != null) {
            showStats = savedInstanceState.getBoolean(stateKey, true)
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_profile_new
    }

    /**
     * The binding is kept for every later view access, and its root becomes the fragment view.
     */
    override fun createCustomView(): View? {
        binding = FragmentMyProfileNewBinding.inflate(
            layoutInflater
        )
        return binding?.root
    }

    override fun initViews() {

    }

    /**
     * A zero offset puts the app bar back at full expansion. Nothing happens if the layout params
     * or the behavior are not those types.
     */
    fun onTabDoubleTapped() {
        val params = binding?.appBar?.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior as? AppBarLayout.Behavior
        behavior?.setTopAndBottomOffset(0)
    }

    /**
     * Hiding resets the stats timer. Showing again notifies statsFragment, then restarts the timer
     * only under pauseOrResumeStats's conditions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            resetStatsTimer()
        } else {
            statsFragment?.onHiddenChanged(false)
            pauseOrResumeStats()
        }
    }

    /**
     * The timer is reset before the fragment pauses, so it never keeps counting while off screen.
     */
    override fun onPause() {
        resetStatsTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (binding != null) {
            // Restarts the timer only when the app bar is collapsed (isStatsVisible), the stats
            // tab is selected and the timer is paused.
            if (isStatsVisible && showStats) {
                if (statsFragment != null && statsFragment!!.paused) {
                    statsFragment?.startTimer()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the selected tab so onCreate can restore it.
        outState.putBoolean(stateKey, showStats)
        super.onSaveInstanceState(outState)
    }

    override fun setupListeners() {
        // Returns early while not attached, because the code below needs the activity and
        // resources.
        if (!isAdded) {
            return
        }

        // Fills placeholder labels before any data arrives.
        updateUnitStrings()
        this.unitType = NumberFormatter.getUnitType(activity)

        // Each call creates fresh child fragments and a fresh loader. The loader replaces the
        // shared companion one that refreshContent reads.
        listFragment = ProfileFragment()
        statsFragment = StatisticsFragment()
        workoutLoader = WorkoutLoader(requireActivity())
        (activity as? MainActivity)?.startImport(workoutLoader)
        // f1 is the screen width in pixels, used by both width limits below.
        val f1 = ScreenUtils.getScreenWidth(requireContext())
        val sp10 = resources.getDimension(R.dimen.sp_10)

        // addFragmentsInit first removes any child fragments the manager still holds, so only the
        // new instances are shown.
        binding?.let { binding ->
            addFragmentsInit()

            // Runs once before distanceText is drawn. levelText's maximum width becomes the screen
            // width minus dp_136, minus distanceText's width when isAdVisible. For example, 1080 -
            // 408 - 200 leaves 472 px.
            OneShotPreDrawListener.add(binding.distanceText) {
                val layoutParams =
                    (binding.levelText.layoutParams as? ConstraintLayout.LayoutParams)
                if (layoutParams != null) {
                    layoutParams.matchConstraintMaxWidth = f1 - resources.getDimension(R.dimen.dp_136).toInt() -
                            (if (this.isAdVisible) binding.distanceText.measuredWidth else 0)
                    binding.levelText.layoutParams = layoutParams
                }
            }

            // Waits for a non-zero image width, then removes itself and caps secondText's width at
            // the screen width minus the scaled image width minus dp_42. For example, a 300 px
            // image gives about 1080 - 205.8 - 126 = 748 px.
            binding.statsInclude.firstImage.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (binding.statsInclude.firstImage.measuredWidth != 0) {
                        binding.statsInclude.firstImage.viewTreeObserver.removeOnPreDrawListener(this)
                        val w = 0.68604654f * binding.statsInclude.firstImage.measuredWidth
                        val x = f1 - w - resources.getDimension(R.dimen.dp_42)
                        val i1 = resources.getDimension(R.dimen.dp_150)
                        val layoutParams =
                            binding.statsInclude.secondText.layoutParams as? ConstraintLayout.LayoutParams
                        if (layoutParams != null) {
                            layoutParams.matchConstraintMaxWidth = x.toInt()
                            binding.statsInclude.secondText.layoutParams = layoutParams
                            binding.statsInclude.secondText.maxLines = 1
                        }
                    }
                    return true
                }
            })
            // secondText starts as a single line at sp_18.
            binding.statsInclude.secondText.maxLines = 1
            binding.statsInclude.secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_18))
            binding.statsInclude.secondText.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Once the text size has dropped below sp_10 while the text still fits on one
                    // line, a second line is allowed and the listener removes itself.
                    if (binding.statsInclude.secondText.textSize < sp10 && binding.statsInclude.secondText.lineCount == 1) {
                        binding.statsInclude.secondText.maxLines = 2
                        binding.statsInclude.secondText.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    return true
                }
            })

            // Sends the analytics event first, then opens the profile activity.
            ViewUtils.setDebouncedClickListener(binding.dividerSecond, { view ->
                NewAnalyticsHelper.sendEvent(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                NewMyProfileActivity.launch(activity, false)
            })
            // Both the statsInclude and headerInclude banners send two events, then open the
            // purchase screen with the PROFILE config.
            ViewUtils.setDebouncedClickListener(binding.statsInclude.root, { view ->
                NewAnalyticsHelper.sendEvent(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                NewAnalyticsHelper.sendEvent(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                IapActivity.startIap(activity, IapConfig.PROFILE)
            })
            ViewUtils.setDebouncedClickListener(binding.headerInclude.root, { view ->
                NewAnalyticsHelper.sendEvent(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                NewAnalyticsHelper.sendEvent(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                IapActivity.startIap(this.activity, IapConfig.PROFILE)
            })

            // Fills in the banner, the account name and the avatar.
            setupLoginUi()

            binding.cardTitleInclude?.root?.findViewById<TextView?>(android.R.id.text1)?.text =
                getString(R.string.pace_1k)

            binding.titleInclude?.root?.findViewById<TextView?>(android.R.id.text1)?.text =
                getString(R.string.mileage)

            val profileDrawable = AppContexts.getHeaderBgRes(requireContext())
            AppContexts.setHeaderBg(binding.dividerFirst, profileDrawable)
            // statsFragment is added right away. When the saved tab is the list, setStatsVisible
            // below adds the list fragment and hides the stats one.
            statsFragment?.let { addFragment(it) }

            // Passing false restores the saved list tab without sending the tab analytics event.
            if (!showStats) {
                setStatsVisible(false)
                SelectionStyler.INSTANCE.applySelectedStyle(requireContext(), binding.titleInclude?.root)
                SelectionStyler.INSTANCE.applyUnselectedStyle(requireContext(), binding.cardTitleInclude?.root)
            } else {
                SelectionStyler.INSTANCE.applySelectedStyle(requireContext(), binding.cardTitleInclude?.root)
                SelectionStyler.INSTANCE.applyUnselectedStyle(requireContext(), binding.titleInclude?.root)
            }

            // The titleInclude card selects the list tab, and the cardTitleInclude card selects
            // the stats tab. Each click restyles both cards.
            binding.titleInclude?.root?.let { firstCard ->
                ViewUtils.setDebouncedClickListener(firstCard, {
                    setStatsVisible()
                    SelectionStyler.INSTANCE.applySelectedStyle(requireContext(), binding.titleInclude?.root)
                    SelectionStyler.INSTANCE.applyUnselectedStyle(requireContext(), binding.cardTitleInclude?.root)
                })
            }

            binding.cardTitleInclude?.root?.let { secondCard ->
                ViewUtils.setDebouncedClickListener(secondCard, {
                    showStatsCard()
                    SelectionStyler.INSTANCE.applySelectedStyle(requireContext(), binding.cardTitleInclude?.root)
                    SelectionStyler.INSTANCE.applyUnselectedStyle(requireContext(), binding.titleInclude?.root)
                })
            }

            // Sends the event and calls AppSettings.handle before starting the settings screen.
            ViewUtils.setDebouncedClickListener(binding.iconFirst, {
                NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))

                AppSettings.handle(getActivity())
                NewAppSettingActivity.LAUNCHER.start(activity)
            })

            // Sends two analytics events, then opens the share screen.
            ViewUtils.setDebouncedClickListener(binding.iconSecond, {
                NewAnalyticsHelper.sendEvent(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )

                NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                ShareStatActivity.start(requireActivity())
            })

            // The offset i is zero or negative, so -i is how far the bar has collapsed. Only full
            // collapse shows dividerFourth and may resume the timer, and isStatsVisible reads that
            // same visibility.
            binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
                if (!isAdded) {
                    return@OnOffsetChangedListener
                }
                val total = appBarLayout.totalScrollRange
                val currentScroll = -i
                println("currentScroll = $currentScroll")
                if (currentScroll == total) {
                    binding.dividerFourth.visibility = View.VISIBLE
                    pauseOrResumeStats()
                } else {
                    resetStatsTimer()
                    binding.dividerFourth.visibility = View.GONE
                }
                // Switch the toolbar title to the user name once about a third is collapsed
                if (currentScroll.toFloat() / total.toFloat() >= 0.33112583f) {
                    // Past the threshold, the title shows the account name in mixed case. timeText
                    // appears only when isAdVisible is true.
                    binding.paceText.isAllCaps = false
                    binding.paceText.text = loginTitle()
                    if (this.isAdVisible) {
                        if (binding.timeText.visibility == View.GONE) {
                            binding.timeText.visibility = View.VISIBLE
                        }
                    } else {
                        if (binding.timeText.visibility == View.VISIBLE) {
                            binding.timeText.visibility = View.GONE
                        }
                    }
                } else {
                    // Below the threshold, the title returns to the all-caps view_profile string
                    // and timeText is hidden.
                    binding.paceText.isAllCaps = true
                    binding.paceText.text = getString(R.string.view_profile)
                    if (binding.timeText.visibility == View.VISIBLE) {
                        binding.timeText.visibility = View.GONE
                    }
                }
                return@OnOffsetChangedListener
            })
        }
    }

    /**
     * True when PurchaseState.isPurchased or WorkoutDateComparatorHelper.isSubscribed returns true
     * for the activity.
     */
    private val isAdVisible: Boolean
        get() {
            return PurchaseState.isPurchased(
                activity
            ) || WorkoutDateComparatorHelper.isSubscribed(activity)
        }

    /**
     * Formats each item's d with the pattern and the default locale, and returns the distinct
     * strings. The set size is the number of distinct days under that pattern. The list is copied
     * first because this runs on the IO thread while the loader may change its own list.
     */
    fun workoutDays(workoutList: List<ReportFragment.WorkoutItem>): Set<String> {
        val simpleDateFormat = SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault())
        return ArrayList(workoutList).map { simpleDateFormat.format(java.util.Date(it.d)) }.toSet()
    }

    /**
     * Synchronized on the fragment instance. It does nothing without attachment, a loader and an
     * activity. It re-queues the loader with MainActivity, counts the workouts at once, and counts
     * the distinct days on an IO coroutine before updating the views on Main.
     */
    @Synchronized
    fun refreshContent() {
        if (isAdded && workoutLoader != null && activity != null) {
            unitType = NumberFormatter.getUnitType(activity)
            lifecycleScope.launch(Dispatchers.Main) {
                setupLoginUi()
            }
            (activity as? MainActivity)?.addImportTask(workoutLoader)
            var dayCount = 0
            var workoutCount = 0
            val workouts = workoutLoader?.items
            if (workouts != null) {
                // The workout count is the size of items at the time of this call.
                workoutCount = workouts.size
            }
            lifecycleScope.launch(Dispatchers.IO) {
                val days = workoutDays(workouts ?: emptyList())
                withContext(Dispatchers.Main) {
                    // The fragment may detach while the IO work runs, so the views are not touched
                    // then.
                    if (!isAdded) {
                        return@withContext
                    }
                    dayCount = days.size
                    binding?.nameText?.text =
                        getString(R.string.time) + ":" + dayCount + "" + getString(R.string.distance) + ":" + workoutCount
                    Logger.logDebug("updateMainData $workoutLoader", StringDecoder.decode("", ""))
                    val loader = workoutLoader
                    // While the loader is mid-import, only the counts are shown. The list and
                    // totals wait for a later refresh.
                    if (loader != null && loader.isLoading) {
                        return@withContext
                    }
                    listFragment?.setListData(workoutLoader?.items)
                    // The footer totals come from dayRecord, and statsFragment then receives the
                    // whole recorder.
                    workoutLoader?.recorder?.let { recorder ->
                        recorder.dayRecord?.let { summary ->
                            updateStatistics(summary.totalDuration, summary.totalDistance, summary.totalCalories)
                        }
                        statsFragment?.updateStatistics(recorder)
                    }
                }
            }
        }
    }

    /**
     * Removes every child fragment the manager currently holds in one commit.
     */
    private fun addFragmentsInit() {
        val fragmentManager = this.childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        for (f in fragmentManager.getFragments()) {
            fragmentTransaction.remove(f!!)
        }
        fragmentTransaction.commit()
    }

    /**
     * True only when dividerFourth is visible, which the offset listener sets on full collapse.
     */
    private val isStatsVisible: Boolean
        get() = binding?.dividerFourth?.visibility == View.VISIBLE

    /**
     * When isAdVisible is false, an enabled promo shows headerInclude, and otherwise statsInclude
     * is shown with text and end padding chosen by hasDiscount (dp_20 or dp_25). In both cases
     * distanceText is hidden. When isAdVisible is true, both banners are hidden and distanceText
     * is shown.
     */
    private fun updateLoginView() {
        if (!isAdVisible) {
            if (PromoHelper.isPromoEnabled(requireContext())) {
                binding?.headerInclude?.root?.visibility = View.VISIBLE
                binding?.statsInclude?.root?.visibility = View.GONE
                if (firstRun) {
                    firstRun = false
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            } else {
                val hasDiscount = PurchaseState.hasDiscount(context)
                val textRes = if (hasDiscount) 2131820975 else 2131821703
                binding?.statsInclude?.secondText?.let { title ->
                    title.text = getString(textRes)
                    val endPadding = if (hasDiscount) title.resources.getDimension(R.dimen.dp_20)
                    else title.resources.getDimension(R.dimen.dp_25)
                    title.setPaddingRelative(title.paddingStart, title.paddingTop, endPadding.toInt(), title.paddingBottom)
                }
                binding?.headerInclude?.root?.visibility = View.GONE
                binding?.statsInclude?.root?.visibility = View.VISIBLE
                if (firstRun) {
                    firstRun = false
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
            binding?.distanceText?.visibility = View.GONE
        } else {
            binding?.headerInclude?.root?.visibility = View.GONE
            binding?.statsInclude?.root?.visibility = View.GONE
            binding?.distanceText?.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing before the binding exists. It refreshes the banner, then the name, then the
     * avatar.
     */
    private fun setupLoginUi() {
        binding?.let { binding ->
            updateLoginView()
            val e = AccountManager.getFirebaseUser(requireContext())
            val loginName = AccountManager.getUserDisplayName(e, requireContext())

            // The name is shown only with a signed-in user and a non-empty display name. Otherwise
            // the unable_to_access_the_active_account string is shown.
            if (e != null && !TextUtils.isEmpty(loginName)) {
                if (lastLoginName.isEmpty()) {
                    lastLoginName = "ProfileFragment loginName:$loginName" + "" + e.getUid()
                    LogUtils.notice(lastLoginName)
                }

                binding.levelText.setText(loginName)
            } else {
                binding.levelText.setText(getString(R.string.unable_to_access_the_active_account))
            }


            // The default avatar is set first, so it stays visible until loadUserAvatarImage
            // replaces it.
            binding.profileAvatar.setImageResource(AppContexts.getDefaultAvatarRes(requireContext()))
            AppContexts.loadUserAvatarImage(
                requireActivity(),
                resources.getDimension(R.dimen.dp_52).toInt(),
                binding.profileAvatar,
                AppContexts.getDefaultAvatarRes(requireContext())
            )
        }
    }

    /**
     * Uses the same name rule as setupLoginUi and supplies the collapsed toolbar title.
     */
    private fun loginTitle(): String {
        val e = AccountManager.getFirebaseUser(requireContext())
        var loginName = AccountManager.getUserDisplayName(e, requireContext())

        if (e != null && !TextUtils.isEmpty(loginName)) {

        } else {
            loginName = getString(R.string.unable_to_access_the_active_account)
        }
        return loginName
    }

    /**
     * The distance is divided by 1000 before any unit conversion. For example, 5000 with unitType
     * 0 shows 5.0 km, and with any other unitType shows kmToMiles(5.0). The stats timer is touched
     * only on the stats tab.
     */
    private fun updateStatistics(time: Long, distance: Float, calories: Float) {
        binding?.let { binding ->
            binding.footerInclude?.let { b ->
                if (this.showStats) {
                    this.statsFragment?.let { statsFragment ->
                        if (
                            statsFragment.dataEmpty == null
                            || (statsFragment.dataEmpty == true && distance != 0f)
                        ) {
                            statsFragment.setDataEmpty(distance == 0f)
                            if (
                                !this.isHidden && this.isStatsVisible
                            ) {
                                statsFragment.startTimer()
                            }
                        }
                    }
                }

                b.labelText5.text = NumberFormatter.formatDuration(time).toString()

                val distanceInKm = distance / 1000
                val displayDistance = if (this.unitType != 0) {
                    UnitConverter.kmToMiles(distanceInKm)
                } else {
                    distanceInKm
                }
                b.labelText8.text = NumberFormatter.formatDistance(displayDistance)
                b.labelText9.text =  " " + getString(if (this.unitType != 0) R.string.unit_mile else R.string.unit_km)

                val caloriesStr = getString(R.string.unit_kcal)
                b.labelText1.text = FormatHelper.INSTANCE.formatFloatByMode(0, calories)
                b.labelText11.text =  " " + caloriesStr

                // time / 1000 is Long division. For example, a distance of 5000 and a time of
                // 1500000 give 5000 / 1500, about 3.33, before getCappedPace applies the unit
                // type.
                val calPace =
                    NumberFormatter.getCappedPace(distance / (time / 1000), this.unitType)
                val stringRes = if (this.unitType == 1) {
                    this.context?.getString(R.string.pace_mile)
                } else {
                    this.context?.getString(R.string.pace_km)
                }
                b.labelText2.text = FormatHelper.formatMinutes(calPace.toInt())
                b.labelText4.text = " $stringRes"

                // measure(0, 0) uses an UNSPECIFIED spec, so each width is the natural width of
                // the text.
                b.labelText5.measure(0, 0)
                b.labelText2.measure(0, 0)
                b.labelText4.measure(0, 0)
                b.labelText1.measure(0, 0)
                b.labelText11.measure(0, 0)

                val timeWidth =
                    b.labelText5.getMeasuredWidth()
                val paceWidth =
                    b.labelText2.getMeasuredWidth() + b.labelText4.getMeasuredWidth()
                val caloriesWidth =
                    b.labelText1.getMeasuredWidth() + b.labelText11.getMeasuredWidth()

                val maxWidth =
                    resources.getDimension(R.dimen.dp_95)

                val maxVal = kotlin.math.max(
                    timeWidth,
                    kotlin.math.max(paceWidth, caloriesWidth)
                ).toFloat()
                // If dp_95 is 95 px and the widest value is 190 px, the scale is 0.5 and every
                // text size is halved. When everything fits, the sizes are left alone.
                val scale = if (maxVal > maxWidth) maxWidth / maxVal else 1f

                // Shrink all values together so the widest one fits
                if (scale < 1f) {
                    b.labelText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.labelText5.textSize * scale)
                    b.labelText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.labelText2.textSize * scale)
                    b.labelText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.labelText4.textSize * scale)
                    b.labelText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.labelText1.textSize * scale)
                    b.labelText11.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.labelText11.textSize * scale)
                }
            }
        }
    }

    /**
     * Resets the timer, then selects and shows the list fragment. The event is sent only when
     * analytics is true, and MessageEvent(1) is posted on every call.
     */
    private fun setStatsVisible(analytics: Boolean = true) {
        listFragment?.let {
            resetStatsTimer()

            showStats = false
            showFragment(it)
            if (analytics) {
                NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            EventBus.getDefault().post(MessageEvent(1))
        }
    }

    /**
     * Selects and shows the stats fragment, then sends the event and posts MessageEvent(0). The
     * timer is not started here.
     */
    private fun showStatsCard() {
        statsFragment?.let {
            showStats = true
            showFragment(it)
            NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            EventBus.getDefault().post(MessageEvent(0))
        }
    }

    /**
     * Starts the timer only when the stats tab is selected, the timer is paused and dividerFourth
     * is visible.
     */
    private fun pauseOrResumeStats() {
        if (showStats) {
            statsFragment?.let { fragment ->
                if (fragment.paused && binding?.dividerFourth?.visibility == View.VISIBLE) {
                    statsFragment?.startTimer()
                }
            }
        }
    }

    /**
     * Writes placeholder counts, a zero pace and the unit labels. It evaluates to null and changes
     * nothing when the binding or footer is missing.
     */
    private fun updateUnitStrings() = binding?.footerInclude?.let {
        binding?.nameText?.text = getString(R.string.time) + ":- | " + getString(R.string.distance) + ":-"
        unitType = NumberFormatter.getUnitType(context)
        it.labelText2.text = FormatHelper.formatMinutes(0)
        val pace = context?.getString(if (unitType == 1) R.string.pace_mile else R.string.pace_km)
        it.labelText4.text = " $pace"
        val calories = getString(R.string.unit_kcal)
        it.labelText11.text = " $calories"
        it.labelText9.text = getString(if (unitType != 0) R.string.unit_mile else R.string.unit_km)
    }

    /**
     * commitAllowingStateLoss keeps the add from throwing after state is saved. The fragment is
     * tracked for showOnly.
     */
    private fun addFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .add(R.id.fl_container, fragment).commitAllowingStateLoss()
        fragments.add(fragment)
    }

    /**
     * Adds the target if it is not yet tracked, then shows it and hides every other tracked
     * fragment in a single transaction.
     */
    private fun showOnly(targetFragment: Fragment) {
        if (!fragments.contains(targetFragment)) {
            addFragment(targetFragment)
        }
        val fragmentManager = this.childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        for (fragment in fragments) {
            if (fragment === targetFragment) {
                fragmentTransaction.show(fragment)
            } else {
                fragmentTransaction.hide(fragment)
            }
        }

        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Clears the stats fragment's remaining time and posts Counter(107) on the default EventBus.
     */
    private fun resetStatsTimer() {
        statsFragment?.resetRemainingMillis()
        EventBus.getDefault().post(Counter(107))
    }

    companion object {
        val primaryTag: String =
            StringDecoder.decode("", "")
        val stateKey: String =
            StringDecoder.decode("", "")

        /**
         * Shared by every instance of this fragment. Only setupListeners assigns it, and
         * refreshContent reads it.
         */
        var workoutLoader: WorkoutLoader? = null
            private set
    }
}
