/*
 * Edits a two-line shipping address, or marks it the same as billing, and returns the result to
 * the callback given to start. start splits the incoming text on "!" and stores both lines, the
 * switch state and the callback in the companion before launching, so onCreate can read them. The
 * done button joins the lines back with "!", passes them with the switch state and finishes; the
 * back button finishes without calling the callback.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import au.com.aldafen.sharedliberaray.setMaxLength

class ShippingAddressActivity: AppCompatActivity()
{
    companion object {
        /**
         * These values are shared across launches, and each call to start overwrites all four.
         */
        private lateinit var completion: (address: String, switch: Boolean) -> Unit
        private var line1 = ""
        private var line2 = ""
        private var switchOn = false
        
        private fun hasCompletion() = ::completion.isInitialized
        
        fun start(context: Context, address: String, initSwitch: Boolean, initCompletion: (address: String, switch: Boolean) -> Unit) {
            completion = initCompletion
            // Any part after a second "!" is dropped: "A!B!C" opens as A and B.
            val lines = address.split("!")
            // With no "!", the whole text is line 1 and line 2 is empty.
            line1 = lines[0]
            line2 = lines.getOrElse(1) { "" }
            switchOn = initSwitch
            context.startActivity(Intent(context, ShippingAddressActivity::class.java))
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_address)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)
        
        val line1Edit = findViewById<EditText>(R.id.shipping_address_line_1).also{it.setMaxLength(50)}
        val line2Edit = findViewById<EditText>(R.id.shipping_address_line_2).also{it.setMaxLength(50)}
        line1Edit.setText(line1)
        line2Edit.setText(line2)
        
        val sameSwitch = findViewById<SwitchCompat>(R.id.same_as_billing)
        sameSwitch.setOnCheckedChangeListener { _, _ ->
            line1Edit.visibility = if (sameSwitch.isChecked) View.GONE else View.VISIBLE
            line2Edit.visibility = if (sameSwitch.isChecked) View.GONE else View.VISIBLE
        }
        // Set after the listener is attached, so a stored true value hides both fields straight
        // away.
        sameSwitch.isChecked = switchOn
        
        findViewById<ImageButton>(R.id.shipping_address_back_btn).setOnClickListener { finish() }
        
        findViewById<Button>(R.id.shipping_address_done_btn).setOnClickListener {
            // Both lines are returned even when the switch is on.
            if (hasCompletion()) completion("${line1Edit.text}!${line2Edit.text}", sameSwitch.isChecked)
            finish()
        }
    }
}
