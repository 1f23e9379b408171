/*
 * Binds the billing-address layout: a back button, a done button and two address line fields, all
 * held as final public references. inflate creates the view tree from the layout resource and
 * defers to bind, which resolves each child by id and builds the object only when all four are
 * found. Because bind casts the given view to ConstraintLayout, a tree whose top view has another
 * type fails with a cast exception after the lookups succeed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityBillingAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton billingAddressBackBtn;

  @NonNull
  public final Button billingAddressDoneBtn;

  @NonNull
  public final EditText billingAddressLine1;

  @NonNull
  public final EditText billingAddressLine2;

  private ActivityBillingAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton billingAddressBackBtn, @NonNull Button billingAddressDoneBtn,
      @NonNull EditText billingAddressLine1, @NonNull EditText billingAddressLine2) {
    this.rootView = rootView;
    this.billingAddressBackBtn = billingAddressBackBtn;
    this.billingAddressDoneBtn = billingAddressDoneBtn;
    this.billingAddressLine1 = billingAddressLine1;
    this.billingAddressLine2 = billingAddressLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a standalone screen: no container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_billing_address, parent, false);
    // Adding the view here instead of through the inflater keeps root pointing at the layout's own
    // top view, which is what bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, a tree lacking only billing_address_line_2 passes the first three checks and
    // then breaks with id still set to that line's id.
    missingId: {
      id = R.id.billing_address_back_btn;
      ImageButton billingAddressBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressBackBtn == null) {
        break missingId;
      }

      id = R.id.billing_address_done_btn;
      Button billingAddressDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressDoneBtn == null) {
        break missingId;
      }

      id = R.id.billing_address_line_1;
      EditText billingAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressLine1 == null) {
        break missingId;
      }

      id = R.id.billing_address_line_2;
      EditText billingAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressLine2 == null) {
        break missingId;
      }

      return new ActivityBillingAddressBinding((ConstraintLayout) rootView,
          billingAddressBackBtn, billingAddressDoneBtn, billingAddressLine1, billingAddressLine2);
    }
    // getResourceName yields the package-qualified form package:type/entry, so the message
    // identifies the absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
