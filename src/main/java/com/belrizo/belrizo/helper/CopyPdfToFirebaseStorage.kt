package com.belrizo.belrizo.helper

import android.content.Context

import androidx.documentfile.provider.DocumentFile

import com.anggrayudi.storage.file.copyFileTo
import com.belrizo.belrizo.utils.FileUtils

/**
 * Copies this document into the feed's PDF folder under its own name, where the feed looks for it,
 * reporting through the callback from firebaseHelper.
 */
fun DocumentFile.copyPdfToFirebaseStorage(
    context: Context,
    firebaseHelper: FirebaseHelper
) = copyFileTo(
    context, FileUtils.getFilePDFPath(name.toString()).parentFile!!, null,
    callback = firebaseHelper.createFileCallback()
)
