/*
 * Edits the tax settings on one screen. onCreate loads the tax type and both taxes' abbreviations
 * and rates from SettingsModel into the form. The tax type lives in the taxType field, which the
 * picker changes and showTaxType displays. Nothing is written until Done, which stores every
 * field, runs the completion set by start if there is one, and closes the activity. Back discards
 * all edits.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import au.com.aldafen.paystub.PickerDialog
import au.com.aldafen.purchaseorderpro.databinding.ActivityTaxSelectBinding
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.setDecimalRegex
import au.com.aldafen.sharedliberaray.tryFloat
import au.com.aldafen.sharedliberaray.R as SharedR

/**
 * Picks the tax type (none, one tax, or two taxes) and the taxes' names and rates; Done saves them
 * to the settings and runs the completion.
 */
class TaxSelectActivity : AppCompatActivity() {
    companion object {
        private lateinit var completion: () -> Unit

        /**
         * This is false when the activity was opened some other way than start in this process.
         * Done then just saves and closes.
         */
        private fun hasCompletion() = ::completion.isInitialized

        fun start(context: Context, initCompletion: () -> Unit) {
            completion = initCompletion
            context.startActivity(Intent(context, TaxSelectActivity::class.java))
        }
    }

    private lateinit var binding: ActivityTaxSelectBinding
    /**
     * An index into taxTypes. The initial 1 is replaced from the settings before it is first used.
     */
    private var taxType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaxSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        val settings = SettingsModel(this)
        taxType = settings.taxType
        binding.tax1Abbreviation.setText(settings.tax1Abbreviation)
        binding.tax1Rate.setText(settings.tax1Rate.toString())
        binding.tax1Rate.setDecimalRegex()
        binding.tax2Abbreviation.setText(settings.tax2Abbreviation)
        binding.tax2Rate.setText(settings.tax2Rate.toString())
        binding.tax2Rate.setDecimalRegex()
        showTaxType()

        binding.taxTypeBtn.setOnClickListener {
            // The picker opens on the current type. Whatever the user picks becomes taxType and is
            // shown right away, but it is only saved at Done.
            val picker = PickerDialog(taxType, taxTypes(this), getString(SharedR.string.tax_type))
            picker.setCompletion {
                taxType = it
                showTaxType()
            }
            picker.show(supportFragmentManager, "TaxTypePicker")
        }
        binding.taxBackBtn.setOnClickListener { finish() }
        binding.taxDoneBtn.setOnClickListener {
            // This is the only place the settings are written.
            settings.taxType = taxType
            settings.tax1Abbreviation = binding.tax1Abbreviation.text.toString()
            settings.tax1Rate = binding.tax1Rate.text.toString().tryFloat()
            settings.tax2Abbreviation = binding.tax2Abbreviation.text.toString()
            settings.tax2Rate = binding.tax2Rate.text.toString().tryFloat()
            if (hasCompletion()) completion()
            finish()
        }
    }

    private fun showTaxType() {
        // taxType must be 0, 1 or 2, because it indexes the three-entry taxTypes array. For
        // example, 1 shows the first tax's fields and hides the second's, and 2 shows both.
        binding.taxTypeBtn.text = taxTypes(this)[taxType]
        binding.tax1Contents.visibility = if (taxType > 0) View.VISIBLE else View.GONE
        binding.tax2Contents.visibility = if (taxType > 1) View.VISIBLE else View.GONE
    }
}

/**
 * The tax types by their number in the settings: no tax, one tax, two taxes
 */
fun taxTypes(context: Context) = arrayOf(
    context.getString(SharedR.string.tax_type_no_tax),
    context.getString(SharedR.string.tax_type_single_tax),
    context.getString(SharedR.string.tax_type_compound_tax)
)
