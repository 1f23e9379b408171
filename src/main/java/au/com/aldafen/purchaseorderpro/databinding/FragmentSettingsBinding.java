/*
 * Holds the views of the fragment_settings layout: a FrameLayout root and twenty-five required
 * children of six declared types, namely spinner, EditText, Button, ImageButton, LinearLayout and
 * TextView. Both inflate methods produce the tree and pass its root to bind. bind looks the
 * children up one by one, stops at the first that is absent, and throws with that child's resource
 * name. Only when all twenty-five resolve does it call the private constructor, so every public
 * field of a returned instance is non-null.
 */
package au.com.aldafen.purchaseorderpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.aldafen.purchaseorderpro.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as AppCompatSpinner despite the Edit suffix, so callers must use spinner methods on
   * it. settingsCurrencyEditText is a separate EditText with its own ID.
   */
  @NonNull
  public final AppCompatSpinner settingsCurrencyEdit;

  @NonNull
  public final EditText settingsCurrencyEditText;

  @NonNull
  public final Button settingsCurrencyFront;

  @NonNull
  public final EditText settingsDecimalEdit;

  @NonNull
  public final Button settingsDecimalPlacement;

  /**
   * This LinearLayout and the ImageButton settingsNextContactSupport1 below come from two distinct
   * IDs, and bind requires both. The profile and template fields follow the same pairing, a
   * LinearLayout with the plain name and an ImageButton with the 1 suffix.
   */
  @NonNull
  public final LinearLayout settingsNextContactSupport;

  @NonNull
  public final ImageButton settingsNextContactSupport1;

  @NonNull
  public final EditText settingsNextEdit;

  @NonNull
  public final EditText settingsNextEstimateEdit;

  @NonNull
  public final LinearLayout settingsNextProfile;

  @NonNull
  public final ImageButton settingsNextProfile1;

  @NonNull
  public final LinearLayout settingsNextTemplate;

  @NonNull
  public final ImageButton settingsNextTemplate1;

  @NonNull
  public final EditText settingsPrefixEdit;

  @NonNull
  public final EditText settingsPrefixEstimateEdit;

  /**
   * Tax 1 and tax 2 each have an abbreviation EditText and a rate EditText, plus the tax1Layout
   * and tax2Layout LinearLayouts declared near the end. All six views must exist for bind to
   * succeed.
   */
  @NonNull
  public final EditText settingsTax1Abreviation;

  @NonNull
  public final EditText settingsTax1Rate;

  @NonNull
  public final EditText settingsTax2Abreviation;

  @NonNull
  public final EditText settingsTax2Rate;

  @NonNull
  public final Button settingsTaxTypeBtn;

  @NonNull
  public final EditText settingsThousandEdit;

  /**
   * The only field declared as TextView rather than one of its subclasses, so only TextView
   * methods are available on it without a cast.
   */
  @NonNull
  public final TextView settingsVersion;

  @NonNull
  public final Button settingsYearStart;

  @NonNull
  public final LinearLayout tax1Layout;

  @NonNull
  public final LinearLayout tax2Layout;

  /**
   * Takes the twenty-five children in the same order bind finds them. Arguments are matched by
   * position, so swapping two of the same type, such as settingsTax1Rate and settingsTax2Rate,
   * would still compile but store the wrong view in each field.
   */
  private FragmentSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatSpinner settingsCurrencyEdit, @NonNull EditText settingsCurrencyEditText,
      @NonNull Button settingsCurrencyFront, @NonNull EditText settingsDecimalEdit,
      @NonNull Button settingsDecimalPlacement,
      @NonNull LinearLayout settingsNextContactSupport,
      @NonNull ImageButton settingsNextContactSupport1, @NonNull EditText settingsNextEdit,
      @NonNull EditText settingsNextEstimateEdit, @NonNull LinearLayout settingsNextProfile,
      @NonNull ImageButton settingsNextProfile1, @NonNull LinearLayout settingsNextTemplate,
      @NonNull ImageButton settingsNextTemplate1, @NonNull EditText settingsPrefixEdit,
      @NonNull EditText settingsPrefixEstimateEdit, @NonNull EditText settingsTax1Abreviation,
      @NonNull EditText settingsTax1Rate, @NonNull EditText settingsTax2Abreviation,
      @NonNull EditText settingsTax2Rate, @NonNull Button settingsTaxTypeBtn,
      @NonNull EditText settingsThousandEdit, @NonNull TextView settingsVersion,
      @NonNull Button settingsYearStart, @NonNull LinearLayout tax1Layout,
      @NonNull LinearLayout tax2Layout) {
    this.rootView = rootView;
    this.settingsCurrencyEdit = settingsCurrencyEdit;
    this.settingsCurrencyEditText = settingsCurrencyEditText;
    this.settingsCurrencyFront = settingsCurrencyFront;
    this.settingsDecimalEdit = settingsDecimalEdit;
    this.settingsDecimalPlacement = settingsDecimalPlacement;
    this.settingsNextContactSupport = settingsNextContactSupport;
    this.settingsNextContactSupport1 = settingsNextContactSupport1;
    this.settingsNextEdit = settingsNextEdit;
    this.settingsNextEstimateEdit = settingsNextEstimateEdit;
    this.settingsNextProfile = settingsNextProfile;
    this.settingsNextProfile1 = settingsNextProfile1;
    this.settingsNextTemplate = settingsNextTemplate;
    this.settingsNextTemplate1 = settingsNextTemplate1;
    this.settingsPrefixEdit = settingsPrefixEdit;
    this.settingsPrefixEstimateEdit = settingsPrefixEstimateEdit;
    this.settingsTax1Abreviation = settingsTax1Abreviation;
    this.settingsTax1Rate = settingsTax1Rate;
    this.settingsTax2Abreviation = settingsTax2Abreviation;
    this.settingsTax2Rate = settingsTax2Rate;
    this.settingsTaxTypeBtn = settingsTaxTypeBtn;
    this.settingsThousandEdit = settingsThousandEdit;
    this.settingsVersion = settingsVersion;
    this.settingsYearStart = settingsYearStart;
    this.tax1Layout = tax1Layout;
    this.tax2Layout = tax2Layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own root rather than parent, which is what
    // bind casts to FrameLayout. A non-null parent still lends its layout params. When
    // attachToParent is true, parent must be non-null because it receives addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup and read only after a break, so at that point it always
    // identifies the child that was not found.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID, from settings_currency_edit to tax2_layout. If
      // both settings_tax2_rate and tax1_layout were absent, the break happens at
      // settings_tax2_rate and the later ID is never checked.
      id = R.id.settings_currency_edit;
      // The generic lookup result is cast to the variable's type at this assignment. A view with
      // this ID that is not an AppCompatSpinner therefore throws ClassCastException instead of the
      // missing-view exception, and the same holds for every typed lookup below.
      AppCompatSpinner settingsCurrencyEdit = ViewBindings.findChildViewById(rootView, id);
      if (settingsCurrencyEdit == null) {
        break missingId;
      }

      id = R.id.settings_currency_edit_text;
      EditText settingsCurrencyEditText = ViewBindings.findChildViewById(rootView, id);
      if (settingsCurrencyEditText == null) {
        break missingId;
      }

      id = R.id.settings_currency_front;
      Button settingsCurrencyFront = ViewBindings.findChildViewById(rootView, id);
      if (settingsCurrencyFront == null) {
        break missingId;
      }

      id = R.id.settings_decimal_edit;
      EditText settingsDecimalEdit = ViewBindings.findChildViewById(rootView, id);
      if (settingsDecimalEdit == null) {
        break missingId;
      }

      id = R.id.settings_decimal_placement;
      Button settingsDecimalPlacement = ViewBindings.findChildViewById(rootView, id);
      if (settingsDecimalPlacement == null) {
        break missingId;
      }

      // settings_next_contact_support and settings_next_contact_support1 are checked one after the
      // other as separate IDs. One absent while the other exists still ends binding, with the
      // message naming the absent one.
      id = R.id.settings_next_contact_support;
      LinearLayout settingsNextContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextContactSupport == null) {
        break missingId;
      }

      id = R.id.settings_next_contact_support1;
      ImageButton settingsNextContactSupport1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextContactSupport1 == null) {
        break missingId;
      }

      id = R.id.settings_next_edit;
      EditText settingsNextEdit = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextEdit == null) {
        break missingId;
      }

      id = R.id.settings_next_estimate_edit;
      EditText settingsNextEstimateEdit = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextEstimateEdit == null) {
        break missingId;
      }

      id = R.id.settings_next_profile;
      LinearLayout settingsNextProfile = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextProfile == null) {
        break missingId;
      }

      id = R.id.settings_next_profile1;
      ImageButton settingsNextProfile1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextProfile1 == null) {
        break missingId;
      }

      id = R.id.settings_next_template;
      LinearLayout settingsNextTemplate = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextTemplate == null) {
        break missingId;
      }

      id = R.id.settings_next_template1;
      ImageButton settingsNextTemplate1 = ViewBindings.findChildViewById(rootView, id);
      if (settingsNextTemplate1 == null) {
        break missingId;
      }

      id = R.id.settings_prefix_edit;
      EditText settingsPrefixEdit = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrefixEdit == null) {
        break missingId;
      }

      id = R.id.settings_prefix_estimate_edit;
      EditText settingsPrefixEstimateEdit = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrefixEstimateEdit == null) {
        break missingId;
      }

      // The four tax editors are looked up in the order abbreviation then rate for tax 1, then the
      // same for tax 2.
      id = R.id.settings_tax1_abreviation;
      EditText settingsTax1Abreviation = ViewBindings.findChildViewById(rootView, id);
      if (settingsTax1Abreviation == null) {
        break missingId;
      }

      id = R.id.settings_tax1_rate;
      EditText settingsTax1Rate = ViewBindings.findChildViewById(rootView, id);
      if (settingsTax1Rate == null) {
        break missingId;
      }

      id = R.id.settings_tax2_abreviation;
      EditText settingsTax2Abreviation = ViewBindings.findChildViewById(rootView, id);
      if (settingsTax2Abreviation == null) {
        break missingId;
      }

      id = R.id.settings_tax2_rate;
      EditText settingsTax2Rate = ViewBindings.findChildViewById(rootView, id);
      if (settingsTax2Rate == null) {
        break missingId;
      }

      id = R.id.settings_tax_type_btn;
      Button settingsTaxTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsTaxTypeBtn == null) {
        break missingId;
      }

      id = R.id.settings_thousand_edit;
      EditText settingsThousandEdit = ViewBindings.findChildViewById(rootView, id);
      if (settingsThousandEdit == null) {
        break missingId;
      }

      id = R.id.settings_version;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      id = R.id.settings_year_start;
      Button settingsYearStart = ViewBindings.findChildViewById(rootView, id);
      if (settingsYearStart == null) {
        break missingId;
      }

      // The two tax layouts come last because their IDs lack the settings_ prefix and so sort
      // after every other ID in the lookup order.
      id = R.id.tax1_layout;
      LinearLayout tax1Layout = ViewBindings.findChildViewById(rootView, id);
      if (tax1Layout == null) {
        break missingId;
      }

      id = R.id.tax2_layout;
      LinearLayout tax2Layout = ViewBindings.findChildViewById(rootView, id);
      if (tax2Layout == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups returned non-null. The FrameLayout cast on
      // rootView throws ClassCastException if the layout root has another type.
      return new FragmentSettingsBinding((FrameLayout) rootView, settingsCurrencyEdit,
          settingsCurrencyEditText, settingsCurrencyFront, settingsDecimalEdit,
          settingsDecimalPlacement, settingsNextContactSupport, settingsNextContactSupport1,
          settingsNextEdit, settingsNextEstimateEdit, settingsNextProfile, settingsNextProfile1,
          settingsNextTemplate, settingsNextTemplate1, settingsPrefixEdit,
          settingsPrefixEstimateEdit, settingsTax1Abreviation, settingsTax1Rate,
          settingsTax2Abreviation, settingsTax2Rate, settingsTaxTypeBtn, settingsThousandEdit,
          settingsVersion, settingsYearStart, tax1Layout, tax2Layout);
    }
    // For example, if settings_version were absent, the message would end in id/settings_version.
    // No view after it in the lookup order would have been examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
