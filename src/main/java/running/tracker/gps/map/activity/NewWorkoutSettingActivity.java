/*
 * Builds a settings screen whose rows are SettingItem objects kept in one list that the
 * SettingAdapter shares. setupContent first calls readIntentExtras to fill the flags and unit
 * names, then refreshItems rebuilds the whole list. onResume starts an asynchronous volume read
 * and rebuilds again, and a local broadcast matching the registered action triggers another
 * rebuild. Row events come back through ItemListener to onItemClicked, updateToggle and
 * onIntervalClick; these write settings and replace single rows by position, then call
 * notifyItemChanged. A position taken from a row therefore holds only until the next rebuild.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base2.BaseActivity;
import app.share2.ShareActionReceiver;
import app.util2.StringDecoder;
import app.databinding.NewWorkoutSettingBinding;
import app.function.Function1;
import listitem.BgType;
import listitem.SettingItem;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import running.tracker.gps.map.R;
import app.ui.IxviNixAdapter;
import app.ui.SettingAdapter;
import app.util.AudioVolumeManager;
import app.util.DataPopups;
import app.util.Logger;
import app.util.MusicPlayerUtils;
import app.util.NewAnalyticsHelper;
import app.util.ProtectPermissionUtils;
import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.ViewStyles;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class NewWorkoutSettingActivity extends BaseActivity implements ShareActionReceiver.ShareActionListener {

    /**
     * Intent extra names and row ids; the handlers match a row by comparing its key against these
     * values with equals.
     */
    public static final String EXTRA_FROM_WORKOUT = StringDecoder.decode("", "");
    public static final String EXTRA_SHOW_ADVANCED = StringDecoder.decode("", "");
    public static final String KEY_SPARE = StringDecoder.decode("", "");
    public static final String KEY_AUTO_PAUSE = StringDecoder.decode("", "");
    public static final String KEY_VOICE = StringDecoder.decode("", "");
    public static final String KEY_INTERVAL = StringDecoder.decode("", "");
    public static final String KEY_SOUND = StringDecoder.decode("", "");
    public static final String KEY_UNIT = StringDecoder.decode("", "");
    public static final String KEY_WIDGET = StringDecoder.decode("", "");
    public static final String KEY_TIPS = StringDecoder.decode("", "");
    /**
     * Single Launcher instance that callers use to start this screen.
     */
    public static final Launcher Companion = new Launcher(null);
    private NewWorkoutSettingBinding binding;
    private boolean fromWorkout;
    private boolean showAdvanced;
    private boolean expandItems;
    private boolean contentSetUp;
    /**
     * Last known volume, set by the slider or by the asynchronous read, and copied into the
     * KEY_INTERVAL row.
     */
    private int intervalValue;
    /**
     * Stays -1 until readIntentExtras loads the stored unit; 0 shows the metric label and any
     * other value shows the imperial label.
     */
    private int unitIndex = -1;
    private List<String> unitNames = new ArrayList();
    /**
     * Lets only one volume read run at a time; onVolumeLoaded clears it, but only when the result
     * arrives while the activity is still alive.
     */
    private AtomicBoolean isUpdatePending = new AtomicBoolean(false);
    /**
     * Passed by reference to SettingAdapter, so every change here must be followed by a notify
     * call on the adapter.
     */
    private final List<SettingItem> items = new ArrayList();

    /**
     * Null until setupContent creates it, which is why each use is null-checked.
     */
    private SettingAdapter adapter;
    /**
     * The unit popup currently open; it is dismissed before a new one replaces it and again in
     * onDestroy.
     */
    private PopupWindow popupWindow;
    private ShareActionReceiver<NewWorkoutSettingActivity> receiver;


    /**
     * Clears the rows and rebuilds them in a fixed order: an optional auto-pause row with a
     * spacer, then either the voice row or the volume slider, a spacer, an optional guide row, the
     * unit row, a spacer, the music row and, with showAdvanced, the switch row. Example: with
     * fromWorkout true, showAdvanced false and no guide needed, the list is volume, space, unit,
     * space, music, so five rows.
     */
    private final void refreshItems() {
        this.items.clear();
        if (RemoteConfig.isFlagNEnabled(this) && this.showAdvanced) {
            boolean autoPauseOn = SettingsStore.getBoolean(this, StringDecoder.decode("", ""), false);
            List<SettingItem> list = this.items;
            String key = KEY_AUTO_PAUSE;
            String title = getString(R.string.smartpause_pause_resume);
            Intrinsics.checkNotNullExpressionValue(title, StringDecoder.decode("", ""));
            String subtitle = getString(autoPauseOn ? R.string.on : R.string.off);
            Intrinsics.checkNotNull(subtitle);
            list.add(new SettingItem.ValueItem(key, title, subtitle, null, autoPauseOn, null, BgType.ROUND, false, null, null, true, false, 936, null));
            this.items.add(new SettingItem.SpaceItem(StringDecoder.decode("", ""), 24));
        }
        if (!this.fromWorkout) {
            List<SettingItem> list2 = this.items;
            String key2 = KEY_VOICE;
            String title2 = getString(R.string.custom_coach);
            Intrinsics.checkNotNullExpressionValue(title2, StringDecoder.decode("", ""));
            list2.add(new SettingItem.ValueItem(key2, title2, "", null, false, null, BgType.ROUND, false, null, null, true, false, 952, null));
        } else {
            this.items.add(new SettingItem.VolumeItem(KEY_INTERVAL, this.intervalValue, BgType.ROUND, false, 8, null));
        }
        this.items.add(new SettingItem.SpaceItem(StringDecoder.decode("", ""), 24));
        // One check both adds the guide row and changes the unit row's background from ROUND to
        // BOTTOM, so the two stay in step.
        boolean isProtect = ProtectPermissionUtils.instance.needShowDialog(this);
        if (isProtect) {
            List<SettingItem> list3 = this.items;
            String key3 = KEY_SOUND;
            String title3 = getString(R.string.ws_backgroundguide);
            Intrinsics.checkNotNullExpressionValue(title3, StringDecoder.decode("", ""));
            list3.add(new SettingItem.ValueItem(key3, title3, "", null, false, null, BgType.TOP, true, null, null, true, false, 824, null));
        }
        List<SettingItem> list4 = this.items;
        String key4 = KEY_UNIT;
        String title4 = getString(R.string.workout_sound);
        Intrinsics.checkNotNullExpressionValue(title4, StringDecoder.decode("", ""));
        // Any unitIndex other than 0, including the initial -1, shows the imperial label here.
        String unitName = getString(this.unitIndex == 0 ? R.string.metric_km : R.string.imperial_mi);
        Intrinsics.checkNotNullExpressionValue(unitName, StringDecoder.decode("", ""));
        list4.add(new SettingItem.ValueItem(key4, title4, unitName, null, true, null, isProtect ? BgType.BOTTOM : BgType.ROUND, false, null, null, true, true, 936, null));
        this.items.add(new SettingItem.SpaceItem(StringDecoder.decode("", ""), 24));
        Drawable widgetDrawable = MusicPlayerUtils.getPreferredPlayerIcon(this);
        List<SettingItem> list5 = this.items;
        String key5 = KEY_WIDGET;
        String title5 = getString(R.string.hambg_music);
        Intrinsics.checkNotNullExpressionValue(title5, StringDecoder.decode("", ""));
        // With showAdvanced the music row takes TOP, and the switch row added below it takes
        // BOTTOM.
        BgType bgType = this.showAdvanced ? BgType.TOP : BgType.ROUND;
        boolean showAdvancedItems = this.showAdvanced;
        list5.add(new SettingItem.ValueItem(key5, title5, "", null, false, null, bgType, showAdvancedItems, null, widgetDrawable, true, false, 312, null));
        if (this.showAdvanced) {
            List<SettingItem> list6 = this.items;
            String key6 = KEY_TIPS;
            String title6 = getString(R.string.keep_screen_on);
            Intrinsics.checkNotNullExpressionValue(title6, StringDecoder.decode("", ""));
            list6.add(new SettingItem.SwitchItem(key6, title6, SettingsStore.getBoolean(this, StringDecoder.decode("", ""), true), BgType.BOTTOM, false, null, 48, null));
        }
        // Uses a full refresh because the number and order of rows can change between rebuilds.
        SettingAdapter settingAdapter = this.adapter;
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles only the KEY_TIPS switch. It stores the new value, then swaps the row at position
     * for a copy with the new checked state. If that position no longer holds a SwitchItem, the
     * setting is saved but no row changes.
     */
    private final void updateToggle(String key, boolean checked, int position) {
        if (Intrinsics.areEqual(key, KEY_TIPS)) {
            SettingsStore.setBoolean(this, StringDecoder.decode("", ""), checked);
            SettingItem.SwitchItem switchItem = null;
            Object obj = this.items.get(position);
            if (obj instanceof SettingItem.SwitchItem) {
                switchItem = (SettingItem.SwitchItem) obj;
            }
            if (switchItem != null) {
                this.items.set(position, SettingItem.SwitchItem.copy$default(switchItem, null, null, checked, null, false, null, 59, null));
                SettingAdapter settingAdapter = this.adapter;
                if (settingAdapter != null) {
                    settingAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Switches on hashCode to pick a case, and equals confirms the key, so an unknown key, or a
     * different string with the same hash, does nothing. The voice and auto-pause keys send events
     * and open their screens. The unit key opens the popup on the clicked view, the sound key
     * shows the permission dialog and the widget key opens the player picker.
     */
    private final void onItemClicked(String key, View view, int position) {
        switch (key.hashCode()) {
            case -1880067634:
                if (key.equals(KEY_VOICE)) {
                    NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    NewWorkoutVoiceActivity.Companion.startDefault(NewWorkoutVoiceActivity.Companion, this, StringDecoder.decode("", ""), false, false, 8, null);
                    return;
                }
                return;
            case -43309210:
                if (key.equals(KEY_AUTO_PAUSE)) {
                    NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    AutoPauseSettingActivity.Companion.start(this, StringDecoder.decode("", ""));
                    return;
                }
                return;
            case 933766482:
                if (key.equals(KEY_UNIT)) {
                    showUnitPopup(view, position);
                    return;
                }
                return;
            case 1059157163:
                if (key.equals(KEY_SOUND)) {
                    Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    AppContexts.showPermissionRequiredDialog(this, StringDecoder.decode("", ""));
                    return;
                }
                return;
            case 1929078331:
                if (key.equals(KEY_WIDGET)) {
                    Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    MusicPlayerUtils.showPlayerPicker(this, true, null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Stores the slider value at once so a rebuild shows it, then asks AudioVolumeManager to apply
     * it; the value is saved only through the callback.
     */
    private final void onIntervalClick(String key, int value) {
        if (Intrinsics.areEqual(key, KEY_INTERVAL)) {
            Logger.log(this, StringDecoder.decode("", ""), KEY_INTERVAL);
            this.intervalValue = value;
            AudioVolumeManager.Companion.getInstance().setVolume(value, applied -> onVolumeApplied(this, value, (boolean) applied));
        }
    }

    /**
     * Saves the volume only when applied is true. After a failed apply, intervalValue already
     * holds the new value while the stored volume stays as it was.
     */
    private static final Unit onVolumeApplied(NewWorkoutSettingActivity activity, int value, boolean applied) {
        if (applied) {
            NumberFormatter.saveWorkoutVolume(activity, value);
        }
        return Unit.INSTANCE;
    }

    /**
     * Missing extras default to false, which gives the voice row and no advanced rows. unitNames
     * keeps metric at index 0 and imperial at index 1, the same mapping showUnitPopup and
     * onUnitSelected use.
     */
    private final void readIntentExtras() {
        this.fromWorkout = getIntent().getBooleanExtra(EXTRA_FROM_WORKOUT, false);
        this.showAdvanced = getIntent().getBooleanExtra(EXTRA_SHOW_ADVANCED, false);
        this.unitIndex = NumberFormatter.getUnitType(this);
        String unitMetric = getString(R.string.metric_km);
        String unitImperial = getString(R.string.imperial_mi);
        this.unitNames = CollectionsKt.listOf(unitMetric, unitImperial);
    }

    /**
     * compareAndSet lets only the first call start a read; a later resume while that read is still
     * pending starts nothing.
     */
    private final void subscribeUpdates() {
        if (this.isUpdatePending.compareAndSet(false, true)) {
            AudioVolumeManager.Companion.getInstance().getVolumeRatioPercentage(volume -> onVolumeLoaded(this, (int) volume));
        }
    }

    /**
     * If the activity is finishing or destroyed, it returns before clearing the pending flag or
     * storing the volume. Otherwise the row update is posted to the UI thread, since the callback
     * thread is not fixed here.
     */
    private static final Unit onVolumeLoaded(NewWorkoutSettingActivity activity, int volume) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        activity.isUpdatePending.set(false);
        activity.intervalValue = volume;
        activity.runOnUiThread(() -> updateVolumeItem(activity));
        return Unit.INSTANCE;
    }

    // Puts the latest volume value into the volume row, if it is shown.
    private static final void updateVolumeItem(NewWorkoutSettingActivity activity) {
        // Checked again because the posted runnable can run after the activity has begun to
        // finish.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Searches the list for the KEY_INTERVAL row; useful ends as its index, or -1 when it
            // is absent, as when fromWorkout is false and the voice row is shown instead.
            Iterator<SettingItem> it = activity.items.iterator();
            int useful = 0;
            while (true) {
                if (!it.hasNext()) {
                    useful = -1;
                    break;
                }
                if (Intrinsics.areEqual(it.next().getId(), KEY_INTERVAL)) {
                    break;
                }
                useful++;
            }
            if (useful >= 0) {
                SettingItem.VolumeItem volumeItem = null;
                Object obj = activity.items.get(useful);
                if (obj instanceof SettingItem.VolumeItem) {
                    volumeItem = (SettingItem.VolumeItem) obj;
                }
                if (volumeItem != null) {
                    activity.items.set(useful, SettingItem.VolumeItem.copy$default(volumeItem, null, activity.intervalValue, null, false, 13, null));
                    SettingAdapter settingAdapter = activity.adapter;
                    if (settingAdapter != null) {
                        settingAdapter.notifyItemChanged(useful);
                    }
                }
            }
        }
    }

    /**
     * Dismisses any earlier popup first, so only one stays open. It passes the current selection
     * as 0 for metric and 1 otherwise. The clicked position is captured for the selection
     * callback, which rewrites that same row.
     */
    private final void showUnitPopup(View anchor, int position) {
        PopupWindow oldPopup = this.popupWindow;
        boolean isMetric = false;
        if (oldPopup != null) {
            oldPopup.dismiss();
        }
        if (this.unitIndex == 0) {
            isMetric = true;
        }
        this.popupWindow = DataPopups.showWhitePopup(this, anchor, this.unitNames, isMetric ? 0 : 1, index -> onUnitSelected(this, position, (int) index));
        PopupWindow newPopup = this.popupWindow;
        if (newPopup != null) {
            // The dismiss listener is attached only when showWhitePopup returned a window.
            newPopup.setOnDismissListener(() -> onUnitPopupDismissed(anchor));
        }
    }

    /**
     * Maps index 0 to metric and every other index to 1, saves it, then rewrites only the label of
     * the row at position. If that row is no longer a ValueItem, the unit is still saved but the
     * list is left unchanged.
     */
    private static final Unit onUnitSelected(NewWorkoutSettingActivity activity, int position, int index) {
        activity.unitIndex = index == 0 ? 0 : 1;
        NumberFormatter.saveUnitType(activity, activity.unitIndex, true);
        Logger.log(activity, StringDecoder.decode("", ""), "unit:" + activity.unitIndex);
        Object obj = activity.items.get(position);
        if (!(obj instanceof SettingItem.ValueItem)) {
            return Unit.INSTANCE;
        }
        List<SettingItem> list = activity.items;
        String string = activity.getString(activity.unitIndex == 0 ? R.string.metric_km : R.string.imperial_mi);
        Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("", ""));
        list.set(position, SettingItem.ValueItem.copy$default((SettingItem.ValueItem) obj, null, null, string, null, false, null, null, false, null, null, false, false, 4091, null));
        SettingAdapter settingAdapter = activity.adapter;
        if (settingAdapter != null) {
            settingAdapter.notifyItemChanged(position);
        }
        return Unit.INSTANCE;
    }

    /**
     * Only an ImageView anchor gets its arrow rotated back; any other anchor is left alone.
     */
    private static final void onUnitPopupDismissed(View anchor) {
        ImageView arrow;
        if (anchor instanceof ImageView) {
            arrow = (ImageView) anchor;
        } else {
            arrow = null;
        }
        if (arrow != null) {
            ViewStyles.rotateArrow(arrow, false);
        }
    }

    /**
     * Reads the extras first because refreshItems depends on fromWorkout, showAdvanced and
     * unitIndex. When binding is null, only refreshItems runs, leaving no adapter, receiver or ad
     * callbacks.
     */
    @Override
    public void setupContent() {
        contentSetUp = true;
        readIntentExtras();
        NewWorkoutSettingBinding viewBinding = this.binding;
        if (viewBinding != null) {
            viewBinding.includedBar.titleText.setText(getString(R.string.settings));
            AppCompatImageView appCompatImageView = viewBinding.includedBar.iconView;
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(appCompatImageView, 0, (Function1<View, Unit>) view -> onBackClicked(this, view), 1, null);
            ShareActionReceiver<NewWorkoutSettingActivity> actionReceiver = new ShareActionReceiver<>(this);
            IntentFilter filter = new IntentFilter(StringDecoder.decode("", ""));
            // Registered here and unregistered in onDestroy; matching broadcasts arrive in
            // processAction.
            LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
            this.receiver = actionReceiver;
            // The adapter gets the items list itself, so later edits to items appear after the
            // matching notify calls.
            this.adapter = new SettingAdapter(this.items, new ItemListener(this), this.expandItems);
            viewBinding.recyclerView.setAdapter(this.adapter);
            viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // With no item animator, notifyItemChanged swaps a row without the change animation.
            viewBinding.recyclerView.setItemAnimator(null);
            setListener(new ContentAddListener(viewBinding));
            addCallback(new ContentRemoveListener(viewBinding));
            NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        refreshItems();
    }

    @Override
    public boolean isNavBarTransparent() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    private static final Unit onBackClicked(NewWorkoutSettingActivity activity, View view) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        activity.finish();
        return Unit.INSTANCE;
    }

    /**
     * Plays the reverse of Launcher.launch's slide whenever finish runs, including from the back
     * icon.
     */
    @Override
    public void finish() {
        super.finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The theme is set before super.onCreate so that it applies to views created during it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Voice_Light);
        super.onCreate(savedInstanceState);
    }

    /**
     * Dismisses the popup so no window outlives the activity, and unregisters the receiver before
     * the base teardown.
     */
    @Override
    protected void onDestroy() {
        PopupWindow popupWindow2 = this.popupWindow;
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
        }
        this.popupWindow = null;
        ShareActionReceiver<NewWorkoutSettingActivity> weakActionReceiver = this.receiver;
        if (weakActionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(weakActionReceiver);
        }
        super.onDestroy();
    }

    /**
     * Rebuilds on every resume, so values read inside refreshItems, such as auto-pause state,
     * player icon and the protection check, are current on return from screens opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        subscribeUpdates();
        refreshItems();
    }

    /**
     * Only the action that matches the stored decoded string rebuilds the list; any other action
     * is ignored.
     */
    @Override
    public void processAction(Context context, String action, Intent intent) {
        Intrinsics.checkNotNullParameter(action, "action");
        if (Intrinsics.areEqual(StringDecoder.decode("", ""), action)) {
            refreshItems();
        }
    }

    @Override
    public View getLayoutView() {
        // Keeps the inflated binding for setupContent, which skips view setup when it is null.
        NewWorkoutSettingBinding inflate = NewWorkoutSettingBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        if (inflate != null) {
            return inflate.getRoot();
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_workout_setting;
    }

    @Override
    public void initData() {
    }

    /**
     * Forwards adapter events to the activity's private handlers. Events with no handling here go
     * to the interface defaults, and onItemPrimary only checks its argument.
     */
    public static final class ItemListener implements SettingAdapter.Listener {
        final NewWorkoutSettingActivity activity;

        ItemListener(NewWorkoutSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTagClick(String tag) {
            SettingAdapter.Listener.DefaultImpls.defaultTagClick(this, tag);
        }

        @Override
        public void onIconClick(String key, View view, int position) {
            Intrinsics.checkNotNullParameter(key, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
            activity.onItemClicked(key, view, position);
        }

        @Override
        public void onSliderChanged(String key, int value) {
            Intrinsics.checkNotNullParameter(key, StringDecoder.decode("", ""));
            activity.onIntervalClick(key, value);
        }

        @Override
        public void onItemRemove(IxviNixAdapter.CoachItem item) {
            SettingAdapter.Listener.DefaultImpls.defaultItemRemove(this, item);
        }

        @Override
        public void onItemPrimary(IxviNixAdapter.CoachItem item) {
            Intrinsics.checkNotNullParameter(item, StringDecoder.decode("", ""));
        }

        @Override
        public void onRefresh() {
            SettingAdapter.Listener.DefaultImpls.defaultRefresh(this);
        }

        @Override
        public void onKeyAction(String key) {
            SettingAdapter.Listener.DefaultImpls.defaultKeyAction(this, key);
        }

        @Override
        public void onItemSecondary(IxviNixAdapter.CoachItem item) {
            SettingAdapter.Listener.DefaultImpls.defaultItemSecondary(this, item);
        }

        @Override
        public void onCheckChanged(String key, boolean checked, int position) {
            Intrinsics.checkNotNullParameter(key, StringDecoder.decode("", ""));
            activity.updateToggle(key, checked, position);
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the screen with the two flags as boolean extras and plays the forward slide, the
         * mirror of finish.
         */
        public final void launch(FragmentActivity context, boolean fromWorkout, boolean advanced) {
            Intrinsics.checkNotNullParameter(context, "activity");
            Intent intent = new Intent(context, NewWorkoutSettingActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), fromWorkout);
            intent.putExtra(StringDecoder.decode("", ""), advanced);
            context.startActivity(intent);
            ViewUtils.overrideTransition(context, false, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Attached in setupContent; it makes the container visible and adds the ad view, and a null
     * view leaves the container unchanged.
     */
    public static final class ContentAddListener implements BaseActivity.OnAdReadyListener {
        final NewWorkoutSettingBinding binding;

        ContentAddListener(NewWorkoutSettingBinding binding2) {
            this.binding = binding2;
        }

        @Override
        public void onAdReady(View adView) {
            if (adView != null) {
                NewWorkoutSettingBinding viewBinding = this.binding;
                // 0 is View.VISIBLE.
                viewBinding.container.setVisibility(0);
                viewBinding.container.addView(adView);
            }
        }
    }

    /**
     * Hides the container and removes its ad views.
     */
    public static final class ContentRemoveListener implements BaseActivity.Callback {
        final NewWorkoutSettingBinding binding;

        ContentRemoveListener(NewWorkoutSettingBinding binding2) {
            this.binding = binding2;
        }

        @Override
        public void run() {
            NewWorkoutSettingBinding viewBinding = this.binding;
            // 8 is View.GONE, so the empty container takes no space.
            viewBinding.container.setVisibility(8);
            viewBinding.container.removeAllViews();
        }
    }
}
