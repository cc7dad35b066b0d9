/*
 * A pass-through screen that always finishes itself at once. When the activity stack tracked by
 * ActivityTaskManager is empty, it first opens the start screen through NewStartActivity.Launcher.
 */
package running.tracker.gps.map.activity;

import android.os.Bundle;

import app.base2.BaseActivity;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.guide.NewStartActivity;

import app.util2.StringDecoder;

import app.util.ActivityTaskManager;

/**
 * 中转类。 当存在初始化activity 时，finish 自身就可以了。 当不存在的时候 ，需要显示一个初始化界面。
 */
public final class ActivityToFinish extends BaseActivity {
    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_to_finish_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The size is read before super.onCreate runs. A count of zero or less triggers the launch
        // below, and finish() runs in either case.
        int size = ActivityTaskManager.INSTANCE.getStackSize();
        super.onCreate(savedInstanceState);
        if(size <= 0){
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            NewStartActivity.Launcher.launch(this, true);
        }
        finish();
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void onAfterCreate() {

    }
}
