/*
 * Holds the launcher's background image, progress bar and view model for a subclass, which
 * supplies the views through the constructor and defines how setViewModel behaves.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.talsatra.vpnclient.ui.launcher.LauncherViewModel;

public abstract class LauncherBindingBase extends ViewDataBinding {
  public final ImageView backgroundImage;

  public final ProgressBar progressBar;

  /**
   * Set only through the subclass's setViewModel, and null until then.
   */
  protected LauncherViewModel mViewModel;

  protected LauncherBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(LauncherViewModel viewModel);
}
