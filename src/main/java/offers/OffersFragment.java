package offers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.OffersBinding;
import app.ui.BaseFragment;

import com.talsatra.vpnclient.VPNApplication;
import com.talsatra.vpnclient.ui.offers.OffersViewModel;
import com.talsatra.vpnclient.ui.webview.WebviewActivity;
import com.performarkt.staysafevpn.R;

/**
 * The offers screen: price texts from billing, clicks that start a purchase, and terms and privacy links.
 */
public final class OffersFragment extends BaseFragment {
    private OffersBinding binding;
    private OffersViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(OffersViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_offers, container, false);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The activity is needed to launch the purchase flow; binding it also fills the prices.
        viewModel.bindActivity(requireActivity());
        binding.termsOfService.termsLink.setOnClickListener(view -> openPage("https://provider.example/termsofserviceand.html"));
        binding.termsOfService.privacyLink.setOnClickListener(view -> openPage("https://provider.example/privacypolicyand.html"));
        return binding.getRoot();
    }

    /**
     * Opens the web view screen on the given page, passed under the "URL" extra, as the tutorial does.
     */
    private void openPage(String url) {
        Intent intent = new Intent(VPNApplication.Companion.getAppContext(), WebviewActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }
}
