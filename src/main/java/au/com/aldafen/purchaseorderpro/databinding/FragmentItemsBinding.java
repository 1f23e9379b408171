/*
 * Holds the views of the fragment_items layout: a FrameLayout root, a FloatingActionButton, a
 * RecyclerView and a search EditText. Callers get an instance in one of two ways: through inflate,
 * which builds the view tree and hands its root to bind, or by calling bind on a root they already
 * have. bind resolves the three children in a fixed order and throws on the first one that is
 * absent.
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

public final class FragmentItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addNewItem;

  @NonNull
  public final RecyclerView itemsListRecycler;

  @NonNull
  public final EditText itemsListSearchEdit;

  private FragmentItemsBinding(@NonNull FrameLayout rootView,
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
  public static FragmentItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value the layout's own root rather than parent, while a
    // non-null parent still supplies layout params. The view is attached afterwards only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order: add_new_item, then items_list_recycler, then
      // items_list_search_edit. id always holds the ID being tried, so the message after a break
      // names the first child missing in that order.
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

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here even when all three children were found.
      return new FragmentItemsBinding((FrameLayout) rootView, addNewItem, itemsListRecycler,
          itemsListSearchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
