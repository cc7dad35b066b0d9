package running.tracker.gps.map.services;

import ak.RecordStore;
import al.DebugLog;
import al.Prefs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.List;
import java.util.concurrent.TimeUnit;

import k9.ConnectionResult;

import th.FitSyncCheck;

import tj.Strings;

import v9.Fitness;

import w9.DataSource;
import w9.Field;
import w9.Session;

import x9.SessionInsertRequest;

public class GoogleFitService
extends Service {
    private final String tag = Strings.decode("", "");
    private GoogleApiClient apiClient = null;
    private final int msgSyncDone = 1;
    private final int msgSyncFailed = 2;
    private final int msgNothingToSync = 3;
    private final int msgConnectionFailed = 4;
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message message) {
            if (message.what == msgSyncDone) {
                Context context = GoogleFitService.this;
                Toast.makeText(context, context.getString(2131821489), 1).show();
            }
            if (apiClient != null && apiClient.p()) {
                apiClient.h();
            }
            GoogleFitService.this.stopSelf();
        }
    };

    // Uploads every stored record as a Google Fit session and remembers the end time of the last upload.
    private void syncSessions() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.log(Strings.decode("", ""));
                    if (apiClient != null && apiClient.p()) {
                        DebugLog.log(Strings.decode("", ""));
                        long lastSyncedTime = Prefs.getLong(GoogleFitService.this, Strings.decode("", ""), 0L);
                        List<SyncRecord> records = RecordStore.loadSince(GoogleFitService.this.getApplicationContext(), lastSyncedTime);
                        DebugLog.log(Strings.decode("", "") + records.size());
                        boolean allUploaded = false;
                        boolean anyUploaded = false;
                        int index = 0;
                        while (true) {
                            if (index >= records.size()) {
                                allUploaded = true;
                                break;
                            }
                            SyncRecord record = records.get(index);
                            if (record.endTime > record.startTime) {
                                Session.Builder sessionBuilder = new Session.Builder();
                                sessionBuilder.b(Strings.decode("", ""));
                                sessionBuilder.c(Strings.decode("", ""));
                                long startTime = record.startTime;
                                TimeUnit unit = TimeUnit.MILLISECONDS;
                                sessionBuilder.g(startTime, unit);
                                sessionBuilder.f(Strings.decode("", ""));
                                sessionBuilder.e("" + record.endTime / 1000L);
                                sessionBuilder.d(record.endTime, unit);
                                Session session = sessionBuilder.a();
                                DataSet dataSet = DataSet.n0(new DataSource.Builder().b(GoogleFitService.this.getPackageName())
                                        .setDataType(DataType.q).e(0).a());
                                DataPoint point = dataSet.o0();
                                point.setTimestamp(record.endTime, unit);
                                point.setTimeInterval(record.startTime, record.endTime, unit);
                                point.getValue(Field.H).setFloat(record.value);
                                dataSet.add(point);
                                DebugLog.log(Strings.decode("", "") + point);
                                SessionInsertRequest.Builder requestBuilder = new SessionInsertRequest.Builder();
                                requestBuilder.setSession(session).addDataSet(dataSet);
                                SessionInsertRequest request = requestBuilder.b();
                                if (!((Status) Fitness.f.insertSession(apiClient, request)
                                        .await(1L, TimeUnit.MINUTES)).r0()) {
                                    DebugLog.log(Strings.decode("", ""));
                                    anyUploaded = true;
                                    break;
                                }
                                long endTime = record.endTime;
                                Prefs.putLong(GoogleFitService.this, Strings.decode("", ""), endTime);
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
                    DebugLog.log(Strings.decode("", "") + e.getMessage());
                    e.printStackTrace();
                    handler.sendEmptyMessage(msgSyncFailed);
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void connectClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this).a((Api) Fitness.e).e(Fitness.p).a((Api) Fitness.g).e(Fitness.t);
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks(){

            @Override
            public void onConnected(Bundle bundle) {
                DebugLog.log(Strings.decode("", ""));
                Prefs.putBoolean(GoogleFitService.this, Strings.decode("", ""), true);
                GoogleFitService.this.syncSessions();
            }

            @Override
            public void onConnectionSuspended(int n) {
                GoogleFitService.this.handler.sendEmptyMessage(msgConnectionFailed);
            }
        });
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener(){

            @Override
            public void onConnectionFailed(ConnectionResult result) {
                DebugLog.log(Strings.decode("", ""));
                if (result.o0()) {
                    Prefs.putBoolean(GoogleFitService.this, Strings.decode("", ""), false);
                }
                GoogleFitService.this.handler.sendEmptyMessage(msgConnectionFailed);
            }
        });
        this.apiClient = builder.f();
        this.apiClient.g();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.log(Strings.decode("", ""));
        if (FitSyncCheck.canSync(this)) {
            DebugLog.log(Strings.decode("", ""));
            connectClient();
        } else {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class SyncRecord {
        public float value;
        public long startTime;
        public long endTime;
    }

}
