/*
 * Inflates or wraps the activity_signature layout and exposes its root ConstraintLayout and eleven
 * child views, including a DrawView, an AppCompatImageView, two SwitchCompat toggles and two
 * AppCompatButton controls. Either inflate overload passes the root to bind, which resolves each
 * child by ID in a fixed order and then calls the private constructor, so every field of a
 * returned binding is non-null. If a child is absent, bind throws a NullPointerException naming
 * the first missing ID. The binding holds references only and attaches no listeners or drawing
 * state.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;
import au.com.aldafen.sharedliberaray.DrawView;

public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final AppCompatButton signAddImage;

  @NonNull
  public final AppCompatButton signClearImage;

  @NonNull
  public final EditText signDatePick;

  @NonNull
  public final ImageButton signatureBackBtn;

  @NonNull
  public final AppCompatImageView signatureBitmap;

  @NonNull
  public final SwitchCompat signatureDateMatch;

  /**
   * Typed as DrawView from au.com.aldafen.sharedliberaray, so this class depends on that package;
   * the layout must put a DrawView, or a subclass of it, at signature_details.
   */
  @NonNull
  public final DrawView signatureDetails;

  @NonNull
  public final Button signatureDoneBtn;

  @NonNull
  public final SwitchCompat signatureSwitch;

  @NonNull
  public final EditText signatureTitle;

  /**
   * bind passes arguments by position, and several share a type (two SwitchCompat, two
   * AppCompatButton, two EditText), so reordering parameters on one side only would compile but
   * swap those views.
   */
  private ActivitySignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dateLayout, @NonNull AppCompatButton signAddImage,
      @NonNull AppCompatButton signClearImage, @NonNull EditText signDatePick,
      @NonNull ImageButton signatureBackBtn, @NonNull AppCompatImageView signatureBitmap,
      @NonNull SwitchCompat signatureDateMatch, @NonNull DrawView signatureDetails,
      @NonNull Button signatureDoneBtn, @NonNull SwitchCompat signatureSwitch,
      @NonNull EditText signatureTitle) {
    this.rootView = rootView;
    this.dateLayout = dateLayout;
    this.signAddImage = signAddImage;
    this.signClearImage = signClearImage;
    this.signDatePick = signDatePick;
    this.signatureBackBtn = signatureBackBtn;
    this.signatureBitmap = signatureBitmap;
    this.signatureDateMatch = signatureDateMatch;
    this.signatureDetails = signatureDetails;
    this.signatureDoneBtn = signatureDoneBtn;
    this.signatureSwitch = signatureSwitch;
    this.signatureTitle = signatureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; attachToParent may be true only
    // when parent is non-null.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view is reported with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id, then breaks on null. Example: with date_layout and sign_add_image
      // present but sign_clear_image absent, the third check breaks with id set to
      // R.id.sign_clear_image, and the exception names that ID without checking the eight after
      // it.
      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.sign_add_image;
      AppCompatButton signAddImage = ViewBindings.findChildViewById(rootView, id);
      if (signAddImage == null) {
        break missingId;
      }

      id = R.id.sign_clear_image;
      AppCompatButton signClearImage = ViewBindings.findChildViewById(rootView, id);
      if (signClearImage == null) {
        break missingId;
      }

      id = R.id.sign_date_pick;
      EditText signDatePick = ViewBindings.findChildViewById(rootView, id);
      if (signDatePick == null) {
        break missingId;
      }

      id = R.id.signature_back_btn;
      ImageButton signatureBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (signatureBackBtn == null) {
        break missingId;
      }

      id = R.id.signature_bitmap;
      AppCompatImageView signatureBitmap = ViewBindings.findChildViewById(rootView, id);
      if (signatureBitmap == null) {
        break missingId;
      }

      id = R.id.signature_date_match;
      SwitchCompat signatureDateMatch = ViewBindings.findChildViewById(rootView, id);
      if (signatureDateMatch == null) {
        break missingId;
      }

      id = R.id.signature_details;
      // findChildViewById is generic, so a view of another class at this ID fails with
      // ClassCastException on this assignment instead of reaching the missing-ID path.
      DrawView signatureDetails = ViewBindings.findChildViewById(rootView, id);
      if (signatureDetails == null) {
        break missingId;
      }

      id = R.id.signature_done_btn;
      Button signatureDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (signatureDoneBtn == null) {
        break missingId;
      }

      id = R.id.signature_switch;
      SwitchCompat signatureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (signatureSwitch == null) {
        break missingId;
      }

      id = R.id.signature_title;
      EditText signatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (signatureTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other type
      // throws ClassCastException after all eleven lookups have succeeded.
      return new ActivitySignatureBinding((ConstraintLayout) rootView, dateLayout, signAddImage,
          signClearImage, signDatePick, signatureBackBtn, signatureBitmap, signatureDateMatch,
          signatureDetails, signatureDoneBtn, signatureSwitch, signatureTitle);
    }
    // getResourceName expands the integer in id to its full resource name for the message, and
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
