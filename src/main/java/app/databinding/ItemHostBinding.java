/*
 * Binds the item_host layout without variables: its three slots give the root, the flag image and
 * the name text, and the two views are exposed as public fields for the host list's adapter to
 * fill directly. Rebind requests still pass through dirtyFlags, but executeBindings only clears
 * them, because the layout binds no expressions.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.performarkt.staysafevpn.R;

/**
 * One row of the host list: the server's flag and name, both set by the list.
 */
public class ItemHostBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Id-only views: slot 1 is the flag and slot 2 the name; slot 0 is the root.
    sViewsWithIds.put(R.id.flag_image, 1);
    sViewsWithIds.put(R.id.name_text, 2);
  }

  public final ImageView flagImage;

  public final TextView nameText;

  // views
  private final LinearLayout mboundView0;

  private long dirtyFlags = -1L;

  public ItemHostBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills three slots from the row's view tree, the root in slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemHostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's binding tag is cleared once the view is held.
    this.mboundView0.setTag(null);
    this.flagImage = (android.widget.ImageView) bindings[1];
    this.nameText = (android.widget.TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public static ItemHostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil inflates item_host and returns the binding it built for that layout.
    return DataBindingUtil.inflate(inflater, R.layout.item_host, root, attachToRoot);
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
    // No expressions to apply: clearing the flag is all a rebind does.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
