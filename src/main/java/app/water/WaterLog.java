/*
 * Keeps a list of per-day StepInfo records and reads it from, or writes it to, a flat
 * comma-separated string of day-key and record pairs. addAmount adds to the record for a
 * timestamp's day and appends a new record when no update applies. mergeAndGetToday merges each
 * entry with the stored record for its day, queues each for async storage, and returns today's
 * record, loading or creating one when the list has none.
 */
package app.water;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.pedometer.DateUtils;
import app.pedometer.StepInfoDao;

public class WaterLog {
    ArrayList<StepInfo> entries = null;

    /**
     * Seeds the log with one record for the given time, while the other constructor starts empty.
     */
    public WaterLog(Context ctx, long dateTimeMils) {
        entries = new ArrayList<>(2);
        entries.add(new StepInfo(ctx, dateTimeMils));
    }

    public WaterLog(Context ctx) {
        entries = new ArrayList<>(2);
    }

    public static WaterLog fromString(Context ctx, String strData) {
        WaterLog waterLog = new WaterLog(ctx);
        if (!TextUtils.isEmpty(strData)) {
            String[] rgEntry = strData.split(",");
            // Integer division drops a trailing unpaired field, so "d1,a,d2" runs one iteration.
            // Each serialized record must also hold no comma, because it is read as a single
            // field.
            for (int i = 0; i < rgEntry.length / 2; i++) {
                try {
                    long date = Long.parseLong(rgEntry[2 * i]);
                    StepInfo info = StepInfo.parse(ctx, rgEntry[2 * i + 1], date);
                    if (info != null) {
                        waterLog.entries.add(info);
                    } else {
                        // give up.
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A bad day key, a null parse result or any exception ends parsing, and the
                    // entries read so far are kept.
                    break;
                }
            }
        }
        return waterLog;
    }

    public void addAmount(Context ctx, long whenMils, int amount, int ageOfUser) {
        long date = DateUtils.toDateIntFromMillis(whenMils);
        boolean done = false;
        for (StepInfo info : entries) {
            // Every entry for that day is updated, not only the first, and done keeps the result
            // of the last match.
            if (date == info.date) {
                done = info.update(ctx, whenMils, amount, ageOfUser);
            }
        }
        // Runs when no entry matched or the last matching update returned false, so the same day
        // can then appear twice in the list.
        if (!done) {
            StepInfo info = new StepInfo(ctx, whenMils);
            info.update(ctx, whenMils, amount,  ageOfUser);
            entries.add(info);
        }
    }

    public StepInfo mergeAndGetToday(Context ctx, StepInfo current) {
        StepInfo ret = null;
        long nowTime = System.currentTimeMillis();
        long todayDate = DateUtils.toDateIntFromMillis(nowTime);
        for (StepInfo info : entries) {
            StepInfo stored;
            // The entry for current's day merges into the caller's object, so current is changed
            // in place. Entries for other days are looked up by day through the DAO.
            if (info.date != current.date) {
                stored = StepInfoDao.getStepInfoByDate(ctx, info.date);
            } else {
                stored = current;
            }

            if (stored != null) {
                stored.mergeFrom(ctx, info);
                // When a stored record exists, the merged stored record replaces the entry for
                // saving and return. Otherwise the log's own entry is saved as it is.
                info = stored;
            }
            StepInfoDao.addStepInfoAsync(ctx, info);
            if (todayDate == info.date) {
                ret = info;
            }
        }

        // Falls back to a stored record for today, then to a fresh one, so the result is never
        // null.
        if (ret == null) {
            ret = StepInfoDao.getStepInfoByDate(ctx, todayDate);
            if (ret == null) {
                ret = new StepInfo(ctx, nowTime);
            }
        }
        return ret;
    }

    public int totalAmount() {
        int ret = 0;
        for(StepInfo info : entries) {
            ret += info.total();
        }
        return ret;
    }

    public String serialize() {
        StringBuilder strBld = new StringBuilder(1024);
        for (StepInfo s : entries) {
            strBld.append(s.date);
            strBld.append(',');
            strBld.append(s.serialize());
            strBld.append(',');
        }
        // Drops the trailing comma, so two entries give "d1,s1,d2,s2", the same pairs that
        // fromString reads.
        if (strBld.length() > 0) {
            strBld.setLength(strBld.length() - 1);
        }

        return strBld.toString();
    }
}
