/*
 * Bottom-sheet dialog base that expands its sheet container on show. When w() is true, it also
 * styles the system bars for the theme mode and moves content clear of system-bar and cutout
 * insets. Subclasses hook in through setupContent, shouldExpandHeight, configureBottomSheet,
 * getInsetTarget and applySystemBarInsets. insetView keeps the view chosen for insets so dismiss
 * can detach its listener. show, applyEdgeToEdge and dismiss print exceptions instead of throwing
 * them, and show prints Errors too.
 */
package app.sheet

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.dialog.CommonDialog
import app.util.SystemBarStyle
import app.util.SystemBarStyler2
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 底部弹窗基类
 * 支持Light/Dark/Auto
 */
open class BaseBottomSheetDialog(
    context: Context,
    private val themeMode: Int) : BottomSheetDialog(context, themeMode) {

    /**
     * Set in applyWindowInsets. dismiss removes any insets listener from it and resets it to null.
     */
    private var insetView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContent()
    }

    /**
     * Empty hook that runs once from onCreate, after the superclass has built the dialog.
     */
    protected open fun setupContent() {

    }

    override fun show() {
        try {
            // super.show creates the dialog on its first call, so the sheet container can only be
            // found after it.
            super.show()
            initBottomSheet()
            if (w()) {
                applyEdgeToEdge()
            }
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initBottomSheet() {
        // The Material layout's sheet container. If it is absent, configuration is skipped.
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            configureBottomSheet(bottomSheet)
        }
    }

    protected open fun shouldExpandHeight(): Boolean = true

    protected open fun configureBottomSheet(bottomSheet: FrameLayout): BottomSheetBehavior<FrameLayout> {
        if (shouldExpandHeight()) {
            // The cast expects margin layout params. Any other type throws, and show catches it.
            bottomSheet.layoutParams = (bottomSheet.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setState(3)
        // With collapsing skipped, dragging the sheet down hides it instead of stopping at the
        // peek height.
        behavior.setSkipCollapsed(true)
        return behavior
    }

    private fun applyEdgeToEdge() {
        val window = window ?: return
        try {
            // Styling is skipped if the dialog is no longer showing.
            if (!this.isShowing) return
            val isDark = when (themeMode) {
                CommonDialog.MODE_DARK -> true
                CommonDialog.MODE_LIGHT -> false
                else -> (window.decorView.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
            // Dark mode reads the theme's navigationBarColor, falling back to DKGRAY, and recycles
            // the TypedArray once it is read.
            val navBarColor = if (isDark) window.context.obtainStyledAttributes(intArrayOf(android.R.attr.navigationBarColor)).let { ta ->
                ta.getColor(0, Color.DKGRAY).also { ta.recycle() }
            } else {
                Color.DKGRAY // 默认深色
            }

            // 设置状态栏颜色/Text
            val barStyles = SystemBarStyle.Companion
            // Both styles receive the same isDark lambda. Only the second one carries navBarColor.
            SystemBarStyler2.applySystemBarStyles(
                window,
                barStyles.create(0, 0) { isDark },
                barStyles.create(0, navBarColor) { isDark })

            // Insets are applied to the sheet's first child, and only when one exists.
            findViewById<FrameLayout>(R.id.design_bottom_sheet)?.getChildAt(0)?.let {
                applyWindowInsets(it)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyWindowInsets(contentView: View) {
        insetView = getInsetTarget() ?: contentView
        // The listener returns the insets unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() + WindowInsetsCompat.Type.displayCutout()
            )
            applySystemBarInsets(v, systemBars)
            insets
        }
        // This requests an insets pass right away, so the listener runs without waiting for the
        // next layout change.
        ViewCompat.requestApplyInsets(contentView)
    }

    protected open fun getInsetTarget(): View? = null

    protected open fun applySystemBarInsets(view: View, systemBars: Insets) {
        val target = getInsetTarget() ?: view
        // Only the bottom padding is replaced. A 48 px navigation bar, for example, gives
        // paddingBottom 48, while the top and sides keep their padding.
        target.setPadding(
            target.paddingLeft,
            target.paddingTop,
            target.paddingRight,
            systemBars.bottom
        )
        // Side insets become margins, so a left cutout of 80 px pushes the view 80 px inward.
        target.layoutParams = (target.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = systemBars.left
            rightMargin = systemBars.right
        }
    }

    override fun dismiss() {
        try {
            insetView?.let {
                // The listener is removed before super.dismiss, so it no longer refers to this
                // dialog.
                ViewCompat.setOnApplyWindowInsetsListener(it, null)
                insetView = null
            }
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
