/*
 * Tests TutorialActivity: its five pages and their tab dots, the one-time install registration in
 * its web view, the terms and privacy links, and the direct route to MainActivity for an existing
 * subscriber. open builds a fresh activity, stores it in the activity field and returns the
 * binding of the tutorial fragment. Later steps read started intents from that stored activity.
 * The subscriber test clears its fake purchase and refreshes AppContainer even if it fails, so
 * other tests do not see the subscription.
 */
package com.talsatra.vpnclient.ui.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.performarkt.staysafevpn.R;
import com.android.billingclient.api.BillingTestHook;
import com.talsatra.vpnclient.ui.main.MainActivity;
import com.talsatra.vpnclient.ui.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.AppContainer;
import app.databinding.TutorialBinding;
import app.databinding.TutorialItemBinding;
import vpn.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class TutorialScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private TutorialActivity activity;

    private TutorialBinding open() {
        activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The binding is found through the fragment's root view instead of the activity's own
        // content view.
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentById(R.id.frag_tutorial).requireView());
    }

    @Test
    public void fivePagesWithOwnTextsAndDotsThatFollowThePage() {
        int[] titles = {R.string.tutorial_title_1, R.string.tutorial_title_2, R.string.tutorial_title_3, R.string.tutorial_title_4, R.string.tutorial_title_5};
        int[] icons = {R.drawable.ic_tutorial_1, R.drawable.ic_tutorial_2, R.drawable.ic_tutorial_3, R.drawable.ic_tutorial_4, R.drawable.ic_tutorial_5};
        TutorialBinding binding = open();
        assertEquals(5, binding.pager.getAdapter().getItemCount());
        assertEquals(5, binding.tabLayout.getTabCount());
        // The pager's first child is its RecyclerView, which gives access to each page's view
        // holder.
        RecyclerView rows = (RecyclerView) binding.pager.getChildAt(0);
        // Going from the last page to the first, each page's tab must become selected. The page's
        // row must show its own title and icon from the two parallel arrays.
        for (int page = 4; page >= 0; page--) {
            binding.pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, binding.tabLayout.getSelectedTabPosition());
            TutorialItemBinding item = DataBindingUtil.getBinding(rows.findViewHolderForAdapterPosition(page).itemView);
            assertEquals(app.getString(titles[page]), item.title.getText().toString());
            assertEquals(icons[page], shadowOf(item.icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void installIsRegisteredOnceWithTheDeviceId() {
        WebView first = open().webView;
        assertEquals("https://install.example/register.php?device_id=" + DeviceUtils.instance.getOrCreateDeviceId(),
                shadowOf(first).getLastLoadedUrl());
        assertTrue(app.getSharedPreferences("app_config_settings", Context.MODE_PRIVATE).getBoolean("install_registered", false));
        // A second open sees the saved flag and loads nothing into its web view.
        assertNull(shadowOf(open().webView).getLastLoadedUrl());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheWebPageScreen() {
        TutorialBinding binding = open();
        binding.termsOfService.privacyLink.performClick();
        // The privacy link starts an intent whose URL extra is the provider's privacy page.
        assertEquals("https://provider.example/privacypolicyand.html", shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));
        binding.termsOfService.termsLink.performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());

        // Running the terms intent gives a WebviewActivity whose content view's first child is a
        // WebView loading the terms page.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, terms).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://provider.example/termsofserviceand.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void subscriberGoesStraightToTheMainScreen() {
        BillingTestHook.addPurchase("subscription_monthly", "monthly-token-1", "GPA.1");
        try {
            // Opening the screen re-reads the purchases.
            open().nextButton.performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            // Clearing the purchases and refreshing AppContainer resets the shared subscription
            // state even if an assertion failed.
            BillingTestHook.clearPurchases();
            AppContainer.INSTANCE.refresh();
        }
    }
}
