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

import x3.j_2;
import x3.k_2;
import x3.s;
import x3.w_2;
import x3.z_2;

import schedule.ScheduleEntry;

public final class PageDaoImpl implements PlanScheduleDao {
    private final s __db;

    private final k_2<ScheduleEntry> __insertionAdapterOfScheduleEntry;

    private final j_2<ScheduleEntry> __deletionAdapterOfScheduleEntry;

    private final j_2<ScheduleEntry> __updateAdapterOfScheduleEntry;

    private final z_2 __preparedStmtOfDeleteSchedulesForPlan;

    private final z_2 __preparedStmtOfDeleteSchedulesByDays;

    private final z_2 __preparedStmtOfClearPlanSchedules;

    private final z_2 __preparedStmtOfDeleteAllPlanSchedules;

    private final z_2 __preparedStmtOfDeleteSchedulesBySignature;

    private final z_2 __preparedStmtOfDeleteSchedulesBeforeDay;

    private final z_2 __preparedStmtOfDeleteOldSchedules;

    private final z_2 __preparedStmtOfDeleteSchedulesAfterDay;

    public PageDaoImpl(final s __db) {
        this.__db = __db;
        this.__insertionAdapterOfScheduleEntry = new k_2<ScheduleEntry>(__db) {
            @Override
            protected String e() {
                return StringDecoder.decode("",
                        "");
            }

            @Override
            protected void i(final b4.k_2 statement,
                    final ScheduleEntry entity) {
                statement.G(1, entity.getId());
                statement.G(2, entity.getLevel());
                statement.G(3, entity.getPlanId());
                statement.G(4, entity.getHour());
                statement.G(5, entity.getDertime());
                statement.o(6, entity.getUid());
                if (entity.getName() == null) {
                    statement.Y(7);
                } else {
                    statement.o(7, entity.getName());
                }
                if (entity.getRepeatRule() == null) {
                    statement.Y(8);
                } else {
                    statement.o(8, entity.getRepeatRule());
                }
                if (entity.getRemark() == null) {
                    statement.Y(9);
                } else {
                    statement.o(9, entity.getRemark());
                }
                statement.G(10, entity.getUpdatedAt());
                if (entity.getExtra() == null) {
                    statement.Y(11);
                } else {
                    statement.o(11, entity.getExtra());
                }
            }
        };
        this.__deletionAdapterOfScheduleEntry = new j_2<ScheduleEntry>(__db) {
            @Override
            protected String e() {
                return StringDecoder.decode("", "");
            }

            @Override
            protected void i(final b4.k_2 statement,
                    final ScheduleEntry entity) {
                statement.G(1, entity.getId());
            }
        };
        this.__updateAdapterOfScheduleEntry = new j_2<ScheduleEntry>(__db) {
            @Override
            protected String e() {
                return StringDecoder.decode("",
                        "");
            }

            @Override
            protected void i(final b4.k_2 statement,
                    final ScheduleEntry entity) {
                statement.G(1, entity.getId());
                statement.G(2, entity.getLevel());
                statement.G(3, entity.getPlanId());
                statement.G(4, entity.getHour());
                statement.G(5, entity.getDertime());
                statement.o(6, entity.getUid());
                if (entity.getName() == null) {
                    statement.Y(7);
                } else {
                    statement.o(7, entity.getName());
                }
                if (entity.getRepeatRule() == null) {
                    statement.Y(8);
                } else {
                    statement.o(8, entity.getRepeatRule());
                }
                if (entity.getRemark() == null) {
                    statement.Y(9);
                } else {
                    statement.o(9, entity.getRemark());
                }
                statement.G(10, entity.getUpdatedAt());
                if (entity.getExtra() == null) {
                    statement.Y(11);
                } else {
                    statement.o(11, entity.getExtra());
                }
                statement.G(12, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteSchedulesForPlan = new z_2(__db) {
            @Override
            public String e() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteSchedulesByDays = new z_2(__db) {
            @Override
            public String e() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfClearPlanSchedules = new z_2(__db) {
            @Override
            public String e() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteAllPlanSchedules = new z_2(__db) {
            @Override
            public String e() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteSchedulesBySignature = new z_2(__db) {
            @Override
            public String e() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteSchedulesBeforeDay = new z_2(__db) {
            @Override
            public String e() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteOldSchedules = new z_2(__db) {
            @Override
            public String e() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
        this.__preparedStmtOfDeleteSchedulesAfterDay = new z_2(__db) {
            @Override
            public String e() {
                StringDecoder.decode("",
                        "");
                return StringDecoder.decode("",
                        "");
            }
        };
    }

    public static List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Runs the interface's default implementation inside the transaction.
    private Object replaceSchedulesBody(final int dayNumber, final String planDocId,
            final List<ScheduleEntry> entries, final Continuation continuation) {
        return PlanScheduleDao.DefaultImpls.replaceSchedulesForPlan(this, dayNumber, planDocId, entries, continuation);
    }

    @Override
    public Object countSchedules(final String planDocId,
            final Continuation<? super Integer> completion) {
        return x3.f_2.b(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final b4.k_2 _stmt =
                        __preparedStmtOfDeleteSchedulesAfterDay.b();
                int _argIndex = 1;
                _stmt.o(_argIndex, planDocId);
                try {
                    __db.e();
                    try {
                        final Integer _result = _stmt.r();
                        __db.D();
                        return _result;
                    } finally {
                        __db.j();
                    }
                } finally {
                    __preparedStmtOfDeleteSchedulesAfterDay.h(_stmt);
                }
            }
        }, completion);
    }

    @Override
    public Object getSchedulesInRange(final String planDocId, final long fromDay,
            final long toDay, final Continuation<? super List<ScheduleEntry>> completion) {
        StringDecoder.decode("",
                "");
        final String _sql =
                StringDecoder.decode("",
                        "");
        final w_2 _statement =
                w_2.e(_sql, 3);
        int _argIndex = 1;
        _statement.o(_argIndex, planDocId);
        _argIndex = 2;
        _statement.G(_argIndex, fromDay);
        _argIndex = 3;
        _statement.G(_argIndex, toDay);
        final CancellationSignal _cancellationSignal =
                z3.b_2.a();
        return x3.f_2.a(__db, false,
                _cancellationSignal, new Callable<List<ScheduleEntry>>() {
            @Override
            public List<ScheduleEntry> call() throws Exception {
                final Cursor _cursor =
                        z3.b_2.c(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDocId =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPlanDocId =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayNumber =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPageIndex =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayInPlan =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfScheduleText =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTypeSignature =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfStartTime =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfEndTime =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfCreatedAt =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfMarkdownContent =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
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
                    _statement.p();
                }
            }
        }, completion);
    }

    @Override
    public Object countSchedulesForPlan(final int dayNumber, final String planDocId,
            final Continuation<? super Integer> completion) {
        StringDecoder.decode("", "");
        final String _sql =
                StringDecoder.decode("", "");
        final w_2 _statement =
                w_2.e(_sql, 2);
        int _argIndex = 1;
        _statement.G(_argIndex, dayNumber);
        _argIndex = 2;
        _statement.o(_argIndex, planDocId);
        final CancellationSignal _cancellationSignal =
                z3.b_2.a();
        return x3.f_2.a(__db, false,
                _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor =
                        z3.b_2.c(__db, _statement, false, null);
                try {
                    final Integer _result;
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
                    _statement.p();
                }
            }
        }, completion);
    }

    @Override
    public Object saveSchedules(final List<ScheduleEntry> entries,
            final Continuation<? super List<Long>> completion) {
        return x3.f_2.b(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.e();
                try {
                    final List<Long> _result =
                            __insertionAdapterOfScheduleEntry.l(entries);
                    __db.D();
                    return _result;
                } finally {
                    __db.j();
                }
            }
        }, completion);
    }

    @Override
    public Object getSchedulesForPlan(final String planDocId,
            final Continuation<? super List<ScheduleEntry>> completion) {
        StringDecoder.decode("",
                "");
        final String _sql =
                StringDecoder.decode("",
                        "");
        final w_2 _statement =
                w_2.e(_sql, 1);
        int _argIndex = 1;
        _statement.o(_argIndex, planDocId);
        final CancellationSignal _cancellationSignal =
                z3.b_2.a();
        return x3.f_2.a(__db, false,
                _cancellationSignal, new Callable<List<ScheduleEntry>>() {
            @Override
            public List<ScheduleEntry> call() throws Exception {
                final Cursor _cursor =
                        z3.b_2.c(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDocId =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPlanDocId =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayNumber =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPageIndex =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayInPlan =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfScheduleText =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTypeSignature =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfStartTime =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfEndTime =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfCreatedAt =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfMarkdownContent =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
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
                    _statement.p();
                }
            }
        }, completion);
    }

    @Override
    public Object getMaxScheduleId(final String planDocId,
            final Continuation<? super Long> completion) {
        StringDecoder.decode("", "");
        final String _sql =
                StringDecoder.decode("", "");
        final w_2 _statement =
                w_2.e(_sql, 1);
        int _argIndex = 1;
        _statement.o(_argIndex, planDocId);
        final CancellationSignal _cancellationSignal =
                z3.b_2.a();
        return x3.f_2.a(__db, false,
                _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor =
                        z3.b_2.c(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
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
                    _statement.p();
                }
            }
        }, completion);
    }

    @Override
    public Object deleteSchedulesForPlan(final int dayNumber, final String planDocId,
            final Continuation<? super Integer> completion) {
        return x3.f_2.b(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final b4.k_2 _stmt =
                        __preparedStmtOfDeleteSchedulesByDays.b();
                int _argIndex = 1;
                _stmt.G(_argIndex, dayNumber);
                _argIndex = 2;
                _stmt.o(_argIndex, planDocId);
                try {
                    __db.e();
                    try {
                        final Integer _result = _stmt.r();
                        __db.D();
                        return _result;
                    } finally {
                        __db.j();
                    }
                } finally {
                    __preparedStmtOfDeleteSchedulesByDays.h(_stmt);
                }
            }
        }, completion);
    }

    @Override
    public Object getScheduleDays(final String planDocId,
            final Continuation<? super List<Integer>> completion) {
        StringDecoder.decode("", "");
        final String _sql =
                StringDecoder.decode("", "");
        final w_2 _statement =
                w_2.e(_sql, 1);
        int _argIndex = 1;
        _statement.o(_argIndex, planDocId);
        final CancellationSignal _cancellationSignal =
                z3.b_2.a();
        return x3.f_2.a(__db, false,
                _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor =
                        z3.b_2.c(__db, _statement, false, null);
                try {
                    final List<Integer> _result =
                            new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        _item = _tmp;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.p();
                }
            }
        }, completion);
    }

    @Override
    public Object replaceSchedulesForPlan(final int dayNumber, final String planDocId,
            final List<ScheduleEntry> entries, final Continuation<? super Unit> completion) {
        return x3.t_2.d(__db, (continuation) -> this.replaceSchedulesBody(dayNumber, planDocId, entries, continuation), completion);
    }

    @Override
    public Object insertSchedules(final List<ScheduleEntry> entries,
            final Continuation<? super List<Long>> completion) {
        return x3.f_2.b(__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                __db.e();
                try {
                    final List<Long> _result =
                            __insertionAdapterOfScheduleEntry.l(entries);
                    __db.D();
                    return _result;
                } finally {
                    __db.j();
                }
            }
        }, completion);
    }

    @Override
    public Object getUpcomingSchedules(final String planDocId, final long fromDay,
            final long toDay, final Continuation<? super List<ScheduleEntry>> completion) {
        StringDecoder.decode("",
                "");
        final String _sql =
                StringDecoder.decode("",
                        "");
        final w_2 _statement =
                w_2.e(_sql, 3);
        int _argIndex = 1;
        _statement.o(_argIndex, planDocId);
        _argIndex = 2;
        _statement.G(_argIndex, fromDay);
        _argIndex = 3;
        _statement.G(_argIndex, toDay);
        final CancellationSignal _cancellationSignal =
                z3.b_2.a();
        return x3.f_2.a(__db, false,
                _cancellationSignal, new Callable<List<ScheduleEntry>>() {
            @Override
            public List<ScheduleEntry> call() throws Exception {
                final Cursor _cursor =
                        z3.b_2.c(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfDocId =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPlanDocId =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayNumber =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfPageIndex =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfDayInPlan =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfScheduleText =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfTypeSignature =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfStartTime =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfEndTime =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfCreatedAt =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
                    final int _cursorIndexOfMarkdownContent =
                            z3.a_2.d(_cursor, StringDecoder.decode("", ""));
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
                    _statement.p();
                }
            }
        }, completion);
    }
}
