/*
 * Declares the views of a tutorial screen, an included terms-of-service binding and a
 * TutorialViewModel slot for a concrete binding class to fill. The constructor only stores the
 * views it is given, and setViewModel is abstract, so how a model change reaches the pager, tabs,
 * texts and web view is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talsatra.vpnclient.ui.tutorial.TutorialViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class TutorialBinding extends ViewDataBinding {
  public final TermsOfServiceBinding termsOfService;

  public final Button nextButton;

  public final ConstraintLayout contentLayout;

  public final TextView skipText;

  public final TabLayout tabLayout;

  public final TextView titleText;

  public final ViewPager2 pager;

  public final WebView webView;

  /**
   * Model last given to the subclass's setViewModel, and null until then.
   */
  protected TutorialViewModel mViewModel;

  protected TutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TermsOfServiceBinding termsOfService, Button nextButton, ConstraintLayout contentLayout,
      TextView skipText, TabLayout tabLayout, TextView titleText, ViewPager2 pager, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.termsOfService = termsOfService;
    this.nextButton = nextButton;
    this.contentLayout = contentLayout;
    this.skipText = skipText;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.pager = pager;
    this.webView = webView;
  }

  public abstract void setViewModel(TutorialViewModel viewModel);
}
