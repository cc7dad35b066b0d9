package app.plan;

import java.util.List;

import kotlin.coroutines.Continuation;

/** Plan 历史记录的数据库操作。 */
public interface PlanHistoryDao {

    /** 按 uid 与 since 执行写语句，返回受影响的行数 */
    Object countSince(String uid, long since, Continuation<? super Integer> $completion);

    /** 查找单条记录，未找到时为 null */
    Object findEntry(String uid, int level, int period, int day,
                     Continuation<? super PlanHistoryEntity> $completion);

    /** 插入新条目，返回新行的 rowid */
    Object insertEntry(PlanHistoryEntity entry, Continuation<? super Long> $completion);

    /** 按 uid 查询条目列表 */
    Object getAllByUid(String uid, Continuation<? super List<PlanHistoryEntity>> $completion);

    /** 更新已存在的历史条目，返回受影响的行数 */
    Object updateEntry(PlanHistoryEntity entry, Continuation<? super Integer> $completion);
}
