/*
 * Decides on the IO executor whether the banner and the permission dialog should appear, from
 * counters and flags kept in static fields and mirrored in SettingsStore preferences.
 * handleHomeOpened loads the preferences into memory once and may answer (false, false) early.
 * Otherwise it counts one home visit per session and evaluates shouldShowBanner and
 * shouldShowDialog, which both consult isSuppressed. User-action methods change memory before
 * queuing the preference write, so later checks in this process see the change at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.lorlavel.Logger;
import app.lorlavel.TaskAsyncManager;
import app.util2.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * ProtectBanner 展示调度管理器
 * <p>
 * 管理横幅（banner）和权限弹窗（dialog）的展示逻辑：
 * 1. banner：关闭次数达到 3 次后不再展示。
 *    从未关闭过时展示；此后按上次关闭日期判断，每天只展示1次。
 *    不受 clickedSelf 和 dialogDismissed 影响。
 * 2. dialog：首页打开次数 >= 2 且未点击过自己设置、未被关闭过时展示。
 * 两者在 {@link #isSuppressed(Context)} 返回 true 时都不展示。
 * <p>
 * 调用 {@link #requestState(Context, Function2)}，
 * 异步查询 banner/dialog 展示状态（内部同时完成首页打开计数）。
 * 回调在主线程执行，以 banner 和 dialog 的展示状态作为参数。
 * <p>
 * <b>持久化策略：</b>
 * <ul>
 *   <li>内存缓存（{@link AtomicInteger} / {@link AtomicBoolean}）用于快速读取</li>
 *   <li>SharedPreferences 用于跨进程重启持久化，写入在后台线程异步执行，不阻塞主线程</li>
 *   <li>首次查询时在后台线程从 SP 加载到缓存</li>
 * </ul>
 */
public final class ProtectBannerManager {

    // SharedPreferences key
    private static final String KEY_CLOSE_COUNT = StringDecoder.decode("", "");
    /**
     * loadCache reads these keys and the persist helpers write them, so renaming one means
     * previously stored values are no longer read.
     */
    private static final String KEY_CLICKED_SELF = StringDecoder.decode("", "");
    private static final String KEY_LAST_SHOW_DATE = StringDecoder.decode("", "");
    private static final String KEY_DIALOG_DISMISSED = StringDecoder.decode("", "");
    private static final String KEY_OPEN_COUNT = StringDecoder.decode("", "");
    // 永久屏蔽弹窗展示的标识
    private static final String KEY_OPT_OUT = StringDecoder.decode("", "");

    /**
     * Every field is static, so all callers share the same state.
     */
    public static final ProtectBannerManager instance = new ProtectBannerManager();

    /**
     * Latched: once true, from optOut or from the stored preference, nothing in this class sets it
     * back to false.
     */
    private static boolean optedOut;

    private ProtectBannerManager() {}

    /**
     * 永久屏蔽本功能的所有展示（弹窗+横幅）。
     * 立即写入内存，异步写入SP。
     */
    public void optOut(@NonNull Context context) {
        // Set in memory first, so isSuppressed returns true before the IO write finishes.
        optedOut = true;
        TaskAsyncManager.executeOnIO(() -> persistOptOut(context));
    }

    /**
     * 判断 dialog 和 banner 是否已被屏蔽，不再展示。
     * 以下任一条件满足则屏蔽：
     * 1. ProtectPermissionUtils.needShowDialog 返回 false
     * 2. 手动调用 optOut() 或 SharedPreferences 中已持久化 optOut 状态
     * 内部读取 optOut 状态构成组合判断
     */
    public boolean isSuppressed(@NonNull Context context) {
        // The preference is read only while the flag is still false. Via requestState this runs on
        // the IO executor.
        SharedPreferences sp = SettingsStore.getPreferences(context.getApplicationContext());
        if (!optedOut) {
            optedOut = sp.getBoolean(KEY_OPT_OUT, false);
        }
        // The permission helper is called on every check, before the flag is looked at.
        return !ProtectPermissionUtils.instance.needShowDialog(context) || optedOut;
    }

    /** 内存缓存：banner 关闭次数，-1 表示未加载 */
    private static final AtomicInteger closeCount = new AtomicInteger(-1);

    /** 内存缓存：是否点击过自己设置 */
    private static final AtomicBoolean clickedSelf = new AtomicBoolean(false);

    /** 内存缓存：权限弹窗是否被关闭过 */
    private static final AtomicBoolean dialogDismissed = new AtomicBoolean(false);

    /** 内存缓存：首页打开次数 */
    private static final AtomicInteger openCount = new AtomicInteger(-1);

    /** 内存缓存：上次关闭 banner 的日期，空字符串表示从未关闭过 */
    private static volatile String lastShowDate = "";

    /** 内存缓存是否已从 SP 加载（volatile 保证多线程可见性） */
    private static volatile boolean cacheLoaded = false;

    /** 本次会话中用户是否点击过指向设置页（内存变量，不持久化） */
    private static boolean sessionClickedSelf = false;

    /** 本次会话中是否已处理过首页进入（内存变量，防止重复计数） */
    private static volatile boolean homeOpenedThisSession = false;

    /** 获取当前日期字符串 */
    private String todayDate() {
        // A new formatter per call means no SimpleDateFormat, a class that is not thread-safe, is
        // shared between threads. Stored and compared dates must both come from this method.
        return new SimpleDateFormat(StringDecoder.decode("", ""), Locale.US)
                .format(new Date());
    }

    /**
     * 从 SharedPreferences 加载所有状态到内存缓存。
     * 缓存已加载则跳过。
     */
    private synchronized void loadCache(@NonNull Context context) {
        // synchronized plus the flag means the load runs once even when requestState tasks
        // overlap. cacheLoaded is set only after every field is filled.
        if (cacheLoaded) {
            return;
        }
        SharedPreferences sp = SettingsStore.getPreferences(context.getApplicationContext());

        closeCount.set(sp.getInt(KEY_CLOSE_COUNT, 0));
        clickedSelf.set(sp.getBoolean(KEY_CLICKED_SELF, false));
        dialogDismissed.set(sp.getBoolean(KEY_DIALOG_DISMISSED, false));
        openCount.set(sp.getInt(KEY_OPEN_COUNT, 0));
        // getString 可能返回 null，需要额外检查
        String savedDate = sp.getString(KEY_LAST_SHOW_DATE, "");
        lastShowDate = savedDate != null ? savedDate : "";

        cacheLoaded = true;
        Logger.logError("ProtectBannerManager: \u7f13\u5b58\u521d\u59cb\u5316\u5b8c\u6210 - closeCount=" + closeCount.get()
                + ", clickedSelf=" + clickedSelf.get() + ", openCount=" + openCount.get(), StringDecoder.decode("", ""));
    }

    /**
     * 本次会话中是否点击过自己设置
     */
    public boolean isSessionClickedSelf() {
        // Unlike clickedSelf, this flag is neither stored nor loaded, so it is false in each new
        // process.
        return sessionClickedSelf;
    }

    /**
     * 将flag标记缓存为已点击self
     */
    public void onClickedSelf(@NonNull Context context) {
        // Only clickedSelf is persisted, and it then blocks the dialog in later sessions too.
        sessionClickedSelf = true;
        clickedSelf.set(true);
        // 异步持久化
        TaskAsyncManager.executeOnIO(() -> persistClickedSelf(context));
        Logger.logError(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
    }

    /**
     * 持久化 clicked_self 到磁盘
     */
    private void persistClickedSelf(@NonNull Context context) {
        // The event report runs on the IO thread, ahead of the preference write.
        PermissionSpConstant.INSTANCE.reportPermissionEvent(context, StringDecoder.decode("", ""));
        SettingsStore.getPreferences(context.getApplicationContext()).edit()
                .putBoolean(KEY_CLICKED_SELF, true)
                .apply();
    }

    /**
     * 持久化 optOut 到磁盘。
     */
    private void persistOptOut(@NonNull Context context) {
        SettingsStore.getPreferences(context.getApplicationContext()).edit()
                .putBoolean(KEY_OPT_OUT, true)
                .apply();
        Logger.logError(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
    }

    /**
     * 通知 Manager banner 关闭（次数 +1，记录关闭日期）。
     */
    public void onBannerClosed(@NonNull Context context) {
        // The increment reads the in-memory count, which holds the stored value only after
        // loadCache has run. A count of 2 becomes 3, after which the banner is no longer offered.
        int oldCount = closeCount.get();
        int newCount = oldCount + 1;
        // The date is read once and passed to the IO task, so memory and storage agree even if the
        // write lands after midnight.
        String today = todayDate();
        closeCount.set(newCount);
        lastShowDate = today;
        // 异步持久化
        TaskAsyncManager.executeOnIO(() -> saveCloseState(context, newCount, today));
        Logger.logError("ProtectBannerManager: onBannerClosed, closeCount=" + oldCount + "->" + newCount + ", lastShowDate=" + today,
                StringDecoder.decode("", ""));
    }

    /**
     * 通知 Manager dialog 被关闭。
     */
    public void onDialogDismissed(@NonNull Context context) {
        // Never cleared here: one dismissal blocks the dialog for this process and, once stored,
        // for later ones.
        dialogDismissed.set(true);
        // 异步持久化
        TaskAsyncManager.executeOnIO(() -> persistDialogDismissed(context));
        Logger.logError(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
    }

    /**
     * 持久化 dialog_dismissed 到磁盘
     */
    private void persistDialogDismissed(@NonNull Context context) {
        SettingsStore.getPreferences(context.getApplicationContext()).edit()
                .putBoolean(KEY_DIALOG_DISMISSED, true)
                .apply();
    }

    /**
     * 异步将 banner 关闭状态持久化到磁盘
     */
    private void saveCloseState(@NonNull Context context, int newCount, @NonNull String today) {
        // Count and date go through one editor, so a single apply() writes both.
        SettingsStore.getPreferences(context.getApplicationContext()).edit()
                .putInt(KEY_CLOSE_COUNT, newCount)
                .putString(KEY_LAST_SHOW_DATE, today)
                .apply();
    }

    /**
     * 异步查询当前展示状态（banner + dialog），回调在主线程执行。
     * <p>
     * 内部异步完成两件事：
     * 1. 增加首页打开次数计数（每次会话首次调用时）
     * 2. 计算 banner 和 dialog 的展示状态
     * <p>
     * 回调统一在主线程执行，调用方可直接操作 UI。
     *
     * @param context  上下文
     * @param onResult 状态回调 (shouldShowBanner, shouldShowDialog)
     */
    public void requestState(@NonNull Context context, @NonNull Function2<? super Boolean, ? super Boolean, Unit> onResult) {
        // All reads, counting and reporting happen on the IO executor; only the callback returns
        // to the main thread.
        TaskAsyncManager.executeOnIO(() -> handleHomeOpened(context, onResult));
    }

    /**
     * 重置本次会话的首页打开标记，允许下次进入首页时重新计数。
     */
    public void resetHomeOpened() {
        // openCount is left as is; the next requestState adds one again.
        homeOpenedThisSession = false;
        Logger.logError(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
    }

    /**
     * 合并处理：首页打开计数 + 展示状态查询。
     * 本次会话首次访问时增加计数，同一会话内重复访问跳过计数。
     * 短路：banner 关闭次数用尽，且 dialog 已被关闭或已点击过自己设置时，直接回调 (false, false)。
     */
    private void handleHomeOpened(@NonNull Context context, @NonNull Function2<? super Boolean, ? super Boolean, Unit> callback) {
        // Must come first, because until loaded the counters hold -1 and would skew every check
        // below.
        loadCache(context);
        // ---- 快速退出：banner 和 dialog 都不会再展示 → 跳过全部 IO ----
        int closeCount = ProtectBannerManager.closeCount.get();
        boolean dialogShown = dialogDismissed.get();
        boolean selfClicked = clickedSelf.get();

        // The threshold of 3 matches shouldShowBanner. When the banner is used up and the dialog
        // is dismissed or self-clicked, neither check below could return true. The visit then goes
        // uncounted, and closeCount 3 with dialogDismissed answers (false, false) at once.
        boolean bannerExhausted = closeCount >= 3;
        boolean dialogBlocked = dialogShown || selfClicked;

        if (bannerExhausted && dialogBlocked) {
            Logger.logError("ProtectBannerManager: \u5feb\u901f\u9000\u51fa - banner\u548cdialog\u90fd\u4e0d\u4f1a\u518d\u5c55\u793a(closeCount=" + closeCount +
                            ", dialogShown=" + dialogShown +
                            ", clickedSelf=" + selfClicked + ")",
                    StringDecoder.decode("", ""));
            TaskAsyncManager.executeOnMain(() -> callback.invoke(false, false));
            return;
        }

        // Counted once per session until resetHomeOpened. The write already runs on the IO thread.
        // A stored 1 becomes 2 here, which lets this same call show the dialog.
        if (!homeOpenedThisSession) {
            int newCount = openCount.get() + 1;
            openCount.set(newCount);
            // 异步持久化
            SettingsStore.getPreferences(context.getApplicationContext())
                    .edit()
                    .putInt(KEY_OPEN_COUNT, newCount)
                    .apply();
            homeOpenedThisSession = true;
            Logger.logError("ProtectBannerManager: \u672c\u6b21\u4f1a\u8bdd\u9996\u6b21onHomeOpened, openCount=" + newCount,
                    StringDecoder.decode("", ""));
        } else {
            Logger.logError("ProtectBannerManager: \u672c\u6b21\u4f1a\u8bdd\u91cd\u590d\u8fdb\u5165\u9996\u9875\uff0c\u4e0d\u589e\u52a0\u8ba1\u6570 (openCount=" + openCount.get() + ")",
                    StringDecoder.decode("", ""));
        }
        // 计算展示状态
        boolean bannerShouldShow = shouldShowBanner(context);
        boolean dialogShouldShow = shouldShowDialog(context);
        // Reported only when the banner will be offered, before the result is posted.
        if (bannerShouldShow) {
            PermissionSpConstant.INSTANCE.reportPermissionEvent(context, StringDecoder.decode("", ""));
        }

        TaskAsyncManager.executeOnMain(() -> {
            callback.invoke(bannerShouldShow, dialogShouldShow);
        });
    }

    /**
     * 判断 banner 是否应该展示。
     * <p>
     * 规则：
     * 1. 已被屏蔽（isSuppressed）→ 不展示
     * 2. closeCount >= 3 → 不展示
     * 3. 其他情况 → 每天展示一次：
     *    - 从未关闭过（closeCount == 0） → 展示
     *    - lastShowDate 不是今天 → 展示
     *    - lastShowDate 是今天 → 不展示
     */
    private boolean shouldShowBanner(@NonNull Context context) {
        if (isSuppressed(context)) {
            Logger.logError(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return false;
        }
        int count = closeCount.get();
        if (count >= 3) {
            Logger.logError("ProtectBannerManager: shouldShowBanner=false, reason=closeCount(" + count + ")>=3",
                    StringDecoder.decode("", ""));
            return false;
        }
        String lastDate = lastShowDate;
        String today = todayDate();
        // 从未关闭过 → 展示
        if (count == 0) {
            Logger.logError(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return true;
        }
        // 每天展示一次：lastShowDate != today → 展示，== today → 不展示
        boolean show = !Objects.equals(lastDate, today);
        Logger.logError("ProtectBannerManager: shouldShowBanner=" + show +
                        ", reason=dailyFirst(lastDate=" + lastDate +
                        ", today=" + today +
                        ", closeCount=" + count + ")",
                StringDecoder.decode("", ""));
        return show;
    }

    /**
     * 判断权限弹窗是否应该展示。
     * <p>
     * 规则：
     * 1. 已被屏蔽（isSuppressed）→ 不展示
     * 2. dialogDismissed 为 true → 不展示（用户已关闭过弹窗）
     * 3. 其他情况：
     *    - openCount >= 2 且 clickedSelf 为 false → 展示
     *    - 否则 → 不展示
     */
    private boolean shouldShowDialog(@NonNull Context context) {
        if (isSuppressed(context)) {
            Logger.logError(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return false;
        }

        // dialog 被关闭过 → 不再展示
        if (dialogDismissed.get()) {
            Logger.logError(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return false;
        }

        // Read after handleHomeOpened's increment. From a stored 0, the first visit gives 1 and no
        // dialog, and the second gives 2 and shows it unless self was ever clicked.
        int currentOpenCount = openCount.get();
        boolean clicked = clickedSelf.get();
        // openCount >= 2 && !clickedSelf → 展示 dialog
        boolean show = currentOpenCount >= 2 && !clicked;
        Logger.logError("ProtectBannerManager: shouldShowDialog=" + show +
                        ", openCount=" + currentOpenCount +
                        ", clickedSelf=" + clicked,
                StringDecoder.decode("", ""));
        return show;
    }
}
