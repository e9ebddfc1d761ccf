// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven Central).
// Only the members app.billing.SubscriptionManager calls; see BillingClient.java.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A billing client with no payment behind it: it connects, answers product details from the
 * catalog file /billing-catalog.json on the classpath (stubs/resources), and answers the purchases
 * this device owns, which are none unless a test adds one through {@link BillingTestHook}. A
 * purchase flow buys nothing: it ends as a flow the user left (USER_CANCELED).
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    // The purchases of this device's account; only BillingTestHook adds to it.
    static final List<Purchase> owned = new ArrayList<>();
    private static List<ProductDetails> catalog;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : catalog()) {
                if (details.getProductId().equals(product.productId) && details.productType.equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        responseListener.onProductDetailsResponse(result(OK), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (typeOf(purchase.getProducts().get(0)).equals(params.productType)) {
                    found.add(purchase);
                }
            }
        }
        responseListener.onQueryPurchasesResponse(result(OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // There is no payment sheet here: the flow starts and ends unpaid, reported to the
        // listener as a flow the user left, and nothing is bought.
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Log.i(TAG, "launchBillingFlow " + productId + ": no payment service, nothing bought");
        listener.onPurchasesUpdated(result(USER_CANCELED), null);
        return result(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result(OK));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    // Products missing from the catalog are one-time ("inapp") products.
    private static String typeOf(String productId) {
        for (ProductDetails details : catalog()) {
            if (details.getProductId().equals(productId)) {
                return details.productType;
            }
        }
        return "inapp";
    }

    private static synchronized List<ProductDetails> catalog() {
        if (catalog == null) {
            try (Reader reader = new InputStreamReader(
                    BillingClient.class.getResourceAsStream("/billing-catalog.json"), StandardCharsets.UTF_8)) {
                catalog = new Gson().fromJson(reader, Catalog.class).products;
            } catch (IOException e) {
                throw new IllegalStateException("billing catalog unreadable", e);
            }
        }
        return catalog;
    }

    private static final class Catalog {
        List<ProductDetails> products;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
