/*
 * Edits a footer text of at most 100 characters and returns it through a callback. start stores
 * the initial text and completion in companion fields before launching the activity, and onCreate
 * reads them, so start must run before each launch. Done passes the edited text to the completion
 * and finishes; Back finishes without calling it.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import au.com.aldafen.sharedliberaray.setMaxLength

class FooterTextActivity : AppCompatActivity() {
    companion object {
        private lateinit var completion: (String) -> Unit
        private var text = ""

        /**
         * Guards Done when the activity was launched without start and completion was never
         * assigned.
         */
        private fun hasCompletion() = ::completion.isInitialized

        fun start(context: Context, initText: String, initCompletion: (String) -> Unit) {
            this.completion = initCompletion
            this.text = initText

            context.startActivity(Intent(context, FooterTextActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_footer_text)
        supportActionBar?.hide()

        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        val footer = findViewById<EditText>(R.id.footer_text)
        footer.setMaxLength(100)
        footer.setText(text)

        findViewById<ImageButton>(R.id.footer_back_btn).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.footer_done_btn).setOnClickListener {
            if (hasCompletion()) completion(footer.text.toString())
            finish()
        }
    }
}
