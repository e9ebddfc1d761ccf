// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
// Only the members app.billing.SubscriptionManager calls; see BillingClient.java.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The billing-ktx form of acknowledgePurchase: suspends until the answer arrives. */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCoroutine { continuation ->
        acknowledgePurchase(params) { result -> continuation.resume(result) }
    }
