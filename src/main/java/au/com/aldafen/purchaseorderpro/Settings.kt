/*
 * Fills each settings control from SettingsModel and the database when the view is created, and
 * wires each one so an edit, click or picker choice is written straight back. The view binding is
 * inflated in onCreateView and must exist before onViewCreated and showTaxType use it. The
 * currency spinner stores nothing itself: it copies its choice into the currency text field, whose
 * listener does the saving. Each picker dialog returns an index into the label array it was given,
 * and that index is both stored and used to relabel the button.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import au.com.aldafen.paystub.PickerDialog
import au.com.aldafen.purchaseorderpro.databinding.FragmentSettingsBinding
import au.com.aldafen.sharedliberaray.CurrencyUtils
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.afterTextChanged
import au.com.aldafen.sharedliberaray.tryFloat
import au.com.aldafen.sharedliberaray.tryInt
import au.com.aldafen.sharedliberaray.R as SharedR

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The settings screen: currency and number format, the order numbers, the taxes, the company
 * profile, contact support and the version. Each control writes its setting as it changes.
 */
class Settings : Fragment() {
    /**
     * Set in onCreateView; reading it before then throws, because it is lateinit.
     */
    private lateinit var binding: FragmentSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val settings = SettingsModel(context)

        val currencies = CurrencyUtils.getAllCurrencies()
        binding.settingsCurrencyEdit.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, currencies)
        // indexOf gives -1 when the stored currency is not in the list, so coerceAtLeast(0) falls
        // back to the first entry; false asks for no animation.
        binding.settingsCurrencyEdit.setSelection(currencies.indexOf(settings.currency).coerceAtLeast(0), false)
        binding.settingsCurrencyEdit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, item: View?, position: Int, id: Long) {
                // The comparison skips the write when the choice already matches the stored
                // currency, as on the first selection callback; otherwise the text change reaches
                // the field's listener, which saves it.
                if (settings.currency != currencies[position]) binding.settingsCurrencyEditText.setText(currencies[position])
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The field is filled before its listener is attached, so loading the stored value does
        // not write it back.
        binding.settingsCurrencyEditText.setText(settings.currency)
        binding.settingsCurrencyEditText.afterTextChanged { settings.currency = it }

        val placements = arrayOf(getString(SharedR.string.settings_front), getString(SharedR.string.settings_back))
        // Index 0 is the front label and 1 the back label; each click flips the flag and shows the
        // matching label.
        binding.settingsCurrencyFront.text = placements[if (settings.currencyFront) 0 else 1]
        binding.settingsCurrencyFront.setOnClickListener {
            settings.currencyFront = !settings.currencyFront
            binding.settingsCurrencyFront.text = placements[if (settings.currencyFront) 0 else 1]
        }

        binding.settingsDecimalEdit.setText(settings.decimalSymbol)
        // An empty decimal symbol is not stored, so clearing the field keeps the previous one; the
        // thousands symbol below may be stored empty.
        binding.settingsDecimalEdit.afterTextChanged { if (it.isNotEmpty()) settings.decimalSymbol = it }
        binding.settingsThousandEdit.setText(settings.thousandSymbol)
        binding.settingsThousandEdit.afterTextChanged { settings.thousandSymbol = it }

        val decimals = arrayOf(getString(SharedR.string.settings_none), getString(SharedR.string.settings_one_digit),
            getString(SharedR.string.settings_two_digit), getString(SharedR.string.settings_three_digit))
        // decimalPlacement indexes four labels, from none at 0 to three digits at 3.
        binding.settingsDecimalPlacement.text = decimals[settings.decimalPlacement]
        binding.settingsDecimalPlacement.setOnClickListener {
            val picker = PickerDialog(settings.decimalPlacement, decimals, getString(SharedR.string.settings_decimal_placement))
            picker.setCompletion {
                settings.decimalPlacement = it
                binding.settingsDecimalPlacement.text = decimals[it]
            }
            picker.show(parentFragmentManager, "DecimalsPicker")
        }

        binding.settingsPrefixEstimateEdit.setText(settings.orderPrefix)
        binding.settingsPrefixEstimateEdit.afterTextChanged { settings.orderPrefix = it }
        val db = DatabaseHandler(context)
        binding.settingsNextEstimateEdit.setText(db.nextEstimateId().toString())
        // Only values that tryInt turns into more than zero are saved: typing 25 makes the next
        // estimate id 25, while 0 leaves it unchanged.
        binding.settingsNextEstimateEdit.afterTextChanged { if (it.tryInt() > 0) db.setNextEstimateId(it.tryInt().toLong()) }

        val types = taxTypes(context)
        showTaxType(types, settings.taxType)
        binding.settingsTaxTypeBtn.setOnClickListener {
            val picker = PickerDialog(settings.taxType, types, getString(SharedR.string.tax_type))
            picker.setCompletion {
                settings.taxType = it
                showTaxType(types, it)
            }
            picker.show(parentFragmentManager, "TaxTypePicker")
        }
        binding.settingsTax1Abreviation.setText(settings.tax1Abbreviation)
        binding.settingsTax1Abreviation.afterTextChanged { settings.tax1Abbreviation = it }
        binding.settingsTax1Rate.setText(settings.tax1Rate.toString())
        // Each keystroke stores whatever tryFloat makes of the current text.
        binding.settingsTax1Rate.afterTextChanged { settings.tax1Rate = it.tryFloat() }
        binding.settingsTax2Abreviation.setText(settings.tax2Abbreviation)
        binding.settingsTax2Abreviation.afterTextChanged { settings.tax2Abbreviation = it }
        binding.settingsTax2Rate.setText(settings.tax2Rate.toString())
        binding.settingsTax2Rate.afterTextChanged { settings.tax2Rate = it.tryFloat() }

        // Both profile rows open the company profile screen, passing a callback that does nothing.
        val openProfile = View.OnClickListener { CompanyProfile.start(context) {} }
        binding.settingsNextProfile.setOnClickListener(openProfile)
        binding.settingsNextProfile1.setOnClickListener(openProfile)
        val contactSupport = View.OnClickListener {
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@contact.example")),
                getString(SharedR.string.settings_contact_support)))
        }
        binding.settingsNextContactSupport.setOnClickListener(contactSupport)
        binding.settingsNextContactSupport1.setOnClickListener(contactSupport)

        binding.settingsVersion.text = settings.versionName
    }

    /**
     * Tax type 0 hides both rate rows, 1 shows only the first, and 2 or more shows both; the
     * button shows the label at that index.
     */
    private fun showTaxType(types: Array<String>, taxType: Int) {
        binding.settingsTaxTypeBtn.text = types[taxType]
        binding.tax1Layout.visibility = if (taxType > 0) View.VISIBLE else View.GONE
        binding.tax2Layout.visibility = if (taxType > 1) View.VISIBLE else View.GONE
    }
}
