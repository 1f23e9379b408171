/*
 * Binds the receipt_item_layout tree, rooted in a ConstraintLayout, to three TextViews and an
 * ImageButton held in final public fields. Either inflate overload funnels into bind, and bind can
 * also wrap an existing view inflated from that layout. After construction the binding only hands
 * out these references, and getRoot returns the root it was built from.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class ReceiptItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView receiptCustomer;

    @NonNull
    public final TextView receiptItemSerial;

    @NonNull
    public final TextView receiptItemValue;

    @NonNull
    public final ImageButton receiptListOptions;

    private ReceiptItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView receiptCustomer,
            @NonNull TextView receiptItemSerial,
            @NonNull TextView receiptItemValue,
            @NonNull ImageButton receiptListOptions) {
        this.rootView = rootView;
        this.receiptCustomer = receiptCustomer;
        this.receiptItemSerial = receiptItemSerial;
        this.receiptItemValue = receiptItemValue;
        this.receiptListOptions = receiptListOptions;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReceiptItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, leaving the caller to add getRoot to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReceiptItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding manually keeps the returned root as the new
        // ConstraintLayout, rather than the parent LayoutInflater would return on attach.
        View root = inflater.inflate(R.layout.receipt_item_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReceiptItemLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup searches under rootView; the first null one breaks out of the labelled
        // block, skipping the constructor, with id left at the view that was not found.
        missingId: {
            id = R.id.receipt_customer;
            TextView receiptCustomer = ViewBindings.findChildViewById(rootView, id);
            if (receiptCustomer == null) {
                break missingId;
            }

            id = R.id.receipt_item_serial;
            TextView receiptItemSerial = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemSerial == null) {
                break missingId;
            }

            id = R.id.receipt_item_value;
            TextView receiptItemValue = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemValue == null) {
                break missingId;
            }

            id = R.id.receipt_list_options;
            ImageButton receiptListOptions = ViewBindings.findChildViewById(rootView, id);
            if (receiptListOptions == null) {
                break missingId;
            }

            // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
            return new ReceiptItemLayoutBinding((ConstraintLayout) rootView, receiptCustomer,
                    receiptItemSerial, receiptItemValue, receiptListOptions);
        }
        // Example: if receipt_item_value is absent, id holds R.id.receipt_item_value,
        // getResourceName returns its full package:id/receipt_item_value name, and the exception
        // text ends with that; receipt_list_options is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
