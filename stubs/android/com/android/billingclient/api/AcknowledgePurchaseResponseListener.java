// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
// Only the members app.billing.SubscriptionManager calls; see BillingClient.java.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
