/*
 * Binds an offers screen: four text views show strings from the view model's LiveData, three text
 * views start a monthly or yearly purchase when tapped, and an included terms-of-service layout
 * keeps its own binding. LiveData callbacks and setViewModel only set dirtyFlags bits and request
 * a rebind, and executeBindings later reads and registers just the dirty values. The included
 * binding is driven from here, since invalidation, pending checks, the lifecycle owner and
 * execution are all passed on to termsOfService.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import clicks.ClickHandler;

import com.talsatra.vpnclient.BR;
import com.talsatra.vpnclient.ui.offers.OffersViewModel;
import com.performarkt.staysafevpn.R;

public class OffersBinding extends OffersBindingBase implements ClickHandler.Listener {
  /**
   * Eight slots, the same count that is passed to mapBindings; the static block fills in the one
   * included layout.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(
      8);

  private static final SparseIntArray sViewsWithIds;

  static {
    // The layout tagged termsofservice inside slot 1, the LinearLayout, is inflated from
    // R.layout.termsofservice, and its binding goes into slot 7.
    sIncludes.setIncludes(
        1,
        new String[] {"termsofservice"},
        new int[] {7},
        new int[] {R.layout.termsofservice});
    // No views are looked up by id; every slot is filled from binding tags or from the include
    // entry.
    sViewsWithIds = null;
  }

  // views
  private final ScrollView mboundView0;

  private final LinearLayout mboundView1;

  // listeners
  private final android.view.View.OnClickListener mCallback2;

  private final android.view.View.OnClickListener mCallback3;

  private final android.view.View.OnClickListener mCallback1;

  /**
   * Bits 0x1 to 0x10 mark the five observed slots, 0x20 a new view model and 0x40 a full
   * invalidation; starting at all ones keeps hasPendingBindings true until the first bind.
   */
  private long dirtyFlags = -1L;

  public OffersBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private OffersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The array order fixes which view lands in which field: slot 2 is headingText, 3 acceptText,
    // 4 footerText, 5 subheadingText and 6 bodyText.
    super(bindingComponent, root, 5, (TermsOfServiceBinding) bindings[7], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6]);
    // Registers the included binding as contained by this one, so its rebind requests go through
    // this binding.
    setContainedBinding(this.termsOfService);
    this.acceptText.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.footerText.setTag(null);
    this.headingText.setTag(null);
    this.subheadingText.setTag(null);
    this.bodyText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new ClickHandler(this, 2);
    mCallback3 = new ClickHandler(this, 3);
    mCallback1 = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x40L;
    }
    // The included binding is invalidated too, so a full refresh also redraws the terms layout.
    termsOfService.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending here, since executeBindings runs it.
    if (termsOfService.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(com.talsatra.vpnclient.ui.offers.OffersViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x20 is in every read mask, so all four texts are read again; it is not in the 0x40
      // listener mask, so the listeners are not attached again.
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner on so that the included binding's LiveData observers follow the same
    // lifecycle.
    termsOfService.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.talsatra.vpnclient.ui.offers.OffersViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The cases must match the slot numbers given to updateLiveDataRegistration in
    // executeBindings; unknown slots return false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelFooter((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 1 :
        return onChangeViewModelTerms((TermsOfServiceBinding) object, fieldId);
      case 2 :
        return onChangeViewModelSubheading((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 3 :
        return onChangeViewModelHeading((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 4 :
        return onChangeViewModelBody((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelFooter(MutableLiveData ViewModelFooter, int fieldId) {
    // Only field id 0, a change of the whole value, marks bit 0x1 and returns true, so the base
    // class schedules a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTerms(TermsOfServiceBinding ViewModelTerms, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks 0x4, tested by the monthly-price read and write.
   */
  private boolean onChangeViewModelSubheading(MutableLiveData ViewModelSubheading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks 0x8, tested by the yearly-price read and write.
   */
  private boolean onChangeViewModelHeading(MutableLiveData ViewModelHeading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks 0x10, tested by the after-trial read and write.
   */
  private boolean onChangeViewModelBody(MutableLiveData ViewModelBody, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    java.lang.String viewModelFooterGetValue = null;
    LiveData viewModelFooter = null;
    java.lang.String viewModelBodyGetValue = null;
    java.lang.String viewModelHeadingGetValue = null;
    LiveData viewModelHeading = null;
    LiveData viewModelBody = null;
    LiveData viewModelSubheading = null;
    java.lang.String viewModelSubheadingGetValue = null;

    // Snapshot and reset under the lock, so a change during the bind sets new bits for another
    // pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.talsatra.vpnclient.ui.offers.OffersViewModel viewModel = mViewModel;

    // 0x7d is the union of the four read masks below, 0x61, 0x64, 0x68 and 0x70; if none of its
    // bits is set, no LiveData is read.
    if ((dirtyFlags & (0x7dL)) != 0) {

        if ((dirtyFlags & (0x61L)) != 0) {

                // read viewModel != null ? viewModel.getThreeDaysFree() : null
                viewModelFooter = ((viewModel) != (null)) ? viewModel.getThreeDaysFree() : null;
                // Registers slot 0 with the current LiveData, or with null when there is no view
                // model, so later changes arrive at onFieldChange as slot 0.
                updateLiveDataRegistration(0, viewModelFooter);
                // read ViewModel.ThreeDaysFree.getValue()
                viewModelFooterGetValue = (viewModelFooter) != null ? (String) viewModelFooter.getValue() : null;
        }
        if ((dirtyFlags & (0x64L)) != 0) {

                // read viewModel != null ? viewModel.getMonthlyPrice() : null
                viewModelSubheading = ((viewModel) != (null)) ? viewModel.getMonthlyPrice() : null;
                updateLiveDataRegistration(2, viewModelSubheading);
                // read ViewModel.MonthlyPrice.getValue()
                viewModelSubheadingGetValue = (viewModelSubheading) != null ? (String) viewModelSubheading.getValue() : null;
        }
        if ((dirtyFlags & (0x68L)) != 0) {

                // read viewModel != null ? viewModel.getYearlyPrice() : null
                viewModelHeading = ((viewModel) != (null)) ? viewModel.getYearlyPrice() : null;
                updateLiveDataRegistration(3, viewModelHeading);
                // read ViewModel.YearlyPrice.getValue()
                viewModelHeadingGetValue = (viewModelHeading) != null ? (String) viewModelHeading.getValue() : null;
        }
        if ((dirtyFlags & (0x70L)) != 0) {

                // read viewModel != null ? viewModel.getAfterTrialPriceVerbose() : null
                viewModelBody = ((viewModel) != (null)) ? viewModel.getAfterTrialPriceVerbose() : null;
                updateLiveDataRegistration(4, viewModelBody);
                // read ViewModel.AfterTrialPriceVerbose.getValue()
                viewModelBodyGetValue = (viewModelBody) != null ? (String) viewModelBody.getValue() : null;
        }
    }
    // Only a full invalidation attaches the listeners, which means the first bind after
    // construction and any later invalidateAll.
    if ((dirtyFlags & (0x40L)) != 0) {

        // acceptText and subheadingText both lead to purchaseMonthly, and bodyText to
        // purchaseYearly, through the ids 1, 2 and 3.
        this.acceptText.setOnClickListener(mCallback1);
        this.subheadingText.setOnClickListener(mCallback2);
        this.bodyText.setOnClickListener(mCallback3);
    }
    if ((dirtyFlags & (0x70L)) != 0) {

        // Each text view gets the value whose bit it tests: footerText shows
        // getAfterTrialPriceVerbose, headingText getThreeDaysFree, subheadingText getMonthlyPrice
        // and bodyText getYearlyPrice.
        TextViewBindingAdapter.setText(this.footerText, viewModelBodyGetValue);
    }
    if ((dirtyFlags & (0x61L)) != 0) {

        TextViewBindingAdapter.setText(this.headingText, viewModelFooterGetValue);
    }
    if ((dirtyFlags & (0x64L)) != 0) {

        TextViewBindingAdapter.setText(this.subheadingText, viewModelSubheadingGetValue);
    }
    if ((dirtyFlags & (0x68L)) != 0) {

        TextViewBindingAdapter.setText(this.bodyText, viewModelHeadingGetValue);
    }
    // Runs the included binding's pending work after this binding's own views have been updated.
    executeBindingsOn(termsOfService);
  }

  // callback impls
  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.talsatra.vpnclient.ui.offers.OffersViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // sourceId is the id a listener was created with; with no view model the tap does nothing.
    switch(sourceId) {
      case 1: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModel.purchaseMonthly();
        }
      }
      break;
      case 2: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModel.purchaseMonthly();
        }
      }
      break;
      case 3: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

          viewModel.purchaseYearly();
        }
      }
      break;
    }
  }
}
