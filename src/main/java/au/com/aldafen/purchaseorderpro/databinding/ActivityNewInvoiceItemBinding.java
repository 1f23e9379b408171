/*
 * Inflates or wraps the activity_new_invoice_item layout and exposes its root ConstraintLayout and
 * nineteen child views as final, non-null fields. Either inflate overload passes the root to bind,
 * which looks up each required child by resource ID and hands them all to the private constructor,
 * so an instance exists only when every view was found. If a lookup fails, bind throws instead of
 * returning a partial binding, naming the first missing ID. Instances hold no other state and
 * attach no listeners.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class ActivityNewInvoiceItemBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listInvoiceCurrencyAnnotation;

  @NonNull
  public final TextView listInvoiceCurrencyAnnotationRight;

  @NonNull
  public final TextView listInvoiceRateCurrencyAnnotation;

  @NonNull
  public final TextView listInvoiceRateCurrencyAnnotationRight;

  @NonNull
  public final SwitchCompat listInvoiceTaxableSwitch;

  /**
   * Every ...Title field is typed EditText, not TextView, matching the lookup type in bind;
   * changing a widget's class in the layout means changing the field, the constructor parameter
   * and the lookup together.
   */
  @NonNull
  public final EditText newInvoiceDescriptionTitle;

  @NonNull
  public final ImageButton newInvoiceItemBackBtn;

  @NonNull
  public final EditText newInvoiceItemCode;

  @NonNull
  public final EditText newInvoiceItemCodeTitle;

  @NonNull
  public final EditText newInvoiceItemDescription;

  @NonNull
  public final Button newInvoiceItemDoneBtn;

  @NonNull
  public final EditText newInvoiceItemName;

  @NonNull
  public final EditText newInvoiceItemNameTitle;

  @NonNull
  public final EditText newInvoiceItemQty;

  @NonNull
  public final EditText newInvoiceItemRate;

  @NonNull
  public final EditText newInvoiceItemRateTitle;

  @NonNull
  public final EditText newInvoiceItemValue;

  @NonNull
  public final EditText newInvoiceItemValueTitle;

  @NonNull
  public final EditText newItemHoursTitle;

  /**
   * Private, so bind is the only way to build an instance. bind passes arguments by position, and
   * many share the type EditText, so reordering parameters on one side only would still compile
   * but would silently swap views.
   */
  private ActivityNewInvoiceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listInvoiceCurrencyAnnotation,
      @NonNull TextView listInvoiceCurrencyAnnotationRight,
      @NonNull TextView listInvoiceRateCurrencyAnnotation,
      @NonNull TextView listInvoiceRateCurrencyAnnotationRight,
      @NonNull SwitchCompat listInvoiceTaxableSwitch, @NonNull EditText newInvoiceDescriptionTitle,
      @NonNull ImageButton newInvoiceItemBackBtn, @NonNull EditText newInvoiceItemCode,
      @NonNull EditText newInvoiceItemCodeTitle, @NonNull EditText newInvoiceItemDescription,
      @NonNull Button newInvoiceItemDoneBtn, @NonNull EditText newInvoiceItemName,
      @NonNull EditText newInvoiceItemNameTitle, @NonNull EditText newInvoiceItemQty,
      @NonNull EditText newInvoiceItemRate, @NonNull EditText newInvoiceItemRateTitle,
      @NonNull EditText newInvoiceItemValue, @NonNull EditText newInvoiceItemValueTitle,
      @NonNull EditText newItemHoursTitle) {
    this.rootView = rootView;
    this.listInvoiceCurrencyAnnotation = listInvoiceCurrencyAnnotation;
    this.listInvoiceCurrencyAnnotationRight = listInvoiceCurrencyAnnotationRight;
    this.listInvoiceRateCurrencyAnnotation = listInvoiceRateCurrencyAnnotation;
    this.listInvoiceRateCurrencyAnnotationRight = listInvoiceRateCurrencyAnnotationRight;
    this.listInvoiceTaxableSwitch = listInvoiceTaxableSwitch;
    this.newInvoiceDescriptionTitle = newInvoiceDescriptionTitle;
    this.newInvoiceItemBackBtn = newInvoiceItemBackBtn;
    this.newInvoiceItemCode = newInvoiceItemCode;
    this.newInvoiceItemCodeTitle = newInvoiceItemCodeTitle;
    this.newInvoiceItemDescription = newInvoiceItemDescription;
    this.newInvoiceItemDoneBtn = newInvoiceItemDoneBtn;
    this.newInvoiceItemName = newInvoiceItemName;
    this.newInvoiceItemNameTitle = newInvoiceItemNameTitle;
    this.newInvoiceItemQty = newInvoiceItemQty;
    this.newInvoiceItemRate = newInvoiceItemRate;
    this.newInvoiceItemRateTitle = newInvoiceItemRateTitle;
    this.newInvoiceItemValue = newInvoiceItemValue;
    this.newInvoiceItemValueTitle = newInvoiceItemValueTitle;
    this.newItemHoursTitle = newItemHoursTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewInvoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewInvoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false, so parent only supplies layout params during inflation;
    // attaching happens manually below. attachToParent may be true only when parent is non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_new_invoice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNewInvoiceItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last value survives a break and names
    // the view that was not found.
    int id;
    // Each step assigns id before the lookup and breaks out of this block on null, so the first
    // absent view ends the scan and later ones are never checked. Example: with
    // list_invoice_currency_annotation present but list_invoice_currency_annotation_right absent,
    // the second check breaks while id holds R.id.list_invoice_currency_annotation_right, and that
    // name goes into the exception.
    missingId: {
      id = R.id.list_invoice_currency_annotation;
      TextView listInvoiceCurrencyAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (listInvoiceCurrencyAnnotation == null) {
        break missingId;
      }

      id = R.id.list_invoice_currency_annotation_right;
      TextView listInvoiceCurrencyAnnotationRight = ViewBindings.findChildViewById(rootView, id);
      if (listInvoiceCurrencyAnnotationRight == null) {
        break missingId;
      }

      id = R.id.list_invoice_rate_currency_annotation;
      TextView listInvoiceRateCurrencyAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (listInvoiceRateCurrencyAnnotation == null) {
        break missingId;
      }

      id = R.id.list_invoice_rate_currency_annotation_right;
      TextView listInvoiceRateCurrencyAnnotationRight = ViewBindings.findChildViewById(rootView, id);
      if (listInvoiceRateCurrencyAnnotationRight == null) {
        break missingId;
      }

      id = R.id.list_invoice_taxable_switch;
      // findChildViewById is generic, so if the view with this ID is not a SwitchCompat the
      // failure is a ClassCastException on this assignment, not the missing-ID exception.
      SwitchCompat listInvoiceTaxableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (listInvoiceTaxableSwitch == null) {
        break missingId;
      }

      id = R.id.new_invoice_description_title;
      EditText newInvoiceDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceDescriptionTitle == null) {
        break missingId;
      }

      // This ID is spelled with a capital I, unlike the new_invoice_item IDs around it; the layout
      // must use that exact spelling or this lookup returns null.
      id = R.id.new_Invoice_item_back_btn;
      ImageButton newInvoiceItemBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemBackBtn == null) {
        break missingId;
      }

      id = R.id.new_invoice_item_code;
      EditText newInvoiceItemCode = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemCode == null) {
        break missingId;
      }

      id = R.id.new_invoice_item_code_title;
      EditText newInvoiceItemCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemCodeTitle == null) {
        break missingId;
      }

      id = R.id.new_invoice_item_description;
      EditText newInvoiceItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemDescription == null) {
        break missingId;
      }

      id = R.id.new_Invoice_item_done_btn;
      Button newInvoiceItemDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemDoneBtn == null) {
        break missingId;
      }

      id = R.id.new_Invoice_item_name;
      EditText newInvoiceItemName = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemName == null) {
        break missingId;
      }

      id = R.id.new_Invoice_item_name_title;
      EditText newInvoiceItemNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemNameTitle == null) {
        break missingId;
      }

      id = R.id.new_invoice_item_qty;
      EditText newInvoiceItemQty = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemQty == null) {
        break missingId;
      }

      id = R.id.new_invoice_item_rate;
      EditText newInvoiceItemRate = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemRate == null) {
        break missingId;
      }

      id = R.id.new_invoice_item_rate_title;
      EditText newInvoiceItemRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemRateTitle == null) {
        break missingId;
      }

      id = R.id.new_invoice_item_value;
      EditText newInvoiceItemValue = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemValue == null) {
        break missingId;
      }

      id = R.id.new_invoice_item_value_title;
      EditText newInvoiceItemValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceItemValueTitle == null) {
        break missingId;
      }

      id = R.id.new_item_hours_title;
      EditText newItemHoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (newItemHoursTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException even when every child was found.
      return new ActivityNewInvoiceItemBinding((ConstraintLayout) rootView,
          listInvoiceCurrencyAnnotation, listInvoiceCurrencyAnnotationRight,
          listInvoiceRateCurrencyAnnotation, listInvoiceRateCurrencyAnnotationRight,
          listInvoiceTaxableSwitch, newInvoiceDescriptionTitle, newInvoiceItemBackBtn,
          newInvoiceItemCode, newInvoiceItemCodeTitle, newInvoiceItemDescription,
          newInvoiceItemDoneBtn, newInvoiceItemName, newInvoiceItemNameTitle, newInvoiceItemQty,
          newInvoiceItemRate, newInvoiceItemRateTitle, newInvoiceItemValue,
          newInvoiceItemValueTitle, newItemHoursTitle);
    }
    // Reached only through a break; getResourceName turns the integer ID into its full resource
    // name for the message, and throws Resources.NotFoundException if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
