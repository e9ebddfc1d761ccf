// Stand-in for strongSwan's Android class org.strongswan.android.logic.VpnStateService
// (strongSwan's Android client is not served by any registry). Only what the app and the
// stand-in's activity use. No tunnel is built: a profile with a password and a gateway counts
// as connected.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.performarkt.staysafevpn.R;

import org.strongswan.android.data.VpnProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound service holding the VPN state. Every change is made on the main thread and then reported
 * to the registered listeners there.
 */
public class VpnStateService extends Service {
    private final List<VpnStateListener> mListeners = new ArrayList<>();
    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private State mState = State.DISABLED;
    private ErrorState mError = ErrorState.NO_ERROR;

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        GENERIC_ERROR,
        PASSWORD_MISSING,
        CERTIFICATE_UNAVAILABLE,
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void registerListener(VpnStateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        mListeners.remove(listener);
    }

    public State getState() {
        return mState;
    }

    public ErrorState getErrorState() {
        return mError;
    }

    /**
     * The string resource describing the current error, or null without an error.
     */
    public Integer getErrorText() {
        switch (mError) {
            case AUTH_FAILED:
                return R.string.strongswan_error_auth_failed;
            case PEER_AUTH_FAILED:
                return R.string.strongswan_error_peer_auth_failed;
            case LOOKUP_FAILED:
                return R.string.strongswan_error_lookup_failed;
            case UNREACHABLE:
                return R.string.strongswan_error_unreachable;
            case GENERIC_ERROR:
                return R.string.strongswan_error_generic;
            case PASSWORD_MISSING:
                return R.string.strongswan_error_password_missing;
            case CERTIFICATE_UNAVAILABLE:
                return R.string.strongswan_error_certificate_unavailable;
            default:
                return null;
        }
    }

    /**
     * Starts a connection with the profile: CONNECTING, then CONNECTED, or an error (the state
     * stays CONNECTING until disconnect) when the profile has no password or no gateway.
     */
    public void connect(VpnProfile profile) {
        notifyListeners(() -> {
            mState = State.CONNECTING;
            mError = ErrorState.NO_ERROR;
        });
        if (TextUtils.isEmpty(profile.getPassword())) {
            notifyListeners(() -> mError = ErrorState.PASSWORD_MISSING);
        } else if (TextUtils.isEmpty(profile.getGateway())) {
            notifyListeners(() -> mError = ErrorState.LOOKUP_FAILED);
        } else {
            notifyListeners(() -> mState = State.CONNECTED);
        }
    }

    /**
     * Ends the connection or the failed attempt: DISCONNECTING, then DISABLED, error cleared.
     */
    public void disconnect() {
        notifyListeners(() -> {
            mState = State.DISCONNECTING;
            mError = ErrorState.NO_ERROR;
        });
        notifyListeners(() -> mState = State.DISABLED);
    }

    private void notifyListeners(Runnable change) {
        mHandler.post(() -> {
            change.run();
            for (VpnStateListener listener : new ArrayList<>(mListeners)) {
                listener.stateChanged();
            }
        });
    }
}
