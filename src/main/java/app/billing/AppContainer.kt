package app.billing

import android.content.Context
import com.talsatra.vpnclient.VPNApplication

/**
 * The one holder the screens reach: billing, initialised with the application context, and the
 * app settings.
 */
object AppContainer {

    val subscriptionBilling: SubscriptionBilling = SubscriptionManager.apply {
        initialize(VPNApplication.getAppContext())
    }

    val prefs = Prefs()

    // Called on every BaseActivity.onResume: purchases may have changed while the app was away.
    fun refresh() {
        subscriptionBilling.queryPurchases()
    }

    class Prefs {
        fun isTutorialSeen(): Boolean =
            VPNApplication.getAppContext()
                .getSharedPreferences("app_config_settings", Context.MODE_PRIVATE)
                .getBoolean("tutorial_seen", false)
    }
}
