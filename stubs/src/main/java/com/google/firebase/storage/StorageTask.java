// Stand-in for Firebase Storage's StorageTask (not served here): a transfer that has already finished (or failed)
// when it is returned; success, failure, completion and progress listeners run on the main looper.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.Executor;

public class StorageTask<R extends StorageTask.SnapshotBase> extends Task<R> {
    public static class SnapshotBase {
        private final long total;

        SnapshotBase(long total) {
            this.total = total;
        }

        /**
         * Always equals the total byte count in this stub, as if the transfer had already
         * finished; the Firebase snapshot reports the bytes sent so far, which grow during the
         * transfer.
         */
        public long getBytesTransferred() {
            return total;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    private final Task<R> task;
    private final R snapshot;

    /**
     * Completes the task at once, with the given failure or else the snapshot; in Firebase the
     * task completes later, when the transfer actually ends.
     */
    StorageTask(R snapshot, Exception failure) {
        this.snapshot = snapshot;
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        if (failure != null) source.setException(failure);
        else source.setResult(snapshot);
        task = source.getTask();
    }

    /** A successful upload reports its one, final progress step. */
    @NonNull
    public StorageTask<R> addOnProgressListener(@NonNull OnProgressListener<? super R> listener) {
        // Gives a single progress callback with the final snapshot, and none when the snapshot is
        // null; Firebase reports progress repeatedly while bytes are sent.
        if (snapshot != null) new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(snapshot));
        return this;
    }

    @NonNull @Override
    public StorageTask<R> addOnSuccessListener(@NonNull OnSuccessListener<? super R> l) {
        task.addOnSuccessListener(l);
        return this;
    }

    @NonNull @Override
    public StorageTask<R> addOnSuccessListener(@NonNull Activity a, @NonNull OnSuccessListener<? super R> l) {
        task.addOnSuccessListener(a, l);
        return this;
    }

    @NonNull @Override
    public StorageTask<R> addOnSuccessListener(@NonNull Executor e, @NonNull OnSuccessListener<? super R> l) {
        task.addOnSuccessListener(e, l);
        return this;
    }

    @NonNull @Override
    public StorageTask<R> addOnFailureListener(@NonNull OnFailureListener l) {
        task.addOnFailureListener(l);
        return this;
    }

    @NonNull @Override
    public StorageTask<R> addOnFailureListener(@NonNull Activity a, @NonNull OnFailureListener l) {
        task.addOnFailureListener(a, l);
        return this;
    }

    @NonNull @Override
    public StorageTask<R> addOnFailureListener(@NonNull Executor e, @NonNull OnFailureListener l) {
        task.addOnFailureListener(e, l);
        return this;
    }

    @NonNull @Override
    public StorageTask<R> addOnCompleteListener(@NonNull OnCompleteListener<R> l) {
        task.addOnCompleteListener(l);
        return this;
    }

    @NonNull @Override
    public StorageTask<R> addOnCompleteListener(@NonNull Executor e, @NonNull OnCompleteListener<R> l) {
        task.addOnCompleteListener(e, l);
        return this;
    }

    @NonNull @Override
    public <C> Task<C> continueWith(@NonNull Continuation<R, C> c) {
        return task.continueWith(c);
    }

    @NonNull @Override
    public <C> Task<C> continueWithTask(@NonNull Continuation<R, Task<C>> c) {
        return task.continueWithTask(c);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public R getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> R getResult(@NonNull Class<X> type) throws X {
        return task.getResult(type);
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
