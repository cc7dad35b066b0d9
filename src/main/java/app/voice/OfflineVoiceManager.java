/*
 * Decides whether offline voice tips can be offered, downloads them, and tracks whether they are
 * ready. downloadVoice first requires enough free storage and a per-locale entry in a JSON config
 * string. Outside China locales it downloads the main audio package (progress 0–50) and then
 * chains into performDownload; in China locales it goes straight to performDownload.
 * performDownload derives a voice id and a locale code, loads tip texts from an asset into a
 * TipBundle, and hands it to AudioHelper with a DownloadCallback. That callback's success writes a
 * SharedPreferences flag, which isVoiceReady later reads. The static caches supportState and
 * voiceEnabled are shared by all calls.
 */
package app.voice;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.Grouping;
import kotlin.collections.GroupingKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import androidx.appcompat.app.AlertDialog;

import app.util.LocaleUtil;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.StorageUtils;
import app.util.CrashReporter;
import app.util.CommonUtil;

import settings.AppSettings;

import download.BatchDownloader;
import download.DownloadUtilsKt;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import app.audio.download.AudioDownloadCallback;
import app.audio.download.AudioHelper;

import app.lorlavel.Logger;

import workout.audio.AudioZip;
import workout.audio.AudioPrefs;

import core.AppContext;

import app.ads.AdUrlBuilder;

import build.BuildChecker;

import logging.LogWriter;

import app.util2.StringDecoder;

import listener.BunchDownloadListener;

import model.DownloadMission;

import app.audio.AudioConfig;

import app.tts.TipBundle;
import app.tts.AudioParams;

import app.crypto.DigestHex;

import running.tracker.gps.map.R;

/**
 * 离线语音包统一管理工具类
 * 负责创建 TipBundle、下载离线语音、检查语音包可用性/就绪状态。
 */
public final class OfflineVoiceManager {
  public static final String LABEL = StringDecoder.decode("", "");

  public static final String tag = StringDecoder.decode("", "");

  public static final OfflineVoiceManager INSTANCE = new OfflineVoiceManager();

  /**
   * -1 means not yet computed. Once isVersionSupported sets it to 1 or 0 it is never reset, so the
   * storage check runs once per process.
   */
  private static int supportState = -1;
  /**
   * Last result of isVoiceSupported, 1 or 0. It stays -1 (read as false) until a JSON string
   * parses, and it keeps its old value when parsing fails.
   */
  private static int voiceEnabled = -1;

  private OfflineVoiceManager() {
  }

  // 判断是否可用
  private boolean isAvailable(Context context, boolean isMale) {
    // Short-circuits, so the JSON lookup in isVoiceSupported only runs when the storage check
    // passes.
    return isVersionSupported(context) && isVoiceSupported(context, isMale);
  }

  public static boolean isVoiceReady(Context context, boolean isMale) {
    // China locales rely on the flag DownloadCallback writes after the tip download. Other locales
    // ask AudioPrefs whether the main audio zip for the selected voice is valid.
    if (LocaleUtil.isChinaLocale(context)) {
      return checkLocaleVoice(context, isMale);
    } else {
      return AudioPrefs.isZipOk(context, VoiceSelectUtils.instance
          .getAudioParams(isMale));
    }
  }

  private static boolean checkLocaleVoice(Context context, boolean isMale) {
    String localeS = AppSettings.INSTANCE.getLocale().getLanguage();
    // The id is built exactly as in performDownload. If the two drift apart, the flag written
    // there is never found here.
    String voiceId = ViewUtils.toLowerCaseLocale(localeS, context.getResources());
    if (TextUtils.equals(voiceId, StringDecoder.decode("", ""))) {
      String country = AppSettings.INSTANCE.getLocale().getCountry();
      voiceId = voiceId + "" + ViewUtils.toUpperCaseLocale(country,
          context.getResources());
    }

    return getDownloadedFlag(context, voiceId, isMale);
  }

  public boolean isVersionSupported(Context context) {
    // Computed once. For example, 9.5 MB free on the first call stores 0, and later calls keep
    // returning false even after space is freed.
    if (supportState == -1) {
      // 使用当前剩余存储空间判断
      float freeStorage = CommonUtil.INSTANCE.getFreeStorageMb();
      float minStorage = 10;
      boolean initSupportState = freeStorage >= minStorage;
      supportState = initSupportState ? 1 : 0;
    }
    // The log re-reads free storage, which may differ from the value cached above.
    Logger.logError("" + CommonUtil.INSTANCE.getFreeStorageMb() + "" +
        supportState, tag);
    return supportState == 1;
  }

  public static boolean isVoiceSupported(Context context, boolean isMale) {
    String jsonStr = null;
    if (isMale) {
      // The config string is looked up under a key chosen by isMale, with ReportState's device or
      // session id as the third argument. The same id is also the fallback below when the lookup
      // is empty.
      jsonStr = AdUrlBuilder.getString(context, StringDecoder.decode("", ""), ReportState.getDeviceId());
    } else {
      jsonStr = AdUrlBuilder.getString(context, StringDecoder.decode("", ""), ReportState.getSessionId());
    }
    if (TextUtils.isEmpty(jsonStr)) {
      if (isMale)
        jsonStr = ReportState.getDeviceId();
      else
        jsonStr = ReportState.getSessionId();
    }
    // If jsonStr is still null, voiceEnabled is left as it was, so the result is whatever an
    // earlier call stored (false before any).
    if (jsonStr != null) {
      try {
        String key = AppSettings.INSTANCE.getLocale().getLanguage();
        key = ViewUtils.toLowerCaseLocale(key, context.getResources());
        // Normalises the locale key: one language code is replaced by another, and for three
        // languages the upper-case country is appended, so regional variants get separate entries.
        if (TextUtils.equals(key, StringDecoder.decode("", "")))
          key = StringDecoder.decode("", "");
        if (TextUtils.equals(
            key, StringDecoder.decode("", ""))
            || TextUtils.equals(key, StringDecoder.decode("",
                ""))
            || TextUtils.equals(
                key, StringDecoder.decode("", ""))) {
          String country = AppSettings.INSTANCE.getLocale().getCountry();
          key = key + "" + ViewUtils.toUpperCaseLocale(country,
              context.getResources());
        }
        JSONObject json = new JSONObject(jsonStr);
        // optInt yields 0 for a missing or non-numeric key, so an absent locale disables voice.
        // For example, {"x":1} looked up with key y gives 0.
        voiceEnabled = json.optInt(key) != 0 ? 1 : 0;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    Logger.logError(
        "" + AppSettings.INSTANCE.getLocale().getLanguage()
            + "" + voiceEnabled + ""
            + jsonStr,
        tag);
    return voiceEnabled == 1;
  }

  /**
   * 判断指定语音的测试音频是否可播放
   * 只要这条文件完成下载就算可播放
   * 
   * @param context   Context
   * @param testVoice 语音名称
   * @param isMale    是否男性语音
   * @return true-测试音频可播放（文件下载完成）, false-不可播放
   */
  public static boolean isTestVoicePlayable(Context context, String testVoice, boolean isMale) {
    AudioParams params = VoiceSelectUtils.instance
        .buildFileAudioParams(testVoice, isMale);
    // Only the single test clip's output file is checked. Completion is judged from the file
    // itself, not from the preferences flag.
    File file = AudioZip.instance.getOutputFile(context, params, isMale);
    return DownloadUtilsKt.isDownloadComplete(file);
  }

  /**
   * 创建 TipBundle，从 assets 中加载文本
   * 
   * @param context 上下文
   * @param isMale  是否男性语音
   * @return TipBundle 对象，失败时返回 null
   */
  public static TipBundle createVoiceRequest(Context context,
      long bundleId,
      String assetsFilePath, boolean isMale) {
    // Returns null both when storage or the locale config rules voice out and when the asset
    // yields no lines. performDownload treats either case as success without downloading.
    if (!INSTANCE.isAvailable(context, isMale)) {
      Logger.logError(StringDecoder.decode(
          "", ""), tag);
      return null;
    }

    List<String> texts = loadTextsFromAsset(context, assetsFilePath);
    if (texts.isEmpty()) {
      Logger.logError("" + assetsFilePath, tag);
      return null;
    }

    // Speech ids start empty, so the bundle carries only its id and the texts.
    List<String> speechIds = new ArrayList<>();

    return new TipBundle(bundleId, texts, speechIds);
  }

  /**
   * 下载离线语音
   * 
   * @param context  Context
   * @param callback 下载回调
   */
  @SuppressLint("CheckResult")
  public static void downloadVoice(Context context, AudioDownloadCallback callback, Long tag, Integer percent,
      boolean isMale) {
    // When voice is unavailable the caller still gets a completion. With low storage it comes
    // after the dialog's confirm button; when only the locale config rules voice out,
    // onSuccess("") is called at once.
    if (!INSTANCE.isAvailable(context, isMale)) {
      try {
        LogWriter
            .logCommon("" + INSTANCE.isVersionSupported(context) + "" +
                isVoiceSupported(context, isMale));
        // 空间不足时统一提示升级
        if (!INSTANCE.isVersionSupported(context)) {
          // Free space is read fresh for the dialog text, while the decision above used the cached
          // supportState.
          float freeStorage = CommonUtil.INSTANCE.getFreeStorageMb();
          INSTANCE.showSizeDialog(freeStorage, context, callback);
        } else {
          if (callback != null) {
            callback.onSuccess("");
          }
        }
      } catch (Throwable e) {
        CrashReporter.instance.recordException(e);
      }
      return;
    }
    Logger.logError("" + isMale, OfflineVoiceManager.tag);

    // Params and path come from the application context, not the passed one. audioPath later
    // becomes the filePath reported in onSuccess.
    AudioParams audioParams = VoiceSelectUtils.instance.buildAudioParams(AppContext.getContext(),
        isMale);
    String audioPath = AudioConfig.getAudioFilePath(AppContext.getContext(),
        audioParams);
    Logger.logError("" + audioPath, OfflineVoiceManager.tag);

    // China locales skip the main audio package and report an empty filePath.
    if (LocaleUtil.isChinaLocale(context)) {
      String filePath = "";

      Logger.logError(StringDecoder.decode(
          "", ""), OfflineVoiceManager.tag);
      INSTANCE.performDownload(context, isMale, callback, filePath);
    } else {
      AudioDownloadCallback audioDownloadCallback = new AudioDownloadCallback() {
        @Override
        public void onProgress(String text, int progress) {
          Intrinsics.checkNotNullParameter(text,
              StringDecoder.decode("",
                  ""));
          try {
            Logger.logError("" + isMale + " "
                + progress,
                StringDecoder.decode(
                    "", ""));
            if (callback != null) {
              // The main package fills the first half of the bar. For example, 80 here is reported
              // as 40, and DownloadCallback covers 50–100 afterwards.
              callback.onProgress(text, Math.round(progress /
                  2f));
            }
          } catch (Throwable e) {
            CrashReporter.instance.recordException(e);
          }
        }

        @Override
        public void onError(String text, String error) {
          Intrinsics.checkNotNullParameter(text,
              StringDecoder.decode("",
                  ""));
          try {
            Logger.logError("" + isMale + "" + error,
                StringDecoder.decode(
                    "", ""));
            if (callback != null) {
              callback.onError(text, error);
            }
          } catch (Throwable e) {
            CrashReporter.instance.recordException(e);
          }
        }

        @Override
        public void onSuccess(String text) {
          Intrinsics.checkNotNullParameter(text,
              StringDecoder.decode("",
                  ""));
          try {
            Logger.logError("" + isMale + "" + text,
                StringDecoder.decode(
                    "", ""));
            // The tip download only starts after the main package succeeds. The caller's onSuccess
            // then comes from DownloadCallback or from performDownload's early exits.
            continueDownload(INSTANCE, context,
                isMale, callback, audioPath);
          } catch (Throwable e) {
            CrashReporter.instance.recordException(e);
          }
        }
      };
      try {
        AudioHelper.startDownload(audioParams, audioDownloadCallback);
      } catch (Throwable e1) {
        e1.printStackTrace();
      }
    }
  }

  public static void requestVoiceDownload$default(String testVoice, boolean isMale, AudioDownloadCallback callback,
      int mask, Object marker) {
    // Bit 4 of mask drops the callback, making the download silent; marker is ignored.
    requestVoiceDownload(testVoice, isMale, (mask & 4) != 0 ? null : callback);
  }

  public static void requestVoiceDownload(String testVoice, boolean isMale,
      AudioDownloadCallback callback) {
    // Forwards batch events for the test clip to callback. Success and error report an empty text.
    BunchDownloadListener downloadListener = new BunchDownloadListener() {
      @Override
      public void onSuccess(long tag) {
        try {
          Logger.logError("" + isMale, StringDecoder
              .decode("",
                  ""));
          if (callback != null) {
            callback.onSuccess("");
          }
        } catch (Throwable e) {
          CrashReporter.instance.recordException(e);
        }
      }

      @Override
      public void onProgress(long tag, String url, String desc, int now, int max) {
        Intrinsics.checkNotNullParameter(url,
            StringDecoder.decode("", ""));
        Intrinsics
            .checkNotNullParameter(desc,
                StringDecoder.decode("", ""));
        try {
          Logger.logError("" + isMale + " " + now,
              StringDecoder.decode(
                  "", ""));
          // Float division before scaling. For example, 3 of 8 gives 37.5, which Math.round
          // reports as 38.
          float progress = (float) now / max * 100;
          if (callback != null) {
            callback.onProgress(desc, Math.round(progress));
          }
        } catch (Throwable e1) {
          CrashReporter.instance.recordException(e1);
        }
      }

      @Override
      public void onError(long tag, String error) {
        try {
          Logger.logError("" + isMale + "" + error,
              StringDecoder
                  .decode("", ""));
          if (callback != null) {
            callback.onError("", error);
          }
        } catch (Throwable e2) {
          CrashReporter.instance.recordException(e2);
        }
      }
    };
    // A single mission built from the remote path, the local output file, a remote name derived
    // from that file's name, and testVoice.
    List nameList = new ArrayList<>();
    AudioZip companion = AudioZip.instance;
    Context appContext = AppContext.getContext();
    VoiceSelectUtils selectUtils = VoiceSelectUtils.instance;
    File file = AudioZip.Companion.getOutputFile$default(companion, appContext,
        selectUtils.buildFileAudioParams(testVoice, isMale), false, 4, null);
    String audioPath = AudioHelper.instance
        .getAudioFilePath(AppContext.getContext(),
            selectUtils.buildFileAudioParams(testVoice, isMale));
    AudioConfig audioConfig = AudioConfig.INSTANCE;
    String fileName = file.getName();
    Intrinsics.checkNotNullExpressionValue(fileName, StringDecoder.decode("", ""));
    String cleanName = audioConfig.getRemoteFileName(fileName);
    nameList.add(new DownloadMission(audioPath, file, cleanName, testVoice, 0, 16, null));
    Logger.logError("" + testVoice + "" + isMale + "" + audioPath + ""
        + new DigestHex().hashString(testVoice), tag);
    BatchDownloader.startBatch$default(BatchDownloader.Companion.getInstance(), System.currentTimeMillis(),
        nameList,
        downloadListener,
        null, 8, null);
  }

  /**
   * 从 assets 文件加载文本内容
   * 
   * @param context        Context
   * @param assetsFilePath assets 目录下的文件路径
   * @return 文本列表
   */
  public static List<String> loadTextsFromAsset(Context context, String assetsFilePath) {
    // Any failure returns what was collected so far. A null asset text makes checkNotNull throw,
    // which the catch turns into an empty list.
    List<String> textLines = new ArrayList<>();
    try {
      String rawText = StorageUtils.readAssetText(context, assetsFilePath);
      Intrinsics.checkNotNull(rawText);
      if (rawText.length() == 0) {
        Logger.logError("" + assetsFilePath,
            tag);
        return textLines;
      } else {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(rawText));
        int eventType = parser.getEventType();
        // Walks every parser event. Only start tags with the one matching name contribute, each
        // with its own text.
        while (eventType != XmlPullParser.END_DOCUMENT) {
          switch (eventType) {
            case XmlPullParser.START_TAG:
              String tagName = parser.getName();
              if (!Intrinsics.areEqual(tagName,
                  StringDecoder.decode("", ""))) {
                break; // 跳出switch，继续while循环
              }
              // nextText leaves the parser on the matching end tag, so the next() below continues
              // after it. A tag with child elements makes it throw, ending with a partial list.
              String text = parser.nextText();
              Intrinsics.checkNotNull(text);
              if (text.length() > 0) {
                String filtered = cleanText(text);
                // Lines that clean down to nothing are dropped, but duplicates are kept.
                if (filtered.length() > 0) {
                  textLines.add(filtered);
                }
              }
              break;
            default:
              break;
          }
          eventType = parser.next();
        }

        Grouping<String, String> source = new Grouping<String, String>() {
          @Override
          public Iterator<String> sourceIterator() {
            return textLines.iterator();
          }

          @Override
          public String keyOf(String s) {
            return s;
          }
        };
        // Duplicates are only counted for logging. For example, [a, b, a] gives {a=2, b=1}, of
        // which only a=2 is logged, and the returned list still holds both a entries.
        Map<String, Integer> duplicates = GroupingKt.eachCount(source);
        Map filteredDuplicates = new LinkedHashMap();
        Iterator iterator = duplicates.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry) iterator.next();
          if (((Number) entry.getValue()).intValue() > 1) {
            filteredDuplicates.put(entry.getKey(),
                entry.getValue());
          }
        }

        if (!filteredDuplicates.isEmpty()) {
          Logger.logError("" + filteredDuplicates.size() +
              "", tag);
          Iterator iterator2 = filteredDuplicates.entrySet().iterator();
          while (iterator2.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator2.next();
            Logger.logError("" + (String) entry.getKey() + "" + ((Number) entry.getValue()).intValue() +
                "", tag);
          }
        }
        Logger.logError("" + assetsFilePath + "" + textLines.size() + "", tag);
      }
    } catch (Exception e) {
      Logger.logError("" + assetsFilePath + "" + e.getMessage(), tag);
      e.printStackTrace();
    }
    return textLines;
  }

  private void performDownload(Context context,
      boolean isMale,
      AudioDownloadCallback callback,
      String filePath) {
    Logger.logError("" + isMale, tag);
    final String voiceLocale = getLocaleCode(context);
    // A locale with no mapped code counts as finished: onSuccess(filePath) is called and nothing
    // is downloaded.
    if (voiceLocale == null) {
      // 当前地区暂不支持，直接回调 onSuccess
      try {
        Logger.logError(StringDecoder.decode("",
            ""), tag);
        if (callback != null) {
          callback.onSuccess(filePath);
        }
      } catch (Throwable e) {
        CrashReporter.instance.recordException(e);
      }
      return;
    }
    // Held in a Ref so DownloadCallback reads this same id when it marks the voice downloaded. The
    // construction must match checkLocaleVoice.
    final Ref.ObjectRef<String> voiceId = new Ref.ObjectRef<>();
    String localeS = AppSettings.INSTANCE.getLocale()
        .getLanguage();
    voiceId.element = ViewUtils.toLowerCaseLocale(localeS,
        context.getResources());
    if (TextUtils.equals(voiceId.element,
        StringDecoder.decode("", ""))) {
      String country = AppSettings.INSTANCE.getLocale().getCountry();
      voiceId.element = voiceId.element + "" + ViewUtils.toUpperCaseLocale(country, context.getResources());
    }
    // The bundle id lies in 999000–999999 and is fixed for a given voice id and gender.
    final long bundleId = hashVoiceId(voiceId.element, isMale);
    // The mapped locale code is passed as the asset path the texts are loaded from.
    final TipBundle bundle = createVoiceRequest(context, bundleId, voiceLocale, isMale);
    if (bundle == null) {
      try {
        Logger.logError("" + voiceLocale, tag);
        if (callback != null) {
          callback.onSuccess(filePath);
        }
      } catch (Throwable e1) {
        CrashReporter.instance.recordException(e1);
      }
      return;
    }
    Logger.logError("" + voiceId.element + "" + bundleId + "" +
        bundle.getNames().size(), tag);

    // Outside debug builds, logs at most the first 10 names and then a count of the rest. For
    // example, 14 names logs indices 0–9 followed by 4.
    if (!BuildChecker.isDebug()) {
      Logger.logError(StringDecoder.decode(
          "", ""), tag);
      Iterator iterator = CollectionsKt.take(bundle.getNames(),
          10)
          .iterator();
      int i = 0;
      while (iterator.hasNext()) {
        String name = (String) iterator.next();
        int current = i++;
        // Guards against the counter wrapping negative.
        if (current < 0) {
          CollectionsKt.throwIndexOverflow();
        }
        Logger.logError("" + current + "" + name,
            tag);
      }
      if (bundle.getNames().size() > 10) {
        Logger.logError("" +
            (bundle.getNames().size() - 10) +
            "", tag);
      }
    }

    DownloadCallback downloadCallback = new DownloadCallback(context,
        callback, filePath, voiceId,
        isMale, bundle);
    AudioParams audioParams = VoiceSelectUtils.instance.buildAudioParams(context, isMale);
    // The flag is only set once this download reports success to DownloadCallback.
    AudioHelper.downloadMissions(audioParams, bundle, downloadCallback);
  }

  // 检查是否已下载
  private static boolean getDownloadedFlag(Context context, String voiceId, boolean isMale) {
    // The key is the voice id plus a gender-specific suffix, matching putDownloadedFlag. A missing
    // key reads as false.
    String key = isMale
        ? voiceId + StringDecoder.decode(
            "", "")
        : voiceId + StringDecoder.decode("",
            "");
    SharedPreferences prefs = getPrefs(context);
    boolean exists = prefs.getBoolean(key, false);
    Logger.logError("" + key + "" + exists, tag);
    return exists;
  }

  private static void putDownloadedFlag(Context context,
      String voiceId,
      boolean isMale) {
    String key = isMale
        ? voiceId + StringDecoder.decode(
            "", "")
        : voiceId + StringDecoder.decode("",
            "");
    // apply writes asynchronously, but the in-memory preferences already hold true for later
    // reads.
    getPrefs(context).edit().putBoolean(key, true).apply();
    Logger.logError("" + key, tag);
  }

  private static SharedPreferences getPrefs(Context context) {
    // The reader and the writer both go through this method, so they always use the same
    // preferences file.
    Context deviceContext = AppContexts.getDeviceProtectedContext(context,
        StringDecoder.decode(
            "", ""));
    return deviceContext.getSharedPreferences(
        StringDecoder.decode(
            "", ""),
        Context.MODE_PRIVATE);
  }

  private String getLocaleCode(Context context) {
    String localeS = AppSettings.INSTANCE.getLocale()
        .getLanguage();
    String voiceId = ViewUtils.toLowerCaseLocale(localeS,
        context.getResources());
    String country = AppSettings.INSTANCE.getLocale().getCountry();
    String countryCode = ViewUtils.toUpperCaseLocale(country,
        context.getResources());
    Logger.logError("" + voiceId + "" + countryCode, tag);
    // For one language the upper-case country is appended. Two other languages become one fixed
    // code. With a non-empty country, two language and country pairs get fixed codes, and every
    // other language gets the lower-case country appended. With an empty country the language
    // stands alone.
    if (TextUtils.equals(voiceId,
        StringDecoder.decode("", ""))) {
      voiceId = voiceId + "" + countryCode;
    } else if (TextUtils.equals(voiceId,
        StringDecoder.decode("", ""))
        || TextUtils.equals(voiceId,
            StringDecoder.decode("", ""))) {
      voiceId = StringDecoder.decode("",
          "");
    } else if (countryCode.length() > 0) {
      if (TextUtils.equals(
          countryCode, StringDecoder.decode("",
              ""))
          && TextUtils.equals(voiceId,
              StringDecoder.decode("", ""))) {
        voiceId = StringDecoder.decode("", "");
      } else if (TextUtils.equals(
          countryCode, StringDecoder.decode("",
              ""))
          && TextUtils.equals(voiceId,
              StringDecoder.decode("", ""))) {
        voiceId = StringDecoder.decode("",
            "");
      } else {
        String countryTag = countryCode.toLowerCase(Locale.ROOT);
        Intrinsics
            .checkNotNullExpressionValue(countryTag,
                StringDecoder.decode("", ""));
        voiceId = voiceId + "" + countryTag;
      }
    }
    // Lower-cased here and again inside mapLocaleCode, so the map lookup ignores the case of the
    // built id.
    String lowerVoiceId = voiceId.toLowerCase(Locale.ROOT);
    Intrinsics.checkNotNullExpressionValue(lowerVoiceId,
        StringDecoder.decode("", ""));
    String mapped = mapLocaleCode(lowerVoiceId);
    Logger.logError("" + voiceId + "" + mapped, tag);
    return mapped;
  }

  private String mapLocaleCode(String raw) {
    Map map = MapsKt.mapOf(
        new Pair[] {
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
            TuplesKt.to(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        });
    String lower = raw.toLowerCase(Locale.ROOT);
    Intrinsics.checkNotNullExpressionValue(lower,
        StringDecoder.decode("", ""));
    String mapped = (String) map.get(lower);
    // Null means the locale has no offline voice, and performDownload then reports success without
    // downloading.
    return mapped == null ? null : "" + mapped;
  }

  private long hashVoiceId(String voiceId, boolean isMale) {
    String key = isMale
        ? voiceId + StringDecoder.decode("",
            "")
        : voiceId + StringDecoder.decode("",
            "");
    // The int hash is widened to long before Math.abs, so Integer.MIN_VALUE stays positive. For
    // example, hash -12345 gives 12345 % 1000 = 345, so 999345. Different ids can share a value.
    long hashValue = Math.abs((long) key.hashCode());
    return (hashValue % 1000) + 999000;
  }

  public static String cleanText(String str) {
    Intrinsics.checkNotNullParameter(str, "str");
    // Four literal, case-sensitive replacements (the first producing newlines), then normalisation
    // by AudioStringsCache. The result is what loadTextsFromAsset keeps.
    String replaced1 = StringsKt.replace(str, StringDecoder
        .decode("",
            ""),
        "\n", false);
    String replaced2 = StringsKt.replace(replaced1, StringDecoder.decode("", ""),
        StringDecoder.decode("", ""), false);
    String replaced3 = StringsKt.replace(replaced2, StringDecoder
        .decode("",
            ""),
        StringDecoder.decode("", ""), false);
    String replaced4 = StringsKt.replace(replaced3, StringDecoder.decode("", ""),
        StringDecoder.decode("", ""), false);
    return AudioStringsCache.INSTANCE.normalizeString(replaced4);
  }

  private void showSizeDialog(float sizeMb, Context context, AudioDownloadCallback callback) {
    // Off the main thread, the method reposts itself to the main looper and returns, so the dialog
    // is only built on the main thread.
    if (!Intrinsics.areEqual(Looper.myLooper(),
        Looper.getMainLooper())) {
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(() -> runSizeDialogOnMain(sizeMb, context, callback));
      return;
    }
    // A finishing or destroyed Activity gets no dialog, and in that case callback is never called.
    if (context instanceof Activity) {
      if (((Activity) context).isFinishing()
          || ((Activity) context).isDestroyed()) {
        return;
      }
    }
    int theme = R.style.v7_alert_dialog_theme;
    AlertDialog.Builder builder = new AlertDialog.Builder(context,
        theme);
    builder.setMessage(context.getString(R.string.under_storage_and_confirm_upgrade,
        ViewUtils.formatFloat(sizeMb, 2)));
    // Not cancelable, so the only way out is the positive button, which reports onSuccess("").
    builder.setCancelable(false);
    int buttonTextId = 2131820584;
    builder.setPositiveButton(buttonTextId,
        ((di, i) -> onDialogConfirm(callback, di, i)));
    builder.show();
  }

  private static void runSizeDialogOnMain(float sizeMb, Context context, AudioDownloadCallback callback) {
    INSTANCE.showSizeDialog(sizeMb, context, callback);
  }

  public static void continueDownload(OfflineVoiceManager manager, Context context, boolean isMale,
      AudioDownloadCallback callback, String filePath) {
    // Used by the non-China chain in downloadVoice once the main package completes.
    manager.performDownload(context, isMale, callback, filePath);
  }

  public static void markDownloaded(Context context, String voiceId, boolean isMale) {
    // Called from DownloadCallback.onSuccess; writes the flag that checkLocaleVoice reads.
    putDownloadedFlag(context, voiceId, isMale);
  }

  private static void onDialogConfirm(AudioDownloadCallback callback, DialogInterface di, int i) {
    Intrinsics.checkNotNullParameter(di,
        StringDecoder.decode("", ""));
    if (callback != null) {
      callback.onSuccess("");
    }
  }
}
