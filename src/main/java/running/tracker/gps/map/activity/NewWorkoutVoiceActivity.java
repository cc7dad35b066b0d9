/*
 * Shows the workout voice-alert settings as one RecyclerView list of SettingItem rows and writes
 * the user's choices back to AlertSettings. On each change, refreshUi reads the stored indices,
 * asks the view model to reload coaches, rebuilds every row in buildItems and redraws the whole
 * list. SettingAdapter events go through the public static bridge methods into private handlers,
 * which store the choice and call refreshUi again. IxviNixViewModel publishes the selected voice
 * and the coach list through LiveData, and those observers replace only the one matching row.
 * onCreate sets the theme and the view model before super.onCreate, and setupContent fills the
 * option lists before the list is first built; the broadcast receiver registered there is
 * unregistered in onDestroy.
 */
package running.tracker.gps.map.activity;

import app.base2.BaseActivity;

import app.dialog2.BaseBottomSheetDialog;
import app.dialog2.TtsSystemEngineDialog;

import app.share2.ShareActionReceiver;

import app.ui.IxviNixAdapter;
import app.ui.SettingAdapter;

import app.util.AlertSettings;
import app.util.DataPopups;
import app.util.ViewStyles;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import app.voice.TTSEngineUtils;

import app.databinding.ToolbarTopBinding;
import app.databinding.VoiceSettingsBinding;

import ixvinix.IxviNixViewModel;

import listitem.BgType;
import listitem.SettingItem;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import running.tracker.gps.map.R;

/**
 * Implements ShareActionListener so the ShareActionReceiver registered in setupContent can hand
 * matching local broadcasts to processAction.
 */
public final class NewWorkoutVoiceActivity extends BaseActivity implements ShareActionReceiver.ShareActionListener {

    public static final String ACTION_VOICE_CHANGED = StringDecoder.decode("", "");
    public static final String ACTION_SETTINGS_CHANGED = StringDecoder.decode("", "");
    /**
     * onCreate and setupContent read the extras with these keys, while Companion.start writes them
     * with its own decoded keys, so each pair must decode to the same string.
     */
    private static final String EXTRA_SOURCE = StringDecoder.decode("", "");
    private static final String EXTRA_DARK_THEME = StringDecoder.decode("", "");
    private static final String EXTRA_SHOW_DIALOG = StringDecoder.decode("", "");

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Set in getLayoutView, which is why every later use checks it for null before touching views.
     */
    private VoiceSettingsBinding binding;

    private String sourceTag;

    /**
     * Read from the launching Intent in onCreate. It picks the dark or light theme, the popup
     * style in showPicker and the adapter's dark flag, and it turns off transparent bars.
     */
    private boolean darkTheme;
    private boolean showDialogOnOpen;

    /**
     * Filled by loadOptionLists. Index 0 of each list is always the "all" entry, and the other
     * entries follow in ascending order.
     */
    private List<String> countOptions = new ArrayList<>();
    private List<String> levelOptions = new ArrayList<>();
    private List<String> intervalOptions = new ArrayList<>();

    /**
     * Each index points into the matching option list and is reloaded from AlertSettings in
     * refreshUi. An index of 0 selects the "all" entry and is never shown highlighted.
     */
    private int countIndex;
    private int levelIndex;
    private int intervalIndex;

    /**
     * The adapter shares this list, so rows are changed in place and found by scanning for their
     * type rather than by a fixed position.
     */
    private final List<SettingItem> items = new ArrayList<>();

    private SettingAdapter adapter;
    /**
     * Kept only so onDestroy can unregister the same instance.
     */
    private ShareActionReceiver<NewWorkoutVoiceActivity> receiver;

    /**
     * Created on first use in showVoiceDialog and reused after that.
     */
    private TtsSystemEngineDialog voiceDialog;

    /**
     * Obtained in onCreate before super.onCreate. Almost every handler reads it without a null
     * check.
     */
    private IxviNixViewModel viewModel;

    /**
     * Creates the adapter over the shared items list and wires each adapter event to a handler in
     * this activity. It needs binding to be inflated, or the adapter is built but never attached.
     */
    private final void setupRecyclerView() {
        this.adapter = new SettingAdapter(this.items, new SettingAdapter.Listener() {

            // Passed to handleItemClick as the callback used when the clicked coach has to be
            // downloaded. When the download ends, the coach row is refreshed.
            private static final Unit startCoachDownload(NewWorkoutVoiceActivity activity, IxviNixAdapter.CoachItem coachItem) {
                IxviNixViewModel ixviNixViewModel = NewWorkoutVoiceActivity.getViewModel(activity);
                ixviNixViewModel.startDownload(activity, coachItem, () -> onClickDownloadFinished(activity));
                return Unit.INSTANCE;
            }

            private static final Unit onClickDownloadFinished(NewWorkoutVoiceActivity activity) {
                NewWorkoutVoiceActivity.refreshAfterUpdate(activity);
                return Unit.INSTANCE;
            }

            private static final Unit onDownloadFinished(NewWorkoutVoiceActivity activity) {
                NewWorkoutVoiceActivity.refreshAfterUpdate(activity);
                return Unit.INSTANCE;
            }

            // The view model decides what a primary tap does. The coach row is refreshed right
            // away too, not only after any download.
            @Override
            public void onItemPrimary(IxviNixAdapter.CoachItem item) {
                IxviNixViewModel ixviNixViewModel = NewWorkoutVoiceActivity.getViewModel(NewWorkoutVoiceActivity.this);
                NewWorkoutVoiceActivity activity = NewWorkoutVoiceActivity.this;
                ixviNixViewModel.handleItemClick(activity, item, clicked -> startCoachDownload(activity, clicked));
                NewWorkoutVoiceActivity.refreshAfterUpdate(NewWorkoutVoiceActivity.this);
            }

            @Override
            public void onItemSecondary(IxviNixAdapter.CoachItem item) {
                IxviNixViewModel ixviNixViewModel = NewWorkoutVoiceActivity.getViewModel(NewWorkoutVoiceActivity.this);
                ixviNixViewModel.selectCoach(NewWorkoutVoiceActivity.this, item);
            }

            @Override
            public void onKeyAction(String key) {
                SettingAdapter.Listener.DefaultImpls.defaultKeyAction(this, key);
            }

            // The slider position is passed as the voice value. The row itself is updated later by
            // the selectedVoiceLive observer, not here.
            @Override
            public void onSliderChanged(String key, int position) {
                IxviNixViewModel ixviNixViewModel = NewWorkoutVoiceActivity.getViewModel(NewWorkoutVoiceActivity.this);
                ixviNixViewModel.requestVoice(NewWorkoutVoiceActivity.this, position);
            }

            @Override
            public void onIconClick(String key, View view, int position) {
                NewWorkoutVoiceActivity.onVoiceItemClicked(NewWorkoutVoiceActivity.this, key, view, position);
            }

            @Override
            public void onTagClick(String text) {
                SettingAdapter.Listener.DefaultImpls.defaultTagClick(this, text);
            }

            // Pull-to-refresh on the list opens the speech-engine dialog instead of reloading
            // data.
            @Override
            public void onRefresh() {
                NewWorkoutVoiceActivity.showVoiceDialogFromAdapter(NewWorkoutVoiceActivity.this);
            }

            // Only the key and the new state are passed on, and the adapter position is dropped.
            @Override
            public void onCheckChanged(String key, boolean z, int position) {
                NewWorkoutVoiceActivity.onVoiceSwitchChanged(NewWorkoutVoiceActivity.this, key, z);
            }

            // Calls the same startDownload path as a download started from onItemPrimary, with a
            // completion callback that refreshes the coach row.
            @Override
            public void onItemRemove(IxviNixAdapter.CoachItem item) {
                IxviNixViewModel ixviNixViewModel = NewWorkoutVoiceActivity.getViewModel(NewWorkoutVoiceActivity.this);
                NewWorkoutVoiceActivity activity = NewWorkoutVoiceActivity.this;
                ixviNixViewModel.startDownload(activity, item, () -> onDownloadFinished(activity));
            }
        }, this.darkTheme);
        VoiceSettingsBinding voiceSettingsBinding = this.binding;
        if (voiceSettingsBinding != null) {
            RecyclerView recyclerView = voiceSettingsBinding.rvVoiceSettings;
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(this.adapter);
                // Removing the animator stops the change fade that notifyItemChanged would
                // otherwise play whenever an observer replaces a row.
                recyclerView.setItemAnimator(null);
            }
        }

    }

    private static final Unit onBackClicked(NewWorkoutVoiceActivity activity, View view) {
        activity.finishWithTransition();
        return Unit.INSTANCE;
    }

    /**
     * Shows a dark or white list popup anchored to the tapped view and passes the chosen index to
     * onSelected. On dismiss, an ImageView anchor gets its arrow turned back.
     */
    private final void showPicker(View anchor, List<String> items, int selectedIndex, final int position, final Function1<? super Integer, Unit> onSelected) {
        (this.darkTheme
                ? DataPopups.showDarkPopup(this, anchor, items, selectedIndex, index -> onDarkPopupSelected(onSelected, (int) index))
                : DataPopups.showWhitePopup(this, anchor, items, selectedIndex, index -> onWhitePopupSelected(onSelected, (int) index)))
                .setOnDismissListener(() -> onPickerDismissed(anchor));
    }

    private static final Unit onDarkPopupSelected(Function1 onSelected, int index) {
        onSelected.invoke(index);
        return Unit.INSTANCE;
    }

    private static final Unit onWhitePopupSelected(Function1 onSelected, int index) {
        onSelected.invoke(index);
        return Unit.INSTANCE;
    }

    private static final void onPickerDismissed(View anchor) {
        // If the anchor is not an ImageView, dismissing the popup leaves the anchor unchanged.
        ImageView arrow = anchor instanceof ImageView ? (ImageView) anchor : null;
        if (arrow != null) {
            ViewStyles.rotateArrow(arrow, false);
        }

    }

    /**
     * Builds the dialog once and shows it only when it is not already on screen, so repeated taps
     * never stack copies. Any change made in the dialog triggers a full refreshUi.
     */
    private final void showVoiceDialog() {
        if (this.voiceDialog == null) {
            NewWorkoutVoiceActivity activity = this;
            this.voiceDialog = new TtsSystemEngineDialog(this, () -> onVoiceDialogChanged(activity));
        }
        Dialog dialog = this.voiceDialog;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                BaseBottomSheetDialog sheetDialog = this.voiceDialog;
                if (sheetDialog != null) {
                    sheetDialog.show();
                }
            }
        }
    }

    private static final Unit onVoiceDialogChanged(NewWorkoutVoiceActivity activity) {
        activity.refreshUi();
        return Unit.INSTANCE;
    }

    /**
     * Result code 11 matches the request code used by Companion.start. The slide-out transition is
     * applied after finish so it replaces the default exit animation.
     */
    private final void finishWithTransition() {
        setResult(11);
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * This and the following public static methods give the anonymous listener and the lambdas a
     * way to reach this activity's private members.
     */
    public static final IxviNixViewModel getViewModel(NewWorkoutVoiceActivity newWorkoutVoiceActivity) {
        return newWorkoutVoiceActivity.viewModel;
    }

    public static final void onVoiceSwitchChanged(NewWorkoutVoiceActivity newWorkoutVoiceActivity, String str, boolean z) {
        newWorkoutVoiceActivity.onVoiceToggled(str, z);
    }

    public static final void onVoiceItemClicked(NewWorkoutVoiceActivity newWorkoutVoiceActivity, String str, View view, int i) {
        newWorkoutVoiceActivity.onVoiceOptionSelected(str, view, i);
    }

    public static final void refreshAfterUpdate(NewWorkoutVoiceActivity newWorkoutVoiceActivity) {
        newWorkoutVoiceActivity.refreshImage();
    }

    public static final void showVoiceDialogFromAdapter(NewWorkoutVoiceActivity newWorkoutVoiceActivity) {
        newWorkoutVoiceActivity.showVoiceDialog();
    }

    /**
     * Rebuilds every row from the current indices and AlertSettings. When the master alert flag is
     * off, value rows are not highlighted, the interval row shows its first option and every mode
     * switch shows unchecked, whatever the stored state is.
     */
    private final void buildItems() {
        this.items.clear();
        boolean enabled = AlertSettings.isAlertsOn(this);
        this.items.add(new SettingItem.SwitchItem(StringDecoder.decode("", ""), this.getString(R.string.service_setting_voice), enabled, BgType.NONE, false, null, 48, null));

        List<SettingItem> itemsRef = this.items;
        String key = StringDecoder.decode("", "");
        String header = this.getString(R.string.voice_lbl_haptic);
        itemsRef.add(new SettingItem.SectionHeaderItem(key, header));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.voice_lbl_count_title);
        // An index outside the list shows an empty value instead of throwing. countOptions has 31
        // entries, so countIndex 5 shows "5" plus the times label, while 31 shows "".
        String countValue = this.countIndex >= 0 && this.countIndex < this.countOptions.size() ? this.countOptions.get(this.countIndex) : "";
        // A row is highlighted only when alerts are on and an option other than "all" (index 0) is
        // chosen.
        boolean highlighted = enabled && this.countIndex > 0;
        itemsRef.add(new SettingItem.ValueItem(key, header, countValue, null, highlighted, null, BgType.TOP, false, null, null, true, true, 936, null));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.voice_lbl_level_title);
        String levelValue = this.levelIndex >= 0 && this.levelIndex < this.levelOptions.size() ? this.levelOptions.get(this.levelIndex) : "";
        highlighted = enabled && this.levelIndex > 0;
        itemsRef.add(new SettingItem.ValueItem(key, header, levelValue, null, highlighted, null, BgType.MIDDLE, false, null, null, true, true, 936, null));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.voice_lbl_volume_title);
        itemsRef.add(new SettingItem.SectionHeaderItem(key, header));

        key = StringDecoder.decode("", "");
        // The LiveData may not have a value yet on the first build, and in that case the slider
        // starts at 0.
        Integer selectedVoice = (Integer) this.viewModel.getSelectedVoiceLive().getValue();
        itemsRef.add(new SettingItem.VolumeItem(key, selectedVoice != null ? selectedVoice.intValue() : 0, null, false, 12, null));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.voice_lbl_coach_voice_title);
        itemsRef.add(new SettingItem.SectionHeaderItem(key, header));

        key = StringDecoder.decode("", "");
        // A coach list not yet loaded is shown as an empty list so the row still exists for
        // onCoachListChanged to find.
        List coaches = (List) this.viewModel.getCoachListLive().getValue();
        if (coaches == null) {
            coaches = CollectionsKt.emptyList();
        }
        itemsRef.add(new SettingItem.CoachListItem(key, coaches));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.service_setting_voice);
        itemsRef.add(new SettingItem.SectionHeaderItem(key, header));

        String intervalValue;
        if (enabled) {
            intervalValue = this.intervalIndex >= 0 && this.intervalIndex < this.intervalOptions.size() ? this.intervalOptions.get(this.intervalIndex) : "";
        } else {
            // This relies on loadOptionLists having run first, because an empty list would throw
            // here.
            intervalValue = this.intervalOptions.get(0);
        }

        key = StringDecoder.decode("", "");
        header = this.getString(2131820764);
        highlighted = enabled && this.intervalIndex > 0;
        itemsRef.add(new SettingItem.ValueItem(key, header, intervalValue, null, highlighted, null, BgType.TOP, false, null, null, true, true, 936, null));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.voice_lbl_count_title);
        // The mode switches read the flags with ids 2, 0, 1 and 3. onVoiceToggled writes with the
        // same four ids, and disableVoiceIfNone checks them all.
        boolean checked = enabled ? AlertSettings.isEnabled(this, 2) : false;
        itemsRef.add(new SettingItem.SwitchItem(key, header, checked, BgType.BOTTOM, false, null, 48, null));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.voice_lbl_level_title);
        checked = enabled ? AlertSettings.isEnabled(this, 0) : false;
        itemsRef.add(new SettingItem.SwitchItem(key, header, checked, BgType.BOTTOM, false, null, 48, null));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.voice_lbl_rpe_title);
        checked = enabled ? AlertSettings.isEnabled(this, 1) : false;
        itemsRef.add(new SettingItem.SwitchItem(key, header, checked, BgType.BOTTOM, false, null, 48, null));

        key = StringDecoder.decode("", "");
        header = this.getString(R.string.voice_lbl_pace);
        checked = enabled ? AlertSettings.isEnabled(this, 3) : false;
        itemsRef.add(new SettingItem.SwitchItem(key, header, checked, BgType.MIDDLE, false, null, 48, null));
    }

    /**
     * Turns the master alert flag off only when all four mode flags are off and the stored mode is
     * 0. If any flag is on or the mode is non-zero, the flag stays as it is.
     */
    private final void disableVoiceIfNone() {
        if (!AlertSettings.isEnabled(this, 2) && !AlertSettings.isEnabled(this, 0) && !AlertSettings.isEnabled(this, 1) && !AlertSettings.isEnabled(this, 3)) {
            boolean noInterval;
            if (AlertSettings.getMode(this) == 0) {
                noInterval = true;
            } else {
                noInterval = false;
            }

            if (noInterval) {
                AlertSettings.setAlertsFlag(this, false);
            }
        }

    }

    /**
     * The master key writes the alert flag directly and skips both the TTS preload and the disable
     * check. Every other key is mapped to a mode id, and then TTS is preloaded on enable or
     * disableVoiceIfNone runs on disable.
     */
    private final void onVoiceToggled(String key, boolean enabled) {
        if (key.equals(StringDecoder.decode("", ""))) {
            AlertSettings.setAlertsEnabled(this, enabled);
        } else {
            // Matching on hashCode first and then on equals keeps a hash collision from selecting
            // the wrong mode. A key that matches no case writes nothing, but the preload or
            // disable check still runs.
            switch (key.hashCode()) {
                case -1992012396:
                    if (key.equals(StringDecoder.decode("", ""))) {
                        AlertSettings.applyModeSelection(this, 2, enabled);
                    }
                    break;
                case -168965370:
                    if (key.equals(StringDecoder.decode("", ""))) {
                        AlertSettings.applyModeSelection(this, 3, enabled);
                    }
                    break;
                case 3432979:
                    if (key.equals(StringDecoder.decode("", ""))) {
                        AlertSettings.applyModeSelection(this, 1, enabled);
                    }
                    break;
                case 288459765:
                    if (key.equals(StringDecoder.decode("", ""))) {
                        AlertSettings.applyModeSelection(this, 0, enabled);
                    }
                    break;
                default:
                    break;
            }
            if (enabled) {
                TTSEngineUtils.preLoadTTS(this);
            } else {
                this.disableVoiceIfNone();
            }
        }
        this.refreshUi();
    }

    /**
     * Maps a value row's key to its option list, current index and selection callback. Keys that
     * match none of the three rows open no picker.
     */
    private final void onVoiceOptionSelected(String key, View view, final int position) {
        switch (key.hashCode()) {
            case -1935123978:
                if (key.equals(StringDecoder.decode("", ""))) {
                    this.showPicker(view, this.countOptions, this.countIndex, position, index -> onCountSelected(this, (int) index));
                    return;
                }
                break;
            case -987922473:
                if (key.equals(StringDecoder.decode("", ""))) {
                    this.showPicker(view, this.levelOptions, this.levelIndex, position, index -> onLevelSelected(this, (int) index));
                    return;
                }
                break;
            case 450743315:
                if (key.equals(StringDecoder.decode("", ""))) {
                    this.showPicker(view, this.intervalOptions, this.intervalIndex, position, index -> onIntervalSelected(this, (int) index));
                    return;
                }
        }
    }

    /**
     * Each selection callback updates the in-memory index, stores it through AlertSettings and
     * rebuilds the list.
     */
    private static final Unit onLevelSelected(NewWorkoutVoiceActivity activity, int pos) {
        activity.levelIndex = pos;
        AlertSettings.setStoredLevel(activity, pos);
        activity.refreshUi();
        return Unit.INSTANCE;
    }

    private static final Unit onIntervalSelected(NewWorkoutVoiceActivity activity, int pos) {
        activity.intervalIndex = pos;
        AlertSettings.applyOverride(activity, pos);
        // Choosing an interval option above 0 preloads TTS. Choosing 0 may switch alerts off
        // through disableVoiceIfNone.
        if (activity.intervalIndex > 0) {
            TTSEngineUtils.preLoadTTS(activity);
        } else {
            activity.disableVoiceIfNone();
        }

        activity.refreshUi();
        return Unit.INSTANCE;
    }

    private static final Unit onCountSelected(NewWorkoutVoiceActivity activity, int pos) {
        activity.countIndex = pos;
        AlertSettings.setStoredInterval(activity, pos);
        activity.refreshUi();
        return Unit.INSTANCE;
    }

    /**
     * Builds 31 count entries ("all" plus 1 to 30 times), 11 distance entries ("all" plus 1 to 10
     * units) and 4 interval entries. The unit label depends on NumberFormatter, with type 0 giving
     * kilometers and any other value giving miles.
     */
    private final void loadOptionLists() {
        String every = this.getString(R.string.voice_all);
        String times = this.getString(R.string.voice_times);
        this.countOptions.clear();
        this.countOptions.add(every);
        for (int value = 1; value <= 30; value++) {
            this.countOptions.add(value + " " + times);
        }

        String units;
        // The unit is read once here, so a unit change made elsewhere shows only after
        // loadOptionLists runs again.
        if (NumberFormatter.getUnitType(this) == 0) {
            units = this.getString(R.string.weather_label_kilometers);
        } else {
            units = this.getString(R.string.weather_label_miles);
        }

        this.levelOptions.clear();
        this.levelOptions.add(every);
        for (int value = 1; value <= 10; value++) {
            this.levelOptions.add(value + " " + units);
        }

        this.intervalOptions.clear();
        this.intervalOptions.add(every);
        // Each interval label fills the same minutes template with a different decoded argument.
        String string = this.getString(R.string.voice_every_n_minutes, StringDecoder.decode("", ""));
        this.intervalOptions.add(string);
        string = this.getString(R.string.voice_every_n_minutes, StringDecoder.decode("", ""));
        this.intervalOptions.add(string);
        string = this.getString(R.string.voice_every_n_minutes, StringDecoder.decode("", ""));
        this.intervalOptions.add(string);
    }

    private static final void postShowVoiceDialog(NewWorkoutVoiceActivity activity) {
        activity.showVoiceDialog();
    }

    /**
     * Registers three observers that stay active only while this activity is started. Each Kotlin
     * function is wrapped in ObserverWrapper so LiveData can call it.
     */
    private final void observeViewModel() {
        NewWorkoutVoiceActivity activity = this;

        LiveData selectedVoiceLive = this.viewModel.getSelectedVoiceLive();
        Function1<Integer, Unit> onSelectedVoice = value -> onSelectedVoiceChanged(activity, value);
        selectedVoiceLive.observe(this, new ObserverWrapper(onSelectedVoice));

        LiveData coachListLive = this.viewModel.getCoachListLive();
        Function1<List, Unit> onCoachList = coaches -> onCoachListChanged(activity, coaches);
        coachListLive.observe(this, new ObserverWrapper(onCoachList));

        LiveData errorMessageLive = this.viewModel.getErrorMessageLive();
        Function1<String, Unit> onError = message -> onErrorMessage(activity, message);
        errorMessageLive.observe(this, new ObserverWrapper(onError));
    }

    /**
     * Finds the first VolumeItem and replaces it with a copy that carries the new value, then
     * redraws only that position. If the list has no VolumeItem yet, the update is dropped.
     */
    private static final Unit onSelectedVoiceChanged(NewWorkoutVoiceActivity activity, Integer volume) {
        Iterator<SettingItem> iterator = activity.items.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next() instanceof SettingItem.VolumeItem) {
                break;
            }
            index++;
        }

        if (index >= 0) {
            SettingItem.VolumeItem old = (SettingItem.VolumeItem) activity.items.get(index);
            // Mask 13 sets bits 0, 2 and 3, so only the second field takes the new volume and
            // every other field keeps its value from old.
            activity.items.set(index, SettingItem.VolumeItem.copy$default(old, null, volume.intValue(), null, false, 13, null));
            SettingAdapter settingAdapter = activity.adapter;
            if (settingAdapter != null) {
                settingAdapter.notifyItemChanged(index);
            }
        }

        return Unit.INSTANCE;
    }

    private static final Unit onCoachListChanged(NewWorkoutVoiceActivity activity, List coaches) {
        Iterator<SettingItem> iterator = activity.items.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next() instanceof SettingItem.CoachListItem) {
                break;
            }
            index++;
        }

        if (index >= 0) {
            SettingItem.CoachListItem old = (SettingItem.CoachListItem) activity.items.get(index);
            // Mask 1 keeps the key from old and replaces only the coach list.
            activity.items.set(index, SettingItem.CoachListItem.copy$default(old, null, coaches, 1, null));
            SettingAdapter settingAdapter = activity.adapter;
            if (settingAdapter != null) {
                settingAdapter.notifyItemChanged(index);
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * The message text is not used. An error only triggers a reload of the coach list.
     */
    private static final Unit onErrorMessage(NewWorkoutVoiceActivity activity, String error) {
        activity.refreshImage();
        return Unit.INSTANCE;
    }

    /**
     * Asks the view model to reload coaches with the theme's default image and redraws the coach
     * row. The reloaded list itself arrives later through onCoachListChanged.
     */
    private final void refreshImage() {
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.ixviNixDefaultImgResId, typedValue, true);
        int resId = typedValue.resourceId;
        this.viewModel.loadCoachList(this, resId);

        Iterator<SettingItem> iterator = this.items.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next() instanceof SettingItem.CoachListItem) {
                break;
            }
            index++;
        }

        if (index >= 0) {
            SettingAdapter settingAdapter = this.adapter;
            if (settingAdapter != null) {
                settingAdapter.notifyItemChanged(index);
            }
        }

    }

    /**
     * Called after every settings change. It reloads the three indices from AlertSettings,
     * requests a coach reload, rebuilds all rows and redraws the whole list.
     */
    private final void refreshUi() {
        this.countIndex = AlertSettings.getInterval(this);
        this.levelIndex = AlertSettings.getLevel(this);
        this.intervalIndex = AlertSettings.getMode(this);
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.ixviNixDefaultImgResId, typedValue, true);
        int resId = typedValue.resourceId;
        this.viewModel.loadCoachList(this, resId);
        this.buildItems();
        SettingAdapter settingAdapter = this.adapter;
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The option lists are loaded before refreshUi so buildItems can read them. The recycler is
     * set up before refreshUi so the first build has an adapter to notify.
     */
    @Override
    public void setupContent() {
        this.sourceTag = this.getIntent().getStringExtra(EXTRA_SOURCE);
        this.showDialogOnOpen = this.getIntent().getBooleanExtra(EXTRA_SHOW_DIALOG, false);
        this.loadOptionLists();
        this.onAfterCreate();
        this.setupRecyclerView();
        ShareActionReceiver<NewWorkoutVoiceActivity> actionReceiver = new ShareActionReceiver<>(this);
        IntentFilter filter = new IntentFilter(StringDecoder.decode("", ""));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
        this.receiver = actionReceiver;
        // Posting to the root view defers the dialog until the current setup work has finished,
        // instead of opening it in the middle of setup.
        if (this.showDialogOnOpen) {
            VoiceSettingsBinding voiceSettingsBinding = this.binding;
            if (voiceSettingsBinding != null) {
                View root = voiceSettingsBinding.getRoot();
                if (root != null) {
                    NewWorkoutVoiceActivity activity = this;
                    root.post(() -> postShowVoiceDialog(activity));
                }
            }
        }

        // processAction binds the listener again when the matching broadcast arrives.
        this.viewModel.bindVoiceListener();
        this.refreshUi();
    }

    @Override
    public boolean isNavBarTransparent() {
        // Transparent system bars are used only with the light theme.
        return true ^ this.darkTheme;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true ^ this.darkTheme;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    /**
     * Colors the toolbar title from the theme's voiceTextPrimary attribute, sets the title text
     * and wires the back icon through a debounced click listener. The theme must already be set
     * when this runs, or the color attribute will not resolve.
     */
    @Override
    public void onAfterCreate() {
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.voiceTextPrimary, typedValue, true);
        int textColor = typedValue.data;
        VoiceSettingsBinding voiceSettingsBinding = this.binding;
        if (voiceSettingsBinding != null) {
            ToolbarTopBinding toolbar = voiceSettingsBinding.toolbarLayout;
            if (toolbar != null) {
                TextView titleText = toolbar.titleText;
                if (titleText != null) {
                    titleText.setTextColor(textColor);
                }
            }
        }

        voiceSettingsBinding = this.binding;
        if (voiceSettingsBinding != null) {
            ToolbarTopBinding toolbar = voiceSettingsBinding.toolbarLayout;
            if (toolbar != null) {
                TextView titleText = toolbar.titleText;
                if (titleText != null) {
                    titleText.setText(this.getString(R.string.service_setting_voice));
                }
            }
        }

        voiceSettingsBinding = this.binding;
        if (voiceSettingsBinding != null) {
            ToolbarTopBinding toolbar = voiceSettingsBinding.toolbarLayout;
            if (toolbar != null) {
                AppCompatImageView iconView = toolbar.iconView;
                if (iconView != null) {
                    NewWorkoutVoiceActivity activity = this;
                    ViewUtils.setDebouncedClickListener$default(iconView, 0, (Function1<View, Unit>) view -> onBackClicked(activity, view), 1, null);
                }
            }
        }
    }

    /**
     * setTheme runs before super.onCreate so views inflated during creation use the chosen theme.
     * The observers are attached only after super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.darkTheme = this.getIntent().getBooleanExtra(EXTRA_DARK_THEME, false);
        if (this.darkTheme) {
            this.setTheme(R.style.Theme_Voice_Dark);
        } else {
            this.setTheme(R.style.Theme_Voice_Light);
        }

        this.viewModel = (IxviNixViewModel) (new ViewModelProvider(this)).get(IxviNixViewModel.class);
        super.onCreate(savedInstanceState);
        this.observeViewModel();
    }

    /**
     * Unregisters the receiver, stops voice playback and dismisses the dialog so it does not
     * outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        ShareActionReceiver<NewWorkoutVoiceActivity> actionReceiver = this.receiver;
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }

        this.viewModel.stopPlayback(this);
        BaseBottomSheetDialog sheetDialog = this.voiceDialog;
        if (sheetDialog != null) {
            sheetDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * When the dialog is still open after returning to the activity, its subtitles are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Dialog dialog = this.voiceDialog;
        if (dialog != null && dialog.isShowing()) {
            TtsSystemEngineDialog engineDialog = this.voiceDialog;
            if (engineDialog != null) {
                engineDialog.refreshSubtitles();
            }
        }
    }

    /**
     * Each time the window gains focus, the view model is asked to clear its stale error.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.viewModel.clearStaleError();
        }

    }

    @Override
    public void initData() {
    }

    /**
     * Inflates the layout and stores the binding that the rest of the class reads.
     */
    @Override
    public View getLayoutView() {
        this.binding = VoiceSettingsBinding.inflate(this.getLayoutInflater());
        VoiceSettingsBinding voiceSettingsBinding = this.binding;
        return voiceSettingsBinding != null ? voiceSettingsBinding.getRoot() : null;
    }

    /**
     * Returns the inflated root's view id, or 0 when nothing has been inflated yet.
     */
    @Override
    public int getLayoutId() {
        VoiceSettingsBinding voiceSettingsBinding = this.binding;
        if (voiceSettingsBinding != null) {
            View root = voiceSettingsBinding.getRoot();
            if (root != null) {
                return root.getId();
            }
        }

        return 0;
    }

    /**
     * Reacts only to the one decoded action that the receiver's filter registers, and rebinds the
     * voice listener when it arrives.
     */
    @Override
    public void processAction(Context context, String action, Intent intent) {
        if (StringDecoder.decode("", "").equals(action)) {
            this.viewModel.bindVoiceListener();
        }

    }

    /**
     * Holds the launch helper that builds the Intent this activity reads.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        // Applies defaults for the arguments whose bits are set in mask.
        public static void startDefault(NewWorkoutVoiceActivity.Companion companion, Activity activity, String source, boolean darkTheme, boolean showDialogOnOpen, int mask, Object marker) {
            // Only bits 4 and 8 are checked, so the activity and source are always passed through
            // as given.
            companion.start(activity, source, (mask & 4) != 0 ? false : darkTheme, (mask & 8) != 0 ? false : showDialogOnOpen);
        }

        /**
         * A null activity launches nothing. Request code 11 is the code that finishWithTransition
         * returns as its result, and the slide-in transition runs after the launch.
         */
        public final void start(Activity act, String source, boolean darkTheme, boolean showDialogOnOpen) {
            if (act != null) {
                Intent intent = new Intent(act, NewWorkoutVoiceActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), source);
                intent.putExtra(StringDecoder.decode("", ""), darkTheme);
                intent.putExtra(StringDecoder.decode("", ""), showDialogOnOpen);
                act.startActivityForResult(intent, 11);
                ViewUtils.overrideTransition(act, false, R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }
    }
}
