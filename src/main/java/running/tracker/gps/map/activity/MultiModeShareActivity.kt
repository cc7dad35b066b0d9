/*
 * Builds a screen that shares one stored workout as a picture. A looping ViewPager2 of four cover
 * fragments shows the workout in different templates, and a three-column grid lists backgrounds
 * the user can place on the current cover. The workout is loaded by key on an IO coroutine and its
 * route is drawn into an image; both are pushed to every cover fragment, which read their text
 * back through the public getters. The grid holds an add-photo placeholder, up to three user
 * photos, the two companion bitmaps and four built-in drawables. Photos are mirrored in temp files
 * named by their add time, and the chosen picture is kept in previewIndex or previewTime, so both
 * survive recreation through the saved state and the cache.
 */
package running.tracker.gps.map.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.ui.LoopPagerAdapter
import app.ui.PlayableItemAdapter
import app.base2.BaseActivity
import app.workout.WorkoutRecordDao
import app.databinding.ShareMultiModeBinding
import app.home.BaseCoverFragment
import app.home.ShareModeFourFragment
import app.home.ShareModeOneFragment
import app.home.ShareModeThreeFragment
import app.home.ShareModeTwoFragment
import app.lorlavel.Logger
import app.model.ActivityTrack
import app.model.MapRegion
import app.model.SharePicVo
import app.share2.ImagePicker
import share.ShareCallback
import app.util2.StringDecoder
import app.media.UnitConverter
import app.util.AppContexts
import app.util.CalendarUtil
import app.util.FormatHelper
import app.util.LocaleUtil
import app.util.LogUtils
import app.util.NewAnalyticsHelper
import app.util.PolylineRenderer
import app.util.SettingsStore
import app.util.TempFileManager
import app.util.ViewUtils
import app.util.NumberFormatter
import utils.setDebouncedClickListener
import running.tracker.gps.map.R
import running.tracker.gps.map.views.DepthPageTransformer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MultiModeShareActivity : BaseActivity() {
    /**
     * Null until getLayoutView inflates it; every use goes through a null check, so callbacks that
     * arrive before inflation do nothing.
     */
    private var binding: ShareMultiModeBinding? = null

    /**
     * True until the IO query in loadWorkoutDetails has stored a record, and stays true if the
     * query found none.
     */
    fun isWorkoutMissing(): Boolean {
        return workoutData == null
    }

    /**
     * Read from the intent in onCreate; it names both the database record and the temp files of
     * the two companion bitmaps.
     */
    private var workoutKey: String? = null
    private var workoutData: ActivityTrack? = null
    /**
     * Fixed set of four templates; every pager position is reduced modulo this size, so position
     * 536870912 and position 0 both map to the first fragment.
     */
    private val fragments = listOf(
        ShareModeOneFragment(),
        ShareModeTwoFragment(),
        ShareModeThreeFragment(),
        ShareModeFourFragment()
    )

    /**
     * Route image built in loadWorkoutDetails; it stays null when the workout has no points or
     * bounds or drawing throws, and is then passed to the fragments as null.
     */
    private var shareImage: MapRegion? = null

    /**
     * 0 km 1 mi
     */
    private var distanceUnit = 0
    private var shareAdapter: PlayableItemAdapter? = null
    /**
     * Picture chosen in the grid; it reaches the cover for good only when ivCover is tapped, and
     * it is cleared on entering picking mode.
     */
    private var selectedItem: SharePicVo? = null
    /**
     * Created lazily by initShareHelper when the placeholder is tapped; while it is null,
     * onActivityResult handles picker results itself.
     */
    private var shareHelper: ShareCallback? = null
    /**
     * Built at construction with this activity and the fixed fragment list.
     */
    private var pagerAdapter = LoopPagerAdapter(this, fragments)

    /**
     * Items of the share picture list
     */
    private val shareItems: MutableList<SharePicVo> = ArrayList()

    /**
     * Number of photos currently in the list
     */
    private var imageCount = 0
    private var pendingItems: MutableList<SharePicVo>? = null // photos restored from the cache files
    /**
     * True while the picking panel is open; it is saved in onSaveInstanceState, so
     * applyShareBitmap and resetPicAdapter can reopen the panel after recreation.
     */
    private var isPreviewing = false
    /**
     * previewIndex and previewTime hold the remembered selection. An index above 0 points to a
     * built-in picture or companion bitmap through getIndex, and a nonzero time points to a photo
     * through its add time. The values -1 and 0 mean nothing is remembered.
     */
    private var previewIndex = -1
    private var previewTime: Long? = 0L
    /**
     * Taken from the intent and only handed out through getShareStartTime.
     */
    private var startTime = 0L
    /**
     * Filled on an IO coroutine in onCreate and read by recoverBitmapFromTempFile, which is
     * started after the loop that fills it.
     */
    private val cachedFilePaths: MutableList<String> = ArrayList() // names of the cached photo files

    /**
     * On recreation the saved selection is read back, and the cached photos are listed and
     * reloaded in the background. On a fresh start the temp files of an earlier session are
     * deleted, so old photos never reappear.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        workoutKey = intent.getStringExtra(workoutKeyExtra)
        startTime = intent.getLongExtra(startTimeExtra, 0L)

        distanceUnit = NumberFormatter.getUnitType(this)

        if (savedInstanceState != null) {
            isPreviewing = savedInstanceState.getBoolean(isPreviewingKey, false)
            previewIndex = savedInstanceState.getInt(previewIndexKey, -1)
            previewTime = savedInstanceState.getLong(previewTimeKey, 0)
            // Only names that parse as a Long are kept, because photos are stored under their add
            // time in milliseconds; recoverBitmapFromTempFile later turns them back into grid
            // items.
            lifecycleScope.launch(Dispatchers.IO) {
                val cachedFileNames = TempFileManager.INSTANCE.listTempFileNames(this@MultiModeShareActivity)
                if (cachedFileNames.isNotEmpty()) {
                    for (fileName in cachedFileNames) {
                        if (fileName.isNotEmpty() && fileName.toLongOrNull() != null) {
                            cachedFilePaths.add(fileName)
                        }
                    }
                }
                // Runs after the listing loop in the same coroutine, so cachedFilePaths is
                // complete when it is read.
                recoverBitmapFromTempFile()
            }
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                TempFileManager.INSTANCE.clearTempFiles(this@MultiModeShareActivity)
            }
        }

        super.onCreate(savedInstanceState)
    }

    /**
     * The companion bitmaps are static and would outlive this instance; once they are cleared
     * here, a recreated screen gets them back only from the temp files written by
     * saveBitmapToFileForCache.
     */
    override fun onDestroy() {
        super.onDestroy()
        firstBitmap = null
        secondBitmap = null
        if (shareHelper != null) {
            shareHelper!!.release()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_multi_mode
    }

    override fun getLayoutView(): View? {
        binding = ShareMultiModeBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun initData() {
    }

    /**
     * Loads the workout, wires every button of the screen, then builds the pager and the grid.
     */
    override fun setupContent() {
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        loadWorkoutDetails()
        binding?.let { b ->
            b.ivPrev.setDebouncedClickListener { finish() }
            // The dimension resource is looked up by name at runtime. An identifier of 0 means it
            // does not exist, and the back button then gets no extra top margin.
            val identifier = resources.getIdentifier(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            val statusBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
            AppContexts.addTopMargin(b.ivPrev, statusBarHeight)
            b.tvPageThree.text = getString(2131820693) + " "
            // Enter the picture picking mode
            b.tvSubtitle.setDebouncedClickListener {
                // selectedItem is cleared, so tapping ivCover without choosing applies nothing.
                // syncDefaultImage(true) marks the cover's current picture in the grid and stores
                // it as the preview. Swiping is turned off so the page being edited stays current.
                selectedItem = null
                resetPreview()
                syncDefaultImage(true)
                b.viewPager.setUserInputEnabled(false)
                b.groupEmpty.visibility = View.VISIBLE
                isPreviewing = true
            }
            // Leave the picking mode and restore the fragment's picture
            b.ivBack.setDebouncedClickListener {
                // Nothing is applied: the fragment is asked to refreshCover its own picture and
                // swiping is turned back on.
                resetPreview()
                getCurrentFragment()?.refreshCover()
                b.viewPager.setUserInputEnabled(true)
                b.groupEmpty.visibility = View.GONE
                isPreviewing = false
            }
            // Leave the picking mode and keep the selected picture
            b.ivCover.setDebouncedClickListener {
                // The chosen item is passed to showCover with false, while grid taps in picking
                // mode pass true.
                resetPreview()
                selectedItem?.let { item ->
                    getCurrentFragment()?.showCover(item, false)
                    trackSelectedClick()
                }
                b.viewPager.setUserInputEnabled(true)
                b.groupEmpty.visibility = View.GONE
                isPreviewing = false
            }
            // Scrolls to the bottom of the scroll view's only child, where the share icons sit.
            b.tvAction.setDebouncedClickListener {
                val scrollView = b.scrollView
                scrollView.smoothScrollTo(0, scrollView.getChildAt(0).bottom)
            }
            // Each share icon calls shareWithType on the current fragment with its own type code,
            // then logs the 1-based page number.
            b.ivIconOne.setDebouncedClickListener {
                getCurrentFragment()?.shareWithType(1, StringDecoder.decode("", ""))
                trackShareSuccess(getCurrentPageNumber())
            }
            b.ivIconTwo.setDebouncedClickListener {
                getCurrentFragment()?.shareWithType(0, StringDecoder.decode("", ""))
                trackShareSuccess(getCurrentPageNumber())
            }
            b.ivIconFour.setDebouncedClickListener {
                getCurrentFragment()?.shareWithType(2, StringDecoder.decode("", ""))
                trackShareSuccess(getCurrentPageNumber())
            }
            b.ivIconThree.setDebouncedClickListener {
                getCurrentFragment()?.shareWithType(3, StringDecoder.decode("", ""))
                trackShareSuccess(getCurrentPageNumber())
            }
            // Waits for the first pre-draw so that on-screen positions are known before deciding
            // whether the share icon is visible.
            b.layoutRoot.doOnPreDraw {
                updateScrollHint(b.ivIconTwo, b.scrollView)
            }
            setupViewPager()
            setupShareList()
        }
    }

    /**
     * True only when nothing is remembered: previewTime is null or 0 and previewIndex is at most
     * 0.
     */
    fun isPreviewDefault(index: Int, addTime: Long?): Boolean {
        return (previewTime == null || previewTime == 0L) && previewIndex <= 0
    }

    fun getWorkoutRecord(): ActivityTrack? {
        return workoutData
    }

    fun getShareStartTime(): Long {
        return startTime
    }

    /**
     * Pace text without unit
     */
    fun getPaceText(): String {
        // Passes maxSpeed divided by whole seconds of movingTime (integer division by 1000) to
        // getCappedPace; a zero movingTime passes 0 instead. For example, 3000 and 600 500 ms give
        // 3000 / 600 = 5.0. The pace is truncated to Int before formatMinutes.
        workoutData?.let { w ->
            val pace = if (w.movingTime == 0L) {
                NumberFormatter.getCappedPace(0f, distanceUnit)
            } else {
                NumberFormatter.getCappedPace(w.maxSpeed / (w.movingTime / 1000), distanceUnit)
            }
            return FormatHelper.formatMinutes(pace.toInt())
        }
        return ""
    }


    /**
     * Divides maxSpeed / 1000, converted to miles when the unit is not 0, by movingTime in hours.
     * For example, 5000 and 1 800 000 ms give 5 / 0.5 = 10. A movingTime of 0 or below gives 0.
     * The label comes from a fresh getUnitType call, and the span shrinks everything after the
     * number, including the space.
     */
    fun getPaceSpannable(): SpannableString {
        workoutData?.let { data ->
            var pace = 0f
            if (data.movingTime <= 0L) {
                pace = 0f
            } else {
                var speed: Float = data.maxSpeed / 1000
                if (distanceUnit != 0) {
                    speed = UnitConverter.kmToMiles(speed)
                }
                pace = speed / (data.movingTime.toFloat() / 3600000)
            }
            val unit2 = if (NumberFormatter.getUnitType(this) != 0) getString(2131821866) else getString(2131821860)
            val balanceValue = NumberFormatter.formatDistance(pace)

            val fast = "$balanceValue $unit2"
            val span = SpannableString(fast)
            span.setSpan(
                RelativeSizeSpan(if (isCustomTheme()) 0.8f else 0.6f),
                balanceValue.length,
                fast.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }
        return SpannableString("")
    }

    /**
     * Reduces the looping pager position modulo the four fragments and looks up the fragment whose
     * tag is that number. It returns null before inflation or when no fragment carries the tag,
     * and every caller handles null.
     */
    fun getCurrentFragment(): BaseCoverFragment? {
        return binding?.let {
            val position = (it.viewPager.currentItem % fragments.size).toLong()
            supportFragmentManager.findFragmentByTag("$position") as? BaseCoverFragment
        }
    }


    /**
     * Distance unit text
     */
    fun getDistanceUnitText(): String {
        // Empty while no workout is loaded, even though the unit text itself does not depend on
        // the workout.
        return workoutData?.let {
            if (distanceUnit != 0) {
                getString(2131821862)
            } else {
                getString(2131821859)
            }
        } ?: ""
    }

    /**
     * Distance text without unit
     */
    fun getDistanceText(): String {
        // Takes maxSpeed / 1000 as the amount, so 5230 becomes 5.23 before formatDistance;
        // kmToMiles is applied when the unit is not 0.
        return workoutData?.let { w ->
            var distanceKm: Float = w.maxSpeed / 1000
            if (distanceUnit != 0) distanceKm = UnitConverter.kmToMiles(distanceKm)
            NumberFormatter.formatDistance(distanceKm)
        } ?: ""
    }

    /**
     * Same number as getDistanceText, followed by a space and the unit. The span from the end of
     * the number to the end scales the space and unit to 0.8 in custom themes and 0.6 otherwise.
     */
    fun getDistanceSpannable(): SpannableString {
        workoutData?.let { w ->
            var distanceKm: Float = w.maxSpeed / 1000
            if (distanceUnit != 0) distanceKm = UnitConverter.kmToMiles(distanceKm)

            val distance = NumberFormatter.formatDistance(distanceKm)
            val unit = getDistanceUnitText()
            val fullDistance = "$distance $unit"
            val span = SpannableString(fullDistance)

            // Shrink the unit part
            span.setSpan(
                RelativeSizeSpan(if (isCustomTheme()) 0.8f else 0.6f),
                distance.length,
                fullDistance.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }
        return SpannableString("")
    }

    /**
     * Altitude range text
     */
    fun getAltitudeRangeText(): String {
        // Subtracts the smallest point speed from the largest and rounds; with no points both
        // values are 0 and the text is "0".
        return workoutData?.let { w ->
            val max = w.points.maxByOrNull { p -> p.speed }?.speed ?: 0f
            val min = w.points.minByOrNull { p -> p.speed }?.speed ?: 0f
            java.lang.Math.round(max - min).toString()
        } ?: ""
    }

    /**
     * Duration text
     */
    fun getDurationText(): String {
        return workoutData?.let { w ->
            NumberFormatter.formatDuration(w.movingTime)
        } ?: ""
    }

    /**
     * Date text
     */
    fun getDateText(): String {
        // Formats startTime with the date format from CalendarUtil and appends a trailing space.
        return workoutData?.let { w ->
            val cal = Calendar.getInstance()
            cal.setTime(Date(w.startTime))
            val sdf = CalendarUtil.getFullDateFormat(this)
            val timeStr = sdf.format(cal.getTime())
            "$timeStr "
        } ?: ""
    }

    /**
     * Calories text with a lowercase unit
     */
    fun getCaloriesText(): String {
        // ascent is truncated to Int; the unit is lowercased with Locale.ROOT, so the result does
        // not depend on the device locale.
        return workoutData?.let { w ->
            "${w.ascent.toInt()} ${getString(2131821185).lowercase(Locale.ROOT)}"
        } ?: ""
    }

    /**
     * Unlike getCaloriesText, the unit keeps its case here.
     */
    fun getCaloriesSpannable(): SpannableString {
        workoutData?.let { w ->
            val cal = w.ascent.toInt().toString()
            val calUnit = "$cal ${getString(2131821185)}"
            val span = SpannableString(calUnit)
            span.setSpan(
                RelativeSizeSpan(if (isCustomTheme()) 0.8f else 0.6f),
                cal.length,
                calUnit.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }
        return SpannableString("")
    }

    /**
     * Formats elapsedTime, not movingTime.
     */
    fun getPauseDurationText(): String {
        workoutData?.let { w ->
            return NumberFormatter.formatDuration(w.elapsedTime)
        }
        return ""
    }


    /**
     * With a helper present the result goes to it. Otherwise, as in a recreated activity where no
     * helper was created yet, it is handled here. getPhotoWidth is 0 or below until the pager is
     * measured, so handling then waits for the pager's next pre-draw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (shareHelper != null) {
            shareHelper!!.onActivityResult(requestCode, resultCode, data)
        } else {
            val photoWidth = getPhotoWidth()
            val refreshRequired = photoWidth <= 0
            if (refreshRequired) {
                // Wait until the pager is measured to know the photo size
                binding?.viewPager?.let { pager ->
                    pager.doOnPreDraw {
                        handleShareResult(requestCode, resultCode, data, getPhotoWidth())
                    }
                }
            } else {
                handleShareResult(requestCode, resultCode, data, photoWidth)
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        shareHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Asks ShareCallback for a square image photoWidth pixels on each side. A non-null bitmap is
     * applied 200 ms later through a post on the pager, and any exception is printed and logged
     * instead of ending the screen.
     */
    private fun handleShareResult(requestCode: Int, resultCode: Int, data: Intent?, photoWidth: Int) {
        if (photoWidth == 0) return
        try {
            ShareCallback.handleActivityResult(this, requestCode, resultCode, data,
                ImagePicker.ScaledImageRequest(photoWidth, photoWidth) { path: Uri?, bitmap: Bitmap?, rotation: Int ->
                    if (bitmap != null) {
                        binding?.viewPager?.postDelayed(Runnable {
                            this@MultiModeShareActivity.applyShareBitmap(bitmap)
                        }, 200)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.notice("newresultactivity onActivityResult fatal error: " + e.message)
        }
    }

    /**
     * Returns early once the activity is destroyed, since the delayed post may run late. If the
     * picking panel was open, its state is set again, and showDefaultImage highlights the new
     * photo through the previewTime that addPreviewBitmap stored.
     */
    private fun applyShareBitmap(bitmap: Bitmap) {
        if (isDestroyed) return
        addPreviewBitmap(bitmap)
        if (binding != null && isPreviewing) {
            selectedItem = null
            binding!!.viewPager.setUserInputEnabled(false)
            binding!!.groupEmpty.visibility = View.VISIBLE
            showDefaultImage()
        }
    }


    /**
     * Rebuilds the share list with the restored bitmaps and photos
     */
    private fun resetPicAdapter() {
        // Runs on the main thread because it changes the list the adapter shows. The order matches
        // setupShareList: placeholder, the companion bitmaps with indices 1 and 2 when present,
        // four drawables with indices 3 to 6, then the restored photos merged in. The fragments
        // then get the new list, and the nav buttons and panel are set again.
        lifecycleScope.launch(Dispatchers.Main) {
            shareItems.clear()
            shareItems.add(SharePicVo(0, null, false))
            firstBitmap?.let {
                shareItems.add(SharePicVo(3, null, false, it).apply { setIndex(1) })
            }
            secondBitmap?.let {
                shareItems.add(SharePicVo(3, null, false, it).apply { setIndex(2) })
            }
            shareItems.add(SharePicVo(2, R.drawable.ic_share_multi_default_one, false).apply { setIndex(3) })
            shareItems.add(
                SharePicVo(
                    2, R.drawable.ic_share_multi_default_two, false
                ).apply { setIndex(4) })
            shareItems.add(
                SharePicVo(
                    2, R.drawable.ic_share_multi_default_three, false
                ).apply { setIndex(5) })
            shareItems.add(
                SharePicVo(
                    2, R.drawable.ic_share_multi_default_four, false
                ).apply { setIndex(6) })

            mergePendingItems()
            notifyFragmentsShareItems()

            binding?.apply {
                onPageChanged(viewPager.currentItem % fragments.size)
                if (isPreviewing) {
                    selectedItem = null
                    viewPager.setUserInputEnabled(false)
                    groupEmpty.visibility = View.VISIBLE
                    showDefaultImage()
                }
            }
        }
    }

    /**
     * Saves the two bitmaps to cache files so they survive a recreation of the page
     */
    private fun saveBitmapToFileForCache() {
        // Each companion bitmap is written under the workout key plus its own suffix;
        // recoverBitmapFromTempFile reads them back with the same key and suffixes.
        lifecycleScope.launch(Dispatchers.IO) {
            workoutKey?.let { key ->
                firstBitmap?.let { first ->
                    TempFileManager.INSTANCE.saveShareBitmapWithSuffix(
                        this@MultiModeShareActivity,
                        key, first, StringDecoder.decode("", "")
                    )
                }
                secondBitmap?.let { second ->
                    TempFileManager.INSTANCE.saveShareBitmapWithSuffix(
                        this@MultiModeShareActivity,
                        key, second, StringDecoder.decode("", "")
                    )
                }
            }
        }
    }

    /**
     * Caches a photo that was taken or picked
     */
    private fun saveBitmapToCache(bitmap: Bitmap, id: String) {
        // The file is named by the photo's add time, the same name that deleteTempFile and the
        // numeric filter in onCreate use.
        lifecycleScope.launch(Dispatchers.IO) {
            TempFileManager.INSTANCE.saveMultiShareBitmapToTempFile(this@MultiModeShareActivity, bitmap, id)
        }
    }

    /**
     * For a photo, the event number is min(imageCount + 1, 3) minus its list position. With two
     * photos and the placeholder, the photo at position 1 gives 3 - 1 = 2; with three photos and
     * no placeholder, position 0 gives 3. Built-in pictures and companion bitmaps report their
     * getIndex instead.
     */
    private fun trackSelectedClick() {
        selectedItem?.let {
            val idx = shareItems.indexOf(it)
            if (it.getType() == 1) {
                val upload = (if (imageCount < 3) imageCount + 1 else 3) - idx
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), "click_run_upload$upload")
            } else if (it.getType() == 2 || it.getType() == 3) {
                val source: String = (it.getIndex()).toString()
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), "click_run_background$source")
            }
        }
    }


    /**
     * The first-share time is stored only while the stored value is still 0, so later shares keep
     * the first timestamp.
     */
    private fun trackShareSuccess(selectedIdx: Int) {
        val shareTime = SettingsStore.getLong(this, StringDecoder.decode("", ""), 0L)
        shareTime?.let {
            if (it == 0L) {
                SettingsStore.putLong(this, StringDecoder.decode("", ""), System.currentTimeMillis())
            }
        }
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), "show_run_share success$selectedIdx")
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""))
    }

    // Passes the workout data to the fragments
    fun setDataToFragments() {
        // Switches to the main thread because loadWorkoutDetails calls it from IO. Only fragments
        // already in the fragment manager receive the workout and route image, and nothing is sent
        // while workoutData is null.
        lifecycleScope.launch(Dispatchers.Main) {
            workoutData?.let { runItem ->
                for (fragment in supportFragmentManager.getFragments()) {
                    if (fragment is BaseCoverFragment) {
                        fragment.applyShareData(runItem, shareImage)
                    }
                }
            }
        }
    }

    // Merges the restored photos into the share list
    private fun mergePendingItems() {
        // imageCount is reset to the number of restored photos. With three, the placeholder is
        // removed and the photos take positions 0 to 2. With fewer, they go right after the
        // placeholder, so two photos give placeholder, photo, photo, then the rest. While
        // pendingItems is null, nothing is added and imageCount becomes 0.
        imageCount = pendingItems?.size ?: 0
        if (imageCount >= 3) {
            // drop the add-photo placeholder
            if (shareItems[0].getType() == 0) shareItems.removeAt(0)
            pendingItems?.let { shareItems.addAll(0, it) }
        } else {
            pendingItems?.let { shareItems.addAll(1, it) }
        }
        shareAdapter?.notifyDataSetChanged()
    }

    // Adds a taken or picked photo to the share list
    private fun addPreviewBitmap(bitmap: Bitmap) {
        // At three photos no item is added: the photo at position 1 gets the new bitmap, its old
        // temp file is deleted, and it is saved again under a fresh add time. Otherwise a new
        // selected photo is inserted right after the placeholder. Either way, previewTime records
        // the add time so showDefaultImage can find the photo.
        for (item in shareItems) item.setSelected(false)

        if (imageCount == 3) {
            // replace the photo at position 1
            shareItems[1].setBitmap(bitmap)
            TempFileManager.INSTANCE.deleteTempFile(this, shareItems[1].getAddTime().toString())
            shareItems[1].setAddTime(System.currentTimeMillis())
            saveBitmapToCache(bitmap, shareItems[1].getAddTime().toString())
            shareItems[1].setSelected(true)
            previewIndex = -1
            previewTime = shareItems[1].getAddTime()
        } else {
            val previewItem = SharePicVo(1, null, true, bitmap)
            previewItem.setAddTime(System.currentTimeMillis())
            saveBitmapToCache(bitmap, previewItem.getAddTime().toString())
            previewIndex = -1
            previewTime = previewItem.getAddTime()
            shareItems.add(1, previewItem)
        }

        // Position 1 holds the new or replaced photo in both branches. imageCount then rises but
        // never past 3. At 3, refreshShareList drops the placeholder, so a photo added as the
        // third moves to position 0 while selectedItem still refers to it.
        selectedItem = shareItems[1]
        selectedItem?.let { getCurrentFragment()?.showCover(it, true) }
        imageCount++
        if (imageCount >= 3) {
            imageCount = 3
        }

        refreshShareList()
    }

    // Notifies the fragments that the share items changed
    private fun notifyFragmentsShareItems() {
        for (fragment in supportFragmentManager.getFragments()) {
            if (fragment is BaseCoverFragment) {
                fragment.restoreCover(shareItems)
            }
        }
    }

    /**
     * Only page index 3, the fourth template, hides the picture-picking entry; updateNavButtons
     * does the switching.
     */
    private fun onPageChanged(position: Int) {
        val sourceIndex = position % fragments.size
        val isSecondFragment = sourceIndex == 3

        updateNavButtons(isSecondFragment)

    }

    /**
     * Restores the remembered selection. A previewIndex above 0 wins and is matched against
     * getIndex; otherwise a nonzero previewTime is matched against add times. The match becomes
     * selectedItem, is previewed on the current cover, and the grid scrolls to it. Without a match
     * every item ends up unselected and nothing scrolls.
     */
    private fun showDefaultImage() {
        Logger.logDebug("showDefaultImg previewIndex: $previewIndex previewTime: $previewTime", StringDecoder.decode("", ""))
        var selectIndexInShareList = -1
        if (previewIndex > 0) {
            shareItems.forEachIndexed { index, item ->
                item.setSelected(item.getIndex() == previewIndex)
                if (item.isSelected()) {
                    selectIndexInShareList = index
                    selectedItem = item
                    getCurrentFragment()?.showCover(item, true)
                }
            }
            shareAdapter?.notifyDataSetChanged()
        } else if (previewTime != null && previewTime != 0L) {
            shareItems.forEachIndexed { index, item ->
                item.setSelected(item.getAddTime() == previewTime)
                if (item.isSelected()) {
                    selectIndexInShareList = index
                    selectedItem = item
                    getCurrentFragment()?.showCover(item, true)
                }
            }
            shareAdapter?.notifyDataSetChanged()
        }
        if (selectIndexInShareList != -1) {
            binding?.recyclerView?.scrollToPosition(selectIndexInShareList)
        }
    }

    // Refreshes the share list, scrolling to the top unless the position is kept
    private fun refreshShareList(resetScrollY: Boolean = false) {
        // show the add-photo placeholder only while there is room for more photos
        if (imageCount >= 3) {
            // Keeps the rule that the placeholder sits at position 0 only while the grid has fewer
            // than three photos. Passing true keeps the scroll position, as photo deletion does;
            // the default scrolls to the top, where new photos appear.
            if (shareItems[0].getType() == 0) shareItems.removeAt(0)
        } else {
            if (shareItems[0].getType() != 0) shareItems.add(0, SharePicVo(0, null, false))
        }
        shareAdapter?.notifyDataSetChanged()
        if (!resetScrollY) {
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    // Selects in the list the picture that the current fragment shows: a default picture or a photo by its time
    private fun syncDefaultImage(isFromOpenWindow: Boolean = false, firstTimeToGetDefaultImage: Boolean = false) {
        // Unlike showDefaultImage, this reads the selection from the current fragment, and a
        // selected photo's add time wins over the fragment's default picture index. When opening
        // the panel it only marks the item and scrolls to it, leaving selectedItem null; the other
        // caller also sets selectedItem.
        var selectIndexInShareList = -1
        val currentFragment = getCurrentFragment()
        val defaultImgIndex = currentFragment?.getDefaultImgIndex() ?: -1
        val selectImageAddTime = currentFragment?.getSelectImageAddTime()
        if (selectImageAddTime != null) {
            shareItems.forEachIndexed { index, item ->
                item.setSelected(item.getAddTime() == selectImageAddTime)
                if (item.isSelected()) {
                    if (!isFromOpenWindow) {
                        selectedItem = item
                    }
                    selectIndexInShareList = index
                }
            }
            shareAdapter?.notifyDataSetChanged()
        } else if (defaultImgIndex > 0) {
            shareItems.forEachIndexed { index, item ->
                item.setSelected(item.getIndex() == defaultImgIndex)
                if (item.isSelected()) {
                    if (!isFromOpenWindow) selectedItem = item
                    selectIndexInShareList = index
                }
            }
            shareAdapter?.notifyDataSetChanged()
        }

        if (isFromOpenWindow) {
            Logger.logDebug("showDefaultImg defaultImgIndex: $defaultImgIndex selectImageAddTime: $selectImageAddTime isFromOpenWindow\uff1a $isFromOpenWindow selectIndex: $selectIndexInShareList", StringDecoder.decode("", ""))
            binding?.recyclerView?.scrollToPosition(selectIndexInShareList)
        }


        // remember the selection so it can be restored
        if (isFromOpenWindow || firstTimeToGetDefaultImage) {
            // Both fields are overwritten together, so when the fragment shows a built-in picture,
            // previewTime becomes null.
            previewTime = selectImageAddTime
            previewIndex = defaultImgIndex
        }
    }

    // Shows the scroll hint when the view lies outside the visible part of the scroll view
    private fun updateScrollHint(view: View, scrollView: NestedScrollView) {
        // Compares the on-screen vertical spans of the view and the scroll view; the overlap is
        // the smaller bottom minus the larger top, floored at 0. For a scroll view at 0 to 1800
        // and a view at 1900 to 2000, max(0, 1800 - 1900) = 0, so the hint tvAction is shown.
        scrollView.getDrawingRect(Rect())
        val viewLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)
        val viewTop = viewLocation[1]
        val viewBottom = view.height + viewTop
        val scrollLocation = IntArray(2)
        scrollView.getLocationOnScreen(scrollLocation)
        val scrollTop = scrollLocation[1]
        val scrollBottom = scrollView.height + scrollTop
        val visibleTop = Math.max(scrollTop, viewTop)
        if (Math.max(0, Math.min(scrollBottom, viewBottom) - visibleTop) == 0) {
            Logger.logDebug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            binding?.tvAction?.visibility = View.VISIBLE
        } else {
            Logger.logDebug(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            binding?.tvAction?.visibility = View.GONE
        }
    }

    /**
     * Subtracts dp_40, matching the dp_20 padding set on each side of the pager's RecyclerView in
     * setupViewPager. Before measurement the width is 0 and the result is negative, which
     * onActivityResult treats as not ready.
     */
    private fun getPhotoWidth(): Int {
        val photoWidth = if (binding != null) binding!!.viewPager.measuredWidth else 0
        val totalHorizontalSpace = resources.getDimension(R.dimen.dp_40)
        return (photoWidth - totalHorizontalSpace).toInt()
    }


    /**
     * Deletes the cache file of a removed photo
     */
    private fun deleteTakePhotoFile(cacheFileName: String) {
        lifecycleScope.launch(Dispatchers.IO) { TempFileManager.INSTANCE.deleteTempFile(this@MultiModeShareActivity, cacheFileName) }
    }

    /**
     * Gives the 1-based template number for analytics, or 0 before inflation.
     */
    private fun getCurrentPageNumber(): Int {
        return binding?.viewPager?.let {
            (it.currentItem % fragments.size) + 1
        } ?: 0
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * A missing or empty key closes the screen at once. Otherwise the companion bitmaps are cached
     * first, then the workout is queried on IO; a missing record closes the screen from the main
     * thread.
     */
    private fun loadWorkoutDetails() {
        val key = workoutKey
        if (key == null || key.isEmpty()) {
            closeActivity()
            return
        }
        saveBitmapToFileForCache()
        lifecycleScope.launch(Dispatchers.IO) {
            workoutKey?.let { workoutKey ->
                workoutData = WorkoutRecordDao.queryWorkout(this@MultiModeShareActivity, workoutKey)
                if (workoutData == null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        closeActivity()
                    }
                    return@launch
                }
                // The route is drawn only when the settings, their points and the bounds are
                // present, into a square of share_map_big_size. A failure is printed and leaves
                // shareImage null, and the fragments still receive the workout.
                workoutData?.let { data ->
                    if (data.settings != null && data.settings!!.getPoints() != null && data.bounds != null) {
                        val mapSize = resources.getDimension(R.dimen.share_map_big_size).toInt()
                        try {
                            shareImage = PolylineRenderer.createPath(
                                data.settings!!.getPoints(),
                                mapSize, mapSize, data.bounds!!
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    setDataToFragments()
                }
            }
        }
    }

    /**
     * Compares the current theme name with two fixed names; the result picks the 0.8 or 0.6 unit
     * scale in the spannable getters.
     */
    private fun isCustomTheme(): Boolean {
        val curTheme = LocaleUtil.getCurrentTheme(this)
        return curTheme == StringDecoder.decode("", "") || curTheme == StringDecoder.decode("", "")
    }

    /**
     * Visibility changes only when it differs from the wanted state. INVISIBLE keeps the layout
     * space of the title and subtitle while hiding them.
     */
    private fun updateNavButtons(isSecond : Boolean) {
        if (isSecond && binding?.tvSubtitle?.visibility == View.VISIBLE) {
            binding?.tvSubtitle?.visibility = View.INVISIBLE
            binding?.tvTitle?.visibility = View.INVISIBLE
            binding?.tvSubtitle?.isEnabled = false
        } else if (!isSecond && binding?.tvSubtitle?.visibility != View.VISIBLE) {
            binding?.tvSubtitle?.visibility = View.VISIBLE
            binding?.tvTitle?.visibility = View.VISIBLE
            binding?.tvSubtitle?.isEnabled = true
        }
    }

    private fun setupViewPager() {
        binding?.apply {
            viewPager.adapter = pagerAdapter
            // Pad the inner RecyclerView so that the neighbouring pages peek in
            val child = viewPager.getChildAt(0)
            if (child is RecyclerView) {
                val padding = child.resources.getDimensionPixelOffset(R.dimen.dp_20)
                child.setPadding(padding, 0, padding, 0)
                child.clipToPadding = false
            }
            // DepthPageTransformer and the margin transformer are chained, so both apply to every
            // page.
            val compositeTransformer = CompositePageTransformer()
            compositeTransformer.addTransformer(DepthPageTransformer())
            // margin between the pages
            val pageMargin = resources.getDimension(R.dimen.dp_10).toInt()
            compositeTransformer.addTransformer(MarginPageTransformer(pageMargin))

            viewPager.setPageTransformer(compositeTransformer)

            // Start far from both ends so the pager can loop in either direction
            viewPager.setUserInputEnabled(false)
            // 536870912 is divisible by 4, so the first visible page is fragment 0. User input is
            // off during the jump and turned on again after it.
            viewPager.setCurrentItem(536870912, false)
            viewPager.setUserInputEnabled(true)

            // Each page change updates the nav buttons and logs the 1-based template number.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    onPageChanged(position)
                    val num = position % fragments.size
                    NewAnalyticsHelper.sendEvent(this@MultiModeShareActivity, StringDecoder.decode("", ""), "show_run_template" + (num + 1).toString())

                }
            })

            dotsIndicator.attachViewPager2(viewPager, fragments.size)
            NewAnalyticsHelper.sendEvent(this@MultiModeShareActivity, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    private fun setupShareList() {
        binding?.apply {
            shareAdapter = PlayableItemAdapter()
            // Three columns; each item gets half of dp_5 on every side, so neighbouring items end
            // up a full dp_5 apart.
            recyclerView.layoutManager = GridLayoutManager(this@MultiModeShareActivity, 3, RecyclerView.VERTICAL, false)

            val spacing = resources.getDimension(R.dimen.dp_5)
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val half = (spacing / 2).toInt()
                    outRect.set(half, half, half, half)
                }
            })
            recyclerView.adapter = shareAdapter
            // Same starting layout as resetPicAdapter. Restored photos may not be loaded yet; if
            // so, resetPicAdapter rebuilds the list when they arrive.
            shareItems.clear()
            shareItems.add(SharePicVo(0, null, false))
            firstBitmap?.let {
                shareItems.add(SharePicVo(3, null, false, it).apply { setIndex(1) })
            }
            secondBitmap?.let {
                shareItems.add(SharePicVo(3, null, false, it).apply { setIndex(2) })
            }
            shareItems.add(SharePicVo(2, R.drawable.ic_share_multi_default_one, false).apply { setIndex(3) })
            shareItems.add(SharePicVo(2, R.drawable.ic_share_multi_default_two, false).apply { setIndex(4) })
            shareItems.add(SharePicVo(2, R.drawable.ic_share_multi_default_three, false).apply { setIndex(5) })
            shareItems.add(SharePicVo(2, R.drawable.ic_share_multi_default_four, false).apply { setIndex(6) })
            mergePendingItems()
            shareAdapter?.submitItems(shareItems, object : PlayableItemAdapter.ItemListener {
                override fun onRowClick(position: Int, item: SharePicVo) {
                    // the placeholder opens the photo picker
                    if (position == 0 && item.getType() == 0) {
                        initShareHelper()
                        return
                    }
                    // A tap previews the item on the current cover, makes it the only selected
                    // item, and remembers both its index and its add time; positions past the end
                    // of the list are ignored.
                    try {
                        if (position >= shareItems.size) return
                        selectedItem = shareItems[position]
                        getCurrentFragment()?.showCover(shareItems[position], true)
                        for (vo in shareItems) vo.setSelected(false)
                        shareItems[position].setSelected(true)
                        previewIndex = shareItems[position].getIndex()
                        previewTime = shareItems[position].getAddTime()
                        shareAdapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Removes a photo. Its temp file is deleted first, and whether it was selected is
                // read before it leaves the list.
                override fun onPlayClick(position: Int, timeMillis: Long?) {
                    if (timeMillis != null) deleteTakePhotoFile(timeMillis.toString())
                    var isSyncImageToFragment = shareItems[position].isSelected()
                    val getCurrentFragment = getCurrentFragment()
                    shareItems.removeAt(position)
                    // If the removed photo was the remembered selection, the memory is cleared so
                    // showDefaultImage cannot look for it.
                    if (previewTime == timeMillis) resetPreview()

                    if (isSyncImageToFragment) {
                        // the deleted photo was selected: let the fragment drop it and pick again
                        if (getCurrentFragment?.getSelectImageAddTime() == timeMillis && getCurrentFragment != null) {
                            getCurrentFragment.clearIfSelected(timeMillis)
                        }
                        getCurrentFragment?.refreshCover()
                        // syncDefaultImage marks what the fragment shows now and stores it as the
                        // new preview only when nothing is remembered.
                        val firstTimeToGetDefaultImage = previewTime == null || previewTime == 0L
                        syncDefaultImage(false, firstTimeToGetDefaultImage)
                    } else {
                        // When the photo was not selected in the grid but the current cover still
                        // shows it, the cover is cleared.
                        if (getCurrentFragment?.getSelectImageAddTime() == timeMillis && getCurrentFragment != null) {
                            getCurrentFragment.clearCover()
                        }
                        shareAdapter?.notifyDataSetChanged()
                    }

                    // Other fragments drop the photo too. imageCount then falls, never below 0,
                    // and refreshShareList(true) restores the placeholder without scrolling;
                    // deleting one of three photos leaves 2, and the placeholder returns at
                    // position 0.
                    notifyFragmentsTime(timeMillis, getCurrentFragment)
                    imageCount--
                    if (imageCount < 0) imageCount = 0
                    refreshShareList(true)
                }
            })
        }
    }
    /**
     * -1 and 0 are the empty values tested by isPreviewDefault, showDefaultImage and
     * onSaveInstanceState.
     */
    fun resetPreview() {
        previewIndex = -1
        previewTime = 0L
    }

    /**
     * Fragments are compared by identity, so only the given instance is skipped; a null argument
     * skips none.
     */
    private fun notifyFragmentsTime(imageAddTime: Long?, except: BaseCoverFragment?) {
        for (fragment in supportFragmentManager.getFragments()) {
            if (fragment !== except && fragment is BaseCoverFragment) { // every fragment except the current one
                fragment.clearIfSelected(imageAddTime)
            }
        }
    }

    /**
     * Only non-default values are written. onCreate reads them with the defaults false, -1 and 0,
     * so a missing key gives the same state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isPreviewing) {
            outState.putBoolean(isPreviewingKey, isPreviewing)
        }
        if (previewIndex > 0) {
            outState.putInt(previewIndexKey, previewIndex)
        }
        previewTime?.let {
            if (it != 0L) {
                outState.putLong(previewTimeKey, it)
            }
        }
    }

    /**
     * Creates the helper once and reuses it. The picker is asked for images as wide as
     * getPhotoWidth, and each delivered bitmap is added like one from onActivityResult; a null
     * bitmap is ignored.
     */
    private fun initShareHelper() {
        if (shareHelper == null) shareHelper = ShareCallback(this, null, null)
        if (binding != null && shareHelper != null) {
            shareHelper!!.show(getPhotoWidth(), false, object : ImagePicker.PickerCallback {

                override fun onImageReady(imagePath: Uri?, bitmap: Bitmap?, rotation: Int) {

                    if (bitmap == null) return
                    addPreviewBitmap(bitmap)
                }

                override fun onClosed() {

                }

                override fun dismiss() {}
                override fun onOpened() {}
            })
        }
    }

    /**
     * Decodes square images at the screen width minus dp_40, the photo width used elsewhere,
     * because the pager may not be measured yet. The companion bitmaps come back from their
     * suffixed files.
     */
    private fun recoverBitmapFromTempFile() {
        lifecycleScope.launch(Dispatchers.IO) {
            val size = resources.displayMetrics.widthPixels - resources.getDimension(R.dimen.dp_40).toInt()
            workoutKey?.let { key ->
                firstBitmap = TempFileManager.INSTANCE.loadShareBitmapWithSuffix(this@MultiModeShareActivity, key, size, size, StringDecoder.decode("", ""))
                secondBitmap = TempFileManager.INSTANCE.loadShareBitmapWithSuffix(this@MultiModeShareActivity, key, size, size, StringDecoder.decode("", ""))
            }
            val handledDataList = ArrayList<SharePicVo>()
            // At most three photos are loaded; files that fail to decode are skipped and do not
            // count. Each photo is inserted at the front, so the list holds them in the reverse of
            // the file listing order.
            for (cacheFileName in cachedFilePaths) {
                if (handledDataList.size < 3) {
                    val picData = TempFileManager.INSTANCE.loadTempBitmap(this@MultiModeShareActivity, size, size, cacheFileName)
                    picData?.let {
                        val item = SharePicVo(1, null, false, it)
                        item.setAddTime(cacheFileName.toLong())
                        handledDataList.add(0, item)
                    }
                }
            }

            // pendingItems is filled before resetPicAdapter, which merges it into the grid on the
            // main thread.
            pendingItems = ArrayList()
            pendingItems?.addAll(handledDataList)
            resetPicAdapter()
        }
    }

    /**
     * firstBitmap and secondBitmap are static, so any instance of the screen sees them, and
     * setupShareList and resetPicAdapter add them to the grid when set. The string keys name the
     * intent extras and the saved-state entries.
     */
    companion object {
        var firstBitmap: Bitmap? = null
        var secondBitmap: Bitmap? = null
        @JvmField
        val workoutKeyExtra = StringDecoder.decode("", "")
        @JvmField
        val startTimeExtra = StringDecoder.decode("", "")
        @JvmField
        val isPreviewingKey = StringDecoder.decode("", "")
        @JvmField
        val previewIndexKey = StringDecoder.decode("", "")
        @JvmField
        val previewTimeKey = StringDecoder.decode("", "")


        @JvmField
        val secondaryKey = StringDecoder.decode("", "")
        @JvmField
        val tertiaryKey = StringDecoder.decode("", "")
    }

}
