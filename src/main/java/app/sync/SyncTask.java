/*
 * Runs one cloud sync on its own HandlerThread and reports through a SyncListener. run starts the
 * thread and sends message 0, which calls execute. From there each step either sends the next
 * message to the worker handler or makes a network call whose callback sends one back, so
 * processing returns to the worker thread. When isAccountEmpty is false, the remote object's
 * generation is checked and the data is downloaded and applied if it differs, then the local
 * payload is uploaded. When isAccountEmpty holds, backend data is applied and the task finishes.
 */
package app.sync;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import assets.AssetReader;
import app.init.StepController;
import app.plan.PlanCompletionStore;
import app.session.PlanScheduleManager;
import app.util.WorkoutRecords;
import app.util2.StringDecoder;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import kotlin.Unit;

import running.tracker.gps.map.plan.history.PlanHistoryBridge;
import running.tracker.gps.map.plan.status.PlanStatusManager;

import app.function.Function2;

public class SyncTask extends SyncJob {
    private HandlerThread thread;
    private Handler handler;
    /**
     * Set by stop and cleared by run; the step methods that check it return early, so callbacks
     * arriving after a stop go no further.
     */
    private boolean stopped;
    /**
     * 0 started, 1 downloading bytes, 2 applying data, 3 building the payload, 4 uploading, 5
     * ended by success or failure; the watchdog reads it through getState.
     */
    private int state = 0;

    private OnJobFinished callback;
    private SyncManager.SyncListener listener;
    /**
     * Run by runPending, either just before the upload is sent or when the task stops, and cleared
     * after running.
     */
    private Runnable onFinished;

    /**
     * User id from buildPath, set in execute; empty when isAccountEmpty holds.
     */
    private String path;

    public static class TaskKey extends SyncJob.JobKey {
        private final String tag;
        private int id;
        public TaskKey(int id, String tag) {
            this.id = id;
            this.tag = tag;
        }
        public TaskKey(int id) {
            this.id = id;
            this.tag = "";
        }
        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getTag() {
            return tag;
        }
    }

    public SyncTask(Context context, SyncJob.JobKey key, OnJobFinished callback) {
        super(context, key);
        this.context = context;
        this.callback = callback;
        // The thread is only created here; run starts it, and createHandler needs it started to
        // obtain its looper.
        thread = new HandlerThread(StringDecoder.decode("", "") + key.getId());
    }

    /**
     * Ends the task in state 5. Progress and status are posted first; because the main handler
     * runs posts in order, listeners see them before onError, and stop then runs on the main
     * thread.
     */
    private void failWith(final String message) {
        state = 5;
        notifyProgress(state, 0);
        notifyStatus(StringDecoder.decode("", "") + message);

        SyncManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(message);
                }
                stop();
            }
        });
    }

    /**
     * Posts instead of calling directly so listener code runs on the main handler's thread,
     * whichever thread reports.
     */
    private void notifyStatus(final String message) {
        SyncManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatus(message);
                }
            }
        });
    }

    private void notifyProgress(final int state, final int progress) {
        SyncManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(state, progress);
                }
            }
        });
    }

    /**
     * Same ordering as failWith, but ends with onComplete instead of onError before stop.
     */
    private void succeed() {
        state = 5;
        notifyProgress(state, 0);
        notifyStatus(StringDecoder.decode("", ""));
        SyncManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete();
                }
                stop();
            }
        });
    }

    /**
     * Clears the runnable after running it, so a later call, such as the one from stop, finds
     * nothing to run.
     */
    private void runPending() {
        if (onFinished != null) {
            onFinished.run();
        }
        clearOnFinished();
    }

    /**
     * Storage object named by CloudSync's token under the bucket root; null when there is no
     * token, which callers turn into failWith.
     */
    public static StorageReference getStorageRef(Context context) {
        StorageReference ref = FirebaseStorage.getInstance().getReference();
        String target = CloudSync.getToken(context);
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        ref = ref.child(target);
        return ref;
    }

    private String buildPath() {
        if (isAccountEmpty()) {
            return "";
        }
        return AccountManager.getUserId(context);
    }

    /**
     * Returns false for empty input without touching storage. Otherwise the raw text is read
     * through AssetReader with WorkoutRecords.EMPTY_CHARS and applied by CloudSync for the current
     * path, and CloudSync's progress text is forwarded as status. Elapsed time is reported in
     * whole seconds by integer division, so 2500 ms is reported as 2.
     */
    private boolean applyData(String raw) {
        boolean ok = false;
        if (!TextUtils.isEmpty(raw)) {
            notifyStatus(StringDecoder.decode("", ""));
            long started = System.currentTimeMillis();
            ok = CloudSync.applyServerData(context, AssetReader.read(raw, WorkoutRecords.EMPTY_CHARS), path, new CloudSync.ProgressListener() {
                @Override
                public void onProgress(String status) {
                    notifyStatus(status);
                }
            });
            long ended = System.currentTimeMillis();
            notifyStatus(StringDecoder.decode("", "") + ((ended - started) / 1000) + StringDecoder.decode("", ""));
        }
        return ok;
    }

    private void createHandler() {
        if (thread == null) {
            return;
        }
        // Runs on the worker thread. Message codes: 0 execute, 1 upload, 2 apply downloaded data
        // then upload, 4 watchdog tick, 6 apply backend data then finish.
        handler = new Handler(thread.getLooper()) {
            // Watchdog ticks since the last real step. Every non-watchdog message resets it and
            // removes pending ticks, so a step that arrives in time cancels the timeout.
            private int attempts = 0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        attempts = 0;
                        removeMessages(4);
                        execute();
                        break;
                    }
                    case 4: {
                        // Watchdog: gives up after ten checks while still in the initial state.
                        if (getState() == 0) {
                            // Worked timing: startSync schedules the first tick at 1 s, and ticks
                            // 1 to 10 each raise attempts and reschedule, so the eleventh tick,
                            // about 11 s after startSync, fails the task if state is still 0. Once
                            // state leaves 0, a tick schedules nothing and the watchdog stops.
                            if (attempts < 10) {
                                attempts = attempts + 1;
                                sendEmptyMessageDelayed(4, 1000);
                            } else {
                                attempts = 0;
                                removeMessages(4);
                                failWith(StringDecoder.decode("", ""));
                            }
                        }
                        break;
                    }
                    case 1: {
                        attempts = 0;
                        removeMessages(4);
                        uploadData();
                        break;
                    }
                    case 2: {
                        attempts = 0;
                        removeMessages(4);
                        onPathReady((String) msg.obj);
                        break;
                    }

                    case 6:
                        attempts = 0;
                        removeMessages(4);
                        onDataReady((String) msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * The first watchdog tick is scheduled before any network call. The step service is then
     * resumed, and a failure there is only logged so that it does not block the sync.
     */
    private void startSync() {
        if (context == null) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        if (stopped) {
            return;
        }
        handler.sendEmptyMessageDelayed(4, 1000);
        try {
            StepController.resumeStepService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SyncTask.this.isAccountEmpty()) {
            downloadFromBackend();
        } else {
            downloadRemote();
        }
    }

    /**
     * Requests metadata only; in onMetadata, the generation it returns decides between downloading
     * and going straight to upload.
     */
    private void downloadRemote() {
        final String target = CloudSync.getToken(context);
        if (TextUtils.isEmpty(target)) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        final long started = System.currentTimeMillis();
        FirebaseStorage.getInstance()
                .getReference()
                .child(target)
                .getMetadata()
                .addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
                    @Override
                    public void onSuccess(StorageMetadata storageMetadata) {
                        long ended = System.currentTimeMillis();
                        notifyStatus(StringDecoder.decode("", "") + ((ended - started) / 1000));
                        onMetadata(storageMetadata);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast throws for any exception that is not a storage exception; the
                        // catch below turns that into a failure carrying the exception's message.
                        try {
                            // -13010: the remote object does not exist yet, so upload instead
                            if (((StorageException) e).getErrorCode() == -13010) {
                                notifyStatus(StringDecoder.decode("", ""));
                                // Sent to the worker handler because Firebase task listeners added
                                // without an executor run on the main thread.
                                handler.sendEmptyMessage(1);
                            } else {
                                failWith((StringDecoder.decode("", "") + ((StorageException) e).getErrorCode() + StringDecoder.decode("", "") + e.getMessage()));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            failWith((StringDecoder.decode("", "") + ex.getMessage()));
                        }
                    }
                });
    }

    private void downloadFromBackend() {
        // The result is used only when success is true and the text is non-empty, and a null
        // Boolean counts as failure. The data reaches the worker as message 6.
        WebLogin.Companion.getInstance().getUserData(context, new Function2<Boolean, String, Unit>() {
            @Override
            public Unit invoke(Boolean success, String result) {
                if (success != null && success && !TextUtils.isEmpty(result)) {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    failWith(StringDecoder.decode("", ""));
                }
                return null;
            }
        });
    }

    private boolean isAccountEmpty() {
        // The tag comes from the pool key that SyncTaskFactory built, and it is compared against a
        // decoded constant.
        final String userId = getKey().getTag();
        return TextUtils.equals(StringDecoder.decode("", ""), userId);
    }

    public int getState() {
        return state;
    }

    private void downloadBytes() {
        if (stopped) {
            return;
        }
        state = 1;
        notifyProgress(state, 0);
        if (context == null) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        StorageReference ref = getStorageRef(context);
        if (ref == null) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        // Cap of 1024 * 1024 * 100 = 104,857,600 bytes; Firebase fails the task when the object is
        // larger, which lands in the failure listener.
        Task<byte[]> task = ref.getBytes(1024 * 1024 * 100);
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                failWith(StringDecoder.decode("", ""));
            }
        });
        task.addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                Message msg = new Message();
                msg.what = 2;
                // Decoded with the platform default charset and passed as message 2, so that
                // onPathReady runs on the worker thread.
                msg.obj = new String(result);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Applies freshly downloaded remote data, then continues with message 1 so the resulting local
     * state is uploaded.
     */
    private void onPathReady(String data) {
        if (stopped) {
            return;
        }
        state = 2;
        notifyProgress(state, 0);
        if (applyData(data)) {
            handler.sendEmptyMessage(1);
        } else {
            failWith(StringDecoder.decode("", ""));
        }
    }

    /**
     * The backend path ends here: applying the data is the last step, and no upload follows.
     */
    private void onDataReady(String data) {
        if (stopped) {
            return;
        }
        state = 2;
        notifyProgress(state, 0);
        if (applyData(data)) {
            succeed();
        } else {
            failWith(StringDecoder.decode("", ""));
        }
    }

    /**
     * True when buildPath found a user id or isAccountEmpty holds; a key for which isAccountEmpty
     * is false but AccountManager returns an empty id gives false, and execute then fails.
     */
    private boolean needsSync() {
        return TextUtils.isEmpty(path) == false || isAccountEmpty();
    }

    private void onMetadata(StorageMetadata metadata) {
        if (context == null) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        if (metadata != null) {
            // Compared with the string from CloudSync.getSavedString. onUpload records each new
            // generation through CloudSync.setStoredString, and a match leads straight to upload
            // without a download.
            String remoteVersion = metadata.getGeneration();
            String localVersion = CloudSync.getSavedString(context);
            if (TextUtils.equals(remoteVersion, localVersion)) {
                notifyStatus(StringDecoder.decode("", ""));
                handler.sendEmptyMessage(1);
            } else {
                notifyStatus(StringDecoder.decode("", ""));
                downloadBytes();
            }
        } else {
            failWith(StringDecoder.decode("", ""));
        }
    }

    /**
     * Throwable is caught so that a missing snapshot or missing metadata ends in failWith instead
     * of escaping the Firebase callback.
     */
    private void onUpload(UploadTask.TaskSnapshot task) {
        notifyStatus(StringDecoder.decode("", ""));
        try {
            if (context == null) {
                failWith(StringDecoder.decode("", ""));
                return;
            }
            if (task.getTask().isSuccessful()) {
                // The MD5 hash is stored only when present, while the generation and the current
                // time are stored on every successful upload.
                if (!TextUtils.isEmpty(task.getMetadata().getMd5Hash())) {
                    CloudSync.setStoredLabel(context, task.getMetadata().getMd5Hash());
                }
                CloudSync.setStoredString(context, task.getMetadata().getGeneration());
                CloudSync
                        .setStoredLong(context, System.currentTimeMillis());
                succeed();
            } else {
                failWith(StringDecoder.decode("", ""));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            failWith(StringDecoder.decode("", ""));
        }
    }

    private void uploadData() {
        if (stopped) {
            return;
        }
        state = 3;
        notifyProgress(state, 0);
        notifyStatus(StringDecoder.decode("", ""));
        if (context == null) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        long started = System.currentTimeMillis();
        // The payload is built synchronously on the worker thread, and its duration is reported in
        // whole seconds.
        String payload = CloudSync.buildPayload(context, true);
        long ended = System.currentTimeMillis();
        notifyStatus(StringDecoder.decode("", "") + ((ended - started) / 1000) + StringDecoder.decode("", ""));
        state = 4;
        notifyProgress(state, 0);
        // Runs the onFinished runnable once the payload has been built and before anything is
        // sent, even when the payload is empty.
        runPending();
        if (TextUtils.isEmpty(payload)) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        StorageReference ref = getStorageRef(context);
        if (ref == null) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        // getBytes uses the platform default charset, the same one downloadBytes uses to decode.
        ref.putBytes(payload.getBytes())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        failWith(StringDecoder.decode("", "") + e.getMessage());
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                        onUpload(snapshot);
                    }
                });
    }

    /**
     * Entry step on the worker thread: it resets state to 0, derives path, and fails at once when
     * needsSync is false.
     */
    public void execute() {
        state = 0;
        notifyProgress(state, 0);
        if (context == null) {
            failWith(StringDecoder.decode("", ""));
            return;
        }
        path = buildPath();
        if (needsSync() == true) {
            notifyStatus(StringDecoder.decode("", ""));
            // Data kept without an account is moved under path before syncing. Each try is
            // separate, so one failing migration stops neither the others nor the sync, but within
            // the last try a throw skips the calls after it.
            if (!isAccountEmpty()) {
                AccountManager.markPromptShown(context, path);
                try {
                    PlanStatusManager.INSTANCE.migrateAnonymousStatuses(context, path, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    PlanScheduleManager.Companion.getInstance(context).migrateAnonymousSchedules(path, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    PlanHistoryBridge.migrateAnonymousToUserSync(context, path);
                    PlanHistoryBridge.importLegacySpToDbSync(context);
                    PlanCompletionStore.instance.clearAll();
                    PlanCompletionStore.instance.refreshFromDbSync(context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            startSync();
        } else {
            failWith(StringDecoder.decode("", ""));
        }
    }

    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    public void clearOnFinished() {
        this.onFinished = null;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(SyncManager.SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the task stopped, runs any pending onFinished on a new thread, quits the looper,
     * notifies the pool callback, and drops the listener. Quitting the looper discards queued
     * messages, including watchdog ticks.
     */
    public void stop() {
        stopped = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runPending();
            }
        }).start();
        try {
            if (thread != null) {
                thread.quit();
                thread = null;
            }
            if (callback != null) {
                // The pool's callback removes this id and may start the next queued task on this
                // same thread.
                callback.onFinished(getKey().getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearListener();
    }

    /**
     * Called by the pool. The thread must be started before createHandler, because
     * HandlerThread.getLooper returns null for a thread that has not started.
     */
    @Override
    public void run() {
        stopped = false;
        notifyStatus(StringDecoder.decode("", ""));
        state = 0;
        notifyProgress(state, 0);
        if (thread != null) {
            thread.start();
            createHandler();
        }
        if (handler != null) {
            // Message 0 makes execute run on the worker thread instead of on the caller's thread.
            handler.sendEmptyMessage(0);
        }
    }
}
