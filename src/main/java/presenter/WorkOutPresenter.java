/*
 * Drives a plan workout screen: it starts and binds the workout service, takes the service's
 * PlanWorkoutSession as its tracker, and relays session callbacks (laps, pause, route points,
 * stop) to the RouteView. A start requested before the service connects is kept in pendingStart
 * and carried out in onBound. startWorkout may launch LoadLastWorkoutTask on another thread, which
 * posts ResumeTask back through the handler to call startWorkout again. saveResultAndExit ends the
 * session, sends analytics, opens the result screen and finishes the activity; detach unbinds, may
 * stop the service and drops all pending handler work.
 */
package presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import app.media.LocationTracker;
import app.media.ServiceBinder;

import com.google.android.gms.maps.model.LatLng;

import config.AppConfig;
import config.SettingsFlags;

import crash.ErrorReporter;

import java.util.List;

import app.map.RouteView;

import plan.PlanDay;
import plan.PlanItem;

import running.tracker.gps.map.activity.ContinueWorkoutActivity;
import running.tracker.gps.map.activity.ResultActivity;
import running.tracker.gps.map.plan.activity.PlanWorkoutActivity;
import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.services.WorkOutServiceStarter;

import app.share.ShareText;

import app.util2.StringDecoder;

import app.track.TrackRecorder;

import app.util.ActivityTaskManager;
import app.util.NewAnalyticsHelper;
import app.util.LogUtils;
import app.util.Logger;
import app.util.MotionTracker;
import app.util.SettingsStore;
import app.util.WorkoutEventTrackerManager;
import app.util.WorkoutMemento;
import app.util.NumberFormatter;

import app.history.LevelState;
import app.history.PlanWorkoutSession;

public class WorkOutPresenter extends BasePresenter<RouteView> implements PlanWorkoutSession.PlanCallback, PlanWorkoutSession.WorkoutListener {

    /**
     * Session taken from the bound service in onServiceConnected; it is null until then, so every
     * use is null-checked.
     */
    private PlanWorkoutSession tracker;
    private TrackRecorder.RouteSegment currentWorkout;
    /**
     * Set by startWorkout; saveResultAndExit does nothing unless this is set or force is passed.
     */
    private boolean hasStarted = false;
    /**
     * Once true, startWorkout returns at once; it is set whenever this presenter finishes the
     * activity.
     */
    private boolean finished = false;
    /**
     * Records a start requested before the service connected; onBound performs it and then clears
     * it.
     */
    private boolean pendingStart = false;
    /**
     * Created on the constructing thread, so bind retries, ResumeTask and the delayed loading
     * check all run on that thread.
     */
    private Handler handler = new Handler();
    WorkOutService service = null;
    /**
     * True while a bindService call awaits its callback, so repeated bind attempts do not issue a
     * second bind.
     */
    boolean connecting = false;
    /**
     * Kept so detach and saveResultAndExit can unbind the same connection that was bound.
     */
    ServiceConnection connection = null;

    /**
     * Extra key for the PlanDay; onBound and startWorkout read the plan back under it.
     */
    public static final String PLAN_KEY = StringDecoder.decode("", "");
    public static final String WORKOUT_KEY = StringDecoder.decode("", "");

    /**
     * Opens the plan workout screen with only the day number as an extra.
     */
    public static void openPlanWorkout(Activity activity, int dayNumber) {
        Intent intent = new Intent(activity, PlanWorkoutActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), dayNumber);
        activity.startActivity(intent);
    }

    /**
     * Packs the plan, repeat count, a clone of the workout, category and history flag into the
     * intent, starts the plan workout screen, and only after that launch calls
     * finishAllActivityFromTop.
     */
    public static void openWorkoutRecord(Activity activity, PlanDay plan, TrackRecorder.RouteSegment workout, int repeatCount, String category, boolean trackHistory) {
        Logger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Intent intent = new Intent(activity, PlanWorkoutActivity.class);
        intent.putExtra(PLAN_KEY, plan);
        intent.putExtra(StringDecoder.decode("", ""), repeatCount);
        intent.putExtra(WORKOUT_KEY, workout.clone());
        intent.putExtra(StringDecoder.decode("", ""), category);
        intent.putExtra(StringDecoder.decode("", ""), trackHistory);
        activity.startActivity(intent);
        ActivityTaskManager.INSTANCE.finishAllActivityFromTop();
    }

    /**
     * Same launch pattern as openWorkoutRecord, but the intent carries a label and the celebration
     * flag instead of a workout and counts.
     */
    public static void openPlanByName(Activity activity, PlanDay plan, String label, boolean allowCelebration) {
        Logger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Intent intent = new Intent(activity, PlanWorkoutActivity.class);
        intent.putExtra(PLAN_KEY, plan);
        intent.putExtra(StringDecoder.decode("", ""), label);
        intent.putExtra(StringDecoder.decode("", ""), allowCelebration);
        activity.startActivity(intent);
        ActivityTaskManager.INSTANCE.finishAllActivityFromTop();
    }

    private void unbindTracker() {
        if(this.tracker != null) {
            this.tracker.clearListener();
        }
    }

    private void bindTracker() {
        if(this.tracker != null) {
            this.tracker.setListener(this);
        }
    }

    // Accessors used by the background load task.
    static Handler getHandler(WorkOutPresenter presenter) {
        return presenter.handler;
    }

    static TrackRecorder.RouteSegment getCurrentWorkout(WorkOutPresenter presenter) {
        return presenter.currentWorkout;
    }

    static PlanWorkoutSession getController(WorkOutPresenter presenter) {
        return presenter.tracker;
    }

    static void setCurrentWorkout(WorkOutPresenter presenter, TrackRecorder.RouteSegment workout) {
        presenter.currentWorkout = workout;
    }

    /**
     * Called from onServiceConnected to install the service's session as the tracker.
     */
    static void setController(WorkOutPresenter presenter, PlanWorkoutSession session) {
        presenter.tracker = session;
    }

    /**
     * attachTracker and detachTracker register or clear this presenter as the session listener;
     * both do nothing while no session exists.
     */
    public void attachTracker() {
        bindTracker();
    }

    public void detachTracker() {
        unbindTracker();
    }


    /**
     * Passes force to setPaused with true as the second argument; nothing happens before the
     * session exists.
     */
    public void stopWorkout(boolean force) {
        if(this.tracker != null) {
            this.tracker.setPaused(force, true);
        }
    }

    /**
     * Sets the session's pending-action flag, which the delayed check scheduled in onBound reads
     * to show loading.
     */
    public void setAutoPause(boolean value) {
        if(this.tracker != null) {
            this.tracker.setHasPendingAction(value);
        }
    }

    /**
     * Returns early, with no service requested or bound, when the view or its activity is missing.
     */
    public WorkOutPresenter(RouteView view, Intent intent) {
        super(view, intent);
        if(this.view == null || this.view.getActivity() == null) {
            return;
        }
        this.finished = false;
        // Workout carried in the intent, possibly null; onBound and startWorkout decide from it
        // whether to resume.
        this.currentWorkout = (TrackRecorder.RouteSegment) intent.getSerializableExtra(StringDecoder.decode("", ""));
        WorkOutServiceStarter.requestStart(this.view.getActivity(), Boolean.FALSE, true);
        ensureServiceBound();
    }

    /**
     * Tries to bind and, while no service is held, reschedules itself every 500 ms. bindService
     * reports back asynchronously, so service is still null right after the first call; while
     * connecting is true each retry skips rebinding and only reschedules, until onServiceConnected
     * sets service or detach removes the callbacks.
     */
    private void ensureServiceBound() {
        bindWorkoutService();
        if(this.service == null) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryBind();
                }
            }, 500);
        }
    }

    private void bindWorkoutService() {
        // Binds only when an activity exists, no service is held and no bind is in flight.
        if(WorkOutPresenter.this.view != null && WorkOutPresenter.this.view.getActivity() != null && this.service == null && !connecting) {
            this.connecting = true;
            this.connection = new ServiceConnection(){
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder){
                    // Cleared before the cast, so if the cast fails the next scheduled retry can
                    // bind again.
                    connecting = false;
                    try {
                        WorkOutPresenter.this.service = (WorkOutService) ((ServiceBinder) binder).getService();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(WorkOutPresenter.this.view == null || WorkOutPresenter.this.view.getActivity() == null) {
                            ErrorReporter.getInstance().report(WorkOutPresenter.this.view.getActivity(), e);
                        }
                    }
                    // With a service, its session becomes the tracker and onBound registers
                    // listeners and performs any pending start before location is checked.
                    if(WorkOutPresenter.this.service != null) {
                        setController(WorkOutPresenter.this, WorkOutPresenter.this.service.getPlanWorkoutSession());
                        resumeAfterBind();
                        WorkOutPresenter.this.service.checkLocation();
                    }
                    // Simulated location is switched on only when the global flag is set.
                    if(WorkOutPresenter.this.service != null && SettingsFlags.simulateLocation) {
                        WorkOutPresenter.this.service.setSimulationLocation(true);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing these lets a later bind attempt go ahead with a fresh connection.
                    WorkOutPresenter.this.connecting = false;
                    WorkOutPresenter.this.connection = null;
                    WorkOutPresenter.this.service = null;
                }
            };
            this.view.getActivity().bindService(new Intent(this.view.getActivity(), WorkOutService.class), this.connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void retryBind() { ensureServiceBound(); }

    private void resumeAfterBind() { onBound(); }

    /**
     * Runs once the session is available: registers this presenter for session and pause
     * callbacks, performs any deferred start, settles which segment is the current workout, and
     * schedules the loading check.
     */
    private void onBound() {
        if(this.tracker == null) {
            return;
        }
        this.tracker.setListener(this);
        this.tracker.setPauseListener(this);

        // If flow requested start before service bound, do it now
        if(this.pendingStart && this.service != null && AppConfig.workoutState != 2) {
            PlanDay planDay = (PlanDay)view.getIntent2().getSerializableExtra(PLAN_KEY);
            if(planDay == null) {
                this.view.showError();
            } else {
                this.service.startPlanWorkout(planDay, this.currentWorkout);
            }

        }else{
            if(this.tracker != null) {
                this.tracker.setPaused(false, false);
            }
        }
        this.pendingStart = false;

        try {
            // With a running session, a workout paused more than 2000 ms ago is dropped and
            // replaced by the newest recorded segment, marked paused; for example pauseTime 10000
            // and now 12500 gives 2500 > 2000. An empty segment list makes get throw, which the
            // catch only prints.
            if (PlanWorkoutSession.Companion.isRunningFlag()) {
                if (currentWorkout != null && System.currentTimeMillis() - currentWorkout.pauseTime > 2000) {
                    currentWorkout = null;
                }

                if (currentWorkout == null) {
                    currentWorkout = TrackRecorder.getInstance().getSegments().get(TrackRecorder.getInstance().getSegments().size() - 1);
                    currentWorkout.paused = true;
                }

            } else {
                // With no running session but a pending memento and a workout paused over 2000 ms
                // ago, the user is sent to ContinueWorkoutActivity and this screen finishes; the
                // return skips the loading check.
                if (WorkoutMemento.getInstance().hasPendingMemento(this.view.getActivity())) {
                    if (currentWorkout != null && System.currentTimeMillis() - currentWorkout.pauseTime > 2000) {
                        ContinueWorkoutActivity.start(this.view.getActivity());
                        this.view.getActivity().finish();
                        this.finished = true;
                        return;
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        // One second later, shows the loading state if the session still has a pending action;
        // detach removing the handler callbacks first cancels this.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getController(WorkOutPresenter.this) != null && getController(WorkOutPresenter.this).isHasPendingAction() && view != null) {
                        view.setLoading(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * simulation is also handed to LoadLastWorkoutTask as autoStart. The method may load saved
     * state in the background, returns early in simulation with no workout, otherwise starts or
     * unpauses through the service or defers via pendingStart, then marks the workout started and
     * records the event.
     */
    public void startWorkout(boolean simulation, boolean fromSavedState) {
        if(this.view == null || this.view.getActivity() == null || finished) {
            return;
        }
        // Only a fresh call whose workout is missing or not yet started (startTime <= 0) may load
        // the memento; ResumeTask calls back with fromSavedState true, so that call does not load
        // again.
        if(!fromSavedState && (this.currentWorkout == null || this.currentWorkout.startTime <= 0)) {
            if(WorkoutMemento.getInstance().hasPendingMemento(this.view.getActivity())) {
                // The load runs on its own thread and this method continues without waiting, so
                // currentWorkout may still be null below.
                Thread loadThread = new Thread(new LoadLastWorkoutTask(this, simulation));
                loadThread.start();

            }
        }

        // In simulation with no workout yet, the route is cleared and nothing starts; if the
        // background load succeeds, its ResumeTask call supplies the workout and starts it.
        if(simulation && currentWorkout == null && AppConfig.workoutState != 2) {
            view.clearRoute();
            return;

        }

        NumberFormatter.updateLocationPermission(this.view.getActivity());

        if(this.service != null) {
            // The start happens now, so any earlier deferral is cancelled.
            this.pendingStart = false;
            if(AppConfig.workoutState != 2) {
                PlanDay planDay = (PlanDay)view.getIntent2().getSerializableExtra(PLAN_KEY);
                if(planDay == null) {
                    this.view.showError();
                } else {
                    this.service.startPlanWorkout(planDay, this.currentWorkout);
                }

            }else{
                if(this.tracker != null) {
                    this.tracker.setPaused(false, false);
                }
            }
        }else{
            // Without a connected service the start is deferred; onBound performs it once the
            // session arrives.
            this.pendingStart = true;
        }

        // Set even for a deferred start, so saveResultAndExit will proceed without force.
        hasStarted = true;
        WorkoutEventTrackerManager.INSTANCE.recordWorkoutStart(StringDecoder.decode("", ""));
    }

    public void setSignalLevel(final int sportType) {
        if(this.tracker != null) {
            this.tracker.setSportType(sportType);
        }

    }

    /**
     * Ignores a null level and sportMode 1; otherwise passes the level's total power to the
     * interval tracker and asks the view to confirm the change from previous to current item.
     */
    @Override
    public void onLapChanged(LevelState level, PlanItem previous, PlanItem current) {
        if(level == null) {
            return;
        }else if(AppConfig.sportMode == 1) {
            return;
        }
        if(this.view == null || this.view.getActivity() == null) {
            return;
        }

        Logger.IntervalTracker.trackElapsed(this.view.getActivity(), level.getTotalPower());

        if(this.view != null) {
            this.view.showConfirmation(level, previous, current);
        }
    }

    @Override
    public void onPauseChanged(boolean isPaused) {
        if(this.view != null) {

            // The view's following mode mirrors the session's pause state.
            this.view.setFollowing(isPaused);
        }
    }

    @Override
    public void onLocationsUpdated(List<LatLng> locations) {
        if(this.view != null) {
            this.view.showRoute(locations);
        }
    }

    @Override
    public void onStop() {
        int signal = 0;
        if(this.service != null) {
            signal = this.service.getGpsSignal();
        }
        if(this.view != null) {
            if(this.view != null && this.view.getApplicationContext() != null) {
                this.view.setSelectedIndex(signal);
            }
        }
    }

    @Override
    public void onPlanFinished() {
        saveResultAndExit(false, false);
    }

    @Override
    public void detach() {
        if(connection != null) {
            try {
                this.view.getActivity().unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            connection = null;
        }
        try {
            if (!PlanWorkoutSession.Companion.isRunningFlag()) {
                WorkOutService.stop(this.view.getActivity());
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        if(this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if(this.tracker != null) {
            this.tracker.clearListener();
        }

        super.detach();
    }

    public void setRecording(final boolean enabled) {
        if(this.tracker != null) {
            this.tracker.moveToAction(enabled);
        }
    }

    public void onStopped() {

    }

    /**
     * Only clears the session's pause listener; the next onBound sets it again.
     */
    public void pauseRecording() {
        if(this.tracker != null) {
            this.tracker.clearPauseListener();
        }
    }

    public void onResumed() {
    }

    /**
     * Asks the bound service to check location; does nothing before binding.
     */
    public void refreshLocation() {
        if(this.service != null) {
            this.service.checkLocation();
        }
    }

    /**
     * force skips the hasStarted check. The method resets the global workout state and sport mode,
     * turns off simulation, wake lock and location in the service, sends plan analytics, ends the
     * session, opens the result screen, unbinds and finishes the activity.
     */
    public void saveResultAndExit(boolean force, boolean hasLocation) {
        if(this.view == null || this.view.getActivity() == null) {
            return;
        }
        if(!force && !hasStarted) {
            return;
        }

        AppConfig.workoutState = 0;
        AppConfig.sportMode = 0;

        if(this.service != null) {
            this.service.setSimulationLocation(false);
        }
        if(this.service != null) {
            this.service.enableWakeLock(false);
        }
        if(this.service != null) {
            this.service.cleanLocation();
        }
        // Analytics run only when the session has a plan; force decides whether the plan message
        // is logged and which plan-page event call is used.
        if(this.getPlan() != null) {
            String planType = ShareText.labelFor(this.getPlan().getType());
            boolean isPro = this.view.getIntent2().getBooleanExtra(StringDecoder.decode("", ""), true);

            if(!force) {
                Logger.log(this.view.getActivity(), StringDecoder.decode("", ""), ShareText.buildMessage(this.getPlan().getType(), this.getPlan().getWeek(), this.getPlan().getDay()));
                NewAnalyticsHelper.sendPlanPageEvent(this.view.getApplicationContext(), StringDecoder.decode("", "") + planType, isPro);

            }else{
                NewAnalyticsHelper.sendPlanPageEvent(this.view.getApplicationContext(), StringDecoder.decode("", "") + planType, isPro);
            }

            String shareSource = this.view.getIntent2().getStringExtra(StringDecoder.decode("", ""));
            // Two stored settings are reset, one to an empty string and one to false.
            SettingsStore.putString(this.view.getApplicationContext(), StringDecoder.decode("", ""), "");
            SettingsStore.putBoolean(this.view.getApplicationContext(), StringDecoder.decode("", ""), false);

            NewAnalyticsHelper.sendEventWithSuffix(this.view.getApplicationContext(), StringDecoder.decode("", ""), shareSource, false);
            if (!planType.isEmpty()) {
                NewAnalyticsHelper.sendEventWithSuffix(this.view.getApplicationContext(), StringDecoder.decode("", ""), planType, false);
                NewAnalyticsHelper.sendEventWithUserStatusDetail(this.view.getApplicationContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), planType, false);
            }
            NewAnalyticsHelper.sendCoreEventWithShareStatus(this.view.getApplicationContext(), StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendEventWithUserStatusDetail(this.view.getApplicationContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), shareSource, false);
            // The share-status event is sent only for a non-null, non-empty share source.
            if (shareSource != null && shareSource.length() != 0) {
                NewAnalyticsHelper.sendShareStatusEvent(this.view.getApplicationContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            Logger.log(this.view.getActivity(), StringDecoder.decode("", ""), this.getPlan().getType() + StringDecoder.decode("", "") + this.getPlan().getWeek() + StringDecoder.decode("", "") + this.getPlan().getDay());
            NewAnalyticsHelper.sendCoreEvent(this.view.getApplicationContext(), StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendCoreEvent(this.view.getApplicationContext(), StringDecoder.decode("", ""));
            NewAnalyticsHelper.sendEvent(this.view.getApplicationContext(), StringDecoder.decode("", ""), "");
            NewAnalyticsHelper.sendEvent(this.view.getApplicationContext(), StringDecoder.decode("", ""), "");
        }
        Logger.AverageTracker.reportAverage(this.view.getActivity());

        LogUtils.notice(StringDecoder.decode("", ""));

        LocationTracker.consumeLocation();

        // Fields map the plan's day to dayIndex, type to workoutType and week to planId; without a
        // plan they keep their defaults.
        ResultActivity.ResultTimeInfo timeInfo = new ResultActivity.ResultTimeInfo();
        if(this.getPlan() != null) {
            timeInfo.dayIndex = this.getPlan().getDay();
            timeInfo.workoutType = this.getPlan().getType();
            timeInfo.planId = this.getPlan().getWeek();
        }

        if(this.tracker != null) {
            this.tracker.endWorkout();
        }

        MotionTracker.getInstance().stop(this.view.getActivity());

        ResultActivity.startResult(this.view.getActivity(), timeInfo, "", true, false);

        // Unbind failures are only printed, so the activity still finishes.
        try {
            if(connection != null) {
                this.view.getActivity().unbindService(connection);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.view.getActivity().finish();
        // finished blocks any later startWorkout, and hasStarted is reset so a second save needs
        // force.
        this.finished = true;
        this.hasStarted = false;
    }

    /**
     * Returns null until the service session has been set.
     */
    public PlanDay getPlan() {
        if(this.tracker != null) {
            return this.tracker.getPlan();
        }
        return null;
    }

    /**
     * Route points come from the shared TrackRecorder, not the session, so they are readable
     * before binding.
     */
    public List<LatLng> getRoutePoints() {
        return TrackRecorder.getInstance().getPointsCopy();
    }

    /**
     * Returns the session's plan laps, or null before binding.
     */
    public List<PlanItem> getLocations() {
        if(this.tracker != null) {
            return this.tracker.getPlanLaps();
        }
        return null;
    }


    public boolean isFinished() {
        return finished;
    }
}
