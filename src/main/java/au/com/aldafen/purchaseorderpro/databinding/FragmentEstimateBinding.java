/*
 * Binds the fragment_estimate layout, a FrameLayout with a floating button, a search EditText and
 * a RecyclerView, into final typed fields. Both inflate overloads end in bind: the view tree is
 * inflated, attached if asked, and then bind looks up each child. bind either returns a binding or
 * throws naming the first missing id.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentEstimateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addPaystub;

  @NonNull
  public final EditText paystubsSearchEdit;

  /**
   * Looked up by the id recyclerView, which keeps its camel case in the resource name.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentEstimateBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addPaystub, @NonNull EditText paystubsSearchEdit,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addPaystub = addPaystub;
    this.paystubsSearchEdit = paystubsSearchEdit;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEstimateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEstimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attachToParent true relies on the separate addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_estimate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEstimateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is add_paystub, paystubs_search_edit, recyclerView; the first null ends the
    // block with id set to that view's id.
    missingId: {
      id = R.id.add_paystub;
      FloatingActionButton addPaystub = ViewBindings.findChildViewById(rootView, id);
      if (addPaystub == null) {
        break missingId;
      }

      id = R.id.paystubs_search_edit;
      EditText paystubsSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (paystubsSearchEdit == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout and throws ClassCastException otherwise.
      return new FragmentEstimateBinding((FrameLayout) rootView, addPaystub, paystubsSearchEdit,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
