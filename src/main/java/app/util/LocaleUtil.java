/*
 * Keeps the chosen language as an index into LANGUAGE_TAGS, cached in a static field and saved
 * through SettingsStore. Every locale query goes through localeOf, which maps an out-of-range
 * index, including -1, to the system's first locale. getLanguageIndex must run once with a Context
 * to load the saved value; until then the cache holds -2. setLanguage saves the index and pushes
 * the locale into the application resources, and the format helpers build locale-aware patterns on
 * each call.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The app language: the list the user picks from, the chosen index (-1 follows the system), and
 * the locale-dependent formats built from it.
 */
public final class LocaleUtil {
    private static final String KEY_LANGUAGE_INDEX = "key_language_index";
    /**
     * A tag's position here is the saved index and matches the same position in LANGUAGE_NAMES, so
     * reordering or inserting entries changes what saved indices mean. A tag with an underscore
     * carries a country.
     */
    public static final String[] LANGUAGE_TAGS = {"en", "de", "es", "fr", "it", "pt", "ru", "ja", "ko", "zh_CN", "zh_TW", "ar", "tr", "nl", "pl", "in"};
    private static final String[] LANGUAGE_NAMES = {"English", "Deutsch", "Español", "Français", "Italiano", "Português", "Русский", "日本語", "한국어", "简体中文", "繁體中文", "العربية", "Türkçe", "Nederlands", "Polski", "Bahasa Indonesia"};
    /**
     * -2 means not yet read from storage; it is distinct from -1, the saved value for following
     * the system.
     */
    private static int languageIndex = -2;

    private LocaleUtil() {
    }

    public static String[] getLanguageNames() {
        // Returns a copy, so callers cannot alter the shared array.
        return LANGUAGE_NAMES.clone();
    }

    public static Locale localeOf(int index) {
        if (index < 0 || index >= LANGUAGE_TAGS.length) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        // "zh_TW" splits into language zh and country TW, while "en" yields a locale with a
        // language only.
        String[] parts = LANGUAGE_TAGS[index].split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static int getLanguageIndex(Context context) {
        if (languageIndex == -2) {
            // The value is read from storage once and then served from the cache, so any change
            // must go through setLanguageIndex to keep the two in step.
            languageIndex = SettingsStore.getInt(context, KEY_LANGUAGE_INDEX, -1);
        }
        return languageIndex;
    }

    /** The chosen language's locale, read from the index loaded at start (system locale before that). */
    public static Locale getCurrentLocale() {
        return localeOf(languageIndex);
    }

    public static void setLanguageIndex(Context context, int index) {
        languageIndex = index;
        SettingsStore.putInt(context, KEY_LANGUAGE_INDEX, index);
    }

    public static void setLanguage(Context context, int index) {
        setLanguageIndex(context, index);
        // Only the application context's resources are updated here.
        applyConfiguration(context.getApplicationContext(), context.getApplicationContext().getResources().getConfiguration());
    }

    public static int getDefaultLanguageIndex(Context context) {
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        // The first match wins. The language must be equal, and a tag with a country must also
        // match the system country. A system zh-TW therefore skips zh_CN and lands on index 10,
        // and a system language missing from the list falls back to index 0, English.
        for (int i = 0; i < LANGUAGE_TAGS.length; i++) {
            Locale l = localeOf(i);
            if (l.getLanguage().equals(system.getLanguage())
                    && (TextUtils.isEmpty(l.getCountry()) || l.getCountry().equals(system.getCountry()))) {
                return i;
            }
        }
        return 0;
    }

    public static Locale getLocale(Context context) {
        return localeOf(getLanguageIndex(context));
    }

    public static Locale getAppLocale(Context context) {
        return getLocale(context);
    }

    public static Locale getRegionLocale(Context context) {
        // Always the system's first locale, whatever language the app has chosen.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static void applyConfiguration(Context context, Configuration config) {
        Locale locale = getLocale(context);
        // Sets both the primary locale and a one-entry locale list, so resource lookup sees only
        // the chosen language.
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        Resources res = context.getResources();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static String getLanguageCode(Context context) {
        return getLanguage(context);
    }

    public static String getCountryCode(Context context) {
        return getLocale(context).getCountry();
    }

    /** language_COUNTRY, or the language alone when the locale names no country. */
    public static String getLocaleCode(Context context) {
        Locale l = getLocale(context);
        // For example, index 9 gives "zh_CN" and index 0 gives "en".
        return TextUtils.isEmpty(l.getCountry()) ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }

    public static String currentLanguage(Context context) {
        return getLocaleCode(context);
    }

    public static String getLocaleTag(Context context) {
        // BCP 47 form with a hyphen, such as "zh-CN", unlike the underscore of getLocaleCode.
        return getLocale(context).toLanguageTag();
    }

    public static boolean isRtl(Context context) {
        // Among the listed tags only ar is right-to-left; a system locale reached through index -1
        // can also be.
        return TextUtils.getLayoutDirectionFromLocale(getLocale(context)) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isChinaLocale(Context context) {
        return "zh".equals(getLanguage(context));
    }

    /** Chinese, Japanese and Korean: the languages whose texts need their own layout and font. */
    public static boolean isSpecialLocale(Context context) {
        String lang = getLanguage(context);
        return "zh".equals(lang) || "ja".equals(lang) || "ko".equals(lang);
    }

    public static int getFontVariant(Context context) {
        // Returns 1 for zh, ja, ko, ru and ar, and 0 for every other language.
        return isSpecialLocale(context) || "ru".equals(getLanguage(context)) || "ar".equals(getLanguage(context)) ? 1 : 0;
    }

    public static boolean needsExtraTextWidth(Context context) {
        return isSpecialLocale(context) || "ar".equals(getLanguage(context));
    }

    /**
     * All three AI checks share one rule: the current language is English.
     */
    public static boolean isAiLocale(Context context) {
        return "en".equals(getLanguage(context));
    }

    public static boolean isAiSupported(Context context) {
        return isAiLocale(context);
    }

    public static boolean useAiVoice(Context context) {
        return isAiLocale(context);
    }

    public static String getCurrentTheme(Context context) {
        // Returns an empty string when no theme has been saved.
        return SettingsStore.getString(context, "key_current_theme", "");
    }

    public static java.text.DateFormat getDateFormat(Context context, Locale locale) {
        // Each call builds a new SimpleDateFormat. The skeleton lets the locale order the fields,
        // for example month before day in US English and day before month in German.
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yMMMd"), locale);
    }

    public static SimpleDateFormat getShortDateFormat(Context context, Locale locale) {
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMMd"), locale);
    }

    public static SimpleDateFormat getLongDateFormat(Context context, Locale locale) {
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yMMMMd"), locale);
    }

    public static SimpleDateFormat getMonthDayFormat(Context context, Locale locale) {
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMMMd"), locale);
    }

    public static SimpleDateFormat getFullDateFormat(Context context, Locale locale) {
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yMMMMdEEEE"), locale);
    }

    // The water screens name their units the other way round: "ml" for unit type 1 (fl oz), "oz" for unit type 0 (ml),
    // see WaterGoalStore.calcVolume.
    public static String formatMl(Context context, int ml) {
        // The number is printed as given with no conversion, and only the unit text is fixed.
        return String.format(getLocale(context), "%d fl oz", ml);
    }

    public static String formatMilliliters(Context context, int ml) {
        return formatMl(context, ml);
    }

    public static String formatOz(Context context, int oz) {
        return String.format(getLocale(context), "%d ml", oz);
    }

    public static String formatOunces(Context context, int oz) {
        return formatOz(context, oz);
    }

    /** Hours with at most one decimal, followed by the unit. */
    public static String formatHours(Context context, float hours) {
        // Whole values drop the decimal, so 2.0 gives "2 h". Others keep one decimal with the
        // locale's separator, so 1.5 gives "1.5 h" in English and "1,5 h" in German.
        String value = hours == (int) hours ? String.valueOf((int) hours) : String.format(getLocale(context), "%.1f", hours);
        return value + " h";
    }

    public static String formatDuration(Context context, float hours) {
        return formatHours(context, hours);
    }
}
