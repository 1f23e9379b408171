/*
 * Binds the footer-text layout's back button, done button and single text field. inflate turns the
 * layout resource into a view tree and passes it to bind, which resolves the three ids in order
 * and constructs the object only when all are present; otherwise it throws, naming the first
 * absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityFooterTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton footerBackBtn;

  @NonNull
  public final Button footerDoneBtn;

  @NonNull
  public final EditText footerText;

  private ActivityFooterTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton footerBackBtn, @NonNull Button footerDoneBtn,
      @NonNull EditText footerText) {
    this.rootView = rootView;
    this.footerBackBtn = footerBackBtn;
    this.footerDoneBtn = footerDoneBtn;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFooterTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFooterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so root is the layout's own top
    // view.
    View root = inflater.inflate(R.layout.activity_footer_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFooterTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: a tree with both buttons but no footer_text passes two checks and breaks with id
    // set to footer_text.
    missingId: {
      id = R.id.footer_back_btn;
      ImageButton footerBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (footerBackBtn == null) {
        break missingId;
      }

      id = R.id.footer_done_btn;
      Button footerDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (footerDoneBtn == null) {
        break missingId;
      }

      id = R.id.footer_text;
      EditText footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top view must be of that type.
      return new ActivityFooterTextBinding((ConstraintLayout) rootView, footerBackBtn,
          footerDoneBtn, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
