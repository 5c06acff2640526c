/*
 * An AndroidViewModel tied to the application, with no members.
 */
package com.belrizo.belrizo.ui.pdf.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class PdfViewerViewModel(application: Application) : AndroidViewModel(application) {

}
