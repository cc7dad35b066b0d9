/*
 * Keeps PklHelper's map of named restart callbacks in step with app state, starting PklHelper
 * while the map holds any entry and stopping it when it is empty. initKeeper installs the start
 * action and registers "run_keep" and "step_keep" when their conditions hold. startRun, endRun and
 * updateKeepState add or remove entries and then call checkKeepState so the started state follows
 * the map.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.lorlavel.StepUtils;
import app.home.WorkoutFragment;
import app.init.StepController;
import app.util2.StringDecoder;

import running.tracker.gps.map.services.WorkOutServiceStarter;

import steptracker.stepcounter.pedometer.pkl.PklHelper;

public class RunKeeperHelper {

    public static void updateKeepState(Context context, boolean isKeepNotify) {
        if (isKeepNotify) {
            // Re-putting under the fixed "step_keep" key replaces the earlier entry, so enabling
            // twice still leaves one callback.
            registerStepKeep();
        } else{
            PklHelper.Companion.getRestartCallbacks().remove("step_keep");
        }
        checkKeepState(context);
    }

    private static void checkKeepState(Context context) {
        try {
            // An empty map stops PklHelper, while one entry or more, for example just "step_keep",
            // starts it, so removing the last callback is what stops it.
            if (PklHelper.Companion.getRestartCallbacks().size() <= 0) {
                PklHelper.Companion.stopPKL(context);
            }else{
                PklHelper.Companion.startPKL(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.notice("MapRunnerKeeperHelper checkKeep error:" + e.getMessage());
        }
    }

    public static void endRun(Context context) {
        Log.e("", "MapRunnerKeeperHelper endRun");
        // The guard skips the stop/start check when no run callback was registered.
        if (PklHelper.Companion.getRestartCallbacks().containsKey("run_keep")) {
            PklHelper.Companion.getRestartCallbacks().remove("run_keep");
            checkKeepState(context);
        }
    }

    public static void resetKeeper(Context context) {
        PklHelper.Companion.initPackageName(context);
    }

    public static void initKeeper(Context context) {
        PklHelper.Companion.setStartAction((t, u) -> {
            // t is the value handed to StepUtils and u is the value compared below; when
            // shouldAlive(t) is false the action ends at once, and null is the lambda's required
            // return value.
            boolean shouldAlive = StepUtils.shouldAlive(t);
            if (!shouldAlive) {
                return null;
            }
            // Today's record is refreshed only when u equals one of the three decoded strings.
            if (StringDecoder.decode("", "").equals(u) || StringDecoder.decode("", "").equals(u) || StringDecoder.decode("", "").equals(u)) {
                StepUtils.refreshTodayRecord(t);
            }
            return null;
        });

        // Any one of a pending workout memento, WorkoutFragment.keepServiceAlive or
        // AppContexts.isVip() is enough to register "run_keep".
        if (WorkoutMemento.getInstance().hasPendingMemento(context) || WorkoutFragment.keepServiceAlive || AppContexts.isVip()) {
            registerRunKeep();
        }

        if(StepController.isEnabled(context)){
            registerStepKeep();
        }

        checkKeepState(context);
    }

    private static void registerStepKeep() {
        PklHelper.Companion.getRestartCallbacks().put("step_keep", t -> {

            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            StepUtils.startCounter(t, "");
            return null;
        });
    }

    private static void registerRunKeep() {
        PklHelper.Companion.getRestartCallbacks().put("run_keep", t -> {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            // Starts the workout service only when ActivityTaskManager reports no continue-workout
            // activity; otherwise it only logs.
            if (!ActivityTaskManager.INSTANCE.hasContinueWorkoutActivity()) {
                WorkOutServiceStarter.requestStart(t, null);
            } else {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
            return null;
        });
    }

    public static void refreshKeeper(Context context) {
        // Starts PklHelper directly, without checking whether any restart callback is registered.
        PklHelper.Companion.startPKL(context);
    }

    public static void startRun(Context context) {
        Log.e("", "MapRunnerKeeperHelper startRun");
        registerRunKeep();
        checkKeepState(context);
    }
}
