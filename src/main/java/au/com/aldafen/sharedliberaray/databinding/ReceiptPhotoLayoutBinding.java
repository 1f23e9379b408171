/*
 * Binds receipt_photo_layout, a LinearLayout root holding one AppCompatImageView, to a typed
 * field. The inflate overloads build that tree and call bind, which checks the single child and
 * throws immediately if it is absent.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class ReceiptPhotoLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView receiptPhoto;

    private ReceiptPhotoLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView receiptPhoto) {
        this.rootView = rootView;
        this.receiptPhoto = receiptPhoto;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReceiptPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReceiptPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the new LinearLayout, not parent, is returned; it is added
        // to parent afterwards only on request, which then needs parent non-null.
        View root = inflater.inflate(R.layout.receipt_photo_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReceiptPhotoLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.receipt_photo;
        // Looks for receipt_photo under rootView; null means the view passed in lacks that id, and
        // the exception message names it via getResourceName.
        AppCompatImageView receiptPhoto = ViewBindings.findChildViewById(rootView, id);
        if (receiptPhoto == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Throws ClassCastException if rootView is not a LinearLayout.
        return new ReceiptPhotoLayoutBinding((LinearLayout) rootView, receiptPhoto);
    }
}
