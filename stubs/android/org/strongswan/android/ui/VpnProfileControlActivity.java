// Stand-in for strongSwan's Android class org.strongswan.android.ui.VpnProfileControlActivity
// (strongSwan's Android client is not served by any registry). Only the START_PROFILE action
// the app uses.
package org.strongswan.android.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

import java.util.UUID;

/**
 * Loads the stored profile named by the intent, hands it to VpnStateService and finishes.
 */
public class VpnProfileControlActivity extends Activity {
    private static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    private static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";

    private VpnStateService mService;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((VpnStateService.LocalBinder) service).getService();
            handleIntent();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, VpnStateService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (START_PROFILE.equals(intent.getAction())) {
            VpnProfile profile = loadProfile(intent.getStringExtra(EXTRA_VPN_PROFILE_ID));
            if (profile != null) {
                mService.connect(profile);
            }
        }
        finish();
    }

    /**
     * The stored profile with the given UUID text, or null when there is none.
     */
    private VpnProfile loadProfile(String profileId) {
        UUID uuid;
        try {
            uuid = UUID.fromString(profileId);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        VpnProfile profile = dataSource.getVpnProfile(uuid);
        dataSource.close();
        return profile;
    }
}
