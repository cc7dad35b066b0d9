// Stand-in for Firebase Storage's UploadTask: holds the snapshot type an upload reports.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

/**
 * The Firebase UploadTask is a task that can be listened to and cancelled, but this stub has no
 * task behaviour and only holds the snapshot type.
 */
public class UploadTask {

    public static class TaskSnapshot {
        private final StorageMetadata metadata;
        private Task<TaskSnapshot> task;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        void setTask(Task<TaskSnapshot> task) {
            this.task = task;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        public Task<TaskSnapshot> getTask() {
            return task;
        }
    }
}
