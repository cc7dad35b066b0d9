/*
 * Wraps the billing manager singleton for in-app purchases. queryBillingInfo runs on a coroutine:
 * it fetches product details, caches them and stores derived prices through ConsentHelper, then
 * checks subscription support and current purchases, saves ownership flags and announces them on
 * the EventBus. startPurchase relies on that cached state. When Play services, subscription
 * support or the product details are missing, it refuses and may show a notice; otherwise it
 * builds billing flow params and launches the flow. The billing connection is released after each
 * query round and after most purchase outcomes, and one shared instance comes from getInstance.
 */
package iap.purchase

import abtest.AbTestHelper
import app.ads.AdManager
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import billing.BillingManager
import iap.purchase.PurchaseCallback
import callback.QueryPurchaseListener
import callback.QuerySkuDetailsListener
import callback.SubscriptionSupportListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import app.event.Counter
import org.greenrobot.eventbus.EventBus
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogWriter
import app.util2.StringDecoder
import app.util.Logger
import util.PurchaseReporter
import app.util.AppContexts
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the application context and a flag fixed at construction; while subscriptionsEnabled is
 * true, handlePurchaseFallback does nothing.
 */
class IabHelper(val context: Context, private val subscriptionsEnabled: Boolean) {

    /**
     * Set once the notice dialog reports it opened, and blocks further notices until startPurchase
     * clears it, so one purchase attempt shows at most one notice.
     */
    private var fallbackShown = false

    /**
     * Prefix prepended to CallerLogger messages throughout this class.
     */
    private val tag = StringDecoder.decode("", "")

    /**
     * Starts true so purchases are allowed before queryBillingInfo has run; each support check
     * overwrites it, and an init failure during that check counts as supported.
     */
    private var subscribeSupported = true

    /**
     * Cache of the last non-empty product details result. It stays empty until queryBillingInfo
     * succeeds, so startPurchase and the free-trial checks find nothing before then. Copy-on-write
     * lets the background query replace it while UI callers iterate.
     */
    private val skuDetailsList: CopyOnWriteArrayList<ProductDetails> = CopyOnWriteArrayList<ProductDetails>()

    init {
        CallerLogger.log(tag + "IabHelper init")
    }

    /**
     * Invoked after a successful purchase, before the level is saved and the billing connection
     * released.
     */
    interface PurchaseListener {
        fun onPurchaseDone()
    }

    /**
     * Each listener outcome ends in one callback with a non-null list. Results pass through, while
     * a null result or a query or init failure becomes an empty list, so callers cannot tell a
     * failure from owning nothing.
     */
    private fun queryPurchases(callback: (ArrayList<Purchase>) -> Unit) {
        System.currentTimeMillis()
        BillingManager.getInstance().queryPurchases(context, object : QueryPurchaseListener {
            override fun onQueryResult(purchaseList: ArrayList<Purchase>?) {
                CallerLogger.log(tag + "queryBillingPurchase onQueryResult:" + purchaseList?.size)
                Logger.log(context, StringDecoder.decode("", ""), "queryBillingPurchase onQueryResult:" + purchaseList?.size)

                System.currentTimeMillis()

                if (purchaseList != null) {
                    callback.invoke(purchaseList)
                } else {
                    callback.invoke(ArrayList<Purchase>())
                }
            }

            override fun onQueryFailed(errorMsg: String?) {
                CallerLogger.log(tag + "queryBillingPurchase onQueryFailed:" + errorMsg)
                Logger.log(context, StringDecoder.decode("", ""), "queryBillingPurchase onQueryFailed:" + errorMsg)
                callback.invoke(ArrayList<Purchase>())
            }

            override fun initFailed(errorMsg: String?) {
                CallerLogger.log(tag + "queryBillingPurchase initFailed:" + errorMsg)
                Logger.log(context, StringDecoder.decode("", ""), "queryBillingPurchase initFailed:" + errorMsg)
                callback.invoke(ArrayList<Purchase>())
            }
        })
    }

    /**
     * Normalises like queryPurchases: a null or empty result and both failure paths yield a fresh
     * empty list, which queryBillingInfo treats as nothing to update.
     */
    private fun querySkuDetails(skuList: List<String>, type: String, callback: (List<ProductDetails>) -> Unit) {
        BillingManager.getInstance().querySkuDetails(context, skuList, type, object : QuerySkuDetailsListener {
            override fun onQueryResult(skuDetailsList: List<ProductDetails>?) {
                CallerLogger.log(tag + "queryBillingSkuDetails onQueryResult:" + skuDetailsList?.size)
                if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                    callback.invoke(skuDetailsList)
                } else {
                    callback.invoke(ArrayList<ProductDetails>())
                }
            }

            override fun onQueryFailed(errorMsg: String?) {
                CallerLogger.log(tag + "queryBillingSkuDetails onQueryFailed:" + errorMsg)
                Logger.log(context, StringDecoder.decode("", ""), "queryBillingSkuDetails onQueryFailed:" + errorMsg)
                callback.invoke(ArrayList<ProductDetails>())
            }

            override fun initFailed(errorMsg: String?) {
                CallerLogger.log(tag + "queryBillingSkuDetails initFailed:" + errorMsg)
                Logger.log(context, StringDecoder.decode("", ""), "queryBillingSkuDetails initFailed:" + errorMsg)
                callback.invoke(ArrayList<ProductDetails>())
            }
        })
    }

    /**
     * Linear scan that returns the first product whose id equals skuCode, or null;
     * TextUtils.equals compares a null id or code without throwing.
     */
    private fun findSkuDetails(skuCode: String, skuDetailsListList: List<ProductDetails>): ProductDetails? {
        for (skuDetails in skuDetailsListList) {
            if (TextUtils.equals(skuDetails.productId, skuCode)) {
                return skuDetails
            }
        }
        return null
    }

    /**
     * Derives display prices from the fetched list, persists them, then replaces the cache. A
     * default month product and a default year product set the base prices. The config values read
     * from ConsentHelper may then swap in another product, but only when that product is in the
     * list; otherwise the default stays. If neither is present, the values keep their initial
     * strings.
     */
    private fun updateSkuDetails(list: List<ProductDetails>) {
        var price: String?
        var monthPrice = StringDecoder.decode("", "")
        var yearPrice = StringDecoder.decode("", "")
        var monthPriceJson = StringDecoder.decode("", "")
        var yearPriceJson = StringDecoder.decode("", "")
        var monthPriceJsonPrec = StringDecoder.decode("", "")

        // This product's price is saved on its own, and only when it is non-empty.
        val onePrice = findSkuDetails(StringDecoder.decode("", ""), list)

        if (onePrice != null) {
            price = getPrice(onePrice)

            if (!TextUtils.isEmpty(price)) {
                ConsentHelper.saveOne(context, price)
            }
        }

        val oneDetails = findSkuDetails(StringDecoder.decode("", ""), list)
        if (oneDetails != null) {
            monthPrice = getPrice(oneDetails)
            monthPriceJson = PriceFormatter.getPriceJson(oneDetails)
            // The precision value comes from the default month price only; it is not recomputed
            // when configA replaces monthPrice below.
            monthPriceJsonPrec = PriceFormatter.getPricePrecision(monthPrice)
            CallerLogger.log("monthPrice:" + monthPrice)
        }
        val annualDetails = findSkuDetails(StringDecoder.decode("", ""), list)
        if (annualDetails != null) {
            yearPrice = getPrice(annualDetails)
            yearPriceJson = PriceFormatter.getPriceJson(annualDetails)
            CallerLogger.log("yearPrice:" + yearPrice)
        }

        // A config value matching neither branch keeps the default month price.
        val configA = ConsentHelper.getStatusTextA(context)
        if (configA == StringDecoder.decode("", "")) {
            val aMonthDetails = findSkuDetails(StringDecoder.decode("", ""), list)
            if (aMonthDetails != null) {
                monthPrice = getPrice(aMonthDetails)
                monthPriceJson = PriceFormatter.getPriceJson(aMonthDetails)
            }
        } else if (configA == StringDecoder.decode("", "")) {
            val aAltDetails = findSkuDetails(StringDecoder.decode("", ""), list)
            if (aAltDetails != null) {
                monthPrice = getPrice(aAltDetails)
                monthPriceJson = PriceFormatter.getPriceJson(aAltDetails)
            }
        }

        val configB = ConsentHelper.getStatusTextB(context)
        // Each branch looks up its own product; a null config or an unmatched value leaves the
        // default year price.
        if (configB != null) {
            when (configB) {
                StringDecoder.decode("", "") -> {
                    val bYearDetails = findSkuDetails(StringDecoder.decode("", ""), list)
                    if (bYearDetails != null) {
                        yearPrice = getPrice(bYearDetails)
                        yearPriceJson = PriceFormatter.getPriceJson(bYearDetails)
                    }
                }
                StringDecoder.decode("", "") -> {
                    val bYearDetails = findSkuDetails(StringDecoder.decode("", ""), list)
                    if (bYearDetails != null) {
                        yearPrice = getPrice(bYearDetails)
                        yearPriceJson = PriceFormatter.getPriceJson(bYearDetails)
                    }
                }
                StringDecoder.decode("", "") -> {
                    val bYearDetails = findSkuDetails(StringDecoder.decode("", ""), list)
                    if (bYearDetails != null) {
                        yearPrice = getPrice(bYearDetails)
                        yearPriceJson = PriceFormatter.getPriceJson(bYearDetails)
                    }
                }
                StringDecoder.decode("", "") -> {
                    val bYearDetails = findSkuDetails(StringDecoder.decode("", ""), list)
                    if (bYearDetails != null) {
                        yearPrice = getPrice(bYearDetails)
                        yearPriceJson = PriceFormatter.getPriceJson(bYearDetails)
                    }
                }
                StringDecoder.decode("", "") -> {
                    val bYearDetails = findSkuDetails(StringDecoder.decode("", ""), list)
                    if (bYearDetails != null) {
                        yearPrice = getPrice(bYearDetails)
                        yearPriceJson = PriceFormatter.getPriceJson(bYearDetails)
                    }
                }
            }
        }

        // All three derived values are persisted before the cache is replaced.
        ConsentHelper.saveTwoStrings(context, monthPrice, yearPrice)
        ConsentHelper.logAndSaveTwo(context, monthPriceJson, yearPriceJson)
        ConsentHelper.logAndSaveOne(context, monthPriceJsonPrec)


        // Replaced wholesale, so products missing from this result drop out of the cache.
        skuDetailsList.clear()
        skuDetailsList.addAll(list)
    }

    /**
     * Returns 0 unless the product type matches. Otherwise it scans each offer's phases for the
     * first zero-priced one, maps its billing period to 3, 7 or 15, and stops scanning that offer.
     * The outer loop continues, so a later offer with a matched free phase overwrites the value. A
     * free phase with an unmatched period keeps the earlier value. Example: offers [[free with
     * period P, paid]] and [[paid]] give P's value.
     */
    private fun getFreeTrialPeriod(skuDetails: ProductDetails): Int {
        var freeTrialPeriod = 0
        if (skuDetails.productType == StringDecoder.decode("", "")) {
            val list = skuDetails.subscriptionOfferDetails
            if (list != null) {
                for (i in list) {
                    val pricingPhases = i.pricingPhases
                    val paramsList = pricingPhases.pricingPhaseList
                    for (j in paramsList) {
                        val phase_ = j
                        // a zero-priced phase is the free trial
                        if (phase_.priceAmountMicros == 0L) {
                            if (phase_.billingPeriod == StringDecoder.decode("", "")) {
                                freeTrialPeriod = 3
                            } else if (phase_.billingPeriod == StringDecoder.decode("", "") || phase_.billingPeriod == StringDecoder.decode("", "")) {
                                freeTrialPeriod = 7
                            } else if (phase_.billingPeriod == StringDecoder.decode("", "")) {
                                freeTrialPeriod = 15
                            }
                            break
                        }
                    }
                }
            }
        }
        LogWriter.logIap("IabHelper getFreeTrailPeriod $freeTrialPeriod")
        return freeTrialPeriod
    }

    /**
     * For the matching product type, uses the one-time offer's formatted price. For any other
     * type, it walks every offer and phase and keeps the last non-zero phase's text, skipping free
     * phases. Example: phases [0 micros, 4990000 micros] yield the second phase's text. Returns an
     * empty string when nothing qualifies.
     */
    private fun getPrice(skuDetails: ProductDetails): String {
        var priceStringsNeg = ""
        if (skuDetails.productType == StringDecoder.decode("", "")) {
            if (skuDetails.oneTimePurchaseOfferDetails != null) {
                val priceCode_ = skuDetails.oneTimePurchaseOfferDetails
                priceStringsNeg = priceCode_!!.formattedPrice
            }
        } else if (skuDetails.subscriptionOfferDetails != null) {
            for (i in 0 until skuDetails.subscriptionOfferDetails!!.size) {
                val skuDetailsTag_ = skuDetails.subscriptionOfferDetails?.get(i)
                if (skuDetailsTag_ != null) {
                    for (j in 0 until skuDetailsTag_.pricingPhases.pricingPhaseList.size) {
                        val skuPhaseList_ = skuDetailsTag_.pricingPhases.pricingPhaseList[j]
                        if (skuPhaseList_.priceAmountMicros != 0L) {
                            priceStringsNeg = skuPhaseList_.formattedPrice
                        }
                    }
                }
            }
        }
        CallerLogger.log(tag + " price = " + priceStringsNeg + " ")
        return priceStringsNeg
    }

    /**
     * Maps a product code to the label reported with a purchase; an unknown code maps to an empty
     * string, which is still passed to the reporter.
     */
    private fun mapSkuTypeForIap(skuType: String): String {
        return when (skuType) {
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            else -> ""
        }
    }

    /**
     * For the matching type, picks the offer owning the single cheapest phase across all offers;
     * strict less-than keeps the first offer on ties. Example: offer A with phases [0, 4990000]
     * and offer B with [2990000] choose A because of its 0. Other types, or no offers, give an
     * empty string.
     */
    private fun getOfferToken(skuDetails: ProductDetails): String {
        var offerToken = ""
        if (skuDetails.productType == StringDecoder.decode("", "")) {
            val list = skuDetails.subscriptionOfferDetails
            if (list != null && list.isNotEmpty()) {
                // pick the offer holding the cheapest pricing phase
                var lowestPrice = Long.MAX_VALUE
                for (pricingPhases in list) {
                    val highPricePhases = pricingPhases.pricingPhases
                    val highPricePhaseList = highPricePhases.pricingPhaseList
                    for (pricePhase in highPricePhaseList) {
                        if (pricePhase.priceAmountMicros < lowestPrice) {
                            lowestPrice = pricePhase.priceAmountMicros
                            offerToken = pricingPhases.offerToken
                        }
                    }
                }
            }
        }
        return offerToken
    }

    /**
     * The flag is set only when showNoticeDialog returns true, so a notice that did not open can
     * be tried again on the next failure.
     */
    fun handlePurchaseFallback(activity: Activity?) {
        if (subscriptionsEnabled) return
        if (fallbackShown) return

        val shouldOpen = AppContexts.showNoticeDialog(activity)
        if (shouldOpen) {
            fallbackShown = true
        }
    }

    /**
     * Ownership is split in two. purchased is true if any of the first four products is owned.
     * altPurchased is checked only when purchased is false, so the two flags are never both true.
     * Both are saved before Counter(108) is posted.
     */
    private fun onInventoryFinished(purchaseList: ArrayList<Purchase>) {

        CallerLogger.log(tag + "onIabSetupFinished onQueryInventoryFinished")
        Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))

        var purchased = BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
        purchased = purchased || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
        purchased = purchased || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
        purchased = purchased || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)

        var altPurchased = false

        if (purchased) {
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            CallerLogger.log(StringDecoder.decode("", ""))
        } else if (BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
            || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
            || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
            || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
            || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
            || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
            || BillingManager.hasPurchase(StringDecoder.decode("", ""), purchaseList)
        ) {
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            CallerLogger.log(StringDecoder.decode("", ""))
            altPurchased = true
        }

        ConsentHelper.saveFlags(context, purchased, altPurchased)
        EventBus.getDefault().post(Counter(108))
    }

    /**
     * Runs checks in a fixed order, each logging and falling back to the notice on failure: Play
     * services availability, the last known subscription support, then a cached product for
     * skuType. A purchase started before queryBillingInfo has filled the cache always takes the
     * fallback.
     */
    fun startPurchase(activity: Activity?, skuType: String, listener: PurchaseListener?) {
        // Cleared so each new attempt may show the notice once more.
        fallbackShown = false

        Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        CallerLogger.log(tag + "IabHelper startPurchase")

        val googleServiceError = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        // Any non-zero status from isGooglePlayServicesAvailable counts as unavailable.
        if (googleServiceError != 0) {
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            CallerLogger.log(tag + " GooglePlayServicesAvailable false")
            handlePurchaseFallback(activity)
            return
        }

        if (!subscribeSupported) {
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            CallerLogger.log(tag + " isSubscribeSupported false")
            handlePurchaseFallback(activity)
            return
        }

        val skuDetails = findSkuDetails(skuType, skuDetailsList)
        if (skuDetails == null) {
            Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            CallerLogger.log(tag + " skuDetails false")
            handlePurchaseFallback(activity)
            return
        }

        // Empty unless the product type passes getOfferToken's check.
        val offerToken = getOfferToken(skuDetails)

        val paramsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
        val extraProduct = BillingFlowParams.ProductDetailsParams.newBuilder()
            .apply {
                // A token is attached only for product types other than this one, and it is
                // whatever getOfferToken returned, possibly empty.
                if (skuDetails.productType != StringDecoder.decode("", "")) {
                    setOfferToken(offerToken)
                }
            }
            .setProductDetails(skuDetails)
            .build()
        paramsList.add(extraProduct)


        // The companion's developerPayload and licenseKey are passed as they stand, and stay null
        // unless assigned before this call.
        BillingManager.getInstance().launchPurchase(activity, paramsList,
            null, object : PurchaseCallback {
                override fun onPurchaseSuccess(purchaseList: MutableList<Purchase>?) {
                    // Only the first purchase in the list is reported, and only when called from
                    // an AppCompatActivity. Reporting runs on a background coroutine cancelled
                    // with the activity's lifecycle; the listener and the later steps run either
                    // way.
                    if (purchaseList != null && purchaseList.isNotEmpty()) {
                        if (activity is AppCompatActivity) {
                            activity.lifecycleScope.launch(Dispatchers.Default) {
                                val purchase = purchaseList[0]
                                // Platform code is 1 when AbTestHelper.isEnabled() is true,
                                // otherwise 2.
                                val platform = if (AbTestHelper.isEnabled()) 1 else 2
                                PurchaseReporter.reportPurchase(context, platform, mapSkuTypeForIap(skuType), purchase, skuDetails.subscriptionOfferDetails?.get(0))
                            }
                        }
                    }
                    listener?.onPurchaseDone()
                    // A result of -1 leaves the saved level untouched.
                    val skuId = ErrorClassifier.classifyCode(skuType)
                    if (skuId != -1) {
                        ConsentHelper.saveLevel(context, skuId)
                    }

                    EventBus.getDefault().post(Counter(103))
                    // Releases the billing connection after the success event is posted.
                    refreshInventory()
                }

                // Splits into three outcomes by error text. A cancel returns with no notice and no
                // release. The branch logged as already owned re-runs queryBillingInfo on the
                // default scope when an activity was given, and that run ends in its own release.
                // Anything else, including a null code, shows the fallback and releases.
                override fun onPurchaseFailed(errCode: String?) {
                    //用户取消订单或其他
                    if (errCode != null && errCode.contains(StringDecoder.decode("", ""))) {
                        //User canceled the purchase action
                        Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        CallerLogger.log(tag + "startPurchase onPurchaseFailed User canceled")
                        return
                    } else if (errCode != null && errCode.contains(StringDecoder.decode("", ""))) {
                        Logger.log(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        CallerLogger.log(tag + "startPurchase onPurchaseFailed Item already owned")

                        //Item already owned
                        if (activity != null) {
                            queryBillingInfo()
                        }
                    } else {
                        Logger.log(context, StringDecoder.decode("", ""), "startPurchase onPurchaseFailed $errCode")
                        CallerLogger.log(tag + "startPurchase onPurchaseFailed $errCode")
                        handlePurchaseFallback(activity)
                        refreshInventory()
                    }
                }

                // A billing init failure gets the same handling as a generic purchase failure.
                override fun initFailed(errorMsg: String?) {
                    Logger.log(context, StringDecoder.decode("", ""), "startPurchase initFailed $errorMsg")
                    CallerLogger.log(tag + "startPurchase initFailed $errorMsg")
                    handlePurchaseFallback(activity)
                    refreshInventory()
                }

            }, developerPayload, licenseKey)
    }

    /**
     * Returns true when the code from getStatusTextA is not cached, which includes every call
     * before the first query. Otherwise it is true only if getFreeTrialPeriod returns a positive
     * value. Reads the context argument, not the field.
     */
    fun isMonthHasFreeTrial(context: Context): Boolean {
        var hasFreePeriod = true
        val monthSkuCode = ConsentHelper.getStatusTextA(context)

        val skuDetails = findSkuDetails(monthSkuCode, skuDetailsList)
        if (skuDetails != null) {
            LogWriter.logIap(tag + "isMonthHasFreeTrailPeriod " + skuDetails)
            hasFreePeriod = getFreeTrialPeriod(skuDetails) > 0
        }
        return hasFreePeriod
    }

    /**
     * Same rule as isMonthHasFreeTrial, using the code from getStatusTextB.
     */
    fun isYearHasFreeTrial(context: Context): Boolean {
        var hasFreePeriod = true
        val yearSkuCode = ConsentHelper.getStatusTextB(context)

        val skuDetails = findSkuDetails(yearSkuCode, skuDetailsList)
        if (skuDetails != null) {
            LogWriter.logIap(tag + "isYearHasFreeTrailPeriod " + skuDetails)
            hasFreePeriod = getFreeTrialPeriod(skuDetails) > 0
        }
        return hasFreePeriod
    }

    /**
     * Releases the billing manager; any exception is printed and swallowed, so the callbacks that
     * call this carry on.
     */
    private fun refreshInventory() {
        try {
            BillingManager.getInstance().release()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs queryBillingInfo on the default AdManager scope.
     */
    fun startQueryBillingInfo() {
        queryBillingInfo()
    }

    /**
     * Runs one refresh sequence on Dispatchers.Default: product details, then subscription
     * support, then purchases, each awaited before the next starts. An empty details result keeps
     * the previous cache. If a listener never calls back, the coroutine stays suspended and later
     * steps never run. Any exception in the sequence is printed and ends it.
     */
    fun queryBillingInfo(scope: CoroutineScope = AdManager.getScope()) {
        scope.launch(Dispatchers.Default) {
            try {
                val skuList = ArrayList<String>()
                // Every key from PreferenceKeys goes into a single details request.
                val skus = PreferenceKeys.getSupportedKeys()

                skuList.addAll(skus)

                val skuDetailsList = suspendCoroutine<List<ProductDetails>> { continuation ->
                    querySkuDetails(skuList, StringDecoder.decode("", "")) { result ->
                        try {
                            // resume throws IllegalStateException if the listener fires a second
                            // time; the catch keeps that from propagating into the listener's
                            // caller.
                            continuation.resume(result)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                if (skuDetailsList.size > 0) {
                    updateSkuDetails(skuDetailsList)
                }

                val subsSupported = suspendCoroutine<Boolean> { continuation ->
                    BillingManager.getInstance().checkSubscriptionSupport(context, object : SubscriptionSupportListener {
                        override fun onResult(isSupported: Boolean) {
                            CallerLogger.log(tag + "checkSupportSubscriptions onResult:" + isSupported)
                            Logger.log(context, StringDecoder.decode("", ""), "checkSupportSubscriptions onResult:" + isSupported)
                            try {
                                continuation.resume(isSupported)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }

                        // An init failure is treated as supported, so it does not block purchases.
                        override fun initFailed(errorMsg: String?) {
                            CallerLogger.log(tag + "checkSupportSubscriptions initFailed:" + errorMsg)
                            Logger.log(context, StringDecoder.decode("", ""), "checkSupportSubscriptions initFailed:" + errorMsg)
                            try {
                                continuation.resume(true)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }

                // Written here on the background coroutine and read by startPurchase.
                subscribeSupported = subsSupported

                // Flags are saved and the connection released only once purchases arrive.
                // queryPurchases turns failures into an empty list, so a failed query still
                // reaches onInventoryFinished and the release.
                queryPurchases { result ->
                    onInventoryFinished(result)
                    refreshInventory()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    companion object {
        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside the lock stops two threads from both creating one.
         */
        @Volatile
        private var instance: IabHelper? = null
        /**
         * Read when startPurchase launches the flow; stays null unless assigned first.
         */
        var licenseKey: String? = null
        var developerPayload: String? = null

        /**
         * Only the first call's arguments take effect; later calls return the existing helper and
         * ignore subscriptionsEnabled. Storing the application context keeps the singleton from
         * holding an activity.
         */
        fun getInstance(context: Context, subscriptionsEnabled: Boolean): IabHelper {
            return instance ?: synchronized(this) {
                instance ?: run {
                    val helper = IabHelper(
                        context.applicationContext,
                        subscriptionsEnabled
                    )
                    instance = helper
                    helper
                }
            }
        }
    }
}
