/*
 * Runs the offers screen and subscription billing under Robolectric, with purchases supplied
 * through BillingTestHook. The tests check period labels, the prices the screen shows, which
 * purchase flow each click starts, the restore toast and the message for each billing response
 * code. Each test starts and ends with no stored purchases, so one test's purchases cannot leak
 * into the next. Started purchase flows are read back from log lines tagged BillingClient.
 */
package app.billing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.billing.SubscriptionBilling.SubscriptionId
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingTestHook
import com.performarkt.staysafevpn.R
import com.talsatra.vpnclient.ui.offers.OffersActivity
import com.talsatra.vpnclient.ui.webview.WebviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The offers screen and billing against the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts each test with no purchases, so whatever initialize reads comes only from what that
     * test adds.
     */
    @Before
    fun setUp() = BillingTestHook.clearPurchases()

    @After
    fun tearDown() {
        BillingTestHook.clearPurchases()
        // Connects afresh, so the purchases are re-read even after a test that never connected.
        SubscriptionManager.initialize(app)
    }

    /**
     * Builds OffersActivity through its full create, start and resume setup, then drains the main
     * looper so posted work has run before views are searched; the decor view is the root to
     * search.
     */
    private fun openOffers(): View {
        val activity = Robolectric.buildActivity(OffersActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.window.decorView
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; children
     * are visited in index order and null means no match in that subtree.
     */
    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Keeps what lies between the first space and the first colon of each BillingClient message,
     * or up to the end if there is no colon, so "launchBillingFlow subscription_yearly" gives
     * subscription_yearly.
     */
    private fun flows() = ShadowLog.getLogsForTag("BillingClient").map { it.msg.substringAfter(" ").substringBefore(":") }

    @Test
    fun formatPeriodCountsTrialsAndNamesSinglePricePeriods() {
        assertEquals("3 days", PremiumState.formatPeriod("P3D", true))
        assertEquals("1 week", PremiumState.formatPeriod("P1W", true))
        // A price period of one unit is named bare ("month"), while a trial keeps its count even
        // at one ("1 week") and longer price periods keep theirs ("2 years").
        assertEquals("month", PremiumState.formatPeriod("P1M", false))
        assertEquals("2 years", PremiumState.formatPeriod("P2Y", false))
        // A missing period, or one that mixes two units such as P1Y2M, gives the placeholder "?".
        assertEquals("?", PremiumState.formatPeriod(null, true))
        assertEquals("?", PremiumState.formatPeriod("P1Y2M", false))
    }

    @Test
    fun offersShowCatalogPricesEachClickStartsAnUnpaidFlowAndLinksOpenTheirPages() {
        // Billing is initialized with no purchases before the screen is opened.
        SubscriptionManager.initialize(app)
        val root = openOffers()
        // Two price forms are in play: the getPriceLabel form fills after_trial_price_verbose,
        // while after_trial_price takes the per-plan form such as 4,99 €/month.
        assertEquals("€4.99 / month", SubscriptionManager.getPriceLabel(SubscriptionId.MONTHLY))
        val monthly = textView(root, app.getString(R.string.after_trial_price, "4,99 €/month"))!!
        val yearly = textView(root, app.getString(R.string.after_trial_price, "39,99 €/year"))!!
        // The trial and verbose texts only have to exist; each !! fails the test when its text is
        // not found.
        textView(root, app.getString(R.string.three_days_free, "3 days"))!!
        textView(root, app.getString(R.string.after_trial_price_verbose, "€4.99 / month"))!!

        monthly.performClick()
        yearly.performClick()

        // Each click is expected to start exactly one flow, in click order, so the log holds
        // monthly then yearly and nothing else.
        assertEquals(listOf("subscription_monthly", "subscription_yearly"), flows())
        // Starting a flow does not by itself make a subscription active or raise a toast.
        assertFalse(SubscriptionManager.hasActiveSubscription())
        assertNull(ShadowToast.getLatestToast())

        val links = mapOf(R.string.terms_of_service to "https://provider.example/termsofserviceand.html",
            R.string.privacy_policy to "https://provider.example/privacypolicyand.html")
        for ((link, url) in links) {
            // nextStartedActivity takes one started intent per call, so each click's intent is
            // read in turn and must open WebviewActivity with its page in the URL extra.
            textView(root, app.getString(link))!!.performClick()
            val page = shadowOf(app).nextStartedActivity
            assertEquals(WebviewActivity::class.java.name, page.component!!.className)
            assertEquals(url, page.getStringExtra("URL"))
        }
    }

    @Test
    fun subscriberIsToldOfRestoreAndThatTheSamePlanIsOwned() {
        // With a stored monthly purchase, initialize restores it and shows a toast; the
        // subscription's username is the product id and its password the purchase token.
        BillingTestHook.addPurchase("subscription_monthly", "monthly-token-1", "GPA.1")
        SubscriptionManager.initialize(app)
        assertEquals(app.getString(R.string.premium_restored), ShadowToast.getTextOfLatestToast())
        assertEquals("subscription_monthly", SubscriptionManager.activeSubscription!!.username)
        assertEquals("monthly-token-1", SubscriptionManager.activeSubscription!!.password)

        val root = openOffers()
        // Clicking the plan already owned shows the already-owned message and starts no flow at
        // all.
        textView(root, app.getString(R.string.after_trial_price, "4,99 €/month"))!!.performClick()

        assertEquals(app.getString(R.string.error_billing_item_already_owned), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), flows())
    }

    @Test
    fun billingErrorCodesGiveTheirMessages() {
        SubscriptionManager.initialize(app)
        val messages = mutableListOf<String?>()
        val activity = Robolectric.buildActivity(OffersActivity::class.java).setup().get()
        SubscriptionManager.launchPurchaseFlow(activity, SubscriptionId.YEARLY, object : SubscriptionBilling.PurchaseIntentCallback {
            override fun onPurchaseResult(success: Boolean, error: String?) {
                assertFalse(success)
                messages.add(error)
            }
        })
        // The first launch only registers the callback; whatever it reports is cleared, so
        // messages holds only the results of the updates below.
        messages.clear()
        // Each response code is paired with the string resource it should yield; null means the
        // callback gets no message, as for codes 1 and 4.
        val codes = mapOf(
            1 to null, 4 to null,
            2 to R.string.error_network_error,
            7 to R.string.error_billing_item_already_owned,
            -1 to R.string.error_billing_service_failure,
            -2 to R.string.error_billing_feature_not_supported,
            -3 to R.string.error_network_server_timeout,
            6 to R.string.error_billing_unknown
        )
        // Every code goes through onPurchasesUpdated with no purchases, in the map's insertion
        // order, which mapOf keeps.
        codes.keys.forEach { SubscriptionManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(it).build(), null) }

        // Comparing whole lists checks both the messages and that each code produced exactly one
        // failed callback, in order.
        assertEquals(codes.values.map { it?.let(app::getString) }, messages)
    }
}
