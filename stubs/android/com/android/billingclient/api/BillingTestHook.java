// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
// Only the members app.billing.SubscriptionManager calls; see BillingClient.java.
package com.android.billingclient.api;

/**
 * Test hook of the billing stand-in, for tests only (the app never calls it): the one way a
 * purchase comes to exist, since the stand-in takes no payment. The purchases live for the whole
 * process, so a test that adds one clears them when done.
 */
public final class BillingTestHook {
    private BillingTestHook() {
    }

    /** Adds a purchased, not yet acknowledged purchase of the product to this device's account. */
    public static Purchase addPurchase(String productId, String purchaseToken, String orderId) {
        Purchase purchase = new Purchase(productId, purchaseToken, orderId);
        synchronized (BillingClient.owned) {
            BillingClient.owned.add(purchase);
        }
        return purchase;
    }

    public static void clearPurchases() {
        synchronized (BillingClient.owned) {
            BillingClient.owned.clear();
        }
    }
}
