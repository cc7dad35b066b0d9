/*
 * Decides between recording a level and starting a purchase, and answers prompt questions from
 * stored settings or IabHelper. Two stored levels are cached in static fields that hold -1 until
 * first read from SettingsStore. The save methods set these fields along with storage, so later
 * reads skip the store. showTypeTwo and showTypeThree call showWithLevel with a product id picked
 * from remote config. When the release-mode and test-mode flags are not both on, prompt answers
 * come from IabHelper's free-trial queries.
 */
package iap.purchase;

import android.app.Activity;
import android.content.Context;

import app.lorlavel.Logger;
import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.util.UnitPreference;
import app.util2.StringDecoder;

import build.BuildChecker;
import config.SettingsFlags;

public class ConsentHelper {
   /**
    * Level read by shouldPromptFirst: -1 means not yet loaded, and saveLevel and saveFlags also
    * set it.
    */
   private static int shownLevel = -1;
   /**
    * Level behind hasReachedLevel: -1 means not yet loaded, and saveSingleFlag also sets it.
    */
   private static int cachedLevel = -1;

   /**
    * When the cached level is at least 2, no purchase starts: requiredLevel is recorded (only if
    * higher than the stored one) and the listener, if given, is told the purchase is done.
    */
   private static void showWithLevel(Activity activity, IabHelper.PurchaseListener listener, String sku, int requiredLevel) {
      if (hasReachedLevel(activity)) {
         saveLevel(activity, requiredLevel);
         if (listener != null) {
            listener.onPurchaseDone();
         }
      } else {
         try {
            IabHelper.Companion.getInstance(activity, false).startPurchase(activity, sku, listener);
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }
   }

   public static void showTypeTwo(Activity activity, IabHelper.PurchaseListener listener) {
      showWithLevel(activity, listener, getStatusTextA(activity), 2);
   }

   public static void showTypeThree(Activity activity, IabHelper.PurchaseListener listener) {
      showWithLevel(activity, listener, getStatusTextB(activity), 3);
   }

   public static String getPrimaryText(Context context) {
      return SettingsStore.getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
   }

   public static String getSecondaryText(Context context) {
      return SettingsStore.getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
   }

   /**
    * Chooses text by the high level from remote config: levels 0, 5 and 7 each get their own text,
    * and any other level keeps the initial default.
    */
   public static String getStatusTextA(Context context) {
      int log_level = RemoteConfig.getHighLogLevel(context);

      String _text = StringDecoder.decode("", "");
      switch (log_level) {
         case 0: {
            _text = StringDecoder.decode("", "");
            break;
         }
         case 5: {
            _text = StringDecoder.decode("", "");
            break;
         }
         case 7: {
            _text = StringDecoder.decode("", "");
            break;
         }
         default: break;
      }
      return _text;

   }

   /**
    * Same scheme for the low level: 0 to 4 and 6 get their own texts, while 5 and all others keep
    * the default.
    */
   public static String getStatusTextB(Context context) {
      int log_level = RemoteConfig.getLowLogLevel(context);
      String _text = StringDecoder.decode("", "");
      switch (log_level) {
         case 0: {
            _text = StringDecoder.decode("", "");
            break;
         }
         case 1: {
            _text = StringDecoder.decode("", "");
            break;
         }
         case 2: {
            _text = StringDecoder.decode("", "");
            break;
         }
         case 3: {
            _text = StringDecoder.decode("", "");
            break;
         }
         case 4: {
            _text = StringDecoder.decode("", "");
            break;
         }
         case 6: {
            _text = StringDecoder.decode("", "");
            break;
         }
         default:
            break;
      }

      return _text;
   }

   public static String getBannerText(Context context) {
      return SettingsStore.getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
   }

   public static String getFooterText(Context context) {
      return SettingsStore.getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
   }

   public static String getButtonText(Context context) {
      return SettingsStore.getString(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
   }

   /**
    * With release mode and test mode both on, returns the negation of a stored flag that defaults
    * to false, so it is true until that flag is set. Otherwise it is true if the yearly or monthly
    * plan reports a free trial.
    */
   public static boolean shouldShowPrompt(Context context) {
      if (UnitPreference.releaseMode && SettingsFlags.testMode) {
         return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false) == false;
      } else {
         return isBlocked(context) || isGrantedFallback(context);
      }
   }

   public static boolean hasReachedLevel(Context context) {
      if (cachedLevel < 0) {
         cachedLevel = SettingsStore.getInt(context, StringDecoder.decode("", ""), 0);
      }
      return cachedLevel >= 2;
   }

   public static boolean isGrantedFallback(Context context) {
      if (UnitPreference.releaseMode && SettingsFlags.testMode) {
         return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false) == false;
      } else {
         return IabHelper.Companion.getInstance(context, false).isMonthHasFreeTrial(context);
      }
   }

   /**
    * True when the stored level is at least 2, or, outside debug builds, when hasReachedLevel
    * holds; e.g. stored 0 and cached 2 in a non-debug build gives true.
    */
   public static boolean shouldPromptFirst(Context context) {
      if (shownLevel < 0) {
         shownLevel = SettingsStore.getInt(context, StringDecoder.decode("", ""), 0);
      }

      if (shownLevel < 2 && !BuildChecker.isDebugBuild() && ConsentHelper.hasReachedLevel(context)) {
         return true;
      } else {
         return shownLevel >= 2;
      }
   }

   public static boolean isBlocked(Context context) {
      if (UnitPreference.releaseMode && SettingsFlags.testMode) {
         return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false) == false;
      } else {
         return IabHelper.Companion.getInstance(context, false).isYearHasFreeTrial(context);
      }
   }

   /**
    * In test mode nothing happens; otherwise a billing info query starts.
    */
   public static void dismiss(Activity activity) {
      if (SettingsFlags.testMode) {
         return;
      }
      IabHelper.Companion.getInstance(activity, false).startQueryBillingInfo();
   }

   public static void saveTwoStrings(Context context, final String header, final String subtitle) {
      SettingsStore.putString(context, StringDecoder.decode("", ""), header);
      SettingsStore.putString(context, StringDecoder.decode("", ""), subtitle);
   }

   public static void logAndSaveTwo(Context context, final String header, final String subtitle) {
      Logger.logError(StringDecoder.decode("", "") + header + StringDecoder.decode("", "") + subtitle, StringDecoder.decode("", ""));
      SettingsStore.putString(context, StringDecoder.decode("", ""), header);
      SettingsStore.putString(context, StringDecoder.decode("", ""), subtitle);
   }

   public static void logAndSaveOne(Context context, final String body) {
      Logger.logError(StringDecoder.decode("", "") + body, StringDecoder.decode("", ""));
      SettingsStore.putString(context, StringDecoder.decode("", ""), body);
   }

   public static void saveOne(Context context, final String body) {
      SettingsStore.putString(context, StringDecoder.decode("", ""), body);
   }

   /**
    * Only raises the level: with 2 stored, saveLevel(3) writes 3, while saveLevel(2) changes
    * neither storage nor shownLevel.
    */
   protected static void saveLevel(Context context, int level) {
      int saved_level = SettingsStore.getInt(context,StringDecoder.decode("", ""), 0);
      if (level > saved_level) {
         shownLevel = level;
         SettingsStore.putInt(context, StringDecoder.decode("", ""), shownLevel);
      }
   }

   /**
    * Overwrites without comparing, so it can lower the level: shown3 gives 3, else shown2 gives 2,
    * else 0.
    */
   public static void saveFlags(Context context, boolean shown2, boolean shown3) {
      int level = shown2 ? 2 : 0;
      if (shown3) {
         level = 3;
      }
      shownLevel = level;
      SettingsStore.putInt(context, StringDecoder.decode("", ""), shownLevel);
   }

   /**
    * Writes through putCachedInt, unlike the other level writers, which use putInt.
    */
   public static void saveSingleFlag(Context context, final boolean shown) {
      cachedLevel = shown ? 2 : 0;
      SettingsStore.putCachedInt(context, StringDecoder.decode("", ""), cachedLevel);
   }
}
