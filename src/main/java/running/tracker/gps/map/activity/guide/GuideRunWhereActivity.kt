/*
 * Shows an onboarding step where the user picks running places from a six-item list, then moves on
 * to GuideDaysActivity. The stored selection string from GoalRepository decides which items start
 * selected, and the adapter's callback keeps the submit button (bind.title) enabled only while at
 * least one item is selected. Submitting saves the selected item indices, logs one analytics event
 * per stored entry and opens the days screen. The navigating flag blocks repeated submits until
 * 200 ms after this screen resumes.
 */
package running.tracker.gps.map.activity.guide

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DisplayUtils
import app.util.NewAnalyticsHelper
import app.util.ViewUtils
import app.util2.StringDecoder
import app.goal.adapter.MainGoalListAdapter
import app.databinding.GuideRunWhereBinding
import model.GoalItem
import app.base2.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import running.tracker.gps.map.R
import app.goal.GoalRepository

class GuideRunWhereActivity : BaseActivity() {
    companion object {

        /**
         * Each code is used in three places: matching the stored selection with contains, choosing
         * an icon, and choosing an event name; the when blocks compare by string equality in
         * branch order, so the first matching branch wins.
         */
        val PARK_CODE = StringDecoder.decode("","")
        val STREET_CODE = StringDecoder.decode("","")
        val TRACK_CODE = StringDecoder.decode("","")
        val TRAIL_CODE = StringDecoder.decode("","")
        val BEACH_CODE = StringDecoder.decode("","")
        val TREADMILL_CODE = StringDecoder.decode("","")

        fun startActivity(context: android.content.Context) {
            val intent = android.content.Intent(context, GuideRunWhereActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Null until getLayoutView runs; every method that needs views returns early while it is null.
     */
    private var binding: GuideRunWhereBinding? = null
    private var adapter: MainGoalListAdapter? = null
    /**
     * Set to true only after the days screen is started, and checked only by onSelectionSubmit, so
     * the header label can still navigate while it is true.
     */
    private var navigating = false

    override fun getLayoutId(): Int = R.layout.activity_guide_run_where

    override fun getLayoutView(): android.view.View? {
        // The binding is kept so that setupContent and the other methods work on the same inflated
        // views that are returned here.
        binding = GuideRunWhereBinding.inflate(layoutInflater)
        return binding?.getRoot()
    }

    override fun setupContent() {
        val bind = binding ?: return

        NewAnalyticsHelper.logEvent(this, StringDecoder.decode("",""), StringDecoder.decode("",""))
        NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("",""))

        ViewUtils.setDebouncedClickListener(bind.header.iconImage) { finish() }

        bind.header.labelText.visibility = android.view.View.VISIBLE
        // The header label goes straight to the days screen through onNextClick without saving the
        // current selection.
        ViewUtils.setDebouncedClickListener(bind.header.labelText) { onNextClick() }

        bind.header.topView.background = androidx.core.content.ContextCompat.getDrawable(this,
            R.drawable.shape_rect_guide_progress_selected)
        bind.header.bottomView.background = androidx.core.content.ContextCompat.getDrawable(this,
            R.drawable.shape_rect_guide_progress_selected)
        bind.header.leftView.background = androidx.core.content.ContextCompat.getDrawable(this,
            R.drawable.shape_rect_guide_progress_selected)
        bind.header.rightView.background = androidx.core.content.ContextCompat.getDrawable(this,
            R.drawable.shape_rect_guide_progress_selected)
        bind.header.barView.background = androidx.core.content.ContextCompat.getDrawable(this,
            R.drawable.shape_rect_guide_progress_selected)

        // The lambda given to the adapter calls updateNextButton, so the button state is
        // recomputed whenever the adapter invokes it.
        adapter = MainGoalListAdapter { updateNextButton() }
        bind.guideList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // With six items, position 5 gets dp_180 and positions 0 to 4 get dp_12; if the
            // adapter were missing, itemCount falls back to 0 and the comparison is made against
            // -1.
            override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The last item gets extra space so it can scroll above the bottom button
                if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.bottom = resources.getDimension(R.dimen.dp_180).toInt()
                } else {
                    outRect.bottom = resources.getDimension(R.dimen.dp_12).toInt()
                }
            }
        })
        bind.guideList.layoutManager = LinearLayoutManager(this)
        bind.guideList.adapter = adapter

        // Items are added in the order street, park, track, trail, beach, treadmill, and that
        // order sets their indices; a null stored value becomes an empty string, so no item starts
        // selected.
        val data = mutableListOf<GoalItem>()
        val selectedPlaces = GoalRepository.getRunWhere() ?: ""
        data.add(GoalItem(getDrawableForType(STREET_CODE), 2131821736, selectedPlaces.contains(STREET_CODE)))
        data.add(GoalItem(getDrawableForType(PARK_CODE), 2131821466, selectedPlaces.contains(PARK_CODE)))
        data.add(GoalItem(getDrawableForType(TRACK_CODE), 2131821803, selectedPlaces.contains(TRACK_CODE)))
        data.add(GoalItem(getDrawableForType(TRAIL_CODE), 2131821804, selectedPlaces.contains(TRAIL_CODE)))
        data.add(GoalItem(getDrawableForType(BEACH_CODE), 2131820635, selectedPlaces.contains(BEACH_CODE)))
        data.add(GoalItem(getDrawableForType(TREADMILL_CODE), 2131821814, selectedPlaces.contains(TREADMILL_CODE)))
        adapter?.setGoals(data, false)

        // bind.title acts as the submit button; updateNextButton keeps it disabled while nothing
        // is selected.
        ViewUtils.setDebouncedClickListener(bind.title) { onSelectionSubmit() }

        // Called once after the list is filled, so items that start selected enable the button
        // right away.
        updateNextButton()

        adjustLayoutMargins()
    }

    private fun adjustLayoutMargins() {
        val bind = binding ?: return
        // Only near-square screens get the smaller subtitle margin, the smaller list padding and
        // the new divider height; other screens keep the layout's values.
        if (DisplayUtils.isNearSquare(this)) {

            bind.subtitle.layoutParams = (bind.subtitle.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = resources.getDimension(R.dimen.dp_10).toInt()
            }

            bind.guideList.setPadding(bind.guideList.paddingLeft, bind.guideList.paddingTop, bind.guideList.paddingRight,
                resources.getDimension(R.dimen.dp_30).toInt())

            bind.divider.layoutParams = (bind.divider.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                height = resources.getDimension(R.dimen.dp_120).toInt()
            }
        }
    }

    private fun updateNextButton() {
        val bind = binding ?: return

        // A missing adapter counts as no selection, which leaves the button disabled.
        val isSelected = adapter?.goals?.any { it.selected } ?: false
        bind.title.isEnabled = isSelected
        if (!bind.title.isEnabled) {
            bind.title.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_rect_white_a8_corner12)
            bind.title.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white_87))
        } else {
            bind.title.background = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_rect_btn_next_bg)
            bind.title.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black_87))
        }
    }

    private fun onNextClick() {

        NewAnalyticsHelper.logEvent(this, StringDecoder.decode("",""), StringDecoder.decode("",""))
        openGuideDays()
    }

    private fun getDrawableForType(type: String): Int {
        // Any type that matches no code falls back to the street icon.
        return when (type) {
            TRACK_CODE -> R.drawable.ic_79_guide_where_track
            TRAIL_CODE -> R.drawable.ic_79_guide_where_trail
            PARK_CODE -> R.drawable.ic_79_guide_where_park
            STREET_CODE -> R.drawable.ic_79_guide_where_street
            BEACH_CODE -> R.drawable.ic_79_guide_where_beach
            TREADMILL_CODE -> R.drawable.ic_79_guide_where_treadmill
            else -> R.drawable.ic_79_guide_where_street
        }
    }

    override fun onResume() {
        super.onResume()
        if (navigating) {
            // Allow navigation again shortly after coming back to this screen
            lifecycleScope.launch {
                // The wait runs in lifecycleScope, so it is cancelled if the activity is destroyed
                // first; a submit tapped during these 200 ms is ignored.
                delay(200)
                navigating = false
            }
        }
    }

    private fun openGuideDays() {
        GuideDaysActivity.start(this)
        // The flag is set right after the start call, and onResume clears it when the user comes
        // back.
        navigating = true
    }

    private fun onSelectionSubmit() {
        // Drops repeated submits while the days screen is being opened.
        if (navigating) return

        adapter?.let {
            val goals = it.goals
            val acc = StringBuilder()
            // Each selected index is followed by the separator; for example, if positions 1 and 4
            // are selected, the result is "1", separator, "4", separator, which ends with a
            // trailing separator.
            goals.forEachIndexed { i, goalItem ->
                if (goalItem.selected) acc.append(i).append(StringDecoder.decode("",""))
            }
            // The value is saved first because trackSelectedDays reads it back from
            // GoalRepository, not from the adapter.
            GoalRepository.saveRunWhere(acc.toString())
            trackSelectedDays()
            openGuideDays()
        }
    }

    private fun trackSelectedDays() {
        val selectedPlaces = GoalRepository.getRunWhere() ?: ""
        // A trailing separator leaves an empty last element, and the isNotEmpty check skips it.
        val places = selectedPlaces.split(StringDecoder.decode("","")).toTypedArray()
        for (place in places) {
            if (place.isNotEmpty()) {
                // Each non-empty entry logs one event whose value is "click_" plus the name chosen
                // here; entries that match no code use the else name.
                val eventName = when (place) {
                    PARK_CODE -> StringDecoder.decode("","")
                    STREET_CODE -> StringDecoder.decode("","")
                    TRACK_CODE -> StringDecoder.decode("","")
                    TRAIL_CODE -> StringDecoder.decode("","")
                    BEACH_CODE -> StringDecoder.decode("","")
                    TREADMILL_CODE -> StringDecoder.decode("","")
                    else -> StringDecoder.decode("","")
                }
                NewAnalyticsHelper.logEvent(this, StringDecoder.decode("",""), "click_$eventName")
            }
        }
    }
}
