/*
 * Reads and writes per-day step records through a ContentResolver at the Uri returned by
 * PedometerProvider.a, not by opening the database directly. Each row holds the integer date and
 * the StepInfo serialized to JSON text in info, and the readers parse that text with JSONArray to
 * rebuild a StepInfo. Writes go through saveStepInfo, either directly or on an IO thread via
 * addStepInfoAsync. Each method catches exceptions and reports failure through its return value:
 * false, -1, the records read so far, or null.
 */
package app.pedometer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import app.lorlavel.Logger;
import app.lorlavel.TaskAsyncManager;
import app.water.StepInfo;

import org.json.JSONArray;

import steptracker.stepcounter.pedometer.provider.PedometerProvider;

public class StepInfoDao {
    /**
     * 保存一天计步数据
     */
    public static boolean saveStepInfo(Context mcontext, StepInfo stepInfo)
    {
        // Stays false unless exactly one row was updated or an insert returned a Uri.
        boolean isExist = false;
        try {
            final ContentResolver cr = mcontext.getContentResolver();
            final Uri uri = PedometerProvider.a(mcontext);
            final ContentValues values = new ContentValues();
            values.put("date", stepInfo.date);
            final String info = stepInfo.toJsonString();
            // A null JSON string skips the write entirely, and the method returns false.
            if (info != null) {
                values.put("info", info);
                // 更新当天数据，如果没有则插入
                String where = "date=" + stepInfo.date;
                int affected = cr.update(uri, values, where, null);
                // After the duplicates are deleted, affected is still greater than 1, so the else
                // branch inserts one fresh row. For example, three matching rows lead to a delete
                // and then an insert, which leaves a single row.
                if (affected > 1) {
                    // 出现了多条同一天的记录，直接全部删除后进行一次插入
                    cr.delete(uri, where, null);
                }
                // Zero updated rows means no row exists for that date yet, so one is inserted.
                if (affected == 1) {
                    isExist = true;
                } else {
                    // 更新失败的情况下进行一次插入
                    if (cr.insert(uri, values) != null) {
                        isExist = true;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return isExist;
    }

    /**
     * 在子线程中增加一条记录
     */
    public static void addStepInfoAsync(final Context context, final StepInfo stepInfo) {
        // The save runs off the calling thread and its boolean result is discarded, so the caller
        // gets no signal if it fails.
        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                StepInfoDao.saveStepInfo(context, stepInfo);
                // The log line is written after every save attempt, whether or not it succeeded.
                Logger.logError("addStepInfoAsync", StepInfoDao.class.getSimpleName());
            }
        });
    }

    /**
     * 删除所有记录
     *
     * @return 删除的记录数，出错时为-1
     */
    public static int deleteAll(Context context) {
        try {
            final Uri uri = PedometerProvider.a(context);
            // "_id >= 0" matches every row of the autoincrement key; the return value is the
            // number of rows the provider deleted.
            return context.getContentResolver().delete(uri, "_id >= 0", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取所有有效的StepInfo
     *
     * @param context   上下文
     * @param isDescend true 降序；false 升序
     */
    public static ArrayList<StepInfo> getStepInfoList(Context context, boolean isDescend) {
        Cursor cursor = null;
        ArrayList<StepInfo> stepInfoList = new ArrayList<StepInfo>();

        final Uri uri = PedometerProvider.a(context);

        try {
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    null,
                    null,
                    "date " + (isDescend ? "desc" : "asc")
            );
            // If moveToFirst returns false there are no rows, and the list stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                final int indexId = cursor.getColumnIndex("_id");
                final int indexDate = cursor.getColumnIndex("date");
                final int indexInfo = cursor.getColumnIndex("info");
                do {
                    final int id = cursor.getInt(indexId);
                    final long date = cursor.getLong(indexDate);
                    final String info_text = cursor.getString(indexInfo);
                    JSONArray info_array = null;
                    // Empty text, a null column or the literal text "null" all give a null array
                    // to StepInfo.
                    if (info_text != null && !info_text.equals("") && !info_text.equals("null")) {
                        info_array = new JSONArray(info_text);
                    }
                    final StepInfo info = new StepInfo(context, id, date, info_array);

                    // Rows whose StepInfo reports itself invalid are skipped, so the list can be
                    // shorter than the row count.
                    if (info.isValid()) {
                        stepInfoList.add(info);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // A JSON parse error on any row ends the loop, and the rows added before it are still
            // returned.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stepInfoList;
    }

    /**
     * 获取一个日期区间内的StepInfo
     *
     * @param context      上下文
     * @param startDateInt 起始日期
     * @param endDateInt   结束日期
     */
    public static StepInfo[] getStepInfoRange(Context context, long startDateInt, long endDateInt) {
        Cursor cursor = null;
        StepInfo[] infos = null;

        final Uri uri = PedometerProvider.a(context);

        try {
            // Both bounds are inclusive, and the newest dates come first.
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    "date >= " + startDateInt
                            + " and date <= " + endDateInt,
                    null,
                    "date desc"
            );
            if (cursor != null && cursor.moveToFirst()) {
                // The array is sized by the row count and every row is stored, valid or not. With
                // no rows the method returns null, not an empty array.
                infos = new StepInfo[cursor.getCount()];
                final int indexId = cursor.getColumnIndex("_id");
                final int indexDate = cursor.getColumnIndex("date");
                final int indexInfo = cursor.getColumnIndex("info");
                int i = 0;
                do {
                    final int id = cursor.getInt(indexId);
                    final long date = cursor.getLong(indexDate);
                    final String info_text = cursor.getString(indexInfo);
                    JSONArray info_array = null;
                    if (info_text != null && !info_text.equals("") && !info_text.equals("null")) {
                        info_array = new JSONArray(info_text);
                    }
                    final StepInfo info = new StepInfo(context, id, date, info_array);

                    infos[i++] = info;
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // If parsing fails partway through, the remaining slots of the returned array stay
            // null.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * 获得某天的StepInfo
     */
    public static StepInfo getStepInfoByDate(Context context, long dateInt) {
        Cursor cursor = null;
        StepInfo info = null;

        final Uri uri = PedometerProvider.a(context);

        try {
            // No order is given, so if several rows share the date, the first row the provider
            // returns is used.
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    "date = " + dateInt,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // The date comes from the argument rather than from the column, since the query
                // matched on it exactly.
                final long date = dateInt;
                final String info_text = cursor.getString(cursor.getColumnIndex("info"));
                JSONArray info_array = null;
                if (info_text != null && !info_text.equals("") && !info_text.equals("null")) {
                    info_array = new JSONArray(info_text);
                }

                info = new StepInfo(context, id, date, info_array);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns null when no row matches or when reading or parsing fails.
        return info;
    }
}
