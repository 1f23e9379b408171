/*
 * Binds one pay stub row from pay_stub_item_layout: a ConstraintLayout holding four text views and
 * an options image button. inflate builds the row and bind resolves each child by id, constructing
 * the binding only when all five are present. getRoot returns the root typed as a ConstraintLayout
 * rather than as a plain View.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class PayStubItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listEmployeeName;

  @NonNull
  public final TextView listSerial;

  @NonNull
  public final TextView listValue;

  @NonNull
  public final TextView listYtd;

  @NonNull
  public final ImageButton psListOptions;

  private PayStubItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listEmployeeName, @NonNull TextView listSerial, @NonNull TextView listValue,
      @NonNull TextView listYtd, @NonNull ImageButton psListOptions) {
    this.rootView = rootView;
    this.listEmployeeName = listEmployeeName;
    this.listSerial = listSerial;
    this.listValue = listValue;
    this.listYtd = listYtd;
    this.psListOptions = psListOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayStubItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayStubItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root pick up layout parameters from it.
    // The separate addView keeps attaching under the caller's control through attachToParent.
    View root = inflater.inflate(R.layout.pay_stub_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayStubItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Lookup order matches the fields: name, serial, value, ytd, then the options button. If
      // only ps_list_options is absent, four lookups succeed and the fifth reports that id.
      id = R.id.list_employee_name;
      TextView listEmployeeName = ViewBindings.findChildViewById(rootView, id);
      if (listEmployeeName == null) {
        break missingId;
      }

      id = R.id.list_serial;
      TextView listSerial = ViewBindings.findChildViewById(rootView, id);
      if (listSerial == null) {
        break missingId;
      }

      id = R.id.list_value;
      TextView listValue = ViewBindings.findChildViewById(rootView, id);
      if (listValue == null) {
        break missingId;
      }

      id = R.id.list_ytd;
      TextView listYtd = ViewBindings.findChildViewById(rootView, id);
      if (listYtd == null) {
        break missingId;
      }

      id = R.id.ps_list_options;
      ImageButton psListOptions = ViewBindings.findChildViewById(rootView, id);
      if (psListOptions == null) {
        break missingId;
      }

      // The cast expects the inflated root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after all child views were found.
      return new PayStubItemLayoutBinding((ConstraintLayout) rootView, listEmployeeName, listSerial,
          listValue, listYtd, psListOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
