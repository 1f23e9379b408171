/*
 * Holds typed references to the views of the receipt_details_layout tree, whose root is a
 * LinearLayout, so callers reach its icon, two EditText fields and TextView without repeated id
 * lookups. Both inflate overloads end in bind, which can also be called on a view already inflated
 * from that layout. bind resolves each child once, and the fields never change afterwards.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class ReceiptDetailsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView detailsIcon;

    @NonNull
    public final EditText listDetailsText;

    @NonNull
    public final TextView listDetailsTextView;

    @NonNull
    public final EditText listDetailsTtl;

    private ReceiptDetailsLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView detailsIcon,
            @NonNull EditText listDetailsText,
            @NonNull TextView listDetailsTextView,
            @NonNull EditText listDetailsTtl) {
        this.rootView = rootView;
        this.detailsIcon = detailsIcon;
        this.listDetailsText = listDetailsText;
        this.listDetailsTextView = listDetailsTextView;
        this.listDetailsTtl = listDetailsTtl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReceiptDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have nothing to build LayoutParams
        // from, so they are not applied until the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReceiptDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here because LayoutInflater would otherwise return the parent,
        // and bind needs the inflated root itself.
        View root = inflater.inflate(R.layout.receipt_details_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReceiptDetailsLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before each lookup, so the first null breaks out with id still naming
        // that view, and the later views go unchecked.
        missingId: {
            id = R.id.details_icon;
            ImageView detailsIcon = ViewBindings.findChildViewById(rootView, id);
            if (detailsIcon == null) {
                break missingId;
            }

            id = R.id.list_details_text;
            EditText listDetailsText = ViewBindings.findChildViewById(rootView, id);
            if (listDetailsText == null) {
                break missingId;
            }

            id = R.id.list_details_text_view;
            TextView listDetailsTextView = ViewBindings.findChildViewById(rootView, id);
            if (listDetailsTextView == null) {
                break missingId;
            }

            id = R.id.list_details_ttl;
            EditText listDetailsTtl = ViewBindings.findChildViewById(rootView, id);
            if (listDetailsTtl == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind has a root other than
            // LinearLayout, even when all four ids exist.
            return new ReceiptDetailsLayoutBinding((LinearLayout) rootView, detailsIcon,
                    listDetailsText, listDetailsTextView, listDetailsTtl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
