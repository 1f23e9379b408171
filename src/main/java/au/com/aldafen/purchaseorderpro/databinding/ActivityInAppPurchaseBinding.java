/*
 * Holds the three buttons of the in-app-purchase layout: cancel, monthly subscribe and yearly
 * subscribe. inflate creates the tree and calls bind; bind fetches each button by id, stops at the
 * first one that is absent, and builds the object only when all three exist. Because the
 * constructor is private and called only from bind, no instance holds a null button.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityInAppPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button subscribeCancel;

  @NonNull
  public final Button subscribeMonthly;

  @NonNull
  public final Button subscribeYearly;

  private ActivityInAppPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button subscribeCancel, @NonNull Button subscribeMonthly,
      @NonNull Button subscribeYearly) {
    this.rootView = rootView;
    this.subscribeCancel = subscribeCancel;
    this.subscribeMonthly = subscribeMonthly;
    this.subscribeYearly = subscribeYearly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone form: builds the layout without a parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets the root's layout params; attaching is done below so that
    // root is the layout's top view.
    View root = inflater.inflate(R.layout.activity_in_app_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppPurchaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order is cancel, monthly, yearly; a tree missing the monthly and yearly buttons reports
    // subscribe_monthly.
    missingId: {
      id = R.id.subscribe_cancel;
      Button subscribeCancel = ViewBindings.findChildViewById(rootView, id);
      if (subscribeCancel == null) {
        break missingId;
      }

      id = R.id.subscribe_monthly;
      Button subscribeMonthly = ViewBindings.findChildViewById(rootView, id);
      if (subscribeMonthly == null) {
        break missingId;
      }

      id = R.id.subscribe_yearly;
      Button subscribeYearly = ViewBindings.findChildViewById(rootView, id);
      if (subscribeYearly == null) {
        break missingId;
      }

      return new ActivityInAppPurchaseBinding((ConstraintLayout) rootView, subscribeCancel,
          subscribeMonthly, subscribeYearly);
    }
    // Reached only via a break, so id holds the resource id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
