/*
 * Inflates or wraps the activity_shipping_address layout and exposes its root ConstraintLayout, a
 * switch, two buttons and two text fields as non-null fields. Both inflate overloads end in bind,
 * which looks up the five children by ID and only then calls the private constructor, so a
 * returned binding never holds a null view. A missing child makes bind throw a
 * NullPointerException carrying the resource name of the first one not found.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityShippingAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is held; this class attaches no listener, so what the switch does is up to
   * the caller.
   */
  @NonNull
  public final SwitchCompat sameAsBilling;

  @NonNull
  public final ImageButton shippingAddressBackBtn;

  @NonNull
  public final Button shippingAddressDoneBtn;

  @NonNull
  public final EditText shippingAddressLine1;

  @NonNull
  public final EditText shippingAddressLine2;

  /**
   * bind passes the two EditText arguments by position, so swapping shippingAddressLine1 and
   * shippingAddressLine2 on one side only would compile and bind the lines the wrong way round.
   */
  private ActivityShippingAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat sameAsBilling, @NonNull ImageButton shippingAddressBackBtn,
      @NonNull Button shippingAddressDoneBtn, @NonNull EditText shippingAddressLine1,
      @NonNull EditText shippingAddressLine2) {
    this.rootView = rootView;
    this.sameAsBilling = sameAsBilling;
    this.shippingAddressBackBtn = shippingAddressBackBtn;
    this.shippingAddressDoneBtn = shippingAddressDoneBtn;
    this.shippingAddressLine1 = shippingAddressLine1;
    this.shippingAddressLine2 = shippingAddressLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false here; attaching is done by the addView call below, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShippingAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The scan stops at the first null: if same_as_billing is absent, the remaining four IDs are
      // never looked up and only same_as_billing is reported.
      id = R.id.same_as_billing;
      SwitchCompat sameAsBilling = ViewBindings.findChildViewById(rootView, id);
      if (sameAsBilling == null) {
        break missingId;
      }

      id = R.id.shipping_address_back_btn;
      ImageButton shippingAddressBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressBackBtn == null) {
        break missingId;
      }

      id = R.id.shipping_address_done_btn;
      Button shippingAddressDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressDoneBtn == null) {
        break missingId;
      }

      id = R.id.shipping_address_line_1;
      EditText shippingAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLine1 == null) {
        break missingId;
      }

      id = R.id.shipping_address_line_2;
      EditText shippingAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLine2 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other type
      // throws ClassCastException.
      return new ActivityShippingAddressBinding((ConstraintLayout) rootView, sameAsBilling,
          shippingAddressBackBtn, shippingAddressDoneBtn, shippingAddressLine1,
          shippingAddressLine2);
    }
    // Only a break from the block above reaches this line, with id holding the ID that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
