/*
 * Binds the profile_text_layout resource, a LinearLayout holding an image view and an editable
 * text field. inflate builds the tree, and bind looks up both children by id. It passes them to
 * the private constructor only when neither is null, so every instance exposes two non-null views.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class ProfileTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nsGrabProfile;

  @NonNull
  public final EditText profileText;

  private ProfileTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView nsGrabProfile, @NonNull EditText profileText) {
    this.rootView = rootView;
    this.nsGrabProfile = nsGrabProfile;
    this.profileText = profileText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileTextLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.ns_grab_profile;
      ImageView nsGrabProfile = ViewBindings.findChildViewById(rootView, id);
      if (nsGrabProfile == null) {
        break missingId;
      }

      // R.id.profile_Text keeps the capital T of the layout's id. Java field names are case
      // sensitive, so this reference must match that id exactly.
      id = R.id.profile_Text;
      EditText profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      return new ProfileTextLayoutBinding((LinearLayout) rootView, nsGrabProfile, profileText);
    }
    // Reached only by the break, with id holding whichever lookup returned null. For example, if
    // the image view is absent, id is R.id.ns_grab_profile and profile_Text is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
