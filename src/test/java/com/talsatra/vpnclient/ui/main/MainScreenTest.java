/*
 * Tests MainActivity's navigation drawer and its device id dialog, with the VPN state service
 * bound before the activity is set up. select fires a drawer menu action and returns the intent
 * the activity started, or null if none was started. find walks the view tree to reach a view by
 * type. The drawer test checks each item's intent and then the Help item when no mail app is
 * present. The dialog test checks both of its buttons.
 */
package com.talsatra.vpnclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.navigation.NavigationView;
import com.performarkt.staysafevpn.R;
import com.talsatra.vpnclient.ui.offers.OffersActivity;
import com.talsatra.vpnclient.ui.views.DeviceIDView;
import com.talsatra.vpnclient.ui.webview.WebviewActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.strongswan.android.logic.VpnStateService;

import vpn.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Robolectric binds services only to what it is given: the VPN state service here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VpnStateService.class),
                Robolectric.setupService(VpnStateService.class).onBind(new Intent()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Ends the screen's observers of the shared loading state.
        controller.pause().stop().destroy();
    }

    /**
     * The menu action is performed directly, so the drawer does not need to be open for the intent
     * to be started.
     */
    private Intent select(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * This is a depth-first search that returns the first view of the given type, checking the
     * view itself before its children. It returns null when no view in the tree matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackIsIgnored() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.image_open_drawer).performClick();
        // Nothing is drawn here, so the slide animation is stepped by hand.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // 50 steps of 20 ms give one second of fake time, and computeScroll moves the drawer's
            // scroller forward on each step.
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        Intent share = select(R.id.nav_share);
        // Share is an ACTION_SEND intent whose text is the app's invitation message with its site
        // address.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Stay safe online with StaySafe VPN: https://www.app-site.example/", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent about = select(R.id.nav_about);
        assertEquals(WebviewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("https://www.app-site.example/aboutand.html", about.getStringExtra("URL"));
        assertEquals(OffersActivity.class.getName(), select(R.id.nav_premium).getComponent().getClassName());
        Intent help = select(R.id.nav_help);
        assertEquals("mailto:", help.getDataString());
        // Help opens a mailto intent whose body ends with this device's id.
        assertTrue(help.getStringExtra(Intent.EXTRA_TEXT).endsWith(DeviceUtils.instance.getOrCreateDeviceId()));
        // Without a mail app, Help says so instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(null, select(R.id.nav_help));
        assertEquals(activity.getString(R.string.error_no_email_app), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        // Back is swallowed on this screen, so the activity does not finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deviceIdDialogShowsAndCopiesTheId() {
        String id = DeviceUtils.instance.getOrCreateDeviceId();
        // The device id view is found by type anywhere under the window's decor view.
        View deviceIdView = find(activity.getWindow().getDecorView(), DeviceIDView.class);
        deviceIdView.performClick();
        // A click shows a MaterialDialog with the id as selectable message text. Its positive
        // button only closes it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.md_text_message);
        assertEquals(id, message.getText().toString());
        assertTrue(message.isTextSelectable());
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        deviceIdView.performClick();
        // The negative button copies the id to the clipboard and shows the copied toast.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.NEGATIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }
}
