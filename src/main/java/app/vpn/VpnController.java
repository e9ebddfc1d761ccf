/*
 * Binds to the VPN state service, forwards its state into a LiveData and manages one stored VPN
 * profile with a fixed UUID. The constructor starts the bind. The listener is registered in
 * onServiceConnected or in setActive(true), whichever comes second, and each state change then
 * runs updateView. updateView posts the state and, for the listed error states, shows the error
 * text and disconnects. saveProfile caches the profile whose UUID createStartProfileIntent sends,
 * and unbind releases the bind made by the constructor.
 */
package app.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.talsatra.vpnclient.VPNApplication;
import com.performarkt.staysafevpn.R;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.ui.VpnProfileControlActivity;

public final class VpnController implements VpnStateService.VpnStateListener {
    /**
     * Whether the owner wants state updates. onServiceConnected checks it, so a service that
     * connects after setActive(true) still gets the listener.
     */
    private boolean active;
    private VpnProfile currentProfile;
    private MutableLiveData stateLiveData;
    private final String tag = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(VpnController.class).getSimpleName();
    /**
     * Fixed id under which the single profile is stored and looked up; every saveProfile call
     * reuses it.
     */
    private final UUID profileUuid = UUID.fromString("1a5b7ba6-fed9-4f5c-8037-5073bc93268b");
    private VpnStateService vpnService;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder service) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(service, "service");
            VpnController.this.vpnService = ((VpnStateService.LocalBinder) service).getService();
            if (VpnController.this.isActive() && VpnController.this.vpnService != null) {
                VpnController.this.vpnService.registerListener(VpnController.this);
                VpnController.this.updateView();
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
            Intrinsics.checkNotNullParameter(name, "name");
            // Cleared on disconnect. Each use of vpnService in this class checks for null, so
            // calls do nothing until the service reconnects.
            VpnController.this.vpnService = null;
        }
    };

    public VpnController(MutableLiveData vpnState) {
        Intrinsics.checkNotNullParameter(vpnState, "vpnState");
        MutableLiveData defaultState = new MutableLiveData();
        defaultState.setValue(VpnStateService.State.DISABLED);
        this.stateLiveData = defaultState;
        // The caller's LiveData replaces the default one
        this.stateLiveData = vpnState;
        Context appContext = VPNApplication.Companion.getAppContext();
        if (appContext != null) {
            // BIND_AUTO_CREATE starts the service if needed. With no app context nothing is bound
            // and vpnService stays null.
            appContext.bindService(new Intent(appContext, VpnStateService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private final void updateView() {
        Integer errorText = null;
        // With no service the state is null, and that null is still posted to the LiveData.
        VpnStateService.State state = this.vpnService != null ? this.vpnService.getState() : null;
        Log.d(this.tag, "updateView: state : " + (state != null ? state.name() : null));
        this.stateLiveData.setValue(state);
        VpnStateService.ErrorState errorState = this.vpnService != null ? this.vpnService.getErrorState() : null;
        if (this.vpnService != null) {
            errorText = this.vpnService.getErrorText();
        }
        // Only the seven listed error states act. Any other error state falls to default and does
        // nothing more once the state is posted.
        if (errorState != null) {
            switch (errorState) {
                case AUTH_FAILED:
                case PEER_AUTH_FAILED:
                case LOOKUP_FAILED:
                case UNREACHABLE:
                case GENERIC_ERROR:
                case PASSWORD_MISSING:
                case CERTIFICATE_UNAVAILABLE:
                    if (errorText != null) {
                        // errorText is a string resource id.
                        Toast.makeText(VPNApplication.Companion.getAppContext(), errorText.intValue(), Toast.LENGTH_LONG).show();
                    }
                    // The toast needs a text id, but the disconnect happens either way.
                    if (this.vpnService != null) {
                        this.vpnService.disconnect();
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Registration needs both the flag and the service. With no service yet, only the flag is
     * stored and onServiceConnected finishes the registration. Deactivating unregisters the
     * listener but keeps the bind; unbind releases it.
     */
    public final void setActive(boolean active) {
        this.active = active;
        if (active) {
            if (this.vpnService != null) {
                this.vpnService.registerListener(this);
                updateView();
            }
            return;
        }
        if (this.vpnService == null) {
            return;
        }
        this.vpnService.unregisterListener(this);
    }

    public final Intent createStartProfileIntent() {
        Intent intent = new Intent(VPNApplication.Companion.getAppContext(), VpnProfileControlActivity.class);
        intent.setAction("org.strongswan.android.action.START_PROFILE");
        // Sends the UUID of the cached currentProfile as a string; saveProfile sets that profile.
        intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", String.valueOf(this.currentProfile != null ? this.currentProfile.getUUID() : null));
        return intent;
    }

    /**
     * Opens the profile database, then either creates the profile or updates the stored one, and
     * closes the database at the end.
     */
    public final void saveProfile(VpnServer server, String username, String password) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");
        VpnProfileDataSource vpnProfileDataSource = new VpnProfileDataSource(VPNApplication.Companion.getAppContext());
        vpnProfileDataSource.open();
        VpnProfile vpnProfile = vpnProfileDataSource.getVpnProfile(this.profileUuid);
        // A new profile is built only when none is stored under profileUuid and none is cached. It
        // uses IKEv2 with EAP, no flags and per-app selection disabled, and the app name as its
        // name.
        if (vpnProfile == null && this.currentProfile == null) {
            this.currentProfile = new VpnProfile();
            String name = null;
            Context appContext = VPNApplication.Companion.getAppContext();
            if (appContext != null) {
                name = appContext.getString(R.string.app_name);
            }
            this.currentProfile.setName(name);
            this.currentProfile.setGateway(server != null ? server.getAddress() : null);
            this.currentProfile.setUUID(this.profileUuid);
            this.currentProfile.setUsername(username);
            this.currentProfile.setPassword(password);
            this.currentProfile.setVpnType(VpnType.IKEV2_EAP);
            this.currentProfile.setFlags(0);
            this.currentProfile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_DISABLE);
            vpnProfileDataSource.insertProfile(this.currentProfile);
        } else if (vpnProfile != null) {
            if (!Intrinsics.areEqual(vpnProfile.getGateway(), server != null ? server.getAddress() : null)) {
                vpnProfile.setGateway(server != null ? server.getAddress() : null);
            }
            this.currentProfile = vpnProfile;
            vpnProfile.setUsername(username);
            vpnProfile.setPassword(password);
            vpnProfileDataSource.updateVpnProfile(this.currentProfile);
        }
        vpnProfileDataSource.close();
    }

    public final boolean isActive() {
        return this.active;
    }

    public final VpnStateService getService() {
        return this.vpnService;
    }

    public final void unbind() {
        Context appContext = VPNApplication.Companion.getAppContext();
        if (appContext != null) {
            // Must pair with the bind in the constructor, since unbinding a connection that was
            // never bound throws IllegalArgumentException.
            appContext.unbindService(this.serviceConnection);
        }
    }

    @Override // org.strongswan.android.logic.VpnStateService.VpnStateListener
    public void stateChanged() {
        updateView();
    }
}
