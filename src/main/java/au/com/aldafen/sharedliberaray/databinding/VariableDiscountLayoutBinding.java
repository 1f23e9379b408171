/*
 * Binds variable_discount_layout, a ConstraintLayout root, to a message TextView, two Buttons and
 * an EditText. Both inflate overloads produce a root from that layout and call bind, which
 * verifies all four children in order. It returns a binding only when every one is found;
 * otherwise it throws, naming the first missing id.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class VariableDiscountLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final Button varDiscountCancel;

    @NonNull
    public final Button varDiscountSave;

    @NonNull
    public final EditText varDiscountValue;

    /**
     * Private, so each instance comes from bind and every field is guaranteed non-null.
     */
    private VariableDiscountLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dialogMessage, @NonNull Button varDiscountCancel,
            @NonNull Button varDiscountSave, @NonNull EditText varDiscountValue) {
        this.rootView = rootView;
        this.dialogMessage = dialogMessage;
        this.varDiscountCancel = varDiscountCancel;
        this.varDiscountSave = varDiscountSave;
        this.varDiscountValue = varDiscountValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VariableDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false; the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VariableDiscountLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, so the result is always the new
        // ConstraintLayout that bind expects, not the parent.
        View root = inflater.inflate(R.layout.variable_discount_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VariableDiscountLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups go dialog_message, var_discount_cancel, var_discount_save, var_discount_value;
        // the first null breaks out and leaves id at that view.
        missingId: {
            id = R.id.dialog_message;
            TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage == null) {
                break missingId;
            }

            id = R.id.var_discount_cancel;
            Button varDiscountCancel = ViewBindings.findChildViewById(rootView, id);
            if (varDiscountCancel == null) {
                break missingId;
            }

            id = R.id.var_discount_save;
            Button varDiscountSave = ViewBindings.findChildViewById(rootView, id);
            if (varDiscountSave == null) {
                break missingId;
            }

            id = R.id.var_discount_value;
            EditText varDiscountValue = ViewBindings.findChildViewById(rootView, id);
            if (varDiscountValue == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException
            // even though all four views were found.
            return new VariableDiscountLayoutBinding((ConstraintLayout) rootView, dialogMessage,
                    varDiscountCancel, varDiscountSave, varDiscountValue);
        }
        // For example, a layout lacking only var_discount_save breaks with id equal to
        // R.id.var_discount_save, and getResourceName yields its package:id/var_discount_save name
        // for the message; var_discount_value is not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
