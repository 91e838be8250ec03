/*
 * Bottom sheet whose keyboard edits whichever EditText has focus in the host activity, always
 * appending at the end of its text rather than at the cursor.
 */
package com.fentalor.stock.module.trade.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.fentalor.stock.views.dialog.BaseBottomSheetDialogFragment
import com.fentalor.stock.views.keyboard.KeyboardView

/** Bottom sheet with the number keyboard, typing into the order page's focused input. */
class OrderKeyboardDialog : BaseBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        KeyboardView(inflater.context) { key ->
            val input = activity?.currentFocus as? EditText
            when {
                // Delete removes the last character; an empty field is left as it is.
                key == "⌫" -> input?.text?.let { if (it.isNotEmpty()) it.delete(it.length - 1, it.length) }
                // Single digits and the dot are appended. Any other key, such as a longer label,
                // closes the sheet, even when no EditText has focus.
                key.length == 1 && (key[0].isDigit() || key == ".") -> input?.text?.append(key)
                else -> dismiss()
            }
        }
}
