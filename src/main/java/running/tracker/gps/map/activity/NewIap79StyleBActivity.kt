/*
 * Shows a subscription paywall: a banner pager that auto-advances once through its pages, price
 * texts built from values read from ConsentHelper, and buttons to buy, restore or leave.
 * setupContent calls initBilling first, which loads the prices and creates billingHelper, so the
 * price texts and the page event that follow have data. Restore runs on restoreInProgress,
 * restoreStartTime and three lifecycleScope jobs. startRestoreLoading shows a loading group with
 * an 8-second timeout, and a main-thread Counter event with value 108 calls scheduleRestoreCheck,
 * which shows a failure view no sooner than 2 seconds after restore began. The back key, the close
 * button, a purchase success and the onResume check all leave through returnToMainScreen, which
 * starts MainActivity and then finishes this screen with a slide-out transition.
 */
package running.tracker.gps.map.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ads2.AdManager
import app.base2.BaseActivity
import iap.purchase.ConsentHelper
import iap.purchase.IabHelper
import app.util2.StringDecoder
import com.airbnb.lottie.LottieDrawable
import app.databinding.IapActivityBinding
import app.event.Counter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.IapConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import running.tracker.gps.map.MainActivity
import running.tracker.gps.map.R
import app.share.ShareText
import init.AppInitializer
import window.WindowHelper
import app.ui.ImageListAdapter
import app.util.DisplayUtils
import app.util.LocaleUtil
import app.util.Logger
import app.util.NewAnalyticsHelper
import app.util.RemoteConfig
import app.util.ScreenUtils
import app.util.AppContexts
import app.util.ViewUtils

class NewIap79StyleBActivity : BaseActivity() {

    /**
     * Created in getLayoutView and cleared in onDestroy; every view access goes through
     * binding?.let, so calls made after destroy change nothing.
     */
    private var binding: IapActivityBinding? = null
    private var pagerAdapter: ImageListAdapter? = null

    /**
     * Read from ConsentHelper.isBlocked in loadPriceData; with flagYEnabled it picks one of the
     * four text variants in updatePriceTexts.
     */
    private var trialEligible: Boolean = false
    /**
     * The last parsed value of ConsentHelper.getButtonText; onEventMainThread compares a fresh
     * parse against it to decide whether prices must be reloaded.
     */
    private var basePrice: Double = 0.0

    companion object {
        @JvmField
        val keyPrimary: String = StringDecoder.decode("", "")

        @JvmField
        val keySecondary: String = StringDecoder.decode("", "")

        /**
         * The slide-in-right / slide-out-left transition is applied only when context is an
         * Activity; from any other context the screen starts without a transition override.
         */
        fun launch(context: Context) {
            val intent = Intent(context, NewIap79StyleBActivity::class.java)
            context.startActivity(intent)
            (context as? Activity)?.let {
                ViewUtils.overrideTransition(
                    it,
                    false,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
        }
    }

    /**
     * RemoteConfig flag Q chooses between two product ids; the result is only used as part of
     * analytics event names here.
     */
    private fun getProductId(): String {
        val normalId = StringDecoder.decode("", "")
        return if (RemoteConfig.isFlagQEnabled(this)) {
            StringDecoder.decode("", "")
        } else {
            normalId
        }
    }

    /**
     * All set in loadPriceData from basePrice and the secondary text, e.g. basePrice 52.0 gives
     * yearly 52.0, weekly 1.0 and monthly about 4.33.
     */
    private var yearlyPrice = 0.0
    private var weeklyPrice = 0.0
    private var monthlyPrice = 0.0
    private var annualPrice = 0.0
    private var quarterlyPrice = 0.0

    private var restoreInProgress = false
    /**
     * Cancelled when a 108 event arrives, when a new restore starts, and when the failure view is
     * shown.
     */
    private var timeoutJob: Job? = null     // 恢复超时提示任务
    private var restoreFailJob: Job? = null // "Restore Failed" 提示消失任务
    /**
     * Set by startRestoreLoading; scheduleRestoreCheck subtracts it from the current time to find
     * how long the restore has run.
     */
    private var restoreStartTime = 0L
    private val restoreCheckDelay = 2_000L      // 2秒判断流程
    /**
     * Pending job that waits out the rest of restoreCheckDelay before showing the failure view.
     */
    private var restoreTimerJob: Job? = null

    private var currencySymbol: String = ""
    private var flagYEnabled: Boolean = false

    private var autoScrollJob: Job? = null
    /**
     * Index of the page auto-scroll last moved to; reset to 0 on every startAutoScroll.
     */
    private var autoScrollPage = 0
    /**
     * Set once the pager has run to the last page and jumped back to 0, so the pass runs only
     * once.
     */
    private var autoScrollFinished = false
    private var autoScrollEnabled = true  // 是否允许自动轮播（用户一滑就设为 false）

    /**
     * Created in initBilling; its state label is sent as the price value in logPageEvent, and it
     * is told about purchase start and success.
     */
    private var billingHelper: ShareText.Notifier? = null

    override fun initData() {}
    /**
     * Falls back to 0 while binding has not been inflated.
     */
    override fun getLayoutId(): Int = binding?.rootLayout?.id ?: 0
    /**
     * Inflates and stores the binding that all other view code here reads; until this runs, those
     * accesses are skipped.
     */
    override fun getLayoutView(): View? {
        binding = IapActivityBinding.inflate(layoutInflater)
        return binding?.rootLayout
    }

    override fun setupContent() {
        initBilling()

        val activity = this

        binding?.let { binding ->
            // 判断：是否是小屏幕、平板或特殊语言
            val useScrollLayout = (ScreenUtils.getScreenHeight(this) <= 1920
                    && ScreenUtils.getScreenWidth(this) == 1200)
                    || DisplayUtils.INSTANCE.isTablet(this)
                    || LocaleUtil.isSpecialLocale(this)

            // The scroll layout shows groupB and hides viewDivider5 with groupA; the other layout
            // does the reverse.
            if (useScrollLayout) {
                binding.viewDivider5.visibility = View.GONE
                binding.groupB.visibility = View.VISIBLE
                binding.groupA.visibility = View.GONE
            } else {
                binding.groupB.visibility = View.GONE
                binding.viewDivider5.visibility = View.VISIBLE
                binding.groupA.visibility = View.VISIBLE
            }

            if (LocaleUtil.isSpecialLocale(this)) {
                binding.tvAction.visibility = View.VISIBLE
            } else {
                binding.tvAction.visibility = View.GONE
            }

            // 打点：IAP 页面曝光
            NewAnalyticsHelper.sendEvent(
                this,
                StringDecoder.decode("", ""),
                "${getProductId()}_newuser"
            )

            // Records the page view with the not-success page name; billingHelper already exists
            // here because initBilling ran first.
            logPageEvent(false)

            // 轮播图比例
            val bannerParams = binding.pager
                .layoutParams as? ConstraintLayout.LayoutParams
            // The ratio is chosen by the same near-square test as getBannerImages, so image set
            // and pager shape match.
            bannerParams?.dimensionRatio =
                if (DisplayUtils.isNearSquare(this))
                    StringDecoder.decode("", "")
                else
                    StringDecoder.decode("", "")

            // 触摸时停止自动轮播
            binding.pager.getChildAt(0).setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        // 用户一滑，立刻取消自动轮播
                        autoScrollEnabled = false
                        autoScrollJob?.cancel()
                    }
                }
                // 返回 false：不拦截事件，让 ViewPager2 正常处理滑动
                false
            }

            // 顶部状态栏高度适配
            AppContexts.addTopMargin(binding.ivBack, AppContexts.getStatusBarHeight(this))

            // 底部链接下划线
            binding.tvLabel5.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            binding.tvLabel3.paint.flags = Paint.UNDERLINE_TEXT_FLAG

            // 加载最新价格文案
            updatePriceTexts()

            // 轮播图数据
            pagerAdapter = ImageListAdapter(getBannerImages())
            binding.pager.adapter = pagerAdapter
            // The 3 matches the three images that getBannerImages returns in either branch.
            binding.indicator.attachViewPager2(binding.pager, 3)

            // 开启自动轮播
            pagerAdapter?.let { adapter ->
                startAutoScroll(binding.pager, adapter)
            }

            // tvLabel5 and tvLabel3 both start a restore, and tvTitle and tvSubtitle both start a
            // purchase.
            ViewUtils.setDebouncedClickListener(binding.ivBack) {
                onCloseClicked(activity, it)
            }
            ViewUtils.setDebouncedClickListener(binding.tvLabel5) {
                onRestoreLinkClicked(activity, it)
            }
            ViewUtils.setDebouncedClickListener(binding.tvLabel3) {
                onRestoreButtonClicked(activity, it)
            }
            ViewUtils.setDebouncedClickListener(binding.tvTitle) {
                onSubscribeClicked(activity, it)
            }
            ViewUtils.setDebouncedClickListener(binding.tvSubtitle) {
                onContinueClicked(activity, it)
            }
        }
    }

    /**
     * Registration here is paired with the unregister in onDestroy; without it the Counter events
     * never reach onEventMainThread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowHelper.init(this)
        AppInitializer.init(this)
        EventBus.getDefault().register(this)
        ensureBillingReady()
    }

    /**
     * Clearing restoreInProgress and cancelling the restore jobs before binding is dropped means
     * no pending restore step runs against a destroyed screen.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        binding?.let { b ->
            (b.pager.getChildAt(0) as? View)?.setOnTouchListener(null)
            b.animationView.cancelAnimation()
        }
        restoreInProgress = false
        restoreStartTime = 0L
        restoreTimerJob?.cancel()
        restoreTimerJob = null
        timeoutJob?.cancel()
        timeoutJob = null
        restoreFailJob?.cancel()
        restoreFailJob = null
        binding = null
        autoScrollJob?.cancel()
        super.onDestroy()
    }

    /**
     * Only value 108 is handled. If shouldPromptFirst holds, the screen releases ads and leaves;
     * otherwise the restore check is scheduled and prices are refreshed when the button text no
     * longer parses to basePrice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Counter) {
        if (event.value == 108) {
            // 回到订阅页，取消“超时提示”计时等任务
            timeoutJob?.cancel()

            if (ConsentHelper.shouldPromptFirst(this)) {
                // 直接回主界面
                AdManager.releaseAds(this)
                returnToMainScreen()
                return
            }

            // 开始 2 秒等待 + 显示恢复失败提示
            scheduleRestoreCheck()

            try {
                if (basePrice != ConsentHelper.getButtonText(this).toDouble()) {
                    refreshPricing()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Back is routed through returnToMainScreen so leaving always starts MainActivity instead of
     * only finishing this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMainScreen()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The same leave-on-prompt check as the 108 event, run each time the screen comes to the
     * front.
     */
    override fun onResume() {
        super.onResume()
        if (ConsentHelper.shouldPromptFirst(this)) {
            AdManager.releaseAds(this)
            returnToMainScreen()
        }
    }

    /**
     * Calls ConsentHelper.dismiss only while hasReachedLevel is false; it runs on create and
     * before each restore.
     */
    private fun ensureBillingReady() {
        if (!ConsentHelper.hasReachedLevel(this)) {
            ConsentHelper.dismiss(this)
        }
    }

    /**
     * The slide-in-left / slide-out-right transition is applied right after finish so it is used
     * for this screen's exit.
     */
    private fun finishWithSlideOut() {
        finish()
        ViewUtils.overrideTransition(
            this,
            true,
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    /**
     * Reloads then redraws, because updatePriceTexts only reads the fields loadPriceData sets.
     */
    private fun refreshPricing() {
        loadPriceData()
        updatePriceTexts()
    }

    private fun getBannerImages(): List<Int> {
        return if (DisplayUtils.isNearSquare(this)) {
            listOf(
                R.drawable.ic_iap_styleb_top_1_width,
                R.drawable.ic_iap_styleb_top_2_width,
                R.drawable.ic_iap_styleb_top_3_width
            )
        } else {
            listOf(
                R.drawable.ic_iap_styleb_top_1,
                R.drawable.ic_iap_styleb_top_2,
                R.drawable.ic_iap_styleb_top_3
            )
        }
    }

    /**
     * The page name depends on isSuccess; both events carry the same page and billingHelper label,
     * which is null if billingHelper has not been created.
     */
    private fun logPageEvent(isSuccess: Boolean) {
        val priceValue = billingHelper?.getState()?.label

        var page = StringDecoder.decode("", "")
        if (!isSuccess) page = StringDecoder.decode("", "")

        NewAnalyticsHelper.sendEventWithSuffix(
            this,
            page,
            priceValue,
            true
        )
        NewAnalyticsHelper.sendEventWithUserStatusDetail(
            this,
            StringDecoder.decode("", ""),
            page,
            priceValue,
            true
        )
    }

    /**
     * A non-numeric button or secondary text throws NumberFormatException out of here; only the
     * path from onEventMainThread catches it. Example: secondary text 20 gives annualPrice 20.0
     * and quarterlyPrice 5.0.
     */
    private fun loadPriceData() {
        basePrice = ConsentHelper.getButtonText(this).toDouble()
        yearlyPrice = basePrice * 1
        weeklyPrice = yearlyPrice / 52
        monthlyPrice = yearlyPrice / 12
        annualPrice = ConsentHelper.getSecondaryText(this).toDouble()
        quarterlyPrice = annualPrice / 4

        currencySymbol = ConsentHelper.getBannerText(this)
        trialEligible = ConsentHelper.isBlocked(this)
        flagYEnabled = RemoteConfig.isFlagYEnabled(this)
    }

    /**
     * flagYEnabled and trialEligible pick one of four text sets; each branch writes tvLabel9,
     * tvLabel6 and tvTitle.
     */
    private fun updatePriceTexts() {
        binding?.let { b ->
            b.tvLabel9.text = getString(R.string.iap_done_detail, StringDecoder.decode("", ""))

            // For example currencySymbol "$" and yearlyPrice 59.999 become "$" plus
            // formatPrice("59.999").
            val oneTimePriceStr = "$currencySymbol${formatPrice(yearlyPrice.toString())}"

            if (flagYEnabled) {
                if (trialEligible) {
                    b.tvLabel9.text = getString(R.string.iap_done_detail, StringDecoder.decode("", "")) + " "
                    b.tvLabel6.text = getString(R.string.get_free_trial)
                    b.tvTitle.text = getString(2131820978, StringDecoder.decode("", ""), oneTimePriceStr)
                } else {
                    b.tvLabel9.text = getString(R.string.none) + " "
                    b.tvLabel6.text = ""
                    b.tvTitle.text = getString(R.string.trial_not_eligible, oneTimePriceStr)
                }
            } else {
                if (trialEligible) {
                    b.tvLabel9.text = getString(R.string.iap_done_detail, StringDecoder.decode("", "")) + " "
                    b.tvLabel6.text =
                        getString(R.string.iap_message4, StringDecoder.decode("", ""), oneTimePriceStr)
                    b.tvTitle.text = getString(2131821714)
                } else {
                    b.tvLabel9.text = getString(R.string.none) + " "
                    b.tvLabel6.text =
                        getString(
                            2131821167,
                            "$currencySymbol$basePrice",
                            "$currencySymbol${formatPrice(monthlyPrice.toString())}"
                        )
                    b.tvTitle.text = getString(2131820666)
                }
            }
            // The second pair always copies the first, so both views show the same offer text.
            b.tvSubtitle.text = b.tvTitle.text
            b.tvLabel7.text = b.tvLabel6.text
        }
    }

    /**
     * Splits on the decoded separator. If there is a second piece longer than 2 characters, it
     * returns the first piece, ".", and the first two characters of that piece (pieces "4" and
     * "3333" give "4.33", truncated, not rounded). Any further pieces are dropped; otherwise the
     * input is returned unchanged.
     */
    private fun formatPrice(price: String): String {
        app.lorlavel.Logger.logError("getPrice price:" + price, StringDecoder.decode("", ""))
        val priceSplit = price.split(StringDecoder.decode("", ""))
        return if (priceSplit.size > 1 && priceSplit[1].length > 2) {
            priceSplit[0] + "." + priceSplit[1].substring(0, 2)
        } else {
            price
        }
    }

    /**
     * Example: a restore started 500 ms ago waits another 1500 ms, while one started 3000 ms ago
     * shows the failure view at once. Nothing happens if the 8-second timeout already ended the
     * restore.
     */
    private fun scheduleRestoreCheck() {
        // 非恢复中，不处理
        if (!restoreInProgress) return

        val now = System.currentTimeMillis()
        val duration = now - restoreStartTime

        if (duration >= restoreCheckDelay) {
            // 已经超过 2 秒，直接展示失败提示
            showRestoreFailedView()
        } else {
            // 还差一点时间，补一个差额后再显示
            restoreTimerJob = lifecycleScope.launch {
                delay(restoreCheckDelay - duration)
                showRestoreFailedView()
            }
        }
    }

    /**
     * The loading group is swapped for the failure group only while it is visible. Restore state
     * and the timer and timeout jobs are cleared in every case, so a later event or timeout does
     * nothing.
     */
    private fun showRestoreFailedView() {
        if (isFinishing || isDestroyed) return
        if (!restoreInProgress) return   // 可能已经切去成功流程

        binding?.let { b ->
            if (b.groupD.visibility == View.VISIBLE) {
                b.animationView.cancelAnimation()
                b.groupD.visibility = View.GONE
                b.groupC.visibility = View.VISIBLE

                // 1.5 秒后自动隐藏 “Restore Failed”
                restoreFailJob?.cancel()
                // The failure group hides itself after 1.5 seconds unless the screen is finishing
                // or destroyed by then.
                restoreFailJob = lifecycleScope.launch {
                    if (isFinishing || isDestroyed) return@launch
                    delay(1_500)
                    if (!isFinishing && !isDestroyed) {
                        b.groupC.visibility = View.GONE
                    }
                }
            }
        }

        restoreInProgress = false
        restoreTimerJob?.cancel()
        timeoutJob?.cancel()
    }

    /**
     * Cancelling the old timer and timeout first makes a repeated tap restart the restore clock
     * and its 8-second limit.
     */
    private fun startRestoreLoading() {
        // Record start time so we can measure the 2s restoration criteria.
        restoreStartTime = System.currentTimeMillis()
        restoreInProgress = true
        restoreTimerJob?.cancel()
        timeoutJob?.cancel()
        binding?.let { b ->
            b.groupC.visibility = View.GONE
            b.groupD.visibility = View.VISIBLE
            b.animationView.repeatCount = LottieDrawable.INFINITE
            b.animationView.repeatMode = LottieDrawable.RESTART
            b.animationView.setAnimation(StringDecoder.decode("", ""))
            b.animationView.playAnimation()
        }

        // After 8 seconds a still-running restore hides the loading group, clears the flag and
        // shows a toast; groupC is not shown on this path.
        timeoutJob = lifecycleScope.launch {
            delay(8000)
            if (isFinishing || isDestroyed) return@launch
            if (restoreInProgress) {
                binding?.groupD?.setVisibility(View.GONE)
                binding?.animationView?.cancelAnimation()
                restoreInProgress = false
                app.lorlavel.Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                Toast.makeText(this@NewIap79StyleBActivity, getString(2131821410), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onRestoreButtonClicked(activity: NewIap79StyleBActivity, view: View) {
        activity.ensureBillingReady()
        activity.startRestoreLoading()
    }

    private fun onSubscribeClicked(activity: NewIap79StyleBActivity, view: View) {
        activity.startPurchase()
    }

    private fun onContinueClicked(activity: NewIap79StyleBActivity, view: View) {
        activity.startPurchase()
    }

    private fun onRestoreLinkClicked(activity: NewIap79StyleBActivity, view: View) {
        activity.ensureBillingReady()
        activity.startRestoreLoading()
    }

    private fun onCloseClicked(activity: NewIap79StyleBActivity, view: View) {
        activity.returnToMainScreen()
    }

    private fun finishAndAnimate(activity: NewIap79StyleBActivity) {
        activity.finishWithSlideOut()
    }

    /**
     * Prices are loaded before the Notifier is built, and both must exist before setupContent
     * renders texts and logs the page event.
     */
    private fun initBilling() {
        loadPriceData()
        billingHelper = ShareText.Notifier()
            .apply {
                setState(IapConfig.DEFAULT)
                showSummary(this@NewIap79StyleBActivity)
            }
    }

    private fun startPurchase() {
        // Only success is handled: it logs, sends the success event and the success page event,
        // tells billingHelper, releases ads and leaves.
        val listener = object : IabHelper.PurchaseListener {

            override fun onPurchaseDone() {
                Logger.log(
                    this@NewIap79StyleBActivity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )

                NewAnalyticsHelper.sendEvent(
                    this@NewIap79StyleBActivity,
                    StringDecoder.decode("", ""),
                    "iap_success_${getProductId()}_year1"
                )

                logPageEvent(true)
                billingHelper?.showWarning(this@NewIap79StyleBActivity)
                AdManager.releaseAds(this@NewIap79StyleBActivity)
                returnToMainScreen()
            }
        }

        // The click is reported to billingHelper and analytics before ConsentHelper.showTypeThree
        // starts the purchase with the listener.
        billingHelper?.showDetails(this)
        NewAnalyticsHelper.sendEvent(
            this,
            StringDecoder.decode("", ""),
            "iap_continueclick_${getProductId()}_year1"
        )

        ConsentHelper.showTypeThree(this, listener)
    }

    /**
     * With 3 pages: after 2 s it goes to page 1, after 2 s more to page 2, waits 2 s, then the
     * loop ends because 3 < 3 is false and the pager jumps back to 0.
     */
    private fun startAutoScroll(viewPager: ViewPager2, adapter: ImageListAdapter) {
        // 重置状态
        autoScrollEnabled = true
        autoScrollFinished = false
        autoScrollPage = 0

        autoScrollJob?.cancel() // 防止多次启动

        autoScrollJob = lifecycleScope.launch {
            val count = adapter.itemCount
            // One page or fewer means there is nothing to scroll to, so the job ends at once.
            if (!autoScrollEnabled || autoScrollFinished || count <= 1) return@launch

            // 第一次延迟：从 0 -> 1
            delay(2_000)

            while (
                !isFinishing &&
                !isDestroyed &&
                autoScrollEnabled &&
                autoScrollPage + 1 < count   // 确保下一页还在范围内
            ) {
                autoScrollPage += 1

                viewPager.setCurrentItem(autoScrollPage, true)

                // 如果这时候已经停了，就不要再等 2 秒了
                if (!autoScrollEnabled || autoScrollFinished || count <= 1) {
                    break
                }

                delay(2_000)
            }

            // 自动轮到末尾后，跳回第 0 页，停止自动滚动
            if (!isFinishing && !isDestroyed && autoScrollEnabled) {
                autoScrollFinished = true
                autoScrollEnabled = false
                // 第二个参数 true = 使用“平滑滚动”
                viewPager.setCurrentItem(0, true)
            }
        }
    }
    /**
     * Sends two analytics events, starts MainActivity with fixed arguments, then finishes in a
     * post on tvTitle so finishing waits for the current message. If binding is already null,
     * nothing is posted and this method does not finish the activity.
     */
    private fun returnToMainScreen() {
        NewAnalyticsHelper.logEvent(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        NewAnalyticsHelper.sendCoreEvent(this, StringDecoder.decode("", ""))
        MainActivity.launchMainDelayed(
            this,
            false,
            false,
            true,
            5,
            -1
        )
        binding?.tvTitle?.post {
            finishAndAnimate(this)
        }
    }
}
