/*
 * Forwards locale questions to LocaleUtil and builds contexts whose resources use a chosen locale.
 * getInstance refreshes the singleton's language index on every call. Most other members are
 * static aliases of the same few LocaleUtil calls or of wrapContext. wrapContext returns a new
 * context with a copied configuration, while applyLocale in place and handle update an existing
 * context's resources through LocaleUtil.
 */
package settings;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.language.LanguageOption;
import app.util.LocaleUtil;

/**
 * The app language as seen by screens and contexts: the chosen locale, contexts configured with
 * it, and the list of languages. The choice itself is kept by LocaleUtil.
 */
public final class AppSettings {
    public static final AppSettings INSTANCE = new AppSettings();
    /**
     * A second name for the same object, not a separate instance.
     */
    public static final AppSettings instance = INSTANCE;
    public static float volume = 1.0f;

    /**
     * Stays -1 until getInstance stores the index from LocaleUtil.
     */
    public int language = -1;
    public boolean enabled;

    private AppSettings() {
    }

    /**
     * Every call rereads the index, so the shared field follows the latest choice.
     */
    public static AppSettings getInstance(Context context) {
        INSTANCE.language = LocaleUtil.getLanguageIndex(context);
        return INSTANCE;
    }

    public static AppSettings get(Context context) {
        return getInstance(context);
    }

    public Locale getLocale() {
        return LocaleUtil.getCurrentLocale();
    }

    public static Locale getCurrentLocale() {
        return LocaleUtil.getCurrentLocale();
    }

    public static Locale currentLocale() {
        return LocaleUtil.getCurrentLocale();
    }

    /**
     * The context is not used; the locale comes from the index alone.
     */
    public static Locale getLocale(Context context, int index) {
        return LocaleUtil.localeOf(index);
    }

    public static int getLanguageIndex() {
        return LocaleUtil.getLanguageIndex(core.AppContext.getContext());
    }

    public static int getSelectedLanguage() {
        return getLanguageIndex();
    }

    public static int getSystemLanguageIndex(Context context) {
        return LocaleUtil.getDefaultLanguageIndex(context);
    }

    public static String[] getLanguageNames() {
        return LocaleUtil.getLanguageNames();
    }

    public static String getLanguage(Context context) {
        return LocaleUtil.getLanguage(context);
    }

    public static String getLanguageName(Context context) {
        int index = LocaleUtil.getLanguageIndex(context);
        // A negative index falls back to the system default, so -1 gives the name at
        // getDefaultLanguageIndex.
        return LocaleUtil.getLanguageNames()[index >= 0 ? index : LocaleUtil.getDefaultLanguageIndex(context)];
    }

    public static List<LanguageOption> getLanguages() {
        String[] names = LocaleUtil.getLanguageNames();
        List<LanguageOption> list = new ArrayList<>(names.length);
        // Entries follow index order, so list position i pairs names[i] with localeOf(i).
        for (int i = 0; i < names.length; i++) {
            list.add(new LanguageOption(names[i], LocaleUtil.localeOf(i)));
        }
        return list;
    }

    public static boolean isEnabled() {
        // False until something sets the field.
        return INSTANCE.enabled;
    }

    public static boolean isAltLayoutEnabled(Context context) {
        return LocaleUtil.isSpecialLocale(context);
    }

    /** A context whose resources use the given locale. */
    public static Context wrapContext(Context base, String tag, Locale locale) {
        // Copies the configuration so the base context's own configuration is not changed.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        // Also sets the locale list, making the given locale its only entry for resource lookups.
        config.setLocales(new LocaleList(locale));
        return base.createConfigurationContext(config);
    }

    public static Context wrapContext(Context base) {
        return wrapContext(base, "", LocaleUtil.getLocale(base));
    }

    public static Context wrap(Context base) {
        return wrapContext(base);
    }

    public static Context wrap(Context base, int index) {
        return wrapContext(base, "", LocaleUtil.localeOf(index));
    }

    public static Context wrapLocale(Context base) {
        return wrapContext(base);
    }

    public static Context applyLanguage(Context base) {
        return wrapContext(base);
    }

    public static Context update(Context base, boolean force) {
        return wrapContext(base);
    }

    /** Wraps a context for attachBaseContext, or updates the resources of a running one in place. */
    public static Context applyLocale(Context base, boolean inPlace) {
        // In place, this reapplies the current configuration to the running context through
        // LocaleUtil and returns that same context; otherwise it returns a new wrapped context.
        if (inPlace) {
            LocaleUtil.applyConfiguration(base, base.getResources().getConfiguration());
            return base;
        }
        return wrapContext(base);
    }

    /** After a language change: the application's own resources follow the new choice. */
    public static void handle(Context context) {
        // Applies the context's current configuration through LocaleUtil, so resources that
        // already exist follow the new language.
        LocaleUtil.applyConfiguration(context, context.getResources().getConfiguration());
    }
}
