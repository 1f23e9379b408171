/*
 * Provides typed access to the fragment_invoice_item layout: a FrameLayout root holding a floating
 * button to add an item, a RecyclerView list and a search EditText. inflate creates the view tree
 * and passes it to bind. bind resolves the three views in order and either builds the binding with
 * all of them or throws with the name of the first missing id.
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

public final class FragmentInvoiceItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addNewItem;

  @NonNull
  public final RecyclerView itemsListRecycler;

  @NonNull
  public final EditText itemsListSearchEdit;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentInvoiceItemBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addNewItem, @NonNull RecyclerView itemsListRecycler,
      @NonNull EditText itemsListSearchEdit) {
    this.rootView = rootView;
    this.addNewItem = addNewItem;
    this.itemsListRecycler = itemsListRecycler;
    this.itemsListSearchEdit = itemsListSearchEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent, while
    // attachment is left to the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_invoice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For instance, a layout lacking items_list_recycler leaves id at R.id.items_list_recycler
    // after the break, once add_new_item has already been found.
    missingId: {
      id = R.id.add_new_item;
      FloatingActionButton addNewItem = ViewBindings.findChildViewById(rootView, id);
      if (addNewItem == null) {
        break missingId;
      }

      id = R.id.items_list_recycler;
      RecyclerView itemsListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemsListRecycler == null) {
        break missingId;
      }

      id = R.id.items_list_search_edit;
      EditText itemsListSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemsListSearchEdit == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise.
      return new FragmentInvoiceItemBinding((FrameLayout) rootView, addNewItem, itemsListRecycler,
          itemsListSearchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
