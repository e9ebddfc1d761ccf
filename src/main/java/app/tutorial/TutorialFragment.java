package app.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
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

import listing.ListItem;

import vpn.DeviceUtils;

/**
 * Onboarding screen: a pager of five tutorial pages with tab dots, plus terms and privacy links.
 */
public final class TutorialFragment extends BaseFragment {
    private TutorialBinding binding;
    private ViewPager2 pager;
    private TutorialViewModel viewModel;

    // Tabs get no text; they only mark the pages.
    private static final void configureTab(TabLayout.Tab tab, int i) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    /**
     * Opens the web view screen on the privacy policy page, passed under the "URL" extra.
     */
    private static final void openPrivacyPolicy(TutorialFragment tutorialFragment, View view) {
        Intrinsics.checkNotNullParameter(tutorialFragment, "this$0");
        // The application context is used for the Intent, but the activity is started from the
        // fragment.
        Intent intent = new Intent(VPNApplication.Companion.getAppContext(), WebviewActivity.class);
        intent.putExtra("URL", "https://provider.example/privacypolicyand.html");
        tutorialFragment.startActivity(intent);
    }

    /**
     * Opens the web view screen on the terms page, passed under the "URL" extra.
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
        // Created in onCreate, before onCreateView, which depends on it being set.
        this.viewModel = (TutorialViewModel) new ViewModelProvider(this).get(TutorialViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewDataBinding e = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial, container, false);
        Intrinsics.checkNotNullExpressionValue(e, "inflate(inflater, R.layo…torial, container, false)");
        this.binding = (TutorialBinding) e;
        TutorialViewModel tutorialViewModel = this.viewModel;
        if (tutorialViewModel == null) {
            // Reached only if onCreateView runs before onCreate set the view model.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        TutorialBinding tutorialBinding = this.binding;
        if (tutorialBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        tutorialBinding.setViewModel(tutorialViewModel);
        TutorialBinding tutorialBinding2 = this.binding;
        if (tutorialBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        tutorialBinding2.setLifecycleOwner(this);
        // Tied to the view lifecycle, so the view model follows each view creation and destruction
        // rather than the fragment's.
        getViewLifecycleOwner().getLifecycle().addObserver(tutorialViewModel);
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        tutorialViewModel.bindActivity(requireActivity);
        DeviceUtils.Helper helper = DeviceUtils.instance;
        TutorialBinding tutorialBinding3 = this.binding;
        if (tutorialBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        WebView webView = tutorialBinding3.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "binding.webview");
        helper.registerInstall(webView);
        TutorialBinding tutorialBinding4 = this.binding;
        if (tutorialBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        tutorialBinding4.executePendingBindings();
        TutorialBinding tutorialBinding5 = this.binding;
        if (tutorialBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ViewPager2 viewPager2 = tutorialBinding5.pager;
        Intrinsics.checkNotNullExpressionValue(viewPager2, "binding.tutorialViewpager");
        this.pager = viewPager2;
        // Bit 1 set, so the adapter gets a fresh empty ItemStore.
        ItemListWrapper adapter = new ItemListWrapper(null, 1, null);
        TutorialBinding tutorialBinding6 = this.binding;
        if (tutorialBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The adapter must be set before the mediator attaches, or attach throws
        // IllegalStateException.
        tutorialBinding6.pager.setAdapter(adapter);
        TutorialBinding tutorialBinding7 = this.binding;
        if (tutorialBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TabLayout tabLayout = tutorialBinding7.tabLayout;
        TutorialBinding tutorialBinding8 = this.binding;
        if (tutorialBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ViewPager2 tabPager = tutorialBinding8.pager;
        // The mediator keeps tabs in step with later adapter changes, so the five pages added
        // below each get a tab.
        new TabLayoutMediator(tabLayout, tabPager, (tab, position) -> configureTab(tab, position)).attach();
        TutorialItemDelegate[] tutorialItems = new TutorialItemDelegate[1];
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // Each addItems call appends one page; call order sets page order, 1 to 5.
        tutorialItems[0] = new TutorialItemDelegate(requireContext, R.drawable.ic_tutorial_1, R.string.tutorial_title_1, R.string.tutorial_subtitle_1);
        adapter.addItems((ListItem[]) tutorialItems);
        TutorialItemDelegate[] tutorialItems2 = new TutorialItemDelegate[1];
        Context requireContext2 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
        tutorialItems2[0] = new TutorialItemDelegate(requireContext2, R.drawable.ic_tutorial_2, R.string.tutorial_title_2, R.string.tutorial_subtitle_2);
        adapter.addItems((ListItem[]) tutorialItems2);
        TutorialItemDelegate[] tutorialItems3 = new TutorialItemDelegate[1];
        Context requireContext3 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
        tutorialItems3[0] = new TutorialItemDelegate(requireContext3, R.drawable.ic_tutorial_3, R.string.tutorial_title_3, R.string.tutorial_subtitle_3);
        adapter.addItems((ListItem[]) tutorialItems3);
        TutorialItemDelegate[] tutorialItems4 = new TutorialItemDelegate[1];
        Context requireContext4 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext4, "requireContext()");
        tutorialItems4[0] = new TutorialItemDelegate(requireContext4, R.drawable.ic_tutorial_4, R.string.tutorial_title_4, R.string.tutorial_subtitle_4);
        adapter.addItems((ListItem[]) tutorialItems4);
        TutorialItemDelegate[] tutorialItems5 = new TutorialItemDelegate[1];
        Context requireContext5 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext5, "requireContext()");
        tutorialItems5[0] = new TutorialItemDelegate(requireContext5, R.drawable.ic_tutorial_5, R.string.tutorial_title_5, R.string.tutorial_subtitle_5);
        adapter.addItems((ListItem[]) tutorialItems5);
        TutorialBinding tutorialBinding9 = this.binding;
        if (tutorialBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Each link click starts a new web view activity; repeated clicks open repeated copies.
        tutorialBinding9.termsOfService.termsLink.setOnClickListener(view -> openTermsOfService(this, view));
        TutorialBinding tutorialBinding10 = this.binding;
        if (tutorialBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        tutorialBinding10.termsOfService.privacyLink.setOnClickListener(view -> openPrivacyPolicy(this, view));
        TutorialBinding tutorialBinding11 = this.binding;
        if (tutorialBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Root of the data binding, which is now wired to the view model and this lifecycle owner.
        return tutorialBinding11.getRoot();
    }
}
