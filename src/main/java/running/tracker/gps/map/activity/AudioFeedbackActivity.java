/*
 * Shows and edits the audio feedback settings as a RecyclerView list of SettingItem rows.
 * setupContent builds the label arrays, then buildItems reads the current values from
 * AlertSettings and NumberFormatter into items, the list handed to the ReasonListAdapter.
 * onItemClick writes each toggle or dropdown choice back to AlertSettings, updates that row in
 * place, and may send analytics events tagged with the caller's origin. A local broadcast handled
 * in processAction rebuilds the whole list, and the back key and home button both return result
 * code 11 to the caller that launched it through start.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PrefAdapter;
import app.ui.ReasonListAdapter;
import ads.AdHelper;
import app.base2.BaseActivity;
import app.util2.StringDecoder;
import app.model.SettingItem;
import app.model.SettingType;
import window.WindowHelper;
import app.share2.ShareActionReceiver;
import running.tracker.gps.map.R;
import app.util.AlertSettings;
import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.PopupHelper;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class AudioFeedbackActivity extends BaseActivity implements PrefAdapter.ClickListener, ShareActionReceiver.ShareActionListener {
    /**
     * Intent extra key for the caller's origin; start writes it and setupContent reads it back
     * into comeFrom.
     */
    private static final String EXTRA_COME_FROM = StringDecoder.decode("", "");

    /**
     * Stays null until setupContent creates it, which is why refreshItems checks it before
     * notifying.
     */
    ReasonListAdapter adapter;

    /**
     * Rows are refilled in place by buildItems, and onItemClick treats an adapter position as an
     * index into this list.
     */
    List<SettingItem> items = new ArrayList<>();

    ShareActionReceiver<AudioFeedbackActivity> receiver;


    RecyclerView recyclerView;

    AudioManager audioManager;
    /**
     * Unit type seen on the first build; -1 means no build has run yet.
     */
    private int initialMode = -1;
    /**
     * Unit type the strength labels were last built for; starting at -1 makes the first build
     * always fill them.
     */
    private int selectedMode = -1;
    private String[] volumeLabels;
    private String[] strengthLabels;
    private String[] unitLabels;
    /**
     * Origin passed by the caller; when null or empty, toggling a row on logs but sends no
     * analytics events.
     */
    private String comeFrom;

    /**
     * Clears and refills the given list with nine rows in a fixed order, using the label arrays,
     * so setupContent must create volumeLabels, strengthLabels and unitLabels before the first
     * call.
     */
    private void buildItems(List<SettingItem> items) {
        items.clear();
        SettingItem item;

        int mode = NumberFormatter.getUnitType(this);
        // Strength labels are rebuilt only when the unit type changes, so a broadcast refresh
        // picks up a new unit.
        if(selectedMode != mode){
            selectedMode = mode;
            for(int i = 1; i< strengthLabels.length; i++){
                // For example, with unit type 1 and i = 3 the label is "3 " + unitLabels[1]; index
                // 0 keeps the default label, and unit types other than 0 or 1 would fall outside
                // unitLabels.
                strengthLabels[i] = String.valueOf(i) + " " + unitLabels[selectedMode];
            }
        }
        // Set once, so later rebuilds never overwrite the first unit type seen.
        if(initialMode < 0) {
            initialMode = selectedMode;
        }
        item = new SettingItem();
        item.setItemType(5);
        item.setTitle(getString(2131820544));
        items.add(item);

        // The stored interval is used directly as the selected index into volumeLabels, so it must
        // lie in 0–30.
        int nValue = AlertSettings.getInterval(this);
        item = new SettingItem();
        item.setItemType(10);
        item.setTitle(getString(2131820781));
        item.setOptions(volumeLabels);
        item.setSelectedIndex(nValue);
        item.setSettingType(SettingType.VOLUME_LEVEL.ordinal());
        items.add(item);

        // The stored level indexes strengthLabels, so it must lie in 0–10.
        nValue = AlertSettings.getLevel(this);
        item = new SettingItem();
        item.setItemType(10);
        item.setTitle(getString(2131820800));
        item.setOptions(strengthLabels);
        item.setSelectedIndex(nValue);
        item.setSettingType(SettingType.STRENGTH_LEVEL.ordinal());
        items.add(item);

        item = new SettingItem();
        item.setItemType(8);
        items.add(item);

        item = new SettingItem();
        item.setItemType(5);
        item.setTitle(getString(2131820620));
        items.add(item);

        // The four toggles read announce flags 2, 0, 1 and 3 in that order; onItemClick picks the
        // flag by setting type, not by row position.
        item = new SettingItem();
        item.setItemType(2);
        item.setSettingType(SettingType.TOGGLE_2.ordinal());
        item.setTitle(getString(2131820781));
        item.setChecked(AlertSettings.isEnabled(this, 2));
        items.add(item);

        item = new SettingItem();
        item.setItemType(2);
        item.setSettingType(SettingType.TOGGLE_0.ordinal());
        item.setTitle(getString(2131820800));
        item.setChecked(AlertSettings.isEnabled(this, 0));
        items.add(item);

        item = new SettingItem();
        item.setItemType(2);
        item.setSettingType(SettingType.TOGGLE_1.ordinal());
        item.setTitle(getString(2131821451));
        item.setChecked(AlertSettings.isEnabled(this, 1));
        items.add(item);

        item = new SettingItem();
        item.setItemType(2);
        item.setSettingType(SettingType.TOGGLE_3.ordinal());
        item.setTitle(getString(2131820679));
        item.setChecked(AlertSettings.isEnabled(this, 3));
        items.add(item);
    }

    public static void start(Activity activity, String from) {
        // A null activity silently does nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AudioFeedbackActivity.class);

        intent.putExtra(EXTRA_COME_FROM, from);

        // Request code 11 pairs with the result code 11 set in closeWithResult.
        activity.startActivityForResult(intent,11);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited tabletMode flag as a side effect, each time the base class asks for
        // the layout.
        tabletMode = true;
        return R.layout.activity_workoutsetting;
    }

    private void refreshItems() {
        buildItems(items);
        // Covers a refresh arriving before setupContent has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void closeWithResult() {
        // Result is set before finish so the caller receives it; the exit animation mirrors the
        // one used in start.
        setResult(11);
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void initData() {
        // setupContent dereferences recyclerView, so this lookup has to happen before it.
        recyclerView = (RecyclerView) findViewById(R.id.rv_setting_list);
    }

    @Override
    public void setupContent() {
        // Registered before the rows exist; onDestroy unregisters it.
        receiver = new ShareActionReceiver<>(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(StringDecoder.decode("", "")));

        audioManager = (AudioManager) getSystemService(StringDecoder.decode("", ""));

        // 31 labels: index 0 is the default text and 1–30 read like "7 " + volumeLabel.
        volumeLabels = new String[31];
        String defaultLabel = getString(2131821438);
        volumeLabels[0] = defaultLabel;
        String volumeLabel = getString(2131821317);
        for (int i = 1; i < volumeLabels.length; i++) {
            volumeLabels[i] = String.valueOf(i) + " " + volumeLabel;
        }
        // Only index 0 is set here; buildItems fills indexes 1–10 with the current unit.
        strengthLabels = new String[11];
        strengthLabels[0] = defaultLabel;

        unitLabels = new String[2];
        unitLabels[0] = getString(2131821859);
        unitLabels[1] = getString(2131821862);

        buildItems(items);
        adapter = new ReasonListAdapter(this, items);

        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Read after the list is built; it only matters later, in onItemClick.
        comeFrom = getIntent().getStringExtra(EXTRA_COME_FROM);
    }

    @Override
    public void onItemClick(PrefAdapter source, final int position, Object param) {
        // Negative positions are ignored before items.get could throw.
        if (position < 0) {
            return;
        }
        final SettingItem item = items.get(position);
        SettingType type = SettingType.fromId(item.getSettingTypeId());

        boolean checked;
        switch (type) {
            case TOGGLE_0:
                // The stored flag and the row both take the negation of param; for example, param
                // true stores false, unchecks the row and sends no analytics.
                checked = (Boolean) param;
                AlertSettings.setAnnounceFlag(this,
                        0,
                        !checked);
                item.setChecked(!checked);

                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + !checked);
                // Analytics fire only when the row ends up checked and an origin is known.
                if(item.isChecked()) {
                    if(comeFrom != null && !comeFrom.isEmpty()){
                        NewAnalyticsHelper.sendEvent(this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));
                        NewAnalyticsHelper.sendEvent(this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + comeFrom);
                    }
                }
                // Redraws just this row instead of rebuilding the list.
                adapter.notifyItemChanged(position);
                break;
            case TOGGLE_1:
                checked = (Boolean) param;
                AlertSettings.setAnnounceFlag(this,
                        1,
                        !checked);
                item.setChecked(!checked);

                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + !checked);
                if(item.isChecked()) {
                    if(comeFrom != null && !comeFrom.isEmpty()){
                        NewAnalyticsHelper.sendEvent(this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));
                        NewAnalyticsHelper.sendEvent(this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + comeFrom);
                    }
                }
                adapter.notifyItemChanged(position);
                break;
            case TOGGLE_2:
                checked = (Boolean) param;
                AlertSettings.setAnnounceFlag(this, 2, !checked);
                item.setChecked(!checked);

                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + !checked);
                if(item.isChecked()) {
                    if(comeFrom != null && !comeFrom.isEmpty()){
                        NewAnalyticsHelper.sendEvent(this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));
                        NewAnalyticsHelper.sendEvent(this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + comeFrom);
                    }
                }
                adapter.notifyItemChanged(position);
                break;
            case TOGGLE_3:
                checked = (Boolean) param;
                AlertSettings.setAnnounceFlag(this,
                        3, !checked);
                item.setChecked(!checked);

                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + !checked);
                if(item.isChecked()) {
                    if(comeFrom != null && !comeFrom.isEmpty()){
                        NewAnalyticsHelper.sendEvent(this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));
                        NewAnalyticsHelper.sendEvent(this,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + comeFrom);
                    }
                }
                adapter.notifyItemChanged(position);
                break;

            case VOLUME_LEVEL:
                // param is the view the dropdown is anchored to, and the current selection is
                // pre-selected.
                PopupHelper.showDropDown(this,
                        (View) param,
                        item.getOptions(),
                        item.getSelectedIndex(),
                        new PopupHelper.OnItemPickedListener() {
                            @Override
                            public void onItemPicked(int index) {
                                // Picking the already selected entry writes nothing and skips the
                                // redraw.
                                if (index != item.getSelectedIndex()) {
                                    AlertSettings.setStoredInterval(AudioFeedbackActivity.this, index);
                                    item.setSelectedIndex(index);
                                    Logger.log(AudioFeedbackActivity.this, StringDecoder.decode("", ""), index + "");
                                    // Uses the position captured when the row was clicked.
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        });
                break;

            case STRENGTH_LEVEL:
                PopupHelper.showDropDown(this,
                        (View) param,
                        item.getOptions(),
                        item.getSelectedIndex(),
                        new PopupHelper.OnItemPickedListener() {
                            @Override
                            public void onItemPicked(int index) {
                                if (index != item.getSelectedIndex()) {
                                    // Stores the picked index, 0–10, as the strength level.
                                    AlertSettings.setStoredLevel(AudioFeedbackActivity.this, index);
                                    item.setSelectedIndex(index);
                                    Logger.log(AudioFeedbackActivity.this, StringDecoder.decode("", ""), index + "");
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onAfterCreate() {
        // Title reuses the same string as the second group's row in buildItems.
        getSupportActionBar().setTitle(getString(2131820620));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers are initialised only after the base onCreate has run.
        AdHelper.init(this);
        WindowHelper.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when setupContent never ran, so there is nothing to unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the activity leaves through closeWithResult with result 11 and
            // the reverse animation.
            closeWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void processAction(Context context, String action, Intent intent) {
        // Any other action is ignored; a match re-reads every setting and the unit type.
        if (StringDecoder.decode("", "").equals(action)) {
            refreshItems();
        }
    }

}
