// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
// Only the members app.billing.SubscriptionManager calls; see BillingClient.java.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
