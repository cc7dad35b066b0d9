/*
 * Reads and clears the saved language choice, a string under "languageSel" in the "language_sp"
 * SharedPreferences file, and maps it to a position in AppSettings.getLanguages(). Failures in
 * getting or reading the preferences are caught and printed. Callers then get a fallback value and
 * no exception.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import settings.AppSettings;
import app.language.LanguageOption;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

public final class LanguagePrefs {
    public static final LanguagePrefs INSTANCE = new LanguagePrefs();

    private LanguagePrefs() {}

    /**
     * Mode 0 is MODE_PRIVATE. Returns null if the lookup throws, so every caller null-checks the
     * result.
     */
    private final SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = null;
        try {
            prefs = context.getSharedPreferences("language_sp", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prefs;
    }

    /**
     * Returns the stored choice. It falls back to an empty string when the preferences are
     * unavailable, the key is missing or the read throws.
     */
    private final String readLanguageSetting(Context context) {
        String result = "";
        try {
            SharedPreferences sp = getPrefs(context);
            if (sp == null) {
                return result;
            }
            String it = sp.getString("languageSel", "");
            result = it != null ? it : "";
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Overwrites the key instead of removing it. apply() persists the change asynchronously, and
     * nothing is written when the preferences can't be obtained.
     */
    public final void clearLanguage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            SharedPreferences.Editor putString = editor != null ? editor.putString("languageSel", "") : null;
            if (putString != null) {
                putString.apply();
            }
        }
    }

    /**
     * Returns the position of the first language whose name equals the stored value, or null when
     * no name matches. For example, a saved value equal to the third name gives 2. With duplicate
     * names the earliest one wins.
     */
    public final Integer findLanguageIndex(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String saved = readLanguageSetting(context);
        Iterable<LanguageOption> languages = AppSettings.getLanguages();
        // Pre-sizes the name list to the source size, or to 10 if the languages are not a
        // Collection.
        ArrayList languageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languages, 10));
        for (LanguageOption language : languages) {
            languageNames.add(language.getName());
        }
        Iterator it = languageNames.iterator();
        int index = 0;
        while (true) {
            if (it.hasNext()) {
                Object element = it.next();
                if (Intrinsics.areEqual((String) element, saved)) {
                    break;
                }
                index++;
            } else {
                // -1 marks "ran out without a match" and becomes null just below.
                index = -1;
                break;
            }
        }
        if (index == -1) {
            return null;
        }
        return Integer.valueOf(index);
    }
}
