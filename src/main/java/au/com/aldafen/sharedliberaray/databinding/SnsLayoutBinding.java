/*
 * Binds sns_layout, a LinearLayout root, to two ImageViews and one EditText. inflate builds the
 * tree from that layout and hands it to bind. bind finds snsCheckmark, snsLinkImage and snsLinkTxt
 * in that order and either returns a binding holding all three or throws for the first one absent.
 */
package au.com.aldafen.sharedliberaray.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.sharedliberaray.R;

public final class SnsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView snsCheckmark;

    @NonNull
    public final ImageView snsLinkImage;

    @NonNull
    public final EditText snsLinkTxt;

    private SnsLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView snsCheckmark,
            @NonNull ImageView snsLinkImage, @NonNull EditText snsLinkTxt) {
        this.rootView = rootView;
        this.snsCheckmark = snsCheckmark;
        this.snsLinkImage = snsLinkImage;
        this.snsLinkTxt = snsLinkTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SnsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not turned into LayoutParams
        // until the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SnsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false keeps the returned view as the inflated root rather than parent; the manual
        // addView below handles attachToParent instead.
        View root = inflater.inflate(R.layout.sns_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SnsLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block lets any failed lookup jump straight to the exception with id still
        // set to the id just tried.
        missingId: {
            id = R.id.sns_checkmark;
            ImageView snsCheckmark = ViewBindings.findChildViewById(rootView, id);
            if (snsCheckmark == null) {
                break missingId;
            }

            id = R.id.sns_link_image;
            ImageView snsLinkImage = ViewBindings.findChildViewById(rootView, id);
            if (snsLinkImage == null) {
                break missingId;
            }

            // Example: if both images are found but sns_link_txt is not, id is R.id.sns_link_txt
            // at the break, and the message names that view.
            id = R.id.sns_link_txt;
            EditText snsLinkTxt = ViewBindings.findChildViewById(rootView, id);
            if (snsLinkTxt == null) {
                break missingId;
            }

            return new SnsLayoutBinding((LinearLayout) rootView, snsCheckmark, snsLinkImage,
                    snsLinkTxt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
