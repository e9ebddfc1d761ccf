/*
 * Robolectric tests of the home screen's terms and host dialogs and of the rate dialog, run
 * against a local API server that setUp starts and tearDown stops. openHome starts MainActivity,
 * idles the main looper and returns the fragment in the nav host. dialog() then finds a dialog
 * fragment by tag in that fragment's child manager, giving null when none is there. Each opened
 * controller is kept so tearDown can destroy it.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.performarkt.staysafevpn.R;
import com.talsatra.vpnclient.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.logic.VpnStateService;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import app.databinding.HomeBindingBase;
import app.vpn.VpnServer;
import rate.RateDialog;
import server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenDialogsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Robolectric does not bind real services, so the binder of a VpnStateService set up here
        // is registered for that component and handed to whatever binds it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, VpnStateService.class),
                Robolectric.setupService(VpnStateService.class).onBind(new Intent()));
        // The port comes from the api_base_url string resource, so the server answers where the
        // app sends its requests.
        ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), Path.of("stubs/server/backend-data.txt"));
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Ends the screens' observers of the shared loading state.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        ApiServer.stop();
    }

    private Fragment openHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity activity = controller.get();
        // Idling runs the work the activity posted to the main looper during start-up, so
        // fragments and dialogs added that way exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private static AlertDialog dialog(Fragment home, String tag) {
        DialogFragment fragment = (DialogFragment) home.getChildFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void termsShowUntilAcceptedAndAcceptingRefreshesTheServers() throws InterruptedException {
        // Kept by reference: the loop below waits until getServers() returns another list object,
        // not another content.
        List<VpnServer> before = VpnServer.getServers();
        AlertDialog terms = dialog(openHome(), "TermsDialog");
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored terms_accepted flag is what the second openHome below relies on to show no
        // terms dialog.
        assertTrue(app.getSharedPreferences("app_config_settings", Context.MODE_PRIVATE).getBoolean("terms_accepted", false));
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds, idling the main looper each
        // pass so results posted back from background work are delivered.
        for (int i = 0; i < 200 && VpnServer.getServers() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(8, VpnServer.getServers().size());
        assertNull(dialog(openHome(), "TermsDialog"));
    }

    @Test
    public void hostChoiceSetsFlagAndName() {
        // commit writes synchronously, so the flag is in place before MainActivity starts and the
        // terms dialog stays away.
        app.getSharedPreferences("app_config_settings", Context.MODE_PRIVATE).edit().putBoolean("terms_accepted", true).commit();
        Fragment home = openHome();
        HomeBindingBase binding = DataBindingUtil.getBinding(home.requireView());
        binding.statusText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog(home, "HostDialog").getListView();
        assertEquals(VpnServer.getServers().size(), list.getAdapter().getCount());

        // Index 2 needs at least three servers; the position and id passed to performItemClick are
        // both 2.
        VpnServer chosen = VpnServer.getServers().get(2);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The icon is checked through the shadow's record of the resource its drawable came from,
        // not by pixels.
        assertEquals(chosen.getFlagResId(), shadowOf(binding.hostIcon.getDrawable()).getCreatedFromResId());
        assertEquals(chosen.getName(), binding.statusText.getText().toString());
        assertNull(dialog(home, "HostDialog"));
    }

    @Test
    public void rateAnswersReachTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        // Positive, then negative, each on a fresh RateDialog under the same tag, so the answers
        // must arrive as rate_yes then rate_no.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            RateDialog rate = RateDialog.newInstance(results::add);
            rate.show(activity.getSupportFragmentManager(), "RateDialog");
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) rate.getDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(rate.isAdded());
        }
        assertEquals(List.of("rate_yes", "rate_no"), results);
    }
}
