/*
 * Stores and reads ScheduleEntry rows through Room, with one RoomDatabase shared by every adapter,
 * prepared statement and query built here. The constructor creates three entity adapters (insert,
 * update, delete) and a set of reusable SharedSQLiteStatement objects, each bound to that
 * database. Each public method returns through a Kotlin Continuation. Methods that change rows run
 * through CoroutinesRoom.execute with the transaction flag set and wrap their work in begin,
 * mark-successful and end calls. Read methods bind arguments by position into a pooled
 * RoomSQLiteQuery and map the cursor on a cancellable call. replaceSchedulesForPlan runs the
 * interface's default body inside withTransaction, so its steps commit or roll back as one unit.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import schedule.ScheduleEntry;

/**
 * Implements PlanScheduleDao on top of Room. Every method is asynchronous: it hands a Callable or
 * lambda to a Room coroutine helper and passes the caller's continuation along, so the returned
 * Object is whatever that helper returns for suspension or the final value.
 */
public final class PageDaoImpl implements PlanScheduleDao {
    /**
     * Shared database handle. Each adapter and statement below is created against it, and every
     * beginTransaction/endTransaction pair in this class runs on it.
     */
    private final RoomDatabase __db;

    /**
     * Turns one ScheduleEntry into one inserted row by binding eleven values in a fixed order.
     * saveSchedules and insertSchedules both use it for batch inserts.
     */
    private final EntityInsertionAdapter<ScheduleEntry> __insertionAdapterOfScheduleEntry;

    /**
     * Delete adapter. It identifies a row by the entity id alone, so the other fields of the
     * entity passed in play no part in which row is matched.
     */
    private final EntityDeletionOrUpdateAdapter<ScheduleEntry> __deletionAdapterOfScheduleEntry;

    /**
     * Update adapter. It binds the same eleven values as the insert adapter and then the id a
     * second time to pick the row being updated.
     */
    private final EntityDeletionOrUpdateAdapter<ScheduleEntry> __updateAdapterOfScheduleEntry;

    /**
     * Each SharedSQLiteStatement below holds one compiled statement that Room lends out through
     * acquire and takes back through release. The caller has to release it before the same field
     * can hand out its cached statement again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSchedulesForPlan;

    /**
     * Used by deleteSchedulesForPlan, which binds a day number at position 1 and a plan document
     * id at position 2.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSchedulesByDays;

    private final SharedSQLiteStatement __preparedStmtOfClearPlanSchedules;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllPlanSchedules;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSchedulesBySignature;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSchedulesBeforeDay;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOldSchedules;

    /**
     * Acquired by countSchedules, which binds one string at position 1 and runs it as an
     * update/delete statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSchedulesAfterDay;

    /**
     * Only builds the adapter and statement objects here. Room asks each one for its SQL through
     * createQuery when it first compiles that statement, so constructing this DAO runs no SQL.
     */
    public PageDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The bind order below is tied to the placeholder order of the insert SQL. Positions are
        // 1-based, so the first getter fills placeholder 1, and adding a column means shifting
        // every later index.
        this.__insertionAdapterOfScheduleEntry = new EntityInsertionAdapter<ScheduleEntry>(__db) {
            @Override
            protected String createQuery() {
                return StringDecoder.decode("",
                        "");
            }

            @Override
            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
                    final ScheduleEntry entity) {
                // Positions 1 through 5 take integer getters with bindLong. A getter that returns
                // int is widened to long without any change in value.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getLevel());
                statement.bindLong(3, entity.getPlanId());
                statement.bindLong(4, entity.getHour());
                statement.bindLong(5, entity.getDertime());
                // uid has no null branch, unlike name, repeat rule, remark and extra below. The
                // binding therefore expects every entity passed in to carry a uid.
                statement.bindString(6, entity.getUid());
                // For nullable text, a null getter result binds SQL NULL at that position rather
                // than a string. This keeps "no value" apart from an empty string in the stored
                // row.
                if (entity.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getName());
                }
                if (entity.getRepeatRule() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getRepeatRule());
                }
                if (entity.getRemark() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRemark());
                }
                // updatedAt is bound between the nullable remark and extra fields. Its position,
                // 10, must stay in step with the column list in the SQL.
                statement.bindLong(10, entity.getUpdatedAt());
                if (entity.getExtra() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getExtra());
                }
            }
        };
        // The delete adapter needs only a key. Room calls bind once per entity passed to it and
        // runs the statement for each one.
        this.__deletionAdapterOfScheduleEntry = new EntityDeletionOrUpdateAdapter<ScheduleEntry>(__db) {
            @Override
            protected String createQuery() {
                return StringDecoder.decode("", "");
            }

            @Override
            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
                    final ScheduleEntry entity) {
                // Only placeholder 1 is bound, with the id. Any other entity fields, even if
                // changed, have no effect on which row is deleted.
                statement.bindLong(1, entity.getId());
            }
        };
        // Update adapter. Positions 1 to 11 mirror the insert adapter exactly, and position 12
        // selects the target row.
        this.__updateAdapterOfScheduleEntry = new EntityDeletionOrUpdateAdapter<ScheduleEntry>(__db) {
            @Override
            protected String createQuery() {
                return StringDecoder.decode("",
                        "");
            }

            @Override
            protected void bind(final androidx.sqlite.db.SupportSQLiteStatement statement,
                    final ScheduleEntry entity) {
                // Same eleven bindings as the insert adapter in the same order. A column added to
                // one adapter has to be added to the other at the matching position.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getLevel());
                statement.bindLong(3, entity.getPlanId());
                statement.bindLong(4, entity.getHour());
                statement.bindLong(5, entity.getDertime());
                statement.bindString(6, entity.getUid());
                if (entity.getName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getName());
                }
                if (entity.getRepeatRule() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getRepeatRule());
                }
                if (entity.getRemark() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRemark());
                }
                statement.bindLong(10, entity.getUpdatedAt());
                if (entity.getExtra() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getExtra());
                }
                // The id is bound a second time at position 12, after the eleven column values.
                // For example, an entity with id 42 gets 42 at both position 1 and position 12. If
                // the value list grows, this index must move to stay last.
                statement.bindLong(12, entity.getId());
            }
        };
        // Each anonymous statement below returns its SQL from createQuery. That text is fixed per
        // field, so every acquire of that field reuses the same statement shape and only the bound
        // arguments vary.
        this.__preparedStmtOfDeleteSchedulesForPlan = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        // SQL for deleteSchedulesForPlan. Its two placeholders take a day number and then a plan
        // document id, in the order deleteSchedulesForPlan binds them.
        this.__preparedStmtOfDeleteSchedulesByDays = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfClearPlanSchedules = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteAllPlanSchedules = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteSchedulesBySignature = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteSchedulesBeforeDay = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteOldSchedules = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        // SQL used by countSchedules. It is run with executeUpdateDelete, so its result is a count
        // of affected rows rather than a selected value.
        this.__preparedStmtOfDeleteSchedulesAfterDay = new SharedSQLiteStatement(__db) {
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
     * Room asks a DAO which type converters it needs. An empty list here means none are required
     * by the columns this DAO reads and writes.
     */
    public static List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Runs the interface's default implementation inside the transaction.
    private Object replaceSchedulesBody(final int dayNumber, final String planDocId,
            final List<ScheduleEntry> entries, final Continuation continuation) {
        // Passes this DAO as the receiver of the interface's default body. The continuation handed
        // in comes from withTransaction, so the default body runs while that transaction is open.
        return PlanScheduleDao.DefaultImpls.replaceSchedulesForPlan(this, dayNumber, planDocId, entries, continuation);
    }

    /**
     * Binds planDocId at position 1 of the shared statement and returns the number of rows that
     * executeUpdateDelete reports as affected.
     */
    @Override
    public Object countSchedules(final String planDocId,
            final Continuation<? super Integer> completion) {
        // The true flag runs the Callable on Room's transaction path, separate from the plain
        // query path that the read methods use.
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final androidx.sqlite.db.SupportSQLiteStatement _stmt =
                        __preparedStmtOfDeleteSchedulesAfterDay.acquire();
                // Arguments are bound before the try blocks. The statement is still released in
                // the outer finally once execution has begun.
                int _argIndex = 1;
                _stmt.bindString(_argIndex, planDocId);
                try {
                    // Inner finally: endTransaction commits only if setTransactionSuccessful was
                    // reached. An exception from executeUpdateDelete skips that call, so the
                    // change is rolled back. Outer finally: the statement goes back to its field
                    // no matter how the inner block ends.
                    __db.beginTransaction();
                    try {
                        final Integer _result = _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteSchedulesAfterDay.release(_stmt);
                }
            }
        }, completion);
    }

    /**
     * Returns the entries matched by the range query. It binds planDocId, fromDay and toDay at
     * positions 1, 2 and 3, and gives an empty list when no row matches.
     */
    @Override
    public Object getSchedulesInRange(final String planDocId, final long fromDay,
            final long toDay, final Continuation<? super List<ScheduleEntry>> completion) {
        StringDecoder.decode("",
                "");
        final String _sql =
                StringDecoder.decode("",
                        "");
        // The 3 is the argument count the pooled query is sized for. It must equal the number of
        // placeholders in _sql, and every position up to it must be bound before the query runs.
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, planDocId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, fromDay);
        _argIndex = 3;
        _statement.bindLong(_argIndex, toDay);
        // Room uses this signal to stop a running query when the caller's coroutine is cancelled,
        // so a cancelled read does not keep the database busy.
        final CancellationSignal _cancellationSignal =
                androidx.room.util.DBUtil.createCancellationSignal();
        // false runs the query outside a transaction. Reads here take no write lock and do not
        // wait for one of this DAO's transactions to finish.
        return androidx.room.CoroutinesRoom.execute(__db, false,
                _cancellationSignal, new Callable<List<ScheduleEntry>>() {
            @Override
            public List<ScheduleEntry> call() throws Exception {
                final Cursor _cursor =
                        androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column index is looked up by name once, before the loop.
                    // getColumnIndexOrThrow fails at once if a name is missing from the result, so
                    // a schema mismatch surfaces as an exception instead of values read from the
                    // wrong columns.
                    final int _cursorIndexOfDocId =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPlanDocId =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayNumber =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPageIndex =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayInPlan =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfScheduleText =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTypeSignature =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfStartTime =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfEndTime =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfCreatedAt =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfMarkdownContent =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    // The list is presized to the cursor's row count, so adding every row needs no
                    // regrowth. With zero rows the method returns an empty, non-null list.
                    final List<ScheduleEntry> _result =
                            new ArrayList<ScheduleEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ScheduleEntry _item;
                        final long _tmpDocId;
                        // Columns read without an isNull check go straight into primitives or a
                        // String. isNull is checked only for the type signature, start time, end
                        // time and markdown content, which map to nullable constructor arguments.
                        _tmpDocId = _cursor.getLong(_cursorIndexOfDocId);
                        final int _tmpPlanDocId;
                        _tmpPlanDocId = _cursor.getInt(_cursorIndexOfPlanDocId);
                        final int _tmpDayNumber;
                        _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber);
                        final int _tmpPageIndex;
                        _tmpPageIndex = _cursor.getInt(_cursorIndexOfPageIndex);
                        final long _tmpDayInPlan;
                        _tmpDayInPlan = _cursor.getLong(_cursorIndexOfDayInPlan);
                        final String _tmpScheduleText;
                        _tmpScheduleText = _cursor.getString(_cursorIndexOfScheduleText);
                        final String _tmpTypeSignature;
                        if (_cursor.isNull(_cursorIndexOfTypeSignature)) {
                            _tmpTypeSignature = null;
                        } else {
                            _tmpTypeSignature = _cursor.getString(_cursorIndexOfTypeSignature);
                        }
                        final String _tmpStartTime;
                        if (_cursor.isNull(_cursorIndexOfStartTime)) {
                            _tmpStartTime = null;
                        } else {
                            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        }
                        final String _tmpEndTime;
                        if (_cursor.isNull(_cursorIndexOfEndTime)) {
                            _tmpEndTime = null;
                        } else {
                            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                        }
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final String _tmpMarkdownContent;
                        if (_cursor.isNull(_cursorIndexOfMarkdownContent)) {
                            _tmpMarkdownContent = null;
                        } else {
                            _tmpMarkdownContent = _cursor.getString(_cursorIndexOfMarkdownContent);
                        }
                        // Constructor arguments follow the order of the index lookups above,
                        // ending with createdAt and markdown content. If the ScheduleEntry
                        // constructor changes order, this call and the two identical mapping
                        // blocks in the other list queries have to change with it.
                        _item = new ScheduleEntry(_tmpDocId,_tmpPlanDocId,_tmpDayNumber,_tmpPageIndex,_tmpDayInPlan,_tmpScheduleText,_tmpTypeSignature,_tmpStartTime,_tmpEndTime,_tmpCreatedAt,_tmpMarkdownContent);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Both run whether mapping succeeds or throws. Closing the cursor frees its
                    // window, and release hands the RoomSQLiteQuery back to Room's pool, so
                    // _statement must not be used after this point.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    /**
     * Binds dayNumber at position 1 and planDocId at position 2. It returns column 0 of the first
     * row as an int.
     */
    @Override
    public Object countSchedulesForPlan(final int dayNumber, final String planDocId,
            final Continuation<? super Integer> completion) {
        StringDecoder.decode("", "");
        final String _sql =
                StringDecoder.decode("", "");
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dayNumber);
        _argIndex = 2;
        _statement.bindString(_argIndex, planDocId);
        final CancellationSignal _cancellationSignal =
                androidx.room.util.DBUtil.createCancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false,
                _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor =
                        androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // If the cursor has no first row, the result is 0 rather than null. For
                    // example, an empty result gives 0, and a single row holding 7 gives 7.
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        _result = _tmp;
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    /**
     * Inserts the whole list in one transaction and returns the new row ids from
     * insertAndReturnIdsList, one per entry in input order. If any insert throws,
     * setTransactionSuccessful is skipped and none of the rows from this call remain.
     */
    @Override
    public Object saveSchedules(final List<ScheduleEntry> entries,
            final Continuation<? super List<Long>> completion) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    final List<Long> _result =
                            __insertionAdapterOfScheduleEntry.insertAndReturnIdsList(entries);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, completion);
    }

    /**
     * Same cursor-to-entry mapping as getSchedulesForRange's body in getSchedulesInRange, with a
     * single bound argument: planDocId at position 1.
     */
    @Override
    public Object getSchedulesForPlan(final String planDocId,
            final Continuation<? super List<ScheduleEntry>> completion) {
        StringDecoder.decode("",
                "");
        final String _sql =
                StringDecoder.decode("",
                        "");
        // Sized for exactly one argument, which must match the single placeholder in _sql.
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, planDocId);
        final CancellationSignal _cancellationSignal =
                androidx.room.util.DBUtil.createCancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false,
                _cancellationSignal, new Callable<List<ScheduleEntry>>() {
            @Override
            public List<ScheduleEntry> call() throws Exception {
                final Cursor _cursor =
                        androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDocId =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPlanDocId =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayNumber =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPageIndex =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayInPlan =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfScheduleText =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTypeSignature =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfStartTime =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfEndTime =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfCreatedAt =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfMarkdownContent =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final List<ScheduleEntry> _result =
                            new ArrayList<ScheduleEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ScheduleEntry _item;
                        final long _tmpDocId;
                        _tmpDocId = _cursor.getLong(_cursorIndexOfDocId);
                        final int _tmpPlanDocId;
                        _tmpPlanDocId = _cursor.getInt(_cursorIndexOfPlanDocId);
                        final int _tmpDayNumber;
                        _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber);
                        final int _tmpPageIndex;
                        _tmpPageIndex = _cursor.getInt(_cursorIndexOfPageIndex);
                        final long _tmpDayInPlan;
                        _tmpDayInPlan = _cursor.getLong(_cursorIndexOfDayInPlan);
                        final String _tmpScheduleText;
                        _tmpScheduleText = _cursor.getString(_cursorIndexOfScheduleText);
                        final String _tmpTypeSignature;
                        if (_cursor.isNull(_cursorIndexOfTypeSignature)) {
                            _tmpTypeSignature = null;
                        } else {
                            _tmpTypeSignature = _cursor.getString(_cursorIndexOfTypeSignature);
                        }
                        final String _tmpStartTime;
                        if (_cursor.isNull(_cursorIndexOfStartTime)) {
                            _tmpStartTime = null;
                        } else {
                            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        }
                        final String _tmpEndTime;
                        if (_cursor.isNull(_cursorIndexOfEndTime)) {
                            _tmpEndTime = null;
                        } else {
                            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                        }
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final String _tmpMarkdownContent;
                        if (_cursor.isNull(_cursorIndexOfMarkdownContent)) {
                            _tmpMarkdownContent = null;
                        } else {
                            _tmpMarkdownContent = _cursor.getString(_cursorIndexOfMarkdownContent);
                        }
                        _item = new ScheduleEntry(_tmpDocId,_tmpPlanDocId,_tmpDayNumber,_tmpPageIndex,_tmpDayInPlan,_tmpScheduleText,_tmpTypeSignature,_tmpStartTime,_tmpEndTime,_tmpCreatedAt,_tmpMarkdownContent);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    /**
     * Reads one nullable long from column 0 of the first row. It returns null when there is no row
     * and also when that column holds NULL, so a caller cannot tell those two cases apart from the
     * result alone.
     */
    @Override
    public Object getMaxScheduleId(final String planDocId,
            final Continuation<? super Long> completion) {
        StringDecoder.decode("", "");
        final String _sql =
                StringDecoder.decode("", "");
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, planDocId);
        final CancellationSignal _cancellationSignal =
                androidx.room.util.DBUtil.createCancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false,
                _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor =
                        androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        // The isNull check keeps a SQL NULL from turning into a number. It is also
                        // why the result type is the boxed Long rather than a primitive.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    /**
     * Binds dayNumber then planDocId to the shared by-days statement, runs it in its own
     * transaction, and returns the affected-row count from executeUpdateDelete. It returns 0 when
     * nothing matched.
     */
    @Override
    public Object deleteSchedulesForPlan(final int dayNumber, final String planDocId,
            final Continuation<? super Integer> completion) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final androidx.sqlite.db.SupportSQLiteStatement _stmt =
                        __preparedStmtOfDeleteSchedulesByDays.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, dayNumber);
                _argIndex = 2;
                _stmt.bindString(_argIndex, planDocId);
                // Same nesting as countSchedules: the inner finally ends the transaction and rolls
                // back if the statement threw, and the outer finally releases the statement.
                try {
                    __db.beginTransaction();
                    try {
                        final Integer _result = _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteSchedulesByDays.release(_stmt);
                }
            }
        }, completion);
    }

    /**
     * Returns column 0 of every row as an int, in the order the cursor yields them, or an empty
     * list when the plan has no matching rows.
     */
    @Override
    public Object getScheduleDays(final String planDocId,
            final Continuation<? super List<Integer>> completion) {
        StringDecoder.decode("", "");
        final String _sql =
                StringDecoder.decode("", "");
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, planDocId);
        final CancellationSignal _cancellationSignal =
                androidx.room.util.DBUtil.createCancellationSignal();
        return androidx.room.CoroutinesRoom.execute(__db, false,
                _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor =
                        androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final List<Integer> _result =
                            new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        final int _tmp;
                        // Reads each value by column index 0, not by name, so the query's first
                        // selected column has to be the integer day value.
                        _tmp = _cursor.getInt(0);
                        _item = _tmp;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }

    /**
     * withTransaction suspends until the default body finishes. Everything it does on this
     * database commits together, and an exception from it rolls all of that back and reaches the
     * caller.
     */
    @Override
    public Object replaceSchedulesForPlan(final int dayNumber, final String planDocId,
            final List<ScheduleEntry> entries, final Continuation<? super Unit> completion) {
        // The lambda receives the continuation that withTransaction creates for the transaction,
        // not the caller's completion. The caller's completion is passed separately so
        // withTransaction can resume it once the transaction ends.
        return androidx.room.RoomDatabaseKt.withTransaction(__db, (continuation) -> this.replaceSchedulesBody(dayNumber, planDocId, entries, continuation), completion);
    }

    /**
     * Takes the same path as saveSchedules: one transaction around insertAndReturnIdsList on the
     * shared insert adapter. It returns one row id per entry in input order, and rolls back the
     * whole batch if any insert fails.
     */
    @Override
    public Object insertSchedules(final List<ScheduleEntry> entries,
            final Continuation<? super List<Long>> completion) {
        return androidx.room.CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.beginTransaction();
                try {
                    final List<Long> _result =
                            __insertionAdapterOfScheduleEntry.insertAndReturnIdsList(entries);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, completion);
    }

    /**
     * Binds planDocId, fromDay and toDay at positions 1 to 3 and maps rows exactly as
     * getSchedulesInRange does. Which rows come back, and in what order, depends only on this
     * method's own SQL.
     */
    @Override
    public Object getUpcomingSchedules(final String planDocId, final long fromDay,
            final long toDay, final Continuation<? super List<ScheduleEntry>> completion) {
        StringDecoder.decode("",
                "");
        final String _sql =
                StringDecoder.decode("",
                        "");
        final RoomSQLiteQuery _statement =
                RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindString(_argIndex, planDocId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, fromDay);
        _argIndex = 3;
        _statement.bindLong(_argIndex, toDay);
        final CancellationSignal _cancellationSignal =
                androidx.room.util.DBUtil.createCancellationSignal();
        // Runs on the non-transaction read path with a cancellation signal, like the other list
        // queries.
        return androidx.room.CoroutinesRoom.execute(__db, false,
                _cancellationSignal, new Callable<List<ScheduleEntry>>() {
            @Override
            public List<ScheduleEntry> call() throws Exception {
                final Cursor _cursor =
                        androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDocId =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPlanDocId =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayNumber =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPageIndex =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayInPlan =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfScheduleText =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTypeSignature =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfStartTime =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfEndTime =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfCreatedAt =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfMarkdownContent =
                            androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                    // Presized from getCount. The list is empty rather than null when the
                    // upcoming-range query returns no rows.
                    final List<ScheduleEntry> _result =
                            new ArrayList<ScheduleEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ScheduleEntry _item;
                        final long _tmpDocId;
                        _tmpDocId = _cursor.getLong(_cursorIndexOfDocId);
                        final int _tmpPlanDocId;
                        _tmpPlanDocId = _cursor.getInt(_cursorIndexOfPlanDocId);
                        final int _tmpDayNumber;
                        _tmpDayNumber = _cursor.getInt(_cursorIndexOfDayNumber);
                        final int _tmpPageIndex;
                        _tmpPageIndex = _cursor.getInt(_cursorIndexOfPageIndex);
                        final long _tmpDayInPlan;
                        _tmpDayInPlan = _cursor.getLong(_cursorIndexOfDayInPlan);
                        final String _tmpScheduleText;
                        _tmpScheduleText = _cursor.getString(_cursorIndexOfScheduleText);
                        final String _tmpTypeSignature;
                        if (_cursor.isNull(_cursorIndexOfTypeSignature)) {
                            _tmpTypeSignature = null;
                        } else {
                            _tmpTypeSignature = _cursor.getString(_cursorIndexOfTypeSignature);
                        }
                        final String _tmpStartTime;
                        if (_cursor.isNull(_cursorIndexOfStartTime)) {
                            _tmpStartTime = null;
                        } else {
                            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                        }
                        final String _tmpEndTime;
                        if (_cursor.isNull(_cursorIndexOfEndTime)) {
                            _tmpEndTime = null;
                        } else {
                            _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                        }
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final String _tmpMarkdownContent;
                        if (_cursor.isNull(_cursorIndexOfMarkdownContent)) {
                            _tmpMarkdownContent = null;
                        } else {
                            _tmpMarkdownContent = _cursor.getString(_cursorIndexOfMarkdownContent);
                        }
                        // Same eleven-argument construction as the other list queries. A column
                        // added to the entity means updating this block, both other mapping blocks
                        // and both binding adapters together.
                        _item = new ScheduleEntry(_tmpDocId,_tmpPlanDocId,_tmpDayNumber,_tmpPageIndex,_tmpDayInPlan,_tmpScheduleText,_tmpTypeSignature,_tmpStartTime,_tmpEndTime,_tmpCreatedAt,_tmpMarkdownContent);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled query in finally means a failed
                    // column lookup or mapping step still returns the query to Room's pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, completion);
    }
}
