/*
 * Result codes passed to SweetAlertDialogFragment's listener to tell which button was pressed.
 */
package com.belrizo.belrizo.dialog

const val BUTTON_OK = 1202
const val BUTTON_CANCEL = 1201
