/*
 * Tutorial screen fragment. onCreate obtains the TutorialViewModel, and onCreateView inflates the
 * data-bound layout and wires the view model into the binding, the view lifecycle and the host
 * activity. It then hands the layout's WebView to DeviceUtils and fills a ViewPager2 with five
 * tutorial pages linked to a TabLayout. Two footer links each open WebviewActivity with a fixed
 * document address in the "URL" extra. onCreate must run before onCreateView, because the view
 * model is read there and a missing one throws.
 */
package app.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.talsatra.vpnclient.VPNApplication;
import com.talsatra.vpnclient.ui.tutorial.TutorialViewModel;
import com.talsatra.vpnclient.ui.webview.WebviewActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.performarkt.staysafevpn.R;

import app.databinding.TutorialBinding;
import app.items.ItemListWrapper;
import app.ui.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import vpn.DeviceUtils;

public final class TutorialFragment extends BaseFragment {
    private TutorialBinding binding;
    private ViewPager2 pager;
    private TutorialViewModel viewModel;

    // Tabs get no text; they only mark the pages.
    private static final void configureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    /**
     * Click handler for the privacy link; it builds the intent from the application context but
     * starts it from this fragment.
     */
    private static final void openPrivacyPolicy(TutorialFragment tutorialFragment, View view) {
        Intrinsics.checkNotNullParameter(tutorialFragment, "this$0");
        Intent intent = new Intent(VPNApplication.Companion.getAppContext(), WebviewActivity.class);
        intent.putExtra("URL", "https://provider.example/privacypolicyand.html");
        tutorialFragment.startActivity(intent);
    }

    /**
     * Same pattern as openPrivacyPolicy, but for the terms link and its document address.
     */
    private static final void openTermsOfService(TutorialFragment tutorialFragment, View view) {
        Intrinsics.checkNotNullParameter(tutorialFragment, "this$0");
        Intent intent = new Intent(VPNApplication.Companion.getAppContext(), WebviewActivity.class);
        intent.putExtra("URL", "https://provider.example/termsofserviceand.html");
        tutorialFragment.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to this fragment through ViewModelProvider keeps one instance across
        // configuration changes, and onCreateView relies on this field being set.
        this.viewModel = new ViewModelProvider(this).get(TutorialViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial, container, false);
        Intrinsics.checkNotNullExpressionValue(this.binding, "inflate(inflater, R.layo…torial, container, false)");
        TutorialViewModel tutorialViewModel = this.viewModel;
        // A lateinit-style check: if onCreateView ran before onCreate, viewModel is still null and
        // this throws UninitializedPropertyAccessException.
        if (tutorialViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        this.binding.setViewModel(tutorialViewModel);
        // The lifecycle owner lets LiveData expressions in the layout update. The view model
        // observes the view lifecycle rather than the fragment's, so that observation ends when
        // the view is destroyed.
        this.binding.setLifecycleOwner(this);
        getViewLifecycleOwner().getLifecycle().addObserver(tutorialViewModel);
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        tutorialViewModel.bindActivity(activity);
        WebView webView = this.binding.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "binding.webview");
        DeviceUtils.instance.registerInstall(webView);
        // Flushes pending bindings so the layout reflects the view model before the pager is
        // configured.
        this.binding.executePendingBindings();
        ViewPager2 viewPager2 = this.binding.pager;
        Intrinsics.checkNotNullExpressionValue(viewPager2, "binding.tutorialViewpager");
        this.pager = viewPager2;
        // Mask 1 makes the wrapper build its own empty ItemStore and ignore the null store
        // argument.
        ItemListWrapper adapter = new ItemListWrapper(null, 1, null);
        this.binding.pager.setAdapter(adapter);
        TabLayout tabLayout = this.binding.tabLayout;
        ViewPager2 tabPager = this.binding.pager;
        // The mediator is attached while the pager is still empty. It then gives each of the five
        // pages added below a tab through configureTab, which leaves the tab blank.
        new TabLayoutMediator(tabLayout, tabPager, (tab, position) -> configureTab(tab, position)).attach();
        // Each call appends one page, so call order is page order; each page gets its own
        // drawable, title and subtitle resources.
        adapter.addItems(new TutorialItemDelegate(requireContext(), R.drawable.ic_tutorial_1, R.string.tutorial_title_1, R.string.tutorial_subtitle_1));
        adapter.addItems(new TutorialItemDelegate(requireContext(), R.drawable.ic_tutorial_2, R.string.tutorial_title_2, R.string.tutorial_subtitle_2));
        adapter.addItems(new TutorialItemDelegate(requireContext(), R.drawable.ic_tutorial_3, R.string.tutorial_title_3, R.string.tutorial_subtitle_3));
        adapter.addItems(new TutorialItemDelegate(requireContext(), R.drawable.ic_tutorial_4, R.string.tutorial_title_4, R.string.tutorial_subtitle_4));
        adapter.addItems(new TutorialItemDelegate(requireContext(), R.drawable.ic_tutorial_5, R.string.tutorial_title_5, R.string.tutorial_subtitle_5));
        this.binding.termsOfService.termsLink.setOnClickListener(view -> openTermsOfService(this, view));
        this.binding.termsOfService.privacyLink.setOnClickListener(view -> openPrivacyPolicy(this, view));
        return this.binding.getRoot();
    }
}
