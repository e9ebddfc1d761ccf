/*
 * Binds the included terms layout without variables, exposing its terms and privacy links as
 * public fields for the including screen to wire up. It holds three slots, the root LinearLayout
 * in slot 0, and its dirty flag only records that a rebind was requested, since executeBindings
 * has no expressions to apply and just resets it. An including binding such as the tutorial one
 * drives it through invalidateAll and executeBindingsOn.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.performarkt.staysafevpn.R;

/**
 * The terms-of-service links, included by the tutorial and offers layouts; their screens set the
 * click listeners.
 */
public class TermsOfServiceBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Id-only views: slot 1 is the terms link and slot 2 the privacy link; slot 0 is the root.
    sViewsWithIds.put(R.id.terms_link, 1);
    sViewsWithIds.put(R.id.privacy_link, 2);
  }

  public final TextView termsLink;

  public final TextView privacyLink;

  // views
  private final LinearLayout mboundView0;

  private long dirtyFlags = -1L;

  public TermsOfServiceBinding(DataBindingComponent bindingComponent, View root) {
    // The three slots are filled from the included view tree by mapBindings.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TermsOfServiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's binding tag is cleared once the view is held.
    this.mboundView0.setTag(null);
    this.termsLink = (android.widget.TextView) bindings[1];
    this.privacyLink = (android.widget.TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // No variables: every id is accepted and ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No LiveData or observable fields are registered, so no change is ever handled.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing to bind; clearing the flag ends the pass.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
