/*
 * Binds the profile_image_layout resource: an image view, an image button and a text view inside a
 * LinearLayout. inflate creates the view tree, optionally adds it to a parent, and calls bind.
 * bind resolves the three children in order and builds the binding only when each is found.
 * Otherwise it throws, naming the first absent id.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class ProfileImageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView profileLogo;

  @NonNull
  public final ImageButton profileLogoNext;

  @NonNull
  public final TextView profileLogoText;

  private ProfileImageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView profileLogo, @NonNull ImageButton profileLogoNext,
      @NonNull TextView profileLogoText) {
    this.rootView = rootView;
    this.profileLogo = profileLogo;
    this.profileLogoNext = profileLogoNext;
    this.profileLogoText = profileLogoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form fixes parent to null and attachToParent to false. The caller gets a
    // detached root and must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileImageLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Order decides the error message. With both profile_logo_next and profile_logo_text absent,
      // the block exits at the second lookup and only profile_logo_next is reported.
      id = R.id.profile_logo;
      ImageView profileLogo = ViewBindings.findChildViewById(rootView, id);
      if (profileLogo == null) {
        break missingId;
      }

      id = R.id.profile_logo_next;
      ImageButton profileLogoNext = ViewBindings.findChildViewById(rootView, id);
      if (profileLogoNext == null) {
        break missingId;
      }

      id = R.id.profile_logo_text;
      TextView profileLogoText = ViewBindings.findChildViewById(rootView, id);
      if (profileLogoText == null) {
        break missingId;
      }

      return new ProfileImageLayoutBinding((LinearLayout) rootView, profileLogo, profileLogoNext,
          profileLogoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
