/*
 * Lists the language names from LocaleUtil with the current one marked. When the user picks a
 * different language, or none has been saved yet, it applies the choice across app state and
 * restarts from NewStartActivity. getLayoutView inflates the view binding, and setupContent and
 * setupList read it back, each null check throwing an uninitialized-property exception.
 * Companion.start opens the screen.
 */
package running.tracker.gps.map.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base2.BaseActivity;

import app.databinding.LanguageSettingBinding;

import kotlin.jvm.functions.Function1;

import app.ui.OptionAdapter;

import app.util.AlertSettings;
import app.util.Logger;
import app.util.LocaleUtil;
import app.util.ProtectPermissionUtils;
import app.util.AppContexts;

import app.util2.StringDecoder;

import cache.WeatherCache;

import util.AppConfig;

import settings.AppSettings;


import window.WindowHelper;
import window.WindowHelper;

import kotlin.Unit;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.guide.NewStartActivity;
import running.tracker.gps.map.base.BaseApplication;
import running.tracker.gps.map.services.WorkOutService;

public final class LanguageSettingActivity extends BaseActivity {

    /**
     * Assigned in getLayoutView, so it must run before setupContent and setupList read it.
     */
    private LanguageSettingBinding binding;
    private OptionAdapter adapter;

    public static final Companion Companion = new Companion(null);

    @Override
    public View getLayoutView() {
        binding = LanguageSettingBinding.inflate(getLayoutInflater());
        View viewRoot = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(viewRoot, StringDecoder.decode("", ""));
        return viewRoot;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        WindowHelper.init(this);
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupContent() {
        LanguageSettingBinding languageSettingBinding = null;
        LanguageSettingBinding current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            current = null;
        }
        // The header title comes from a string resource and the header icon closes the screen.
        current.headerInclude.tvLabel.setText(getString(2131821655));
        LanguageSettingBinding bindingCurrent = this.binding;
        if (bindingCurrent == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
        } else {
            languageSettingBinding = bindingCurrent;
        }
        languageSettingBinding.headerInclude.ivIcon.setOnClickListener(view -> finish());
        setupList();
    }

    /**
     * The adapter gets the names, the current index and a callback taking the chosen index.
     */
    private void setupList() {
        String[] names = LocaleUtil.getLanguageNames();
        int current = getCurrentLanguage();
        Intrinsics.checkNotNull(names);

        Function1<Integer, Unit> callback = originalIndex -> {
            int index = (int)originalIndex;
            // The choice applies when it differs from the shown index or when nothing is saved.
            // For example, with no saved index (-1) and a default of 3, tapping 3 still stores it.
            if (index != current || !hasSavedLanguage()) {
                Logger.log(LanguageSettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // The index is stored first, so the service stop, context updates, cache clear and
                // locale-tagged config update that follow all see the new language; the start
                // screen is launched before user data is cleared.
                LocaleUtil.setLanguageIndex(LanguageSettingActivity.this, index);
                WorkOutService.stop(LanguageSettingActivity.this);
                AlertSettings.updateAnalyticsContext(LanguageSettingActivity.this);
                AppSettings.handle(LanguageSettingActivity.this.getApplicationContext());
                WeatherCache.INSTANCE.clear(LanguageSettingActivity.this);
                AppConfig.getInstance().updateLanguage(BaseApplication.instance, ProtectPermissionUtils.instance.getLocaleTag(LanguageSettingActivity.this.getApplicationContext()), true);
                NewStartActivity.Launcher.launch(LanguageSettingActivity.this, true);
                AppContexts.clearUserData(LanguageSettingActivity.this);
            }
            return Unit.INSTANCE;
        };

        this.adapter = new OptionAdapter(names, current, callback);

        LanguageSettingBinding languageSettingBinding = this.binding;
        if (languageSettingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            languageSettingBinding = null;
        }
        languageSettingBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LanguageSettingBinding languageSettingBinding2 = this.binding;
        if (languageSettingBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            languageSettingBinding2 = null;
        }
        RecyclerView recyclerView = languageSettingBinding2.recyclerView;
        OptionAdapter optionAdapter = this.adapter;
        if (optionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            optionAdapter = null;
        }
        recyclerView.setAdapter(optionAdapter);
    }

    /**
     * -1 means no language was saved, so the default from LocaleUtil is shown as current instead.
     */
    private final int getCurrentLanguage() {
        int value = AppSettings.getLanguageIndex();
        if (value == -1) {
            return LocaleUtil.getDefaultLanguageIndex(this);
        }

        return value;
    }

    private final boolean hasSavedLanguage() {
        return AppSettings.getLanguageIndex() != -1;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, LanguageSettingActivity.class);
            activity.startActivity(intent);
        }

        /**
         * Forwards to the private constructor; the marker argument is not used.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
