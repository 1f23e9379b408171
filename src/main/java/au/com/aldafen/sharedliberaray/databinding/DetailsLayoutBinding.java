/*
 * Inflates or wraps the details_layout view tree and keeps typed references to its two EditText
 * fields and one TextView under a LinearLayout root. Both inflate overloads end in bind, which
 * looks each child up by ID once and throws if any is absent, so a built instance never holds a
 * null view. Callers reach the tree only through getRoot and the public final fields, which are
 * fixed at construction.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class DetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText listDetailsText;

  @NonNull
  public final TextView listDetailsTextView;

  @NonNull
  public final EditText listDetailsTtl;

  /**
   * Private, so every instance comes from bind after each view has passed its null check.
   */
  private DetailsLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText listDetailsText,
      @NonNull TextView listDetailsTextView, @NonNull EditText listDetailsTtl) {
    this.rootView = rootView;
    this.listDetailsText = listDetailsText;
    this.listDetailsTextView = listDetailsTextView;
    this.listDetailsTtl = listDetailsTtl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root layout params from parent
    // without adding it; the attaching, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.details_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just searched. For
    // example, if list_details_text_view is absent, the list_details_ttl lookup and the return are
    // skipped and the message names list_details_text_view.
    missingId: {
      id = R.id.list_details_text;
      EditText listDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (listDetailsText == null) {
        break missingId;
      }

      id = R.id.list_details_text_view;
      TextView listDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (listDetailsTextView == null) {
        break missingId;
      }

      id = R.id.list_details_ttl;
      EditText listDetailsTtl = ViewBindings.findChildViewById(rootView, id);
      if (listDetailsTtl == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DetailsLayoutBinding((LinearLayout) rootView, listDetailsText, listDetailsTextView,
          listDetailsTtl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
