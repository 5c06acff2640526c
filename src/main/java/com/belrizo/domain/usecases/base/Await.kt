package com.belrizo.domain.usecases.base

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the Firebase task completes; returns its result or throws its exception.
 */
suspend fun <T> await(task: Task<T>): T? = suspendCancellableCoroutine { continuation ->
    task.addOnCompleteListener {
        val exception = it.exception
        if (it.isCanceled) continuation.cancel() else if (exception == null) continuation.resume(it.result) else continuation.resumeWithException(exception)
    }
}
