/*
 * Room access to the plan_restart table. Each write method runs its statement inside a
 * transaction, through CoroutinesRoom.execute on the database's write executor, and completes the
 * given continuation with a row count or a new row id. findRecord looks up one record by uid and
 * planId and maps the cursor row by column name into a PlanRecord. The insert and update adapters
 * are created once, and the shared statement is acquired and released on each call.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.plan.PlanDao;
import app.plan.PlanRecord;
import kotlin.coroutines.Continuation;

/** Room access to the plan restart records ({@link PlanRecord}). */
public final class PlanDaoImpl implements PlanDao {
    /**
     * Every query here is built from this table name, so renaming it changes all of them.
     */
    private static final String TABLE = "plan_restart";

    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PlanRecord> __insertionAdapterOfPlanRecord;
    private final EntityDeletionOrUpdateAdapter<PlanRecord> __updateAdapterOfPlanRecord;
    private final SharedSQLiteStatement __preparedStmtOfDeleteSince;

    public PlanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE: a new row that clashes with an existing row on a unique key replaces
        // that row instead of failing.
        this.__insertionAdapterOfPlanRecord = new EntityInsertionAdapter<PlanRecord>(__db) {
            @Override
            protected String createQuery() {
                // id is left out of the column list, so SQLite assigns it, and insertAndReturnId
                // returns that new row id.
                return "INSERT OR REPLACE INTO `" + TABLE + "` (`uid`,`planId`,`restartAt`,`updatedAt`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PlanRecord entity) {
                // Bind positions start at 1 and follow the column order of the statement above.
                statement.bindString(1, entity.getUid());
                statement.bindLong(2, entity.getPlanId());
                statement.bindLong(3, entity.getRestartAt());
                statement.bindLong(4, entity.getUpdatedAt());
            }
        };
        // Matches the row by id and rewrites the other four columns.
        this.__updateAdapterOfPlanRecord = new EntityDeletionOrUpdateAdapter<PlanRecord>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE `" + TABLE + "` SET `uid` = ?,`planId` = ?,`restartAt` = ?,`updatedAt` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PlanRecord entity) {
                statement.bindString(1, entity.getUid());
                statement.bindLong(2, entity.getPlanId());
                statement.bindLong(3, entity.getRestartAt());
                statement.bindLong(4, entity.getUpdatedAt());
                // Position 5 is the WHERE id value, so the record passed in must carry the id of
                // an existing row.
                statement.bindLong(5, entity.getId());
            }
        };
        // the anonymous user's records (empty uid) are handed to the signed-in user, stamped with `since`
        this.__preparedStmtOfDeleteSince = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                // Only rows whose uid is exactly empty match. Rows owned by any user are left
                // alone, and no row is removed; the matching rows are updated.
                return "UPDATE `" + TABLE + "` SET `uid` = ?, `updatedAt` = ? WHERE `uid` = ''";
            }
        };
    }

    /**
     * No type converters are needed, because every column binds as a string or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteSince(final String uid, final long since, Continuation<? super Integer> $completion) {
        // The second argument, true, marks the call as a write, so Room runs it on its transaction
        // executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                SupportSQLiteStatement statement = __preparedStmtOfDeleteSince.acquire();
                statement.bindString(1, uid);
                statement.bindLong(2, since);
                try {
                    __db.beginTransaction();
                    try {
                        int rows = statement.executeUpdateDelete();
                        // The transaction commits only after this mark. If executeUpdateDelete
                        // throws, endTransaction rolls the change back.
                        __db.setTransactionSuccessful();
                        return rows;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // The outer finally returns the shared statement even when the update or the
                    // transaction throws, so the next call can acquire it.
                    __preparedStmtOfDeleteSince.release(statement);
                }
            }
        }, $completion);
    }

    @Override
    public Object insertRecord(final PlanRecord record, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                try {
                    // Returns the SQLite row id of the inserted row.
                    long id = __insertionAdapterOfPlanRecord.insertAndReturnId(record);
                    __db.setTransactionSuccessful();
                    return id;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateRecord(final PlanRecord record, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                __db.beginTransaction();
                try {
                    // handle returns the number of rows updated, which is 0 when no row has the
                    // record's id.
                    int rows = __updateAdapterOfPlanRecord.handle(record);
                    __db.setTransactionSuccessful();
                    return rows;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object findRecord(String uid, int id, Continuation<? super PlanRecord> $completion) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `" + TABLE + "` WHERE `uid` = ? AND `planId` = ? LIMIT 1", 2);
        query.bindString(1, uid);
        query.bindLong(2, id);
        // The cancellation signal lets cancelling the coroutine also cancel the running query.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<PlanRecord>() {
            @Override
            public PlanRecord call() {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    // An empty result gives null rather than throwing.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // Columns are looked up by name, and getColumnIndexOrThrow throws
                    // IllegalArgumentException if one is missing from the table.
                    return new PlanRecord(
                            cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid")),
                            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "planId")),
                            cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "restartAt")),
                            cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt")));
                } finally {
                    cursor.close();
                    // The query goes back to Room's pool only after the cursor is closed, and it
                    // must not be used after release.
                    query.release();
                }
            }
        }, $completion);
    }
}
