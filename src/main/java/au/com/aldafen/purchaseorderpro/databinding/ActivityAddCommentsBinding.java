/*
 * Gives typed, non-null access to the back button, the title and details fields, the switch and
 * the done button of the add-comments layout. Callers get an instance from inflate, which builds
 * the layout and passes its top view to bind, or they call bind on a view tree that already
 * exists. bind finds every child by id in a fixed order and throws before construction if any is
 * absent, so the private constructor only ever receives views that were found.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityAddCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton newCommentBackBtn;

  @NonNull
  public final EditText newCommentDetails;

  @NonNull
  public final Button newCommentDoneBtn;

  @NonNull
  public final SwitchCompat newCommentSwitch;

  @NonNull
  public final EditText newCommentTitle;

  private ActivityAddCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton newCommentBackBtn, @NonNull EditText newCommentDetails,
      @NonNull Button newCommentDoneBtn, @NonNull SwitchCompat newCommentSwitch,
      @NonNull EditText newCommentTitle) {
    this.rootView = rootView;
    this.newCommentBackBtn = newCommentBackBtn;
    this.newCommentDetails = newCommentDetails;
    this.newCommentDoneBtn = newCommentDoneBtn;
    this.newCommentSwitch = newCommentSwitch;
    this.newCommentTitle = newCommentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here because inflating with attach set to true would return the
    // parent instead of the layout's own top view, which bind needs; the parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_add_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCommentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Search order decides what is reported: if both the details field and the title are absent,
    // the details id is named because it is checked first.
    missingId: {
      id = R.id.new_comment_back_btn;
      ImageButton newCommentBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (newCommentBackBtn == null) {
        break missingId;
      }

      id = R.id.new_comment_details;
      EditText newCommentDetails = ViewBindings.findChildViewById(rootView, id);
      if (newCommentDetails == null) {
        break missingId;
      }

      id = R.id.new_comment_done_btn;
      Button newCommentDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (newCommentDoneBtn == null) {
        break missingId;
      }

      id = R.id.new_comment_switch;
      SwitchCompat newCommentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newCommentSwitch == null) {
        break missingId;
      }

      id = R.id.new_comment_title;
      EditText newCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (newCommentTitle == null) {
        break missingId;
      }

      return new ActivityAddCommentsBinding((ConstraintLayout) rootView, newCommentBackBtn,
          newCommentDetails, newCommentDoneBtn, newCommentSwitch, newCommentTitle);
    }
    // Reached only through a break; converts the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
