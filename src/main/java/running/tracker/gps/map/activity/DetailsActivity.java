/*
 * Loads one saved workout by its key on a background thread, then fills four stacked containers
 * with fragments on the UI thread. A RefreshEvent from the event bus, or a matching activity
 * result, starts the same load again. On a reload only the image fragment is updated. If no
 * workout is found under the key, the screen closes.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base2.BaseActivity;
import app.home.DetailsMapFragment;
import app.home.ImageDetailFragment;
import app.home.SimilarPathFragment;
import app.home.SplitChartFragment;
import app.model.ActivityTrack;
import app.util.ViewUtils;
import app.util2.StringDecoder;
import app.workout.WorkoutRecordDao;
import running.tracker.gps.map.R;

/**
 * The details of one saved workout: its map, splits, photo and note, and similar routes. The
 * fragments read the workout through getWorkout(), so they are added once it is loaded.
 */
public class DetailsActivity extends BaseActivity {
    /**
     * The same constant is used to put the key in start and to read it in setupContent.
     */
    private static final String EXTRA_KEY = StringDecoder.decode("", "");
    /**
     * The order of the ids is the top-to-bottom order of the containers on screen.
     */
    private static final int[] CONTAINER_IDS = {R.id.fl_map_container, R.id.fl_container, R.id.fl_cover, R.id.fl_route};

    /**
     * Stays null until the first load finishes, so getWorkout returns null before that.
     */
    private ActivityTrack workout;
    private String workoutKey;
    private LinearLayout content;

    /** Posted when a workout's stored data changed (ShareActivity saved its photo); the open details reload. */
    public static class RefreshEvent {
    }

    /** The four flags are the callers'; this screen reads none of them. */
    public static void start(Activity activity, String workoutKey, boolean flag1, boolean flag2,
                             boolean flag3, boolean flag4) {
        // Only the workout key goes into the intent.
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra(EXTRA_KEY, workoutKey);
        activity.startActivity(intent);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public View getLayoutView() {
        // The containers are built once and reused on later calls.
        if (content == null) {
            content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            for (int id : CONTAINER_IDS) {
                FrameLayout container = new FrameLayout(this);
                container.setId(id);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
                content.addView(container, new LinearLayout.LayoutParams(-1, -2));
            }
        }
        // The first call wraps the content in a new ScrollView; later calls return that same
        // ScrollView.
        if (content.getParent() == null) {
            ScrollView scrollView = new ScrollView(this);
            scrollView.addView(content);
            return scrollView;
        }
        return (View) content.getParent();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setupContent() {
        workoutKey = getIntent().getStringExtra(EXTRA_KEY);
        // The check keeps the activity from being registered on the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadWorkout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        loadWorkout();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops refresh events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public ActivityTrack getWorkout() {
        return workout;
    }

    /**
     * Does nothing until a workout has loaded.
     */
    public void editWorkoutInfo() {
        if (workout == null) {
            return;
        }
        EditWorkoutInfoActivity.WorkoutInfo info = new EditWorkoutInfoActivity.WorkoutInfo();
        info.imageName = workout.name;
        info.note = workout.notes;
        info.difficulty = workout.state;
        info.hasImage = workout.paused;
        info.duration = workout.movingTime;
        info.dateMillis = workout.startTime;
        info.distance = workout.distance;
        info.pace = workout.avgSpeed;
        EditWorkoutInfoActivity.startEditor(this, info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99 together with result code 99 triggers a reload.
        if (requestCode == 99 && resultCode == 99) {
            loadWorkout();
        }
    }

    private void loadWorkout() {
        // The query runs off the main thread, and its result is applied on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ActivityTrack track = WorkoutRecordDao.queryWorkout(DetailsActivity.this, workoutKey);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is dropped if the screen closed while the query ran.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // A key that matches no stored workout closes the screen.
                        if (track == null) {
                            finish();
                            return;
                        }
                        // The workout must be set before the fragments are added, since they read
                        // it through getWorkout.
                        workout = track;
                        showFragments();
                    }
                });
            }
        }).start();
    }

    private void showFragments() {
        Fragment image = getSupportFragmentManager().findFragmentById(R.id.fl_cover);
        // On a reload the image fragment gets the new workout and the other three fragments are
        // neither replaced nor told.
        if (image instanceof ImageDetailFragment) {
            ((ImageDetailFragment) image).updateData(workout, true);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_map_container, new DetailsMapFragment());
        transaction.replace(R.id.fl_container, new SplitChartFragment());
        transaction.replace(R.id.fl_cover, new ImageDetailFragment());
        transaction.replace(R.id.fl_route, new SimilarPathFragment());
        // Allowing state loss lets the commit go through even after the activity's state was
        // saved, while the load was still running.
        transaction.commitAllowingStateLoss();
    }
}
