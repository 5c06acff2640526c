package com.belrizo.belrizo.helper

import android.content.Context

import androidx.documentfile.provider.DocumentFile

import com.anggrayudi.storage.file.copyFileTo
import com.belrizo.belrizo.utils.FileUtils

/**
 * Copies this document to the PDF path built from its name, reporting through the callback from
 * firebaseHelper. A null name becomes the text "null" in that path.
 */
fun DocumentFile.copyPdfToFirebaseStorage(
    context: Context,
    firebaseHelper: FirebaseHelper
) = copyFileTo(
    context, FileUtils.getFilePDFPath(name.toString()), null,
    callback = firebaseHelper.createFileCallback()
)
