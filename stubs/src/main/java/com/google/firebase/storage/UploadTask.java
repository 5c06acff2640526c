// Stand-in for Firebase Storage's UploadTask (not served here): an upload already stored when it is returned.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long total) {
            super(total);
        }
    }

    UploadTask(TaskSnapshot snapshot, Exception failure) {
        super(snapshot, failure);
    }
}
