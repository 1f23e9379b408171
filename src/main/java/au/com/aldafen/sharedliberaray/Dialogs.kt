/*
 * Builds the app's Material dialogs. The message dialogs inflate a layout, fill in its message
 * text and wire its own buttons, because the builder's standard buttons are not used. All of them
 * are non-cancelable, so a back press or a tap outside never closes them.
 */
package au.com.aldafen.sharedliberaray

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The app's message boxes, on the dialog_layout_single and dialog_layout_options layouts.
 */
class Dialogs {
    /**
     * A message with a single close button
     */
    fun showAlertBtn(context: Context, title: String, message: String) {
        // With no parent, the inflated view takes its size from the dialog once setView places it.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_single, null, false)
        view.findViewById<TextView>(R.id.dialog_message).text = message
        // The dialog is created before its button listeners are set, because each listener needs
        // the dialog in order to dismiss it.
        val dialog = MaterialAlertDialogBuilder(context).setTitle(title).setView(view).setCancelable(false).create()
        view.findViewById<Button>(R.id.dialog_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * A question with yes and no; each button closes the dialog after running its action
     */
    fun showOptionsBtn(context: Context, title: String, message: String, cancelAction: (() -> Unit)?, okAction: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_options, null, false)
        view.findViewById<TextView>(R.id.dialog_message).text = message
        val dialog = MaterialAlertDialogBuilder(context).setTitle(title).setView(view).setCancelable(false).create()
        view.findViewById<Button>(R.id.dialog_yes).setOnClickListener {
            // The action runs while the dialog is still showing, and the dialog closes only after
            // the action returns.
            okAction()
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.dialog_no).setOnClickListener {
            // With a null cancelAction, the no button just closes the dialog.
            cancelAction?.invoke()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows view in a dialog that only the caller closes
     */
    fun showCustom(context: Context, view: View): AlertDialog {
        // The caller gets the dialog back and must dismiss it itself, because it cannot be
        // cancelled.
        val dialog = MaterialAlertDialogBuilder(context).setView(view).setCancelable(false).create()
        dialog.show()
        return dialog
    }
}
