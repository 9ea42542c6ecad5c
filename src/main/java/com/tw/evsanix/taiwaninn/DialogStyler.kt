package com.tw.evsanix.taiwaninn

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Styles an AlertDialog built on R.layout.awesome_dilaog. Its views exist only once the dialog has
 * been shown, so every call comes after show(). A button runs its action, then closes the dialog.
 */
object DialogStyler {

    fun setTitle(dialog: AlertDialog, title: String, color: Int) {
        val view = dialog.findViewById<TextView>(R.id.dialog_title)!!
        view.text = title
        view.setTextColor(color)
    }

    fun setMessage(dialog: AlertDialog, message: String, color: Int) {
        val view = dialog.findViewById<TextView>(R.id.dialog_message)!!
        view.text = message
        view.setTextColor(color)
    }

    fun setDivider(dialog: AlertDialog) {
        dialog.findViewById<View>(R.id.dialog_divider)!!.visibility = View.VISIBLE
    }

    fun setBackground(dialog: AlertDialog, background: Int) {
        dialog.findViewById<View>(R.id.dialog_layout)!!.setBackgroundResource(background)
    }

    fun setNegativeButton(dialog: AlertDialog, text: String, background: Int, textColor: Int, action: () -> Unit) {
        setButton(dialog, R.id.dialog_negative, text, background, textColor, action)
    }

    fun setPositiveButton(dialog: AlertDialog, text: String, background: Int, textColor: Int, action: () -> Unit) {
        setButton(dialog, R.id.dialog_positive, text, background, textColor, action)
    }

    private fun setButton(dialog: AlertDialog, id: Int, text: String, background: Int, textColor: Int, action: () -> Unit) {
        val button = dialog.findViewById<Button>(id)!!
        button.text = text
        button.setBackgroundResource(background)
        button.setTextColor(textColor)
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            action()
            dialog.dismiss()
        }
    }
}
