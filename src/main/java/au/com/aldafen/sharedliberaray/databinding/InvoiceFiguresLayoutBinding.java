/*
 * Inflates or wraps invoice_figures_layout and keeps typed references to its five children under a
 * LinearLayout root: two ImageViews, two TextViews and an EditText. Both inflate overloads end in
 * bind, which looks each child up by ID once, in a fixed order, and throws on the first one
 * absent. A built instance therefore never holds a null view. Callers reach the tree only through
 * getRoot and the public final fields, which are fixed at construction.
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

public final class InvoiceFiguresLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView figuresItemCheckmark;

  @NonNull
  public final TextView figuresItemDescription;

  @NonNull
  public final EditText listFigureValue;

  @NonNull
  public final TextView listFigureValueView;

  @NonNull
  public final ImageView nsGrabFigures;

  /**
   * Private, so every instance comes from bind after all five views have passed their null checks.
   */
  private InvoiceFiguresLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView figuresItemCheckmark, @NonNull TextView figuresItemDescription,
      @NonNull EditText listFigureValue, @NonNull TextView listFigureValueView,
      @NonNull ImageView nsGrabFigures) {
    this.rootView = rootView;
    this.figuresItemCheckmark = figuresItemCheckmark;
    this.figuresItemDescription = figuresItemDescription;
    this.listFigureValue = listFigureValue;
    this.listFigureValueView = listFigureValueView;
    this.nsGrabFigures = nsGrabFigures;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceFiguresLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceFiguresLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root layout params from parent
    // without adding it; attaching, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.invoice_figures_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceFiguresLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just searched. For
    // example, if list_figure_value is absent, the lookups for list_figure_value_view and
    // ns_grab_figures and the return are skipped, so the message names list_figure_value. Only the
    // first absent view is reported, even if later ones are also absent.
    missingId: {
      id = R.id.figures_item_checkmark;
      ImageView figuresItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (figuresItemCheckmark == null) {
        break missingId;
      }

      id = R.id.figures_item_description;
      TextView figuresItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (figuresItemDescription == null) {
        break missingId;
      }

      id = R.id.list_figure_value;
      EditText listFigureValue = ViewBindings.findChildViewById(rootView, id);
      if (listFigureValue == null) {
        break missingId;
      }

      id = R.id.list_figure_value_view;
      TextView listFigureValueView = ViewBindings.findChildViewById(rootView, id);
      if (listFigureValueView == null) {
        break missingId;
      }

      id = R.id.ns_grab_figures;
      ImageView nsGrabFigures = ViewBindings.findChildViewById(rootView, id);
      if (nsGrabFigures == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new InvoiceFiguresLayoutBinding((LinearLayout) rootView, figuresItemCheckmark,
          figuresItemDescription, listFigureValue, listFigureValueView, nsGrabFigures);
    }
    // getResourceName gives the full package:type/entry form of the ID, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
