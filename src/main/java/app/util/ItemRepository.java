/*
 * Holds the selected plan level, a day position and the plan list, and resolves the current
 * PlanDay from them. loadAsync fills these fields on a worker thread, restoring saved workout
 * state first unless a session is already running, and reports back through a Handler. items stays
 * null until a load finds recorded segments, so findItemById and getCurrentItem rely on a
 * completed load. hasData and stampLastSession read the shared TrackRecorder singleton.
 */
package app.util;

import android.content.Context;
import android.os.Handler;

import app.history.LevelConfig;
import app.history.PlanUtils;
import app.home.WorkoutFragment;
import app.track.TrackRecorder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import plan.PlanDay;
import plan.WorkoutPlanVo;

public class ItemRepository {
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, and
     * loadAsync delivers its callback there.
     */
    private Handler handler = new Handler();

    private int index;
    private int type;

    private List<WorkoutPlanVo> items;

    public PlanDay getCurrentItem() {
        WorkoutPlanVo plan = null;
        PlanDay planDay = null;
        try {
            plan = findItemById(index);
            // Intermediate levels use day 0, except level 4, which uses the stored position; other
            // levels need a non-empty day list.
            if (LevelConfig.isIntermediate(index)) {
                if (plan != null && plan.getPlan() != null) {
                    if (index == 4) {
                        planDay = plan.getPlan().get(type);
                    } else {
                        planDay = plan.getPlan().get(0);
                    }
                }
            } else {
                if (plan != null && plan.getPlan() != null && plan.getPlan().size() > 0)
                    planDay = plan.getPlan().get(type);
            }
        } catch (Throwable e) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return planDay;
    }

    public TrackRecorder.RouteSegment stampLastSession(boolean paused) {
        // Takes the recorder's last segment; with no segments the index is -1 and get throws, so
        // callers should check hasData first.
        TrackRecorder.RouteSegment seg = TrackRecorder.getInstance()
                .getSegments().get(TrackRecorder.getInstance().getSegments().size() - 1);
        seg.pauseTime = System.currentTimeMillis();
        seg.paused = paused;
        return seg;
    }

    public int getIndex() {
        return type;
    }

    public int getType() {
        return index;
    }

    public WorkoutPlanVo findItemById(int id) {
        WorkoutPlanVo rs = null;
        // items must be loaded, or this throws. A top-level match ends the whole search. A
        // sub-plan match only ends the scan of that parent's sub-plans, so a later top-level or
        // sub-plan match replaces it.
        for (int i = 0; i < items.size(); i++) {
            WorkoutPlanVo it = items.get(i);
            if (it.getLevel() == id) {
                rs = it;
                break;
            } else {
                if (it.getSubPlans() != null && it.getSubPlans().size() > 0)
                    for (int j = 0; j < it.getSubPlans().size(); j++) {
                        WorkoutPlanVo s = it.getSubPlans().get(j);
                        if (s.getLevel() == id) {
                            rs = s;
                            break;
                        }
                    }
            }
        }
        return rs;
    }

    public List<WorkoutPlanVo> getItems() {
        return items;
    }

    public boolean hasData() {
        // True only when the recorder has at least one segment and the plan list has been loaded.
        return !(TrackRecorder.getInstance() == null
                || TrackRecorder.getInstance().getSegments() == null
                || TrackRecorder.getInstance().getSegments().size() <= 0
                || items == null);
    }

    public void loadAsync(Context context, final LoadCallback callback) {
        new Thread() {
            public void run() {
                super.run();
                boolean restored = false;
                // Restoring is skipped when the recorder already has time and either
                // WorkoutFragment.keepServiceAlive or AppContexts.isVip() is true.
                if (TrackRecorder.getInstance().getTotalTime() > 0 && (WorkoutFragment.keepServiceAlive || AppContexts.isVip())) {
                    // session already started, skip restoring
                } else {
                    restored = WorkoutMemento.getInstance().restoreState(context);
                }
                // The fields are refreshed only when segments exist after the restore step;
                // otherwise they keep their earlier values.
                if (!(TrackRecorder.getInstance() == null
                        || TrackRecorder.getInstance().getSegments() == null
                        || TrackRecorder.getInstance().getSegments().size() <= 0)) {
                    index = PlanUtils.readTrackingMode(context);
                    type = PlanUtils.readStoredInt(context);
                    items = PlanUtils.loadPlans(context);
                }
                // Copied to a final local so the anonymous Runnable can capture it; it stays false
                // when restoring was skipped.
                final boolean msyncmax = restored;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the Handler's thread, and a null callback is simply skipped.
                        if (callback != null)
                            callback.onComplete(msyncmax);
                    }
                });
            }
        }.start();
    }

    public interface LoadCallback {
        public void onComplete(boolean paused);
    }

}
