/*
 * Binds a progress layout that has no variables and no observed data. It only collects the root
 * LinearLayout and the progress bar into the fields of ProgressBinding, and its dirty-flag
 * bookkeeping lets hasPendingBindings and executeBindings report and clear a pending bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.performarkt.staysafevpn.R;

public class HomeProgressBinding extends ProgressBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The progress bar is found by id into slot 1; slot 0 is the root, found through its binding
    // tag.
    sViewsWithIds.put(R.id.progress_home, 1);
  }

  private long dirtyFlags = -1L;

  public HomeProgressBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private HomeProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, which matches onFieldChange always returning false.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0], (android.widget.ProgressBar) bindings[1]);
    this.linearLayout.setTag(null);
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
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to write to the views, so a bind only clears the pending state.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
