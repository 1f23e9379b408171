/*
 * Gives typed access to the contact form in the activity_new_contact layout: name, email, phone,
 * billing and shipping text fields, a terms label, back and done buttons, and three LinearLayout
 * rows. inflate creates the layout, optionally adds it to a parent, and passes its root to bind.
 * bind finds all eleven children by id in a fixed order and only then calls the private
 * constructor. If one is missing, it throws with that view's resource name, so no half-filled
 * binding can exist. Every field is final and set once.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityNewContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText contactEmailEdit;

  @NonNull
  public final EditText contactNameEdit;

  @NonNull
  public final EditText contactPhoneEdit;

  @NonNull
  public final TextView customerTerms;

  @NonNull
  public final ImageButton newContactBackBtn;

  @NonNull
  public final EditText newContactBillingAddress;

  @NonNull
  public final Button newContactDoneBtn;

  @NonNull
  public final EditText newContactShippingAddress;

  /**
   * Bound as LinearLayout, so the view with each ns_next id must be a LinearLayout or a subclass,
   * or the lookup's cast fails.
   */
  @NonNull
  public final LinearLayout nsNextBillingAddress;

  @NonNull
  public final LinearLayout nsNextFooterText;

  @NonNull
  public final LinearLayout nsNextShippingAddress;

  /**
   * Private; bind is the only caller and guarantees each argument is non-null.
   */
  private ActivityNewContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText contactEmailEdit, @NonNull EditText contactNameEdit,
      @NonNull EditText contactPhoneEdit, @NonNull TextView customerTerms,
      @NonNull ImageButton newContactBackBtn, @NonNull EditText newContactBillingAddress,
      @NonNull Button newContactDoneBtn, @NonNull EditText newContactShippingAddress,
      @NonNull LinearLayout nsNextBillingAddress, @NonNull LinearLayout nsNextFooterText,
      @NonNull LinearLayout nsNextShippingAddress) {
    this.rootView = rootView;
    this.contactEmailEdit = contactEmailEdit;
    this.contactNameEdit = contactNameEdit;
    this.contactPhoneEdit = contactPhoneEdit;
    this.customerTerms = customerTerms;
    this.newContactBackBtn = newContactBackBtn;
    this.newContactBillingAddress = newContactBillingAddress;
    this.newContactDoneBtn = newContactDoneBtn;
    this.newContactShippingAddress = newContactShippingAddress;
    this.nsNextBillingAddress = nsNextBillingAddress;
    this.nsNextFooterText = nsNextFooterText;
    this.nsNextShippingAddress = nsNextShippingAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToRoot false, since attaching calls parent.addView.
   */
  @NonNull
  public static ActivityNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passes false so that inflate returns the layout root rather than parent, which bind needs;
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_new_contact, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root inflated by any means, provided it is a ConstraintLayout holding all eleven
   * ids.
   */
  @NonNull
  public static ActivityNewContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in this order and the block ends at the first absent view; id then names that
    // view, and views later in the list are never checked.
    missingId: {
      id = R.id.contact_email_edit;
      EditText contactEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailEdit == null) {
        break missingId;
      }

      id = R.id.contact_name_edit;
      EditText contactNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactNameEdit == null) {
        break missingId;
      }

      id = R.id.contact_phone_edit;
      EditText contactPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneEdit == null) {
        break missingId;
      }

      // customerTerms is a TextView, unlike the EditText fields around it, so an EditText under
      // this id would also bind, but a non-TextView would throw ClassCastException.
      id = R.id.customer_terms;
      TextView customerTerms = ViewBindings.findChildViewById(rootView, id);
      if (customerTerms == null) {
        break missingId;
      }

      id = R.id.new_contact_back_btn;
      ImageButton newContactBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (newContactBackBtn == null) {
        break missingId;
      }

      id = R.id.new_contact_billing_address;
      EditText newContactBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (newContactBillingAddress == null) {
        break missingId;
      }

      id = R.id.new_contact_done_btn;
      Button newContactDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (newContactDoneBtn == null) {
        break missingId;
      }

      id = R.id.new_contact_shipping_address;
      EditText newContactShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (newContactShippingAddress == null) {
        break missingId;
      }

      id = R.id.ns_next_billing_address;
      LinearLayout nsNextBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (nsNextBillingAddress == null) {
        break missingId;
      }

      id = R.id.ns_next_footer_text;
      LinearLayout nsNextFooterText = ViewBindings.findChildViewById(rootView, id);
      if (nsNextFooterText == null) {
        break missingId;
      }

      id = R.id.ns_next_shipping_address;
      LinearLayout nsNextShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (nsNextShippingAddress == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the three LinearLayouts share a type, so
      // their positional order here must match the constructor's, or rows would be swapped
      // silently.
      return new ActivityNewContactBinding((ConstraintLayout) rootView, contactEmailEdit,
          contactNameEdit, contactPhoneEdit, customerTerms, newContactBackBtn,
          newContactBillingAddress, newContactDoneBtn, newContactShippingAddress,
          nsNextBillingAddress, nsNextFooterText, nsNextShippingAddress);
    }
    // Resolved only on failure, e.g. au.com.aldafen.purchaseorderpro:id/contact_phone_edit when
    // the phone field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
