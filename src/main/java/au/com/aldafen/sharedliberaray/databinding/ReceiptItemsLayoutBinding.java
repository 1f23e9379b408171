/*
 * Binds the receipt_items_layout tree, a LinearLayout root, to ten typed child views: an
 * ImageButton, four TextViews, an AutoCompleteTextView, three EditText fields and a nested
 * LinearLayout. The inflate overloads inflate that layout and pass the root to bind, which checks
 * every child in a fixed order and builds the binding only if all ten exist; otherwise it throws,
 * naming the first one missing. Fields are final, so a binding always refers to one inflated tree.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class ReceiptItemsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton nsReceiptItemNext;

    @NonNull
    public final TextView receiptItemEquals;

    @NonNull
    public final AutoCompleteTextView receiptItemName;

    @NonNull
    public final EditText receiptItemName1;

    @NonNull
    public final EditText receiptItemQty;

    @NonNull
    public final EditText receiptItemRate;

    @NonNull
    public final TextView receiptItemRateView;

    @NonNull
    public final TextView receiptItemTimes;

    /**
     * receiptItemTitle is a child container found by id inside the root, distinct from the
     * rootView that getRoot returns.
     */
    @NonNull
    public final LinearLayout receiptItemTitle;

    @NonNull
    public final TextView receiptItemValueView;

    /**
     * Private, so instances come only from bind, which guarantees every argument was found
     * non-null.
     */
    private ReceiptItemsLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton nsReceiptItemNext,
            @NonNull TextView receiptItemEquals,
            @NonNull AutoCompleteTextView receiptItemName,
            @NonNull EditText receiptItemName1,
            @NonNull EditText receiptItemQty,
            @NonNull EditText receiptItemRate,
            @NonNull TextView receiptItemRateView,
            @NonNull TextView receiptItemTimes,
            @NonNull LinearLayout receiptItemTitle,
            @NonNull TextView receiptItemValueView) {
        this.rootView = rootView;
        this.nsReceiptItemNext = nsReceiptItemNext;
        this.receiptItemEquals = receiptItemEquals;
        this.receiptItemName = receiptItemName;
        this.receiptItemName1 = receiptItemName1;
        this.receiptItemQty = receiptItemQty;
        this.receiptItemRate = receiptItemRate;
        this.receiptItemRateView = receiptItemRateView;
        this.receiptItemTimes = receiptItemTimes;
        this.receiptItemTitle = receiptItemTitle;
        this.receiptItemValueView = receiptItemValueView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReceiptItemsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach; the caller is responsible for
        // adding getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReceiptItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed at false so inflate returns the new LinearLayout; with true,
        // LayoutInflater would return parent rather than the new root that bind expects.
        View root = inflater.inflate(R.layout.receipt_items_layout, parent, false);
        if (attachToParent) {
            // A null parent here throws NullPointerException, so attachToParent true requires a
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReceiptItemsLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Ten lookups run in the order of the fields; any null breaks to the throw below with id
        // set to that lookup's id.
        missingId: {
            id = R.id.ns_receipt_item_next;
            ImageButton nsReceiptItemNext = ViewBindings.findChildViewById(rootView, id);
            if (nsReceiptItemNext == null) {
                break missingId;
            }

            id = R.id.receipt_item_equals;
            TextView receiptItemEquals = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemEquals == null) {
                break missingId;
            }

            id = R.id.receipt_item_name;
            // Both receiptItemName, an AutoCompleteTextView, and receiptItemName1, an EditText,
            // are required; the layout must contain both ids or bind fails.
            AutoCompleteTextView receiptItemName = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemName == null) {
                break missingId;
            }

            id = R.id.receipt_item_name1;
            EditText receiptItemName1 = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemName1 == null) {
                break missingId;
            }

            id = R.id.receipt_item_qty;
            EditText receiptItemQty = ViewBindings.findChildViewById(rootView, id);
            // Worked case: if receipt_item_qty is absent, the four lookups before it succeed, id
            // becomes R.id.receipt_item_qty, the break fires, and the remaining five views are
            // never looked up.
            if (receiptItemQty == null) {
                break missingId;
            }

            id = R.id.receipt_item_rate;
            EditText receiptItemRate = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemRate == null) {
                break missingId;
            }

            id = R.id.receipt_item_rate_view;
            TextView receiptItemRateView = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemRateView == null) {
                break missingId;
            }

            id = R.id.receipt_item_times;
            TextView receiptItemTimes = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemTimes == null) {
                break missingId;
            }

            id = R.id.receipt_item_title;
            LinearLayout receiptItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemTitle == null) {
                break missingId;
            }

            id = R.id.receipt_item_value_view;
            TextView receiptItemValueView = ViewBindings.findChildViewById(rootView, id);
            if (receiptItemValueView == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the cast assumes the root is a
            // LinearLayout and throws ClassCastException otherwise.
            return new ReceiptItemsLayoutBinding((LinearLayout) rootView, nsReceiptItemNext,
                    receiptItemEquals, receiptItemName, receiptItemName1, receiptItemQty,
                    receiptItemRate, receiptItemRateView, receiptItemTimes, receiptItemTitle,
                    receiptItemValueView);
        }
        // getResourceName converts the numeric id into its package:type/entry name, so the message
        // shows the id as written in the layout rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
