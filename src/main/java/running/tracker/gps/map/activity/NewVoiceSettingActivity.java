/*
 * Builds and runs a settings screen for spoken alerts and voice choice, made of two recycler
 * lists: one of alert options and one of voice and speech-engine entries. readIntentAndLoadOptions
 * reads the intent and fills the option labels and both item lists, and setupContent then attaches
 * an adapter to each list. Each row callback writes a preference, rebuilds the items and notifies
 * the adapter. onResume, an EventBus event of type 103, a matching local broadcast and the
 * voice-language dialog each trigger a full refresh. Launcher opens the screen for result with
 * request code 11, and leaving by back or the toolbar icon returns result code 11.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapter.SettingItemAdapter;

import app.base2.BaseActivity;

import purchase.PurchaseState;

import app.databinding.ActivityNewVoiceSettingBinding;

import event.AppEvent;

import app.util.EventLogger;
import app.util.PopupHelper;
import app.util.NewAnalyticsHelper;
import app.util.NumberFormatter;
import app.util.ViewUtils;
import io.VoicePrefs;
import app.util.AudioVolumeManager;
import app.util.AlertSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import settings.AppSettings;

import app.model.IapConfig;
import model.SettingItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.share2.ShareActionReceiver;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.NonScrollableLinearLayoutManager;

import app.util2.StringDecoder;


/**
 * Implements ShareActionListener so that the ShareActionReceiver registered in setupContent can
 * call processAction.
 */
public final class NewVoiceSettingActivity extends BaseActivity implements ShareActionReceiver.ShareActionListener {

    /**
     * Assigned only in getLayoutView. Every method that touches views checks it or runs after
     * setupContent has checked it.
     */
    private ActivityNewVoiceSettingBinding binding;
    private AudioManager audioManager;
    private SettingItemAdapter mainAdapter;
    private SettingItemAdapter footerAdapter;
    /**
     * Registered with LocalBroadcastManager in setupContent and unregistered in onDestroy. The
     * null check there covers the case where setupContent returned early.
     */
    private ShareActionReceiver<NewVoiceSettingActivity> broadcastReceiver;
    /**
     * Holds the one open drop-down. showPopupList replaces it and onDestroy dismisses it.
     */
    private PopupWindow popupWindow;

    /**
     * Taken from the intent, used in analytics event names and passed on when saveAndFinish
     * relaunches this screen.
     */
    private String voiceName;
    /**
     * When true, setupContent binds the speech helper and queues a sample phrase to be spoken.
     */
    private boolean autoOpen;

    /**
     * Display labels indexed by the stored setting value. Index 0 is the "none" string, so a
     * stored index must stay inside each list's range or get throws.
     */
    private List<String> rateOptions = new ArrayList<>();
    private List<String> volumeOptions = new ArrayList<>();
    private List<String> pitchOptions = new ArrayList<>();

    /**
     * Current selections into the three option lists. They are reloaded from AlertSettings on
     * every buildSettingItems call.
     */
    private int rateIndex;
    private int volumeIndex;
    private int pitchIndex;

    /**
     * Slider value as an int percentage. It is updated by requestVolumeUpdate and by dragging the
     * slider.
     */
    private int volumeLevel;
    /**
     * Guards requestVolumeUpdate so overlapping onResume calls do not start a second volume query.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Always rebuilt with the same 13 rows in the same order. Callbacks rely on this to notify a
     * single position instead of the whole list.
     */
    private List<SettingItem> settingItems = new ArrayList<>();
    /**
     * Always rebuilt with 7 rows: a placeholder followed by six entries.
     */
    private List<SettingItem> footerItems = new ArrayList<>();

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initData() {
    }

    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public View getLayoutView() {
        // The binding is created here, and getLayoutId later reads its root view id, which is 0
        // when there is no binding.
        binding = ActivityNewVoiceSettingBinding.inflate(getLayoutInflater());
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return binding == null || binding.getRoot() == null ? 0 : binding.getRoot().getId();
    }

    @Override
    public void setupContent() {
        // Runs before the binding check, so the option labels and item lists are filled even when
        // there is no view to show them.
        readIntentAndLoadOptions();

        if (binding == null) {
            return;
        }

        if (autoOpen) {
            // Binds the speech helper to this activity before queuing the callback that will use
            // it.
            tts.AppSettings.getInstance(this).bind(this);
            // The queued callback speaks the sample phrase only if the activity is still alive,
            // then clears itself from the shared helper. onDestroy also clears it, so the helper
            // is not left holding a reference to this activity.
            tts.AppSettings.getInstance(this).pendingCallback = () -> {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        tts.AppSettings.getInstance(this).speak(getString(2131821695));
                    }
                    tts.AppSettings.getInstance(this).pendingCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }

        binding.toolbar.titleText.setText(getString(2131820616));
        // The trailing 1 and null are the Kotlin default-argument mask and marker. They leave the
        // debounce interval at its default, and the 0 passed here is ignored because of that mask.
        ViewUtils.setDebouncedClickListener$default(binding.toolbar.iconView, 0, view -> {
            closeWithResult();
            return Unit.INSTANCE;
        }, 1, null);

        // The receiver calls back into processAction, which refreshes both lists when the action
        // matches.
        broadcastReceiver = new ShareActionReceiver<>(this);
        IntentFilter filter = new IntentFilter(StringDecoder.decode("", ""));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        AudioManager am = (AudioManager) getSystemService(StringDecoder.decode("", ""));
        this.audioManager = am;

        // Adapters are built over the lists that readIntentAndLoadOptions has already filled.
        // Later rebuilds clear and refill those same list objects instead of replacing them.
        mainAdapter = new SettingItemAdapter(settingItems);
        binding.settingsList.setLayoutManager(new NonScrollableLinearLayoutManager(this));
        binding.settingsList.setHasFixedSize(true);
        binding.settingsList.setAdapter(mainAdapter);

        footerAdapter = new SettingItemAdapter(footerItems);
        binding.engineList.setLayoutManager(new NonScrollableLinearLayoutManager(this));
        binding.engineList.setHasFixedSize(true);
        binding.engineList.setAdapter(footerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result, along with this activity, to the speech helper to handle.
        tts.AppSettings.getInstance(this).handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy. Without that pairing, EventBus
        // would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops any queued speech callback, because the helper is a shared instance that outlives
        // this screen.
        tts.AppSettings.getInstance(this).pendingCallback = null;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(AppEvent event) {
        // Only event type 103 causes a refresh; every other AppEvent is ignored.
        if (event.getType() == 103) {
            refreshLists();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the screen leaves through closeWithResult, which sets result 11 and
        // plays the slide-out transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the current volume first. The refresh below draws the last known volumeLevel
        // right away, and a second refresh follows when the asynchronous value arrives.
        requestVolumeUpdate();
        refreshLists();
    }

    // Only one request runs at a time; the flag is cleared once the result arrives.
    private void requestVolumeUpdate() {
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        AudioVolumeManager.Companion.getInstance().getVolumeRatioPercentage(level -> {
            // If the activity is finishing, the callback returns before clearing the flag.
            if (isFinishing() || isDestroyed()) {
                return Unit.INSTANCE;
            }
            loading.set(false);
            // The ratio is truncated to an int. For example, 42.9 becomes 42 on the slider.
            volumeLevel = (int) level;
            // The refresh is posted to the main thread because it touches the adapters. Liveness
            // is checked again, since the activity may finish before the posted runnable runs.
            runOnUiThread(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    refreshLists();
                }
            });
            return Unit.INSTANCE;
        });
    }

    @Override
    public void processAction(Context context, String intentAction, Intent intent) {
        if (StringDecoder.decode("", "").equals(intentAction)) {
            refreshLists();
        }
    }

    private void readIntentAndLoadOptions() {
        voiceName = getIntent().getStringExtra(VOICE_NAME_EXTRA);
        // autoOpen stays false when the extra is missing.
        if (getIntent() != null) {
            autoOpen = getIntent().getBooleanExtra(AUTO_OPEN_EXTRA, false);
        }

        String none = getString(2131821336);
        String oral = getString(2131821216);

        rateOptions.clear();
        // rateOptions ends up with 31 labels. Index 0 is "none", and index i is the number
        // followed by a space and the unit string, so index 5 gives "5 " plus that unit.
        rateOptions.add(none);
        for (int i = 1; i <= 30; i++) {
            rateOptions.add(i + " " + oral);
        }

        // Chooses one of two unit strings depending on whether NumberFormatter reports unit type
        // 0. This gives volumeOptions 11 labels, indexed 0 to 10.
        String normal = (NumberFormatter.getUnitType(this) == 0) ? getString(2131821713) : getString(2131821716);

        volumeOptions.clear();
        volumeOptions.add(none);
        for (int i = 1; i <= 10; i++) {
            volumeOptions.add(i + " " + normal);
        }

        // pitchOptions holds four labels: "none" followed by three strings formatted from the same
        // resource.
        pitchOptions.clear();
        pitchOptions.add(none);
        pitchOptions.add(getString(2131821803, StringDecoder.decode("", "")));
        pitchOptions.add(getString(2131821803, StringDecoder.decode("", "")));
        pitchOptions.add(getString(2131821803, StringDecoder.decode("", "")));

        // The items are built only after all three label lists are filled, because
        // buildSettingItems indexes into them.
        buildSettingItems();
        buildOptionItems();
    }

    private void buildSettingItems() {
        // Clearing first keeps the list at exactly 13 rows, however many times rebuilds happen.
        settingItems.clear();

        settingItems.add(new SettingItem.Header(getString(2131820544), false, true));

        // Stored indices are used directly as list indices. The stored interval must be in 0..30,
        // the level in 0..10 and the mode in 0..3.
        rateIndex = AlertSettings.getInterval(this);
        String rateStr = rateOptions.get(rateIndex);

        volumeIndex = AlertSettings.getLevel(this);
        String volStr = volumeOptions.get(volumeIndex);

        pitchIndex = AlertSettings.getMode(this);
        String pitchStr = pitchOptions.get(pitchIndex);

        settingItems.add(new SettingItem.Selector(
                getString(2131820781),
                rateStr,
                null,
                true,
                SettingItem.Position.TOP,
                (v, pos) -> {
                    // On selection, the callback logs the index, stores it, rebuilds all rows and
                    // notifies only the tapped position. This works because row positions never
                    // shift between rebuilds.
                    showPopupList(v, rateOptions, rateIndex, selected -> {
                        EventLogger.log(this, StringDecoder.decode("", ""), "" + selected);
                        rateIndex = selected;
                        AlertSettings.setStoredInterval(this, rateIndex);
                        buildSettingItems();
                        if (mainAdapter != null) {
                            mainAdapter.notifyItemChanged(pos);
                        }
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                },
                4,
                null
        ));

        settingItems.add(new SettingItem.Selector(
                getString(2131820783),
                volStr,
                null,
                false,
                SettingItem.Position.BOTTOM,
                (v, pos) -> {
                    // Same flow as the first selector, but it persists the choice through
                    // setStoredLevel into the volumeOptions index.
                    showPopupList(v, volumeOptions, volumeIndex, selected -> {
                        EventLogger.log(this, StringDecoder.decode("", ""), "" + selected);
                        volumeIndex = selected;
                        AlertSettings.setStoredLevel(this, volumeIndex);
                        buildSettingItems();
                        if (mainAdapter != null) {
                            mainAdapter.notifyItemChanged(pos);
                        }
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                },
                4,
                null
        ));

        int margin = getResources().getDimensionPixelSize(R.dimen.dp_24);
        settingItems.add(new SettingItem.Spacer(margin));

        // Dragging the slider updates volumeLevel immediately, but the workout volume is saved
        // only when the volume manager reports success through its callback.
        settingItems.add(new SettingItem.Slider(volumeLevel, value -> {
            EventLogger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            volumeLevel = value;
            AudioVolumeManager.Companion.getInstance().setVolume(value, checked -> {
                if (checked) {
                    NumberFormatter.saveWorkoutVolume(this, value);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }));

        settingItems.add(new SettingItem.Header(getString(2131820616), false, false, 4, null));

        settingItems.add(new SettingItem.Selector(
                getString(2131820749),
                pitchStr,
                null,
                true,
                SettingItem.Position.TOP,
                (v, pos) -> {
                    // Unlike the other two selectors, this one logs nothing and stores the choice
                    // through applyOverride.
                    showPopupList(v, pitchOptions, pitchIndex, selected -> {
                        pitchIndex = selected;
                        AlertSettings.applyOverride(this, pitchIndex);
                        buildSettingItems();
                        if (mainAdapter != null) {
                            mainAdapter.notifyItemChanged(pos);
                        }
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                },
                4,
                null
        ));

        settingItems.add(new SettingItem.Toggle(
                getString(2131820781),
                AlertSettings.isEnabled(this, 2),
                true,
                SettingItem.Position.MIDDLE,
                (checked, pos) -> {
                    // The stored flag is set to the opposite of the value passed in. For example,
                    // a callback with checked false stores true for flag 2.
                    boolean open = !checked;
                    AlertSettings.setAnnounceFlag(this, 2, open);

                    EventLogger.log(this, StringDecoder.decode("", ""), "time_" + open);

                    // The two analytics events fire only when checked is true and voiceName is
                    // non-empty. A voiceName of "x" produces the event "click_voice_open_x".
                    if (checked) {
                        CharSequence vn = voiceName;
                        if (vn != null && vn.length() > 0) {
                            NewAnalyticsHelper.sendEvent(this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""));
                            NewAnalyticsHelper.sendEvent(this,
                                    StringDecoder.decode("", ""),
                                    "click_voice_open_" + voiceName);
                        }
                    }

                    buildSettingItems();
                    if (mainAdapter != null) {
                        mainAdapter.notifyItemChanged(pos);
                    }
                    return Unit.INSTANCE;
                }
        ));

        settingItems.add(new SettingItem.Toggle(
                getString(2131820783),
                AlertSettings.isEnabled(this, 0),
                true,
                SettingItem.Position.MIDDLE,
                (checked, pos) -> {
                    // Same pattern as the flag 2 toggle, applied to flag 0.
                    boolean open = !checked;
                    AlertSettings.setAnnounceFlag(this, 0, open);

                    EventLogger.log(this, StringDecoder.decode("", ""), "" + open);

                    if (checked) {
                        CharSequence vn = voiceName;
                        if (vn != null && vn.length() > 0) {
                            NewAnalyticsHelper.sendEvent(this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""));
                            NewAnalyticsHelper.sendEvent(this,
                                    StringDecoder.decode("", ""),
                                    "click_voice_open_" + voiceName);
                        }
                    }

                    buildSettingItems();
                    if (mainAdapter != null) {
                        mainAdapter.notifyItemChanged(pos);
                    }
                    return Unit.INSTANCE;
                }
        ));

        settingItems.add(new SettingItem.Toggle(
                getString(2131821347),
                AlertSettings.isEnabled(this, 1),
                true,
                SettingItem.Position.MIDDLE,
                (checked, pos) -> {
                    // Same pattern, applied to flag 1, with a "pace_" prefix on the logged value.
                    boolean open = !checked;
                    AlertSettings.setAnnounceFlag(this, 1, open);

                    EventLogger.log(this, StringDecoder.decode("", ""), "pace_" + open);

                    if (checked) {
                        CharSequence vn = voiceName;
                        if (vn != null && vn.length() > 0) {
                            NewAnalyticsHelper.sendEvent(this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""));
                            NewAnalyticsHelper.sendEvent(this,
                                    StringDecoder.decode("", ""),
                                    "click_voice_open_" + voiceName);
                        }
                    }

                    buildSettingItems();
                    if (mainAdapter != null) {
                        mainAdapter.notifyItemChanged(pos);
                    }
                    return Unit.INSTANCE;
                }
        ));

        settingItems.add(new SettingItem.Toggle(
                getString(2131820674),
                AlertSettings.isEnabled(this, 3),
                false,
                SettingItem.Position.BOTTOM,
                (checked, pos) -> {
                    // Same pattern, applied to flag 3. This is the last row of the group, so it
                    // uses the BOTTOM position.
                    boolean open = !checked;
                    AlertSettings.setAnnounceFlag(this, 3, open);

                    EventLogger.log(this, StringDecoder.decode("", ""), "" + open);

                    if (checked) {
                        CharSequence vn = voiceName;
                        if (vn != null && vn.length() > 0) {
                            NewAnalyticsHelper.sendEvent(this,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""));
                            NewAnalyticsHelper.sendEvent(this,
                                    StringDecoder.decode("", ""),
                                    "click_voice_open_" + voiceName);
                        }
                    }

                    buildSettingItems();
                    if (mainAdapter != null) {
                        mainAdapter.notifyItemChanged(pos);
                    }
                    return Unit.INSTANCE;
                }
        ));

        settingItems.add(new SettingItem.Header(getString(2131821401), true, false, 4, null));

        // The toggle shows the stored premium preference, which can differ from the purchase state
        // checked when the toggle is tapped.
        boolean isVip = VoicePrefs.Premium.isEnabled(this);
        settingItems.add(new SettingItem.Toggle(
                getString(2131820690),
                isVip,
                false,
                SettingItem.Position.SINGLE,
                (checked, pos) -> {
                    // Non-premium users are sent to the purchase screen instead.
                    if (PurchaseState.isPurchased(this)) {
                        VoicePrefs.setPremiumEnabled(this, !checked);
                        buildSettingItems();
                        if (mainAdapter != null) {
                            mainAdapter.notifyItemChanged(pos);
                        }
                    } else {
                        IapActivity.startIap(this, IapConfig.VOICE_SETTING);
                    }
                    return Unit.INSTANCE;
                }
        ));
    }

    private void buildOptionItems() {
        // Rebuilt on every refresh so that the engine name and voice language labels match the
        // speech helper's current values.
        footerItems.clear();

        footerItems.add(new SettingItem.Placeholder(new Object()));

        footerItems.add(new SettingItem.Entry(
                getString(2131821683),
                null,
                true,
                () -> {
                    EventLogger.log(this,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    // Speaks the sample phrase and, through the helper's completion callback,
                    // relaunches the screen with autoOpen true.
                    tts.AppSettings.getInstance(this).speakThen(
                            getString(2131821695),
                            () -> saveAndFinish()
                    );
                    return Unit.INSTANCE;
                },
                2,
                null
        ));

        // The engine name is shown as the row's value. Tapping the row relaunches the screen
        // directly, without speaking first.
        String total = tts.AppSettings.getEngineName(this);
        footerItems.add(new SettingItem.Entry(
                getString(2131821520),
                total,
                true,
                () -> {
                    saveAndFinish();
                    return Unit.INSTANCE;
                }
        ));

        footerItems.add(new SettingItem.Entry(
                getString(2131820799),
                null,
                true,
                () -> {
                    EventLogger.log(this,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    tts.AppSettings.openTtsSettings(this);
                    return Unit.INSTANCE;
                },
                2,
                null
        ));

        // Turns the stored voice locale into a readable "language - country" label.
        String s = tts.AppSettings.getVoiceLanguage(this);
        String usingValue;
        // An empty stored language shows a fixed default string instead of a locale name.
        if ("".equals(s)) {
            usingValue = getString(2131820765);
        } else {
            try {
                // Splitting on the decoded separator gives either a language code alone or a
                // language and a country. Both are rendered in the app's locale, so ["en", "US"]
                // reads "English - United States" in an English UI.
                String[] split = s.split(StringDecoder.decode("", ""));
                Locale language = AppSettings.getInstance(this).getLocale();
                if (split.length == 1) {
                    Locale locale = new Locale(split[0]);
                    usingValue = locale.getDisplayLanguage(language);
                } else if (split.length > 1) {
                    Locale locale = new Locale(split[0], split[1]);
                    usingValue = locale.getDisplayLanguage(language) + " - " + locale.getDisplayCountry(language);
                } else {
                    // split returns no elements when the value contains only separators. In that
                    // case the raw stored text is shown.
                    usingValue = s;
                }
            } catch (Exception e) {
                // Any exception, such as a null stored language reaching split, leaves the label
                // empty instead of crashing the rebuild.
                e.printStackTrace();
                usingValue = "";
            }
        }

        footerItems.add(new SettingItem.Entry(
                getString(2131821680),
                usingValue,
                true,
                () -> {
                    EventLogger.log(this,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));

                    tts.AppSettings.getInstance(this)
                            .showVoiceLanguageDialog(this, (dialog, which) -> {
                                tts.AppSettings.getInstance(this).pendingCallback = () -> {
                                    try {
                                        tts.AppSettings.getInstance(this)
                                                .speak(getString(2131821695));
                                        tts.AppSettings.getInstance(this).pendingCallback = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                };
                                refreshLists();
                            });

                    return Unit.INSTANCE;
                }
        ));

        footerItems.add(new SettingItem.Entry(
                getString(2131821678),
                null,
                true,
                () -> {
                    EventLogger.log(this,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    // Hands off to the speech helper to open its engine-install flow.
                    tts.AppSettings.openEngineInstall(this);
                    return Unit.INSTANCE;
                },
                2,
                null
        ));

        footerItems.add(new SettingItem.Entry(
                getString(2131820777),
                null,
                true,
                () -> {
                    EventLogger.log(this,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    // Hands off to the speech helper to open the system voice settings.
                    tts.AppSettings.openVoiceSettings(this);
                    return Unit.INSTANCE;
                },
                2,
                null
        ));
    }

    private void showPopupList(View target, List<String> options, int defaultIndex, Function1<? super Integer, Unit> onSelected) {
        // Dismissing first keeps at most one drop-down open. The new window replaces the field so
        // that onDestroy can dismiss it.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = PopupHelper.createDropDownPopup(this, target, options, defaultIndex,
                selectedIndex -> {
                    onSelected.invoke(selectedIndex);
                }, null);
    }

    private void refreshLists() {
        // Both lists are rebuilt in full and notifyDataSetChanged is used, because option labels
        // and volumeLevel may all have changed.
        buildSettingItems();
        buildOptionItems();
        if (mainAdapter != null) {
            mainAdapter.notifyDataSetChanged();
        }
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    private void closeWithResult() {
        // The result is set before finish so the caller receives 11. The transition override
        // follows finish so the slide-out animation replaces the default exit.
        setResult(11);
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void saveAndFinish() {
        EventLogger.log(this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        // Starts a fresh copy of this screen with autoOpen true, so the new instance speaks the
        // sample phrase once the helper is ready. This instance finishes afterward.
        LAUNCHER.start(this, voiceName, true);
        finish();
    }

    private static final String VOICE_NAME_EXTRA = StringDecoder.decode("", "");
    private static final String AUTO_OPEN_EXTRA = StringDecoder.decode("", "");

    public static final String EXTRA_SOURCE = StringDecoder.decode("", "");
    public static final String ACTION_VOICE_CHANGED = StringDecoder.decode("", "");

    /**
     * A single shared Launcher. Callers use start, or start$default when autoOpen is omitted.
     */
    public static final Launcher LAUNCHER = new Launcher(null);

    public static final class Launcher {
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        private Launcher() {
        }

        // Kotlin default-argument bridge: bit 4 of the mask means autoOpen was left out.
        public static void start$default(Launcher launcher, Activity activity, String voiceName, boolean autoOpen, int mask, Object marker) {
            // With mask 4, 4 & 4 is non-zero, so autoOpen becomes false whatever value was passed.
            // With mask 0, the given autoOpen is used.
            launcher.start(activity, voiceName, (mask & 4) != 0 ? false : autoOpen);
        }

        public final void start(Activity activity, String voiceName, boolean autoOpen) {
            // A null activity is ignored, so nothing is started.
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, NewVoiceSettingActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), voiceName);
            intent.putExtra(StringDecoder.decode("", ""), autoOpen);
            // Request code 11 matches the result code set by closeWithResult. The slide-in
            // transition is applied right after starting so it replaces the default enter
            // animation.
            activity.startActivityForResult(intent, 11);
            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
