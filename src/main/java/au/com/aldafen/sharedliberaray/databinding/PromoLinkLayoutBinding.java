/*
 * Binds the promo_link_layout resource under a LinearLayout root. The layout holds two image
 * views, a checkmark and a link image, plus two editable fields for a link description and link
 * text. inflate creates the tree and hands the root to bind, which resolves the four children in
 * field order. The binding is built only when all four are present. Nothing here sets images or
 * text; the binding only holds the references for callers.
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

public final class PromoLinkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView snsCheckmark;

  @NonNull
  public final EditText snsLinkDescription;

  @NonNull
  public final ImageView snsLinkImage;

  @NonNull
  public final EditText snsLinkTxt;

  private PromoLinkLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView snsCheckmark, @NonNull EditText snsLinkDescription,
      @NonNull ImageView snsLinkImage, @NonNull EditText snsLinkTxt) {
    this.rootView = rootView;
    this.snsCheckmark = snsCheckmark;
    this.snsLinkDescription = snsLinkDescription;
    this.snsLinkImage = snsLinkImage;
    this.snsLinkTxt = snsLinkTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoLinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoLinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached. The following addView attaches it when
    // asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.promo_link_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoLinkLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.sns_checkmark;
      ImageView snsCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (snsCheckmark == null) {
        break missingId;
      }

      id = R.id.sns_link_description;
      EditText snsLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (snsLinkDescription == null) {
        break missingId;
      }

      id = R.id.sns_link_image;
      ImageView snsLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (snsLinkImage == null) {
        break missingId;
      }

      // Last lookup. If only sns_link_txt is missing, three views are found and discarded, and the
      // exception message names sns_link_txt.
      id = R.id.sns_link_txt;
      EditText snsLinkTxt = ViewBindings.findChildViewById(rootView, id);
      if (snsLinkTxt == null) {
        break missingId;
      }

      return new PromoLinkLayoutBinding((LinearLayout) rootView, snsCheckmark, snsLinkDescription,
          snsLinkImage, snsLinkTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
