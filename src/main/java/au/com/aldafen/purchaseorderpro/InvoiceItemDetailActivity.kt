/*
 * Edits one saved invoice item that the caller passes through `start`, together with a callback.
 * The companion object holds the item and callback between `start` and `onCreate`. `onCreate`
 * fills the fields from the item and from `SettingsModel`, and wires every listener. The editable
 * column titles go straight to settings as they change. The item's own fields are copied back only
 * when Done is pressed. Done and a confirmed delete both write through `DatabaseHandler`, then
 * call the callback before closing.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.setDecimalRegex
import au.com.aldafen.sharedliberaray.setMaxLength
import au.com.aldafen.sharedliberaray.startEdit
import au.com.aldafen.sharedliberaray.hideKeyboard
import au.com.aldafen.sharedliberaray.tryDouble
import java.util.Locale

class InvoiceItemDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * The same object the caller passed in, not a copy, so every change made here, including
         * the taxable switch, is visible to the caller.
         */
        private lateinit var invoiceItem: DataTypes.InvoiceSavedItem
        private lateinit var completion: () -> Unit

        /**
         * Both values must be set before the screen can work. If the activity is recreated in a
         * fresh process, the companion fields are uninitialized again, so `onCreate` closes the
         * screen instead of crashing on the `lateinit` access.
         */
        private fun hasStartData() = ::invoiceItem.isInitialized && ::completion.isInitialized

        /**
         * Stores the item and callback before launching, because `onCreate` reads them from the
         * companion. They stay set after the screen finishes and are only replaced by the next
         * call.
         */
        fun start(
            context: Context,
            initInvoiceItem: DataTypes.InvoiceSavedItem,
            initCompletion: () -> Unit
        ) {
            completion = initCompletion
            invoiceItem = initInvoiceItem
            context.startActivity(Intent(context, InvoiceItemDetailActivity::class.java))
        }
    }


    /**
     * Kept as a property because the focus and editor-action listeners below read and rewrite it
     * after `onCreate` returns.
     */
    private lateinit var rate: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!hasStartData()) {
            finish()
            return
        }
        setContentView(R.layout.activity_invoice_item_detail)
        supportActionBar?.hide()


        // Status bar color
        val window: Window = window
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)


        val itemName = findViewById<EditText>(R.id.Invoice_item_name)
        itemName.setText(invoiceItem.title)

        val nameTitleField = findViewById<EditText>(R.id.Invoice_item_name_title)
        nameTitleField.setText(SettingsModel(this).invoiceItemTitle)
        // Each edit saves this title text to settings at once. The title is a shared label
        // setting, not part of the item, so Back does not undo it.
        nameTitleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable) {
                SettingsModel(this@InvoiceItemDetailActivity).invoiceItemTitle = p0.toString()
            }
        })

        val rateTitleField = findViewById<EditText>(R.id.invoice_item_rate_title)
        rateTitleField.setText(SettingsModel(this).rateTitle)
        rateTitleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable) {
                SettingsModel(this@InvoiceItemDetailActivity).rateTitle = p0.toString()
            }
        })

        val codeTitleField = findViewById<EditText>(R.id.invoice_item_code_title)
        codeTitleField.setText(SettingsModel(this).codeTitle)
        codeTitleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable) {
                SettingsModel(this@InvoiceItemDetailActivity).codeTitle = p0.toString()
            }
        })
        rate = findViewById(R.id.invoice_item_rate)
        rate.setDecimalRegex()
        rate.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f",  invoiceItem.rate))

        val codeField = findViewById<EditText>(R.id.invoice_item_code)
        codeField.setMaxLength(30)
        codeField.setText(invoiceItem.code)

        val descriptionField = findViewById<EditText>(R.id.invoice_item_description)
        descriptionField.setMaxLength(60)
        descriptionField.setText(invoiceItem.description)

        val descriptionTitleField = findViewById<EditText>(R.id.invoice_details_description_title)
        descriptionTitleField.setMaxLength(25)
        descriptionTitleField.setText(SettingsModel(this).descriptionTitle)
        descriptionTitleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(s: Editable?) {
                SettingsModel(this@InvoiceItemDetailActivity).descriptionTitle = s.toString()
            }
        })

        val taxableSwitch = findViewById<SwitchCompat>(R.id.invoice_taxable_switch)

        taxableSwitch.isChecked = invoiceItem.taxable
        // Writes the flag straight into the shared item as soon as it is toggled, unlike the text
        // fields, which are copied only on Done.
        taxableSwitch.setOnCheckedChangeListener { compoundButton, _ ->
            invoiceItem.taxable = taxableSwitch.isChecked
        }

        // On losing focus, empty text becomes zero with the configured decimal places, and valid
        // text is reformatted. For example, "3.1" with 2 places becomes "3.10". Text that will not
        // parse is left as typed, because the `NumberFormatException` is swallowed.
        rate.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                rate.startEdit()
            } else {
                if (rate.text.isEmpty()) {
                    rate.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", 0.0))
                }
                try {
                    val rateValue = rate.text.toString().toDouble()
                    rate.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f",rateValue))
                } catch (e: NumberFormatException) { }
            }
        }

        // The Next key on the name field moves focus to the description field. Returning true
        // marks the action as handled.
        itemName.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    descriptionField.requestFocus()
                    return@setOnEditorActionListener true
                }
                else -> {
                    return@setOnEditorActionListener false
                }
            }
        }

        rate.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // The rate field hides the keyboard when it reports `IME_ACTION_NONE`. Any other
                // action is passed on by returning false.
                EditorInfo.IME_ACTION_NONE -> {
                   hideKeyboard(rate)
                    return@setOnEditorActionListener true
                }
                else -> {
                    return@setOnEditorActionListener false
                }
            }
        }

        codeField.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // The Next key on the code field also jumps to the description field.
                EditorInfo.IME_ACTION_NEXT -> {
                    descriptionField.requestFocus()
                    return@setOnEditorActionListener true
                }
                else -> {
                    return@setOnEditorActionListener false
                }
            }
        }

        // Back btn
        findViewById<ImageButton>(R.id.Invoice_item_back_btn).setOnClickListener {
            finish()
        }
        // Done Btn
        findViewById<Button>(R.id.Invoice_item_done_btn).setOnClickListener {
            // An empty title stops the save and shows a warning. Nothing is written to the item or
            // the database.
            if (itemName.text.isEmpty())  {
                val dialogs = Dialogs()
                dialogs.showAlertBtn(
                    this,
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_warning),
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_no_title))
                return@setOnClickListener
            }

          // An empty rate is replaced with "0.0" so that `tryDouble` is given numeric text.
          if (rate.text.isEmpty()) rate.setText("0.0")
            invoiceItem.title = itemName.text.toString()
            invoiceItem.rate = rate.text.toString().tryDouble()
            invoiceItem.code = codeField.text.toString()
            invoiceItem.description = descriptionField.text.toString()
            // An id of 0 marks an item that has never been stored, so it is inserted. Any other id
            // updates the existing row.
            if (invoiceItem.id == 0) {
                DatabaseHandler(this).addInvoiceSavedItem(invoiceItem)
            } else {
                DatabaseHandler(this).updateInvoiceSavedItem(invoiceItem)
            }
            // The callback runs after the database write and before the screen closes, so the
            // caller sees the saved data.
            completion()
            finish()
        }

        // Delete Btn
        val deleteBtn = findViewById<Button>(R.id.Invoice_item_delete_Btn)
        // Delete is hidden for items that have never been saved. The click handler below still
        // treats id 0 by just closing the screen.
        deleteBtn.visibility = if (invoiceItem.id == 0) View.GONE else View.VISIBLE
        deleteBtn.setOnClickListener {
            if (invoiceItem.id == 0) {
                finish()
            } else {
                val dialogs = Dialogs()
                // The trailing block is handed to `showOptionsBtn`. When it runs, it removes the
                // row, notifies the caller and closes the screen.
                dialogs.showOptionsBtn(
                    this,
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_title),
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_remove),
                    null
                ) {
                    DatabaseHandler(this).deleteInvoiceSavedItem(invoiceItem)
                    completion()
                    finish()
                }

            }
        }

        // Rate Currency label
        val currencyLabel = findViewById<TextView>(R.id.invoice_rate_currency_annotation)
        currencyLabel.text = SettingsModel(this).currency

        val currencyLabelRight = findViewById<TextView>(R.id.invoice_rate_currency_annotation_right)
        currencyLabelRight.text = SettingsModel(this).currency
        // The `currencyFront` setting decides which label is used. Exactly one of the two currency
        // labels is visible: before the rate when the setting is true, after it otherwise.
        currencyLabel.visibility = if (SettingsModel(this).currencyFront) View.VISIBLE else View.GONE
        currencyLabelRight.visibility = if (SettingsModel(this).currencyFront) View.GONE else View.VISIBLE
    }
}
