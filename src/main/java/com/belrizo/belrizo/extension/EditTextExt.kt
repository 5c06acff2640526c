/*
 * EditText helpers that report text changes, show or clear a field error, read or clear the text,
 * and hide the keyboard through CommonUtils.
 */
package com.belrizo.belrizo.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.belrizo.belrizo.utils.CommonUtils

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Runs after every edit, including programmatic ones such as clear(). Each call adds
            // another watcher, so repeated calls stack callbacks.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

fun EditText.validateError(data: String?) {
    // A non-null message moves focus to the field before the error shows, while null clears the
    // error without moving focus.
    data?.let { this.requestFocus() }
    this.error = data
}

fun EditText.content(): String = this.text.toString()

fun EditText.clear() {
    this.setText("")
}

fun EditText.hideKeyboard() = CommonUtils.hideKeyboardApp(this)
