/*
 * Holds the offers screen's text views, the included terms-of-service binding and the view model
 * for a subclass, which passes them to the constructor in a fixed order and implements
 * setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talsatra.vpnclient.ui.offers.OffersViewModel;

public abstract class OffersBindingBase extends ViewDataBinding {
  /**
   * Binding of the included terms layout; the subclass passes invalidation, pending checks and
   * execution on to it.
   */
  public final TermsOfServiceBinding termsOfService;

  public final TextView acceptText;

  public final TextView footerText;

  public final TextView headingText;

  public final TextView subheadingText;

  public final TextView bodyText;

  protected OffersViewModel mViewModel;

  protected OffersBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TermsOfServiceBinding termsOfService, TextView acceptText, TextView footerText,
      TextView headingText, TextView subheadingText, TextView bodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.termsOfService = termsOfService;
    this.acceptText = acceptText;
    this.footerText = footerText;
    this.headingText = headingText;
    this.subheadingText = subheadingText;
    this.bodyText = bodyText;
  }

  public abstract void setViewModel(OffersViewModel viewModel);
}
