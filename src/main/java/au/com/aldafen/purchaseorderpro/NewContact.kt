/*
 * An activity that edits one customer contact handed over by the static start call. It fills the
 * name, email and phone fields from that contact. The billing address, shipping address and footer
 * text screens write their results back into the same contact object through callbacks, and a
 * picker sets the payment terms. Save copies the three text fields into the contact and inserts or
 * updates it in the database. It then runs the caller's callback and closes. Two further address
 * fields are not part of the contact: every edit to them is written straight to the shared
 * settings.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import au.com.aldafen.paystub.PickerDialog
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.setMaxLength
import au.com.aldafen.sharedliberaray.R as SharedR

class NewContact : AppCompatActivity() {
    companion object {
        /**
         * Held in the companion so the caller's contact and callback survive the Intent, which
         * carries no extras; start must run before the activity is created, or it closes at once.
         */
        private lateinit var completion: () -> Unit
        private lateinit var contact: DataTypes.CustomerContact

        /**
         * Checking contact alone is enough because start always assigns contact and completion
         * together.
         */
        private fun hasStartData() = ::contact.isInitialized

        fun start(context: Context, initContact: DataTypes.CustomerContact, initCompletion: () -> Unit) {
            contact = initContact
            completion = initCompletion
            val intent = Intent(context, NewContact::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Set in initView from whether the contact's name was empty on entry. saveAction uses it to
     * choose between insert and update, so a contact that opened with a name is always updated,
     * even after it is renamed.
     */
    var isNew = true
    private lateinit var name: EditText
    private lateinit var email: EditText
    private lateinit var phone: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!hasStartData()) {
            finish()
            return
        }
        setContentView(R.layout.activity_new_contact)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        initView()
    }

    private fun initView(){
        val terms: Array<String> =
            arrayOf("7 " + getString(SharedR.string.customer_days),
                "14 " + getString(SharedR.string.customer_days),
                "21 " + getString(SharedR.string.customer_days),
                "30 " + getString(SharedR.string.customer_days),
                "45 " + getString(SharedR.string.customer_days),
                "60 " + getString(SharedR.string.customer_days),
                "120 " + getString(SharedR.string.customer_days),
                "180 " + getString(SharedR.string.customer_days),
                getString(SharedR.string.customer_due_on_receipt))
        // Runs parallel to terms, so picker index i maps to termsInt[i]. Zero stands for the
        // due-on-receipt entry; for example, picking index 3 stores 30.
        val termsInt = arrayOf(7,14,21,30,45,60,120,180,0)

        val backBtn: ImageButton = findViewById(R.id.new_contact_back_btn)
        backBtn.setOnClickListener {
            finish()
        }

        val saveBtn: Button = findViewById(R.id.new_contact_done_btn)
        saveBtn.setOnClickListener {
            saveAction()
        }

        isNew = contact.contactName == ""

        name = findViewById(R.id.contact_name_edit)
        name.setMaxLength(40)
        name.setText(contact.contactName)
        email = findViewById(R.id.contact_email_edit)
        email.setMaxLength(40)
        email.setText(contact.email)
        phone = findViewById(R.id.contact_phone_edit)
        phone.setMaxLength(12)
        phone.setText(contact.phone)

        val nextBilling: LinearLayout = findViewById(R.id.ns_next_billing_address)
        nextBilling.setOnClickListener {
            // contact is the same object the caller passed to start, so these callback edits stay
            // on it even if the user leaves with the back button. An address of "!" clears the
            // field, and any other string is stored as given.
            BillingAddressActivity.start(this, contact.billingAddress) { address ->
                if (address == "!") contact.billingAddress = "" else contact.billingAddress = address
            }
        }
        val nextShipping: LinearLayout = findViewById(R.id.ns_next_shipping_address)
        nextShipping.setOnClickListener {
            ShippingAddressActivity.start(this, contact.shippingAddress, contact.shippingSameAsBilling) { address, isSame ->
                if (address == "!") contact.shippingAddress = "" else contact.shippingAddress = address
                // The flag is stored whatever address came back, including the "!" clear signal.
                contact.shippingSameAsBilling = isSame
            }
        }
        val nextFooter: LinearLayout = findViewById(R.id.ns_next_footer_text)
        nextFooter.setOnClickListener {
            // The footer is stored exactly as returned, with no "!" check unlike the two address
            // callbacks.
            FooterTextActivity.start(this, contact.footerText) { footer ->
                contact.footerText = footer
            }
        }
        val customerTerms: TextView = findViewById(R.id.customer_terms)
        if (contact.terms == 0)
            customerTerms.text = getString(SharedR.string.customer_due_on_receipt)
        else
            customerTerms.text = "${contact.terms} ${getString(SharedR.string.customer_days)}"
        customerTerms.setOnClickListener {
            // If contact.terms is not in termsInt (for example 10), indexOf returns -1 and that
            // value is passed to the picker as the current selection.
            val currentValue = termsInt.indexOf(contact.terms)
            val title = getString(SharedR.string.customer_terms)
            val pickerDialog = PickerDialog(currentValue, terms, title)
            pickerDialog.setCompletion { index ->
                contact.terms = termsInt[index]
                if (contact.terms == 0)
                    customerTerms.text = pickerDialog.getString(SharedR.string.customer_due_on_receipt)
                else
                    customerTerms.text = "${contact.terms} ${pickerDialog.getString(SharedR.string.customer_days)}"
            }
            pickerDialog.show(supportFragmentManager, "MonthYearPickerDialog")
        }

        // Default billing and shipping addresses are kept in the shared settings
        val billing: EditText = findViewById(R.id.new_contact_billing_address)
        billing.setText(SettingsModel(this).billingAddress)
        billing.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke builds a new SettingsModel and stores the whole field text.
                // saveAction never reads or saves this value.
                SettingsModel(this@NewContact).billingAddress = s.toString()
            }
        })
        val shipping: EditText = findViewById(R.id.new_contact_shipping_address)
        shipping.setText(SettingsModel(this).shippingAddress)
        shipping.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                SettingsModel(this@NewContact).shippingAddress = s.toString()
            }
        })
    }

    private fun saveAction(){
        // Only an exactly empty name blocks saving; a name of spaces passes because the text is
        // not trimmed.
        if (name.text.toString() == "") {
            Dialogs().showAlertBtn(this, getString(SharedR.string.alert_warning), getString(SharedR.string.alert_no_client))
            return
        }

        // Only these three fields are copied at save time. Addresses, footer and terms were
        // already written into contact by their own callbacks.
        contact.contactName = name.text.toString()
        contact.email = email.text.toString()
        contact.phone = phone.text.toString()

        // Which call runs depends only on isNew, which was fixed when the screen opened, not on
        // whether the record exists in the database.
        val db = DatabaseHandler(this)
        if (isNew)
            db.addCustomerContact(contact)
        else
            db.updateCustomerContact(contact)

        // completion runs after the database write and before finish. Leaving through the back
        // button skips both the write and the callback.
        completion.invoke()
        finish()
    }
}
