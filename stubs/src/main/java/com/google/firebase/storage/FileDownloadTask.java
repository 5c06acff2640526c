// Stand-in for Firebase Storage's FileDownloadTask (not served here): a download already written to its file when returned.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long total) {
            super(total);
        }
    }

    FileDownloadTask(TaskSnapshot snapshot, Exception failure) {
        super(snapshot, failure);
    }
}
