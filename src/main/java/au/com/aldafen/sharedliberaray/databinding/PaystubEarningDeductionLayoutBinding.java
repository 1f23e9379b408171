/*
 * Binds the paystub_earning_deduction_layout resource under a LinearLayout root. The layout holds
 * two editable fields for a description and a value, a plain TextView for the value, and an image
 * button. inflate builds the tree, and bind collects the four children by id before the private
 * constructor stores them. A layout lacking any of them never yields an instance.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class PaystubEarningDeductionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText listPaystubItemDescription;

  @NonNull
  public final EditText listPaystubItemValue;

  @NonNull
  public final TextView listPaystubItemValueView;

  @NonNull
  public final ImageButton nsNextEarningDeduction;

  /**
   * The EditText and the TextView for the value are kept as separate fields. Nothing here links
   * their contents, so code that changes one does not update the other.
   */
  private PaystubEarningDeductionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText listPaystubItemDescription, @NonNull EditText listPaystubItemValue,
      @NonNull TextView listPaystubItemValueView, @NonNull ImageButton nsNextEarningDeduction) {
    this.rootView = rootView;
    this.listPaystubItemDescription = listPaystubItemDescription;
    this.listPaystubItemValue = listPaystubItemValue;
    this.listPaystubItemValueView = listPaystubItemValueView;
    this.nsNextEarningDeduction = nsNextEarningDeduction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaystubEarningDeductionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaystubEarningDeductionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.paystub_earning_deduction_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaystubEarningDeductionLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.list_paystub_item_description;
      // findChildViewById searches only below rootView. A root that itself carries one of these
      // ids does not satisfy the lookup.
      EditText listPaystubItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (listPaystubItemDescription == null) {
        break missingId;
      }

      id = R.id.list_paystub_item_value;
      EditText listPaystubItemValue = ViewBindings.findChildViewById(rootView, id);
      if (listPaystubItemValue == null) {
        break missingId;
      }

      id = R.id.list_paystub_item_value_view;
      TextView listPaystubItemValueView = ViewBindings.findChildViewById(rootView, id);
      if (listPaystubItemValueView == null) {
        break missingId;
      }

      // The image button is checked last. If it is missing, the three text fields already found
      // are dropped, and the exception names ns_next_earning_deduction.
      id = R.id.ns_next_earning_deduction;
      ImageButton nsNextEarningDeduction = ViewBindings.findChildViewById(rootView, id);
      if (nsNextEarningDeduction == null) {
        break missingId;
      }

      return new PaystubEarningDeductionLayoutBinding((LinearLayout) rootView,
          listPaystubItemDescription, listPaystubItemValue, listPaystubItemValueView,
          nsNextEarningDeduction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
