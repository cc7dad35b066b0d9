/*
 * Shows workout settings as a RecyclerView list of SettingItem rows, built by buildItems from
 * stored preferences, a remote flag and two intent extras. Clicks go to onItemClick, which
 * branches on each row's setting type to save a value, open another screen or popup, then rebuild
 * or notify the adapter. The volume value is read asynchronously on every resume, and its callback
 * hops to the UI thread to rebuild the list. A local broadcast receiver, registered in
 * setupContent and unregistered in onDestroy, also triggers rebuilds. setupContent uses
 * settingList, so initData must have found the views first.
 */
package running.tracker.gps.map.activity;

import app.util.AlertSettings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import window.WindowHelper;

import app.ui.PrefAdapter;
import app.ui.ReasonListAdapter;
import app.base2.BaseActivity;
import config.AppConfig;
import app.model.SettingItem;
import app.model.SettingType;
import app.share2.ShareActionReceiver;
import running.tracker.gps.map.R;
import app.util2.StringDecoder;
import app.util.AudioVolumeManager;
import app.util.Logger;
import app.util.MusicPlayerUtils;
import app.util.NewAnalyticsHelper;
import app.util.PopupHelper;
import app.util.ProtectPermissionUtils;
import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import kotlin.Unit;

import app.function.Function1;

import java.util.ArrayList;
import java.util.List;

public class WorkoutSettingActivity extends BaseActivity implements PrefAdapter.ClickListener, ShareActionReceiver.ShareActionListener {
    /**
     * Intent extra keys read in setupContent; a missing hideFirst extra gives false and a missing
     * showSecond extra gives true.
     */
    private static final String extraHideFirst = StringDecoder.decode("", "");
    private static final String extraShowSecond = StringDecoder.decode("", "");
    RecyclerView settingList;
    /**
     * This is the list handed to the adapter in setupContent; buildItems clears and refills it in
     * place, and each refill is followed by a notify call.
     */
    List<SettingItem> items = new ArrayList();
    ReasonListAdapter adapter;
    LinearLayout adLayout;
    ShareActionReceiver<WorkoutSettingActivity> broadcastReceiver;
    private String[] options;
    /**
     * Both start at -1; on each build a negative currentValue takes defaultValue, so with both at
     * -1 it stays -1.
     */
    private int defaultValue = -1;
    private int currentValue = -1;
    private boolean hideFirst = false, showSecond = false;
    /**
     * Last known volume value, written by the async load and by volume clicks and copied into the
     * volume row on each build; it is 0 until the first load returns.
     */
    private int selectedValue = 0;
    AudioManager audioManager;
    /**
     * True while a volume request is outstanding, so repeated resumes don't stack requests;
     * onValueLoaded clears it.
     */
    private boolean loading = false;



    /**
     * Rows are appended in a fixed order: optional auto-pause, optional audio feedback, volume,
     * optional fix-issue, unit, music player, optional toggle. Rows with only view type 29 or 30
     * carry no title or setting type. Example: flag off, hideFirst false, no permission dialog,
     * showSecond true gives 9 rows: audio(3), 29, volume(17), 30, unit(10), 30, music(18), 29,
     * toggle(3).
     */
    private void buildItems(List<SettingItem> list) {
        list.clear();
        SettingItem item;
        if (currentValue < 0) {
            currentValue = defaultValue;
        }
        // The auto-pause row and the row after it appear only when this remote flag is on, and
        // then come first.
        if (RemoteConfig.isFlagNEnabled(this)) {
            item = new SettingItem();
            item.setViewType(26);
            item.setTitle(this.getString(2131820624));
            item.setSettingType(SettingType.AUTO_PAUSE.ordinal());
            item.setIconRes(R.drawable.ic_arrow_setting_blue);
            list.add(item);

            item = new SettingItem();
            item.setViewType(30);
            list.add(item);
        }

        if (!hideFirst) {
            // The audio row is checked unless the alert settings report alerts off.
            boolean isAlertOn = !AlertSettings.SettingsCache.isAlertsOff(this);
            item = new SettingItem();
            item.setViewType(3);
            item.setTitle(this.getString(2131820620));
            item.setChecked(isAlertOn);
            item.setSettingType(SettingType.AUDIO_FEEDBACK.ordinal());
            list.add(item);
            item = new SettingItem();
            item.setViewType(29);
            list.add(item);
        }

        //volume
        item = new SettingItem();
        item.setViewType(17);
        // selectedValue is copied at build time, so a build before the async load finishes shows
        // the earlier value.
        item.setCurrentValue(selectedValue);
        item.setSettingType(SettingType.VOLUME.ordinal());
        list.add(item);
        item = new SettingItem();
        item.setViewType(30);
        list.add(item);

        if (ProtectPermissionUtils.instance.needShowDialog(this)) {
            //fix issue, always placed after volume
            item = new SettingItem();
            item.setViewType(26);
            item.setSettingType(SettingType.FIX_ISSUE.ordinal());
            item.setTitle(getString(2131821817));
            item.setIconRes(R.drawable.ic_fix_issue);
            list.add(item);

            item = new SettingItem();
            item.setViewType(29);
            list.add(item);
        }

        //unit type
        int unitType = NumberFormatter.getUnitType(this);
        item = new SettingItem();
        item.setViewType(10);
        item.setTitle(getString(2131821660));
        item.setOptions(options);
        // The stored unit type is used as an index into options, which holds two labels; options
        // must be set before this runs, which setupContent does before its first build.
        item.setSelectedIndex(unitType);
        item.setSettingType(SettingType.UNIT.ordinal());
        list.add(item);

        item = new SettingItem();
        item.setViewType(30);
        list.add(item);

        //choose music player
        item = new SettingItem();
        item.setViewType(18);
        item.setPlayerIcon(MusicPlayerUtils.getPreferredPlayerIcon(this));
        item.setSettingType(SettingType.MUSIC_PLAYER.ordinal());
        list.add(item);

        if (showSecond) {
            item = new SettingItem();
            item.setViewType(29);
            list.add(item);

            SettingItem reset = new SettingItem();
            reset.setViewType(3);
            reset.setTitle(getString(2131821514));
            // With nothing stored this reads true, so the row starts checked.
            boolean resetEnabled = SettingsStore.getBoolean(this, StringDecoder.decode("", ""), true);
            reset.setChecked(resetEnabled);
            reset.setSettingType(SettingType.OPTIONAL_TOGGLE.ordinal());
            list.add(reset);
        }
    }
    /**
     * Skips the rebuild once the activity is finishing or destroyed, since the volume callback can
     * arrive after the user has left.
     */
    private void refreshIfAlive() {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        refreshList();
    }
    /**
     * Clears loading first so the next resume can request again, then moves to the UI thread
     * because refreshList touches the RecyclerView and adapter. Returns null to fit the Kotlin
     * Unit callback type.
     */
    private Unit onValueLoaded(Integer value) {
        loading = false;
        selectedValue = value;
        runOnUiThread(() -> refreshIfAlive());
        return null;
    }
    /**
     * Runs later from a post, so the lifecycle check is repeated here.
     */
    private void rebuildAndNotify() {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        buildItems(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    private void requestSelectedValue() {
        if (loading) {
            return;
        }
        loading = true;
        // The callback may come on another thread; it goes through onValueLoaded.
        AudioVolumeManager.getInstance().getVolumeRatioPercentage(
                value -> onValueLoaded(value)
        );
    }
    /**
     * RecyclerView throws if the adapter is notified during layout computation, so while it is
     * laying out or animating the rebuild is posted to run afterwards through rebuildAndNotify.
     */
    private void refreshList() {
        if (settingList == null || settingList.isComputingLayout() || settingList.isAnimating()) {
            settingList.post(() -> rebuildAndNotify());
            return;
        }
        buildItems(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * finish is called first, then the slide-in-left / slide-out-right pair is applied to the
     * closing transition.
     */
    private void exitWithAnimation() {
        finish();
        ViewUtils.overrideTransition(
                this,
                true,
                R.anim.slide_in_left,
                R.anim.slide_out_right
        );
    }
       @Override
    public void setupContent() {
        // A missing hideFirst extra shows the audio row; a missing showSecond extra shows the
        // toggle row.
        hideFirst = this.getIntent().getBooleanExtra(extraHideFirst, false);
        showSecond = this.getIntent().getBooleanExtra(extraShowSecond, true);
        broadcastReceiver = new ShareActionReceiver<>(this);
        // processAction receives this filter's broadcasts until onDestroy unregisters the
        // receiver.
        IntentFilter filter = new IntentFilter(StringDecoder.decode("", ""));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
        audioManager = (AudioManager) getSystemService(StringDecoder.decode("", ""));
        // Index 0 and 1 match the unit type values used in buildItems and saved by the unit popup.
        options = new String[]{getString(2131821859), getString(2131821862)};
        buildItems(items);
        adapter = new ReasonListAdapter(this, items);
        adapter.setListener(this);
        settingList.setAdapter(adapter);
        settingList.setLayoutManager(new LinearLayoutManager(this));

        // When an ad view is ready it is added to the container and shown; the callback below
        // hides the container and removes its views.
        setListener(new OnAdReadyListener() {
            @Override
            public void onAdReady(View adView) {
                if (adLayout == null || adView == null)
                    return;
                adLayout.setVisibility(View.VISIBLE);
                adLayout.addView(adView);
            }
        });
        addCallback(new BaseActivity.Callback() {
            @Override
            public void run() {
                if (adLayout != null) {
                    adLayout.setVisibility(View.GONE);
                    adLayout.removeAllViews();
                }
            }
        });
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
    @Override
    public void onItemClick(PrefAdapter adapterView, int index, Object object) {
        // A negative index means no row was resolved, so the click is dropped.
        if (index < 0) {
            return;
        }
        // The index is taken as a position in items, so rows and adapter positions must stay in
        // the same order.
        SettingItem item = items.get(index);
        switch (SettingType.fromOrdinal(item.getSettingType())) {
            case UNIT:
                // The popup is anchored on the clicked view passed as object; nothing is saved
                // unless a different index is picked, then the unit is stored and the list rebuilt
                // so the rows reflect it.
                PopupHelper.showDropDown(this, (View) object, item.getOptions(), item.getSelectedIndex(), pickedIndex -> {
                    if (pickedIndex != item.getSelectedIndex()) {
                        NumberFormatter.saveUnitType(WorkoutSettingActivity.this, pickedIndex, true);
                        Logger.log(WorkoutSettingActivity.this, StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + pickedIndex);
                        populateItems(WorkoutSettingActivity.this, items);
                        item.setSelectedIndex(pickedIndex);
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case TRAINING_MODE:
                // Here object is the checked radio button id; the treadmill id picks one summary
                // string and any other id the other, and sets AppConfig.treadmillMode to match.
                int range = ((Integer) object).intValue();
                int title = range == R.id.rb_training_treadmill ? 2131821813 : 2131821812;
                item.setValue(range);
                item.setSummary(getString(title));
                boolean isBoolean = range == R.id.rb_training_treadmill;
                if (isBoolean != AppConfig.treadmillMode) {
                    AppConfig.treadmillMode = isBoolean;
                }
                adapter.notifyItemChanged(index);
                break;
            case AUDIO_FEEDBACK:
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AudioFeedbackActivity.start(this, StringDecoder.decode("", ""));
                break;
            case PAUSE_WHEN_CALL:
                //reverse the state
                boolean state = (boolean) object;
                NumberFormatter.savePauseWhenCall(this, !state);
                item.setChecked(!state);
                adapter.notifyItemChanged(index);
                break;
            case FIX_ISSUE:
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AppContexts.showPermissionRequiredDialog(this, StringDecoder.decode("", ""));
                break;
            case AUTO_PAUSE:
                NewAnalyticsHelper.sendEvent(this,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                NewAnalyticsHelper.sendEvent(this,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                AutoPauseSettingActivity.Companion.start(this, StringDecoder.decode("", ""));
                break;
            case OPTIONAL_TOGGLE:
                // Flips the stored boolean, whose default is true, so the first tap with nothing
                // stored saves false; the rebuild reads the new value back into the row.
                boolean enabled = SettingsStore.getBoolean(this, StringDecoder.decode("", ""), true);
                SettingsStore.saveBoolean(this, StringDecoder.decode("", ""), !enabled);
                buildItems(items);
                adapter.notifyDataSetChanged();
                break;
            case VOLUME:
                Logger.log(this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                // object is the new volume; an unchanged value returns early. The row and
                // selectedValue update at once, while the value is stored only when setVolume
                // reports success.
                int value = ((Integer) object).intValue();
                if (value == item.getCurrentValue()) {
                    return;
                }

                item.setCurrentValue(value);
                selectedValue = value;
                AudioVolumeManager.getInstance().setVolume(value, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        if (aBoolean)
                            NumberFormatter.saveWorkoutVolume(WorkoutSettingActivity.this, value);
                        return null;
                    }
                });
                break;
            case MUSIC_PLAYER:
                Logger.log(this,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("",
                                ""));
                MusicPlayerUtils.showPlayerPicker(this, true, null);
                break;
        }
    }

    @Override
    public void onAfterCreate() {
        getSupportActionBar().setTitle(getString(2131821663));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 rebuilds the list on return.
        if (requestCode == 11) {
            buildItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.attach(this);
        WindowHelper.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key and the toolbar home button (below) both close through exitWithAnimation
        // instead of the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            exitWithAnimation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts the async volume read and also rebuilds immediately with the current
        // selectedValue; the read's callback rebuilds again with the new value.
        requestSelectedValue();
        refreshList();
    }

    @Override
    public void processAction(Context context, String action, Intent intent) {
        // Called by the local broadcast receiver; only this one action refreshes the list.
        if (StringDecoder.decode("", "").equals(action)) {
            refreshList();
        }
    }

    @Override
    public void initData() {
        settingList = this.findViewById(R.id.rv_setting_list);
        adLayout = this.findViewById(R.id.ad_layout);
    }

    @Override
    public int getLayoutId() {
        // tabletMode is set here, before the layout id is returned.
        tabletMode = true;
        return R.layout.activity_workoutsetting;
    }
    /**
     * Lets the unit popup's lambda rebuild the given list through the activity's buildItems.
     */
    static void populateItems(WorkoutSettingActivity workoutSettingActivity, List items) {
        workoutSettingActivity.buildItems(items);
    }

}
