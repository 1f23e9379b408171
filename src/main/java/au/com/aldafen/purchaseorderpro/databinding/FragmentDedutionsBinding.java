/*
 * Gives typed access to the fragment_dedutions layout. Under a FrameLayout root it holds a
 * floating add button, a RecyclerView, a search EditText and two Buttons for a fixed or percentage
 * deduction type. inflate builds the tree, attaches it to a parent if asked, and delegates to
 * bind. bind checks the five views in declaration order and builds the binding only when all are
 * present.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentDedutionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addNewDeduction;

  @NonNull
  public final RecyclerView deductionsListRecycler;

  @NonNull
  public final EditText deductionsListSearchEdit;

  /**
   * Both type buttons are required: the layout must contain select_deduction_type_fixed and
   * select_deduction_type_percentage, or bind fails.
   */
  @NonNull
  public final Button selectDeductionTypeFixed;

  @NonNull
  public final Button selectDeductionTypePercentage;

  private FragmentDedutionsBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addNewDeduction,
      @NonNull RecyclerView deductionsListRecycler, @NonNull EditText deductionsListSearchEdit,
      @NonNull Button selectDeductionTypeFixed,
      @NonNull Button selectDeductionTypePercentage) {
    this.rootView = rootView;
    this.addNewDeduction = addNewDeduction;
    this.deductionsListRecycler = deductionsListRecycler;
    this.deductionsListSearchEdit = deductionsListSearchEdit;
    this.selectDeductionTypeFixed = selectDeductionTypeFixed;
    this.selectDeductionTypePercentage = selectDeductionTypePercentage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDedutionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDedutionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the explicit addView below is the only place
    // the view is attached.
    View root = inflater.inflate(R.layout.fragment_dedutions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDedutionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters only for which id is reported. If both type buttons are missing, the break
    // happens at select_deduction_type_fixed and the percentage button is never checked.
    missingId: {
      id = R.id.add_new_deduction;
      FloatingActionButton addNewDeduction = ViewBindings.findChildViewById(rootView, id);
      if (addNewDeduction == null) {
        break missingId;
      }

      id = R.id.deductions_list_recycler;
      RecyclerView deductionsListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (deductionsListRecycler == null) {
        break missingId;
      }

      id = R.id.deductions_list_search_edit;
      EditText deductionsListSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (deductionsListSearchEdit == null) {
        break missingId;
      }

      id = R.id.select_deduction_type_fixed;
      Button selectDeductionTypeFixed = ViewBindings.findChildViewById(rootView, id);
      if (selectDeductionTypeFixed == null) {
        break missingId;
      }

      id = R.id.select_deduction_type_percentage;
      Button selectDeductionTypePercentage = ViewBindings.findChildViewById(rootView, id);
      if (selectDeductionTypePercentage == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException for any other root type.
      return new FragmentDedutionsBinding((FrameLayout) rootView, addNewDeduction,
          deductionsListRecycler, deductionsListSearchEdit, selectDeductionTypeFixed,
          selectDeductionTypePercentage);
    }
    // The name comes from the view's resources, so the message shows the layout id name rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
