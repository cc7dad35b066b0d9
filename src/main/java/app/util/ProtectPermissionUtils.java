/*
 * Wraps the AppConfig singleton to answer whether protect and auto-start permissions are set, and
 * whether a settings dialog should be shown. init installs a log listener and asset reader, then
 * initializes AppConfig with a locale tag derived from AppSettings. Each permission check treats
 * an unsupported feature as satisfied. needShowDialog returns false when neither feature is
 * supported. Every check logs its inputs through Logger.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import assets.AssetReader;
import kotlin.jvm.internal.Intrinsics;
import app.lorlavel.Logger;
import util.AppConfig;
import settings.AppSettings;
import app.util2.StringDecoder;

import java.util.Locale;

public final class ProtectPermissionUtils {


  public static final ProtectPermissionUtils instance = new ProtectPermissionUtils();

  private ProtectPermissionUtils() {

  }

  /**
   * Returns only the language code, except for four specific languages, where "_" and the country
   * are appended. With no locale it returns a fixed decoded string. Any exception returns whatever
   * tag was read so far.
   */
  public final String getLocaleTag(Context context) {
    Locale ein = AppSettings.instance.getLocale();
    if (ein == null) {
      return StringDecoder.decode("", "");
    }
    String localTag = "";
    try {
      localTag = ein.getLanguage();
      if (TextUtils.equals(StringDecoder.decode("", ""), localTag)
          || TextUtils.equals(StringDecoder.decode("", ""),
          localTag) || TextUtils
          .equals(StringDecoder.decode("", ""), localTag)
          || TextUtils.equals(StringDecoder.decode("", ""), localTag)) {
        localTag = localTag + "_" + ein.getCountry();
      }
    } catch (Exception e) {
    }
    return localTag;
  }

  public final void init(Application baseApplication) {
    Intrinsics.checkNotNullParameter(baseApplication, "application");
    //设置全局配置
    AppConfig.getInstance().setLogListener(new app.util.ProtectLogListener());
    AppConfig.getInstance().setAssetReader(AssetReader::read);
    AppConfig.getInstance().init(baseApplication.getApplicationContext(), getLocaleTag(baseApplication.getApplicationContext()));

  }

  /**
   * 自启动权限是否已设置（不支持时返回 true）
   */
  public final boolean isApplyAuto(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    boolean isSupportAuto = AppConfig.getInstance().isSupportAuto();
    if (!isSupportAuto) {
      return true;
    } else {
      // Requires both that an auto-start page exists and that the setting was recorded.
      boolean hasGotAuto = AppConfig.getInstance().hasAutoStartPage(context)
          && AppConfig.getInstance().hasGotAutoSetting();
      Logger.logError$default("ProtectPermissionUtils isApplyAuto: support="
          + isSupportAuto
          + ", got="
          + hasGotAuto, null, 2, null);

      return hasGotAuto;
    }
  }

  /**
   * 保护应用权限是否已设置（不支持时返回 true）
   */
  public final boolean isApplyProtect(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    if (!AppConfig.getInstance().isSupportProtect()) {
      return true;
    } else {
      // Both sources are read each time for the log, but only one decides: the API check when
      // protection is on by default, otherwise the recorded setting.
      boolean isDefaultProtect = AppConfig.getInstance().isDefaultProtect();
      boolean hasGotByA = AppConfig.getInstance().hasGotProtectByApi(context);
      boolean hasGotSet = AppConfig.getInstance().hasGotProtectSetting();

      boolean result;
      if (isDefaultProtect) {
        result = hasGotByA;
      } else {
        result = hasGotSet;
      }

      Logger.logError$default("ProtectPermissionUtils isApplyProtect: "
          + "isDefaultProtect="
          + isDefaultProtect
          + ", realGotoSet="
          + hasGotSet
          + ", gotByApi="
          + hasGotByA
          + ", result="
          + result, null, 2, null);

      return result;
    }
  }


  /**
   * 是否需要显示权限设置弹窗
   */
  public final boolean needShowDialog(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    boolean isSupportProtect = AppConfig.getInstance().isSupportProtect();
    boolean isSupportAuto = AppConfig.getInstance().isSupportAuto();
    if (isSupportProtect || isSupportAuto) {
      // The dialog is skipped only when protection is supported, on by default and granted per the
      // API, and auto-start is either unsupported or has a page with status -1. Example: auto
      // unsupported and API granted makes needAuto true, so the method returns false. Every other
      // supported case returns true.
      if (isSupportProtect && AppConfig.getInstance().isDefaultProtect()) {
        boolean needProtect = AppConfig.getInstance().hasGotProtectByApi(context);
        // The ternary binds last, so needAuto is false exactly when auto is supported and the page
        // is missing or its status is not -1.
        boolean needAuto = isSupportAuto && (!AppConfig.getInstance()
            .hasAutoStartPage(context) || AppConfig.getInstance()
            .getAutoStartInfo().status != -1) ? false : true;
        if (needProtect && needAuto) {
          Logger.logError$default(StringDecoder.decode("", ""), null, 2, null);
          return false;
        }
      }
      Logger.logError$default("ProtectPermissionUtils 需要显示弹窗: isSupportProtect="
          + isSupportProtect
          + ", isSupportAuto="
          + isSupportAuto, null, 2, null);
      return true;
    } else {
      Logger.logError$default(StringDecoder.decode("", ""), null, 2, null);
      return false;
    }
  }
}
