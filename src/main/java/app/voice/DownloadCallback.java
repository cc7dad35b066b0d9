/*
 * Receives download events for the offline voice tip files and rescales progress for the caller's
 * AudioDownloadCallback. On success it records the voice as downloaded through
 * OfflineVoiceManager.markDownloaded, then passes success on. Handler bodies run inside catches
 * that only record the exception, so a failing log call or caller callback never reaches the
 * downloader.
 */
package app.voice;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Activity;
import android.content.Context;

import app.util.LocaleUtil;
import app.util.ToastUtils;
import app.util.CrashReporter;

import listener.BunchDownloadListener;

import app.lorlavel.Logger;

import app.audio.download.AudioDownloadCallback;

import app.tts.TipBundle;

import app.audio.AudioConfig;

import logging.LogWriter;

import build.BuildChecker;

import app.util2.StringDecoder;

public final class DownloadCallback implements BunchDownloadListener {
  /**
   * Built by OfflineVoiceManager.performDownload. str is handed back unchanged as the text
   * argument of every callback.
   */
  DownloadCallback(
      Context context,
      AudioDownloadCallback callback,
      String str,
      Ref.ObjectRef<String> statsPoint,
      boolean isMale,
      TipBundle tipBundle) {
    this.context = context;
    this.callback = callback;
    this.str = str;
    this.statsPoint = statsPoint;
    this.isMale = isMale;
    this.tipBundle = tipBundle;
  }

  private static void openSettingsPage(Context context) {
    ToastUtils.companion.showToast(context,
        StringDecoder.decode("", ""), 0);
  }

  @Override
  public void onProgress(long tag, String url, String filePath, int progress, int total) {
    Intrinsics.checkNotNullParameter(url,
        StringDecoder.decode("", ""));
    Intrinsics
        .checkNotNullParameter(filePath,
            StringDecoder.decode("", ""));
    try {
      if (progress == 1 &&
          !BuildChecker.isDebug()) {
        Logger.logError("" + url, StringDecoder
            .decode("", ""));
      }
      Logger.logError("" + progress + ""
          + total + "" + filePath,
          StringDecoder.decode("", ""));
      float progressValue;
      if (LocaleUtil.isChinaLocale(this.context)) {
        // In a China locale this is the only download stage, so the fraction maps straight to
        // 0–100. For example, 3 of 12 gives 25.
        progressValue = ((float) progress / total) * 100;
      } else {
        // Elsewhere the main audio package already filled the first half of the bar, so this stage
        // covers 50–100. For example, 3 of 12 gives 50 + 12.5 = 62.5, which Math.round reports as
        // 63.
        float downloadScale = 50;
        float extra = ((float) progress / total) * 50;
        progressValue = downloadScale + extra;
      }
      if (this.callback != null) {
        this.callback.onProgress(this.str, Math.round(progressValue));
      }
    } catch (Throwable e) {
      CrashReporter.instance.recordException(e);
    }
  }

  @Override
  public void onError(long tag, String error) {
    try {
      // If reading statsPoint or tipBundle or the logging throws here, callback.onError is
      // skipped, since the catch only records the exception.
      Logger.logError("" + error + "" + String.valueOf((Object) this.statsPoint
          .element),
          StringDecoder.decode("", ""));
      Logger.logError("" + this.tipBundle.getNames()
          .size() +
          "",
          StringDecoder.decode("", ""));
      if (this.callback != null) {
        this.callback.onError(this.str, error);
      }
    } catch (Throwable e) {
      CrashReporter.instance.recordException(e);
    }
  }

  @Override
  public void onSuccess(long tag) {
    try {
      LogWriter
          .logCommon("" + String.valueOf((Object) this.statsPoint.element));
      // The flag is written before callback.onSuccess, so a caller checking isVoiceReady inside
      // that callback already sees true. statsPoint.element is read now and holds the voice id
      // that performDownload stored.
      OfflineVoiceManager.markDownloaded(this.context,
          (String) this.statsPoint.element,
          this.isMale);
      if (AudioConfig.isAudioEnabled()) {
        Context targetContext = this.context;
        // The toast is only posted when the context is an Activity. Other contexts skip it
        // silently.
        if (targetContext instanceof Activity) {
          ((Activity) targetContext).runOnUiThread(() -> openSettingsPage(targetContext));
        }
      }
      // Success reaches the caller only after marking and the toast step, so an exception in
      // either one means no onSuccess.
      if (this.callback != null) {
        this.callback.onSuccess(this.str);
      }
    } catch (Throwable e) {
      CrashReporter.instance.recordException(e);
    }
  }

  final Context context;

  final AudioDownloadCallback callback;

  final String str;

  /**
   * Shared holder whose element is the voice id. It is the base of the downloaded-flag key, so it
   * must match what checkLocaleVoice builds.
   */
  final Ref.ObjectRef<String> statsPoint;

  final boolean isMale;

  final TipBundle tipBundle;
}
