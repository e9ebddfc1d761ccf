/*
 * Gives the tutorial screen its trial text and monthly price, and starts the monthly purchase.
 * bindActivity keeps the activity only through a weak reference and fills both LiveData from the
 * shared subscription billing object, using the same label formatting as the offers screen.
 * purchaseMonthly skips straight to MainActivity when a subscription is already active. Otherwise
 * it launches the billing flow with a PurchaseListener, which reads the activity back through
 * getActivityRef.
 */
package com.talsatra.vpnclient.ui.tutorial;

import app.billing.AppContainer;
import app.billing.SubscriptionBilling;
import app.billing.SubscriptionBilling.SubscriptionId;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import app.ui.ErrorViewModel;
import com.talsatra.vpnclient.ui.main.MainActivity;
import com.performarkt.staysafevpn.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class TutorialViewModel extends ErrorViewModel implements LifecycleObserver {

    private final MutableLiveData threeDaysFree;
    private final MutableLiveData monthlyPrice;

    /**
     * Weak, so the model does not keep a finished activity alive. It stays null until bindActivity
     * runs.
     */
    private WeakReference<Activity> activityRef;

    public TutorialViewModel(Application application) {
        super(application);

        // Both values start as empty strings and become null only if the activity returns no
        // Resources.
        threeDaysFree = new MutableLiveData();
        threeDaysFree.setValue("");
        monthlyPrice = new MutableLiveData();
        monthlyPrice.setValue("");
    }

    /**
     * Static accessor used by PurchaseListener. It returns null if the model was never bound.
     */
    public static WeakReference<Activity> getActivityRef(TutorialViewModel model) {
        return model.activityRef;
    }

    public void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);

        updatePrices(activity);
    }

    private void updatePrices(Activity activity) {
        Resources resources = activity.getResources();
        threeDaysFree.setValue(resources != null
                ? resources.getString(R.string.three_days_free, AppContainer.INSTANCE.getSubscriptionBilling().getTrialDuration())
                : null);

        String monthly = AppContainer.INSTANCE.getSubscriptionBilling().getPriceLabel(SubscriptionId.MONTHLY);

        // Splitting uses limit -1 as on the offers screen, so empty tokens are kept. At least
        // three tokens with a non-empty first token are expected. Four or more tokens turn "4.99 €
        // / month" into "4.99 €/month".
        List<String> monthlyList = Arrays.asList(monthly.split("\\s", -1));
        if (monthlyList.size() > 3) {
            monthlyPrice.setValue(
                    resources != null
                            ? resources.getString(R.string.after_trial_price, monthlyList.get(0) + " " + monthlyList.get(1) + monthlyList.get(2) + monthlyList.get(3))
                            : null
            );

        } else if (monthlyList.size() <= 3) {
            // A leading euro sign goes behind the amount, which gets a decimal comma
            if (monthlyList.get(0).charAt(0) == '€') {
                // For example, "€4.99 / month" becomes "4,99 €/month".
                String monthlyP = monthlyList.get(0).replace("€", "");
                monthlyP = monthlyP.replace(".", ",");

                monthlyPrice.setValue(
                        resources != null
                                ? resources.getString(R.string.after_trial_price, monthlyP + " €" + monthlyList.get(1) + monthlyList.get(2))
                                : null);

            } else {
                monthlyPrice.setValue(
                        resources != null
                                ? resources.getString(R.string.after_trial_price, "" + monthlyList.get(0) + monthlyList.get(1) + monthlyList.get(2))
                                : null);
            }
        }
    }

    public void purchaseMonthly() {
        purchase(SubscriptionId.MONTHLY);
    }

    private void purchase(SubscriptionId sku) {
        Activity activity;
        // With an active subscription no purchase is attempted. The user is sent to MainActivity
        // and the tutorial is finished, if the activity can still be reached.
        if (AppContainer.INSTANCE.getSubscriptionBilling().hasActiveSubscription()) {
            Intent intent = new Intent((activityRef != null) ? activityRef.get() : null, MainActivity.class);
            if (activityRef != null) {
                Activity a = activityRef.get();
                if (a != null) a.startActivity(intent);
            }
            if (activityRef != null) {
                Activity a = activityRef.get();
                if (a != null) a.finish();
            }
            return;
        } else {
            if (activityRef != null) {
                activity = activityRef.get();
            } else {
                activity =  null;
            }
        }

        SubscriptionBilling billing = AppContainer.INSTANCE.getSubscriptionBilling();
        // Throws NullPointerException before any billing call if the model was never bound or the
        // activity has been collected.
        Objects.requireNonNull(activity);
        billing.launchPurchaseFlow(activity, sku, new PurchaseListener(activity, this));
    }

    public MutableLiveData getMonthlyPrice() {
        return monthlyPrice;
    }

    public MutableLiveData getThreeDaysFree() {
        return threeDaysFree;
    }
}
