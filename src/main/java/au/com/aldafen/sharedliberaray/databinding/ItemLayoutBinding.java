/*
 * Holds direct references to the views of the item_layout resource so callers need not look them
 * up again. A static inflate builds the view tree and passes its root to bind. bind finds the
 * checkmark image and the two text views and hands them, with the LinearLayout root, to the
 * private constructor. Instances are made only through bind, so each one holds all three child
 * views, and the fields never change after construction.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class ItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemCheckmark;

  @NonNull
  public final TextView itemValue;

  @NonNull
  public final TextView listItemDescription;

  private ItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemCheckmark,
      @NonNull TextView itemValue, @NonNull TextView listItemDescription) {
    this.rootView = rootView;
    this.itemCheckmark = itemCheckmark;
    this.itemValue = itemValue;
    this.listItemDescription = listItemDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only for layout parameters, and attaching is left to the next
    // step. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.item_checkmark;
      // Views are checked in field order. If item_checkmark is found but item_value is missing,
      // the block exits with id still holding R.id.item_value and the message names that id.
      // list_item_description is then never looked up.
      ImageView itemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckmark == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      id = R.id.list_item_description;
      TextView listItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemDescription == null) {
        break missingId;
      }

      return new ItemLayoutBinding((LinearLayout) rootView, itemCheckmark, itemValue,
          listItemDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
