/*
 * Builds and applies a cloud backup of the app's local state. buildPayload gathers profile values,
 * water and temperature histories, timestamped goal and step settings, plan history, status
 * records and workout records into one JSON document, optionally encoded through AssetReader.
 * applyServerData parses such a document and merges it into local storage. Timestamped settings
 * take the cloud value only when its time is newer than the local one, dated histories are merged
 * entry by entry through mergeArrays, plan history goes through PlanHistoryBridge's
 * last-writer-wins imports, and workout records are inserted or queued by key.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import app.util.ScaleCache;
import app.util.WorkoutRecords;
import app.util.WorkoutRecords.WorkoutRecord;
import app.util.SettingsStore;
import app.util.RecordStatistics;
import app.util.LogUtils;
import app.util.UnitPreference;
import app.util.JsonPrefs;
import app.util.TemperatureStore;
import app.util.WaterGoalStore;
import app.util.GoalPrefs;
import app.util.NumberFormatter;
import app.util.CalendarUtil;
import app.util2.StringDecoder;
import app.init.StepController;
import app.init.StepController.StepPrefs;
import app.workout.WorkoutRecordDao;
import app.session.PlanScheduleSyncHelper;
import app.history.HistoryStore;
import app.history.ItemListCache;
import app.plan.PlanCompletionStore;
import assets.AssetReader;
import config.SettingsFlags;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import running.tracker.gps.map.provider.RunningWidgetProvider;

import running.tracker.gps.map.plan.history.PlanHistoryBridge;
import running.tracker.gps.map.plan.history.PlanHistoryRepository.HistoryRecord;
import running.tracker.gps.map.plan.history.PlanHistoryRepository.RestartRecord;
import running.tracker.gps.map.plan.status.StatusRecordStore;

/**
 * Every member is static and the only field is the extraKey constant, so all state lives in the
 * stores reached through the Context passed to each call.
 */
public class CloudSync {
    /**
     * Top-level key of the JSON document that holds the JsonPrefs object. buildPayload writes it
     * and applyServerData reads it back.
     */
    public static final String extraKey = StringDecoder.decode("", "");

    /**
     * Callback that applyServerData uses to report the number of records to insert and to mark
     * while it merges workout data.
     */
    public interface ProgressListener {
        void onProgress(String status);
    }

    /**
     * Writes the timestamped settings as a nested JSON object that is serialized to a string and
     * stored under one key of jSONObject. Each setting goes in as a value plus the time it was
     * last changed, which is what applyUpdates compares against the local time on restore. A
     * JSONException stops the method before the final put, so no stats string is added at all.
     */
    private static void addStats(Context context, JSONObject jSONObject) {
        long lastTime;
        try {
            JSONObject jSONObject2 = new JSONObject();
            // The daily water goal and its change time form the first value/time pair. The
            // selected index and the step length below follow the same pattern.
            int goal = WaterGoalStore.getInstance().getDailyGoal(context);
            long recordTime = WaterGoalStore.getInstance().getLastRecordTime(context);
            jSONObject2.put(StringDecoder.decode("", ""), goal);
            jSONObject2.put(StringDecoder.decode("", ""), recordTime);
            int value = WaterGoalStore.getInstance().getSelectedIndexValue(context);
            long indexTime = WaterGoalStore.getInstance().getLastIndexTime(context);
            jSONObject2.put(StringDecoder.decode("", ""), value);
            jSONObject2.put(StringDecoder.decode("", ""), indexTime);
            int stepGoal = GoalPrefs.getStepLength(context);
            long stepTime = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);
            jSONObject2.put(StringDecoder.decode("", ""), stepGoal);
            jSONObject2.put(StringDecoder.decode("", ""), stepTime);
            // The scale is read through ScaleCache with a second argument of 0. applyUpdates
            // writes it back with the same 0 argument and reads it as an int.
            float scale = ScaleCache.getCachedScale(context, 0);
            long j3 = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);
            jSONObject2.put(StringDecoder.decode("", ""), scale);
            jSONObject2.put(StringDecoder.decode("", ""), j3);
            int type = NumberFormatter.getUserGoalUnit(context);
            long unitTime = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);
            jSONObject2.put(StringDecoder.decode("", ""), type);
            jSONObject2.put(StringDecoder.decode("", ""), unitTime);
            // The step settings share a single change time. applyUpdates restores all five values
            // together when that time is newer. The sensitivity falls back to 18 here and in
            // applyUpdates.
            boolean isOpen = StepPrefs.getBoolean(context, StringDecoder.decode("", ""), false);
            int sensitiveValue = StepPrefs.getInt(context, StringDecoder.decode("", ""), 18);
            int goalValue = StepPrefs.getInt(context, StringDecoder.decode("", ""), 0);
            String purchasedProductIdsStr = StepPrefs.getString(context, StringDecoder.decode("", ""), "");
            long purchasedTime = StepPrefs.getLong(context, StringDecoder.decode("", ""), 0L);
            jSONObject2.put(StringDecoder.decode("", ""), isOpen);
            jSONObject2.put(StringDecoder.decode("", ""), sensitiveValue);
            jSONObject2.put(StringDecoder.decode("", ""), goalValue);
            jSONObject2.put(StringDecoder.decode("", ""), purchasedProductIdsStr);
            jSONObject2.put(StringDecoder.decode("", ""), purchasedTime);
            String vipId = SettingsStore.getString(context, StringDecoder.decode("", ""), "");
            lastTime = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);
            jSONObject2.put(StringDecoder.decode("", ""), vipId);
            jSONObject2.put(StringDecoder.decode("", ""), lastTime);
            // Stored as a string, not as a nested object, so the reader has to parse it again
            // (applyUpdates does this with new JSONObject).
            jSONObject.put(StringDecoder.decode("", ""), jSONObject2.toString());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns null when AccountManager has no Firebase user. Otherwise the user's uid is wrapped
     * between two decoded strings.
     */
    public static String getToken(Context context) {
        com.google.firebase.auth.FirebaseUser firebaseUser = AccountManager.getFirebaseUser(context);
        if (firebaseUser == null) return null;
        return StringDecoder.decode("", "") + firebaseUser.getUid() + StringDecoder.decode("", "");
    }

    public static String getSavedString(Context context) {
        return SettingsStore.getString(context, StringDecoder.decode("", ""), "");
    }

    public static void setStoredString(Context context, String string) {
        SettingsStore.putString(context, StringDecoder.decode("", ""), string);
    }

    public static void setStoredLabel(Context context, String string) {
        SettingsStore.putString(context, StringDecoder.decode("", ""), string);
    }

    public static void setStoredLong(Context context, long number) {
        SettingsStore.putLong(context, StringDecoder.decode("", ""), number);
    }

    /**
     * Returns the plan-schedule backup for the signed-in user. It returns an empty string when
     * there is no user id or when the helper throws. Any text the helper returns is passed on as
     * is, with only its length logged.
     */
    private static String loadExtraInfo(Context context) {
        try {
            String userId = AccountManager.getUserId(context);
            if (TextUtils.isEmpty(userId)) {
                LogUtils.fine2(StringDecoder.decode("", ""));
                return "";
            }
            String str = PlanScheduleSyncHelper.INSTANCE.getBackupDataSync(context);
            if (!TextUtils.isEmpty(str)) {
                LogUtils.fine2(StringDecoder.decode("", "") + str.length());
                LogUtils.fine2(StringDecoder.decode("", ""));
            } else {
                LogUtils.fine2(StringDecoder.decode("", ""));
            }
            return str;
        } catch (Exception exception) {
            LogUtils.fine2(StringDecoder.decode("", "") + exception.getMessage());
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Collects the step controller's settings, each paired with its change time, plus the exported
     * step records. applyConfig reads these on restore and applies each setting only when the
     * incoming time is newer. On a JSONException the object is returned with whatever was put
     * before the failure.
     */
    private static JSONObject buildPrefsJson(Context context) {
        JSONObject inner = new JSONObject();
        try {
            inner.put(StringDecoder.decode("", ""), StepController.isEnabled(context));
            inner.put(StringDecoder.decode("", ""), StepController.getOpenTime(context));
            inner.put(StringDecoder.decode("", ""), StepController.getSensitivity(context));
            inner.put(StringDecoder.decode("", ""), StepController.getSensitivityTime(context));
            inner.put(StringDecoder.decode("", ""), StepController.getGoal(context));
            inner.put(StringDecoder.decode("", ""), StepController.getGoalTime(context));
            inner.put(StringDecoder.decode("", ""), StepController.StepDataSync.exportRecords(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inner;
    }

    /**
     * Assembles the whole backup: a data object (profile, histories, stats, plan and status
     * records), a prefs object from buildPrefsJson, the workout JSON, and the JsonPrefs object
     * under extraKey. When compress is true the text is passed through AssetReader.encode with
     * WorkoutRecords.EMPTY_CHARS. Otherwise the plain JSON text is returned. Any JSONException
     * from the outer block makes the result an empty string.
     */
    public static String buildPayload(Context context, boolean compress) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode("", ""), NumberFormatter.getGender(context));
            data.put(StringDecoder.decode("", ""), NumberFormatter.getHeight(context));

            float temp = TemperatureStore.getCurrent(context);
            data.put(StringDecoder.decode("", ""), temp);

            String tempJson = TemperatureStore.getJson(context);
            data.put(StringDecoder.decode("", ""), tempJson);

            String water = WaterGoalStore.getInstance().getHistoryJson(context);
            data.put(StringDecoder.decode("", ""), water);

            // Adds the serialized stats string to data under its own key (see addStats).
            addStats(context, data);

            int unit = NumberFormatter.getUnitType(context);
            data.put(StringDecoder.decode("", ""), unit);

            float stride = NumberFormatter.getStepStride(context);
            data.put(StringDecoder.decode("", ""), stride);

            // The plan history and restart tables are exported row by row into arrays, and the
            // legacy history object is added as well. If anything in this block throws, including
            // errors that are not exceptions, only the legacy history is put. Entries already
            // added stay in data.
            try {
                List<HistoryRecord> historyList = PlanHistoryBridge.exportHistoryDbSync(context);
                JSONArray historyArray = new JSONArray();
                for (HistoryRecord record : historyList) {
                    JSONObject obj = new JSONObject();
                    obj.put(StringDecoder.decode("", ""), record.getPlanId());
                    obj.put(StringDecoder.decode("", ""), record.getKind());
                    obj.put(StringDecoder.decode("", ""), record.getSegment());
                    obj.put(StringDecoder.decode("", ""), record.getCompletedAt());
                    obj.put(StringDecoder.decode("", ""), record.getDeletedAt());
                    obj.put(StringDecoder.decode("", ""), record.getFlag());
                    obj.put(StringDecoder.decode("", ""), record.getUpdatedAt());
                    historyArray.put(obj);
                }
                data.put(StringDecoder.decode("", ""), historyArray);

                List<RestartRecord> restartList = PlanHistoryBridge.exportRestartDbSync(context);
                JSONArray restartArray = new JSONArray();
                for (RestartRecord record : restartList) {
                    JSONObject obj = new JSONObject();
                    obj.put(StringDecoder.decode("", ""), record.getPlanId());
                    obj.put(StringDecoder.decode("", ""), record.getRestartAt());
                    obj.put(StringDecoder.decode("", ""), record.getUpdatedAt());
                    restartArray.put(obj);
                }
                data.put(StringDecoder.decode("", ""), restartArray);

                // loadHistory is called with true both here and in the fallback, so the legacy
                // object goes into the backup whether or not the database export worked.
                JSONObject legacyHistory = HistoryStore.loadHistory(context, true);
                data.put(StringDecoder.decode("", ""), legacyHistory);
            } catch (Throwable e) {
                e.printStackTrace();
                JSONObject fallbackHistory = HistoryStore.loadHistory(context, true);
                data.put(StringDecoder.decode("", ""), fallbackHistory);
            }

            String planJson = loadExtraInfo(context);
            data.put(StringDecoder.decode("", ""), planJson);
            // Status records are exported as JSON text and parsed back into an array so they nest
            // as an array, not as a string. A parse failure only drops this entry.
            try {
                String statusRecords = StatusRecordStore.exportRecords(context);
                JSONArray statusArray = new JSONArray(statusRecords);
                data.put(StringDecoder.decode("", ""), statusArray);
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode("", ""), data);

            JSONObject prefsJson = buildPrefsJson(context);
            result.put(StringDecoder.decode("", ""), prefsJson);

            // One member is taken out of the workout JSON before that JSON is stored, and it is
            // moved into the JsonPrefs object instead. In org.json, putting a null value removes
            // the key, so when the member is missing, prefs simply lacks that key.
            JSONObject workoutJson = WorkoutRecordDao.toJson(context);
            Object extra = workoutJson.remove(StringDecoder.decode("", ""));
            result.put(StringDecoder.decode("", ""), workoutJson);

            JSONObject prefs = JsonPrefs.load();
            prefs.put(StringDecoder.decode("", ""), extra);
            result.put(extraKey, prefs);

            if (extra != null && extra instanceof JSONObject) {
                LogUtils.fine2(StringDecoder.decode("", "") + ((JSONObject) extra).length());
            }

            // AssetReader.encode and the EMPTY_CHARS argument decide the compressed form.
            // applyServerData parses its input with new JSONObject directly, so it expects plain
            // JSON text.
            return compress ? AssetReader.encode(result.toString(), WorkoutRecords.EMPTY_CHARS) : result.toString();
        } catch (JSONException e2) {
            LogUtils.fine2(StringDecoder.decode("", "") + e2.getMessage());
            e2.printStackTrace();
            return "";
        }
    }

    /**
     * Merges a downloaded backup into local state and returns true when the top-level parsing and
     * workout merge finish. A missing data object or workout object raises a JSONException, which
     * logs and returns false. Steps that ran before the failure, such as the temperature, stats
     * and history merges, stay applied. userId is used only for the workout insert, while
     * processPlans looks up its own user id.
     */
    public static boolean applyServerData(Context context, String cloudText, String userId, ProgressListener progressListener) {
        try {
            JSONObject telegramJson = new JSONObject(cloudText);
            JSONObject dataJson = telegramJson.getJSONObject(StringDecoder.decode("", ""));

            // Temperature entries are merged day by day with the local list (remote first, local
            // second) through mergeJsonArrays, and the result replaces the stored JSON. Failures
            // are logged and the rest of the restore goes on.
            try {
                String remoteJson = dataJson.optString(StringDecoder.decode("", ""));
                String localJson = TemperatureStore.getJson(context);
                JSONArray mergedArray = mergeJsonArrays(remoteJson, localJson);
                TemperatureStore.saveJson(context, mergedArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This value is read before applyUpdates or any later step writes cloud values.
            // processPlans receives it afterwards as lastToken.
            String lastToken = SettingsStore.getString(context, StringDecoder.decode("", ""), "");
            SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);

            // Applies the timestamped stats and water history first, then the step-controller
            // section, which is applied only when the document has it.
            applyUpdates(context, dataJson);
            if (telegramJson.has(StringDecoder.decode("", ""))) {
                applyConfig(context, telegramJson.getJSONObject(StringDecoder.decode("", "")));
            }

            // Each cloud history row and restart row goes to PlanHistoryBridge's last-writer-wins
            // import, which receives the row's own update time. Missing fields become 0 because
            // the code reads them with optInt and optLong.
            try {
                if (dataJson.has(StringDecoder.decode("", ""))) {
                    JSONArray cloudRecords = dataJson.optJSONArray(StringDecoder.decode("", ""));
                    if (cloudRecords != null) {
                        for (int idx = 0; idx < cloudRecords.length(); idx++) {
                            JSONObject obj = cloudRecords.getJSONObject(idx);
                            int dayId = obj.optInt(StringDecoder.decode("", ""));
                            int planId = obj.optInt(StringDecoder.decode("", ""));
                            int recordId = obj.optInt(StringDecoder.decode("", ""));
                            long updatedAt = obj.optLong(StringDecoder.decode("", ""));
                            long startedAt = obj.optLong(StringDecoder.decode("", ""));
                            int status = obj.optInt(StringDecoder.decode("", ""));
                            long completedAt = obj.optLong(StringDecoder.decode("", ""));
                            PlanHistoryBridge.importHistoryLwwSync(context, dayId, planId, recordId, updatedAt, startedAt, status, completedAt);
                        }
                    }
                }
                if (dataJson.has(StringDecoder.decode("", ""))) {
                    JSONArray cloudRestarts = dataJson.optJSONArray(StringDecoder.decode("", ""));
                    if (cloudRestarts != null) {
                        for (int idx = 0; idx < cloudRestarts.length(); idx++) {
                            JSONObject obj = cloudRestarts.getJSONObject(idx);
                            int restartDay = obj.optInt(StringDecoder.decode("", ""));
                            long updatedAt = obj.optLong(StringDecoder.decode("", ""));
                            long createdAt = obj.optLong(StringDecoder.decode("", ""));
                            PlanHistoryBridge.importRestartLwwSync(context, restartDay, updatedAt, createdAt);
                        }
                    }
                }
                // When the first checked key is absent but the second is present, the nested
                // object is merged into HistoryStore and the stored data is then imported into the
                // database. Errors here are logged without stopping the outer block.
                if (!dataJson.has(StringDecoder.decode("", "")) && dataJson.has(StringDecoder.decode("", ""))) {
                    try {
                        JSONObject legacyJson = dataJson.optJSONObject(StringDecoder.decode("", ""));
                        if (legacyJson != null) {
                            HistoryStore.mergeHistory(context, legacyJson);
                        }
                        PlanHistoryBridge.importLegacySpToDbSync(context);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Reloads the history store after the imports. If anything in this block throws,
                // the catch below merges the object under the checked key straight into
                // HistoryStore.
                HistoryStore.loadHistory(context, true);
            } catch (Throwable e) {
                e.printStackTrace();
                if (dataJson.has(StringDecoder.decode("", ""))) {
                    JSONObject cloudHistory = dataJson.getJSONObject(StringDecoder.decode("", ""));
                    HistoryStore.mergeHistory(context, cloudHistory);
                }
            }

            // Status records are handed to StatusRecordStore as JSON text, and the returned count
            // is logged. A missing array counts as 0 inserted.
            try {
                JSONArray statusArray = dataJson.optJSONArray(StringDecoder.decode("", ""));
                int inserted = 0;
                if (statusArray != null) {
                    inserted = StatusRecordStore.importRecords(context, statusArray.toString());
                }
                LogUtils.fine2(StringDecoder.decode("", "") + inserted + StringDecoder.decode("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject workoutJson = telegramJson.getJSONObject(StringDecoder.decode("", ""));
            // queryKindMap returns a map from workout key to an int flag for records already
            // stored locally. The merge runs only when both this map and the incoming workout
            // object exist.
            JSONObject existing = WorkoutRecordDao.queryKindMap(context);
            if (existing != null && workoutJson != null) {
                List<WorkoutRecord> insertList = new ArrayList();
                List<String> deleteList = new ArrayList();
                JSONObject extra = null;
                // The extraKey entry is used only when it is a JSON object. One member is removed
                // from it into planRecords before the remainder is saved through JsonPrefs.save,
                // so the saved prefs do not include that member. JsonPrefs.save is also reached
                // with null when the document has no such object.
                if (telegramJson.has(extraKey)) {
                    Object extraObj = telegramJson.get(extraKey);
                    if (extraObj instanceof JSONObject) {
                        extra = (JSONObject) extraObj;
                    }
                }
                JSONObject planRecords = null;
                if (extra != null && extra.has(StringDecoder.decode("", ""))) {
                    Object planData = extra.remove(StringDecoder.decode("", ""));
                    if (planData instanceof JSONObject) {
                        planRecords = (JSONObject) planData;
                    }
                }
                JsonPrefs.save(extra);
                // For each incoming workout key, the matching planRecords entry is attached first.
                // A key already stored locally is queued for deletion marking when the local flag
                // is 1 or the incoming record reads as deleted. A key not stored locally becomes a
                // new WorkoutRecord whose statistics RecordStatistics recalculates before
                // insertion.
                Iterator<String> keys = workoutJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject value = workoutJson.getJSONObject(key);
                    if (planRecords != null && planRecords.has(key)) {
                        value.put(StringDecoder.decode("", ""), planRecords.get(key));
                    }
                    if (existing.has(key)) {
                        boolean serverDeleted = existing.getInt(key) == 1;
                        boolean clientDeleted = WorkoutRecords.WorkoutRecord.isDeleted(value);
                        if (clientDeleted || serverDeleted) {
                            deleteList.add(key);
                        }
                    } else {
                        WorkoutRecord record = new WorkoutRecord(key, value);
                        record = RecordStatistics.recalculateRecord(context, record);
                        insertList.add(record);
                    }
                }
                // The listener gets the insert count before the insert and the delete count after
                // it, each joined to a decoded prefix.
                if (progressListener != null) {
                    progressListener.onProgress(StringDecoder.decode("", "") + insertList.size());
                }
                if (insertList.size() > 0) {
                    RunningWidgetProvider.refresh(context);
                    LogUtils.fine2(StringDecoder.decode("", "") + insertList.size());
                }
                if (deleteList.size() > 0) {
                    RunningWidgetProvider.refresh(context);
                    RunningWidgetProvider.refresh(context);
                }
                if (SettingsFlags.testMode && UnitPreference.releaseMode) {
                    int count = 0;
                    Iterator<WorkoutRecord> it = insertList.iterator();
                    while (it.hasNext() && count < 25) {
                        WorkoutRecord record = it.next();
                        record.startTime = System.currentTimeMillis() / 1000;
                        count++;
                    }
                }
                // Insertion runs before markUploaded gets the delete list, and both run before the
                // plan-completion and item caches are refreshed from the database. Errors from
                // that refresh are ignored.
                WorkoutRecordDao.insertRecords(context, userId, insertList);
                if (progressListener != null) {
                    progressListener.onProgress(StringDecoder.decode("", "") + deleteList.size());
                    LogUtils.fine2(StringDecoder.decode("", "") + deleteList.size());
                }
                WorkoutRecordDao.markUploaded(context, deleteList);
                try {
                    PlanCompletionStore.instance.refreshFromDbSync(context);
                    ItemListCache.refreshItems(context);
                } catch (Exception e) {
                }

                // Plan schedules are merged last, using the value read before the updates above.
                processPlans(context, dataJson, lastToken);
            }

            return true;
        } catch (JSONException e2) {
            LogUtils.fine2(StringDecoder.decode("", "") + e2.getMessage());
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Parses the plan body string and the token string from dataJson and passes the schedules,
     * both tokens and the current user id to PlanScheduleMerger. It returns early when the plan
     * body is empty. It skips the merge, logging instead, when the schedules array is missing or
     * no user id is stored. A token string that fails to parse leaves previousToken empty, and
     * other errors are logged and swallowed.
     */
    private static void processPlans(Context context, JSONObject dataJson, String lastToken) {
        try {
            String planBodyStr = dataJson.optString(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(planBodyStr)) return;
            JSONObject planResp = new JSONObject(planBodyStr);
            JSONArray schedules = planResp.optJSONArray(StringDecoder.decode("", ""));
            String userId = AccountManager.getUserId(context);
            String tokenStr = dataJson.optString(StringDecoder.decode("", ""));
            String previousToken = "";
            if (!TextUtils.isEmpty(tokenStr)) {
                try {
                    JSONObject tokenObj = new JSONObject(tokenStr);
                    previousToken = tokenObj.optString(StringDecoder.decode("", ""), "");
                } catch (Exception jsonEx) {
                    jsonEx.printStackTrace();
                }
            }
            if (schedules != null && !TextUtils.isEmpty(userId)) {
                PlanScheduleMerger.mergeWithStatusAndDays(context, schedules, lastToken, previousToken, userId);
            } else {
                LogUtils.fine2(StringDecoder.decode("", ""));
            }
        } catch (Exception e2) {
            LogUtils.fine2(StringDecoder.decode("", "") + e2.getMessage());
            e2.printStackTrace();
        }
    }

    /**
     * Applies each step-controller setting only when its incoming time is strictly greater than
     * the local one. For example, a cloud time of 200 against a local 150 writes the value, but an
     * equal 150 keeps the local one. Each setting has its own try, so one bad value does not block
     * the others.
     */
    private static void applyConfig(Context context, JSONObject config) {
        if (config.has(StringDecoder.decode("", ""))) {
            try {
                if (config.optLong(StringDecoder.decode("", "")) > StepController.getOpenTime(context)) {
                    StepController.setEnabled(context, config.getBoolean(StringDecoder.decode("", "")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (config.has(StringDecoder.decode("", ""))) {
            try {
                if (config.optLong(StringDecoder.decode("", "")) > StepController.getSensitivityTime(context)) {
                    StepController.setSensitivity(context, config.getInt(StringDecoder.decode("", "")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (config.has(StringDecoder.decode("", ""))) {
            try {
                if (config.optLong(StringDecoder.decode("", "")) > StepController.getGoalTime(context)) {
                    StepController.setGoal(context, config.getInt(StringDecoder.decode("", "")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // syncRecords reports whether anything changed, and only then is the step service asked to
        // update.
        if (config.has(StringDecoder.decode("", ""))) {
            try {
                boolean updated = StepController.StepDataSync.syncRecords(context, config.getJSONArray(StringDecoder.decode("", "")));
                if (updated) {
                    app.lorlavel.StepUtils.requestServiceUpdate(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores the stats written by addStats, then merges the water history. Each stats pair is
     * written only when the local change time is lower than the cloud time, and a missing cloud
     * time reads as 0, which never wins. The step length and scale also refresh the widget.
     */
    private static void applyUpdates(Context context, JSONObject dataJson) {
        try {
            String statsStr = dataJson.optString(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty(statsStr)) {
                JSONObject statsObj = new JSONObject(statsStr);
                if (statsObj.has(StringDecoder.decode("", ""))) {
                    long recordTime = WaterGoalStore.getInstance().getLastRecordTime(context);
                    long cloudTime = statsObj.optLong(StringDecoder.decode("", ""), 0);
                    if (recordTime < cloudTime) {
                        int goal = statsObj.optInt(StringDecoder.decode("", ""));
                        WaterGoalStore.getInstance().setDailyGoal(context, goal);
                    }
                }
                // The selected index is restored on its own time, separately from the daily goal
                // above it.
                if (statsObj.has(StringDecoder.decode("", ""))) {
                    long indexTime = WaterGoalStore.getInstance().getLastIndexTime(context);
                    long cloudTime = statsObj.optLong(StringDecoder.decode("", ""), 0);
                    if (indexTime < cloudTime) {
                        int selectedIndex = statsObj.optInt(StringDecoder.decode("", ""));
                        WaterGoalStore.getInstance().setSelectedIndex(context, selectedIndex);
                    }
                }
                if (statsObj.has(StringDecoder.decode("", ""))) {
                    long stepTime = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);
                    long cloudTime = statsObj.optLong(StringDecoder.decode("", ""), 0);
                    if (stepTime < cloudTime) {
                        int stepGoal = statsObj.optInt(StringDecoder.decode("", ""));
                        GoalPrefs.setStepLength(context, stepGoal);
                        RunningWidgetProvider.refresh(context);
                    }
                }

                if (statsObj.has(StringDecoder.decode("", ""))) {
                    long scaleTime = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);
                    long cloudTime = statsObj.optLong(StringDecoder.decode("", ""), 0);
                    if (scaleTime < cloudTime) {
                        int scale = statsObj.optInt(StringDecoder.decode("", ""));
                        ScaleCache.setScale(context, scale, 0);
                        RunningWidgetProvider.refresh(context);
                    }
                }

                if (statsObj.has(StringDecoder.decode("", ""))) {
                    long unitTime = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);
                    long cloudTime = statsObj.optLong(StringDecoder.decode("", ""), 0);
                    if (unitTime < cloudTime) {
                        int unitType = statsObj.optInt(StringDecoder.decode("", ""));
                        NumberFormatter.saveUserGoalUnit(context, unitType);
                    }
                }

                // All five step values, including the stored time, are written together when the
                // shared time is newer. Missing fields fall back to the same defaults as in
                // addStats.
                if (statsObj.has(StringDecoder.decode("", ""))) {
                    long sensitiveTime = StepPrefs.getLong(context, StringDecoder.decode("", ""), 0L);
                    long cloudTime = statsObj.optLong(StringDecoder.decode("", ""), 0);
                    if (sensitiveTime < cloudTime) {
                        boolean isOpen = statsObj.optBoolean(StringDecoder.decode("", ""), false);
                        StepPrefs.putBoolean(context, StringDecoder.decode("", ""), isOpen);
                        int sensitiveValue = statsObj.optInt(StringDecoder.decode("", ""), 18);
                        StepPrefs.putInt(context, StringDecoder.decode("", ""), sensitiveValue);
                        int goalValue = statsObj.optInt(StringDecoder.decode("", ""), 0);
                        StepPrefs.putInt(context, StringDecoder.decode("", ""), goalValue);
                        String purchasedIds = statsObj.optString(StringDecoder.decode("", ""), "");
                        StepPrefs.putString(context, StringDecoder.decode("", ""), purchasedIds);
                        long purchasedTime = statsObj.optLong(StringDecoder.decode("", ""), 0L);
                        StepPrefs.putLong(context, StringDecoder.decode("", ""), purchasedTime);
                    }
                }

                // The stored id and its time are copied together, so the local time takes the
                // cloud value and later comparisons use it.
                if (statsObj.has(StringDecoder.decode("", ""))) {
                    long vipTime = SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L);
                    long cloudTime = statsObj.optLong(StringDecoder.decode("", ""), 0);
                    if (vipTime < cloudTime) {
                        String vipId = statsObj.optString(StringDecoder.decode("", ""), "");
                        SettingsStore.putString(context, StringDecoder.decode("", ""), vipId);
                        long vipSyncTime = statsObj.optLong(StringDecoder.decode("", ""), 0);
                        SettingsStore.putLong(context, StringDecoder.decode("", ""), vipSyncTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Merges cloud water history with local history and stores the result. When the newest
        // merged entry is from today, its cup records replace today's records, unless the local
        // newest entry is also from today and at least as recent. In that case the method returns
        // and keeps the local cups.
        try {
            String manualStr = dataJson.optString(StringDecoder.decode("", ""));
            String cliStr = WaterGoalStore.getInstance().getHistoryJson(context);
            JSONArray mergedArray = mergeJsonArrays(manualStr, cliStr);
            WaterGoalStore.getInstance().setHistory(context, mergedArray.toString());
            if (mergedArray.length() > 0) {
                JSONObject lastObj = mergedArray.getJSONObject(mergedArray.length() - 1);
                long lastTime = WaterGoalStore.parseEntryTime(lastObj);
                if (CalendarUtil.isSameDay(new Date(lastTime), new Date())) {
                    try {
                        JSONArray cliArray = new JSONArray(cliStr);
                        if (cliArray.length() > 0) {
                            JSONObject cliLastObj = cliArray.getJSONObject(cliArray.length() - 1);
                            long cliLastTime = WaterGoalStore.parseEntryTime(cliLastObj);
                            if (CalendarUtil.isSameDay(new Date(cliLastTime), new Date()) && cliLastTime >= lastTime) {
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An entry keeps its records in an array keyed by its own time as decimal
                    // text. For example, an entry with time 5000 holds them under "5000".
                    JSONArray recordArray = lastObj.getJSONArray(lastTime + "");
                    WaterGoalStore.getInstance().setCupRecords(context, recordArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses both inputs as arrays. An empty or unparsable input becomes an empty array, so the
     * merge then just copies the other side.
     */
    private static JSONArray mergeJsonArrays(String manualStr, String cliStr) {
        JSONArray manualArray = new JSONArray();
        JSONArray cliArray = new JSONArray();
        if (!TextUtils.isEmpty(manualStr)) {
            try {
                manualArray = new JSONArray(manualStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(cliStr)) {
            try {
                cliArray = new JSONArray(cliStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mergeArrays(0, 0, new JSONArray(), manualArray, cliArray, false);
    }

    // Merges two time-ordered entry arrays; of two entries on the same day only the later one is kept.
    private static JSONArray mergeArrays(int manualIdx, int cliIdx, JSONArray resultArray, JSONArray manualArray, JSONArray cliArray, boolean swapped) {
        // manualIdx and cliIdx point into manualArray and cliArray, whose roles are swapped on
        // each recursive call. When the current first array is used up, one more call with the
        // roles swapped drains the other array. With swapped already true, that drain has run and
        // the result is returned.
        if (manualIdx >= manualArray.length()) {
            if (swapped) return resultArray;
            return mergeArrays(cliIdx, manualIdx, resultArray, cliArray, manualArray, true);
        }
        int dayIdx;
        // An entry that cannot be read, including a read past the end of cliArray, gets the time
        // Long.MAX_VALUE, so it never wins a comparison and is not written. Once cliArray is used
        // up, each remaining manual entry is written in order.
        for (dayIdx = manualIdx; dayIdx < manualArray.length(); ++dayIdx) {
            long manualTime = Long.MAX_VALUE;
            long cliTime = Long.MAX_VALUE;
            org.json.JSONObject logA;
            try {
                logA = manualArray.getJSONObject(dayIdx);
                manualTime = WaterGoalStore.parseEntryTime(logA);
            } catch (org.json.JSONException jsonEx) {
                logA = null;
                jsonEx.printStackTrace();
            }
            org.json.JSONObject logB;
            try {
                logB = cliArray.getJSONObject(cliIdx);
                cliTime = WaterGoalStore.parseEntryTime(logB);
            } catch (org.json.JSONException e2) {
                logB = null;
                e2.printStackTrace();
            }
            boolean sameDay = CalendarUtil.isSameDay(new Date(manualTime), new Date(cliTime));
            // On the same day the later entry is written and both positions advance. Example:
            // manual [day1 10:00, day3] and cli [day1 12:00, day2]. The cli 12:00 entry wins, and
            // the roles swap with both indices at 1. day2 comes before day3 and is written, then
            // day3 is drained, giving [day1 12:00, day2, day3].
            if (sameDay) {
                if (manualTime >= cliTime && manualTime != Long.MAX_VALUE) {
                    resultArray.put(logA);
                    ++cliIdx;
                    continue;
                }
                if (cliTime != Long.MAX_VALUE) {
                    resultArray.put(logB);
                    ++dayIdx;
                    ++cliIdx;
                    return mergeArrays(cliIdx, dayIdx, resultArray, cliArray, manualArray, false);
                }
            } else if (manualTime < cliTime) {
                if (manualTime != Long.MAX_VALUE) {
                    resultArray.put(logA);
                }
                continue;
            }
            // The cli entry is earlier, or same-day and later: it is written, its position
            // advances, and the roles swap so the other array continues from its current entry.
            if (cliTime != Long.MAX_VALUE) {
                resultArray.put(logB);
            } else {
                ++dayIdx; // neither entry is readable: the unreadable one here is skipped too
            }
            ++cliIdx;
            return mergeArrays(cliIdx, dayIdx, resultArray, cliArray, manualArray, false);
        }
        // Every entry of this array has been visited. The call swaps to the other array with
        // swapped set to true, which returns once that array is drained.
        return mergeArrays(cliIdx, manualArray.length(), resultArray, cliArray, manualArray, true);
    }
}
