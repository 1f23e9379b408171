/*
 * Wraps the item_layout_header resource, whose LinearLayout root must contain one TextView with id
 * list_item_header. inflate builds the tree, and bind finds that view and stores it with the root.
 * Only bind calls the private constructor, so each instance holds a non-null header text view.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class ItemLayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemHeader;

  private ItemLayoutHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemHeader) {
    this.rootView = rootView;
    this.listItemHeader = listItemHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHeaderBinding bind(@NonNull View rootView) {
    int id = R.id.list_item_header;
    TextView listItemHeader = ViewBindings.findChildViewById(rootView, id);
    if (listItemHeader == null) {
      // getResourceName turns the int id into its full resource name for the message. A layout
      // without the header view therefore fails here at bind time rather than later.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast throws ClassCastException if rootView is not a LinearLayout.
    return new ItemLayoutHeaderBinding((LinearLayout) rootView, listItemHeader);
  }
}
