package ak;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.sync.AccountManager;
import app.workout.WorkoutRecordDao;
import running.tracker.gps.map.services.GoogleFitService;

/** The user's workouts that ended after a given time, oldest first, as Google Fit upload records. */
public class RecordStore {

    public static List<GoogleFitService.SyncRecord> loadSince(Context context, long since) {
        List<GoogleFitService.SyncRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(WorkoutRecordDao.contentUri,
                    new String[]{"start_date", "end_date", "dsistance"},
                    "uid = ? AND end_date > ?",
                    new String[]{AccountManager.getUserId(context), String.valueOf(since)},
                    "end_date ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GoogleFitService.SyncRecord record = new GoogleFitService.SyncRecord();
                    record.startTime = cursor.getLong(0);
                    record.endTime = cursor.getLong(1);
                    record.value = cursor.getFloat(2);
                    records.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return records;
    }
}
