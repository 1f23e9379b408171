/*
 * Gives typed access to the buttons, text fields, labels and switch of the
 * activity_invoice_item_detail layout, so callers never look them up by id. Either inflate
 * overload builds the layout and passes its root to bind. bind finds each required child in a
 * fixed order and creates the instance through the private constructor. If any child is absent,
 * bind throws instead of returning a partial object, so every field of an existing instance is
 * non-null. All fields are final and there is no static state.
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

public final class ActivityInvoiceItemDetailBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it receives to that type; getRoot
   * returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton InvoiceItemBackBtn;

  @NonNull
  public final Button InvoiceItemDeleteBtn;

  @NonNull
  public final Button InvoiceItemDoneBtn;

  @NonNull
  public final EditText InvoiceItemName;

  @NonNull
  public final EditText InvoiceItemNameTitle;

  @NonNull
  public final EditText invoiceDetailsDescriptionTitle;

  @NonNull
  public final EditText invoiceItemCode;

  @NonNull
  public final EditText invoiceItemCodeTitle;

  @NonNull
  public final EditText invoiceItemDescription;

  @NonNull
  public final EditText invoiceItemRate;

  @NonNull
  public final EditText invoiceItemRateTitle;

  @NonNull
  public final TextView invoiceRateCurrencyAnnotation;

  @NonNull
  public final TextView invoiceRateCurrencyAnnotationRight;

  @NonNull
  public final SwitchCompat invoiceTaxableSwitch;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivityInvoiceItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton InvoiceItemBackBtn, @NonNull Button InvoiceItemDeleteBtn,
      @NonNull Button InvoiceItemDoneBtn, @NonNull EditText InvoiceItemName,
      @NonNull EditText InvoiceItemNameTitle, @NonNull EditText invoiceDetailsDescriptionTitle,
      @NonNull EditText invoiceItemCode, @NonNull EditText invoiceItemCodeTitle,
      @NonNull EditText invoiceItemDescription, @NonNull EditText invoiceItemRate,
      @NonNull EditText invoiceItemRateTitle, @NonNull TextView invoiceRateCurrencyAnnotation,
      @NonNull TextView invoiceRateCurrencyAnnotationRight,
      @NonNull SwitchCompat invoiceTaxableSwitch) {
    this.rootView = rootView;
    this.InvoiceItemBackBtn = InvoiceItemBackBtn;
    this.InvoiceItemDeleteBtn = InvoiceItemDeleteBtn;
    this.InvoiceItemDoneBtn = InvoiceItemDoneBtn;
    this.InvoiceItemName = InvoiceItemName;
    this.InvoiceItemNameTitle = InvoiceItemNameTitle;
    this.invoiceDetailsDescriptionTitle = invoiceDetailsDescriptionTitle;
    this.invoiceItemCode = invoiceItemCode;
    this.invoiceItemCodeTitle = invoiceItemCodeTitle;
    this.invoiceItemDescription = invoiceItemDescription;
    this.invoiceItemRate = invoiceItemRate;
    this.invoiceItemRateTitle = invoiceItemRateTitle;
    this.invoiceRateCurrencyAnnotation = invoiceRateCurrencyAnnotation;
    this.invoiceRateCurrencyAnnotationRight = invoiceRateCurrencyAnnotationRight;
    this.invoiceTaxableSwitch = invoiceTaxableSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToRoot is false, because the attach step calls
   * parent.addView without a check.
   */
  @NonNull
  public static ActivityInvoiceItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflates with false even when attaching, because LayoutInflater.inflate with true returns
    // the parent rather than the layout's own root, and bind needs that root; passing parent still
    // lets the root's layout params be created from it.
    View root = inflater.inflate(R.layout.activity_invoice_item_detail, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the root is already in parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any view whose hierarchy contains these ids, but rootView itself must be a
   * ConstraintLayout or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ActivityInvoiceItemDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is set before each lookup, so at a break it holds the id that failed; lookups stop at the
    // first gap, so if several views are absent, only the earliest in this order is reported.
    missingId: {
      id = R.id.Invoice_item_back_btn;
      // findChildViewById is generic, so a view with this id that is not an ImageButton fails the
      // implicit cast on assignment with ClassCastException and never reaches the null check.
      ImageButton InvoiceItemBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (InvoiceItemBackBtn == null) {
        break missingId;
      }

      id = R.id.Invoice_item_delete_Btn;
      Button InvoiceItemDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (InvoiceItemDeleteBtn == null) {
        break missingId;
      }

      id = R.id.Invoice_item_done_btn;
      Button InvoiceItemDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (InvoiceItemDoneBtn == null) {
        break missingId;
      }

      id = R.id.Invoice_item_name;
      EditText InvoiceItemName = ViewBindings.findChildViewById(rootView, id);
      if (InvoiceItemName == null) {
        break missingId;
      }

      id = R.id.Invoice_item_name_title;
      EditText InvoiceItemNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (InvoiceItemNameTitle == null) {
        break missingId;
      }

      id = R.id.invoice_details_description_title;
      EditText invoiceDetailsDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDetailsDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.invoice_item_code;
      EditText invoiceItemCode = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemCode == null) {
        break missingId;
      }

      id = R.id.invoice_item_code_title;
      EditText invoiceItemCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemCodeTitle == null) {
        break missingId;
      }

      id = R.id.invoice_item_description;
      EditText invoiceItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemDescription == null) {
        break missingId;
      }

      id = R.id.invoice_item_rate;
      EditText invoiceItemRate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemRate == null) {
        break missingId;
      }

      id = R.id.invoice_item_rate_title;
      EditText invoiceItemRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemRateTitle == null) {
        break missingId;
      }

      id = R.id.invoice_rate_currency_annotation;
      TextView invoiceRateCurrencyAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (invoiceRateCurrencyAnnotation == null) {
        break missingId;
      }

      id = R.id.invoice_rate_currency_annotation_right;
      TextView invoiceRateCurrencyAnnotationRight = ViewBindings.findChildViewById(rootView, id);
      if (invoiceRateCurrencyAnnotationRight == null) {
        break missingId;
      }

      id = R.id.invoice_taxable_switch;
      SwitchCompat invoiceTaxableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTaxableSwitch == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the arguments are positional and many
      // share the EditText type, so swapping two of them would compile but bind the wrong fields.
      return new ActivityInvoiceItemDetailBinding((ConstraintLayout) rootView, InvoiceItemBackBtn,
          InvoiceItemDeleteBtn, InvoiceItemDoneBtn, InvoiceItemName, InvoiceItemNameTitle,
          invoiceDetailsDescriptionTitle, invoiceItemCode, invoiceItemCodeTitle,
          invoiceItemDescription, invoiceItemRate, invoiceItemRateTitle,
          invoiceRateCurrencyAnnotation, invoiceRateCurrencyAnnotationRight, invoiceTaxableSwitch);
    }
    // getResourceName returns the package:type/entry form, e.g.
    // au.com.aldafen.purchaseorderpro:id/invoice_item_rate when the rate field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
