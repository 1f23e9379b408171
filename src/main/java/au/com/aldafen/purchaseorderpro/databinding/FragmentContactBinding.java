/*
 * Binds the fragment_contact layout, a FrameLayout holding a floating button for a new contact, a
 * RecyclerView and a search EditText. Either inflate path ends in bind, which searches the root
 * for each view in turn and, if all are present, passes them to the private constructor. A missing
 * view aborts with an exception carrying its resource name.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addNewContact;

  @NonNull
  public final RecyclerView contactsListRecycler;

  @NonNull
  public final EditText contactsListSearchEdit;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentContactBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addNewContact, @NonNull RecyclerView contactsListRecycler,
      @NonNull EditText contactsListSearchEdit) {
    this.rootView = rootView;
    this.addNewContact = addNewContact;
    this.contactsListRecycler = contactsListRecycler;
    this.contactsListSearchEdit = contactsListSearchEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned root is the layout's own root; when
    // attachToParent is true the caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id still
    // naming that view.
    missingId: {
      id = R.id.add_new_contact;
      FloatingActionButton addNewContact = ViewBindings.findChildViewById(rootView, id);
      if (addNewContact == null) {
        break missingId;
      }

      id = R.id.contacts_list_recycler;
      RecyclerView contactsListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (contactsListRecycler == null) {
        break missingId;
      }

      id = R.id.contacts_list_search_edit;
      EditText contactsListSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (contactsListSearchEdit == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentContactBinding((FrameLayout) rootView, addNewContact, contactsListRecycler,
          contactsListSearchEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
