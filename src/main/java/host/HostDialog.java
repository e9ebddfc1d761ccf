/*
 * A dialog fragment that shows the servers as an AlertDialog list. newInstance keeps the server
 * list and listener in plain fields, not in arguments. onCreateDialog builds the list with
 * HostAdapter, which fills each row's ItemHostBinding with the server's flag and name. A tap
 * passes the server at that position to the listener.
 */
package host;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.databinding.ItemHostBinding;
import app.vpn.VpnServer;
import com.performarkt.staysafevpn.R;

import java.util.List;

/**
 * Lists the servers with flag and name; a tap hands the server to the listener and closes the
 * dialog.
 */
public final class HostDialog extends DialogFragment {
    private List<VpnServer> servers;
    private Listener listener;

    public interface Listener {
        void onHostSelected(VpnServer vpnHost);
    }

    /**
     * Use this to create the dialog; the servers and listener are held only in fields, so onCreate
     * sees a null listener after the system recreates the fragment.
     */
    public static HostDialog newInstance(List<VpnServer> servers, Listener listener) {
        HostDialog dialog = new HostDialog();
        dialog.servers = servers;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the system has lost its servers and listener; it just goes away.
        if (listener == null) {
            // With showsDialog off, no dialog is built for this fragment before it is dismissed.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A tap on a list item also dismisses the AlertDialog, and with it this fragment.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.screens_host_title)
                .setAdapter(new HostAdapter(servers), (dialog, which) -> listener.onHostSelected(servers.get(which)))
                .create();
    }

    private static final class HostAdapter extends BaseAdapter {
        private final List<VpnServer> servers;

        HostAdapter(List<VpnServer> servers) {
            this.servers = servers;
        }

        @Override
        public int getCount() {
            return servers.size();
        }

        @Override
        public VpnServer getItem(int position) {
            return servers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow the list order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row was inflated here through ItemHostBinding, so getBinding returns that
            // row's existing binding instead of inflating again.
            ItemHostBinding binding = convertView == null
                    ? ItemHostBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : DataBindingUtil.getBinding(convertView);
            VpnServer server = servers.get(position);
            binding.flagImage.setImageResource(server.getFlagResId());
            binding.nameText.setText(server.getName());
            return binding.getRoot();
        }
    }
}
