/*
 * Implements PlanStatusDao directly on Room's runtime. Each suspend method becomes a function
 * taking a Continuation and returns what CoroutinesRoom.execute returns while it runs a Callable
 * off the caller's thread. Inserts go through an EntityInsertionAdapter inside a transaction.
 * Reads acquire a pooled RoomSQLiteQuery, bind its arguments, run with a cancellation signal so a
 * cancelled coroutine can stop the query, map rows with read(), and close the cursor and release
 * the query in finally. Both counts share one private helper.
 */
package app.planstatus.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PlanStatusDaoImpl implements PlanStatusDao {
    private static final String TABLE = "plan_status";

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PlanStatusEntity> __insertionAdapterOfPlanStatusEntity;

    public PlanStatusDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlanStatusEntity = new EntityInsertionAdapter<PlanStatusEntity>(__db) {
            @Override
            protected String createQuery() {
                // id is not in the column list, so SQLite assigns it. OR REPLACE deletes any row
                // that clashes on a unique constraint before inserting, so the returned id is a
                // new rowid rather than the old row's.
                return "INSERT OR REPLACE INTO `" + TABLE + "` (`uid`,`level`,`status`,`updatedAt`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PlanStatusEntity entity) {
                // Bind positions 1 to 4 must follow the column order in the statement above.
                statement.bindString(1, entity.getUid());
                statement.bindLong(2, entity.getLevel());
                statement.bindLong(3, entity.getStatus());
                statement.bindLong(4, entity.getUpdatedAt());
            }
        };
    }

    /**
     * The entity needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final PlanStatusEntity entity, Continuation<? super Long> continuation) {
        // true marks the work as a write transaction, and the explicit begin and end make the
        // insert commit only when setTransactionSuccessful has run.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                __db.beginTransaction();
                try {
                    long id = __insertionAdapterOfPlanStatusEntity.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return id;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findAllByUid(String uid, Continuation<? super List<PlanStatusEntity>> continuation) {
        // The second argument is the number of bind placeholders; the query object comes from a
        // pool and is released in finally.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM `" + TABLE + "` WHERE `uid` = ?", 1);
        statement.bindString(1, uid);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<PlanStatusEntity>>() {
            @Override
            public List<PlanStatusEntity> call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // The cursor's row count sizes the list, and no matching rows return an empty
                    // list, not null.
                    List<PlanStatusEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(read(cursor));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByUidAndLevel(String uid, int level, Continuation<? super PlanStatusEntity> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM `" + TABLE + "` WHERE `uid` = ? AND `level` = ? LIMIT 1", 2);
        statement.bindString(1, uid);
        statement.bindLong(2, level);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<PlanStatusEntity>() {
            @Override
            public PlanStatusEntity call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // No matching row gives null, the nullable result the interface declares.
                    return cursor.moveToFirst() ? read(cursor) : null;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object countByUid(String uid, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `" + TABLE + "` WHERE `uid` = ?", 1);
        statement.bindString(1, uid);
        return count(statement, continuation);
    }

    @Override
    public Object count(Continuation<? super Integer> continuation) {
        // Counting every row binds nothing, so the placeholder count is 0.
        return count(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `" + TABLE + "`", 0), continuation);
    }

    private Object count(final RoomSQLiteQuery statement, Continuation<? super Integer> continuation) {
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(__db, statement, false, null);
                try {
                    // COUNT(*) yields one row, so the 0 fallback applies only if the cursor is
                    // empty.
                    return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Columns are looked up by name, so their order in the table doesn't matter, but a missing
     * column throws IllegalArgumentException.
     */
    private static PlanStatusEntity read(Cursor cursor) {
        return new PlanStatusEntity(
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "level")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "status")),
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt")));
    }
}
