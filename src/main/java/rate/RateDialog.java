package rate;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.performarkt.staysafevpn.R;

/**
 * Asks the user to rate the app; the answer reaches the listener as "rate_yes" or "rate_no".
 */
public final class RateDialog extends DialogFragment {
    private Listener listener;

    public interface Listener {
        void onResult(String result);
    }

    public static RateDialog newInstance(Listener listener) {
        RateDialog dialog = new RateDialog();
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
                .setTitle(R.string.screens_rate_title)
                .setMessage(R.string.screens_rate_message)
                .setPositiveButton(R.string.screens_rate_yes, (dialog, which) -> listener.onResult("rate_yes"))
                .setNegativeButton(R.string.screens_rate_no, (dialog, which) -> listener.onResult("rate_no"))
                .create();
    }
}
