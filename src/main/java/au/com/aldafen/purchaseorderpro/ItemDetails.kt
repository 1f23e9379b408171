/*
 * Edits one pay stub item's description and rate, then saves it. The caller hands the item and a
 * callback through the companion's static fields, which start() sets before it launches the
 * screen. Saving inserts the item when its id is 0 and updates it otherwise, then runs the
 * callback and closes. Delete and move also write straight to DatabaseHandler and run the
 * callback, but they appear only for items with a nonzero id. The rate is shown as a formatted
 * TextView that swaps with an EditText while editing, and the two label fields write their text to
 * SettingsModel on every change.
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
import androidx.core.content.ContextCompat
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.setDecimalRegex
import au.com.aldafen.sharedliberaray.startEdit
import au.com.aldafen.sharedliberaray.toFormatString
import au.com.aldafen.sharedliberaray.toFormatStringWithCurrency
import au.com.aldafen.sharedliberaray.tryDouble
import java.util.Locale

class ItemDetails : AppCompatActivity() {

    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    lateinit var title: EditText
    /**
     * Raw rate editor, hidden until textRate is tapped or the title's Next action is used; focus
     * loss hides it again and shows the formatted textRate.
     */
    lateinit var value: EditText

    companion object {
        /**
         * Set by start() just before the activity launches, so the screen works only when opened
         * through start(). Opened any other way, it closes at once.
         */
        private lateinit var completion: () -> Unit
        /**
         * The caller's object itself is held and mutated in place by move and save before being
         * written, so the caller sees the new type, description and rate.
         */
        private lateinit var paystubItem: DataTypes.PayStubSavedItem

        /**
         * Both fields must be set; they are never reset, so after one start() call they stay set
         * for every later creation of this activity.
         */
        private fun hasStartData() = ::completion.isInitialized && ::paystubItem.isInitialized

        /**
         * A second call before the activity is created replaces the first item and callback, so
         * the screen shows whichever item was set last.
         */
        fun start(context: Context, initPaystubItem: DataTypes.PayStubSavedItem, initCompletion: () -> Unit) {
            completion = initCompletion
            paystubItem = initPaystubItem
            context.startActivity(Intent(context, ItemDetails::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before setContentView so a screen with no item inflates nothing and closes.
        if (!hasStartData()) {
            finish()
            return
        }
        setContentView(R.layout.activity_item_details)
        title = findViewById(R.id.new_pay_item_description)

        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        // Initialize the views
        val deleteBtn = findViewById<Button>(R.id.ns_item_delete_Btn)
        deleteBtn.setOnClickListener {
            // An id of 0 marks an item never written to the database, so there is nothing to
            // delete and the screen just closes.
            if (paystubItem.id == 0) {
                finish()
            } else {
                // The trailing block deletes the row, tells the caller through completion and then
                // closes, so the caller can refresh before this screen is gone.
                Dialogs().showOptionsBtn(
                    this,
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_title),
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_remove),
                    null
                ) {
                    val db = DatabaseHandler(this)
                    db.deleteItem(paystubItem)
                    completion()
                    finish()
                }
            }
        }
        val moveBtn = findViewById<Button>(R.id.ns_item_move_Btn)
        // Types 1 and 3 are earnings, 2 and 4 are deductions
        when (paystubItem.type) {
            1, 3 -> {
                moveBtn.text = getString(au.com.aldafen.sharedliberaray.R.string.move_to_deductions)
            }
            2, 4 -> {
                moveBtn.text = getString(au.com.aldafen.sharedliberaray.R.string.move_to_earnings)
            }
            else -> {
                // Unknown types get the earnings label, matching the move below, which turns them
                // into type 1.
                moveBtn.text = getString(au.com.aldafen.sharedliberaray.R.string.move_to_earnings)
            }
        }
        moveBtn.setOnClickListener {
            if (paystubItem.id == 0) {
                finish()
            } else {
                Dialogs().showOptionsBtn(
                    this,
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_title),
                    moveBtn.text.toString(),
                    null) {
                        // Each type maps to its partner of the same kind, so percentages stay
                        // percentages: 3 becomes 4 and 2 becomes 1. Only the type changes here,
                        // because title and rate text are not copied into paystubItem before the
                        // update.
                        paystubItem.type =
                            when (paystubItem.type) {
                                1 -> 2
                                3 -> 4
                                2 -> 1
                                4 -> 3
                                else -> 1
                            }
                    val db = DatabaseHandler(this)
                    db.updateItem(paystubItem)
                    completion()
                    finish()
                }
            }
        }
        // Both buttons act only on stored rows, so they are hidden for a new item.
        deleteBtn.visibility = if (paystubItem.id == 0) View.GONE else View.VISIBLE
        moveBtn.visibility = if (paystubItem.id == 0) View.GONE else View.VISIBLE

        value = findViewById<EditText>(R.id.new_pay_item_rate)
        val textRate = findViewById<TextView>(R.id.new_pay_item_rate_view)
        value.setDecimalRegex()
        textRate.setOnClickListener {
            textRate.visibility = View.GONE
            value.visibility = View.VISIBLE
            value.requestFocus()
        }
        value.setOnFocusChangeListener { _, b ->
            if (!b) {
                if (value.text.isEmpty()) {
                    value.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).getDecimalPlacement() + "f", 0.0))
                }
                try {
                    // The currency text is set first and is replaced with a percent form for types
                    // 3 and 4. If the text does not parse, the catch leaves textRate and the field
                    // text unchanged.
                    textRate.text = value.text.toString().toDouble().toFormatStringWithCurrency(this)
                    value.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).getDecimalPlacement() + "f", value.text.toString().toDouble()))
                    if (paystubItem.type == 3 || paystubItem.type == 4)
                        textRate.text = value.text.toString().toDouble().toFormatString(this, "%")
                } catch (e: NumberFormatException) { }
                textRate.visibility = View.VISIBLE
                value.visibility = View.GONE
            } else {
                value.startEdit()
            }
        }
        title.setText(paystubItem.description)
        // Next on the keyboard moves straight into rate editing, doing the same swap as tapping
        // textRate.
        title.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_NEXT) {
                textRate.visibility = View.GONE
                value.visibility = View.VISIBLE
                value.requestFocus()
                true
            } else {
                false
            }
        }
        // Types 3 and 4 overwrite this with a percent form further down, after the label is
        // chosen.
        textRate.text = paystubItem.rate.toFormatStringWithCurrency(this)
        value.setText(String.format(Locale.ROOT, "%." + SettingsModel(this).getDecimalPlacement() + "f", paystubItem.rate))
        val itemTitle = findViewById<EditText>(R.id.new_pay_item_description_title)
        itemTitle.setText(SettingsModel(this).getItemTitle())
        // The label is stored in SettingsModel rather than on the item, so an edit here applies to
        // every item.
        itemTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                SettingsModel(this@ItemDetails).setItemTitle(p0.toString())
            }
        })
        val itemRateTitle = findViewById<EditText>(R.id.new_pay_item_rate_title)
        itemRateTitle.setText(SettingsModel(this).getItemRateTitle())
        // Percentage items use their own label setting, so editing it does not change the rate
        // label used by types 1 and 2.
        if (paystubItem.type == 4 || paystubItem.type == 3) {
            itemRateTitle.setText(SettingsModel(this).getPercentageTitle())
            textRate.text = paystubItem.rate.toFormatString(this, "%")
        }
        itemRateTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Types outside 1 to 4 save no label change.
                when (paystubItem.type) {
                    1 -> {
                        SettingsModel(this@ItemDetails).setItemRateTitle(p0.toString())
                    }
                    2 -> {
                        SettingsModel(this@ItemDetails).setItemRateTitle(p0.toString())
                    }
                    3 -> {
                        SettingsModel(this@ItemDetails).setPercentageTitle(p0.toString())
                    }
                    4 -> {
                        SettingsModel(this@ItemDetails).setPercentageTitle(p0.toString())
                    }
                }
            }
        })
        val backBtn = findViewById<ImageButton>(R.id.new_pay_item_back_btn)
        backBtn.setOnClickListener {
            finish()
        }
        val saveBtn = findViewById<Button>(R.id.new_pay_item_done_btn)
        saveBtn.setOnClickListener {
            // A blank description stops the save and shows a warning, leaving the item unchanged.
            if (title.text.isEmpty()) {
                Dialogs().showAlertBtn(this,
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_warning),
                    getString(au.com.aldafen.sharedliberaray.R.string.alert_no_title))
                return@setOnClickListener
            }
            // An empty rate is saved as zero rather than handed to tryDouble as blank text.
            if (value.text.isEmpty()) { value.setText("0.0") }
            paystubItem.description = title.text.toString()
            paystubItem.rate = value.text.toString().tryDouble()
            // An id of 0 means insert; any other id updates the existing row.
            if (paystubItem.id == 0) {
                val db = DatabaseHandler(this)
                db.addItem(paystubItem)
            } else {
                val db = DatabaseHandler(this)
                db.updateItem(paystubItem)
            }
            // The callback runs only after the database write, so the caller reloads data that
            // already includes this save.
            completion()
            finish()
        }
    }
}
