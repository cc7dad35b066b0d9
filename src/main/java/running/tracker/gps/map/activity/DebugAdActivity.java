/*
 * A debug screen that lists four ad formats and lets a tester toggle which ad units each one uses.
 * The enabled flags live in static boolean arrays on AdManager, parallel to id and name arrays.
 * Each row shows the checked ids joined by commas. Toggling a checkbox recomputes the matching
 * AdManager unit-id string from the checked names, refreshes the list and saves all four flag
 * arrays as JSON under "debug_adconfig". The static loadAdConfig and saveAdConfig read and write
 * that JSON without needing this screen open.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AdManager;
import app.base2.BaseActivity;
import ads.AdHelper;
import sdk.SdkInitializer;
import app.model.SettingItem;
import app.ui.PrefAdapter;
import app.ui.ReasonListAdapter;
import app.util.SettingsStore;
import app.util2.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.R;

public class DebugAdActivity extends BaseActivity implements PrefAdapter.ClickListener {
    private RecyclerView settingList;
    /**
     * The adapter holds this same list, so rebuildConfigItems refills it in place and then
     * notifies the adapter.
     */
    private ArrayList<SettingItem> items = new ArrayList<>();
    private ReasonListAdapter adapter;

    /**
     * Builds four rows in fixed order. onItemClick matches rows by these exact titles, so the two
     * must stay in sync. The adapter must already exist, which onCreate ensures before onResume
     * runs this.
     */
    private void rebuildConfigItems() {
        items.clear();

        SettingItem item = new SettingItem();
        item.setType(0);
        item.setTitle("CardAds Config");
        item.setValue(joinCheckedItems(AdManager.setTwoIds, AdManager.setTwoLoaded));
        items.add(item);

        SettingItem item1 = new SettingItem();
        item1.setType(0);
        item1.setTitle("BannerAds Config");
        item1.setValue(joinCheckedItems(AdManager.setOneIds, AdManager.setOneLoaded));
        items.add(item1);

        SettingItem item2 = new SettingItem();
        item2.setType(0);
        item2.setTitle("FullAds Config");
        item2.setValue(joinCheckedItems(AdManager.setThreeIds, AdManager.setThreeLoaded));
        items.add(item2);

        SettingItem item3 = new SettingItem();
        item3.setType(0);
        item3.setTitle("RewardAds Config");
        item3.setValue(joinCheckedItems(AdManager.setFourIds, AdManager.setFourLoaded));
        items.add(item3);

        adapter.notifyDataSetChanged();
    }

    private void initSettingList() {
        settingList = findViewById(R.id.setting_list);
    }

    /**
     * Produces a bracketed list of the checked names, or an empty string when none are checked;
     * for example, names {a,b,c} with flags {true,false,true} give "[a,c]". selected must be at
     * least as long as names.
     */
    private static String formatCheckedItems(boolean[] selected, String[] names) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        boolean hasItem = false;
        for (int i = 0; i < names.length; i++) {
            if (selected[i]) {
                builder.append(names[i]);
                builder.append(",");
                hasItem = true;
            }
        }
        if (!hasItem) {
            return "";
        }
        if (builder.length() >= 1 && builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Note the reversed argument order from formatCheckedItems. The same example gives "a,c" with
     * no brackets, and no checked items give "".
     */
    private String joinCheckedItems(String[] names, boolean[] selected) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (selected[i]) {
                builder.append(names[i]);
                builder.append(",");
            }
        }
        if (builder.length() >= 1 && builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Does nothing when nothing has been saved. Each key that is present overwrites flags by
     * position, so a shorter stored array leaves the remaining flags unchanged. Each key then
     * rebuilds its unit-id string: banner to bannerUnitId, card to setTwoUnitId, full to
     * reportCardUnitId, and video (shown as the RewardAds row) to nativeBannerUnitId.
     */
    public static void loadAdConfig(Context context) {
        String config = SettingsStore.getString(context, "debug_adconfig", "");
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(config);

            if (object.has("BANNER_ADS_CHECKED")) {
                JSONArray array = object.getJSONArray("BANNER_ADS_CHECKED");
                for (int i = 0; i < array.length(); i++) {
                    AdManager.setOneLoaded[i] = array.getBoolean(i);
                }
                AdManager.bannerUnitId = formatCheckedItems(AdManager.setOneLoaded, AdManager.setOneNames);
            }

            if (object.has("CARD_ADS_CHECKED")) {
                JSONArray array = object.getJSONArray("CARD_ADS_CHECKED");
                for (int i = 0; i < array.length(); i++) {
                    AdManager.setTwoLoaded[i] = array.getBoolean(i);
                }
                AdManager.setTwoUnitId = formatCheckedItems(AdManager.setTwoLoaded, AdManager.setTwoNames);
            }

            if (object.has("FULL_ADS_CHECKED")) {
                JSONArray array = object.getJSONArray("FULL_ADS_CHECKED");
                for (int i = 0; i < array.length(); i++) {
                    AdManager.setThreeLoaded[i] = array.getBoolean(i);
                }
                AdManager.reportCardUnitId = formatCheckedItems(AdManager.setThreeLoaded, AdManager.setThreeNames);
            }

            if (object.has("VIDEO_ADS_CHECKED")) {
                JSONArray array = object.getJSONArray("VIDEO_ADS_CHECKED");
                for (int i = 0; i < array.length(); i++) {
                    AdManager.setFourLoaded[i] = array.getBoolean(i);
                }
                AdManager.nativeBannerUnitId = formatCheckedItems(AdManager.setFourLoaded, AdManager.setFourNames);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every flag in order, so the saved array length equals the AdManager array length.
     */
    private static JSONArray toJsonArray(boolean[] array) {
        JSONArray jsonArray = new JSONArray();
        for (boolean item : array) {
            jsonArray.put(item);
        }
        return jsonArray;
    }

    private void setUpRecyclerView() {
        // The adapter wraps the same items list that rebuildConfigItems refills.
        adapter = new ReasonListAdapter(this, items);
        adapter.setListener(this);
        settingList.setAdapter(adapter);
        settingList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Always writes all four arrays. If a put throws, whatever was added before it is still saved.
     */
    public static void saveAdConfig(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("BANNER_ADS_CHECKED", toJsonArray(AdManager.setOneLoaded));
            object.put("CARD_ADS_CHECKED", toJsonArray(AdManager.setTwoLoaded));
            object.put("FULL_ADS_CHECKED", toJsonArray(AdManager.setThreeLoaded));
            object.put("VIDEO_ADS_CHECKED", toJsonArray(AdManager.setFourLoaded));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SettingsStore.putString(context, "debug_adconfig", object.toString());
    }

    /**
     * The loaded array is handed to the dialog as its checked state and changed in place, so each
     * toggle updates the AdManager flags directly. Which unit-id field is rebuilt depends on which
     * decoded key configKey equals; if none matches, only the flags change.
     */
    private void showMultiChoiceDialog(String configKey, String[] items, boolean[] loaded, String[] configValues) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMultiChoiceItems(items, loaded, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                loaded[which] = isChecked;

                String joinedValue = formatCheckedItems(loaded, configValues);

                if (configKey.equals(StringDecoder.decode("", ""))) {
                    AdManager.setTwoUnitId = joinedValue;
                } else if (configKey.equals(StringDecoder.decode("", ""))) {
                    AdManager.bannerUnitId = joinedValue;
                } else if (configKey.equals(StringDecoder.decode("", ""))) {
                    AdManager.reportCardUnitId = joinedValue;
                } else if (configKey.equals(StringDecoder.decode("", ""))) {
                    AdManager.nativeBannerUnitId = joinedValue;
                }

                // Refreshes the rows first, then persists the full set of flags so loadAdConfig
                // can restore them later.
                rebuildConfigItems();
                saveAdConfig(DebugAdActivity.this);
            }
        });
        builder.show();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void setupContent() {
    }

    @Override
    public void onItemClick(PrefAdapter adapter, int position, Object data) {
        // The title is trimmed and then matched against the four row titles built in
        // rebuildConfigItems.
        String title = items.get(position).getTitle().toString().trim();
        if ("CardAds Config".equals(title)) {
            showMultiChoiceDialog("CardAds Config", AdManager.setTwoIds, AdManager.setTwoLoaded, AdManager.setTwoNames);
        } else if ("BannerAds Config".equals(title)) {
            showMultiChoiceDialog("BannerAds Config", AdManager.setOneIds, AdManager.setOneLoaded, AdManager.setOneNames);
        } else if ("FullAds Config".equals(title)) {
            showMultiChoiceDialog("FullAds Config", AdManager.setThreeIds, AdManager.setThreeLoaded, AdManager.setThreeNames);
        } else if ("RewardAds Config".equals(title)) {
            showMultiChoiceDialog("RewardAds Config", AdManager.setFourIds, AdManager.setFourLoaded, AdManager.setFourNames);
        }
    }

    @Override
    public void onAfterCreate() {
        getSupportActionBar().setTitle("DEBUG ads");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The ad helper and SDK are initialized before the list is built.
        AdHelper.init(this);
        SdkInitializer.init(this);
        initSettingList();
        setUpRecyclerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_debug;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar up arrow closes the screen like back does.
        if (menuItem.getItemId() == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the rows reflect the current AdManager flags, including any
        // restored by loadAdConfig elsewhere.
        rebuildConfigItems();
    }
}
