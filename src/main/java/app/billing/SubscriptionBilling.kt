package app.billing

import android.app.Activity
import android.content.Context

/**
 * Subscriptions of the app as the screens see them; SubscriptionManager does the work.
 */
interface SubscriptionBilling {

    fun initialize(context: Context)

    fun queryPurchases()

    val activeSubscription: ActiveSubscription?

    fun hasActiveSubscription(): Boolean

    fun setConnectionStateListener(listener: ConnectionStateListener)

    fun getTrialDuration(): String

    fun getPriceLabel(subId: SubscriptionId): String

    fun launchPurchaseFlow(activity: Activity, subscriptionId: SubscriptionId, callback: PurchaseIntentCallback)

    interface PurchaseIntentCallback {
        fun onPurchaseResult(success: Boolean, error: String?)
    }

    interface ConnectionStateListener {
        // The result of a connection attempt, or a lost connection
        fun onConnectionStateChanged(isConnected: Boolean)

        // The purchases have been read again
        fun onPurchasesCommitted(isConnected: Boolean)
    }

    enum class SubscriptionId {
        MONTHLY,
        YEARLY
    }

    /**
     * The subscription the backend login takes: its product id is the username and its purchase
     * token the password; the order id identifies the purchase itself.
     */
    data class ActiveSubscription(
        val username: String,
        val password: String,
        val orderId: String
    )
}
