/*
 * Item decoration that gives each RecyclerView item half the spacing on its left and right, so
 * neighbouring items sit one full spacing apart, and a full spacing below.
 */
package running.tracker.gps.map.activity

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 添加一个自定义的RecyclerView.ItemDecoration，用于设置item的间距
 */
class SpacingDecoration(private val spacing: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // With a spacing of 15f each side gets 7 px, because toInt truncates 7.5.
        outRect.left = (spacing / 2).toInt()
        outRect.right = (spacing / 2).toInt()
        outRect.bottom = spacing.toInt()
    }
}
