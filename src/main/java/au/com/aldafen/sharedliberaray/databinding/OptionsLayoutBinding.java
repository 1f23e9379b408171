/*
 * Binds the options_layout resource to six button fields: archive, cancel, delete, duplicate,
 * print and send. The static inflate methods create the view tree and route its root through bind.
 * bind searches for each button by id in a fixed order and constructs the binding only after every
 * lookup succeeds. The private constructor is reached only from bind, so all six fields are set
 * and non-null for the life of the instance, alongside the LinearLayout root that getRoot returns.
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

public final class OptionsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button optionsDialogArchiveBtn;

  @NonNull
  public final Button optionsDialogCancelBtn;

  @NonNull
  public final Button optionsDialogDeleteBtn;

  @NonNull
  public final Button optionsDialogDuplicateBtn;

  @NonNull
  public final Button optionsDialogPrintBtn;

  @NonNull
  public final Button optionsDialogSendBtn;

  /**
   * Called only once all six buttons are found; it stores the references without checking them
   * again.
   */
  private OptionsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button optionsDialogArchiveBtn, @NonNull Button optionsDialogCancelBtn,
      @NonNull Button optionsDialogDeleteBtn, @NonNull Button optionsDialogDuplicateBtn,
      @NonNull Button optionsDialogPrintBtn, @NonNull Button optionsDialogSendBtn) {
    this.rootView = rootView;
    this.optionsDialogArchiveBtn = optionsDialogArchiveBtn;
    this.optionsDialogCancelBtn = optionsDialogCancelBtn;
    this.optionsDialogDeleteBtn = optionsDialogDeleteBtn;
    this.optionsDialogDuplicateBtn = optionsDialogDuplicateBtn;
    this.optionsDialogPrintBtn = optionsDialogPrintBtn;
    this.optionsDialogSendBtn = optionsDialogSendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent's type without adding the root to it. The addView below does the attaching, and it
    // would fail on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.options_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // With six lookups, a layout missing both delete and print reports only delete. The block
      // exits at the third check with id set to R.id.options_dialog_delete_Btn, so print is never
      // reached.
      id = R.id.options_dialog_archive_Btn;
      Button optionsDialogArchiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionsDialogArchiveBtn == null) {
        break missingId;
      }

      id = R.id.options_dialog_cancel_Btn;
      Button optionsDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionsDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.options_dialog_delete_Btn;
      Button optionsDialogDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionsDialogDeleteBtn == null) {
        break missingId;
      }

      id = R.id.options_dialog_duplicate_Btn;
      Button optionsDialogDuplicateBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionsDialogDuplicateBtn == null) {
        break missingId;
      }

      id = R.id.options_dialog_print_Btn;
      Button optionsDialogPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionsDialogPrintBtn == null) {
        break missingId;
      }

      id = R.id.options_dialog_send_Btn;
      Button optionsDialogSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionsDialogSendBtn == null) {
        break missingId;
      }

      return new OptionsLayoutBinding((LinearLayout) rootView, optionsDialogArchiveBtn,
          optionsDialogCancelBtn, optionsDialogDeleteBtn, optionsDialogDuplicateBtn,
          optionsDialogPrintBtn, optionsDialogSendBtn);
    }
    // getResourceName expands the int id into a package:type/entry name, so the message names the
    // exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
