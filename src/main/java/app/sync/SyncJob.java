/*
 * Base for pooled jobs: each job carries a Context and a JobKey whose id is what the pool indexes
 * by, and OnJobFinished reports that id when the job ends.
 */
package app.sync;

import android.content.Context;

public abstract class SyncJob {
    protected Context context;
    private JobKey key;

    public abstract static class JobKey {
        public abstract int getId();
        public abstract String getTag();
    }

    public interface OnJobFinished {
        void onFinished(int id);
    }

    public SyncJob(Context context, JobKey key) {
        this.context = context;
        this.key = key;
    }

    public JobKey getKey() {
        return key;
    }

    public abstract void run();
}
