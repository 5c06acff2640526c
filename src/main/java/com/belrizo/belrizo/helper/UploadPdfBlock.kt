package com.belrizo.belrizo.helper

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine block that copies the picked PDF to its local PDF path, reporting through the
 * helper's file callback.
 */
internal fun UploadPdfBlock(
    path: DocumentFile,
    context: Context,
    helper: FirebaseHelper
): suspend CoroutineScope.() -> Unit = { path.copyPdfToFirebaseStorage(context, helper) }
