/*
 * Runs as a started service that, when FitSyncCheck.canSync allows it, connects a GoogleApiClient
 * to the Fitness sessions and history APIs and, once connected, uploads stored SyncRecord entries
 * as Fit sessions on a background thread. Control goes from onCreate to connectClient, then to the
 * onConnected callback, then to syncSessions, whose worker thread reports its outcome by posting
 * one of four message codes to the handler. For any message, the handler disconnects the client
 * and stops the service, and only the success code shows a toast. The end time of the last
 * successful upload is kept in SettingsStore so that the next run can resume from it.
 */
package running.tracker.gps.map.services;

import ak.RecordStore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import app.util.DebugLog;
import app.util.SettingsStore;
import app.util2.StringDecoder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import th.FitSyncCheck;


public class GoogleFitService
extends Service {
    private final String tag = StringDecoder.decode("", "");
    /**
     * Created in connectClient, and stays null when onCreate stops early, which is why the handler
     * checks it before disconnecting.
     */
    private GoogleApiClient apiClient = null;
    /**
     * Message codes sent to the handler; handleMessage tells apart only msgSyncDone and treats the
     * other three alike.
     */
    private final int msgSyncDone = 1;
    private final int msgSyncFailed = 2;
    private final int msgNothingToSync = 3;
    private final int msgConnectionFailed = 4;
    /**
     * Built with no Looper argument, so it is tied to the thread that constructs the service,
     * which for a service is the main thread; messages from the worker thread are handled there,
     * where the Toast and stopSelf run.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message message) {
            if (message.what == msgSyncDone) {
                Context context = GoogleFitService.this;
                // The text comes from a string resource; a duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, context.getString(2131821489), 1).show();
            }
            if (apiClient != null && apiClient.isConnected()) {
                apiClient.disconnect();
            }
            // Reached for every message code, so each outcome ends the service.
            GoogleFitService.this.stopSelf();
        }
    };

    // Uploads every stored record as a Google Fit session and remembers the end time of the last upload.
    private void syncSessions() {
        // The upload gets its own thread because each insert blocks in await for up to a minute.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.logSilent(StringDecoder.decode("", ""));
                    if (apiClient != null && apiClient.isConnected()) {
                        DebugLog.logSilent(StringDecoder.decode("", ""));
                        // Start point for this run is the end time saved after the last successful
                        // insert, or 0 on the first run, and it is handed to
                        // RecordStore.loadSince.
                        long lastSyncedTime = SettingsStore.getLong(GoogleFitService.this, StringDecoder.decode("", ""), 0L);
                        List<SyncRecord> records = RecordStore.loadSince(GoogleFitService.this.getApplicationContext(), lastSyncedTime);
                        DebugLog.logSilent(StringDecoder.decode("", "") + records.size());
                        // allUploaded is set only when the index walks past the last record, and
                        // anyUploaded is set once an insert has been tried, whether or not it
                        // succeeded. Together they pick the message: anyUploaded unset means no
                        // record qualified, both set means the loop finished, and anyUploaded
                        // alone means an insert failed.
                        boolean allUploaded = false;
                        boolean anyUploaded = false;
                        int index = 0;
                        while (true) {
                            if (index >= records.size()) {
                                allUploaded = true;
                                break;
                            }
                            SyncRecord record = records.get(index);
                            // A record whose end is not after its start is skipped without an
                            // insert and without moving the stored end time.
                            if (record.endTime > record.startTime) {
                                Session.Builder sessionBuilder = new Session.Builder();
                                sessionBuilder.setActivity(StringDecoder.decode("", ""));
                                sessionBuilder.setDescription(StringDecoder.decode("", ""));
                                long startTime = record.startTime;
                                TimeUnit unit = TimeUnit.MILLISECONDS;
                                sessionBuilder.setStartTime(startTime, unit);
                                sessionBuilder.setName(StringDecoder.decode("", ""));
                                // The identifier is the end time in whole seconds, so an end time
                                // of 125999 ms gives "125".
                                sessionBuilder.setIdentifier("" + record.endTime / 1000L);
                                sessionBuilder.setEndTime(record.endTime, unit);
                                Session session = sessionBuilder.build();
                                // The data source is tagged with this app's package name and the
                                // distance-delta data type, and it carries the record's value.
                                DataSet dataSet = DataSet.create(new DataSource.Builder().setAppPackageName(GoogleFitService.this.getPackageName())
                                        .setDataType(DataType.TYPE_DISTANCE_DELTA).setType(0).build());
                                DataPoint point = dataSet.createDataPoint();
                                point.setTimestamp(record.endTime, unit);
                                // One data point spans the whole session interval, and the
                                // record's value goes into its distance field.
                                point.setTimeInterval(record.startTime, record.endTime, unit);
                                point.getValue(Field.FIELD_DISTANCE).setFloat(record.value);
                                dataSet.add(point);
                                DebugLog.logSilent(StringDecoder.decode("", "") + point);
                                SessionInsertRequest.Builder requestBuilder = new SessionInsertRequest.Builder();
                                requestBuilder.setSession(session).addDataSet(dataSet);
                                SessionInsertRequest request = requestBuilder.build();
                                // Blocks this thread until the insert finishes or one minute
                                // passes; a timeout gives a non-success status and is handled like
                                // a rejected insert.
                                if (!((Status) Fitness.SessionsApi.insertSession(apiClient, request)
                                        .await(1L, TimeUnit.MINUTES)).isSuccess()) {
                                    DebugLog.logSilent(StringDecoder.decode("", ""));
                                    // Stops at the first failure. The stored end time was not
                                    // moved past this record, so it is picked up again on a later
                                    // run.
                                    anyUploaded = true;
                                    break;
                                }
                                long endTime = record.endTime;
                                // Saved after each successful insert rather than once at the end,
                                // so a failure part way through keeps the progress already made.
                                SettingsStore.putLong(GoogleFitService.this, StringDecoder.decode("", ""), endTime);
                                anyUploaded = true;
                            }
                            index++;
                        }
                        if (!anyUploaded) {
                            handler.sendEmptyMessage(msgNothingToSync);
                            return;
                        }
                        if (allUploaded) {
                            handler.sendEmptyMessage(msgSyncDone);
                            return;
                        }
                        handler.sendEmptyMessage(msgSyncFailed);
                        return;
                    }
                } catch (Exception e) {
                    DebugLog.logSilent(StringDecoder.decode("", "") + e.getMessage());
                    e.printStackTrace();
                    handler.sendEmptyMessage(msgSyncFailed);
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void connectClient() {
        // Both Fitness APIs and their read-write scopes are requested on one client, although
        // syncSessions calls only SessionsApi.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this).addApi((Api) Fitness.SESSIONS_API).addScope(Fitness.SCOPE_ACTIVITY_READ_WRITE).addApi((Api) Fitness.HISTORY_API).addScope(Fitness.SCOPE_LOCATION_READ_WRITE);
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks(){

            @Override
            public void onConnected(Bundle bundle) {
                DebugLog.logSilent(StringDecoder.decode("", ""));
                // Stores a true flag in SettingsStore before the upload starts.
                SettingsStore.putBoolean(GoogleFitService.this, StringDecoder.decode("", ""), true);
                GoogleFitService.this.syncSessions();
            }

            @Override
            public void onConnectionSuspended(int n) {
                // A suspended connection counts as a failure and ends the service, with no wait
                // for a reconnect.
                GoogleFitService.this.handler.sendEmptyMessage(msgConnectionFailed);
            }
        });
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener(){

            @Override
            public void onConnectionFailed(ConnectionResult result) {
                DebugLog.logSilent(StringDecoder.decode("", ""));
                // The stored flag is cleared only when the failure comes with a resolution the
                // user could act on; other failures leave the flag as it was.
                if (result.hasResolution()) {
                    SettingsStore.putBoolean(GoogleFitService.this, StringDecoder.decode("", ""), false);
                }
                GoogleFitService.this.handler.sendEmptyMessage(msgConnectionFailed);
            }
        });
        this.apiClient = builder.build();
        // connect() returns at once, and the work continues in the callbacks above.
        this.apiClient.connect();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logSilent(StringDecoder.decode("", ""));
        // When the check fails, the service stops itself without creating a client, so apiClient
        // stays null.
        if (FitSyncCheck.canSync(this)) {
            DebugLog.logSilent(StringDecoder.decode("", ""));
            connectClient();
        } else {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means callers cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One stored activity. value is uploaded as the distance field, and both times are read as
     * milliseconds.
     */
    public static class SyncRecord {
        public float value;
        public long startTime;
        public long endTime;
    }

}
