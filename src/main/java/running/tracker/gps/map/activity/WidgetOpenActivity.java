/*
 * Sends a launch request, identified by an integer action type from the intent, to the screen that
 * should handle it, then closes itself. initData reads the type and forces it to 5 when the
 * intent's action equals the main intent's action. Most branches first reuse an open
 * WorkoutActivity, then an open PlanWorkoutActivity, then the continue-workout screen when
 * keepServiceAlive, VIP status or a pending memento holds; otherwise they fall back to the guide
 * or main screen. The tracker's record of open activities drives these choices, and finishSelf
 * runs after the switch for every type.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.base2.BaseActivity;
import app.lorlavel.StepUtils;
import app.home.WorkoutFragment;
import app.util.ActivityTaskManager;
import app.util.Logger;
import app.util.ReminderNotifier;
import app.util.AppContexts;
import app.util.WorkoutMemento;
import app.util2.StringDecoder;

import presenter.WorkOutPresenter;

import config.AppConfig;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.guide.NewStartActivity;
import running.tracker.gps.map.plan.activity.PlanWorkoutActivity;

public class WidgetOpenActivity extends BaseActivity {

    /**
     * Intent extra key for the action type; initData reads it with a default of -1, so an intent
     * without it matches no case and only finishes.
     */
    public static final String EXTRA_ACTION_TYPE = StringDecoder.decode("", "");

    private void finishSelf(){
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_widgetopen;
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void onAfterCreate() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window.WindowHelper.init(this);
        window.WindowHelper.init(this);
    }

    @Override
    public void initData() {
        int type = getIntent().getIntExtra(EXTRA_ACTION_TYPE, -1);

        // Launched through the main intent's action: handled like type 5
        if(TextUtils.equals(getIntent().getAction(), StepUtils.getMainIntent(this).getAction())){
            type = 5;
        }

        // Types 0 to 6 are handled; any other value skips the switch and reaches finishSelf
        // without launching anything.
        switch (type) {
            case 0: {
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // The order of checks sets priority: an open workout screen beats an open plan
                // workout, which beats the continue screen.
                if(ActivityTaskManager.INSTANCE.hasActivity(WorkoutActivity.class)){
                    WorkoutActivity.launchWithMode(this, 0);
                }else if(ActivityTaskManager.INSTANCE.hasActivity(PlanWorkoutActivity.class)) {
                    WorkOutPresenter.openPlanWorkout(this, 1);
                }else if(WorkoutFragment.keepServiceAlive||AppContexts.isVip()|| WorkoutMemento.getInstance().hasPendingMemento(this)){
                    ContinueWorkoutActivity.launch(this, type);
                    // This break leaves the switch just as the shared break below does; both paths
                    // reach finishSelf.
                    break;
                }else if(!AppContexts.isSplashPageShown(this)){
                    NewStartActivity.Launcher.launch(this, false);
                }else{
                    // The widget flag is raised only when outActivitySize for this class is zero
                    // or less, and it is set before the workout screen is started.
                    if(ActivityTaskManager.INSTANCE.outActivitySize(WidgetOpenActivity.class)<=0){
                        AppConfig.openedFromWidget = true;
                    }
                    // Passes isFromWidget false and transition true, so launchFull may divert to
                    // GetPermissionActivity before starting the workout screen.
                    WorkoutActivity.launchWithFlags(this, false, true, true, StringDecoder.decode("", ""));
                }
                break;
            }
            case 1:
            case 2:
            case 3: {
                // Only type 3 logs; types 1 and 2 share the rest of the branch.
                if (type == 3) {
                    Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                if(ActivityTaskManager.INSTANCE.hasActivity(WorkoutActivity.class)){
                    WorkoutActivity.launchWithMode(this, type);
                }else if(ActivityTaskManager.INSTANCE.hasActivity(PlanWorkoutActivity.class)){
                    WorkOutPresenter.openPlanWorkout(this, type);
                }else if(!WorkoutFragment.keepServiceAlive&&!AppContexts.isVip()&& !WorkoutMemento.getInstance().hasPendingMemento(this)){
                    break;
                }else{
                    ContinueWorkoutActivity.launch(this, type);
                }
                break;
            }
            case 4: {
                // Type 4 ignores keepServiceAlive, VIP status and the memento, so it never opens
                // the continue screen.
                if(ActivityTaskManager.INSTANCE.hasActivity(WorkoutActivity.class)){
                    WorkoutActivity.launchWithMode(this, 0);
                }else if(ActivityTaskManager.INSTANCE.hasActivity(PlanWorkoutActivity.class)) {
                    WorkOutPresenter.openPlanWorkout(this, 1);
                }else if(ActivityTaskManager.INSTANCE.outActivitySize(WidgetOpenActivity.class) <=0){
                    NewStartActivity.Launcher.launch(this, false);
                }else if(!AppContexts.isSplashPageShown(this)){
                    NewStartActivity.Launcher.launch(this, false);
                }else{
                    MainActivity.launchMainWithAd(this, false, false, 5);
                }
                break;
            }
            case 5:
            case 6: {
                // Any failure from the reminder call is swallowed so the navigation below still
                // runs.
                try {
                    ReminderNotifier.sendReminderAction(this, StringDecoder.decode("", ""));
                } catch (Throwable ignore) {
                }
                // Unlike the other cases, an open WorkoutActivity is reused only while
                // keepServiceAlive is also set.
                if(ActivityTaskManager.INSTANCE.hasActivity(WorkoutActivity.class) && WorkoutFragment.keepServiceAlive){
                    WorkoutActivity.launchWithMode(this, type);
                }else if(ActivityTaskManager.INSTANCE.hasActivity(PlanWorkoutActivity.class)){
                    WorkOutPresenter.openPlanWorkout(this, type);
                }else if(WorkoutFragment.keepServiceAlive || AppContexts.isVip() || WorkoutMemento.getInstance().hasPendingMemento(this)){
                    ContinueWorkoutActivity.launch(this, type);
                }else if(ActivityTaskManager.INSTANCE.outActivitySize(WidgetOpenActivity.class) <= 0) {
                    // The first option is true for type 6 and false for type 5.
                    NewStartActivity.Launcher.launchWithOptions(this, type == 6, false);
                }else if(!AppContexts.isSplashPageShown(this)){
                    NewStartActivity.Launcher.launchWithOptions(this, type == 6, false);
                }else {
                    // The stack size is read before launchMain, so whether the stack is trimmed
                    // depends on the activities open before this launch.
                    int stackSize = ActivityTaskManager.INSTANCE.getStackSize();
                    MainActivity.launchMain(this, type == 6, 5);
                    if (stackSize > 0) {
                        ActivityTaskManager.INSTANCE.finishActivityFromTopUntilMain();
                    }
                    try {
                        // The tab switch targets a MainActivity instance the tracker already
                        // holds; any error here is printed and ignored.
                        if (ActivityTaskManager.INSTANCE.hasActivity(MainActivity.class)) {
                            Activity mainActivity = ActivityTaskManager.INSTANCE.getActivity(MainActivity.class);
                            if (mainActivity instanceof MainActivity) {
                                ((MainActivity) mainActivity).switchToTab(5);
                            }
                        }
                    }catch(Throwable t){
                        t.printStackTrace();
                    }
                }
            }
        }
        // Reached on every path, including unknown types and branches that launched nothing.
        finishSelf();
    }
}
