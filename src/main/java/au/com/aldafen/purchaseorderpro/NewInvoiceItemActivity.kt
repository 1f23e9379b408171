/*
 * Lets the user edit one invoice line item (name, code, description, quantity, rate, computed
 * amount and a taxable switch) and hands the edited item to a callback. The companion's start()
 * stores the item and callback in static fields and then launches the activity. onCreate reads
 * those fields, fills the views and wires listeners. Each edit to quantity or rate calls update(),
 * which rewrites the read-only amount field as rate times quantity. The Done button copies the
 * fields back into the stored item and calls the callback. The editable column titles are read
 * from and written to SettingsModel, so they carry over to the next time the screen opens.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.clearEdit
import au.com.aldafen.sharedliberaray.hideKeyboard
import au.com.aldafen.sharedliberaray.setDecimalRegex
import au.com.aldafen.sharedliberaray.setMaxLength
import au.com.aldafen.sharedliberaray.startEdit
import au.com.aldafen.sharedliberaray.tryDouble
import java.util.Locale

class NewInvoiceItemActivity : AppCompatActivity() {

    /**
     * qty, rate and value are fields rather than onCreate locals because update() reads and writes
     * them after onCreate has returned.
     */
    private lateinit var qty: EditText
    private lateinit var rate: EditText
    private lateinit var value: EditText


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This check runs before setContentView, so a start without start() inflates no layout and
        // finishes at once.
        if (!hasStartData()) {
            finish()
            return
        }
        setContentView(R.layout.activity_new_invoice_item)
        supportActionBar?.hide()

        //this changes the color of the status bar
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        //basic elements
        val name = findViewById<EditText>(R.id.new_Invoice_item_name)
        name.setText(invoiceItem.title)

        val nameTitle = findViewById<EditText>(R.id.new_Invoice_item_name_title)
        nameTitle.setText(SettingsModel(this).invoiceItemTitle)
        nameTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                SettingsModel(this@NewInvoiceItemActivity).invoiceItemTitle = p0.toString()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        val hoursTitle = findViewById<EditText>(R.id.new_item_hours_title)
        hoursTitle.setText(SettingsModel(this).qtyTitle)
        hoursTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                SettingsModel(this@NewInvoiceItemActivity).qtyTitle = p0.toString()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        val rateTitle = findViewById<EditText>(R.id.new_invoice_item_rate_title)
        rateTitle.setText(SettingsModel(this).rateTitle)
        rateTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                SettingsModel(this@NewInvoiceItemActivity).rateTitle = p0.toString()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        val valueTitle = findViewById<EditText>(R.id.new_invoice_item_value_title)
        valueTitle.setText(SettingsModel(this).amountTitle)
        valueTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                SettingsModel(this@NewInvoiceItemActivity).amountTitle = p0.toString()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })


        val codeLabel = findViewById<EditText>(R.id.new_invoice_item_code_title)
        codeLabel.setText(SettingsModel(this).codeTitle)
        codeLabel.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                SettingsModel(this@NewInvoiceItemActivity).codeTitle = p0.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })


        qty = findViewById(R.id.new_invoice_item_qty)
        qty.setDecimalRegex()
        qty.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", invoiceItem.qty))

        rate = findViewById(R.id.new_invoice_item_rate)
        rate.setDecimalRegex()
        rate.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", invoiceItem.rate))

        value = findViewById(R.id.new_invoice_item_value)
        value.setDecimalRegex()
        // With no key listener, the keyboard cannot edit the amount. It changes only through
        // setText, which update() calls.
        value.keyListener = null
        value.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", invoiceItem.value))

        val code = findViewById<EditText>(R.id.new_invoice_item_code)
        code.setMaxLength(30)
        code.setText(invoiceItem.code)

        val description = findViewById<EditText>(R.id.new_invoice_item_description)
        description.setMaxLength(60)
        description.setText(invoiceItem.description)

        val descriptionTitle = findViewById<EditText>(R.id.new_invoice_description_title)
        descriptionTitle.setMaxLength(25)
        descriptionTitle.setText(SettingsModel(this).descriptionTitle)
        descriptionTitle.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {
                SettingsModel(this@NewInvoiceItemActivity).descriptionTitle = s.toString()
            }

        })

        val taxable = findViewById<SwitchCompat>(R.id.list_invoice_taxable_switch)
        taxable.isChecked = invoiceItem.taxable
        // The switch writes straight into the shared item as soon as it is toggled, not on Done,
        // so the change is already on the object even if the user then leaves with the back
        // button.
        taxable.setOnCheckedChangeListener { _, _ ->
            invoiceItem.taxable = taxable.isChecked
        }

        //behaviours

        qty.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                qty.clearEdit()
            } else {
                // On focus loss, an empty field first becomes a formatted zero. Then its text is
                // parsed and re-formatted, so "3" becomes "3.00" with two decimal places. If the
                // text does not parse, for example ".", the exception is swallowed and the text
                // stays as typed.
                if (qty.text.isEmpty()) qty.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", 0.0))
                try {
                    qty.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", qty.text.toString().toDouble()))
                } catch (_: NumberFormatException) {}
            }
        }

        qty.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every change to qty runs update(), including the setText calls made by the focus
            // handler. Writing to value cannot loop back here, because value has no watcher.
            override fun afterTextChanged(s: Editable?) = update()
        })

        rate.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                rate.startEdit()
            } else {
                // This is the same focus-loss normalisation as for qty: empty becomes zero, then
                // the text is re-formatted to decimalPlacement digits.
                if (rate.text.isEmpty()) rate.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", 0.0))
                try {
                    rate.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", rate.text.toString().toDouble()))
                } catch (_: NumberFormatException) {}
            }
        }

        rate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Rate edits also recompute the amount, so the amount follows whichever of the two
            // fields changed last.
            override fun afterTextChanged(s: Editable?)  = update()
        })

        name.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    // Move focus to the description field when the "Next" button is pressed
                    description.requestFocus()
                    // Return true to consume the event
                    true
                }
                else -> {
                    // Return false to allow other components of the app to handle the event
                    false
                }
            }
        }

        qty.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    // Move focus to the rate field when the "Next" button is pressed
                    rate.requestFocus()
                    // Return true to consume the event
                    true
                }
                else -> {
                    // Return false to allow other components of the app to handle the event
                    false
                }
            }
        }

        rate.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Rate is the last numeric field, so Done only hides the keyboard rather than
                    // moving focus.
                    rate.hideKeyboard()
                    // Return true to consume the event
                    true
                }
                else -> {
                    // Return false to allow other components of the app to handle the event
                    false
                }
            }
        }

        code.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    // Move focus to the description field when the "Next" button is pressed
                    description.requestFocus()
                    // Return true to consume the event
                    true
                }
                else -> {
                    // Return false to allow other components of the app to handle the event
                    false
                }
            }
        }


        //buttons
        findViewById<ImageButton>(R.id.new_Invoice_item_back_btn).setOnClickListener {
            // Leaving this way never calls completion. Edits to text fields are dropped, though a
            // taxable toggle has already been applied to the item.
            finish()
        }

        findViewById<Button>(R.id.new_Invoice_item_done_btn).setOnClickListener {
            // Clearing focus first runs the focus-loss handlers of the field that had focus, so
            // its text is normalised before it is read below.
            qty.clearFocus()
            rate.clearFocus()
            value.clearFocus()

            if (name.text.isEmpty()) {
                // A missing name stops Done here. The activity stays open and nothing is sent
                // back.
                Dialogs().showAlertBtn(this, getString(au.com.aldafen.sharedliberaray.R.string.alert_warning), getString(au.com.aldafen.sharedliberaray.R.string.alert_no_title))
                return@setOnClickListener
            }

            // Putting a number into any empty field means update() and tryDouble() below read
            // "0.0" instead of empty text. Setting rate or qty here also triggers update() through
            // their watchers.
            if (rate.text.isEmpty()) rate.setText("0.0")
            if (qty.text.isEmpty()) qty.setText("0.0")
            if (value.text.isEmpty()) value.setText("0.0")

            //final update before closing
            update()

            //send data back
            invoiceItem.title = name.text.toString()
            // These assignments change the same object that start() received, and that object is
            // then passed to completion.
            invoiceItem.qty = qty.text.toString().tryDouble()
            invoiceItem.rate = rate.text.toString().tryDouble()
            invoiceItem.value = value.text.toString().tryDouble()
            invoiceItem.code = code.text.toString()
            invoiceItem.description = description.text.toString()

            // The callback runs before finish(), so the caller gets the item while this activity
            // is still alive.
            completion(invoiceItem)

            finish()
        }

        //set up the currency fields
        val rateLeftCurrencyField = findViewById<TextView>(R.id.list_invoice_rate_currency_annotation)
        // All four currency labels show the same SettingsModel.currency text. The visibility lines
        // below choose which side each label appears on.
        rateLeftCurrencyField.text = SettingsModel(this).currency

        val rightLeftCurrencyField = findViewById<TextView>(R.id.list_invoice_currency_annotation)
        rightLeftCurrencyField.text = SettingsModel(this).currency

        val rateRightCurrencyField = findViewById<TextView>(R.id.list_invoice_rate_currency_annotation_right)
        rateRightCurrencyField.text = SettingsModel(this).currency

        val rightRightCurrencyField = findViewById<TextView>(R.id.list_invoice_currency_annotation_right)
        rightRightCurrencyField.text = SettingsModel(this).currency

        // When currencyFront is true, the two left labels show and the right ones are gone. When
        // it is false, the reverse holds, so each amount shows the symbol on one side only.
        rateLeftCurrencyField.visibility = if (SettingsModel(this).currencyFront) View.VISIBLE else View.GONE
        rightLeftCurrencyField.visibility = if (SettingsModel(this).currencyFront) View.VISIBLE else View.GONE
        rateRightCurrencyField.visibility = if (SettingsModel(this).currencyFront) View.GONE else View.VISIBLE
        rightRightCurrencyField.visibility = if (SettingsModel(this).currencyFront) View.GONE else View.VISIBLE
    }

    /**
     * Multiplies the parsed rate by the parsed quantity and writes the result into value,
     * formatted the same way as the other numbers. With rate "12.50", qty "3.00" and
     * decimalPlacement 2, value becomes "37.50". If either text fails to parse, for example when
     * it is empty or just "-", the exception is swallowed and value keeps its previous text.
     */
    private fun update() {
        try {
            value.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).decimalPlacement + "f", rate.text.toString().toDouble() * qty.text.toString().toDouble()))
        } catch (_: NumberFormatException) {}

    }

    companion object {
        /**
         * This activity takes its item and callback from these static fields rather than from the
         * Intent, so start() must have set both before onCreate runs. If the activity is created
         * any other way, it closes at once.
         */
        private lateinit var invoiceItem: DataTypes.InvoiceItem
        private lateinit var completion: (DataTypes.InvoiceItem) -> Unit

        /**
         * Uses property references so that reading an unset lateinit does not throw. Both the item
         * and the callback must have been set.
         */
        private fun hasStartData() = ::invoiceItem.isInitialized && ::completion.isInitialized

        /**
         * Both static fields are assigned before startActivity, so onCreate finds them set. They
         * are not cleared when the activity finishes, and a later call simply replaces them.
         */
        fun start(context: Context, initInvoiceItem: DataTypes.InvoiceItem, initCompletion: (DataTypes.InvoiceItem) -> Unit) {
            completion = initCompletion
            invoiceItem = initInvoiceItem

            context.startActivity(Intent(context, NewInvoiceItemActivity::class.java))

        }
    }
}
