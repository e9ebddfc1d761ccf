/*
 * Binds one page of the tutorial_item layout without variables: four slots give the root
 * LinearLayout, the icon, the title and the subtitle, and the three content views are public
 * fields that the page's delegate fills directly. inflate creates the binding from a
 * LayoutInflater; the constructor then takes the views, clears the root's tag and requests a first
 * pass. That pass, like every later one, only clears dirtyFlags, because the layout has no bound
 * expressions.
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
 * One tutorial page: icon, title and subtitle, all set by TutorialItemDelegate.
 */
public class TutorialItemBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Id-only views take slots 1 to 3; slot 0 is the root.
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.subtitle, 3);
  }

  public final ImageView icon;

  public final TextView title;

  public final TextView subtitle;

  // views
  private final LinearLayout mboundView0;

  private long dirtyFlags = -1L;

  public TutorialItemBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings returns four slots from the page's view tree.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private TutorialItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's binding tag is cleared once the view is held.
    this.mboundView0.setTag(null);
    this.icon = (android.widget.ImageView) bindings[1];
    this.title = (android.widget.TextView) bindings[2];
    this.subtitle = (android.widget.TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  public static TutorialItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil inflates tutorial_item and returns the binding built for that layout.
    return DataBindingUtil.inflate(inflater, R.layout.tutorial_item, root, attachToRoot);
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
    // No observed fields exist, so any change report is declined.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing to apply; the pass only resets the flag.
      this.dirtyFlags = 0;
    }
  }
}
