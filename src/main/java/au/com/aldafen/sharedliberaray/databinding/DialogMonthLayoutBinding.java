/*
 * Declares the data-binding type for dialog_month_layout and exposes its single NumberPicker. Each
 * static inflate and bind overload resolves to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's ID. The non-deprecated ones fill in
 * DataBindingUtil.getDefaultComponent() as the component argument. The cast in bind requires the
 * library to hand back a subclass of this type for that layout ID.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DialogMonthLayoutBinding extends ViewDataBinding {
  @NonNull
  public final NumberPicker pickerMonth;

  /**
   * Protected, so only subclasses build it; _localFieldCount tells ViewDataBinding how many
   * observable fields the subclass tracks.
   */
  protected DialogMonthLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NumberPicker pickerMonth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pickerMonth = pickerMonth;
  }

  @NonNull
  public static DialogMonthLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root, LayoutInflater ignores attachToRoot and the tree is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMonthLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMonthLayoutBinding>inflateInternal(inflater, au.com.aldafen.sharedliberaray.R.layout.dialog_month_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMonthLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMonthLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attach false, so the root gets no layout params from a parent.
    return ViewDataBinding.<DialogMonthLayoutBinding>inflateInternal(inflater, au.com.aldafen.sharedliberaray.R.layout.dialog_month_layout, null, false, component);
  }

  @NonNull
  public static DialogMonthLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMonthLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_month_layout; the library's generic result
    // is cast to this type.
    return (DialogMonthLayoutBinding)bind(component, view, au.com.aldafen.sharedliberaray.R.layout.dialog_month_layout);
  }
}
