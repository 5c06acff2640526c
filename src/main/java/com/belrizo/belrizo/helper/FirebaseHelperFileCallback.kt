/*
 * Answers the storage library's file operation events by doing nothing, except that it resolves
 * every name conflict with REPLACE. An existing destination file is therefore overwritten, and
 * onStart returns a fixed 500.
 */
package com.belrizo.belrizo.helper

import androidx.documentfile.provider.DocumentFile
import com.anggrayudi.storage.callback.FileCallback
import kotlinx.coroutines.CoroutineScope

class FirebaseHelperFileCallback(
    scope: CoroutineScope
) : FileCallback(scope) {
    override fun onStart(file: Any, workerThread: Thread): Long {
        return 500
    }
    override fun onCompleted(result: Any) { }
    override fun onReport(report: Report) { }
    override fun onFailed(errorCode: ErrorCode) { }
    override fun onConflict(
        destinationFile: DocumentFile,
        action: FileConflictAction
    ) { action.confirmResolution(FileCallback.ConflictResolution.REPLACE) }
}
