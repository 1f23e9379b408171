/*
 * Passes a document's comments into an editor screen and back. start stores the values and the
 * callback in companion fields before launching, and onCreate reads them into the views. Done
 * sends the edited values to the callback and closes; Back closes without calling it.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import au.com.aldafen.purchaseorderpro.databinding.ActivityAddCommentsBinding

/**
 * Edits a document's comments: their title, their text and whether the document shows them.
 */
class AddCommentsActivity : AppCompatActivity() {
    companion object {
        /**
         * Held in the companion because the callback cannot travel in an Intent; each start
         * replaces the previous one.
         */
        private lateinit var completion: (title: String, comments: String, show: Boolean) -> Unit

        /**
         * Guards the case where the activity is created without start having run. Done then only
         * closes the screen.
         */
        private fun hasCompletion() = ::completion.isInitialized

        private var commentsTitle = ""
        private var comments = ""
        private var show = true

        fun start(context: Context, initTitle: String, initComments: String, initShow: Boolean,
                  initCompletion: (title: String, comments: String, show: Boolean) -> Unit) {
            commentsTitle = initTitle
            comments = initComments
            show = initShow
            completion = initCompletion
            context.startActivity(Intent(context, AddCommentsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAddCommentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        binding.newCommentTitle.setText(commentsTitle)
        binding.newCommentDetails.setText(comments)
        // show, read from the companion, decides the switch's starting state.
        binding.newCommentSwitch.isChecked = show
        binding.newCommentBackBtn.setOnClickListener { finish() }
        binding.newCommentDoneBtn.setOnClickListener {
            if (hasCompletion()) completion(binding.newCommentTitle.text.toString(), binding.newCommentDetails.text.toString(), binding.newCommentSwitch.isChecked)
            finish()
        }
    }
}
