/*
 * Binds the home screen layout to a view model that exposes five LiveData values: a host icon
 * drawable, a traffic-monitoring flag, a status string, and download and upload texts. Setters and
 * LiveData change callbacks only set bits in dirtyFlags under the object lock and request a
 * rebind. executeBindings later takes and clears those bits, re-reads and re-registers just the
 * LiveData whose bits are set, and writes their values into the matching views. Bits 0x1 to 0x10
 * stand for the five LiveData slots, 0x20 for a new view model and 0x40 for a full invalidation.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talsatra.vpnclient.BR;
import com.talsatra.vpnclient.ui.home.HomeViewModel;
import com.performarkt.staysafevpn.R;

public class HomeFragmentBinding extends HomeBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout view ids to slots 6 to 12 of the bindings array, for views that are found by id
   * rather than by a binding tag.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_app_title, 6);
    sViewsWithIds.put(R.id.top_container, 7);
    sViewsWithIds.put(R.id.container_connect, 8);
    sViewsWithIds.put(R.id.connectVPN, 9);
    sViewsWithIds.put(R.id.connected_container, 10);
    sViewsWithIds.put(R.id.connectionChronometer, 11);
    sViewsWithIds.put(R.id.container, 12);
  }

  // views
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set so hasPendingBindings is true from creation; the constructor's
   * invalidateAll then narrows it to 0x40.
   */
  private long dirtyFlags = -1L;

  public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // Asks ViewDataBinding to fill a 13-slot array with the root and the layout's views, indexed
    // the way the private constructor reads them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot numbers decide which view each field gets, so they must match the array that
    // mapBindings filled; the 5 is the number of LiveData slots, 0 to 4, used by onFieldChange and
    // updateLiveDataRegistration.
    super(bindingComponent, root, 5, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[9], (android.widget.LinearLayout) bindings[10], (android.widget.Chronometer) bindings[11], (android.widget.LinearLayout) bindings[12], (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (android.widget.ImageView) bindings[6], (androidx.constraintlayout.widget.ConstraintLayout) bindings[7], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5]);
    // Clears the binding tags on the views that carry bound values, now that they have been
    // collected.
    this.hostIcon.setTag(null);
    this.statusText.setTag(null);
    this.trafficContainer.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.downloadText.setTag(null);
    this.uploadText.setTag(null);
    setRootTag(root);
    // Schedules a first bind; if no view model is set by then, the image and texts are set to null
    // and the traffic container is hidden.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the flags rather than ORing into them; 0x40 on its own passes every mask in
      // executeBindings, so all five values are read again.
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means a change has not yet reached the views; executeBindings resets the field
      // to 0.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(com.talsatra.vpnclient.ui.home.HomeViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x20 is part of every read mask, so a new view model, even a null one, causes all five
      // LiveData to be looked up and registered again.
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only the viewModel id is accepted; any other id returns false and changes nothing, and a
    // value of another type makes the cast throw.
    if (BR.viewModel == variableId) {
      setViewModel((com.talsatra.vpnclient.ui.home.HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot that executeBindings gave to updateLiveDataRegistration, so these
    // cases must stay in step with those numbers; an unknown slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelHostIconState((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 1 :
        return onChangeViewModelTrafficMonitoringState((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 2 :
        return onChangeViewModelDownloadText((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 3 :
        return onChangeViewModelCurrentHostState((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 4 :
        return onChangeViewModelUploadText((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelHostIconState(MutableLiveData ViewModelHostIconState, int fieldId) {
    // Field id 0 means the LiveData value as a whole changed; only then is bit 0x1 set and true
    // returned, which lets the base class schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x2, which only the traffic read and the visibility write test.
   */
  private boolean onChangeViewModelTrafficMonitoringState(MutableLiveData ViewModelTrafficMonitoringState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x4, which only the download text blocks test.
   */
  private boolean onChangeViewModelDownloadText(MutableLiveData ViewModelDownloadText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x8, which only the status text blocks test.
   */
  private boolean onChangeViewModelCurrentHostState(MutableLiveData ViewModelCurrentHostState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Marks bit 0x10, which only the upload text blocks test.
   */
  private boolean onChangeViewModelUploadText(MutableLiveData ViewModelUploadText, int fieldId) {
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
    int viewModelTrafficMonitoringStateViewVISIBLEViewGONE = 0;
    android.graphics.drawable.Drawable viewModelHostIconStateGetValue = null;
    boolean viewModelTrafficMonitoringStateGetValue = false;
    LiveData viewModelHostIconState = null;
    java.lang.String viewModelCurrentHostStateGetValue = null;
    LiveData viewModelTrafficMonitoringState = null;
    LiveData viewModelUploadText = null;
    java.lang.String viewModelDownloadTextGetValue = null;
    LiveData viewModelDownloadText = null;
    java.lang.String viewModelUploadTextGetValue = null;
    LiveData viewModelCurrentHostState = null;

    // Takes a snapshot of the flags and clears them in one locked step, so a change that arrives
    // during the bind sets fresh bits and leads to another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Read once so that every block below works with the same model.
    com.talsatra.vpnclient.ui.home.HomeViewModel viewModel = mViewModel;

    // 0x7f covers the five LiveData bits plus 0x20 and 0x40; when none of them is set, nothing
    // needs reading.
    if ((dirtyFlags & (0x7fL)) != 0) {

        // Example: a change to the download LiveData sets only 0x4, and 0x4 & 0x61 is 0, so this
        // block and the other reads are skipped and only the 0x64 block runs.
        if ((dirtyFlags & (0x61L)) != 0) {

                // read viewModel != null ? viewModel.getHostIconState() : null
                viewModelHostIconState = ((viewModel) != (null)) ? viewModel.getHostIconState() : null;
                // Re-registers slot 0 with the current LiveData so that later value changes reach
                // onFieldChange, also after the view model has been swapped.
                updateLiveDataRegistration(0, viewModelHostIconState);
                // read ViewModel.HostIconState.getValue()
                viewModelHostIconStateGetValue = (viewModelHostIconState) != null ? (Drawable) viewModelHostIconState.getValue() : null;
        }
        long trafficDirty = dirtyFlags & 0x62L;
        if (trafficDirty != 0) {

                // read viewModel != null ? viewModel.getTrafficMonitoringState() : null
                viewModelTrafficMonitoringState = ((viewModel) != (null)) ? viewModel.getTrafficMonitoringState() : null;
                updateLiveDataRegistration(1, viewModelTrafficMonitoringState);
                // read ViewModel.TrafficMonitoringState.getValue()
                viewModelTrafficMonitoringStateGetValue = ViewDataBinding.safeUnbox((viewModelTrafficMonitoringState) != null ? (Boolean) viewModelTrafficMonitoringState.getValue() : null);
        if(trafficDirty != 0) {
          // Records the chosen branch in the local copy of the flags, 0x100 for true and 0x80 for
          // false; the visibility value itself is chosen a few lines below.
          if(viewModelTrafficMonitoringStateGetValue) {
            dirtyFlags |= 0x100L;
          }
          else {
            dirtyFlags |= 0x80L;
          }
        }

                // read ViewModel.TrafficMonitoringState.getValue() ? View.VISIBLE : View.GONE
                viewModelTrafficMonitoringStateViewVISIBLEViewGONE = ((viewModelTrafficMonitoringStateGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & (0x64L)) != 0) {

                // read viewModel != null ? viewModel.getDownloadText() : null
                viewModelDownloadText = ((viewModel) != (null)) ? viewModel.getDownloadText() : null;
                updateLiveDataRegistration(2, viewModelDownloadText);
                // read ViewModel.DownloadText.getValue()
                viewModelDownloadTextGetValue = (viewModelDownloadText) != null ? (String) viewModelDownloadText.getValue() : null;
        }
        if ((dirtyFlags & (0x68L)) != 0) {

                // read viewModel != null ? viewModel.getCurrentHostState() : null
                viewModelCurrentHostState = ((viewModel) != (null)) ? viewModel.getCurrentHostState() : null;
                updateLiveDataRegistration(3, viewModelCurrentHostState);
                // read ViewModel.CurrentHostState.getValue()
                viewModelCurrentHostStateGetValue = (viewModelCurrentHostState) != null ? (String) viewModelCurrentHostState.getValue() : null;
        }
        if ((dirtyFlags & (0x70L)) != 0) {

                // read viewModel != null ? viewModel.getUploadText() : null
                viewModelUploadText = ((viewModel) != (null)) ? viewModel.getUploadText() : null;
                updateLiveDataRegistration(4, viewModelUploadText);
                // read ViewModel.UploadText.getValue()
                viewModelUploadTextGetValue = (viewModelUploadText) != null ? (String) viewModelUploadText.getValue() : null;
        }
    }
    // The write blocks reuse the read masks, so a view is touched only when its own value, the
    // view model or the whole binding was marked dirty.
    if ((dirtyFlags & (0x61L)) != 0) {

        // A null drawable, as when there is no view model, clears the image.
        ImageViewBindingAdapter.setImageDrawable(this.hostIcon, viewModelHostIconStateGetValue);
    }
    if ((dirtyFlags & (0x68L)) != 0) {

        // A missing view model or LiveData value reaches the adapter as null text.
        TextViewBindingAdapter.setText(this.statusText, viewModelCurrentHostStateGetValue);
    }
    if ((dirtyFlags & (0x62L)) != 0) {

        // When monitoring is off the visibility is GONE rather than INVISIBLE, so the container
        // takes up no space in the layout.
        this.trafficContainer.setVisibility(viewModelTrafficMonitoringStateViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & (0x64L)) != 0) {

        // The download and upload texts each refresh only under their own bit, 0x4 or 0x10, or the
        // two shared bits 0x20 and 0x40.
        TextViewBindingAdapter.setText(this.downloadText, viewModelDownloadTextGetValue);
    }
    if ((dirtyFlags & (0x70L)) != 0) {

        TextViewBindingAdapter.setText(this.uploadText, viewModelUploadTextGetValue);
    }
  }
}
