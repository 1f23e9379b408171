/*
 * Inflates or wraps the dialog_layout_options view tree, a LinearLayout holding a message TextView
 * and two Buttons, and keeps typed references to them. Both inflate overloads end in bind, which
 * looks each child up by ID once and throws if any is absent, so a built instance never holds a
 * null view. Callers reach the tree only through getRoot and the public final fields.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class DialogLayoutOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final Button dialogNo;

  @NonNull
  public final Button dialogYes;

  /**
   * Private, so every instance comes from bind after each view has passed its null check.
   */
  private DialogLayoutOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogMessage, @NonNull Button dialogNo, @NonNull Button dialogYes) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogNo = dialogNo;
    this.dialogYes = dialogYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root layout params from parent
    // without adding it; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_layout_options, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out with id holding the ID just searched. For example, if dialog_no
    // is absent, the dialog_yes lookup and the return are skipped and the message names dialog_no.
    missingId: {
      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_no;
      Button dialogNo = ViewBindings.findChildViewById(rootView, id);
      if (dialogNo == null) {
        break missingId;
      }

      id = R.id.dialog_yes;
      Button dialogYes = ViewBindings.findChildViewById(rootView, id);
      if (dialogYes == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException.
      return new DialogLayoutOptionsBinding((LinearLayout) rootView, dialogMessage, dialogNo,
          dialogYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
