/*
 * Holds the two views of the fragment_all_items layout, a TabLayout and a ViewPager under a
 * FrameLayout root. bind finds both by id and builds the object only if both exist; otherwise it
 * throws a NullPointerException naming the missing id.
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

import com.google.android.material.tabs.TabLayout;

public final class FragmentAllItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout itemsTabLayout;

  @NonNull
  public final ViewPager itemsViewPager;

  private FragmentAllItemsBinding(@NonNull FrameLayout rootView,
      @NonNull TabLayout itemsTabLayout, @NonNull ViewPager itemsViewPager) {
    this.rootView = rootView;
    this.itemsTabLayout = itemsTabLayout;
    this.itemsViewPager = itemsViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the view detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each search, so after a break it holds the id that failed, for example
    // R.id.items_view_pager when only the tab layout was found.
    missingId: {
      id = R.id.items_tab_Layout;
      TabLayout itemsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemsTabLayout == null) {
        break missingId;
      }

      id = R.id.items_view_pager;
      ViewPager itemsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (itemsViewPager == null) {
        break missingId;
      }

      return new FragmentAllItemsBinding((FrameLayout) rootView, itemsTabLayout, itemsViewPager);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
