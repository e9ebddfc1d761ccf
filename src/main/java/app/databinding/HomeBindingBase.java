/*
 * Declares the view references and the view-model slot for the home screen binding. A subclass
 * collects the twelve views from the inflated layout and passes them to the constructor, which
 * stores them in public final fields that callers use directly. Setting the view model is
 * abstract, so each subclass decides how a new model leads to a refresh of the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.talsatra.vpnclient.ui.home.HomeViewModel;

public abstract class HomeBindingBase extends ViewDataBinding {
  public final ImageView hostIcon;

  public final TextView statusText;

  public final ImageView connectImage;

  public final LinearLayout connectedContainer;

  public final Chronometer connectionChronometer;

  public final LinearLayout containerLayout;

  public final ConstraintLayout containerConnect;

  public final ConstraintLayout trafficContainer;

  public final ImageView appTitleImage;

  public final ConstraintLayout topContainer;

  public final TextView downloadText;

  public final TextView uploadText;

  /**
   * Holds the model last passed to the subclass's setViewModel; it is null until then, and the
   * subclass reads it when binding values.
   */
  protected HomeViewModel mViewModel;

  /**
   * Hands the binding component, root and observed-field count to ViewDataBinding, then only
   * stores the given views; the subclass decides which collected view becomes which field.
   */
  protected HomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView hostIcon, TextView statusText, ImageView connectImage,
      LinearLayout connectedContainer, Chronometer connectionChronometer,
      LinearLayout containerLayout, ConstraintLayout containerConnect,
      ConstraintLayout trafficContainer, ImageView appTitleImage, ConstraintLayout topContainer,
      TextView downloadText, TextView uploadText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hostIcon = hostIcon;
    this.statusText = statusText;
    this.connectImage = connectImage;
    this.connectedContainer = connectedContainer;
    this.connectionChronometer = connectionChronometer;
    this.containerLayout = containerLayout;
    this.containerConnect = containerConnect;
    this.trafficContainer = trafficContainer;
    this.appTitleImage = appTitleImage;
    this.topContainer = topContainer;
    this.downloadText = downloadText;
    this.uploadText = uploadText;
  }

  public abstract void setViewModel(HomeViewModel viewModel);
}
