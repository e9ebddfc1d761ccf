package terms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.performarkt.staysafevpn.R;

/**
 * Asks the user to accept the terms. Accepting stores "terms_accepted" in the app settings and
 * tells the listener.
 */
public final class TermsDialog extends DialogFragment {
    private Listener listener;

    public interface Listener {
        void onAccepted();
    }

    public static TermsDialog newInstance(Listener listener) {
        TermsDialog dialog = new TermsDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the system has lost its listener; it just goes away.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.screens_terms_title)
                .setMessage(R.string.screens_terms_message)
                .setPositiveButton(R.string.screens_terms_accept, (dialog, which) -> accept())
                .create();
    }

    private void accept() {
        requireContext().getSharedPreferences("app_config_settings", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("terms_accepted", true)
                .apply();
        listener.onAccepted();
    }
}
