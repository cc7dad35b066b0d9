/*
 * Static helpers for a run-tracking app: they read and write user settings through SettingsStore,
 * turn durations, distances, heights and paces into display strings, build ongoing workout and
 * plan notifications from RemoteViews, and check the device's location settings through Google
 * Play services. The unit type stored under key_unit_type is state that many methods share.
 * Getters fall back to defaults when a key is unset, and getUnitType derives a default from the
 * region. Save methods compare against the stored value and convert the other body measurements
 * through saveConvertedValues on the same editor, then apply once. buildPlanNotification reuses
 * one static builder until clearNotificationBuilder drops it, so the channel id is fixed by
 * whichever call created it.
 */
package app.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import config.AppConfig;
import device.CountryHelper;
import app.util2.StringDecoder;
import app.media.UnitConverter;
import app.media.PrefsHelper;
import app.lorlavel.Logger;
import app.lorlavel.TaskAsyncManager;
import app.dialog2.CustomAlertDialog;
import plan.PlanDay;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.plan.activity.PlanWorkoutActivity;
import running.tracker.gps.map.provider.RunningWidgetProvider;

public class NumberFormatter {
    /**
     * Shared builder for plan notifications: created on the first buildPlanNotification call with
     * that call's channel id and reused afterwards, so later channel ids are ignored until
     * clearNotificationBuilder sets it back to null.
     */
    private static NotificationCompat.Builder notificationBuilder;


    public static int getMainGoal(Context context) {
        return SettingsStore.getInt(context, "key_main_goal", 0);
    }

    /**
     * Converts milliseconds to hours, rounded HALF_UP to two decimals, or to one decimal when z is
     * set and the value exceeds 100 hours; for example 5,400,000 ms gives 1.5 and 2,700,000 ms
     * gives 0.75.
     */
    public static float millisToHours(long j, boolean z) {
        // The long is cast to float before dividing, so very large durations lose precision before
        // the rounding step.
        double d = ((float) j) / 3600000.0f;
        int i2 = 2;
        if (z) {
            if (d > 100.0d) {
                i2 = 1;
            } else if (d > 1000.0d) {
                i2 = 0;
            }
        }
        return new BigDecimal(d).setScale(i2, RoundingMode.HALF_UP).floatValue();
    }


    /**
     * Builds the ongoing workout notification on the caller's builder; any exception is printed
     * and null is returned, so callers must handle a null Notification.
     */
    public static Notification buildWorkoutNotification(Context context, NotificationCompat.Builder builder, String str, String str2, String str3, String str4, boolean z, boolean z2) {
        try {
            String packageName = context.getPackageName();
            RemoteViews remoteViews = new RemoteViews(packageName, R.layout.widget_notification);
            RemoteViews remoteViews2;
            // On API 31 and above the compact layout is used, except on API 31 when CommonUtil
            // reports the target device, which keeps the full layout like older releases.
            if (Build.VERSION.SDK_INT >= 31) {
                if (Build.VERSION.SDK_INT == 31 && CommonUtil.INSTANCE.isTargetDevice()) {
                    remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_notification);
                } else {
                    remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_small_notification);
                }
            } else {
                remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_notification);
            }
            // str fills the time, str2 the distance, str3 the time label and str4 the distance
            // label.
            remoteViews2.setTextViewText(R.id.tv_time, str);
            remoteViews2.setTextViewText(R.id.tv_dis, str2);
            remoteViews2.setTextViewText(R.id.tv_dis_label, str4);
            remoteViews2.setTextViewText(R.id.tv_time_label, str3);
            int i = 0;
            // View.GONE hides the pause/resume button when z2 is set, otherwise it is VISIBLE.
            remoteViews2.setViewVisibility(R.id.iv_pause_resume, z2 ? 8 : 0);
            // The broadcast is restricted to this package, and request code 11 keeps one
            // PendingIntent for the button that each rebuild updates.
            Intent intent = new Intent("running.tracker.gps.map.ACTION_BROADCAST_NOTIFY_WORKOUT");
            intent.setPackage(context.getPackageName());
            remoteViews2.setOnClickPendingIntent(R.id.iv_pause_resume, PendingIntent.getBroadcast(context, 11, intent, 201326592));
            // z selects the pause icon, and its absence the resume icon, so the button shows the
            // action a tap would take.
            if (z) {
                remoteViews2.setImageViewResource(R.id.iv_pause_resume, R.drawable.notification_pause);
            } else {
                remoteViews2.setImageViewResource(R.id.iv_pause_resume, R.drawable.notification_resume);
            }
            int icon = getNotificationIcon();
            Intent intent2 = new Intent(context, WorkoutActivity.class);
            intent2.setPackage(context.getPackageName());
            // A random request code keeps this content PendingIntent distinct from others created
            // for the same activity.
            PendingIntent activity = PendingIntent.getActivity(context, RandomSource.getRandom().nextInt(), intent2, 201326592);
            // The notification is ongoing and not auto-cancelled, has no sound and uses a
            // one-entry zero vibration pattern, and the same RemoteViews serve as both collapsed
            // and expanded content.
            return builder.setSmallIcon(icon).setContentIntent(activity).setAutoCancel(false).setOngoing(true).setSound(null).setVibrate(new long[]{(long) i}).setCustomContentView(remoteViews2).setCustomBigContentView(remoteViews2).build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static int getNotificationIcon() {
        return R.drawable.ic_notification_v21;
    }

    public static Locale getDefaultLocale() {
        return getLocale(null);
    }

    /**
     * Takes the app locale from LocaleUtil, but replaces a locale whose language is "my" with
     * English; getDefaultLocale passes a null context.
     */
    public static Locale getLocale(Context context) {
        Locale locale = LocaleUtil.getAppLocale(context);
        if ("my".equals(locale.getLanguage().toLowerCase())) {
            locale = Locale.ENGLISH;
        }
        return locale;
    }

    /**
     * Builds the plan notification. When z is set, the distance label comes from a string resource
     * and the value from str6; otherwise str5 is the label and str4 the value. str3 is the timer
     * and str2 the type text.
     */
    public static Notification buildPlanNotification(Context context, String str, String str2, String str3, String str4, String str5, float f, PlanDay planDay, boolean z, String str6) {
        String str7;
        String str8;
        String str9 = str4;
        String str10 = str5;
        if (z) {
            str7 = context.getString(2131821185);
        } else {
            str7 = str10;
        }
        if (z) {
            str8 = str6;
        } else {
            str8 = str9;
        }
        // The static builder is only created when absent, so a builder left over from an earlier
        // call keeps its original channel id.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(context, str);
        }
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.widget_notification_plan_new);
        RemoteViews remoteViews2;
        // The layout is chosen by the same API 31 and device test as in buildWorkoutNotification.
        if (Build.VERSION.SDK_INT >= 31) {
            if (Build.VERSION.SDK_INT == 31 && CommonUtil.INSTANCE.isTargetDevice()) {
                remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_notification_plan_new);
            } else {
                remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_small_notification_plan_new);
            }
        } else {
            remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget_notification_plan_new);
        }

        remoteViews2.setTextViewText(R.id.tv_timer, str3);
        remoteViews2.setTextViewText(R.id.tv_dis, str8);
        remoteViews2.setTextViewText(R.id.tv_dis_label, str7);
        remoteViews2.setTextViewText(R.id.tv_type, str2);
        // f is a fraction scaled to a 0–100 progress bar and truncated, so 0.456 shows 45 and
        // values above 1 pass the maximum.
        remoteViews2.setProgressBar(R.id.pb_progress, 100, (int) (f * 100.0f), false);
        try {
            // The background is a 100×100 bitmap of a top-to-bottom gradient with two equal
            // colours, so it is a flat fill; if it fails, the notification is built without it.
            remoteViews2.setBitmap(R.id.bg_iv, "setImageBitmap", drawableToBitmap(createGradientDrawable(new int[]{1, -15066314, -15066314}), 100, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int icon = getNotificationIcon();
        Intent intent = new Intent(context, PlanWorkoutActivity.class);
        // The PlanDay goes into the intent as the "key_data" extra for PlanWorkoutActivity; the
        // random request code keeps each build's PendingIntent separate.
        intent.putExtra("key_data", planDay);
        PendingIntent activity = PendingIntent.getActivity(context, RandomSource.getRandom().nextInt(), intent, 201326592);
        return notificationBuilder.setSmallIcon(icon).setContentIntent(activity).setAutoCancel(false).setOngoing(true).setSound(null).setVibrate(new long[]{0}).setCustomContentView(remoteViews2).setCustomBigContentView(remoteViews2).setColorized(true).build();
    }

    /**
     * Returns the stored stride rounded to a whole number; when unset (stored as −1), it uses 68
     * for unit type 0, or 68 converted by cmToInches for the other unit.
     */
    public static float getStepStride(Context context) {
        float f = SettingsStore.getFloat(context, "key_step_stride", -1.0f);
        if (f < 0.0f) {
            if (getCurrentUnitType(context) == 0) {
                f = 68.0f;
            } else {
                f = UnitConverter.cmToInches(68.0f);
            }
        }
        return (float) Math.round(f);
    }

    public static String getFormattedHeight(Context context) {
        return formatHeight(context, getHeight(context), getCurrentUnitType(context));
    }

    /**
     * Unit 0 prints f with no decimals and one label. Any other unit treats f as whole inches and
     * splits it into feet and inches, so 70.9 is cut to 70 and gives 5 feet 10.
     */
    public static String formatHeight(Context context, float f, int i) {
        if (i == 0) {
            return String.format(Locale.ENGLISH, "%.0f %s", new Object[]{Float.valueOf(f), context.getString(2131821853)});
        }
        int i2 = (int) f;
        int i3 = i2 / 12;
        return String.format(Locale.ENGLISH, "%d %s %d %s", new Object[]{Integer.valueOf(i3), context.getString(2131821854), Integer.valueOf(i2 - (i3 * 12)), context.getString(2131821856)});
    }

    public static String getFormattedStride(Context context) {
        // The configured distance from PrefsHelper is formatted with formatHeight, so it gets the
        // same whole-number or feet-and-inches text.
        return formatHeight(context, PrefsHelper.getConfiguredDistance(context), getCurrentUnitType(context));
    }

    /**
     * TemperatureStore.getCurrent supplies the value, shown with one decimal; the unit system only
     * picks which of two labels follows it.
     */
    public static String getFormattedWeight(Context context) {
        float current = TemperatureStore.getCurrent(context);
        if (getUnitSystem(context) == 0) {
            return String.format(Locale.ENGLISH, "%.1f %s", new Object[]{Float.valueOf(current), context.getString(2131821857)});
        }
        return String.format(Locale.ENGLISH, "%.1f %s", new Object[]{Float.valueOf(current), context.getString(2131821861)});
    }

    public static String formatOneDecimal(float f) {
        // Rounds HALF_UP to one decimal via BigDecimal of the exact double, so 1.25 gives "1.3".
        return String.valueOf(new BigDecimal((double) f).setScale(1, RoundingMode.HALF_UP).floatValue());
    }

    /**
     * A null context gives 0. A stored value other than −1 is returned directly. Otherwise the
     * default is 1 only for country code "us", and the final read returns it without saving it.
     */
    public static int getTemperatureUnit(Context context) {
        if (context == null) {
            return 0;
        }
        int i = SettingsStore.getInt(context, "key_temperature_unit", -1);
        Logger.logError("getTemperatureUnit: nowDefault=" + i, "WorkOutUtils");
        if (i != -1) {
            return i;
        }
        String lowerCase = CountryHelper.getCountryCode(context).toLowerCase();
        boolean equals = lowerCase.equals("us");
        int i2 = equals ? 1 : 0;
        Logger.logError("getTemperatureUnit: country=" + lowerCase + ", defaultUnit=" + i2, "WorkOutUtils");
        return SettingsStore.getInt(context, "key_temperature_unit", i2);
    }

    public static String[] getTemperatureUnitLabels(Context context) {
        return new String[]{context.getString(2131821920), context.getString(2131821921)};
    }

    /**
     * A null context gives 0. When no unit is stored, a default comes from the region country and
     * goes through saveUnitType. A derived 0 writes nothing, because saveUnitType reads the
     * missing key as 0, so the derivation repeats on each call.
     */
    public static int getUnitType(Context context) {
        if (context == null) {
            return 0;
        }
        int i = SettingsStore.getInt(context, "key_unit_type", -1);
        if (i < 0) {
            int unitTypeForCountry = getUnitTypeForCountry(LocaleUtil.getRegionLocale(context).getCountry());
            saveUnitType(context, unitTypeForCountry, false);
            return unitTypeForCountry;
        }
        return i;
    }

    public static int getUserGoalUnit(Context context) {
        return SettingsStore.getInt(context, "user_goal_unit", 0);
    }

    /**
     * With z set, f is switched between unit 0 and the other unit and i flips to match. The result
     * is rounded, then clamped to [i2, i3], or to those bounds converted with cmToInches and
     * rounded when the unit ends up non-zero. For example, f=12.6, i=0, z=false and bounds 25..250
     * rounds to 13 and clamps to 25.
     */
    public static float convertAndClampValue(float f, int i, boolean z, int i2, int i3) {
        if (z) {
            if (i == 0) {
                f = UnitConverter.cmToInches(f);
                i = 1;
            } else {
                f = UnitConverter.inchesToCm(f);
                i = 0;
            }
        }
        float round = (float) Math.round(f);
        if (i == 0) {
            return Math.max(Math.min(round, (float) i3), (float) i2);
        }
        return Math.max(Math.min(round, (float) Math.round(UnitConverter.cmToInches((float) i3))), (float) Math.round(UnitConverter.cmToInches((float) i2)));
    }

    /**
     * Limits a volume to 0..100, so −5 becomes 0 and 140 becomes 100.
     */
    private static int clampVolume(int i) {
        if (i > 100) {
            return 100;
        }
        return i < 0 ? 0 : i;
    }


    public static int getWorkoutVolume(Context context) {
        return clampVolume(SettingsStore.getInt(context, "workout_volume", 100));
    }

    public static int getUnitSystem(Context context) {
        return getUnitType(context);
    }

    /**
     * Parses the comma-separated day list, keeping only integers 0..6 and skipping entries that
     * fail to parse, so "1, 3,x,9" gives [1, 3].
     */
    public static List<Integer> getWorkoutDays(Context context) {
        String string = SettingsStore.getString(context, "key_workout_days", "");
        if (!TextUtils.isEmpty(string)) {
            List<Integer> days = new ArrayList<>();
            for (String trim : string.split(",")) {
                try {
                    int parseInt = Integer.parseInt(trim.trim());
                    if (parseInt >= 0 && parseInt <= 6) {
                        days.add(Integer.valueOf(parseInt));
                    }
                } catch (NumberFormatException unused) {
                }
            }

            if (!days.isEmpty()) {
                return days;
            }
        }
        // With no stored list or no valid entry, the weekday-based default is returned and also
        // saved in the background with the flag false.
        List<Integer> defaultWorkoutDays = getDefaultWorkoutDays();
        saveWorkoutDays(context, defaultWorkoutDays, false);
        return defaultWorkoutDays;
    }


    /**
     * Compares whole seconds, so 3,599,999 ms (3599 s) counts as short and 3,600,000 ms does not.
     */
    public static boolean isShortDuration(long j) {
        return j / 1000 < 3600;
    }


    public static boolean isTreadmillMode(Context context) {
        return SettingsStore.getBoolean(context, "workout_treadmill", false);
    }

    /**
     * Maps only request code 12289: Activity.RESULT_OK (−1) gives 1 and RESULT_CANCELED (0) gives
     * −1. Anything else, including request 12290 from checkLocationSettings, gives 0.
     */
    public static int getLocationResultCode(int i, int i2, Intent intent) {
        if (i == 12289) {
            if (i2 == -1) {
                return 1;
            }
            if (i2 == 0) {
                return -1;
            }
        }
        return 0;
    }

    public static void clearNotificationBuilder() {
        notificationBuilder = null;
    }

    /**
     * Cancels every notification of the app through the application context; exceptions are
     * printed and swallowed.
     */
    public static void cancelAllNotifications(Context context) {
        try {
            ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is held weakly so the asynchronous settings callback does not keep it alive; it
     * may be gone when the result arrives.
     */
    public static void checkLocationSettings(final Activity activity, final boolean z, final FailureCallback failureCallback) {
        final WeakReference weakReference = new WeakReference(activity);
        // A single high-priority update request, at one-second intervals with a 5 m displacement
        // and a 5 s expiry, describes what the settings must allow.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setSmallestDisplacement(5.0f);
        locationRequest.setFastestInterval(1000);
        locationRequest.setNumUpdates(1);
        locationRequest.setExpirationDuration(5000);
        locationRequest.setPriority(100);
        LocationSettingsRequest.Builder settingsRequestBuilder = new LocationSettingsRequest.Builder();
        settingsRequestBuilder.addLocationRequest(locationRequest);
        // Without usable Play services the check is skipped and the failure callback runs at once.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != 0) {
            if (failureCallback != null) {
                failureCallback.onFailure();
            }
            return;
        }
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequestBuilder.build()).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            public void onComplete(Task<LocationSettingsResponse> task) {
                String str;
                try {
                    // getResult throws ApiException when the settings do not meet the request; on
                    // success nothing further happens.
                    task.getResult(ApiException.class);
                } catch (ApiException e) {
                    Activity activity = (Activity) weakReference.get();
                    int statusCode = e.getStatusCode();
                    // Status 6 is handled as resolvable and starts the system dialog. Status 16
                    // ends without the callback. Any other status calls the failure callback.
                    if (statusCode != 6) {
                        if (statusCode != 16) {
                            str = StringDecoder.decode("", "") + statusCode;
                            FailureCallback callback = failureCallback;
                            if (callback != null) {
                                callback.onFailure();
                            }
                        } else {
                            str = StringDecoder.decode("", "");
                        }
                    } else {
                        try {
                            ResolvableApiException resolvableException = (ResolvableApiException) e;
                            if (activity != null) {
                                // The dialog result comes back to the activity with request code
                                // 12290 when z is set, else 12289. Nothing is started if the
                                // activity has been collected, and no callback runs in that case.
                                resolvableException.startResolutionForResult(activity, z ? 12290 : 12289);
                            }
                            str = "";
                        } catch (IntentSender.SendIntentException e2) {
                            str = StringDecoder.decode("", "");
                            FailureCallback failureCallback2 = failureCallback;
                            if (failureCallback2 != null) {
                                failureCallback2.onFailure();
                            }
                        } catch (ClassCastException e3) {
                            str = StringDecoder.decode("", "");
                            FailureCallback failureCallback3 = failureCallback;
                            if (failureCallback3 != null) {
                                failureCallback3.onFailure();
                            }
                        } catch (Throwable th) {
                            str = th.getMessage();
                            FailureCallback failureCallback4 = failureCallback;
                            if (failureCallback4 != null) {
                                failureCallback4.onFailure();
                            }
                        }
                    }
                    TextUtils.isEmpty(str);
                }
            }
        });
    }

    public static void cancelNotification(Context context, int i) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(i);
        }
    }

    /**
     * Stores any non-zero gender as 1, and stores a last-modified timestamp alongside it.
     */
    public static void saveGender(Context context, int i) {
        if (i != 0) {
            i = 1;
        }
        SettingsStore.putInt(context, "key_gender", i);
        SettingsStore.putLong(context, "key_gender_lmt", System.currentTimeMillis());
    }

    public static void cancelWorkoutNotification(Context context) {
        cancelNotification(context, 10);
    }

    /**
     * Writes the height and its timestamp only when it differs from the stored value. A different
     * unit also converts the stored weight and records the unit on the same editor. apply runs
     * once, and only if something changed; z is not read.
     */
    public static void saveHeight(Context context, float f, int i, boolean z) {
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        float f2 = prefs.getFloat("key_height", -1.0f);
        int i2 = 0;
        if (f != f2) {
            edit.putFloat("key_height", f);
            edit.putLong("key_height_lmt", System.currentTimeMillis());
            i2 = 1;
        }
        if (i != SettingsStore.getInt(context, "key_unit_type", 0)) {
            saveConvertedValues(context, prefs, edit, i, false, true);
            i2 = 1;
        }
        if (i2 != 0) {
            edit.apply();
        }
    }

    /** Stores the weight, given in unit i; a change of unit converts the stored height and stride. */
    public static void saveWeight(Context context, float f, int i, boolean z) {
        // The reading goes to TemperatureStore before the preferences are compared, so it is
        // recorded even when key_weight is unchanged.
        TemperatureStore.saveReading(context, i, f);
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        boolean changed = false;
        if (f != prefs.getFloat("key_weight", -1.0f)) {
            edit.putFloat("key_weight", f);
            edit.putLong("key_weight_lmt", System.currentTimeMillis());
            changed = true;
        }
        if (i != SettingsStore.getInt(context, "key_unit_type", 0)) {
            saveConvertedValues(context, prefs, edit, i, true, true);
            changed = true;
        }
        if (changed) {
            edit.apply();
        }
    }

    /**
     * Converts stored values into unit i on the given editor without applying it, so the caller's
     * apply commits them together with its own writes. z picks height and stride, and its absence
     * picks weight. The stored values are taken to be in the other unit, and missing keys default
     * to 170, 68 and 70. z2 is not read.
     */
    public static void saveConvertedValues(Context context, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, int i, boolean z, boolean z2) {
        float weight;
        float stride;
        float height;
        if (i == 1) {
            if (z) {
                // Height is clamped to 25..250 cm and stride to 10..100 cm, both expressed in
                // inches here, by convertAndClampValue.
                float f = sharedPreferences.getFloat("key_height", 170.0f);
                float f2 = sharedPreferences.getFloat("key_step_stride", 68.0f);
                height = convertAndClampValue(f, 0, true, 25, 250);
                stride = convertAndClampValue(f2, 0, true, 10, 100);
                weight = 0.0f;
            } else {
                float floatValue2 = sharedPreferences.getFloat("key_weight", 70.0f);
                // kg is converted to lb and clamped between the lb equivalents of 15 kg and 300.9
                // kg, each rounded to a tenth.
                weight = Math.min(Math.max(UnitConverter.kgToLb(floatValue2), UnitConverter.roundToTenth(UnitConverter.kgToLb(15.0f))), UnitConverter.roundToTenth(UnitConverter.kgToLb(300.9f)));
                stride = 0.0f;
                height = 0.0f;
            }
        } else if (z) {
            float f3 = sharedPreferences.getFloat("key_height", 170.0f);
            float f4 = sharedPreferences.getFloat("key_step_stride", 68.0f);
            height = convertAndClampValue(f3, 1, true, 25, 250);
            stride = convertAndClampValue(f4, 1, true, 10, 100);
            weight = 0.0f;
        } else {
            // lb is converted back to kg and clamped to 15..300.9 kg.
            float lbToKg = Math.min(Math.max(UnitConverter.lbToKg(sharedPreferences.getFloat("key_weight", 70.0f)), 15.0f), 300.9f);
            weight = lbToKg;
            height = 0.0f;
            stride = 0.0f;
        }
        // Only the group chosen by z is written, so converting weight leaves the height and stride
        // keys untouched.
        if (z) {
            editor.putFloat("key_height", height);
            editor.putFloat("key_step_stride", stride);
        } else {
            editor.putFloat("key_weight", weight);
        }
        // The unit and its timestamp are written on every call, so calling once per group with the
        // same i is harmless.
        editor.putInt("key_unit_type", i);
        editor.putLong("key_unit_type_lmt", System.currentTimeMillis());
    }

    public static void savePlanLastComeIn(Context context, int i) {
        SettingsStore.putInt(context, "plan_last_come_in", i);
    }

    /**
     * Returns an existing channel with id str if the system has one. Otherwise it creates one with
     * default importance, vibration off and no sound. A missing NotificationManager returns the
     * argument. After a failure the outcome is logged and the new channel, or the argument if
     * creation failed earlier, is returned.
     */
    public static NotificationChannel createNotificationChannel(Context context, NotificationChannel notificationChannel, String str) {
        NotificationChannel notificationChannel2 = notificationChannel;
        Exception e;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return notificationChannel;
            }
            NotificationChannel notificationChannel3 = notificationManager.getNotificationChannel(str);
            if (notificationChannel3 != null) {
                return notificationChannel3;
            }
            NotificationChannel notificationChannel4 = new NotificationChannel(str, context.getString(2131820609), 3);
            try {
                long[] jArr = new long[1];
                jArr[0] = 0;
                notificationChannel4.setVibrationPattern(jArr);
                notificationChannel4.enableVibration(false);
                notificationChannel4.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel4);
                LogUtils.INSTANCE.appendToBuffer("创建通知渠道成功: " + str, false);
                return notificationChannel4;
            } catch (Exception e2) {
                e = e2;
                notificationChannel2 = notificationChannel4;
            }
        } catch (Exception e3) {
            e = e3;
        }
        LogUtils.INSTANCE.appendToBuffer("创建通知渠道失败: " + e.getMessage(), false);
        return notificationChannel2;
    }

    public static void saveMainGoal(Context context, int i) {
        SettingsStore.putInt(context, "key_main_goal", i);
        SettingsStore.putLong(context, "key_main_goal_lmt", System.currentTimeMillis());
    }

    public static void updateLocationPermission(Context context) {
        AppConfig.locationGranted = true;
        // AppConfig.locationGranted ends up true only when fine location is granted; the flag is a
        // global that other code reads.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            AppConfig.locationGranted = false;
        }
    }

    public static void savePauseWhenCall(Context context, boolean z) {
        SettingsStore.putBoolean(context, "workout_pause_when_call", z);
    }

    public static void markWeekPlanDistanceAnimationShown(Context context) {
        SettingsStore.putBoolean(context, "showed_complete_week_plan_distance_animation", false);
    }

    /**
     * Same pattern as saveHeight: stride and timestamp are written on change, and a unit change
     * converts only the weight. The unit is read straight from the preferences, with 0 as the
     * default.
     */
    public static void saveStepStride(Context context, float f, int i) {
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        boolean z = false;
        if (f != prefs.getFloat("key_step_stride", -1.0f)) {
            edit.putFloat("key_step_stride", f);
            edit.putLong("key_step_stride_lmt", System.currentTimeMillis());
            z = true;
        }
        if (i != prefs.getInt("key_unit_type", 0)) {
            saveConvertedValues(context, prefs, edit, i, false, true);
            z = true;
        }
        if (z) {
            edit.apply();
            prefs.getBoolean("key_stride_from_height", true);
        }
    }

    public static void markWeekPlanAnimationShown(Context context) {
        SettingsStore.putBoolean(context, "showed_complete_week_plan_animation", false);
    }

    public static void saveRunTimes(Context context, int i) {
        SettingsStore.putInt(context, "key_run_times", i);
        SettingsStore.putLong(context, "key_run_times_lmt", System.currentTimeMillis());
    }

    public static void clearHomeProgressAnimatorSave(Context context) {
        SettingsStore.putLong(context, "home_progress_animator_save", 0L);
    }

    public static void saveRunWhere(Context context, String str) {
        SettingsStore.putString(context, "key_run_where", str);
        SettingsStore.putLong(context, "key_run_where_lmt", System.currentTimeMillis());
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap of i×i2. Its bounds are reset to fill the
     * bitmap, which changes the caller's drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int i, int i2) {
        Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, i, i2);
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Ignores a null context and writes only when the value differs from what is stored.
     */
    public static void saveTemperatureUnit(Context context, int i) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        if (prefs.getInt("key_temperature_unit", -1) != i) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("key_temperature_unit", i);
            edit.apply();
        }
    }

    /**
     * Calendar.DAY_OF_WEEK (Sunday = 1) is mapped to 0..6 by subtracting one. Three days two apart
     * are taken modulo 7 and sorted, so Friday (5) gives 5, 0, 2 and returns [0, 2, 5].
     */
    public static List<Integer> getDefaultWorkoutDays() {
        Calendar instance = Calendar.getInstance();
        instance.add(5, 0);
        int i = instance.get(7);
        int i2 = 5;
        if (i == 1) {
            i2 = 0;
        } else if (i == 3) {
            i2 = 2;
        } else if (i == 4) {
            i2 = 3;
        } else if (i == 5) {
            i2 = 4;
        } else if (i == 6) {
            i2 = 5;
        } else if (i != 7) {
            i2 = 1;
        } else {
            i2 = 6;
        }
        List arrayList = new ArrayList();
        for (int i3 = 0; i3 < 3; i3++) {
            arrayList.add(Integer.valueOf((i2 + (i3 * 2)) % 7));
        }
        Collections.sort(arrayList);
        return arrayList;
    }

    public static void saveTreadmillMode(Context context, boolean z) {
        SettingsStore.putBoolean(context, "workout_treadmill", z);
    }

    // Countries that default to unit type 1; all others get 0.
    private static int getUnitTypeForCountry(String str) {
        // A country is matched case-insensitively, so "US" and "us" both give 1.
        String lowerCase = str.toLowerCase();
        if (!lowerCase.equals("us") && !lowerCase.equals("gb") && !lowerCase.equals("ca") && !lowerCase.equals("au")
                && !lowerCase.equals("nz") && !lowerCase.equals("ie") && !lowerCase.equals("in")
                && !lowerCase.equals("id") && !lowerCase.equals("my") && !lowerCase.equals("lk")
                && !lowerCase.equals("hk")) {
            return 0;
        }
        return 1;
    }

    /**
     * Only a real unit change does anything. Both groups are then converted on one editor and
     * applied together, after which the water notification and the running widget are refreshed. z
     * is not read.
     */
    public static void saveUnitType(Context context, int i, boolean z) {
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        if (prefs.getInt("key_unit_type", 0) != i) {
            SharedPreferences.Editor edit = prefs.edit();
            saveConvertedValues(context, prefs, edit, i, true, false);
            saveConvertedValues(context, prefs, edit, i, false, false);
            edit.apply();
            WaterGoalStore.showWaterNotification(context, i);
            RunningWidgetProvider.refresh(context);
        }
    }

    /**
     * Rounds HALF_UP to two decimals below 0.05, else to one, and drops a zero fraction. So 2.96
     * gives "3", 1.25 gives "1.3" and 0.034 gives "0.03".
     */
    public static String formatFloat(float f) {
        int scale = f < 0.05f ? 2 : 1;
        float floatValue = new BigDecimal((double) f).setScale(scale, RoundingMode.HALF_UP).floatValue();
        int intValue = (int) floatValue;
        if (floatValue == ((float) intValue)) {
            return String.valueOf(intValue);
        }
        return String.valueOf(floatValue);
    }

    public static void saveUserGoalUnit(Context context, int i) {
        SettingsStore.putInt(context, "user_goal_unit", i);
        SettingsStore.putLong(context, "user_goal_unit_lmt", System.currentTimeMillis());
    }

    /**
     * Uses two decimals below 100, one below 1000, and whole numbers above: 12.5 gives "12.50",
     * 250.25 gives "250.3" and 1234.5 gives "1235". NaN or an infinite value makes BigDecimal
     * throw, which yields "0.0".
     */
    public static String formatDistance(float f) {
        try {
            if (f < 100.0f) {
                return String.format(Locale.ENGLISH, "%.2f", new Object[]{Float.valueOf(new BigDecimal((double) f).setScale(2, RoundingMode.HALF_UP).floatValue())});
            }
            if (f < 1000.0f) {
                return String.format(Locale.ENGLISH, "%.1f", new Object[]{Float.valueOf(new BigDecimal((double) f).setScale(1, RoundingMode.HALF_UP).floatValue())});
            }
            return String.valueOf(new BigDecimal((double) f).setScale(0, RoundingMode.HALF_UP).intValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0.0";
        }
    }

    /**
     * The volume is clamped first, and written only when it differs from the stored value, whose
     * missing default is 100.
     */
    public static void saveWorkoutVolume(Context context, int i) {
        SharedPreferences prefs = SettingsStore.getPrefs(context);
        int clampVolume = clampVolume(i);
        if (prefs.getInt("workout_volume", 100) != clampVolume) {
            prefs.edit().putInt("workout_volume", clampVolume).apply();
        }
    }

    /**
     * A missing key counts as 1; any stored value other than 1 is returned as 0.
     */
    public static int getGender(Context context) {
        if (SettingsStore.getInt(context, "key_gender", 1) != 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Runs on the IO executor with the application context, so the write finishes after this
     * method returns, and callers such as getWorkoutDays return before it lands.
     */
    public static void saveWorkoutDays(Context context, final List<Integer> list, final Boolean bool) {
        final Context appContext = context.getApplicationContext();
        TaskAsyncManager.executeOnIO(new Runnable() {
            public void run() {
                int i;
                try {
                    List<Integer> arrayList = new ArrayList<>();
                    // With the flag set and a list already stored, the previous day count is read,
                    // through getWorkoutDays, for comparison after the write.
                    if (bool && !TextUtils.isEmpty(SettingsStore.getString(appContext, StringDecoder.decode("", ""), ""))) {
                        arrayList = NumberFormatter.getWorkoutDays(appContext);
                    }
                    int i2 = 0;
                    if (arrayList != null) {
                        i = arrayList.size();
                    } else {
                        i = 0;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Days are joined in list order with a separator between entries and none at
                    // the ends.
                    for (int i3 = 0; i3 < list.size(); i3++) {
                        if (i3 > 0) {
                            sb.append(StringDecoder.decode("", ""));
                        }
                        sb.append(list.get(i3));
                    }
                    SettingsStore.putString(appContext, StringDecoder.decode("", ""), sb.toString());
                    SettingsStore.putLong(appContext, StringDecoder.decode("", ""), System.currentTimeMillis());
                    if (bool && i > 0) {
                        if (list != null) {
                            i2 = list.size();
                        }
                        Logger.logError(StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + i2, StringDecoder.decode("", ""));
                        // A larger new list than the previous non-empty one resets a stored long
                        // to 0.
                        if (i2 > i) {
                            SettingsStore.putLong(appContext, StringDecoder.decode("", ""), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
                }
            }
        });
    }

    /**
     * iArr needs at least three entries. Index 0 set to 1 gives a top-to-bottom gradient, and any
     * other value gives left-to-right. Indices 1 and 2 are the start and end colours.
     */
    public static GradientDrawable createGradientDrawable(int[] iArr) {
        GradientDrawable.Orientation orientation;
        int i2 = iArr[0];
        if (i2 == 0) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (i2 == 1) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        } else {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        return new GradientDrawable(orientation, new int[]{iArr[1], iArr[2]});
    }

    public static CustomAlertDialog buildLocationDialog(androidx.fragment.app.FragmentActivity host, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        // Returns the dialog after buildAndShow. It cannot be dismissed by touching outside, but
        // it stays cancelable, and the cancel listener receives that case.
        return new CustomAlertDialog.Builder(host).setTitle(host.getString(2131821123)).setMessage(host.getString(2131820585)).setPositiveButton(host.getString(2131820661),
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Context context = ((CustomAlertDialog) dialogInterface).getContext();
                try {
                    // The positive button starts an activity for a fixed intent action; if none
                    // can handle it, a short Toast is shown instead.
                    context.startActivity(new Intent(StringDecoder.decode("", "")));
                } catch (Exception unused) {
                    Toast.makeText(context, StringDecoder.decode("", ""), 0).show();
                }
            }
        }).setNegativeButton(host.getString(2131820666), onClickListener).setOnCancelListener(onCancelListener).setCanceledOnTouchOutside(false).setCancelable(true).buildAndShow(host);
    }

    /**
     * Returns the stored height rounded to a whole number, or 170 in unit 0 (converted by
     * cmToInches otherwise) when unset.
     */
    public static float getHeight(Context context) {
        float f = SettingsStore.getFloat(context, "key_height", -1.0f);
        if (f < 0.0f) {
            if (getUnitType(context) == 0) {
                f = 170.0f;
            } else {
                f = UnitConverter.cmToInches(170.0f);
            }
        }
        return (float) Math.round(f);
    }

    /**
     * Results of 6000 or more are reported as 0, so for unit 0 an input of 0.1 gives 10000 and
     * becomes 0.
     */
    public static float getCappedPace(float f, int i) {
        float calculatePace = calculatePace(f, i);
        if (calculatePace >= 6000.0f) {
            return 0.0f;
        }
        return calculatePace;
    }

    /**
     * Returns the part of d×100 after the decimal point, so 1.2345 gives about 0.45, with
     * floating-point error.
     */
    public static double getFractionalPart(double d) {
        double d2 = d * 100.0d;
        return d2 - ((double) ((int) d2));
    }

    /**
     * Unit 0 divides 1000 by f, so f=4 gives 250. Other units divide milesToKm(1)×1000 by f. A
     * zero f returns 0 instead of dividing.
     */
    public static float calculatePace(float f, int i) {
        float f2;
        if (i != 0) {
            if (f != 0.0f) {
                f2 = (UnitConverter.milesToKm(1.0f) * 1000.0f) / f;
            } else {
                f2 = 0.0f;
            }
            return f2;
        } else if (f != 0.0f) {
            return 1000.0f / f;
        } else {
            return 0.0f;
        }
    }

    public static int toHundredths(double d) {
        // Truncates toward zero rather than rounding, so 1.239 gives 123 and −1.239 gives −123.
        return (int) (d * 100.0d);
    }

    public static int getPlanLastComeIn(Context context) {
        return SettingsStore.getInt(context, "plan_last_come_in", -1);
    }

    public static int getCurrentUnitType(Context context) {
        return getUnitType(context);
    }

    public static StringBuilder newLogBuilder(String str) {
        // The text is prefixed with "LOG_AT:" and the current epoch millis on its own line; the
        // 1024 capacity only presizes the buffer.
        StringBuilder sb = new StringBuilder(1024);
        long currentTimeMillis = System.currentTimeMillis();
        sb.append("LOG_AT:");
        sb.append(currentTimeMillis);
        sb.append("\n");
        sb.append(str);
        return sb;
    }

    /**
     * Negative input becomes 0, and minutes are not wrapped at 60, so 3,725,000 ms gives "62:05".
     */
    public static String formatMinutesSeconds(long j) {
        if (j < 0) {
            j = 0;
        }
        Locale locale = Locale.ENGLISH;
        Object[] objArr = new Object[2];
        long j2 = j / 1000;
        objArr[0] = Long.valueOf(j2 / 60);
        objArr[1] = Long.valueOf(j2 % 60);
        return String.format(locale, "%02d:%02d", objArr);
    }

    /**
     * Negative input is not clamped. Hours are zero-padded to two digits only from 10 upward, so
     * 3,725,000 ms gives "1:02:05" and 36,000,000 ms gives "10:00:00".
     */
    public static String formatHoursMinutesSeconds(long j) {
        long j2 = j / 1000;
        long j3 = j2 / 3600;
        long j4 = j2 % 3600;
        long j5 = j4 / 60;
        long j6 = j4 % 60;
        if (j3 >= 10) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", new Object[]{Long.valueOf(j3), Long.valueOf(j5), Long.valueOf(j6)});
        }
        return String.format(Locale.ENGLISH, "%d:%02d:%02d", new Object[]{Long.valueOf(j3), Long.valueOf(j5), Long.valueOf(j6)});
    }

    /**
     * Below one hour the result is mm:ss. From one hour up it is h:mm:ss, with the hours padded
     * from 10 as in formatHoursMinutesSeconds, so 3,725,000 ms gives "1:02:05".
     */
    public static String formatDuration(long j) {
        if (j < 0) {
            j = 0;
        }
        long j2 = j / 1000;
        long j3 = j2 / 3600;
        if (isShortDuration(j)) {
            Locale locale = Locale.ENGLISH;
            Object[] objArr = new Object[2];
            objArr[0] = Long.valueOf(j2 / 60);
            objArr[1] = Long.valueOf(j2 % 60);
            return String.format(locale, "%02d:%02d", objArr);
        }
        long j4 = (j2 % 3600) / 60;
        long j5 = j2 % 60;
        if (j3 >= 10) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", new Object[]{Long.valueOf(j3), Long.valueOf(j4), Long.valueOf(j5)});
        }
        return String.format(Locale.ENGLISH, "%d:%02d:%02d", new Object[]{Long.valueOf(j3), Long.valueOf(j4), Long.valueOf(j5)});
    }

    /**
     * From one hour up the seconds are dropped and hh:mm is returned, so 3,725,000 ms gives
     * "01:02", the same shape as the mm:ss used for shorter times.
     */
    public static String formatShortDuration(long j) {
        if (j < 0) {
            j = 0;
        }
        long j2 = j / 1000;
        if (isShortDuration(j)) {
            Locale locale = Locale.ENGLISH;
            Object[] objArr = new Object[2];
            objArr[0] = Long.valueOf(j2 / 60);
            objArr[1] = Long.valueOf(j2 % 60);
            return String.format(locale, "%02d:%02d", objArr);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", new Object[]{Long.valueOf(j2 / 3600), Long.valueOf((j2 % 3600) / 60)});
    }

    /**
     * Called by checkLocationSettings when Play services are unavailable or the settings check
     * fails without a started resolution; status 16 does not call it.
     */
    public interface FailureCallback {
        void onFailure();
    }
}
