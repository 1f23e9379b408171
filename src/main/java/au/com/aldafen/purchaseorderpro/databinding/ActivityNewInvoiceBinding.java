/*
 * Binds the views of the activity_new_invoice layout to typed fields, so callers reach each widget
 * without looking it up again. A caller either uses one of the inflate methods, which inflate the
 * layout and pass the new root to bind, or calls bind directly on a view that is already inflated.
 * bind looks up every required child by id in a fixed order and stops at the first absent one,
 * throwing a NullPointerException that names that id. The resulting object holds final references
 * that are set once in the private constructor and never reassigned. getRoot returns the layout's
 * outer ConstraintLayout, and that same object is also stored in toolbarView.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

/**
 * Implementing ViewBinding lets generic code that only knows the interface still call getRoot to
 * get the view to show, for example as an activity's content view.
 */
public final class ActivityNewInvoiceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the root view to that type before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and, because bind rejects any null lookup, non-null for the life
   * of the binding.
   */
  @NonNull
  public final TextView newInvoiceActivityTitle;

  @NonNull
  public final ImageView newInvoiceMarkPaidImage;

  @NonNull
  public final TextView newInvoiceMarkPaidText;

  @NonNull
  public final ImageView newInvoiceSendAsInvoiceImage;

  @NonNull
  public final TextView newInvoiceSendAsInvoiceText;

  @NonNull
  public final Button nsCancelBtn;

  @NonNull
  public final EditText nsCommentsTitleEdit;

  @NonNull
  public final EditText nsCompanyEdit;

  /**
   * Each RecyclerView here has a LinearLayout found under its own id alongside it (details,
   * figures, photos). They are separate views, so showing or hiding one does not touch the other
   * unless the layout nests them.
   */
  @NonNull
  public final RecyclerView nsDetailsList;

  @NonNull
  public final LinearLayout nsDetailsListLayout;

  @NonNull
  public final LinearLayout nsEarningsListLayout;

  @NonNull
  public final Button nsEditBtn;

  @NonNull
  public final RecyclerView nsFiguresList;

  @NonNull
  public final LinearLayout nsFiguresListLayout;

  @NonNull
  public final EditText nsItemEmployeeName;

  @NonNull
  public final RecyclerView nsItemsList;

  @NonNull
  public final LinearLayout nsMarkPaid;

  @NonNull
  public final ImageButton nsNewDetails;

  @NonNull
  public final ImageButton nsNewItem;

  @NonNull
  public final ImageButton nsNewPhoto;

  /**
   * nsNextCname and nsNextCname1 come from two distinct ids and have different types, a
   * LinearLayout and an ImageButton. The comments, contact and signature pairs below follow the
   * same pattern, so listeners set on one of a pair do not reach the other.
   */
  @NonNull
  public final LinearLayout nsNextCname;

  @NonNull
  public final ImageButton nsNextCname1;

  @NonNull
  public final LinearLayout nsNextComments;

  @NonNull
  public final ImageButton nsNextComments1;

  @NonNull
  public final LinearLayout nsNextContact;

  @NonNull
  public final ImageButton nsNextContact1;

  @NonNull
  public final LinearLayout nsNextSignature;

  @NonNull
  public final ImageButton nsNextSignature1;

  @NonNull
  public final RecyclerView nsPhotosList;

  @NonNull
  public final LinearLayout nsPhotosListLayout;

  @NonNull
  public final LinearLayout nsPreviewBtn;

  @NonNull
  public final LinearLayout nsPrintBtn;

  @NonNull
  public final Button nsSaveBtn;

  @NonNull
  public final LinearLayout nsSendAsInvoiceLayout;

  @NonNull
  public final LinearLayout nsSendBtn;

  @NonNull
  public final ImageButton nsShareBtn;

  @NonNull
  public final EditText nsSignatureTitleEdit;

  @NonNull
  public final LinearLayout nsTextBtn;

  @NonNull
  public final EditText nsTitleEdit;

  /**
   * Holds the very same object as rootView, because bind assigns both from one cast of the root.
   * Changes made through toolbarView therefore apply to the whole layout root.
   */
  @NonNull
  public final ConstraintLayout toolbarView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded. The parameter
   * order must match bind's call exactly, because many arguments share a type and a swap would
   * still compile.
   */
  private ActivityNewInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newInvoiceActivityTitle, @NonNull ImageView newInvoiceMarkPaidImage,
      @NonNull TextView newInvoiceMarkPaidText, @NonNull ImageView newInvoiceSendAsInvoiceImage,
      @NonNull TextView newInvoiceSendAsInvoiceText, @NonNull Button nsCancelBtn,
      @NonNull EditText nsCommentsTitleEdit, @NonNull EditText nsCompanyEdit,
      @NonNull RecyclerView nsDetailsList, @NonNull LinearLayout nsDetailsListLayout,
      @NonNull LinearLayout nsEarningsListLayout, @NonNull Button nsEditBtn,
      @NonNull RecyclerView nsFiguresList, @NonNull LinearLayout nsFiguresListLayout,
      @NonNull EditText nsItemEmployeeName, @NonNull RecyclerView nsItemsList,
      @NonNull LinearLayout nsMarkPaid, @NonNull ImageButton nsNewDetails,
      @NonNull ImageButton nsNewItem, @NonNull ImageButton nsNewPhoto,
      @NonNull LinearLayout nsNextCname, @NonNull ImageButton nsNextCname1,
      @NonNull LinearLayout nsNextComments, @NonNull ImageButton nsNextComments1,
      @NonNull LinearLayout nsNextContact, @NonNull ImageButton nsNextContact1,
      @NonNull LinearLayout nsNextSignature, @NonNull ImageButton nsNextSignature1,
      @NonNull RecyclerView nsPhotosList, @NonNull LinearLayout nsPhotosListLayout,
      @NonNull LinearLayout nsPreviewBtn, @NonNull LinearLayout nsPrintBtn,
      @NonNull Button nsSaveBtn, @NonNull LinearLayout nsSendAsInvoiceLayout,
      @NonNull LinearLayout nsSendBtn, @NonNull ImageButton nsShareBtn,
      @NonNull EditText nsSignatureTitleEdit, @NonNull LinearLayout nsTextBtn,
      @NonNull EditText nsTitleEdit, @NonNull ConstraintLayout toolbarView) {
    this.rootView = rootView;
    this.newInvoiceActivityTitle = newInvoiceActivityTitle;
    this.newInvoiceMarkPaidImage = newInvoiceMarkPaidImage;
    this.newInvoiceMarkPaidText = newInvoiceMarkPaidText;
    this.newInvoiceSendAsInvoiceImage = newInvoiceSendAsInvoiceImage;
    this.newInvoiceSendAsInvoiceText = newInvoiceSendAsInvoiceText;
    this.nsCancelBtn = nsCancelBtn;
    this.nsCommentsTitleEdit = nsCommentsTitleEdit;
    this.nsCompanyEdit = nsCompanyEdit;
    this.nsDetailsList = nsDetailsList;
    this.nsDetailsListLayout = nsDetailsListLayout;
    this.nsEarningsListLayout = nsEarningsListLayout;
    this.nsEditBtn = nsEditBtn;
    this.nsFiguresList = nsFiguresList;
    this.nsFiguresListLayout = nsFiguresListLayout;
    this.nsItemEmployeeName = nsItemEmployeeName;
    this.nsItemsList = nsItemsList;
    this.nsMarkPaid = nsMarkPaid;
    this.nsNewDetails = nsNewDetails;
    this.nsNewItem = nsNewItem;
    this.nsNewPhoto = nsNewPhoto;
    this.nsNextCname = nsNextCname;
    this.nsNextCname1 = nsNextCname1;
    this.nsNextComments = nsNextComments;
    this.nsNextComments1 = nsNextComments1;
    this.nsNextContact = nsNextContact;
    this.nsNextContact1 = nsNextContact1;
    this.nsNextSignature = nsNextSignature;
    this.nsNextSignature1 = nsNextSignature1;
    this.nsPhotosList = nsPhotosList;
    this.nsPhotosListLayout = nsPhotosListLayout;
    this.nsPreviewBtn = nsPreviewBtn;
    this.nsPrintBtn = nsPrintBtn;
    this.nsSaveBtn = nsSaveBtn;
    this.nsSendAsInvoiceLayout = nsSendAsInvoiceLayout;
    this.nsSendBtn = nsSendBtn;
    this.nsShareBtn = nsShareBtn;
    this.nsSignatureTitleEdit = nsSignatureTitleEdit;
    this.nsTextBtn = nsTextBtn;
    this.nsTitleEdit = nsTitleEdit;
    this.toolbarView = toolbarView;
  }

  /**
   * Returns the outermost view of the inflated layout, the one a caller attaches to a window or
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no parent. It inflates with a null parent and no attaching,
   * so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityNewInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are generated for that container type, but
    // attaching is always left false here. Attaching is then done separately below, so the
    // returned root is the layout's own root rather than the parent, which bind needs for its
    // cast.
    View root = inflater.inflate(R.layout.activity_new_invoice, parent, false);
    // When attachToParent is true the parent must be non-null, or addView is called on null. With
    // false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout missing any required id fails here rather than
    // later when a field is used.
    return bind(root);
  }

  /**
   * Works on any view whose tree contains all the required ids and whose root is a
   * ConstraintLayout. It returns a fully populated binding or throws; it never returns null.
   */
  @NonNull
  public static ActivityNewInvoiceBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The labeled block lets each failed lookup jump straight past the return to the error code,
    // without nested ifs or a separate flag.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. For
      // example, if both ns_company_edit and ns_title_edit are absent, the company one is checked
      // first, so its id is the one named in the exception.
      id = R.id.new_invoice_activity_title;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // matches. That null is what triggers the break.
      TextView newInvoiceActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceActivityTitle == null) {
        break missingId;
      }

      id = R.id.new_invoice_mark_paid_image;
      ImageView newInvoiceMarkPaidImage = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceMarkPaidImage == null) {
        break missingId;
      }

      id = R.id.new_invoice_mark_paid_text;
      TextView newInvoiceMarkPaidText = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceMarkPaidText == null) {
        break missingId;
      }

      id = R.id.new_invoice_send_as_invoice_image;
      ImageView newInvoiceSendAsInvoiceImage = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceSendAsInvoiceImage == null) {
        break missingId;
      }

      id = R.id.new_invoice_send_as_invoice_text;
      TextView newInvoiceSendAsInvoiceText = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceSendAsInvoiceText == null) {
        break missingId;
      }

      id = R.id.ns_cancel_btn;
      Button nsCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsCancelBtn == null) {
        break missingId;
      }

      id = R.id.ns_comments_title_edit;
      EditText nsCommentsTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (nsCommentsTitleEdit == null) {
        break missingId;
      }

      id = R.id.ns_company_edit;
      EditText nsCompanyEdit = ViewBindings.findChildViewById(rootView, id);
      if (nsCompanyEdit == null) {
        break missingId;
      }

      id = R.id.ns_details_list;
      RecyclerView nsDetailsList = ViewBindings.findChildViewById(rootView, id);
      if (nsDetailsList == null) {
        break missingId;
      }

      id = R.id.ns_details_list_layout;
      LinearLayout nsDetailsListLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsDetailsListLayout == null) {
        break missingId;
      }

      id = R.id.ns_earnings_list_layout;
      LinearLayout nsEarningsListLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsEarningsListLayout == null) {
        break missingId;
      }

      id = R.id.ns_edit_btn;
      Button nsEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsEditBtn == null) {
        break missingId;
      }

      id = R.id.ns_figures_list;
      RecyclerView nsFiguresList = ViewBindings.findChildViewById(rootView, id);
      if (nsFiguresList == null) {
        break missingId;
      }

      id = R.id.ns_figures_list_layout;
      LinearLayout nsFiguresListLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsFiguresListLayout == null) {
        break missingId;
      }

      id = R.id.ns_item_employee_name;
      EditText nsItemEmployeeName = ViewBindings.findChildViewById(rootView, id);
      if (nsItemEmployeeName == null) {
        break missingId;
      }

      id = R.id.ns_items_list;
      RecyclerView nsItemsList = ViewBindings.findChildViewById(rootView, id);
      if (nsItemsList == null) {
        break missingId;
      }

      // Some views the activity uses as tap targets, such as this one and the preview, print, send
      // and text entries below, are bound as LinearLayout rather than Button. A click listener
      // therefore goes on the whole layout.
      id = R.id.ns_mark_paid;
      LinearLayout nsMarkPaid = ViewBindings.findChildViewById(rootView, id);
      if (nsMarkPaid == null) {
        break missingId;
      }

      id = R.id.ns_new_details;
      ImageButton nsNewDetails = ViewBindings.findChildViewById(rootView, id);
      if (nsNewDetails == null) {
        break missingId;
      }

      id = R.id.ns_new_item;
      ImageButton nsNewItem = ViewBindings.findChildViewById(rootView, id);
      if (nsNewItem == null) {
        break missingId;
      }

      id = R.id.ns_new_photo;
      ImageButton nsNewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (nsNewPhoto == null) {
        break missingId;
      }

      id = R.id.ns_next_cname;
      LinearLayout nsNextCname = ViewBindings.findChildViewById(rootView, id);
      if (nsNextCname == null) {
        break missingId;
      }

      id = R.id.ns_next_cname1;
      ImageButton nsNextCname1 = ViewBindings.findChildViewById(rootView, id);
      if (nsNextCname1 == null) {
        break missingId;
      }

      id = R.id.ns_next_comments;
      LinearLayout nsNextComments = ViewBindings.findChildViewById(rootView, id);
      if (nsNextComments == null) {
        break missingId;
      }

      id = R.id.ns_next_comments1;
      ImageButton nsNextComments1 = ViewBindings.findChildViewById(rootView, id);
      if (nsNextComments1 == null) {
        break missingId;
      }

      id = R.id.ns_next_contact;
      LinearLayout nsNextContact = ViewBindings.findChildViewById(rootView, id);
      if (nsNextContact == null) {
        break missingId;
      }

      id = R.id.ns_next_contact1;
      ImageButton nsNextContact1 = ViewBindings.findChildViewById(rootView, id);
      if (nsNextContact1 == null) {
        break missingId;
      }

      id = R.id.ns_next_signature;
      LinearLayout nsNextSignature = ViewBindings.findChildViewById(rootView, id);
      if (nsNextSignature == null) {
        break missingId;
      }

      id = R.id.ns_next_signature1;
      ImageButton nsNextSignature1 = ViewBindings.findChildViewById(rootView, id);
      if (nsNextSignature1 == null) {
        break missingId;
      }

      id = R.id.ns_photos_list;
      RecyclerView nsPhotosList = ViewBindings.findChildViewById(rootView, id);
      if (nsPhotosList == null) {
        break missingId;
      }

      id = R.id.ns_photos_list_layout;
      LinearLayout nsPhotosListLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsPhotosListLayout == null) {
        break missingId;
      }

      // The layout ids for preview, print, save, send and text keep a capitalised Btn suffix,
      // while the fields use camel case. Renaming one of these ids in the layout changes the R.id
      // constant these lines refer to.
      id = R.id.ns_preview_Btn;
      LinearLayout nsPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsPreviewBtn == null) {
        break missingId;
      }

      id = R.id.ns_print_Btn;
      LinearLayout nsPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsPrintBtn == null) {
        break missingId;
      }

      id = R.id.ns_save_Btn;
      Button nsSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsSaveBtn == null) {
        break missingId;
      }

      id = R.id.ns_send_as_invoice_layout;
      LinearLayout nsSendAsInvoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsSendAsInvoiceLayout == null) {
        break missingId;
      }

      id = R.id.ns_send_Btn;
      LinearLayout nsSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsSendBtn == null) {
        break missingId;
      }

      id = R.id.ns_share_btn;
      ImageButton nsShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsShareBtn == null) {
        break missingId;
      }

      id = R.id.ns_signature_title_edit;
      EditText nsSignatureTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (nsSignatureTitleEdit == null) {
        break missingId;
      }

      id = R.id.ns_text_Btn;
      LinearLayout nsTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nsTextBtn == null) {
        break missingId;
      }

      id = R.id.ns_title_edit;
      EditText nsTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (nsTitleEdit == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so no id check guards it. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      ConstraintLayout toolbarView = (ConstraintLayout) rootView;

      // Reached only when all lookups succeeded, so every argument passed to the constructor is
      // non-null.
      return new ActivityNewInvoiceBinding((ConstraintLayout) rootView, newInvoiceActivityTitle,
          newInvoiceMarkPaidImage, newInvoiceMarkPaidText, newInvoiceSendAsInvoiceImage,
          newInvoiceSendAsInvoiceText, nsCancelBtn, nsCommentsTitleEdit, nsCompanyEdit,
          nsDetailsList, nsDetailsListLayout, nsEarningsListLayout, nsEditBtn, nsFiguresList,
          nsFiguresListLayout, nsItemEmployeeName, nsItemsList, nsMarkPaid, nsNewDetails, nsNewItem,
          nsNewPhoto, nsNextCname, nsNextCname1, nsNextComments, nsNextComments1, nsNextContact,
          nsNextContact1, nsNextSignature, nsNextSignature1, nsPhotosList, nsPhotosListLayout,
          nsPreviewBtn, nsPrintBtn, nsSaveBtn, nsSendAsInvoiceLayout, nsSendBtn, nsShareBtn,
          nsSignatureTitleEdit, nsTextBtn, nsTitleEdit, toolbarView);
    }
    // Reached only through a break, with id holding the first missing id. getResourceName turns
    // that int into its resource name, in the form package:id/entry, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException so the failure happens at bind time
    // with the exact id. Without it, a null field would fail later with no clue to which view was
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
