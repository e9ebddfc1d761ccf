/*
 * Abstract view model that implements ErrorHandler by showing a short Toast for each error
 * callback. No-internet, connection and network errors all show the same no-internet title string.
 * Server errors show the given message, or a generic unknown-server-error string when none is
 * given. Subclasses inherit these handlers and may override them.
 */
package app.ui;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

import com.talsatra.vpnclient.VPNApplication;
import com.performarkt.staysafevpn.R;

import app.error.ErrorHandler;

public abstract class ErrorViewModel extends AndroidViewModel implements ErrorHandler {
    public ErrorViewModel(Application application) {
        super(application);
    }

    @Override
    public void onNoInternet() {
        // The application context is used, not an activity.
        Toast.makeText(VPNApplication.Companion.getAppContext(), R.string.error_no_internet_title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerError(String message) {
        // Both null and "" fall back to the resource string, while a message of only spaces is
        // still shown as it is.
        if (message == null || message.length() == 0) {
            Toast.makeText(VPNApplication.Companion.getAppContext(), R.string.error_vpn_server_unknown, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(VPNApplication.Companion.getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnectionError() {
        Toast.makeText(VPNApplication.Companion.getAppContext(), R.string.error_no_internet_title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkError() {
        Toast.makeText(VPNApplication.Companion.getAppContext(), R.string.error_no_internet_title, Toast.LENGTH_SHORT).show();
    }
}
