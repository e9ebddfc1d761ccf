/*
 * Keeps Google Play subscription and in-app purchase state for the app in one shared object, and
 * reports the results to a connection listener and a purchase callback. initialize builds the
 * client and connects; a successful setup loads product details, and once both detail queries
 * report back, owned purchases are queried and committed. Purchases reported by the library go
 * through a coroutine that waits for the shared queryInProgress flag, so that handling never runs
 * while a purchase query is mid-commit. The product detail lists decide whether a purchase counts
 * as a subscription, and they also feed pricing, trial labels and the purchase flow.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.talsatra.vpnclient.VPNApplication
import com.performarkt.staysafevpn.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SubscriptionManager : SubscriptionBilling, PurchasesUpdatedListener {

    /**
     * Set in initialize; every other method that touches these lateinit fields throws if
     * initialize has not run first.
     */
    private lateinit var sharedPrefs: SharedPreferences

    private lateinit var billingClient: BillingClient

    // Concurrency and counter for purchase background queue
    private var queryInProgress: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 0 and is incremented only for PURCHASED purchases whose product has no loaded
     * subscription details.
     */
    private val purchaseCount = MutableLiveData<Int>().apply { value = 0 }

    // Product details storage
    private val subProductDetails = ArrayList<ProductDetails>()
    private val inAppProductDetails = ArrayList<ProductDetails>()

    /**
     * Both lists are replaced as a whole in commitPurchases and appended to by processPurchase;
     * hasActiveSubscription and activeSubscription read only subPurchases.
     */
    private val subPurchases = ArrayList<Purchase>()
    private val inAppPurchases = ArrayList<Purchase>()

    /**
     * Returns null until a successful "subs" details query has filled subProductDetails.
     */
    private fun findMonthlyDetails(): ProductDetails? = subProductDetails.firstOrNull { it.productId == "subscription_monthly" }

    private fun getMonthlyDetails(): ProductDetails? = findMonthlyDetails()

    private fun findYearlyDetails(): ProductDetails? = subProductDetails.firstOrNull { it.productId == "subscription_yearly" }

    /**
     * Stored only after launchPurchaseFlow finds product details, and kept until the next
     * successful call.
     */
    private var purchaseIntentCallback: SubscriptionBilling.PurchaseIntentCallback? = null
    private var connectionStateListener: SubscriptionBilling.ConnectionStateListener? = null

    override fun initialize(context: Context) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        startConnection()
    }

    override fun queryPurchases() {
        // Returns without doing anything when the client is not ready or another query or purchase
        // handling holds the flag; the flag stays held until commitPurchases releases it.
        if (billingClient.isReady && queryInProgress.compareAndSet(false, true)) {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build()

            // Each of the two async callbacks increments this once, so the commit happens only on
            // the second one, whichever query finishes last.
            val queryCounter = AtomicInteger(0)
            val newInAppPurchases = ArrayList<Purchase>()
            val newSubPurchases = ArrayList<Purchase>()
            var qualifiesPremium = false

            val completeIfReady = {
                if (queryCounter.incrementAndGet() >= 2) {
                    commitPurchases(newInAppPurchases, newSubPurchases, qualifiesPremium)
                }
            }

            billingClient.queryPurchasesAsync(params) { _, list ->
                list.forEach {
                    // processPurchase acknowledges the purchase and also appends to the live
                    // lists, but commitPurchases later replaces those lists with the fresh ones
                    // gathered here.
                    processPurchase(it)
                    newInAppPurchases.add(it)
                }
                completeIfReady()
            }

            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build()) { _, list ->
                list.forEach {
                    // Any returned subscription purchase grants premium, whatever its purchase
                    // state; an empty list leaves it false.
                    qualifiesPremium = true
                    processPurchase(it)
                    newSubPurchases.add(it)
                }
                completeIfReady()
            }
        }
    }

    private fun commitPurchases(
        newInApp: ArrayList<Purchase>,
        newSubs: ArrayList<Purchase>,
        hasPremium: Boolean
    ) {
        // Clearing before adding drops purchases that are no longer returned, so an expired
        // subscription stops counting as active.
        inAppPurchases.clear()
        inAppPurchases.addAll(newInApp)

        subPurchases.clear()
        subPurchases.addAll(newSubs)

        PremiumState.setPremium(hasPremium)

        connectionStateListener?.onPurchasesCommitted(true)

        // The flag is cleared on the first commit whether or not premium was found, so the restore
        // message can appear at most once per install.
        if (isFirstLaunch()) {
            sharedPrefs.edit {
                putBoolean("iap_manager_first_launch", false)
            }
            if (hasPremium) {
                notifyPremiumGranted()
            }
        }

        // Released last, so a waiting launchPurchaseHandling coroutine only proceeds after the
        // lists and premium state are settled.
        queryInProgress.set(false)
    }

    private fun isFirstLaunch(): Boolean = sharedPrefs.getBoolean("iap_manager_first_launch", true)

    // A subscription found on the first launch (a reinstall or another device) is announced once.
    private fun notifyPremiumGranted() {
        val context = VPNApplication.getAppContext()
        Toast.makeText(context, context.getString(R.string.premium_restored), Toast.LENGTH_SHORT).show()
    }

    // After a purchase, the premium state follows the subscriptions now held.
    private fun refreshState() {
        PremiumState.setPremium(hasActiveSubscription())
    }

    private fun launchPurchaseHandling(purchase: Purchase) {
        CoroutineScope(Dispatchers.IO).launch {
            // Polls once a second until it claims the flag; while queryPurchases holds it, the
            // purchase is not processed.
            while (!queryInProgress.compareAndSet(false, true)) {
                delay(1000)
            }

            withContext(Dispatchers.Main) {
                // Non-PURCHASED purchases, such as pending ones, are skipped here apart from
                // releasing the flag.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val matchingSubscription = subProductDetails.firstOrNull {
                        it.productId == purchase.products.firstOrNull()
                    }

                    if (matchingSubscription != null) {
                        PremiumState.setPremium(true)
                    } else {
                        // postValue from the main thread updates the value asynchronously, so the
                        // value read back right after this may still be the old count.
                        val count = purchaseCount.value ?: 0
                        purchaseCount.postValue(count + 1)
                    }

                    processPurchase(purchase)
                    // Recomputes premium from whether subPurchases is non-empty; the
                    // processPurchase call above has just added this purchase to one of the lists.
                    refreshState()
                    purchaseIntentCallback?.onPurchaseResult(
                        true,
                        VPNApplication.getAppContext().getString(R.string.purchase_successful)
                    )
                }

                queryInProgress.set(false)
            }
        }
    }

    private fun processPurchase(purchase: Purchase) {
        // Acknowledgement is started in its own coroutine and its result is not checked; the list
        // filing below runs without waiting for it.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)

            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    billingClient.acknowledgePurchase(params.build())
                }
            }
        }

        // Only the first product id is compared, so a purchase is a subscription exactly when that
        // id matches loaded subscription details; otherwise it goes to inAppPurchases.
        val productDetails = subProductDetails.find { it.productId == purchase.products.firstOrNull() }

        if (productDetails != null) {
            subPurchases.add(purchase)
        } else {
            inAppPurchases.add(purchase)
        }
    }

    override val activeSubscription: SubscriptionBilling.ActiveSubscription? get() {
        // Uses the first subscription purchase only; with no product id the id is an empty string.
        return subPurchases.firstOrNull()?.let {
            SubscriptionBilling.ActiveSubscription(
                it.products.firstOrNull() ?: "",
                it.purchaseToken,
                it.orderId.toString()
            )
        }
    }

    override fun hasActiveSubscription(): Boolean {
        return subPurchases.isNotEmpty()
    }

    /**
     * Asks for the two subscription ids that findMonthlyDetails and findYearlyDetails later look
     * up.
     */
    private fun buildSubscriptionParams(): List<QueryProductDetailsParams.Product> {
        val list = mutableListOf<QueryProductDetailsParams.Product>()

        list.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("subscription_monthly")
                .setProductType("subs")
                .build()
        )

        list.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("subscription_yearly")
                .setProductType("subs")
                .build()
        )

        return list
    }

    /**
     * An empty list makes queryProductDetails complete at once without calling the library.
     */
    private fun emptyProductList(): List<QueryProductDetailsParams.Product> = mutableListOf()

    fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // 0 is the library's OK response code; product details are loaded only on a
                // successful setup.
                if (result.responseCode == 0) {
                    loadProductDetails()
                }
                connectionStateListener?.onConnectionStateChanged(result.responseCode == 0)
            }

            // No reconnect is attempted here; startConnection is public and has to be called
            // again.
            override fun onBillingServiceDisconnected() {
                connectionStateListener?.onConnectionStateChanged(false)
            }
        })
    }

    private fun loadProductDetails() {
        // The in-app query with its empty list completes synchronously and brings the count to 1,
        // so queryPurchases runs when the subscription query succeeds and brings it to 2.
        val pending = AtomicInteger(0)
        val counter = QueryCompletionCounter(pending)

        queryProductDetails("subs", buildSubscriptionParams(), counter)
        queryProductDetails("inapp", emptyProductList(), counter)
    }

    private interface CompletionCallback {
        fun onComplete()
    }

    // Queries purchases once both product detail queries have completed
    private class QueryCompletionCounter(
        private val pendingQueries: AtomicInteger
    ) : CompletionCallback {
        /**
         * Counts completions, not successes by type, so any two onComplete calls on the same
         * counter trigger queryPurchases.
         */
        override fun onComplete() {
            if (pendingQueries.incrementAndGet() >= 2) {
                queryPurchases()
            }
        }
    }

    private fun queryProductDetails(
        productType: String,
        productList: List<QueryProductDetailsParams.Product>,
        listener: CompletionCallback
    ) {
        if (productList.isEmpty()) {
            listener.onComplete()
            return
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(params) { result, productDetails ->
            onProductDetailsResult(productType, listener, result, productDetails)
        }
    }

    private fun onProductDetailsResult(
        productType: String,
        listener: CompletionCallback,
        result: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // On a non-zero response the stored details are left as they were and onComplete is not
        // called, so loadProductDetails does not reach queryPurchases.
        if (result.responseCode == 0) {
            if (productType == "subs") {
                subProductDetails.clear()
                productDetailsList.forEach { subProductDetails.add(it) }
            } else if (productType == "inapp") {
                inAppProductDetails.clear()
                productDetailsList.forEach { inAppProductDetails.add(it) }
            }
            listener.onComplete()
        }
    }

    override fun setConnectionStateListener(listener: SubscriptionBilling.ConnectionStateListener) {
        this.connectionStateListener = listener
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            0 -> {
                // A null purchase list with an OK code does nothing; each purchase gets its own
                // waiting coroutine.
                purchases?.forEach { purchase -> launchPurchaseHandling(purchase) }
            }
            else -> {
                notifyBillingError(result.responseCode)
            }
        }
    }

    private fun notifyBillingError(billingResultCode: Int) {
        val context = VPNApplication.getAppContext()
        // Codes follow the library's BillingResponseCode values; 1 (user canceled) and 4 (item
        // unavailable) still call back with failure but a null message.
        val errorMessage = when (billingResultCode) {
            1, 4 -> null
            2 -> context.getString(R.string.error_network_error)
            7 -> context.getString(R.string.error_billing_item_already_owned)
            -1 -> context.getString(R.string.error_billing_service_failure)
            -2 -> context.getString(R.string.error_billing_feature_not_supported)
            -3 -> context.getString(R.string.error_network_server_timeout)
            else -> context.getString(R.string.error_billing_unknown)
        }
        purchaseIntentCallback?.onPurchaseResult(false, errorMessage)
    }

    override fun getTrialDuration(): String {
        // Takes the first free pricing phase (price 0 micros) of the monthly plan's first offer;
        // any missing step leaves it null.
        val trialPhase = getMonthlyDetails()
            ?.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases
            ?.pricingPhaseList
            ?.firstOrNull { it.priceAmountMicros == 0L }

        val rawDuration = trialPhase?.billingPeriod
        val formatted = PremiumState.formatPeriod(rawDuration, true)

        // Falls back to the fixed text "1 week" whenever formatPeriod returns "?".
        return if (formatted == "?") "1 week" else formatted
    }

    override fun getPriceLabel(subId: SubscriptionBilling.SubscriptionId): String {
        val details = when (subId) {
            SubscriptionBilling.SubscriptionId.MONTHLY -> findMonthlyDetails()
            SubscriptionBilling.SubscriptionId.YEARLY -> findYearlyDetails()
        }

        // Picks the first phase with a positive price, which skips a leading free trial phase.
        val paidPhase = details
            ?.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases
            ?.pricingPhaseList
            ?.find { it.priceAmountMicros > 0L }

        // Without a paid phase the label shows the literal text "null" as its price.
        val price = paidPhase?.formattedPrice ?: "null"
        val rawDuration = paidPhase?.billingPeriod
        val formattedDuration = PremiumState.formatPeriod(rawDuration, false)

        return VPNApplication.getAppContext().getString(
            R.string.subscription_price_and_duration,
            price,
            formattedDuration
        )
    }

    override fun launchPurchaseFlow(
        activity: Activity,
        subscriptionId: SubscriptionBilling.SubscriptionId,
        callback: SubscriptionBilling.PurchaseIntentCallback
    ) {
        val details = when (subscriptionId) {
            SubscriptionBilling.SubscriptionId.MONTHLY -> findMonthlyDetails()
            SubscriptionBilling.SubscriptionId.YEARLY -> findYearlyDetails()
        }

        // Returns before storing the callback, so the caller gets only a toast and no callback for
        // a product that has not loaded.
        if (details == null) {
            VPNApplication.getAppContext()?.let { context ->
                Toast.makeText(context, context.getString(R.string.error_billing_item_unavailable), Toast.LENGTH_SHORT).show()
            }
            return
        }

        purchaseIntentCallback = callback

        val builder = BillingFlowParams.newBuilder()

        val existingSub = subPurchases.firstOrNull()
        // With an existing subscription, the new purchase is set up as a replacement of its token,
        // using replacement mode 6, instead of as a separate subscription.
        if (existingSub != null) {
            val activeId = existingSub.products.firstOrNull()
            val requestedId = details.productId

            // Already subscribed to the requested plan
            if (activeId == requestedId) {
                // Reports code 7, the already-owned message, through the callback that was just
                // stored.
                notifyBillingError(7)
                return
            }

            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(existingSub.purchaseToken)
                .setSubscriptionReplacementMode(6)
                .build()

            builder.setSubscriptionUpdateParams(updateParams)
        }

        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken

        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)

        // The offer token of the first offer is attached only when it is present and non-empty.
        if (!offerToken.isNullOrEmpty()) {
            productParamsBuilder.setOfferToken(offerToken)
        }

        builder.setProductDetailsParamsList(listOf(productParamsBuilder.build()))
        val billingParams = builder.build()

        val billingResult = billingClient.launchBillingFlow(activity, billingParams)

        // Only a failure to start the flow is reported here; the purchase outcome arrives later in
        // onPurchasesUpdated.
        if (billingResult.responseCode != 0) {
            notifyBillingError(billingResult.responseCode)
        }
    }
}
