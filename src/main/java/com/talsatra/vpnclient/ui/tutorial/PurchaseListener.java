/*
 * Handles the result of a purchase started from the tutorial. On success it shows the
 * purchase_successful text, opens MainActivity and finishes the tutorial activity. On failure with
 * a non-empty message, it shows that message. The activity passed in is used only to read the
 * success text. Every other screen action goes through the model's weak reference, so if that
 * activity has been collected, nothing is started or finished.
 */
package com.talsatra.vpnclient.ui.tutorial;

import app.billing.SubscriptionBilling.PurchaseIntentCallback;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.talsatra.vpnclient.VPNApplication;
import com.talsatra.vpnclient.ui.main.MainActivity;
import com.performarkt.staysafevpn.R;

public final class PurchaseListener implements PurchaseIntentCallback {
    final Activity activity;
    final TutorialViewModel model;

    PurchaseListener(Activity activity, TutorialViewModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onPurchaseResult(boolean success, String error) {
        if (success) {
            Toast.makeText(VPNApplication.Companion.getInstance(), activity.getString(R.string.purchase_successful), Toast.LENGTH_SHORT).show();
            // The weak reference is read again before each use, because the activity can be
            // collected between steps.
            Intent intent = new Intent((TutorialViewModel.getActivityRef(model) != null) ? TutorialViewModel.getActivityRef(model).get() : null, MainActivity.class);
            if (TutorialViewModel.getActivityRef(model) != null) {
                Activity a = TutorialViewModel.getActivityRef(model).get();
                if (a != null) a.startActivity(intent);
            }
            if (TutorialViewModel.getActivityRef(model) != null) {
                Activity a = TutorialViewModel.getActivityRef(model).get();
                if (a != null) a.finish();
            }
        } else if (!(error == null || error.length() == 0)) {
            Toast.makeText((TutorialViewModel.getActivityRef(model) != null) ? TutorialViewModel.getActivityRef(model).get() : null, error, Toast.LENGTH_LONG).show();
        }
    }
}
