/*
 * Decides whether a piece of text can be played from bundled audio by checking it against strings
 * listed in a per-language XML asset. The device language selects an asset name from
 * languageFileNames. The asset is parsed either into a set of cleaned strings for lookups or into
 * a name-to-text map, and each result is memoised per language in static maps. isAudioAvailable
 * accepts the single digits 1 to 9 outright and otherwise calls isStringSupported, which tries an
 * exact match and then a whitespace-normalised comparison. clearCache empties both caches and the
 * remembered language.
 */
package app.voice;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Xml;

import build.BuildChecker;

import app.crypto.DigestHex;

import app.util.LocaleUtil;
import app.util.StorageUtils;

import app.util2.StringDecoder;

import app.lorlavel.Logger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import org.xmlpull.v1.XmlPullParser;

import kotlin.text.StringsKt;

public final class AudioStringsCache {
    /**
     * Lets the static entry points call the private instance helpers.
     */
    public static final AudioStringsCache INSTANCE;
    /**
     * Language whose set was loaded most recently; a set-cache hit requires this to equal the
     * current language.
     */
    private static String cachedLanguage;
    private static final String logTag;
    // Language code -> strings file name under realtts/
    private static final Map<String, String> languageFileNames = MapsKt.mapOf(TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")), TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
    /**
     * Unsupported languages are stored here as an empty set, so their lookup is not repeated while
     * the language stays the same.
     */
    private static final Map<String, Set<String>> languageStringsCache = new LinkedHashMap();
    /**
     * Filled only by getStringValueMap and keyed by language alone, without the cachedLanguage
     * check.
     */
    private static final Map<String, Map<String, String>> valueMapCache = new LinkedHashMap();

    private AudioStringsCache() {
    }

    static {
        logTag = StringDecoder.decode("", "");
        INSTANCE = new AudioStringsCache();
    }

    public static final boolean isAudioAvailable(String str, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (str == null || str.length() == 0) {
            return false;
        }
        // A single digit counts as available without consulting any language file, even for an
        // unsupported language.
        if (!isSingleDigit(str)) {
            return isStringSupported(str, context);
        }
        return true;
    }

    public static final void clearCache() {
        languageStringsCache.clear();
        valueMapCache.clear();
        cachedLanguage = null;
        Logger.logError(StringDecoder.decode("", ""), logTag);
    }

    public static final Map<String, String> getStringValueMap(Context context) {
        Map<String, String> emptyMap;
        Intrinsics.checkNotNullParameter(context, "context");
        AudioStringsCache audioStringsCache = INSTANCE;
        String currentLanguage = audioStringsCache.getCurrentLanguage(context);
        String languageFileAsset = audioStringsCache.getLanguageFileAsset(currentLanguage);
        // For an unsupported language, a fresh empty map is returned and nothing is cached.
        if (languageFileAsset == null) {
            emptyMap = MapsKt.emptyMap();
            return emptyMap;
        }
        Map<String, Map<String, String>> map = valueMapCache;
        Map<String, String> map2 = map.get(currentLanguage);
        // The first parse result is stored even when a failure left it empty or partial, so it is
        // not parsed again until clearCache.
        if (map2 == null) {
            Map<String, String> parseKeyValueMap = audioStringsCache.parseKeyValueMap(context, languageFileAsset);
            map.put(currentLanguage, parseKeyValueMap);
            return parseKeyValueMap;
        }
        return map2;
    }

    public static final Set<String> getCachedCurrentLanguageStrings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AudioStringsCache audioStringsCache = INSTANCE;
        String currentLanguage = audioStringsCache.getCurrentLanguage(context);
        String str = cachedLanguage;
        // Both conditions must hold, so switching from language A to B and back to A parses A's
        // asset again even though its entry is still in the map.
        if (Intrinsics.areEqual(str, currentLanguage)) {
            Map<String, Set<String>> map = languageStringsCache;
            if (map.containsKey(currentLanguage)) {
                Set<String> set = map.get(currentLanguage);
                // A null value stored under the key falls back to an empty set.
                return set == null ? SetsKt.emptySet() : set;
            }
        }
        String languageFileAsset = audioStringsCache.getLanguageFileAsset(currentLanguage);
        // Records the empty set and the language, so the next call with the same language returns
        // at the cache check above.
        if (languageFileAsset == null) {
            Map<String, Set<String>> map2 = languageStringsCache;
            Set<String> emptySet = SetsKt.emptySet();
            map2.put(currentLanguage, emptySet);
            cachedLanguage = currentLanguage;
            Logger.logError("AudioDownloadHelper-AudioStringsCache: getCachedCurrentLanguageStrings - \u8bed\u8a00\u4e0d\u652f\u6301: " + currentLanguage, logTag);
            return SetsKt.emptySet();
        }
        // Cached whatever its size, including the empty or partial set a parse failure returns.
        Set<String> parseStringsFromAssets = audioStringsCache.parseStringsFromAssets(context, languageFileAsset);
        languageStringsCache.put(currentLanguage, parseStringsFromAssets);
        cachedLanguage = currentLanguage;
        // Non-release builds log every string with its DigestHex hash; a limit of -1 to
        // joinToString means the list is never truncated.
        if (!BuildChecker.isRelease()) {
            Set<String> set2 = parseStringsFromAssets;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(set2, 10));
            for (String str2 : set2) {
                arrayList.add("" + new DigestHex().hashString(str2) + ", String: " + str2);
            }
            Logger.logError("AudioDownloadHelper-AudioStringsCache: getCachedCurrentLanguageStrings - \u5b57\u7b26\u4e32MD5\u5217\u8868:\n" + CollectionsKt.joinToString(arrayList, "\n", "", "", -1, "...", null), logTag);
        }
        Logger.logError("AudioDownloadHelper-AudioStringsCache: getCachedCurrentLanguageStrings - \u7f13\u5b58\u8bed\u8a00: " + currentLanguage + "" + parseStringsFromAssets.size(), logTag);
        return parseStringsFromAssets;
    }

    private final String getCurrentLanguage(Context context) {
        String language = LocaleUtil.getLanguageCode(context);
        // Throws if LocaleUtil returns null, so callers always get a non-null language key.
        Intrinsics.checkNotNullExpressionValue(language, StringDecoder.decode("", ""));
        return language;
    }

    /**
     * Returns null for any language without an entry, and callers treat that as unsupported.
     */
    private final String getLanguageFileAsset(String str) {
        String str2 = languageFileNames.get(str);
        if (str2 == null) {
            return null;
        }
        return "realtts/" + str2;
    }

    public static final boolean isSingleDigit(String str) {
        boolean z = false;
        if (str == null || str.length() == 0) {
            return false;
        }
        String obj = StringsKt.trim(str).toString();
        if (obj.length() == 1) {
            char charAt = obj.charAt(0);
            // The range covers '1' to '9', because ':' is the character after '9'. Examples: " 7 "
            // trims to "7" and gives true, "0" gives false, and "12" gives false.
            if ('1' <= charAt && charAt < ':') {
                z = true;
            }
            return z;
        }
        return false;
    }

    public static final boolean isStringSupported(String str, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (str == null || str.length() == 0) {
            return false;
        }
        Set<String> cachedCurrentLanguageStrings = getCachedCurrentLanguageStrings(context);
        // Covers both an unsupported language and an asset that parsed to nothing.
        if (cachedCurrentLanguageStrings.isEmpty()) {
            return false;
        }
        // The parser cleans stored strings with the same function, so the exact lookup compares
        // like with like.
        String cleanText = OfflineVoiceManager.cleanText(str);
        if (cachedCurrentLanguageStrings.contains(cleanText)) {
            return true;
        }
        // The fallback normalises and trims both sides and scans every stored string on each call.
        // Cleaned text that differs from a stored string only by no-break or ideographic spaces,
        // or by surrounding whitespace, still matches.
        String obj = StringsKt.trim(INSTANCE.normalizeString(cleanText)).toString();
        if (!cachedCurrentLanguageStrings.isEmpty()) {
            for (String str2 : cachedCurrentLanguageStrings) {
                if (Intrinsics.areEqual(StringsKt.trim(INSTANCE.normalizeString(str2)).toString(), obj)) {
                    return true;
                }
            }
        }
        return false;
    }

    private final Set<String> parseStringsFromAssets(Context context, String str) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        try {
            String readAssetText = StorageUtils.readAssetText(context, str);
            // A null asset text throws here, and the catch below turns that into an empty result.
            Intrinsics.checkNotNull(readAssetText);
            if (readAssetText.length() == 0) {
                Logger.logError("AudioDownloadHelper-AudioStringsCache: parseStringsXmlFromAssets - \u6587\u4ef6\u5185\u5bb9\u4e3a\u7a7a: " + str, logTag);
                return linkedHashSet;
            }
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(new StringReader(readAssetText));
            // Event type 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG, so the loop visits
            // each start tag until the document ends.
            for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                if (eventType == 2 && Intrinsics.areEqual(newPullParser.getName(), StringDecoder.decode("", ""))) {
                    // nextText moves the parser to the element's end tag, so the loop's next()
                    // continues after the element.
                    String nextText = newPullParser.nextText();
                    Intrinsics.checkNotNull(nextText);
                    if (nextText.length() > 0) {
                        String cleanText = OfflineVoiceManager.cleanText(nextText);
                        // Text that cleans down to nothing is dropped, so the set never holds
                        // empty strings.
                        if (cleanText.length() > 0) {
                            linkedHashSet.add(cleanText);
                        }
                    }
                }
            }
            Logger.logError("AudioDownloadHelper-AudioStringsCache: parseStringsXmlFromAssets - \u6210\u529f\u89e3\u6790 " + str + "" + linkedHashSet.size() + "", logTag);
        } catch (Exception e) {
            Logger.logError("AudioDownloadHelper-AudioStringsCache: parseStringsXmlFromAssets - \u89e3\u6790\u5931\u8d25: " + str + "" + e.getMessage(), logTag);
            e.printStackTrace();
        }
        return linkedHashSet;
    }

    private final Map<String, String> parseKeyValueMap(Context context, String str) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        try {
            String readAssetText = StorageUtils.readAssetText(context, str);
            Intrinsics.checkNotNull(readAssetText);
            if (readAssetText.length() == 0) {
                return linkedHashMap;
            }
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(new StringReader(readAssetText));
            int eventType = newPullParser.getEventType();
            while (eventType != 1) {
                if (eventType == 2 && Intrinsics.areEqual(newPullParser.getName(), StringDecoder.decode("", ""))) {
                    // Elements without this attribute are skipped. A repeated name overwrites the
                    // earlier value but keeps its original map position.
                    String attributeValue = newPullParser.getAttributeValue(null, StringDecoder.decode("", ""));
                    if (attributeValue == null) {
                        // Needed because continue skips the next() at the bottom of the loop;
                        // without it the loop would revisit the same tag forever.
                        eventType = newPullParser.next();
                        continue;
                    }
                    String nextText = newPullParser.nextText();
                    Intrinsics.checkNotNull(nextText);
                    if (nextText.length() > 0) {
                        // The stored value is cleaned, while the log shows the raw text and hashes
                        // of the raw and normalised raw text.
                        linkedHashMap.put(attributeValue, OfflineVoiceManager.cleanText(nextText));
                        Logger.logError("MD51Utils: \u89e3\u6790\u5230\u5b57\u7b26\u4e32 - name: " + attributeValue + ", value: " + nextText + "" + new DigestHex().hashString(nextText) + ", normalized MD5: " + new DigestHex().hashString(normalizeString(nextText)), logTag);
                    }
                }
                eventType = newPullParser.next();
            }
        } catch (Exception e) {
            Logger.logError("AudioDownloadHelper-AudioStringsCache: parseStringsXmlToKeyValueMap - \u89e3\u6790\u5931\u8d25: " + str, logTag);
        }
        return linkedHashMap;
    }

    // Replaces no-break and ideographic spaces with plain spaces.
    public final String normalizeString(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        // Each character is replaced one for one, so the output has the same length as the input.
        return StringsKt.replace(StringsKt.replace(str, (char) 160, ' ', false), (char) 12288, ' ', false);
    }
}
