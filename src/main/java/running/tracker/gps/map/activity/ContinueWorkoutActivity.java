/*
 * Asks a user coming back to an interrupted workout whether to resume it or end it and see the
 * results. setupContent reads the workout id from the intent, hides both buttons and loads plan
 * items in the background. When loading finishes, it resumes on its own if
 * WorkoutFragment.keepServiceAlive is set or the user is VIP; otherwise it shows the buttons once
 * the window is attached. Resuming runs through continueWorkout and ending runs through
 * finishWorkoutWithResult, and every path through either method finishes this activity.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import core.Analytics;
import config.AppConfig;
import app.history.PlanWorkoutSession;
import app.base2.BaseActivity;
import app.home.WorkoutFragment;
import init.AppInitializer;
import presenter.WorkOutPresenter;
import app.security.IntegrityGuard;
import app.track.TrackRecorder;
import app.util.AnalyticsHelper;
import app.util.ItemRepository;
import app.util.LocaleUtil;
import app.util.LogUtils;
import app.util.Logger;
import app.util.ProtectPermissionUtils;
import app.util.SettingsStore;
import app.util.TrackingManager;
import app.util.AppContexts;
import app.util.UsageStats;
import app.util2.StringDecoder;
import plan.PlanDay;
import plan.WorkoutPlanVo;

import java.util.Locale;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.dialog.FixKillIssueDialog;

public class ContinueWorkoutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * -1 means no id was supplied: launch omits the extra for -1, and setupContent falls back to
     * -1 when the extra is absent.
     */
    private int workoutId = -1;
    private ItemRepository itemRepository = new ItemRepository();

    private TextView quitView, cancelView, quitTitleView, troubleShootingView;

    /**
     * Fallback for when plan data cannot be resolved; it opens the main screen and finishes so
     * this prompt does not stay on the back stack.
     */
    private void goToMainActivity() {
        MainActivity.launchMainWithAd(this, false, false, 5);
        finish();
    }

    /**
     * Shows the fix-kill dialog at most once. It needs the stored flag to be false, the stored
     * state to be 1 (the load callback in setupContent promotes 0 to 1) and ProtectPermissionUtils
     * to ask for it. After showing, it writes true and state 2, so later calls fail the first
     * check.
     */
    private boolean checkAndShowFixKillDialog() {
        if (!SettingsStore.getBoolean(this, StringDecoder.decode("", ""), false)) {
            int dialogState = SettingsStore.getInt(this, StringDecoder.decode("", ""), 0);
            if (dialogState == 1) {
                boolean needShow = ProtectPermissionUtils.instance.needShowDialog(this);
                if (needShow) {
                    new FixKillIssueDialog(this).show();
                    SettingsStore.putBoolean(this, StringDecoder.decode("", ""), true);
                    SettingsStore.putInt(this, StringDecoder.decode("", ""), 2);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * hasPlan picks a plan-based workout record over the free workout screen. stampSession is
     * passed to itemRepository.stampLastSession: the automatic resume passes true and the button
     * tap passes false.
     */
    private void continueWorkout(boolean hasPlan, boolean stampSession) {
        LogUtils.trace(StringDecoder.decode("", "") + hasPlan + StringDecoder.decode("", "") + stampSession);

        // Both stored preferences are read once and forwarded to whichever screen is opened.
        String prefValue = SettingsStore.getString(this, StringDecoder.decode("", ""), "");
        boolean prefFlag = SettingsStore.getBoolean(this, StringDecoder.decode("", ""), true);

        if (hasPlan) {
            try {
                PlanDay create = itemRepository.getCurrentItem();
                // A null current item means there is no plan day to resume, so the user is sent to
                // the main screen.
                if (create == null) {
                    goToMainActivity();
                    return;
                }
                WorkOutPresenter.openWorkoutRecord(this, create, itemRepository.stampLastSession(stampSession), workoutId, prefValue, prefFlag);
            } catch (Exception e) {
                e.printStackTrace();
                goToMainActivity();
                return;
            }
        } else {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            WorkoutActivity.launchFull(this, true, true, false, workoutId, prefValue);
        }

        // Reached only after a resume screen was launched.
        SettingsStore.putBoolean(this, StringDecoder.decode("", ""), true);
        closeActivity();
    }

    private void finishWorkoutWithResult() {
        LogUtils.trace(StringDecoder.decode("", ""));
        // Captures the recorder's current totals, bearing, altitude, speed and stats as one forced
        // sample, then stamps pauseTime with the wall-clock time.
        TrackRecorder.getInstance().addSampleForced(TrackRecorder.getInstance().getTotalTime(), TrackRecorder.getInstance().getMoveTime(), TrackRecorder.getInstance().getCalories(), TrackRecorder.getInstance().bearing, TrackRecorder.getInstance().altitude, TrackRecorder.getInstance().speed, TrackRecorder.getInstance().getStats(), true);
        TrackRecorder.getInstance().pauseTime = System.currentTimeMillis();
        AppConfig.lastAdIndex = 0;
        AppConfig.lastAdCount = 0;

        // Plan path: the plan is looked up by the repository's type and the day by its index, and
        // the day's day, type and week are copied into ResultTimeInfo, with week stored as planId.
        // If the plan has no day list, no result screen starts but the activity still closes.
        if (itemRepository.hasData()) {
            PlanWorkoutSession.Companion.resetRunningFlag();
            try {
                WorkoutPlanVo planVo = itemRepository.getItems().get(itemRepository.getType());
                if (planVo.getPlanDays() != null) {
                    PlanDay create = planVo.getPlanDays().get(itemRepository.getIndex());
                    ResultActivity.ResultTimeInfo resultTimeInfo = new ResultActivity.ResultTimeInfo();
                    resultTimeInfo.dayIndex = create.getDay();
                    resultTimeInfo.workoutType = create.getType();
                    resultTimeInfo.planId = create.getWeek();
                    ResultActivity.startResult(this, resultTimeInfo, "", true, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                goToMainActivity();
                return;
            }
        } else {
            // Clearing keepServiceAlive stops a later visit from auto-resuming; results open with
            // null time info.
            WorkoutFragment.keepServiceAlive = false;
            ResultActivity.startResult(this, null, "", true, false);
        }

        SettingsStore.putBoolean(this, StringDecoder.decode("", ""), false);
        closeActivity();
    }

    /**
     * Convenience entry point with no workout id.
     */
    public static void start(Activity activity) {
        launch(activity, -1);
    }

    public static void launch(Activity activity, int workoutId) {
        Intent intent = new Intent(activity, ContinueWorkoutActivity.class);
        if (workoutId != -1) {
            intent.putExtra(StringDecoder.decode("", ""), workoutId);
        }
        activity.startActivity(intent);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void setupContent() {
        // Relies on initData having already assigned the four view fields.
        workoutId = getIntent().getIntExtra(StringDecoder.decode("", ""), -1);

        quitView.setAllCaps(true);
        cancelView.setAllCaps(true);

        // Both choices stay hidden until the load callback decides whether to resume
        // automatically.
        cancelView.setVisibility(View.GONE);
        quitView.setVisibility(View.GONE);

        // The troubleshooting link is shown only when ProtectPermissionUtils reports that its
        // dialog is needed.
        if (ProtectPermissionUtils.instance.needShowDialog(this)) {
            troubleShootingView.setVisibility(View.VISIBLE);
        } else {
            troubleShootingView.setVisibility(View.GONE);
        }

        UsageStats.incrementCounter(this);
        AppContexts.addTopMargin(quitTitleView, AppContexts.getStatusBarHeight(this));

        Locale locale = LocaleUtil.getLocale(this);
        Analytics.getInstance().init(this, locale, TTSConfigActivity.class, new Analytics.Listener() {
            @Override
            public void onEvent(String category, String action) {
                AnalyticsHelper.sendSelectContentEvent(ContinueWorkoutActivity.this, category, action);
            }
        });

        // The callback first promotes the stored dialog state from 0 to 1, which is what lets
        // checkAndShowFixKillDialog ever fire. It then picks automatic resume or manual choice.
        itemRepository.loadAsync(this, new ItemRepository.LoadCallback() {
            @Override
            public void onComplete(boolean hasItems) {
                if (SettingsStore.getInt(ContinueWorkoutActivity.this, StringDecoder.decode("", ""), 0) == 0) {
                    SettingsStore.putInt(ContinueWorkoutActivity.this, StringDecoder.decode("", ""), 1);
                }

                if (WorkoutFragment.keepServiceAlive) {
                    ContinueWorkoutActivity.this.continueWorkout(false, true);
                } else if (AppContexts.isVip()) {
                    ContinueWorkoutActivity.this.continueWorkout(true, true);
                } else {
                    // post defers the work until after the current layout pass. The checks skip it
                    // if the activity is finishing or destroyed, or if the decor view has no
                    // window token yet, which the dialog and buttons need.
                    quitView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                // The buttons are only shown once the window is attached.
                                try {
                                    if (getWindow() == null || getWindow().getDecorView() == null || getWindow().getDecorView().getWindowToken() == null) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                ContinueWorkoutActivity.this.checkAndShowFixKillDialog();
                                cancelView.setVisibility(View.VISIBLE);
                                quitView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });

        // Tracking starts on every setupContent, whichever branch the load callback later takes.
        TrackingManager.INSTANCE.startTracking();
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // tv_quit resumes the workout (a plan record only if the repository has data), tv_cancel
        // ends it with results, and the troubleshooting link opens the permission dialog.
        int id = view.getId();

        if (id == R.id.tv_quit) {
            continueWorkout(itemRepository.hasData(), false);
        } else if (id == R.id.touble_shooting_tv) {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            AppContexts.showPermissionRequiredDialog(ContinueWorkoutActivity.this, StringDecoder.decode("", ""));
        } else if (id == R.id.tv_cancel) {
            finishWorkoutWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppInitializer.init(this);
        IntegrityGuard.checkIntegrity(this);
        LogUtils.trace(StringDecoder.decode("", ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the user has to pick continue or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // Views are looked up and wired to this listener here; setupContent dereferences them
        // afterward.
        quitView = findViewById(R.id.tv_quit);
        cancelView = findViewById(R.id.tv_cancel);
        quitTitleView = findViewById(R.id.tv_quit_title);
        troubleShootingView = findViewById(R.id.touble_shooting_tv);

        quitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        troubleShootingView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_continue_workout;
    }
}
