/*
 * Inflates the app's data-bound layouts under Robolectric and checks that each yields its
 * generated binding class, that the included terms layout is reachable inside both screens and
 * that bound LiveData values reach the expected views. Bindings get a lifecycle owner held in
 * RESUMED so LiveData changes are delivered, and executePendingBindings applies them at once
 * instead of on the next frame. The last test opens the tutorial screen and checks, through the
 * BillingClient log, that its next button starts the monthly purchase flow.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.billing.SubscriptionManager;

import com.performarkt.staysafevpn.R;
import com.talsatra.vpnclient.ui.home.HomeViewModel;
import com.talsatra.vpnclient.ui.offers.OffersViewModel;
import com.talsatra.vpnclient.ui.tutorial.TutorialActivity;
import com.talsatra.vpnclient.ui.tutorial.TutorialViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataBindingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wrapping the application in AppTheme lets layouts that resolve theme attributes inflate
     * outside an activity.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));

    /** A lifecycle owner that is resumed, so bound LiveData is observed. */
    private static final class Owner implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            // The state jumps straight to RESUMED; LiveData only delivers to observers whose owner
            // is at least STARTED, so bound values would not update otherwise.
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    /**
     * Generic over the binding type so callers get the concrete class without a cast; the caller
     * must pass a layout that really produces T, or a ClassCastException follows at the call site.
     */
    private <T extends ViewDataBinding> T inflate(int layout) {
        T binding = DataBindingUtil.inflate(inflater, layout, null, false);
        // A fresh owner for each binding; without one, LiveData-bound expressions are not
        // observed.
        binding.setLifecycleOwner(new Owner());
        return binding;
    }

    @Test
    public void eachDataBoundLayoutInflatesToItsBinding() {
        int[] layouts = {R.layout.fragment_home, R.layout.fragment_launcher, R.layout.fragment_tutorial,
                R.layout.fragment_offers, R.layout.activity_about, R.layout.dialog_progress_home,
                R.layout.item_host, R.layout.tutorial_item, R.layout.termsofservice};
        // The two arrays are parallel: layouts[i] must inflate to bindings[i], so a new layout
        // needs its binding at the same index.
        Class<?>[] bindings = {HomeFragmentBinding.class, LauncherBinding.class, FragmentTutorialBinding.class,
                OffersBinding.class, WebViewBinding.class, HomeProgressBinding.class,
                ItemHostBinding.class, TutorialItemBinding.class, TermsOfServiceBinding.class};
        for (int i = 0; i < layouts.length; i++) {
            assertEquals(bindings[i], DataBindingUtil.inflate(inflater, layouts[i], null, false).getClass());
        }
        // The included terms layout gets its own binding inside both screens that include it.
        assertNotNull(((OffersBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_offers, null, false)).termsOfService.privacyLink);
        assertNotNull(((TutorialBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial, null, false)).termsOfService.termsLink);
    }

    @Test
    public void offersTextsShowThePlanTheirClickBuys() {
        OffersBinding binding = inflate(R.layout.fragment_offers);
        OffersViewModel model = new OffersViewModel(app);
        binding.setViewModel(model);
        model.getThreeDaysFree().setValue("3 days free");
        model.getMonthlyPrice().setValue("then 4,99 €/month");
        model.getYearlyPrice().setValue("then 39,99 €/year");
        model.getAfterTrialPriceVerbose().setValue("renews at €4.99 / month");
        // Values are set after the model is bound, then pushed to the views here so they can be
        // read at once.
        binding.executePendingBindings();

        assertEquals("3 days free", binding.headingText.getText().toString());
        // subheadingText buys monthly, bodyText yearly
        assertEquals("then 4,99 €/month", binding.subheadingText.getText().toString());
        assertEquals("then 39,99 €/year", binding.bodyText.getText().toString());
        assertEquals("renews at €4.99 / month", binding.footerText.getText().toString());
    }

    @Test
    public void tutorialAndHomeShowTheirLiveData() {
        FragmentTutorialBinding tutorial = inflate(R.layout.fragment_tutorial);
        TutorialViewModel tutorialModel = new TutorialViewModel(app);
        tutorial.setViewModel(tutorialModel);
        tutorialModel.getThreeDaysFree().setValue("1 week free");
        tutorialModel.getMonthlyPrice().setValue("then 4,99 €/month");
        tutorial.executePendingBindings();
        // In the tutorial, the trial text fills titleText and the monthly price fills skipText.
        assertEquals("1 week free", tutorial.titleText.getText().toString());
        assertEquals("then 4,99 €/month", tutorial.skipText.getText().toString());

        HomeFragmentBinding home = inflate(R.layout.fragment_home);
        HomeViewModel homeModel = new HomeViewModel(app);
        home.setViewModel(homeModel);
        homeModel.getCurrentHostState().setValue("Germany");
        // trafficMonitoringState drives trafficContainer's visibility: true gives VISIBLE and
        // false gives GONE rather than INVISIBLE, each checked after the pending bindings run.
        homeModel.getTrafficMonitoringState().setValue(true);
        home.executePendingBindings();
        assertEquals("Germany", home.statusText.getText().toString());
        assertEquals(View.VISIBLE, home.trafficContainer.getVisibility());
        homeModel.getTrafficMonitoringState().setValue(false);
        home.executePendingBindings();
        assertEquals(View.GONE, home.trafficContainer.getVisibility());
    }

    @Test
    public void tutorialNextButtonBuysMonthly() {
        // SubscriptionManager is initialized before the activity starts; Java reaches the Kotlin
        // object through INSTANCE.
        SubscriptionManager.INSTANCE.initialize(app);
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The binding is fetched from the view of the fragment with id frag_tutorial, which holds
        // the next button.
        TutorialBinding binding = DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentById(R.id.frag_tutorial).requireView());
        binding.nextButton.performClick();
        // Exactly one BillingClient log line means one flow was started, and its opening names the
        // monthly product.
        assertEquals(1, ShadowLog.getLogsForTag("BillingClient").size());
        assertTrue(ShadowLog.getLogsForTag("BillingClient").get(0).msg.startsWith("launchBillingFlow subscription_monthly"));
    }
}
