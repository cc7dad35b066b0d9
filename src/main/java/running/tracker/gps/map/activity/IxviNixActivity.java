/*
 * Shows a settings screen as a RecyclerView of four rows (a section header, a volume row fed by
 * the view model's selected-voice value, a second header, and a coach list row) and keeps those
 * rows in step with the view model's LiveData. onCreate reads the dark flag from the intent and
 * applies the matching theme before super.onCreate, then attaches observers. setupContent styles
 * the toolbar, builds the adapter over the shared items list, registers a local broadcast receiver
 * and loads data. Later changes replace single entries in items by type and notify the adapter at
 * that index. onDestroy unregisters the receiver, stops playback and dismisses the dialog.
 */
package running.tracker.gps.map.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base2.BaseActivity;
import app.databinding.VoiceSettingsBinding;
import app.dialog2.TtsSystemEngineDialog;
import app.share2.ShareActionReceiver;
import app.ui.IxviNixAdapter.CoachItem;
import app.ui.SettingAdapter;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import ixvinix.IxviNixViewModel;

import kotlin.jvm.functions.Function1;

import listitem.SettingItem;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import running.tracker.gps.map.R;

import java.util.ArrayList;
import java.util.List;

public final class IxviNixActivity extends BaseActivity implements ShareActionReceiver.ShareActionListener {

    /**
     * Intent extra key for the dark flag; Launcher.start writes its extra under a key decoded from
     * the same arguments.
     */
    private static final String EXTRA_IS_DARK = StringDecoder.decode("", "");
    /**
     * Set once in onCreate; it chooses the theme, makes the system bars opaque when true, and is
     * passed to the adapter.
     */
    private boolean isDark;
    private IxviNixViewModel viewModel;
    /**
     * The adapter is built over this very instance, so the list is changed in place with clear and
     * set and is never reassigned.
     */
    private final List<SettingItem> items = new ArrayList<>();
    private SettingAdapter adapter;
    private VoiceSettingsBinding binding;
    private TtsSystemEngineDialog voiceDialog;

    /**
     * Kept so onDestroy can unregister it; it stays null if setupContent never ran.
     */
    private ShareActionReceiver<IxviNixActivity> broadcastReceiver;

    @Override
    public void setupContent() {
        // binding is only set in getLayoutView; if it is still null here, every toolbar step below
        // is skipped.
        onAfterCreate();
        // The adapter has to exist before reloadItems runs, or its notifyDataSetChanged call is
        // skipped.
        setupRecycler();

        // 注册广播
        ShareActionReceiver<IxviNixActivity> receiver = new ShareActionReceiver<>(this);
        IntentFilter filter = new IntentFilter(StringDecoder.decode("", ""));

        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app reach processAction.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        broadcastReceiver = receiver;
        viewModel.bindVoiceListener();

        // Runs after setupRecycler so the rebuilt rows reach an adapter that is already attached.
        reloadItems();
    }

    @Override
    public boolean isNavBarTransparent() {
        // Dark theme keeps opaque bars; light theme draws under transparent ones.
        return !isDark;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return !isDark;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public void onAfterCreate() {
        // 获取当前主题变量的实际值
        TypedValue tv = new TypedValue();
        // With resolveRefs true, references are followed, so tv.data holds the final color value.
        getTheme().resolveAttribute(R.attr.voiceTextPrimary, tv, true);
        int textColor = tv.data;

        // 通过 attr 取色
        if (binding != null && binding.toolbarLayout != null) {
            if (binding.toolbarLayout.titleText != null) {
                binding.toolbarLayout.titleText.setTextColor(textColor);
            }
        }

        if (binding != null && binding.toolbarLayout != null) {
            if (binding.toolbarLayout.titleText != null) {
                // The same string resource also labels the second section header in buildItems.
                binding.toolbarLayout.titleText.setText(getString(2131820702));
            }
        }

        //返回键动画
        if (binding != null && binding.toolbarLayout != null) {
            if (binding.toolbarLayout.iconView != null) {
                ViewUtils.setDebouncedClickListener$default(binding.toolbarLayout.iconView, 0, (Function1<View, Unit>) view -> {
                    exitWithAnimation();
                    return Unit.INSTANCE;
                }, 1, null);
            }
        }
    }

    /**
     * Defaults to light when the extra is absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDark = getIntent().getBooleanExtra(EXTRA_IS_DARK, false);

        // setTheme must run before super.onCreate so views created during base setup use this
        // theme.
        if (isDark) {
            setTheme(R.style.Theme_Voice_Dark);
        } else {
            setTheme(R.style.Theme_Voice_Light);
        }

        // setupContent and onAfterCreate both dereference viewModel; creating it here sets it
        // before super.onCreate returns.
        viewModel = new ViewModelProvider(this).get(IxviNixViewModel.class);

        super.onCreate(savedInstanceState);

        // 在父类初始化完后再绑定观察者
        observeViewModel();
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        // Playback is stopped with the activity passed in as the context.
        viewModel.stopPlayback(this);

        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a dialog that is still visible is refreshed on return.
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.refreshSubtitles();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window regains focus, the view model is told to clear a stale error.
            viewModel.clearStaleError();
        }
    }

    /**
     * Each LiveData is observed with this activity as lifecycle owner, so callbacks stop once it
     * is destroyed; values go to the single-row updaters.
     */
    private void observeViewModel() {
        viewModel.getSelectedVoiceLive().observe(this, new LambdaObserver((Function1<Integer, Unit>) count -> {
            updateCountItem(count);
            return Unit.INSTANCE;
        }));
        viewModel.getCoachListLive().observe(this, new LambdaObserver((Function1<List<CoachItem>, Unit>) coachList -> {
            updateListItem(coachList);
            return Unit.INSTANCE;
        }));

        viewModel.getErrorMessageLive().observe(this, new LambdaObserver((Function1<String, Unit>) errorMessage -> {
            // The message text itself is unused; any error emission just triggers onImageReset,
            // which reloads the coach list.
            onTitleChanged(errorMessage);
            return Unit.INSTANCE;
        }));
    }

    /**
     * Rebuilds all four rows in fixed order from the current LiveData values; the update methods
     * later find rows by type, not position.
     */
    private void buildItems() {
        items.clear();
        String decode = StringDecoder.decode("", "");
        items.add(new SettingItem.SectionHeaderItem(decode, getString(2131821883)));

        // Falls back to 0 when nothing has been posted yet; for example, a null value gives a
        // volume row of 0.
        int count = viewModel.getSelectedVoiceLive().getValue() != null ? viewModel.getSelectedVoiceLive().getValue() : 0;
        items.add(new SettingItem.VolumeItem(StringDecoder.decode("", ""), count, null, false, 12, null));

        items.add(new SettingItem.SectionHeaderItem(StringDecoder.decode("", ""), getString(2131820702)));

        // Falls back to an empty list, so the coach row always exists even before loading
        // finishes.
        List<CoachItem> coachList = viewModel.getCoachListLive().getValue() != null ? viewModel.getCoachListLive().getValue() : CollectionsKt.emptyList();
        items.add(new SettingItem.CoachListItem(StringDecoder.decode("", ""), coachList));
    }

    /**
     * Finds the first VolumeItem and swaps in a copy carrying only the new count; if items is
     * still empty (index -1), the emission is dropped.
     */
    private void updateCountItem(Integer count) {
        int index = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SettingItem.VolumeItem) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            SettingItem.VolumeItem oldItem = (SettingItem.VolumeItem) items.get(index);
            // copy$default keeps the other fields from oldItem, and only this one position is
            // rebound.
            items.set(index, SettingItem.VolumeItem.copy$default(oldItem, null, count, null, false, 13, null));

            if (adapter != null) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Same pattern as updateCountItem, for the CoachListItem row and its list.
     */
    private void updateListItem(List<CoachItem> list) {
        int index = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SettingItem.CoachListItem) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            SettingItem.CoachListItem oldItem = (SettingItem.CoachListItem) items.get(index);
            items.set(index, SettingItem.CoachListItem.copy$default(oldItem, null, list, 1, null));

            if (adapter != null) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Asks the view model to load coaches with the theme's placeholder image, then rebuilds rows
     * from whatever LiveData holds now; later results arrive through updateListItem.
     */
    private void reloadItems() {
        // 获取主题中定义的占位图ID
        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(R.attr.ixviNixDefaultImgResId, tv, true);
        // resourceId, not data, is read because the attribute refers to a drawable resource; it is
        // 0 if it resolves to no resource.
        int placeholderId = tv.resourceId;

        viewModel.loadCoachList(this, placeholderId);

        buildItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecycler() {
        adapter = new SettingAdapter(items, new SettingAdapter.Listener() {

            @Override
            public void onItemPrimary(CoachItem item) {
                // The callback starts a download for the selected item and reloads the list when
                // it finishes; onImageReset also runs at once below.
                viewModel.handleItemClick(IxviNixActivity.this, item, selectedItem -> {
                    viewModel.startDownload(IxviNixActivity.this, selectedItem, () -> {
                        onImageReset();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });

                onImageReset();
            }

            @Override
            public void onItemSecondary(CoachItem item) {
                viewModel.selectCoach(IxviNixActivity.this, item);
            }

            @Override
            public void onKeyAction(String id) {
                // Falls back to the listener interface's default behavior.
                SettingAdapter.Listener.DefaultImpls.defaultKeyAction(this, id);
            }

            @Override
            public void onSliderChanged(String id, int volume) {
                // The slider position is passed on as the voice request value.
                viewModel.requestVoice(IxviNixActivity.this, volume);
            }

            @Override
            public void onIconClick(String id, View view, int position) {
            }

            @Override
            public void onTagClick(String id) {
                SettingAdapter.Listener.DefaultImpls.defaultTagClick(this, id);
            }

            @Override
            public void onCheckChanged(String id, boolean checked, int position) {
            }

            @Override
            public void onItemRemove(CoachItem item) {
                viewModel.startDownload(IxviNixActivity.this, item, () -> {
                    onImageReset();
                    return Unit.INSTANCE;
                });

            }

            @Override
            public void onRefresh() {
                showVoiceDialog();
            }
        }, isDark);

        if (binding != null && binding.rvVoiceSettings != null) {
            binding.rvVoiceSettings.setLayoutManager(new LinearLayoutManager(this));
            binding.rvVoiceSettings.setAdapter(adapter);
            // No item animator, so notifyItemChanged swaps a row without a change animation.
            binding.rvVoiceSettings.setItemAnimator(null);
        }
    }

    private void exitWithAnimation() {
        finish();
        // 覆盖退出动画
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void onTitleChanged(String msg) {
        onImageReset();
    }

    /**
     * Reloads the coach list with the theme placeholder and rebinds the coach row; the row's data
     * is replaced only when the new list reaches updateListItem.
     */
    private void onImageReset() {
        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(R.attr.ixviNixDefaultImgResId, tv, true);
        int defaultId = tv.resourceId;
        viewModel.loadCoachList(this, defaultId);

        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SettingItem.CoachListItem) {
                index = i;
                break;
            }
        }
        if (index >= 0 && adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    private void showVoiceDialog() {
        // Created once and reused; dismissing through its callback rebuilds the rows via
        // reloadItems.
        if (voiceDialog == null) {
            voiceDialog = new TtsSystemEngineDialog(this, () -> {
                reloadItems();
                return Unit.INSTANCE;
            });
        }

        // Skips show when the dialog is already visible, so it is never shown twice.
        if (voiceDialog != null && !voiceDialog.isShowing()) {
            if (voiceDialog != null) {
                voiceDialog.show();
            }
        }
    }

    @Override
    public void processAction(Context context, String action, Intent intent) {
        // Only the matching action rebinds the voice listener; every other action is ignored.
        if (StringDecoder.decode("", "").equals(action)) {
            viewModel.bindVoiceListener();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public View getLayoutView() {
        // Every later binding access depends on this having run; the binding is stored here and
        // its root is returned.
        binding = VoiceSettingsBinding.inflate(getLayoutInflater());
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public int getLayoutId() {
        // Returns the root view's id rather than a layout resource, or 0 when no binding exists
        // yet.
        if (binding != null) {
            View root = binding.getRoot();
            if (root != null) {
                return root.getId();
            }
        }
        return 0;
    }

    /**
     * Static entry point, reached through Companion.
     */
    public static final class Launcher {

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        private Launcher() {
        }

        public final void start(Activity activity, boolean isDark) {
            // A null activity is ignored, so nothing starts.
            if (activity == null) return;
            Intent intent = new Intent(activity, IxviNixActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), isDark);
            activity.startActivity(intent);
            // 自定义进场/出场动画
            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The single Launcher instance; the marker constructor just delegates to the private one.
     */
    public static final Launcher Companion = new Launcher(null);
}
