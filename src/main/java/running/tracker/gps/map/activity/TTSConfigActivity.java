/*
 * Text-to-speech settings screen that lists six voice options and acts on each tap according to
 * its SettingType. buildItems fills one shared list in place, and the adapter displays that same
 * list; the list is rebuilt in onResume and after a language change. When launched with the
 * from-settings flag, the screen registers a one-shot speak callback on the TTS engine. That
 * callback speaks a success phrase and then relaunches the screen, and leaving the screen in that
 * mode goes back to AppSettingActivity. The engine's speakCallback is cleared after it fires and
 * again in onDestroy.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity;
import app.event.Counter;
import app.model.SettingItem;
import app.model.SettingType;
import app.ui.PrefAdapter;
import app.ui.ReasonListAdapter;
import app.util.Logger;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.R;

import tts.AppSettings;

public class TTSConfigActivity extends BaseActivity implements PrefAdapter.ClickListener {
    /**
     * Shared by start and setupContent to carry the from-settings flag.
     */
    public static final String EXTRA_FROM_SETTINGS = StringDecoder.decode("", "");

    /**
     * The adapter keeps this same instance, so the list must be changed in place, never replaced.
     */
    List<SettingItem> items = new ArrayList<>();
    RecyclerView recyclerView;
    ReasonListAdapter adapter;
    boolean fromSettings = false;

    /**
     * These static hooks let the anonymous TTS callbacks reach this activity's private methods.
     */
    static void resumeAfterSpeak(TTSConfigActivity activity) {
        activity.finishWithFeedback();
    }

    static void resumeAfterSpeakDone(TTSConfigActivity activity) {
        activity.refreshItems();
    }

    /**
     * Starts a fresh instance with the flag set before finishing this one, so the new screen
     * registers the speak callback. It then posts a Counter event with id 1006.
     */
    private void finishWithFeedback() {
        Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        start(this, true);
        finish();
        EventBus.getDefault().post(new Counter(1006));
    }

    private void buildItems(List<SettingItem> items) {
        // Clears the list and appends six items in a fixed order. onItemClick dispatches on each
        // item's typeId, not its position, so reordering items does not change what a tap does.
        items.clear();

        // ========== 测试语音 ==========
        SettingItem test = new SettingItem();
        test.setLevel(0);
        test.setTitle(getString(R.string.test_voice));
        test.setTypeId(SettingType.TEST_VOICE.ordinal());
        test.setIconRes(R.drawable.icon_10);
        items.add(test);

        SettingItem speed = new SettingItem();
        speed.setLevel(0);
        speed.setTitle(getString(R.string.voice_speed));
        speed.setTypeId(SettingType.SPEED.ordinal());
        speed.setIconRes(R.drawable.icon_06);
        speed.setSubtitle(AppSettings.getSpeedLabel(this));
        items.add(speed);

        SettingItem system = new SettingItem();
        system.setLevel(0);
        system.setTitle(getString(R.string.systemvoicesettings));
        system.setTypeId(SettingType.SYSTEM_TTS.ordinal());
        system.setIconRes(R.drawable.icon_09);
        items.add(system);

        SettingItem language = new SettingItem();
        language.setLevel(0);
        language.setIconRes(R.drawable.icon_12);
        language.setTitle(getString(R.string.voice_language));
        language.setTypeId(SettingType.LANGUAGE.ordinal());
        // 显示语言名称
        String langTag = AppSettings.getLanguageTag(this);
        // An empty tag shows the default label. Otherwise the tag is split into parts. One part
        // shows the language name in the current UI locale. Two or more parts show the language
        // plus the country from the first two parts, and any further parts are ignored. An empty
        // split shows the raw tag.
        if (langTag.equals("")) {
            language.setSubtitle(getString(R.string.default_vlaue));
        } else {
            String[] arr = langTag.split(StringDecoder.decode("", ""));
            Locale displayLocale = getResources().getConfiguration().locale;

            if (arr.length == 1) {
                Locale locale = new Locale(arr[0]);
                String displayName = locale.getDisplayLanguage(displayLocale);
                language.setSubtitle(displayName);
            } else if (arr.length > 1) {
                Locale locale = new Locale(arr[0], arr[1]);
                String language1 = locale.getDisplayLanguage(displayLocale) + StringDecoder.decode("", "") + locale.getDisplayCountry(displayLocale);
                language.setSubtitle(language1);
            } else {
                language.setSubtitle(langTag);
            }
        }
        items.add(language);

        SettingItem engine = new SettingItem();
        engine.setLevel(0);
        engine.setTitle(getString(R.string.voice_engine));
        engine.setTypeId(SettingType.ENGINE.ordinal());
        engine.setIconRes(R.drawable.icon_13);
        items.add(engine);

        SettingItem pitch = new SettingItem();
        pitch.setLevel(0);
        pitch.setTitle(getString(R.string.pitch));
        pitch.setTypeId(SettingType.PITCH.ordinal());
        pitch.setIconRes(R.drawable.icon_14);
        items.add(pitch);
    }

    private void setupSpeakCallback() {
        // Binds the engine to this activity, then installs a callback that runs once when speech
        // finishes.
        AppSettings.getTtsEngine(this).bind(this);
        AppSettings.getTtsEngine(this).speakCallback = new AppSettings.SpeakCallback() {
            @Override
            public void onSpeakDone() {
                try {
                    // A finishing or destroyed screen skips the success phrase, but the callback
                    // is still cleared below, so it fires at most once.
                    if (!isFinishing() && !isDestroyed()) {
                        AppSettings.getTtsEngine(TTSConfigActivity.this).speakThen(
                                getString(R.string.setting_voice_success),
                                new AppSettings.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        TTSConfigActivity.resumeAfterSpeak(TTSConfigActivity.this);
                                    }
                                }
                        );
                    }

                    AppSettings.getTtsEngine(TTSConfigActivity.this).speakCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * A null activity does nothing. The slide-right transition is the reverse of the one used in
     * exitActivity.
     */
    public static void start(Activity context, boolean fromSettings) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, TTSConfigActivity.class);
        intent.putExtra(EXTRA_FROM_SETTINGS, fromSettings);

        context.startActivity(intent);
        ViewUtils.overrideTransition(context, false,
                R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void refreshItems() {
        // Rebuilds the shared list in place, so the adapter only needs to be told that its data
        // changed.
        buildItems(items);
        adapter.notifyDataSetChanged();
    }

    private void exitActivity() {
        // Only a screen launched with the flag returns to AppSettingActivity; otherwise finishing
        // reveals the previous screen.
        if (fromSettings) {
            AppSettingActivity.launch(this);
        }

        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setupContent() {
        if (getIntent() != null) {
            // Falls back to false when the intent lacks the extra.
            fromSettings = getIntent().getBooleanExtra(EXTRA_FROM_SETTINGS, false);
        }

        adapter = new ReasonListAdapter(this, items);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only the flagged launch installs the speak callback, and finishWithFeedback always
        // launches with the flag.
        if (fromSettings) {
            setupSpeakCallback();
        }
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

    @Override
    public void onItemClick(PrefAdapter host, int position, Object view) {
        // Negative positions are ignored; any other position must be within the current item list.
        if (position < 0) {
            return;
        }

        SettingItem item = items.get(position);
        SettingType type = SettingType.fromId(item.getTypeId());

        switch (type) {
            case TEST_VOICE: {
                // ========== 测试语音 ==========
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Speaks the success phrase, and once the engine confirms, relaunches the screen
                // through finishWithFeedback.
                AppSettings.getTtsEngine(this).speakThen(
                        getString(R.string.setting_voice_success),
                        new AppSettings.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                TTSConfigActivity.resumeAfterSpeak(TTSConfigActivity.this);
                            }
                        }
                );
                break;
            }

            case SPEED: {
                // Relaunches the screen directly, without speaking first.
                finishWithFeedback();
                break;
            }

            case SYSTEM_TTS: {
                // ========== 系统语音 ==========
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AppSettings.openSystemTts(this);
                break;
            }

            case LANGUAGE: {
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // After the engine's confirm dialog is answered, a one-shot callback is set to
                // speak the success phrase when the next speech finishes. The list is then rebuilt
                // so the language subtitle shows the new tag.
                AppSettings.getTtsEngine(this).confirm(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.getTtsEngine(TTSConfigActivity.this).speakCallback = new AppSettings.SpeakCallback() {
                            @Override
                            public void onSpeakDone() {
                                try {
                                    AppSettings.getTtsEngine(TTSConfigActivity.this).speak(getString(R.string.setting_voice_success));
                                    AppSettings.getTtsEngine(TTSConfigActivity.this).speakCallback = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };

                        TTSConfigActivity.resumeAfterSpeakDone(TTSConfigActivity.this);
                    }
                });
                break;
            }

            case ENGINE: {
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AppSettings.openTtsEngine(this);
                break;
            }

            case PITCH: {
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AppSettings.openPitchSettings(this);
                break;
            }
        }
    }

    @Override
    public void onAfterCreate() {
        getSupportActionBar().setTitle(getString(R.string.tts_config));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the engine after the base class has handled them.
        AppSettings.getTtsEngine(this).handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window.WindowHelper.attach(this);
        window.WindowHelper.attach(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown, so the engine no longer holds a callback that refers
        // to this activity.
        AppSettings.getTtsEngine(this).speakCallback = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and uses the same exit path as the toolbar up arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the up arrow is handled here; every other menu item goes to the base class.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        exitActivity();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list on every resume, so subtitles such as speed and language reflect
        // changes made on other screens. The adapter may not exist yet, hence the check.
        items.clear();
        buildItems(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        // The list view must be bound here, because setupContent attaches the adapter to it.
        recyclerView = findViewById(R.id.rv_setting_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ttsconfig;
    }
}
