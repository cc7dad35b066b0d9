/*
 * Implements PlanHistoryDao on Room: every DAO call is handed to CoroutinesRoom.execute, which
 * suspends the caller while a Callable runs against the database and then resumes the Continuation
 * with its result. Writes go through three prepared pieces built once in the constructor against
 * the same RoomDatabase: an insertion adapter, an update adapter that binds the row plus its id
 * for the WHERE clause, and a shared statement for countSince. Each write runs inside its own
 * explicit transaction. Reads acquire a pooled RoomSQLiteQuery and bind its arguments before
 * dispatch. They then map cursor columns into PlanHistoryEntity by looking up each column index by
 * name, and release the cursor and query in finally.
 */
package app.plan;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import app.util2.StringDecoder;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class PlanHistoryDaoImpl implements PlanHistoryDao {
    /**
     * Database that every adapter, statement and query in this class is tied to; its transactions
     * wrap each write.
     */
    private final RoomDatabase __db;
    /**
     * Binds all 13 entity fields in declaration order; insertEntry uses it to get back the new
     * row's rowid.
     */
    private final EntityInsertionAdapter<PlanHistoryEntity> __insertionAdapterOfPlanHistoryEntity;
    /**
     * Compiled once and reused across calls: acquire hands out the cached statement and release
     * returns it, so countSince must release it on every path.
     */
    private final SharedSQLiteStatement __preparedStmtOfCountSince;
    /**
     * Used by updateEntry; handle returns how many rows the bound update changed, 0 when nothing
     * matched.
     */
    private final EntityDeletionOrUpdateAdapter<PlanHistoryEntity> __replaceAdapterOfPlanHistoryEntity;

    /**
     * Builds the adapters and the shared statement eagerly; none of them compiles its SQL until
     * first acquired.
     */
    public PlanHistoryDaoImpl(RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__insertionAdapterOfPlanHistoryEntity = new EntityInsertionAdapter<PlanHistoryEntity>(__db) {
            @Override
            protected String createQuery() {
                return StringDecoder.decode("",
                        "");
            }

            // Placeholders 1 to 13 follow the entity's field order; nullable Long and String
            // fields are bound as NULL when null, while uid goes straight to bindString without a
            // null check.
            @Override
            protected void bind(SupportSQLiteStatement statement, PlanHistoryEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getUid());
                statement.bindLong(3, entity.getLevel());
                statement.bindLong(4, entity.getPeriod());
                statement.bindLong(5, entity.getDay());
                if (entity.getCompletedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getCompletedAt());
                }
                if (entity.getDeletedAt() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getDeletedAt());
                }
                statement.bindLong(8, entity.getSource());
                statement.bindLong(9, entity.getUpdatedAt());
                if (entity.getTitle() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTitle());
                }
                if (entity.getNote() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getNote());
                }
                if (entity.getTag() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getTag());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getComment());
                }
            }
        };
        // Placeholders 1 to 13 are bound exactly as in the insertion adapter, so both bind methods
        // must be changed together if a column is added or moved.
        this.__replaceAdapterOfPlanHistoryEntity = new EntityDeletionOrUpdateAdapter<PlanHistoryEntity>(__db) {
            @Override
            protected String createQuery() {
                return StringDecoder.decode("",
                        "");
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PlanHistoryEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getUid());
                statement.bindLong(3, entity.getLevel());
                statement.bindLong(4, entity.getPeriod());
                statement.bindLong(5, entity.getDay());
                if (entity.getCompletedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getCompletedAt());
                }
                if (entity.getDeletedAt() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getDeletedAt());
                }
                statement.bindLong(8, entity.getSource());
                statement.bindLong(9, entity.getUpdatedAt());
                if (entity.getTitle() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTitle());
                }
                if (entity.getNote() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getNote());
                }
                if (entity.getTag() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getTag());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getComment());
                }
                // WHERE 条件中的主键
                statement.bindLong(14, entity.getId());
            }
        };
        // Takes two placeholders, uid at 1 and since at 2, which countSince binds after each
        // acquire.
        this.__preparedStmtOfCountSince = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
    }

    /**
     * Passing true runs the Callable in Room's transaction context. setTransactionSuccessful is
     * reached only if insertAndReturnId does not throw, so a failing insert is rolled back by
     * endTransaction and the exception reaches the caller.
     */
    @Override
    public Object insertEntry(PlanHistoryEntity entry, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                Long rowId;
                try {
                    rowId = __insertionAdapterOfPlanHistoryEntity.insertAndReturnId(entry);
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                }
                // rowId is what executeInsert reports, which is -1 when no row was inserted.
                return rowId;
            }
        }, $completion);
    }

    /**
     * The count is returned inside try, after setTransactionSuccessful. The finally block still
     * ends the transaction, committing on success and rolling back if handle threw.
     */
    @Override
    public Object updateEntry(PlanHistoryEntity entry, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                __db.beginTransaction();
                try {
                    int updatedRows = __replaceAdapterOfPlanHistoryEntity.handle(entry);
                    __db.setTransactionSuccessful();
                    return updatedRows;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Binding happens before beginTransaction. The outer finally releases the shared statement
     * even when the transaction or executeUpdateDelete throws, so the cached statement is handed
     * out again on later calls.
     */
    @Override
    public Object countSince(String uid, long since, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement statement = __preparedStmtOfCountSince.acquire();
                statement.bindString(1, uid);
                statement.bindLong(2, since);
                Integer affectedRows;
                try {
                    __db.beginTransaction();
                    try {
                        // executeUpdateDelete yields the number of rows the statement changed, for
                        // example 0 when nothing matched.
                        affectedRows = statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfCountSince.release(statement);
                }
                return affectedRows;
            }
        }, $completion);
    }

    /**
     * Binds uid, level, period and day to placeholders 1 to 4 before dispatch, then reads with
     * inTransaction false so no transaction is opened for this lookup.
     */
    @Override
    public Object findEntry(String uid, int level, int period, int day,
                            Continuation<? super PlanHistoryEntity> $completion) {
        StringDecoder.decode("",
                "");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decode("",
                ""), 4);
        query.bindString(1, uid);
        query.bindLong(2, level);
        query.bindLong(3, period);
        query.bindLong(4, day);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<PlanHistoryEntity>() {
            @Override
            public PlanHistoryEntity call() throws Exception {
                // maybeCopy false reads from the live cursor; the CancellationSignal created above
                // goes only to CoroutinesRoom.execute, and this call gets null for its own signal.
                Cursor cursor = DBUtil.query(__db, query, false, null);
                PlanHistoryEntity entity;
                try {
                    // Column indexes are looked up by name once before reading.
                    // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a
                    // column, so the query's columns and these names must agree.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int uidColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int levelColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int periodColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int dayColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int completedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int deletedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int sourceColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int updatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int noteColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int tagColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int commentColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    // Only the first row is mapped and any further rows are ignored; an empty
                    // result yields null rather than throwing.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idColumn);
                        String entryUid = cursor.getString(uidColumn);
                        int entryLevel = cursor.getInt(levelColumn);
                        int entryPeriod = cursor.getInt(periodColumn);
                        int entryDay = cursor.getInt(dayColumn);
                        // isNull is checked first because getLong on a NULL column returns 0,
                        // which could not be told apart from a stored 0.
                        Long completedAt = cursor.isNull(completedAtColumn) ? null : Long.valueOf(cursor.getLong(completedAtColumn));
                        Long deletedAt = cursor.isNull(deletedAtColumn) ? null : Long.valueOf(cursor.getLong(deletedAtColumn));
                        int source = cursor.getInt(sourceColumn);
                        long updatedAt = cursor.getLong(updatedAtColumn);
                        String title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                        String note = cursor.isNull(noteColumn) ? null : cursor.getString(noteColumn);
                        String tag = cursor.isNull(tagColumn) ? null : cursor.getString(tagColumn);
                        String comment = cursor.isNull(commentColumn) ? null : cursor.getString(commentColumn);
                        // Argument order must match the entity's 13-parameter constructor;
                        // swapping two ints such as level and period would still compile but mix
                        // up the values.
                        entity = new PlanHistoryEntity(id, entryUid, entryLevel, entryPeriod, entryDay, completedAt,
                                deletedAt, source, updatedAt, title, note, tag, comment);
                    } else {
                        entity = null;
                    }
                } finally {
                    // Cursor and query are freed on both the found and the failing path; after
                    // release the pooled query may go to another caller, so it is not touched
                    // again.
                    cursor.close();
                    query.release();
                }
                return entity;
            }
        }, $completion);
    }

    /**
     * Same read pattern as findEntry with one placeholder, uid at 1, but every row is mapped in
     * cursor order; no rows gives an empty list, never null.
     */
    @Override
    public Object getAllByUid(String uid, Continuation<? super List<PlanHistoryEntity>> $completion) {
        StringDecoder.decode("", "");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decode("", ""), 1);
        query.bindString(1, uid);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<PlanHistoryEntity>>() {
            @Override
            public List<PlanHistoryEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                List<PlanHistoryEntity> entries;
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int uidColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int levelColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int periodColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int dayColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int completedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int deletedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int sourceColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int updatedAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int noteColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int tagColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    int commentColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decode("", ""));
                    // Pre-sizing to getCount avoids regrowth; with 5 rows the list starts at
                    // capacity 5.
                    entries = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext both advances and
                    // tests, visiting rows 1 through n once each.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        String entryUid = cursor.getString(uidColumn);
                        int level = cursor.getInt(levelColumn);
                        int period = cursor.getInt(periodColumn);
                        int day = cursor.getInt(dayColumn);
                        Long completedAt = cursor.isNull(completedAtColumn) ? null : Long.valueOf(cursor.getLong(completedAtColumn));
                        Long deletedAt = cursor.isNull(deletedAtColumn) ? null : Long.valueOf(cursor.getLong(deletedAtColumn));
                        int source = cursor.getInt(sourceColumn);
                        long updatedAt = cursor.getLong(updatedAtColumn);
                        String title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                        String note = cursor.isNull(noteColumn) ? null : cursor.getString(noteColumn);
                        String tag = cursor.isNull(tagColumn) ? null : cursor.getString(tagColumn);
                        String comment = cursor.isNull(commentColumn) ? null : cursor.getString(commentColumn);
                        entries.add(new PlanHistoryEntity(id, entryUid, level, period, day, completedAt, deletedAt,
                                source, updatedAt, title, note, tag, comment));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return entries;
            }
        }, $completion);
    }

    /**
     * Reports no type converters, since every column maps directly to a long, int, Long or String.
     */
    public static final List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
