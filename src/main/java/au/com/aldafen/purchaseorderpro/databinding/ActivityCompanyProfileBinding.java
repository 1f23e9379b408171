/*
 * Collects the views of the company-profile layout: back and done buttons, an add button and a
 * RecyclerView list. inflate builds the tree and calls bind; bind looks up each of the four ids
 * under the given root and returns an instance only after every lookup has succeeded. The fields
 * are final and set once in the private constructor, so a caller holding an instance can use them
 * without null checks.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityCompanyProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton companyProfileBackBtn;

  @NonNull
  public final Button companyProfileDoneBtn;

  /**
   * The list view only; this class sets neither its adapter nor its layout manager.
   */
  @NonNull
  public final RecyclerView profileList;

  @NonNull
  public final ImageButton profileNew;

  private ActivityCompanyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton companyProfileBackBtn, @NonNull Button companyProfileDoneBtn,
      @NonNull RecyclerView profileList, @NonNull ImageButton profileNew) {
    this.rootView = rootView;
    this.companyProfileBackBtn = companyProfileBackBtn;
    this.companyProfileDoneBtn = companyProfileDoneBtn;
    this.profileList = profileList;
    this.profileNew = profileNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params for the root; attaching is handled in the
    // following lines.
    View root = inflater.inflate(R.layout.activity_company_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If profile_list is absent, the back and done buttons have already been found, but id now
    // holds profile_list, which is what the exception names.
    missingId: {
      id = R.id.company_profile_back_btn;
      ImageButton companyProfileBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (companyProfileBackBtn == null) {
        break missingId;
      }

      id = R.id.company_profile_done_btn;
      Button companyProfileDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (companyProfileDoneBtn == null) {
        break missingId;
      }

      id = R.id.profile_list;
      RecyclerView profileList = ViewBindings.findChildViewById(rootView, id);
      if (profileList == null) {
        break missingId;
      }

      id = R.id.profile_new;
      ImageButton profileNew = ViewBindings.findChildViewById(rootView, id);
      if (profileNew == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other type raises a
      // ClassCastException.
      return new ActivityCompanyProfileBinding((ConstraintLayout) rootView,
          companyProfileBackBtn, companyProfileDoneBtn, profileList, profileNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
