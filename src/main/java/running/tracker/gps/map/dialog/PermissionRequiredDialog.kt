/*
 * Shows a bottom-sheet dialog that walks the user through two background-keepalive settings, a
 * "protect" setting and an auto-start setting, each with its own row and radio icon. The dialog
 * observes the host activity's lifecycle; the buttons open the matching system settings screen
 * through AppConfig and set an "opened" flag. On each ON_RESUME, only the opened steps are
 * re-checked through ProtectPermissionUtils on an IO coroutine, and a confirmed step flips its
 * icon to selected on the main thread. notifyStateChanged needs all four flags true before it
 * reports success, posts PermissionDoneEvent and dismisses.
 */
package running.tracker.gps.map.dialog

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.databinding.WorkoutHeaderBinding
import app.dialog2.BaseBottomSheetDialog
import app.event.PermissionDoneEvent
import app.lorlavel.Logger
import app.util.PermissionSpConstant
import app.util.ProtectBannerManager
import app.util.ProtectPermissionUtils
import app.util.ViewUtils
import app.util2.StringDecoder
import util.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import running.tracker.gps.map.R

/**
 * windowTag is appended to every reported event name so each place that shows the dialog can be
 * told apart; subclasses can hook in through onSetupComplete.
 */
open class PermissionRequiredDialog(
    val activity: Activity,
    private val windowTag: String
) : BaseBottomSheetDialog(activity, R.style.BottomDialogStyle), LifecycleEventObserver {

    companion object {
        @JvmField
        val LOG_TAG_N = StringDecoder.decode("", "")
        @JvmField
        val LOG_TAG_O = StringDecoder.decode("", "")
        @JvmField
        val LOG_TAG_P = StringDecoder.decode("", "")
        @JvmField
        val LOG_TAG_Q = StringDecoder.decode("", "")
        @JvmField
        val LOG_TAG_R = StringDecoder.decode("", "")
        @JvmField
        val LOG_TAG_S = StringDecoder.decode("", "")
    }

    /**
     * Assigned in setUpView only after the observer is registered, which is why lifecycle and
     * coroutine callbacks check isInitialized before touching it.
     */
    lateinit var binding: WorkoutHeaderBinding

    // 各弹窗独立的状态变量
    private var protectedSettingsOpened = false
    /**
     * "Opened" means the user was sent to that settings screen or the step does not apply;
     * "granted" means a check confirmed it. Completion needs both pairs.
     */
    private var autoStartSettingsOpened = false
    private var protectedGranted = false
    private var autoStartGranted = false

    /**
     * Set to true in setUpView and not changed afterwards in this class; it is only forwarded to
     * the AppConfig settings launchers.
     */
    private var launchedFromActivity = false

    init {
        setUpView()
    }

    /**
     * Called from the IO coroutine in updateAutoStart, not on the main thread.
     */
    fun isAutoStartAllowed(): Boolean {
        return ProtectPermissionUtils.instance.isApplyAuto(activity)
    }

    fun isProtectedAllowed(): Boolean {
        return ProtectPermissionUtils.instance.isApplyProtect(activity)
    }

    /**
     * Reports a click event tagged with windowTag; every settings button calls it before opening a
     * screen.
     */
    fun logClick() {
        PermissionSpConstant.reportPermissionEvent(context, "click_alive window_$windowTag")
    }

    private fun setUpView() {
        // The observer is removed before it is added, so building the view twice cannot register
        // this dialog twice.
        launchedFromActivity = true
        (activity as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(this)
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_permission_required, null, false
        )
        setContentView(binding.root)

        // 透明化外层容器
        window?.decorView?.post {
            try {
                // The lookup is posted to a later main-thread pass, and any exception is only
                // printed.
                findViewById<View>(R.id.design_bottom_sheet)?.background = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        PermissionSpConstant.reportPermissionEvent(
            context,
            "show_alive window_$windowTag"
        )
        // A step that AppConfig reports as unsupported is marked opened and granted below, so it
        // never blocks completion.
        val enableProtected = AppConfig.getInstance().isSupportProtect()
        val enableAutoStart = AppConfig.getInstance().isSupportAuto()


        // 关闭按钮
        ViewUtils.setDebouncedClickListener(binding.icon3) { dismiss() }

        // Opening the screen sets the flag that lets the next ON_RESUME re-check auto-start.
        ViewUtils.setDebouncedClickListener(binding.divider2) {
            logClick()
            AppConfig.getInstance().openAutoStartSettings(activity, launchedFromActivity)
            autoStartSettingsOpened = true
        }

        ViewUtils.setDebouncedClickListener(binding.divider3) {
            logClick()
            AppConfig.getInstance().openProtectSettings(activity, launchedFromActivity)
            protectedSettingsOpened = true
        }

        // 根据权限状态选择打开哪个设置页面
        ViewUtils.setDebouncedClickListener(binding.title) {
            // Protect comes first until it is granted. For example, if protect is unsupported,
            // protectedGranted is already true, so this button always opens auto-start.
            logClick()
            if (!protectedGranted) {
                AppConfig.getInstance().openProtectSettings(activity, launchedFromActivity)
                protectedSettingsOpened = true
            } else {
                AppConfig.getInstance().openAutoStartSettings(activity, launchedFromActivity)
                autoStartSettingsOpened = true
            }
        }

        binding.label4.setText(context.getString(R.string.set_background_protect))
        binding.label3.setText(context.getString(R.string.prevent_kill_by_system, context.getString(R.string.app_name)))

        if (enableProtected) {
            binding.groupB.visibility = View.VISIBLE
            // Only in this mode is protect checked at setup; if the API already reports it
            // granted, the row is hidden and counted as done without a visit to settings.
            if (AppConfig.getInstance().isDefaultProtect()) {
                // 已开启权限则不显示对应的 groupB
                val initialGranted = AppConfig.getInstance().hasGotProtectByApi(activity)
                if (initialGranted) {
                    protectedSettingsOpened = true
                    protectedGranted = true
                    binding.groupB.visibility = View.GONE
                } else {
                    binding.icon6.setImageResource(R.drawable.vector_ic_radio_permission_unselected)
                }
            } else binding.icon6.setImageResource(R.drawable.vector_ic_radio_permission_unselected)
        } else {
            protectedSettingsOpened = true
            protectedGranted = true
            binding.groupB.visibility = View.GONE
        }

        // Auto-start has no check at setup; its icon starts unselected and only updateAutoStart
        // can mark it granted.
        if (enableAutoStart) {
            binding.groupA.visibility = View.VISIBLE
            binding.icon2.setImageResource(R.drawable.vector_ic_radio_permission_unselected)
        } else {
            autoStartSettingsOpened = true
            autoStartGranted = true
            binding.groupA.visibility = View.GONE
        }

        // Runs inside the base class init block, so a subclass override runs before the subclass's
        // own property initializers.
        onSetupComplete()
    }

    open fun onSetupComplete() {}

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Logger.logError("PermissionRequiredDialog onStateChanged event:$event")
        when (event) {
            // Adding the observer to an already resumed activity replays the events up to
            // ON_RESUME at once, before binding is inflated; the isInitialized check makes that
            // resume a no-op.
            Lifecycle.Event.ON_RESUME -> {
                // 检查视图是否已经初始化完成
                if (!::binding.isInitialized || activity.isFinishing || activity.isDestroyed) {
                    return
                }

                // With both steps supported and nothing opened yet, neither flag is set, so a
                // resume triggers no check.
                if (protectedSettingsOpened) updateProtected()
                if (autoStartSettingsOpened) updateAutoStart()
            }

            Lifecycle.Event.ON_DESTROY -> {
                // The observer also removes itself when the activity is destroyed, not only when
                // the dialog is dismissed.
                source.lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }

    fun updateAutoStart() {
        // Returns early once granted, so later resumes launch no further checks.
        if (autoStartGranted) return
        (activity as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            try {
                val allowed = isAutoStartAllowed()
                if (allowed) {
                    withContext(Dispatchers.Main) {
                        // The activity may finish while the IO check runs, so state is checked
                        // again on the main thread. A false result leaves the row unchanged, and
                        // it is checked again on the next resume.
                        if (context != null && !activity.isFinishing && !activity.isDestroyed && ::binding.isInitialized) {
                            binding.icon2.setImageResource(R.drawable.vector_ic_radio_permission_selected)
                            autoStartGranted = true
                            notifyStateChanged()
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged, and the granted flag stays false.
                Logger.logError("PermissionRequiredDialog updateAutoStart error: ${e.message}")
            }
        }
    }

    /**
     * Mirrors updateAutoStart for the protect row (icon6 and protectedGranted).
     */
    fun updateProtected() {
        if (protectedGranted) return
        (activity as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            try {
                val allowed = isProtectedAllowed()
                if (allowed) {
                    withContext(Dispatchers.Main) {
                        if (context != null && !activity.isFinishing && !activity.isDestroyed && ::binding.isInitialized) {
                            binding.icon6.setImageResource(R.drawable.vector_ic_radio_permission_selected)
                            protectedGranted = true
                            notifyStateChanged()
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logError("PermissionRequiredDialog updateProtected error: ${e.message}")
            }
        }
    }

    private fun notifyStateChanged() {
        // Both updates call this, and it passes only when all four flags are true. For example,
        // with protect unsupported (both flags set at setup) and auto-start opened and then
        // confirmed, it passes.
        val isReady = protectedSettingsOpened && protectedGranted &&
                autoStartSettingsOpened && autoStartGranted

        if (isReady && !activity.isFinishing && !activity.isDestroyed) {
            Logger.logError(StringDecoder.decode("", ""))
            PermissionSpConstant.reportAliveSuccess(activity)
            PermissionSpConstant.reportPermissionEvent(context, StringDecoder.decode("", ""))

            ProtectBannerManager.instance.optOut(activity)

            // 延时后再关闭
            binding.root.postDelayed({

                // After the 300 ms delay the activity is checked again before the event is posted
                // and the dialog dismissed.
                if (activity.isFinishing || activity.isDestroyed) return@postDelayed
                // 发送权限完成事件
                EventBus.getDefault().post(PermissionDoneEvent())
                dismiss()


            }, 300)
        }
    }


    /**
     * Removing the observer here stops a dismissed dialog from reacting to later resumes; any
     * exception from the removal is swallowed before the base dismiss runs.
     */
    override fun dismiss() {
        try {
            (activity as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        } catch (e: Exception) {
        }
        super.dismiss()
    }
}
