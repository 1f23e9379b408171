/*
 * Gives typed access to the add, cancel and select buttons of the new_pay_layout resource. inflate
 * creates the tree, optionally adds it to a parent, and calls bind. bind looks up each button by
 * id below the root and builds the binding around the LinearLayout root only when all three are
 * found. Otherwise it throws, naming the first absent id.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class NewPayLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button newDialogAddBtn;

  @NonNull
  public final Button newDialogCancelBtn;

  @NonNull
  public final Button newDialogSelectBtn;

  private NewPayLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button newDialogAddBtn,
      @NonNull Button newDialogCancelBtn, @NonNull Button newDialogSelectBtn) {
    this.rootView = rootView;
    this.newDialogAddBtn = newDialogAddBtn;
    this.newDialogCancelBtn = newDialogCancelBtn;
    this.newDialogSelectBtn = newDialogSelectBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated unattached, with no parent to resolve its layout
    // parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_pay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPayLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Lookups run add, cancel, select, and the first null result stops the rest. For example, a
      // missing cancel button leaves id at R.id.new_dialog_cancel_Btn, and select is never
      // searched.
      id = R.id.new_dialog_add_Btn;
      Button newDialogAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (newDialogAddBtn == null) {
        break missingId;
      }

      id = R.id.new_dialog_cancel_Btn;
      Button newDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (newDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.new_dialog_select_Btn;
      Button newDialogSelectBtn = ViewBindings.findChildViewById(rootView, id);
      if (newDialogSelectBtn == null) {
        break missingId;
      }

      return new NewPayLayoutBinding((LinearLayout) rootView, newDialogAddBtn, newDialogCancelBtn,
          newDialogSelectBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a partial binding, keeps every public button field
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
