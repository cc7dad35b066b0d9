// Stand-in for Firebase Analytics: sends nothing; keeps the user id and an app instance id made once per install.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Context context;
    private String userId;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FirebaseAnalytics(app != null ? app : context);
        }
        return instance;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_analytics_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            // The id is made and stored on the calling thread and the task is already complete;
            // the real call works asynchronously.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }

    /** Forgets the user id and the app instance id; the next request makes a new instance id. */
    public void resetAnalyticsData() {
        userId = null;
        context.getSharedPreferences("firebase_analytics_standin", Context.MODE_PRIVATE).edit().remove("app_instance_id").apply();
    }
}
