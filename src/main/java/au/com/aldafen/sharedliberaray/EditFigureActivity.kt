/*
 * Shows a full-screen editor for a titled number and returns the edited title and value through a
 * callback. Callers use start, which stores the inputs in companion fields and then launches the
 * activity, and onCreate reads those fields. Every instance shares those fields, so a later start
 * replaces an earlier call's values and callback. The value shows as formatted text and switches
 * to an EditText on tap when editing is allowed. Done, from the keyboard or the button, passes
 * both fields to completion and closes the screen, while Back closes without calling it.
 */
package au.com.aldafen.sharedliberaray

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class EditFigureActivity : AppCompatActivity() {
    companion object {
        var titleStr = ""
        var value = 0.00
        var canEdit = true
        lateinit var completion: (String, Double) -> Unit

        /**
         * completion is assigned only in start. This check keeps the Done paths from reading an
         * uninitialized lateinit, which would throw.
         */
        private fun hasCompletion() = ::completion.isInitialized

        var forceEdit = false
        fun start(
            context: Context,
            initTitle: String,
            initValue: Double,
            editValue: Boolean = true,
            initForceEdit: Int = 0,
            initCompletion: (String, Double) -> Unit
        ) {
            titleStr = initTitle
            // Only the values 6 and 1 turn forceEdit on; the default 0 and any other value leave
            // it false.
            forceEdit = (initForceEdit == 6 || initForceEdit == 1)
            value = initValue
            canEdit = editValue
            completion = initCompletion

            context.startActivity(Intent(context, EditFigureActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_figure)

        supportActionBar?.hide()
        getWindow()?.setStatusBarColor(ContextCompat.getColor(this, R.color.gray_background))
        val vc = this

        val title = findViewById<EditText>(R.id.edit_figure_value_title)
        title.setMaxLength(25)
        title.setText(titleStr)

        val tv = findViewById<TextView>(R.id.edit_figure_value_view)
        tv.text = value.toFormatStringWithCurrency(this)

        val edt = findViewById<EditText>(R.id.edit_figure_value)
        edt.setDecimalRegex()
        edt.setText(value.toString())

        tv.setOnClickListener{
            // forceEdit overrides both the package-name check and canEdit.
            if((vc.getPackageName() != "au.com.aldafen.quotemaker" && canEdit) || forceEdit) {
                tv.visibility =  View.GONE
                edt.visibility = View.VISIBLE
                edt.requestFocus()
            }
        }

        edt.setOnFocusChangeListener { view, b ->
            if (b) {
                edt.startEdit()
            } else {
                tv.visibility =  View.VISIBLE
                edt.visibility =  View.GONE
                // If the text does not parse, the exception is ignored and the view keeps its
                // previous text.
                try{tv.text = edt.text.toString().toDouble().toFormatStringWithCurrency(vc)} catch(ex: NumberFormatException) {}
            }
        }

        edt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                edt.hideKeyboard()
                // Clearing focus runs the focus listener above, which swaps the formatted view
                // back in before the callback fires.
                edt.clearFocus()
                if (hasCompletion()) completion(title.text.toString(), edt.text.toString().tryDouble())
                finish()
                true
            } else {
                false
            }
        }

        val backBtn = findViewById<ImageButton>(R.id.edit_figure_back_btn)
        backBtn.setOnClickListener {
            // Closes without calling completion, so the caller gets no update.
            finish()
        }

        val doneBtn = findViewById<Button>(R.id.edit_figure_done_btn)
        doneBtn.setOnClickListener {
            if (hasCompletion()) completion(title.text.toString(), edt.text.toString().tryDouble())
            finish()
        }
    }



}
