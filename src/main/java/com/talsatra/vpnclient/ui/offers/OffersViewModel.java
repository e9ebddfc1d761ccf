/*
 * Supplies the offers screen with four display strings and starts subscription purchases.
 * bindActivity stores the activity and fills the monthly, yearly, trial and verbose LiveData once,
 * from the shared subscription billing object's price labels and trial duration. purchaseMonthly
 * and purchaseYearly both go through purchase, which does nothing until bindActivity has run. When
 * an activity is bound, purchase launches the billing flow on it and reacts to the result with
 * toasts and by finishing the activity.
 */
package com.talsatra.vpnclient.ui.offers;

import app.billing.AppContainer;
import app.billing.SubscriptionBilling;
import app.billing.SubscriptionBilling.PurchaseIntentCallback;
import app.billing.SubscriptionBilling.SubscriptionId;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import app.ui.ErrorViewModel;
import com.talsatra.vpnclient.VPNApplication;
import com.performarkt.staysafevpn.R;

import java.util.Arrays;
import java.util.List;

public final class OffersViewModel extends ErrorViewModel implements LifecycleObserver {

    private final MutableLiveData monthlyPrice;
    private final MutableLiveData yearlyPrice;
    private final MutableLiveData threeDaysFree;
    private final MutableLiveData afterTrialPriceVerbose;

    /**
     * Set by bindActivity and read by purchase and its callback. While it is null, purchase
     * requests are ignored.
     */
    private Activity activity;

    public OffersViewModel(Application application) {
        super(application);

        // Each LiveData starts as an empty string, so observers see text before bindActivity runs.
        // A value becomes null only if the activity returns no Resources.
        monthlyPrice = new MutableLiveData();
        monthlyPrice.setValue("");

        yearlyPrice = new MutableLiveData();
        yearlyPrice.setValue("");

        threeDaysFree = new MutableLiveData();
        threeDaysFree.setValue("");

        afterTrialPriceVerbose = new MutableLiveData();
        afterTrialPriceVerbose.setValue("");
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;

        // Prices are read only here, so later changes to the billing labels show up only after
        // another bind.
        updatePrices(activity);
    }

    private void updatePrices(Activity activity) {
        SubscriptionBilling billing = AppContainer.INSTANCE.getSubscriptionBilling();

        String monthly = billing.getPriceLabel(SubscriptionId.MONTHLY);

        // Splitting on single whitespace with limit -1 keeps empty tokens, so doubled or trailing
        // spaces raise the count. Both branches expect at least three tokens and a non-empty first
        // token.
        List<String> monthlyList = Arrays.asList(monthly.split("\\s", -1));
        // With four or more tokens, the first is followed by a space and the next three are joined
        // without spaces. For example, "4.99 € / month" becomes "4.99 €/month". Tokens after the
        // fourth are dropped.
        if (monthlyList.size() > 3) {
            Resources resources = activity.getResources();
            monthlyPrice.setValue(resources != null
                    ? resources.getString(R.string.after_trial_price,
                            monthlyList.get(0) + " " + monthlyList.get(1) + monthlyList.get(2) + monthlyList.get(3))
                    : null
            );

        } else if (monthlyList.size() <= 3) {

            // A leading euro sign goes behind the amount, which gets a decimal comma
            if (monthlyList.get(0).charAt(0) == '€') {
                // For example, "€4.99 / month" splits into three tokens. The amount becomes "4,99"
                // and the text passed to after_trial_price is "4,99 €/month".
                String monthlyP = monthlyList.get(0).replace("€", "");
                monthlyP = monthlyP.replace(".", ",");

                Resources resources = activity.getResources();
                monthlyPrice.setValue(resources != null
                        ? resources.getString(R.string.after_trial_price,
                                monthlyP + " €" + monthlyList.get(1) + monthlyList.get(2))
                        : null);

            } else {
                // Other three-token labels are joined without spaces, so "$4.99 / month" becomes
                // "$4.99/month".
                Resources resources = activity.getResources();
                monthlyPrice.setValue(resources != null
                        ? resources.getString(
                                R.string.after_trial_price,
                                "" + monthlyList.get(0) + monthlyList.get(1) + monthlyList.get(2))
                        : null);
            }
        }

        // The yearly label follows the same token rules as the monthly label above.
        String yearly = AppContainer.INSTANCE.getSubscriptionBilling().getPriceLabel(SubscriptionId.YEARLY);

        List<String> yearlyList = Arrays.asList(yearly.split("\\s", -1));
        if (yearlyList.size() > 3) {
            Resources resources = activity.getResources();
            yearlyPrice.setValue(resources != null
                    ? resources.getString(R.string.after_trial_price,
                            yearlyList.get(0) + " " + yearlyList.get(1) + yearlyList.get(2) + yearlyList.get(3))
                    : null
            );

        } else if (yearlyList.size() <= 3) {

            // A leading euro sign goes behind the amount, which gets a decimal comma
            if (yearlyList.get(0).charAt(0) == '€') {
                String yearlyP = yearlyList.get(0).replace("€", "");
                yearlyP = yearlyP.replace(".", ",");

                Resources resources = activity.getResources();
                yearlyPrice.setValue(resources != null
                        ? resources.getString(R.string.after_trial_price,
                                yearlyP + " €" + yearlyList.get(1) + yearlyList.get(2))
                        : null);

            } else {
                Resources resources = activity.getResources();
                yearlyPrice.setValue(resources != null
                        ? resources.getString(R.string.after_trial_price,
                                "" + yearlyList.get(0) + yearlyList.get(1) + yearlyList.get(2))
                        : null);
            }
        }
        // The trial text takes the billing trial duration as its format argument. The verbose text
        // takes the raw monthly label without the token reshaping above.
        Resources resources = activity.getResources();
        threeDaysFree.setValue(resources != null
                ? resources.getString(R.string.three_days_free, AppContainer.INSTANCE.getSubscriptionBilling().getTrialDuration())
                : null);

        afterTrialPriceVerbose.setValue(resources != null
                ? resources.getString(R.string.after_trial_price_verbose,
                        AppContainer.INSTANCE.getSubscriptionBilling().getPriceLabel(SubscriptionId.MONTHLY))
                : null);
    }

    public void purchaseMonthly() {
        purchase(SubscriptionId.MONTHLY);
    }

    public void purchaseYearly() {
        purchase(SubscriptionId.YEARLY);
    }

    private void purchase(SubscriptionId sku) {
        // Without a bound activity the method returns and no purchase flow starts.
        if (activity != null) {
            AppContainer.INSTANCE.getSubscriptionBilling().launchPurchaseFlow(activity, sku, new PurchaseIntentCallback() {
                        @Override
                        public void onPurchaseResult(boolean success, String error) {
                            if (success) {
                                // On success the callback's message is shown through the
                                // application instance, which stays valid after the bound activity
                                // is finished just below.
                                Toast.makeText(VPNApplication.Companion.getInstance(), error, Toast.LENGTH_SHORT).show();
                                if (activity != null) {
                                    activity.finish();
                                }
                            } else if (!(error == null || error.length() == 0)) {
                                // A failure with a null or empty message shows nothing. Otherwise
                                // the message is shown with the longer duration.
                                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
        }
    }

    public MutableLiveData getAfterTrialPriceVerbose() {
        return afterTrialPriceVerbose;
    }

    public MutableLiveData getMonthlyPrice() {
        return monthlyPrice;
    }

    public MutableLiveData getThreeDaysFree() {
        return threeDaysFree;
    }

    public MutableLiveData getYearlyPrice() {
        return yearlyPrice;
    }

}
