/*
 * A screen that lists the app's reminders in a RecyclerView: a first reminder, a morning reminder
 * shown only when RemoteConfig allows it, and a pace-alert reminder backed by WaterGoalStore.
 * buildItems reads each stored schedule, formats its time and repeat text, and gives each row a
 * click action that opens its settings screen. Both setupContent and onResume rebuild the list, so
 * edits made in those screens appear on return. On API 31 and later, onCreate opens the
 * exact-alarm settings when the alarm manager reports that exact alarms cannot be scheduled. The
 * back icon and the back key both leave with a slide transition.
 */
package running.tracker.gps.map.activity;

import app.util.AppContexts;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity;

import app.databinding.AppallReminderBinding;

import window.WindowHelper;

import io.ReminderAdapter;
import io.ReminderItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.model.PaceAlertSettings;

import app.music.PermissionHelper;

import app.media.PrefsHelper;

import running.tracker.gps.map.R;

import window.WindowHelper;

import app.init.StepController;

import app.util2.StringDecoder;

import app.util.LocaleUtil;
import app.util.ReminderNotifier;
import app.util.ReminderSchedule;
import app.util.RemoteConfig;
import app.util.ViewUtils;
import app.util.WaterGoalStore;

/**
 * All reminders hub.
 * 所有提醒程序入口
 */
public final class AppAllReminderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the entry point for opening the screen, because ReminderLauncher's constructor is
     * private.
     */
    public static final ReminderLauncher Companion = new ReminderLauncher();
    /**
     * The request code sent with the exact-alarm settings intent in onCreate.
     */
    private static int EXACT_ALARM_REQUEST_CODE = 1000;
    private AppallReminderBinding binding;
    /**
     * These are lazy, so getResources and getSystemService are first called on use after the
     * activity is attached, not while the constructor runs.
     */
    private final Lazy dayNames;
    private final Lazy adapter;
    private final Lazy alarmManager;

    public AppAllReminderActivity() {
        /**
         * 提醒的星期
         */
        dayNames = LazyKt.lazy(new Function0<String[]>() {
            @Override
            public final String[] invoke() {
                // These names are passed with each schedule's repeatDays to
                // AppContexts.joinSelected to build a row's repeat text.
                return AppAllReminderActivity.this.getResources().getStringArray(R.array.day_of_week);
            }
        });

        adapter = LazyKt.lazy(new Function0<ReminderAdapter>() {
            @Override
            public final ReminderAdapter invoke() {
                ReminderAdapter result;
                result = new ReminderAdapter();
                return result;
            }
        });

        /**
         *闹钟管理
         */
        alarmManager = LazyKt.lazy(new Function0<AlarmManager>() {
            @Override
            public final AlarmManager invoke() {
                Object systemService = AppAllReminderActivity.this.getSystemService(StringDecoder.decode("", ""));
                return (AlarmManager)systemService;
            }
        });
    }

    private final ReminderAdapter getAdapter() {
        return (ReminderAdapter)this.adapter.getValue();
    }

    private final AlarmManager getAlarmManager() {
        return (AlarmManager)this.alarmManager.getValue();
    }

    /**
     * Both onClick and onKeyDown exit through this method, so every exit uses the same
     * slide_in_left and slide_out_right pair.
     */
    private final void finishWithAnimation() {
        this.finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private final String[] getDayNames() {
        return (String[])this.dayNames.getValue();
    }

    /**
     * Each call returns a new list in a fixed order: first reminder, then the optional morning
     * reminder, then the pace alert.
     */
    private final List<ReminderItem> buildItems() {
        /**
         * 主要是修改文案，控制设置界面
         */
        final ArrayList<ReminderItem> items = new ArrayList<>();
        final ReminderSchedule firstReminder = ReminderNotifier.loadDefaultSchedule(this);
        String firstTitle = this.getString(R.string.reminders_first);
        // Time is packed as hour*100+minute before formatting, so 7:05 becomes 705.
        String firstPeriod = PrefsHelper.formatTime(this, firstReminder.hour * 100 + firstReminder.minute);
        // The row shows as on only if the saved flag is set and PermissionHelper allows it. A
        // saved "on" therefore displays as off once that check fails.
        boolean firstEnabled = firstReminder.enabled && PermissionHelper.helper.isAllowed(this);
        String firstFrequencyName = this.getString(R.string.time_repeat);
        String firstFrequencyValue = AppContexts.joinSelected(firstReminder.repeatDays, this.getDayNames());
        items.add(new ReminderItem(firstTitle, firstPeriod, firstEnabled, firstFrequencyName, firstFrequencyValue, new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // ReminderActivity is told which reminder to edit: 1 here and 2 for the morning
                // row.
                ReminderActivity.start(AppAllReminderActivity.this, 1);
                return Unit.INSTANCE;
            }
        }));
        if (RemoteConfig.isAlwaysEnabled(this)) {
            final ReminderSchedule schedule = ReminderNotifier.loadMorningSchedule(this);
            String title2 = this.getString(R.string.morning_reminder_title);
            String time = PrefsHelper.formatTime(this, schedule.hour * 100 + schedule.minute);
            boolean morningEnabled;
            // The morning row needs three things together: StepController enabled, the schedule
            // enabled, and the PermissionHelper check passing.
            if (StepController.isEnabled(this) && schedule.enabled && PermissionHelper.helper.isAllowed(this)) {
                morningEnabled = true;
            } else {
                morningEnabled = false;
            }

            String subtitle = this.getString(R.string.time_repeat);
            String repeat = AppContexts.joinSelected(schedule.repeatDays, this.getDayNames());
            items.add(new ReminderItem(title2, time, morningEnabled, subtitle, repeat, new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    ReminderActivity.start(AppAllReminderActivity.this, 2);
                    return Unit.INSTANCE;
                }
            }));
        }

        /**
         * 这块儿是饮水提醒
         */
        final PaceAlertSettings paceSettings = PaceAlertSettings.fromJson(WaterGoalStore.getInstance().getReminderConfig(this));
        String waterTitle = this.getString(R.string.pace_alert_reminder_tip);
        // This produces a "start-end" range. For example, 8:00 to 22:00 formats 800 and 2200
        // joined by "-".
        String wtParams = PrefsHelper.formatTime(this, paceSettings.startHour * 100 + paceSettings.startMinute) + "-" + PrefsHelper.formatTime(this, paceSettings.endHour * 100 + paceSettings.endMinute);
        // The on state comes from the store's own flag, not from the parsed settings.
        boolean paceEnabled = WaterGoalStore.getInstance().isReminderEnabled(this);
        String frequency = this.getString(R.string.un_repeat);
        // intervalSeconds is divided by 60 as a float before formatting, so 5400 becomes 90.0.
        String intervalText = LocaleUtil.formatHours(this, paceSettings.intervalSeconds / 60.0F);
        items.add(new ReminderItem(waterTitle, wtParams, paceEnabled, frequency, intervalText, new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                WaterNotificationSetActivity.launch(AppAllReminderActivity.this);
                return Unit.INSTANCE;
            }
        }));
        return items;
    }

    @Override
    public void setupContent() {
        // Nothing is set up unless getLayoutView has already stored the binding.
        AppallReminderBinding binding = this.binding;
        if (binding != null) {
            ReminderAdapter reminderAdapter = this.getAdapter();
            List<ReminderItem> items = this.buildItems();
            reminderAdapter.setItems(items);
            binding.backIv.setOnClickListener(this);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.setAdapter(this.getAdapter());
            // Each row gets dp_30 of space above it, the first row gets half of that, and the last
            // row also gets dp_50 below it.
            binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                private final Lazy topSpace;
                private final Lazy bottomSpace;

                /**
                 * 设置列表项的上下间距
                 */
                @Override
                public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(rect, view, parent, state);

                    try {
                        int pos = parent.getChildAdapterPosition(view);
                        // The cast truncates. For example, if dp_30 resolves to 90.0px, rows get
                        // 90 and the first row gets 45.
                        rect.top = (int)this.getTopSpace();
                        if (pos == 0) {
                            rect.top = (int)this.getTopSpace() / 2;
                        }

                        // A null adapter here throws, and the catch below logs it, leaving the
                        // offsets already set.
                        RecyclerView.Adapter adapter = parent.getAdapter();
                        if (pos >= adapter.getItemCount() - 1) {
                            rect.bottom = (int)this.getBottomSpace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public final float getTopSpace() {
                    return ((Number)this.topSpace.getValue()).floatValue();
                }

                public final float getBottomSpace() {
                    return ((Number)this.bottomSpace.getValue()).floatValue();
                }

                {
                    this.topSpace = LazyKt.lazy(new Function0<Float>() {
                        @Override
                        public final Float invoke() {
                            return AppAllReminderActivity.this.getResources().getDimension(R.dimen.dp_30);
                        }
                    });
                    this.bottomSpace = LazyKt.lazy(new Function0<Float>() {
                        @Override
                        public final Float invoke() {
                            return AppAllReminderActivity.this.getResources().getDimension(R.dimen.dp_50);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appall_reminder;
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public void onClick(@Nullable View v) {
        // Only the back icon is handled here; a null view or any other id is ignored.
        if (v != null && v.getId() == R.id.back_iv) {
            this.finishWithAnimation();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so switches and times match what was saved in
        // ReminderActivity or WaterNotificationSetActivity.
        ReminderAdapter reminderAdapter = this.getAdapter();
        List<ReminderItem> items = this.buildItems();
        reminderAdapter.setItems(items);
    }

    @Nullable
    @Override
    public View getLayoutView() {
        // The binding kept here is what setupContent later reads, so this has to run before
        // setupContent can build the list.
        AppallReminderBinding inflate = AppallReminderBinding.inflate(this.getLayoutInflater());
        this.binding = inflate;
        return (View)(inflate != null ? inflate.getRoot() : null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.apply(this);
        WindowHelper.apply(this);
        // canScheduleExactAlarms exists only from API 31, hence the version check. The "package:"
        // URI points the settings intent at this app.
        if (Build.VERSION.SDK_INT >= 31 && !this.getAlarmManager().canScheduleExactAlarms()) {
            Intent exactAlarmIntent = new Intent(StringDecoder.decode("", ""), Uri.parse("package:" + this.getPackageName()));

            // Starting the intent can throw if nothing handles it, so the failure is logged and
            // the screen stays usable.
            try {
                this.startActivityForResult(exactAlarmIntent, EXACT_ALARM_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Returning true consumes the event, so the default back
        // handling does not also finish the activity without the transition.
        if (keyCode == 4) {
            this.finishWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Holds start(), which opens this screen from another BaseActivity with slide_in_right and
     * slide_out_left, the mirror of the pair used on exit.
     */
    public static final class ReminderLauncher {

        private ReminderLauncher() {
        }

        public final void start(@NonNull BaseActivity activity) {
            activity.startActivity(new Intent(activity, AppAllReminderActivity.class));
            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
