/*
 * Inflates or wraps the activity_select_item layout and exposes its root ConstraintLayout and five
 * child views, among them a RecyclerView and a FloatingActionButton. Either inflate overload hands
 * the root to bind, which finds each child by ID in a fixed order and builds the binding through
 * the private constructor. If any child is absent, bind throws a NullPointerException naming it
 * instead of returning a binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton selectAddNewItem;

  @NonNull
  public final ImageButton selectItemBackBtn;

  @NonNull
  public final Button selectItemDoneBtn;

  @NonNull
  public final RecyclerView selectItemsListRecycler;

  @NonNull
  public final EditText selectItemsListSearchEdit;

  private ActivitySelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton selectAddNewItem, @NonNull ImageButton selectItemBackBtn,
      @NonNull Button selectItemDoneBtn, @NonNull RecyclerView selectItemsListRecycler,
      @NonNull EditText selectItemsListSearchEdit) {
    this.rootView = rootView;
    this.selectAddNewItem = selectAddNewItem;
    this.selectItemBackBtn = selectItemBackBtn;
    this.selectItemDoneBtn = selectItemDoneBtn;
    this.selectItemsListRecycler = selectItemsListRecycler;
    this.selectItemsListSearchEdit = selectItemsListSearchEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params come from parent, then attaches below only on
    // request; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null: if both select_item_done_btn and
      // select_items_list_search_edit are absent, only select_item_done_btn is reported.
      id = R.id.select_add_new_item;
      // If the view with this ID is not a FloatingActionButton, this assignment throws
      // ClassCastException rather than taking the missing-ID path.
      FloatingActionButton selectAddNewItem = ViewBindings.findChildViewById(rootView, id);
      if (selectAddNewItem == null) {
        break missingId;
      }

      id = R.id.select_item_back_btn;
      ImageButton selectItemBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectItemBackBtn == null) {
        break missingId;
      }

      id = R.id.select_item_done_btn;
      Button selectItemDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectItemDoneBtn == null) {
        break missingId;
      }

      id = R.id.select_items_list_recycler;
      RecyclerView selectItemsListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (selectItemsListRecycler == null) {
        break missingId;
      }

      id = R.id.select_items_list_search_edit;
      EditText selectItemsListSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (selectItemsListSearchEdit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivitySelectItemBinding((ConstraintLayout) rootView, selectAddNewItem,
          selectItemBackBtn, selectItemDoneBtn, selectItemsListRecycler, selectItemsListSearchEdit);
    }
    // id still holds the ID whose lookup returned null, because every step assigns it before
    // looking up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
