/*
 * Binds the launcher layout, whose background image and progress bar are found by id and handed to
 * LauncherBindingBase. A view model can be stored, but no view reads it: setViewModel sets no
 * dirty bit, executeBindings only clears the flags, and no LiveData is observed, so a rebind
 * changes nothing on screen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsatra.vpnclient.BR;
import com.talsatra.vpnclient.ui.launcher.LauncherViewModel;
import com.performarkt.staysafevpn.R;

public class LauncherBinding extends LauncherBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progress_home, 1);
    // Slots 1 and 2 come from ids; the constructor passes slot 2 as the image and slot 1 as the
    // progress bar, in the base constructor's parameter order.
    sViewsWithIds.put(R.id.background, 2);
  }

  // views
  private final ConstraintLayout mboundView0;

  private long dirtyFlags = -1L;

  public LauncherBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LauncherBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (android.widget.ProgressBar) bindings[1]);
    // Slot 0 is the root layout, and its binding tag is cleared once it has been collected.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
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
  public void setViewModel(com.talsatra.vpnclient.ui.launcher.LauncherViewModel ViewModel) {
    // Only stores the reference; the dirty flags stay as they are and no rebind is requested.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Any id other than viewModel returns false.
    if (BR.viewModel == variableId) {
      setViewModel((com.talsatra.vpnclient.ui.launcher.LauncherViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
