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
import app.eventbus.EventBusHolder
import app.media.UnitConverter
import app.sync.AccountManager
import purchase.PurchaseState
import app.page.PageHandler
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
    private var binding: FragmentMyProfileNewBinding? = null

    private var listFragment: ProfileFragment? = null
    private var statsFragment: StatsFragment? = null
    private var showStats: Boolean = true
    private var lastLoginName = ""
    private val fragments: MutableList<Fragment> = java.util.ArrayList()

    private var unitType: Int = 0
    private var firstRun: Boolean = true

    class WorkoutLoader(private val activity: FragmentActivity) : MainActivity.ImportTask() {
        private var weekFormat: SimpleDateFormat? = null
        private var fullDateFormat: SimpleDateFormat? = null
        private var shortDateFormat: SimpleDateFormat? = null
        private var now: Date? = null

        private var levelMode = true

        companion object {
            val TAG: String = StringDecoder.decode("", "")
        }

        var recorder: TrackRecorder? = TrackRecorder()
            private set

        var isLoading = false
            private set
        private var mapWidth: Int = 0
        private var mapHeight: Int = 0

        val items: MutableList<ProfileModel.PlanEntry> = ArrayList()

        init {
            this.mapWidth = (ScreenUtils.getScreenWidth(activity) - activity.resources.getDimension(R.dimen.dp_26)).toInt()
            // Map thumbnails keep a 349:250 aspect ratio
            this.mapHeight = (this.mapWidth * 250.0f / 349).toInt()
        }

        override fun taskName(): String {
            return StringDecoder.decode("", "")
        }

        @Throws(JSONException::class)
        override fun update(context: Context?, cursor: Cursor?): Boolean {
            if (cursor == null) {
                return false
            }
            if (!WorkoutRecordDao.isValidRow(cursor)) {
                return false
            }
            val entry = ProfileModel.PlanEntry()
            entry.workoutId = cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            entry.distance = cursor.getFloat(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            entry.duration = cursor.getLong(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            entry.updateTime = cursor.getLong(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            entry.startTime = cursor.getLong(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            entry.isPlan = cursor.getInt(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", ""))) == 1
            entry.label = cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            if (entry.isPlan) {
                entry.planId = cursor.getInt(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            }
            if (CalendarUtil.isSameWeek(this.now, java.util.Date(entry.startTime))) {
                entry.note = cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            }
            entry.workoutType = cursor.getInt(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            entry.trackPoints = PolylineUtils.parse(cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", ""))))
            entry.status = cursor.getInt(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            entry.note = cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            val string = cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            if (string != null && string.isNotEmpty()) {
                entry.extraInfo = JSONObject(string).optString(StringDecoder.decode("", ""))
            }
            entry.updateTime = cursor.getLong(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            entry.calories = cursor.getFloat(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
            if (entry.isPlan) {
                entry.planDay = cursor.getInt(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
                entry.planWeek = cursor.getInt(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", "")))
                val level = LevelConfig.levelOf(entry.planId)
                entry.planTitle = LevelConfig.titleOf(level, this.levelMode, false)
                val map = PlanUtils.parseResultMap(cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", ""))))
                if (map != null && map.containsKey(-1)) {
                    entry.distance = map[-1]?.distance ?: 0f
                    entry.calories = map[-1]?.calories ?: 0f
                }
            }

            if (!entry.isManual()) {
                entry.pacePoints = PaceParser.parse(cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", ""))))
                try {
                    val region = PolylineRenderer.render(cursor.getString(WorkoutRecordDao.columnIndex(cursor, StringDecoder.decode("", ""))), this.mapWidth, this.mapHeight)
                    entry.mapLeft = region.left
                    entry.mapTop = region.top
                    entry.mapRight = region.right
                    entry.mapBottom = region.bottom
                    entry.mapZoom = region.zoom
                    entry.mapCenter = region.center
                    entry.mapPath = region.path
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val date = java.util.Date(entry.startTime)
            if (CalendarUtil.isSameDay(date, this.now)) {
                entry.dateLabel = context!!.getString(R.string.today)
            } else if (CalendarUtil.isSameWeek(date, this.now)) {
                entry.dateLabel = this.weekFormat!!.format(date)
            } else if (!CalendarUtil.isSameYear(this.now, date)) {
                entry.dateLabel = this.fullDateFormat!!.format(date)
            } else {
                entry.dateLabel = this.shortDateFormat!!.format(date)
            }

            entry.speed = entry.distance / (entry.duration / 1000).toFloat()
            this.items.add(entry)
            return this.recorder?.update(context, cursor) == true
        }

        override fun updateEnd(context: Context?): Boolean {
            this.isLoading = false
            Logger.logDebug("updateEnd $recorder", TAG)
            val result = this.recorder?.updateEnd(context)
            val set = HashSet<String>()
            val comparator = WorkoutDateComparator()
            val list = items.filter { set.add(it.workoutId) }
                .sortedWith(comparator)
            this.items.clear()
            this.items.addAll(list)
            return result == true
        }

        override fun updateStart(context: Context): Boolean {
            this.isLoading = true
            Logger.logDebug("updateStart" + this.recorder, TAG)
            this.weekFormat = SimpleDateFormat(
                StringDecoder.decode("", ""),
                AppSettings.getInstance(context).getLocale()
            )
            this.fullDateFormat = CalendarUtil.getFullDateFormat(context)
            this.shortDateFormat = CalendarUtil.getShortDateFormat(context)
            this.now = java.util.Date()
            this.levelMode = NumberFormatter.getLevelMode(context) == 1
            val result = this.recorder?.updateStart(context)
            this.items.clear()
            return result == true
        }

        // Newest workouts first
        class WorkoutDateComparator : Comparator<ProfileModel.PlanEntry> {
            override fun compare(o1: ProfileModel.PlanEntry?, o2: ProfileModel.PlanEntry?): Int {
                return compareValues(o2!!.startTime, o1!!.startTime)
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        if (fragments.contains(fragment)) {
            showOnly(fragment)
        } else {
            addFragment(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            showStats = savedInstanceState.getBoolean(stateKey, true)
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_profile_new
    }

    override fun createCustomView(): View? {
        binding = FragmentMyProfileNewBinding.inflate(
            layoutInflater
        )
        return binding?.root
    }

    override fun initViews() {

    }

    fun resetAppBarBehavior() {
        val params = binding?.appBar?.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior as? AppBarLayout.Behavior
        behavior?.setTopAndBottomOffset(0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            resetStatsTimer()
        } else {
            statsFragment?.onShown()
            pauseOrResumeStats()
        }
    }

    override fun onPause() {
        resetStatsTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (binding != null) {
            if (isStatsVisible && showStats) {
                if (statsFragment != null && statsFragment!!.canStartTimer()) {
                    statsFragment?.startTimer()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(stateKey, showStats)
        super.onSaveInstanceState(outState)
    }

    override fun setupListeners() {
        if (!isAdded) {
            return
        }

        updateUnitStrings()
        this.unitType = NumberFormatter.getUnitType(activity)

        listFragment = ProfileFragment()
        statsFragment = StatsFragment()
        workoutLoader = WorkoutLoader(requireActivity())
        (activity as? MainActivity)?.startImport(workoutLoader)
        val f1 = ScreenUtils.getScreenWidth(requireContext())
        val sp10 = resources.getDimension(R.dimen.sp_10)

        binding?.let { binding ->
            addFragmentsInit()

            OneShotPreDrawListener.add(binding.vipBadge) {
                val layoutParams =
                    (binding.userName.layoutParams as? ConstraintLayout.LayoutParams)
                if (layoutParams != null) {
                    layoutParams.matchConstraintMaxWidth = f1 - resources.getDimension(R.dimen.dp_136).toInt() -
                            (if (this.isAdVisible) binding.vipBadge.measuredWidth else 0)
                    binding.userName.layoutParams = layoutParams
                }
            }

            binding.iapBanner.icon.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (binding.iapBanner.icon.measuredWidth != 0) {
                        binding.iapBanner.icon.viewTreeObserver.removeOnPreDrawListener(this)
                        val w = 0.68604654f * binding.iapBanner.icon.measuredWidth
                        val x = f1 - w - resources.getDimension(R.dimen.dp_42)
                        val i1 = resources.getDimension(R.dimen.dp_150)
                        val layoutParams =
                            binding.iapBanner.title.layoutParams as? ConstraintLayout.LayoutParams
                        if (layoutParams != null) {
                            layoutParams.matchConstraintMaxWidth = x.toInt()
                            binding.iapBanner.title.layoutParams = layoutParams
                            binding.iapBanner.title.maxLines = 1
                        }
                    }
                    return true
                }
            })
            binding.iapBanner.title.maxLines = 1
            binding.iapBanner.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getDimension(R.dimen.sp_18))
            binding.iapBanner.title.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (binding.iapBanner.title.textSize < sp10 && binding.iapBanner.title.lineCount == 1) {
                        binding.iapBanner.title.maxLines = 2
                        binding.iapBanner.title.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    return true
                }
            })

            ViewUtils.setDebouncedClickListener(binding.profileHeader, { view ->
                NewAnalyticsHelper.sendEvent(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                NewMyProfileActivity.start(activity, false)
            })
            ViewUtils.setDebouncedClickListener(binding.iapBanner.root, { view ->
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
            ViewUtils.setDebouncedClickListener(binding.promoBanner.root, { view ->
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

            setupLoginUi()

            binding.statsTab?.root?.findViewById<TextView?>(android.R.id.text1)?.text =
                getString(R.string.pace_1k)

            binding.listTab?.root?.findViewById<TextView?>(android.R.id.text1)?.text =
                getString(R.string.mileage)

            val profileDrawable = AppContexts.getHeaderBgRes(requireContext())
            AppContexts.setHeaderBg(binding.headerBackground, profileDrawable)
            statsFragment?.let { addFragment(it) }

            if (!showStats) {
                setStatsVisible(false)
                SelectionStyler.INSTANCE.applySelectedStyle(requireContext(), binding.listTab?.root)
                SelectionStyler.INSTANCE.applyUnselectedStyle(requireContext(), binding.statsTab?.root)
            } else {
                SelectionStyler.INSTANCE.applySelectedStyle(requireContext(), binding.statsTab?.root)
                SelectionStyler.INSTANCE.applyUnselectedStyle(requireContext(), binding.listTab?.root)
            }

            binding.listTab?.root?.let { firstCard ->
                ViewUtils.setDebouncedClickListener(firstCard, {
                    setStatsVisible()
                    SelectionStyler.INSTANCE.applySelectedStyle(requireContext(), binding.listTab?.root)
                    SelectionStyler.INSTANCE.applyUnselectedStyle(requireContext(), binding.statsTab?.root)
                })
            }

            binding.statsTab?.root?.let { secondCard ->
                ViewUtils.setDebouncedClickListener(secondCard, {
                    showStatsCard()
                    SelectionStyler.INSTANCE.applySelectedStyle(requireContext(), binding.statsTab?.root)
                    SelectionStyler.INSTANCE.applyUnselectedStyle(requireContext(), binding.listTab?.root)
                })
            }

            ViewUtils.setDebouncedClickListener(binding.settingsButton, {
                NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))

                PageHandler.getInstance().handle(getActivity())
                NewAppSettingActivity.LAUNCHER.start(activity)
            })

            ViewUtils.setDebouncedClickListener(binding.shareButton, {
                NewAnalyticsHelper.sendEvent(
                    requireContext(),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )

                NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                ShareStatActivity.start(requireActivity())
            })

            binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
                if (!isAdded) {
                    return@OnOffsetChangedListener
                }
                val total = appBarLayout.totalScrollRange
                val currentScroll = -i
                println("currentScroll = $currentScroll")
                if (currentScroll == total) {
                    binding.collapsedBar.visibility = View.VISIBLE
                    pauseOrResumeStats()
                } else {
                    resetStatsTimer()
                    binding.collapsedBar.visibility = View.GONE
                }
                // Switch the toolbar title to the user name once about a third is collapsed
                if (currentScroll.toFloat() / total.toFloat() >= 0.33112583f) {
                    binding.toolbarTitle.isAllCaps = false
                    binding.toolbarTitle.text = loginTitle()
                    if (this.isAdVisible) {
                        if (binding.titleVipIcon.visibility == View.GONE) {
                            binding.titleVipIcon.visibility = View.VISIBLE
                        }
                    } else {
                        if (binding.titleVipIcon.visibility == View.VISIBLE) {
                            binding.titleVipIcon.visibility = View.GONE
                        }
                    }
                } else {
                    binding.toolbarTitle.isAllCaps = true
                    binding.toolbarTitle.text = getString(R.string.view_profile)
                    if (binding.titleVipIcon.visibility == View.VISIBLE) {
                        binding.titleVipIcon.visibility = View.GONE
                    }
                }
                return@OnOffsetChangedListener
            })
        }
    }

    private val isAdVisible: Boolean
        get() {
            return PurchaseState.isPurchased(
                activity
            ) || WorkoutDateComparatorHelper.isSubscribed(activity)
        }

    fun workoutDays(workoutList: List<ProfileModel.PlanEntry>): Set<String> {
        val simpleDateFormat = SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault())
        return ArrayList(workoutList).map { simpleDateFormat.format(java.util.Date(it.startTime)) }.toSet()
    }

    @Synchronized
    fun updateMainData() {
        if (isAdded && workoutLoader != null && activity != null) {
            unitType = NumberFormatter.getUnitType(activity)
            lifecycleScope.launch(Dispatchers.Main) {
                setupLoginUi()
            }
            (activity as? MainActivity)?.updateImport(workoutLoader)
            var dayCount = 0
            var workoutCount = 0
            val workouts = workoutLoader?.items
            if (workouts != null) {
                workoutCount = workouts.size
            }
            lifecycleScope.launch(Dispatchers.IO) {
                val days = workoutDays(workouts ?: emptyList())
                withContext(Dispatchers.Main) {
                    if (!isAdded) {
                        return@withContext
                    }
                    dayCount = days.size
                    binding?.summaryText?.text =
                        getString(R.string.time) + ":" + dayCount + "" + getString(R.string.distance) + ":" + workoutCount
                    Logger.logDebug("updateMainData $workoutLoader", StringDecoder.decode("", ""))
                    val loader = workoutLoader
                    if (loader != null && loader.isLoading) {
                        return@withContext
                    }
                    listFragment?.setWorkouts(workoutLoader?.items)
                    workoutLoader?.recorder?.let { recorder ->
                        recorder.summary?.let { summary ->
                            updateStatistics(summary.totalTime, summary.totalDistance, summary.totalCalories)
                        }
                        statsFragment?.updateData(recorder)
                    }
                }
            }
        }
    }

    private fun addFragmentsInit() {
        val fragmentManager = this.childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        for (f in fragmentManager.getFragments()) {
            fragmentTransaction.remove(f!!)
        }
        fragmentTransaction.commit()
    }

    private val isStatsVisible: Boolean
        get() = binding?.collapsedBar?.visibility == View.VISIBLE

    private fun updateLoginView() {
        if (!isAdVisible) {
            if (PromoHelper.isPromoEnabled(requireContext())) {
                binding?.promoBanner?.root?.visibility = View.VISIBLE
                binding?.iapBanner?.root?.visibility = View.GONE
                if (firstRun) {
                    firstRun = false
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            } else {
                val hasDiscount = PurchaseState.hasDiscount(context)
                val textRes = if (hasDiscount) 2131820975 else 2131821703
                binding?.iapBanner?.title?.let { title ->
                    title.text = getString(textRes)
                    val endPadding = if (hasDiscount) title.resources.getDimension(R.dimen.dp_20)
                    else title.resources.getDimension(R.dimen.dp_25)
                    title.setPaddingRelative(title.paddingStart, title.paddingTop, endPadding.toInt(), title.paddingBottom)
                }
                binding?.promoBanner?.root?.visibility = View.GONE
                binding?.iapBanner?.root?.visibility = View.VISIBLE
                if (firstRun) {
                    firstRun = false
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
            binding?.vipBadge?.visibility = View.GONE
        } else {
            binding?.promoBanner?.root?.visibility = View.GONE
            binding?.iapBanner?.root?.visibility = View.GONE
            binding?.vipBadge?.visibility = View.VISIBLE
        }
    }

    private fun setupLoginUi() {
        binding?.let { binding ->
            updateLoginView()
            val e = AccountManager.getFirebaseUser(requireContext())
            val loginName = AccountManager.getUserDisplayName(e, requireContext())

            if (e != null && !TextUtils.isEmpty(loginName)) {
                if (lastLoginName.isEmpty()) {
                    lastLoginName = "ProfileFragment loginName:$loginName" + "" + e.V()
                    LogUtils.notice(lastLoginName)
                }

                binding.userName.setText(loginName)
            } else {
                binding.userName.setText(getString(R.string.unable_to_access_the_active_account))
            }


            binding.avatar.setImageResource(AppContexts.getDefaultAvatarRes(requireContext()))
            AppContexts.loadUserAvatarImage(
                requireActivity(),
                resources.getDimension(R.dimen.dp_52).toInt(),
                binding.avatar,
                AppContexts.getDefaultAvatarRes(requireContext())
            )
        }
    }

    private fun loginTitle(): String {
        val e = AccountManager.getFirebaseUser(requireContext())
        var loginName = AccountManager.getUserDisplayName(e, requireContext())

        if (e != null && !TextUtils.isEmpty(loginName)) {

        } else {
            loginName = getString(R.string.unable_to_access_the_active_account)
        }
        return loginName
    }

    private fun updateStatistics(time: Long, distance: Float, calories: Float) {
        binding?.let { binding ->
            binding.statsGrid?.let { b ->
                if (this.showStats) {
                    this.statsFragment?.let { statsFragment ->
                        if (
                            statsFragment.isDataEmpty == null
                            || (statsFragment.isDataEmpty == true && distance != 0f)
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

                b.durationText.text = NumberFormatter.formatDuration(time).toString()

                val distanceInKm = distance / 1000
                val displayDistance = if (this.unitType != 0) {
                    UnitConverter.kmToMiles(distanceInKm)
                } else {
                    distanceInKm
                }
                b.distanceText.text = NumberFormatter.formatDistance(displayDistance)
                b.distanceUnit.text =  " " + getString(if (this.unitType != 0) R.string.unit_mile else R.string.unit_km)

                val caloriesStr = getString(R.string.unit_kcal)
                b.caloriesText.text = FormatHelper.INSTANCE.formatFloatByMode(0, calories)
                b.caloriesUnit.text =  " " + caloriesStr

                val calPace =
                    NumberFormatter.getCappedPace(distance / (time / 1000), this.unitType)
                val stringRes = if (this.unitType == 1) {
                    this.context?.getString(R.string.pace_mile)
                } else {
                    this.context?.getString(R.string.pace_km)
                }
                b.paceText.text = FormatHelper.formatMinutes(calPace.toInt())
                b.paceUnit.text = " $stringRes"

                b.durationText.measure(0, 0)
                b.paceText.measure(0, 0)
                b.paceUnit.measure(0, 0)
                b.caloriesText.measure(0, 0)
                b.caloriesUnit.measure(0, 0)

                val timeWidth =
                    b.durationText.getMeasuredWidth()
                val paceWidth =
                    b.paceText.getMeasuredWidth() + b.paceUnit.getMeasuredWidth()
                val caloriesWidth =
                    b.caloriesText.getMeasuredWidth() + b.caloriesUnit.getMeasuredWidth()

                val maxWidth =
                    resources.getDimension(R.dimen.dp_95)

                val maxVal = kotlin.math.max(
                    timeWidth,
                    kotlin.math.max(paceWidth, caloriesWidth)
                ).toFloat()
                val scale = if (maxVal > maxWidth) maxWidth / maxVal else 1f

                // Shrink all values together so the widest one fits
                if (scale < 1f) {
                    b.durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.durationText.textSize * scale)
                    b.paceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.paceText.textSize * scale)
                    b.paceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.paceUnit.textSize * scale)
                    b.caloriesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.caloriesText.textSize * scale)
                    b.caloriesUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.caloriesUnit.textSize * scale)
                }
            }
        }
    }

    private fun setStatsVisible(analytics: Boolean = true) {
        listFragment?.let {
            resetStatsTimer()

            showStats = false
            showFragment(it)
            if (analytics) {
                NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            EventBusHolder.getDefault().post(MessageEvent(1))
        }
    }

    private fun showStatsCard() {
        statsFragment?.let {
            showStats = true
            showFragment(it)
            NewAnalyticsHelper.sendEvent(requireContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            EventBusHolder.getDefault().post(MessageEvent(0))
        }
    }

    private fun pauseOrResumeStats() {
        if (showStats) {
            statsFragment?.let { fragment ->
                if (fragment.canStartTimer() && binding?.collapsedBar?.visibility == View.VISIBLE) {
                    statsFragment?.startTimer()
                }
            }
        }
    }

    private fun updateUnitStrings() = binding?.statsGrid?.let {
        binding?.summaryText?.text = getString(R.string.time) + ":- | " + getString(R.string.distance) + ":-"
        unitType = NumberFormatter.getUnitType(context)
        it.paceText.text = FormatHelper.formatMinutes(0)
        val pace = context?.getString(if (unitType == 1) R.string.pace_mile else R.string.pace_km)
        it.paceUnit.text = " $pace"
        val calories = getString(R.string.unit_kcal)
        it.caloriesUnit.text = " $calories"
        it.distanceUnit.text = getString(if (unitType != 0) R.string.unit_mile else R.string.unit_km)
    }

    private fun addFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .add(R.id.fl_container, fragment).commitAllowingStateLoss()
        fragments.add(fragment)
    }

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

    private fun resetStatsTimer() {
        statsFragment?.resetRemainingMillis()
        EventBusHolder.getDefault().post(Counter(107))
    }

    companion object {
        val primaryTag: String =
            StringDecoder.decode("", "")
        val stateKey: String =
            StringDecoder.decode("", "")

        var workoutLoader: WorkoutLoader? = null
            private set
    }
}
