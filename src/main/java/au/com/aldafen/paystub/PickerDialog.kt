package au.com.aldafen.paystub

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import au.com.aldafen.sharedliberaray.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Lets the user pick one of items, starting at position current; OK hands the picked position to
 * the completion.
 */
class PickerDialog(private val current: Int, private val items: Array<String>, private val title: String) : DialogFragment() {
    // The system recreates a shown picker through this constructor, without its items or completion.
    constructor() : this(0, arrayOf(), "")

    private var completion: (Int) -> Unit = {}

    fun setCompletion(initCompletion: (Int) -> Unit) {
        completion = initCompletion
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated picker has nothing to show and nobody to tell, so it closes.
        if (items.isEmpty()) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_month_year_picker, null)
        val picker = view.findViewById<NumberPicker>(R.id.pickerMonth)
        picker.minValue = 0
        picker.maxValue = items.size - 1
        picker.displayedValues = items
        picker.value = current.coerceIn(0, items.size - 1)
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setView(view)
            .setPositiveButton(R.string.alert_ok) { _, _ -> completion(picker.value) }
            .setNegativeButton(R.string.alert_cancel, null)
            .create()
    }
}
