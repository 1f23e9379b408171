/*
 * Gives typed access to the nine views of the activity_item_details layout: a back button, three
 * buttons, three edit fields, a title field and a rate label. The inflate overloads create the
 * layout and pass its root to bind. bind resolves each id in turn and throws on the first one it
 * cannot find, so a returned binding never holds a null view. The references are final and never
 * change after construction.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityItemDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton newPayItemBackBtn;

  @NonNull
  public final EditText newPayItemDescription;

  @NonNull
  public final EditText newPayItemDescriptionTitle;

  @NonNull
  public final Button newPayItemDoneBtn;

  @NonNull
  public final EditText newPayItemRate;

  @NonNull
  public final EditText newPayItemRateTitle;

  @NonNull
  public final TextView newPayItemRateView;

  @NonNull
  public final Button nsItemDeleteBtn;

  @NonNull
  public final Button nsItemMoveBtn;

  private ActivityItemDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton newPayItemBackBtn, @NonNull EditText newPayItemDescription,
      @NonNull EditText newPayItemDescriptionTitle, @NonNull Button newPayItemDoneBtn,
      @NonNull EditText newPayItemRate, @NonNull EditText newPayItemRateTitle,
      @NonNull TextView newPayItemRateView, @NonNull Button nsItemDeleteBtn,
      @NonNull Button nsItemMoveBtn) {
    this.rootView = rootView;
    this.newPayItemBackBtn = newPayItemBackBtn;
    this.newPayItemDescription = newPayItemDescription;
    this.newPayItemDescriptionTitle = newPayItemDescriptionTitle;
    this.newPayItemDoneBtn = newPayItemDoneBtn;
    this.newPayItemRate = newPayItemRate;
    this.newPayItemRateTitle = newPayItemRateTitle;
    this.newPayItemRateView = newPayItemRateView;
    this.nsItemDeleteBtn = nsItemDeleteBtn;
    this.nsItemMoveBtn = nsItemMoveBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToRoot is true, parent must be non-null, since it is dereferenced for addView.
   */
  @NonNull
  public static ActivityItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Always inflates unattached, so the returned view is the layout root and not parent; the root
    // is then added by hand if attaching was asked for.
    View root = inflater.inflate(R.layout.activity_item_details, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because the constructor call casts it; any other root
   * type fails with ClassCastException after all lookups have passed.
   */
  @NonNull
  public static ActivityItemDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup first stores its id, so the code after the block can name whichever view was
    // absent.
    missingId: {
      id = R.id.new_pay_item_back_btn;
      ImageButton newPayItemBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (newPayItemBackBtn == null) {
        break missingId;
      }

      id = R.id.new_pay_item_description;
      EditText newPayItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (newPayItemDescription == null) {
        break missingId;
      }

      id = R.id.new_pay_item_description_title;
      EditText newPayItemDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (newPayItemDescriptionTitle == null) {
        break missingId;
      }

      // If this Done button is absent, the three views above it were already found, and the five
      // below are never checked.
      id = R.id.new_pay_item_done_btn;
      Button newPayItemDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (newPayItemDoneBtn == null) {
        break missingId;
      }

      id = R.id.new_pay_item_rate;
      EditText newPayItemRate = ViewBindings.findChildViewById(rootView, id);
      if (newPayItemRate == null) {
        break missingId;
      }

      id = R.id.new_pay_item_rate_title;
      EditText newPayItemRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (newPayItemRateTitle == null) {
        break missingId;
      }

      // Bound as a TextView, unlike the EditText rate fields beside it; the view with this id may
      // be any TextView subclass, including an EditText, but a plain View fails the cast.
      id = R.id.new_pay_item_rate_view;
      TextView newPayItemRateView = ViewBindings.findChildViewById(rootView, id);
      if (newPayItemRateView == null) {
        break missingId;
      }

      id = R.id.ns_item_delete_Btn;
      Button nsItemDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsItemDeleteBtn == null) {
        break missingId;
      }

      id = R.id.ns_item_move_Btn;
      Button nsItemMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsItemMoveBtn == null) {
        break missingId;
      }

      // The nine views are passed by position in constructor order, which matches the lookup order
      // above.
      return new ActivityItemDetailsBinding((ConstraintLayout) rootView, newPayItemBackBtn,
          newPayItemDescription, newPayItemDescriptionTitle, newPayItemDoneBtn, newPayItemRate,
          newPayItemRateTitle, newPayItemRateView, nsItemDeleteBtn, nsItemMoveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name, e.g.
    // au.com.aldafen.purchaseorderpro:id/ns_item_move_Btn if that button is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
