/*
 * Edits a billing address as two 50-character lines, using the same companion handoff as the other
 * editors. start splits the stored text on "!" into the two lines, and Done joins them back and
 * hands the result to the callback.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import au.com.aldafen.purchaseorderpro.databinding.ActivityBillingAddressBinding
import au.com.aldafen.sharedliberaray.setMaxLength

/**
 * Edits a contact's billing address, two lines kept as one text joined by "!".
 */
class BillingAddressActivity : AppCompatActivity() {
    companion object {
        /**
         * Held in the companion because the callback cannot travel in an Intent; each start
         * replaces the previous one.
         */
        private lateinit var completion: (address: String) -> Unit

        private fun hasCompletion() = ::completion.isInitialized

        private var lines = listOf("", "")

        fun start(context: Context, address: String, initCompletion: (address: String) -> Unit) {
            completion = initCompletion
            // Appending "" guarantees two entries, and take(2) drops any extras: "12 Main St"
            // gives "12 Main St" and "", while "a!b!c" gives a and b.
            lines = (address.split("!") + "").take(2)
            context.startActivity(Intent(context, BillingAddressActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityBillingAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        binding.billingAddressLine1.setMaxLength(50)
        binding.billingAddressLine2.setMaxLength(50)
        binding.billingAddressLine1.setText(lines[0])
        binding.billingAddressLine2.setText(lines[1])
        binding.billingAddressBackBtn.setOnClickListener { finish() }
        binding.billingAddressDoneBtn.setOnClickListener {
            // The separator is always written, so an empty second line gives "12 Main St!", which
            // start reads back as the same two lines.
            if (hasCompletion()) completion("${binding.billingAddressLine1.text}!${binding.billingAddressLine2.text}")
            finish()
        }
    }
}
