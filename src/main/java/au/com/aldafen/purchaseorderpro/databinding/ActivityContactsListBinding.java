/*
 * Wraps the contacts-list layout: a floating add button, a back button, a RecyclerView of contacts
 * and a search field. Instances come only from bind, reached directly or through inflate after the
 * layout is built from its resource. bind checks the four ids one after another, so either every
 * field refers to a found view, or construction never happens and an exception reports the first
 * missing id.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityContactsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the id add_Contact, so the lookup depends on that exact casing.
   */
  @NonNull
  public final FloatingActionButton addContact;

  @NonNull
  public final ImageButton contactBackBtn;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final EditText contactsSearchEdit;

  private ActivityContactsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addContact, @NonNull ImageButton contactBackBtn,
      @NonNull RecyclerView contactsList, @NonNull EditText contactsSearchEdit) {
    this.rootView = rootView;
    this.addContact = addContact;
    this.contactBackBtn = contactBackBtn;
    this.contactsList = contactsList;
    this.contactsSearchEdit = contactsSearchEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off makes the returned view the layout's top view, which bind
    // casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_contacts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run add button, back button, list, search field; with both the list and the search
    // field absent, only the list id is reported.
    missingId: {
      id = R.id.add_Contact;
      FloatingActionButton addContact = ViewBindings.findChildViewById(rootView, id);
      if (addContact == null) {
        break missingId;
      }

      id = R.id.contact_back_btn;
      ImageButton contactBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactBackBtn == null) {
        break missingId;
      }

      id = R.id.contacts_list;
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.contacts_search_edit;
      EditText contactsSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactsSearchEdit == null) {
        break missingId;
      }

      return new ActivityContactsListBinding((ConstraintLayout) rootView, addContact,
          contactBackBtn, contactsList, contactsSearchEdit);
    }
    // Only a break arrives here, so id is always one of the four assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
