/*
 * Binds the tutorial layout to a TutorialViewModel: its threeDaysFree LiveData fills titleText,
 * its monthlyPrice LiveData fills skipText, and a tap on nextButton calls purchaseMonthly. Changes
 * are tracked in dirtyFlags: 0x1 trial text, 0x2 price, 0x4 new view model, 0x8 everything.
 * Setters and LiveData changes set bits and request a rebind, and executeBindings later takes and
 * clears the bits under the lock, re-observes the LiveData it reads and updates only the views
 * whose bits are set. The included terms binding is invalidated, given the lifecycle owner and
 * executed together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import clicks.ClickHandler;

import com.talsatra.vpnclient.BR;
import com.talsatra.vpnclient.ui.tutorial.TutorialViewModel;
import com.performarkt.staysafevpn.R;

/**
 * The views reached through this are inherited fields filled by the super constructor;
 * implementing ClickHandler.Listener lets mCallback1 send clicks back to onClick.
 */
public class FragmentTutorialBinding extends TutorialBinding implements ClickHandler.Listener {
  /**
   * Nine slots. The included terms layout takes slot 5.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(
      9);

  /**
   * Maps view ids to the slots that mapBindings fills with views that have an id but no binding
   * tag.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    // Index 1 is the LinearLayout holding the include.
    sIncludes.setIncludes(
        1,
        new String[] {"termsofservice"},
        new int[] {5},
        new int[] {R.layout.termsofservice});
    sViewsWithIds = new SparseIntArray();
    // Id-only views take slots 6 to 8; slots 1 to 4 are tagged views, slot 0 the root.
    sViewsWithIds.put(R.id.pager, 6);
    sViewsWithIds.put(R.id.tab_layout, 7);
    sViewsWithIds.put(R.id.web_view, 8);
  }

  // views
  private final LinearLayout mboundView1;

  // listeners
  private final android.view.View.OnClickListener mCallback1;

  /**
   * All bits are set until the constructor's invalidateAll narrows them to 0x8.
   */
  private long dirtyFlags = -1L;

  public FragmentTutorialBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the view tree and returns nine slots, the included terms binding in slot
    // 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentTutorialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the count of local field ids: 0 the trial text, 1 the monthly price.
    super(bindingComponent, root, 2, (TermsOfServiceBinding) bindings[5], (android.widget.Button) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.widget.TextView) bindings[4], (com.google.android.material.tabs.TabLayout) bindings[7], (android.widget.TextView) bindings[2], (androidx.viewpager2.widget.ViewPager2) bindings[6], (android.webkit.WebView) bindings[8]);
    // Registers the included terms binding as contained in this one.
    setContainedBinding(this.termsOfService);
    // mapBindings found these views by their layout tags; the tags are cleared once the views are
    // held.
    this.contentLayout.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.nextButton.setTag(null);
    this.skipText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickHandler(this, 1);
    // Schedules the first full bind, which is the pass that installs the click listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 is the invalidate-all bit and the only bit that installs the click listener.
      dirtyFlags = 0x8L;
    }
    // The included binding is invalidated with this one, so its next pass runs too.
    termsOfService.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Pending if any own bit is set or the included binding still has work.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (termsOfService.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(com.talsatra.vpnclient.ui.tutorial.TutorialViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 marks a new view model. Both field masks include it.
      dirtyFlags |= 0x4L;
    }
    // Tells observers of this binding that its viewModel variable changed, then schedules a
    // rebind.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding gets the same lifecycle owner as this one.
    termsOfService.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel, id 1, is accepted; any other id returns false, and the cast fails for a
    // value that is not a TutorialViewModel.
    if (BR.viewModel == variableId) {
      setViewModel((com.talsatra.vpnclient.ui.tutorial.TutorialViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Ids 0 and 1 set dirty bits 0x1 and 0x2.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelThreeDaysFree((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 1 :
        return onChangeViewModelMonthlyPrice((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelThreeDaysFree(MutableLiveData ViewModelThreeDaysFree, int fieldId) {
    // Only fieldId 0, BR._all, marks the text dirty; any other id is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMonthlyPrice(MutableLiveData ViewModelMonthlyPrice, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    LiveData viewModelThreeDaysFree = null;
    java.lang.String viewModelThreeDaysFreeGetValue = null;
    LiveData viewModelMonthlyPrice = null;
    java.lang.String viewModelMonthlyPriceGetValue = null;

    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change arriving during this pass
      // sets fresh bits for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.talsatra.vpnclient.ui.tutorial.TutorialViewModel viewModel = mViewModel;

    // 0xf is any of the four bits; with none set, no LiveData is read.
    if ((dirtyFlags & (0xfL)) != 0) {

        // 0xd = trial field 0x1 | view model 0x4 | invalidate-all 0x8.
        if ((dirtyFlags & (0xdL)) != 0) {

                // read viewModel != null ? viewModel.getThreeDaysFree() : null
                viewModelThreeDaysFree = ((viewModel) != (null)) ? viewModel.getThreeDaysFree() : null;
                // Observes the current LiveData under local id 0, replacing an earlier one, so its
                // later changes reach onFieldChange case 0. Example: setViewModel sets 0x4, and
                // 0x4 & 0xd and 0x4 & 0xe are both nonzero, so both texts are read; a trial change
                // alone sets 0x1, and 0x1 & 0xe is 0, so only the title is rebound.
                updateLiveDataRegistration(0, viewModelThreeDaysFree);
                viewModelThreeDaysFreeGetValue = (viewModelThreeDaysFree) != null ? (String) viewModelThreeDaysFree.getValue() : null;
        }
        // 0xe = price field 0x2 | 0x4 | 0x8.
        if ((dirtyFlags & (0xeL)) != 0) {

                // read viewModel != null ? viewModel.getMonthlyPrice() : null
                viewModelMonthlyPrice = ((viewModel) != (null)) ? viewModel.getMonthlyPrice() : null;
                // Observes the price LiveData under local id 1, matching case 1 of onFieldChange.
                updateLiveDataRegistration(1, viewModelMonthlyPrice);
                viewModelMonthlyPriceGetValue = (viewModelMonthlyPrice) != null ? (String) viewModelMonthlyPrice.getValue() : null;
        }
    }
    // A new view model alone does not reattach the listener; the click reads mViewModel at tap
    // time, so it still reaches the current one.
    if ((dirtyFlags & (0x8L)) != 0) {

        this.nextButton.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & (0xdL)) != 0) {

        // A null view model or LiveData leaves the title with null text.
        TextViewBindingAdapter.setText(this.titleText, viewModelThreeDaysFreeGetValue);
    }
    if ((dirtyFlags & (0xeL)) != 0) {

        TextViewBindingAdapter.setText(this.skipText, viewModelMonthlyPriceGetValue);
    }
    // Runs the pending bindings of the included terms layout after this one's.
    executeBindingsOn(termsOfService);
  }

  // callback impls
  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.talsatra.vpnclient.ui.tutorial.TutorialViewModel viewModel = mViewModel;

    // With no view model set, a click does nothing.
    if (viewModel != null) {

      // Only one clickable view exists, so the source id is not checked.
      viewModel.purchaseMonthly();
    }
  }
}
