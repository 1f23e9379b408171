/*
 * Gives typed access to the fragment_all_invoices layout: a FrameLayout root holding a floating
 * add button, a TabLayout and a ViewPager. inflate builds the layout, attaches it to a parent if
 * asked, then calls bind. bind looks up the three views in a fixed order and throws on the first
 * one that is absent.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import au.com.aldafen.purchaseorderpro.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAllInvoicesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under the id add_paystub, the same id name FragmentEstimateBinding looks up.
   */
  @NonNull
  public final FloatingActionButton addPaystub;

  @NonNull
  public final TabLayout invoicesTabLayout;

  @NonNull
  public final ViewPager invoicesViewPager;

  private FragmentAllInvoicesBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addPaystub, @NonNull TabLayout invoicesTabLayout,
      @NonNull ViewPager invoicesViewPager) {
    this.rootView = rootView;
    this.addPaystub = addPaystub;
    this.invoicesTabLayout = invoicesTabLayout;
    this.invoicesViewPager = invoicesViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllInvoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root get layout params suited to parent;
    // addView below then attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_all_invoices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllInvoicesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order add_paystub, invoices_tab_Layout, invoices_view_pager. A missing
    // tab layout, for instance, breaks out with id equal to R.id.invoices_tab_Layout, and the view
    // pager is never searched.
    missingId: {
      id = R.id.add_paystub;
      FloatingActionButton addPaystub = ViewBindings.findChildViewById(rootView, id);
      if (addPaystub == null) {
        break missingId;
      }

      id = R.id.invoices_tab_Layout;
      TabLayout invoicesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoicesTabLayout == null) {
        break missingId;
      }

      id = R.id.invoices_view_pager;
      ViewPager invoicesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (invoicesViewPager == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root and throws ClassCastException otherwise.
      return new FragmentAllInvoicesBinding((FrameLayout) rootView, addPaystub, invoicesTabLayout,
          invoicesViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
