/*
 * Gathers static UI, dialog, date, rounding and app-control helpers used across screens. Two
 * pieces of static state live for the whole process. unlockMode is resolved lazily by
 * isUnlockModeOn from the splash flag unless setUnlockMode has set it first. cachedBitmap holds
 * the user's avatar; it is filled by the Glide target in loadUserAvatarImage and emptied only by
 * clearCachedBitmap. The watch-ad unlock flow starts in showWatchAdUnlockDialog, which hands
 * control to AdUnlockCallback, then to AdRewardCallback and PlanStartRunnable.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.maps.GoogleMap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import app.base2.BaseActivity;
import app.dialog2.ReminderDialog;
import app.dialog2.SimilarGuildDialogFragment;
import app.dialog2.ThemedAlertDialog;
import app.dialog2.WatchAdDialog;
import app.event.Counter;
import app.history.PlanWorkoutSession;
import app.share.ShareText;
import app.sync.AccountManager;
import app.util2.StringDecoder;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import plan.PlanDay;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.ReminderActivity;
import running.tracker.gps.map.activity.TTSConfigActivity;
import running.tracker.gps.map.dialog.PermissionRequiredDialog;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.services.WorkOutService;

public class AppContexts {
    /**
     * 0 means not yet resolved, 1 means off and 2 means on. isUnlockModeOn resolves 0 on its first
     * call, and setUnlockMode can override the value at any time.
     */
    private static int unlockMode = 0;
    /**
     * While this is non-null, loadUserAvatarImage shows it at once with no network request,
     * whatever size is asked for.
     */
    private static Bitmap cachedBitmap;

    public static boolean isVip() {
        return PlanWorkoutSession.Companion.isRunningFlag();
    }

    public static void setTranslucentStatus(Activity activity) {
        try {
            // Only on API 28 and above: cutout mode 1 (short edges) lets content reach into the
            // display cutout, and 0x04000000 is the translucent status bar window flag. Older
            // versions are left untouched, and any failure is only printed.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = 1;
                activity.getWindow().addFlags(67108864);
                activity.getWindow().setAttributes(attributes);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showWatchAdUnlockDialog(final Activity activity, final FragmentManager frag_manager, final LoadingController loading_controller, final View anchor_view, final int day_index, final int sub_index, final PlanDay plan_item, final boolean is_vip_path, final String source_key) {
        Logger.log(activity, "plan_unlock_dialog_show", ShareText.formatCode(day_index, sub_index));
        final WatchAdDialog watch_ad_dialog = new WatchAdDialog();
        // The callback holds a reference to the dialog so that every button can dismiss it; the
        // same day and sub-item indexes travel on to the reward and purchase steps.
        watch_ad_dialog.setListener(new AdUnlockCallback(watch_ad_dialog, activity, day_index, sub_index, is_vip_path, loading_controller, anchor_view, plan_item, source_key));
        watch_ad_dialog.show(frag_manager, "DialogWatchAdUnlock");
    }

    public static void setGradientBackground(View view, int[] params, float radius) {
        GradientDrawable drawable;
        if (params != null && (drawable = createGradientDrawable(params)) != null) {
            // The eight values are the x and y radius for each of the four corners, so every
            // corner gets the same rounding. A null params array or a config rejected by
            // createGradientDrawable leaves the background unchanged.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            view.setBackground(drawable);
        }
    }

    /**
     * Storing 2 or 1 here makes isUnlockModeOn skip its splash-flag lookup for the rest of the
     * process.
     */
    public static void setUnlockMode(boolean enabled) {
        if (enabled) {
            unlockMode = 2;
        } else {
            unlockMode = 1;
        }
    }

    public static void setTextOrEmpty(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Null and empty text both become the empty string, so an earlier value never stays in the
        // view.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    /**
     * The default avatar resource serves as both the loading placeholder and the fallback.
     */
    public static void loadUserAvatar(Activity activity, int size, ImageView imageView) {
        loadUserAvatarImage(activity, size, imageView, getDefaultAvatarRes(activity));
    }

    /**
     * Shows the cached avatar if there is one. Otherwise it loads the signed-in user's photo
     * through Glide, or sets defaultRes when there is no user or no photo URL. Exceptions are
     * printed, never thrown.
     */
    public static void loadUserAvatarImage(Activity activity, int size, final ImageView imageView, int defaultRes) {
        String url;
        try {
            Bitmap bitmap = cachedBitmap;
            if (bitmap == null) {
                com.google.firebase.auth.FirebaseUser user = AccountManager.getFirebaseUser(activity);
                if (user != null && user.getPhotoUrl() != null && !TextUtils.isEmpty(user.getPhotoUrl().toString())) {
                    String uri = user.getPhotoUrl().toString();
                    // Asks for the photo at the exact pixel size and appends the current time,
                    // which makes every request URL distinct. Example: size 96 adds
                    // height=96&width=96&timestamp=<now>.
                    String query = "height=" + size + "&width=" + size + "&timestamp=" + System.currentTimeMillis();
                    // A URL that already has a query string gets the parameters after '&', and one
                    // without gets them after '?'.
                    if (uri.indexOf("?") >= 0) {
                        url = uri + "&" + query;
                    } else {
                        url = uri + "?" + query;
                    }
                    // defaultRes is shown while loading and on error; the image view and the cache
                    // change only when a non-null bitmap arrives.
                    com.bumptech.glide.Glide.with(activity).asBitmap().load(url).override(size, size).placeholder(defaultRes).error(defaultRes).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap2, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (bitmap2 == null) {
                                return;
                            }
                            try {
                                imageView.setImageBitmap(bitmap2);
                                // From here on, every call reuses this bitmap until
                                // clearCachedBitmap runs.
                                AppContexts.setCachedBitmap(bitmap2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Returns before the default image is set, so the Glide placeholder covers the
                    // loading time.
                    return;
                }
                imageView.setImageResource(defaultRes);
                return;
            }
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button runs onClickListener; the negative button has no listener of its own.
     */
    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        ThemedAlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        builder.setTitle(2131820785);
        builder.setMessage(context.getString(2131820798));
        builder.setPositiveButton(context.getString(2131820785), onClickListener);
        builder.setNegativeButton(context.getString(2131820663), null);
        builder.create().show();
    }

    /**
     * Returns true only once the dialog is shown. A null or finishing activity gives false, and so
     * does a BadTokenException from a window whose token is no longer valid or any other
     * exception.
     */
    public static boolean showNoticeDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            try {
                ThemedAlertDialog.Builder builder = new ThemedAlertDialog.Builder(activity);
                builder.setTitle(2131821527);
                builder.setMessage(2131821526);
                builder.setPositiveButton(2131821829, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                builder.setNegativeButton(2131820663, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                builder.create();
                builder.show();
                return true;
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static void showPermissionRequiredDialog(Activity activity, String text) {
        try {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                new PermissionRequiredDialog(activity, text).show();
                // The guide flag is set on the first successful show and never cleared here; later
                // calls leave it true.
                if (!SettingsStore.getBoolean(activity, "key_web_guide_showed", false)) {
                    SettingsStore.putBoolean(activity, "key_web_guide_showed", true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the view is null or has no context; the burst uses the default config
     * built from the view's resources.
     */
    public static void playConfetti(KonfettiView konfettiView) {
        if (konfettiView != null && konfettiView.getContext() != null) {
            konfettiView.start(ConfigFactory.createDefaultConfig(konfettiView.getResources()));
        }
    }

    public static void showLoginLeadDialog(final AppCompatActivity activity, int type, String text) {
        final SimilarGuildDialogFragment similarGuildDialogFragment = new SimilarGuildDialogFragment();
        similarGuildDialogFragment.setData(type, text);
        similarGuildDialogFragment.setListener(new SimilarGuildDialogFragment.Listener() {
            @Override // app.dialog2.SimilarGuildDialogFragment.Listener
            public void onConfirm() {
                // Confirm dismisses the dialog, relaunches the main screen, posts Counter(1003) on
                // the default EventBus and finishes this activity. A failure in that sequence is
                // only printed, so the activity may stay open.
                if (activity == null) {
                    return;
                }
                SimilarGuildDialogFragment similarGuildDialogFragment2 = similarGuildDialogFragment;
                if (similarGuildDialogFragment2 != null) {
                    similarGuildDialogFragment2.dismiss();
                }
                try {
                    MainActivity.launchMainWithAd(activity, false, false, 4);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(1003));
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override // app.dialog2.SimilarGuildDialogFragment.Listener
            public void cancel() {
                SimilarGuildDialogFragment similarGuildDialogFragment2 = similarGuildDialogFragment;
                if (similarGuildDialogFragment2 != null) {
                    similarGuildDialogFragment2.dismiss();
                }
            }

            @Override // app.dialog2.SimilarGuildDialogFragment.Listener
            public void dismiss() {
            }
        });
        similarGuildDialogFragment.show(activity.getSupportFragmentManager(), "DialogLoginLead");
        // The flag is written right after the dialog is shown, so it is set even if the user never
        // answers.
        SettingsStore.putBoolean(activity, "key_similar_dialog", true);
    }

    public static void showSnackbarWithIcon(View view, String message, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        try {
            // The message view is found by the Material snackbar_text id. If that lookup or the
            // styling fails, the snackbar still shows, only without the icon and padding.
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setCompoundDrawablePadding(ScreenUtils.dpToPx(view.getContext(), 12.0f));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_loading_failed, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        snackbar.show();
    }

    /**
     * Takes a snapshot of the tracker map and gives the caller a single bitmap or null. The map
     * must have a size, be visible (0 is View.VISIBLE), be ready and be shown; otherwise the
     * callback gets null at once.
     */
    public static void shareMapSnapshot(final LocationTrackerLineView mapView, GoogleMap.SnapshotReadyCallback callback) {
        if (mapView == null) {
            return;
        }
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0 && mapView.getVisibility() == 0 && mapView.isMapReady() && mapView.isShown()) {
            // Forwards only the first result; later calls (e.g. the timeout) are ignored.
            final GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback() {
                boolean snapshotSent = false;

                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    LogUtils.warn(StringDecoder.decode("", "") + this.snapshotSent + StringDecoder.decode("", "") + (bitmap != null));
                    if (this.snapshotSent) {
                        return;
                    }
                    this.snapshotSent = true;
                    GoogleMap.SnapshotReadyCallback listener = callback;
                    if (listener != null) {
                        listener.onSnapshotReady(bitmap);
                    }
                }
            };
            // In non-release builds with the simulation flag on, the snapshot is delayed by 3000
            // ms. The 800 ms timeout below therefore always answers first, with null.
            if (!build.BuildChecker.isRelease() && SettingsStore.getBoolean(mapView.getContext(), "debug_simulation_share_error", false)) {
                mapView.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        mapView.takeSnapshot(snapshotCallback);
                    }
                }, 3000L);
            } else {
                LogUtils.warn("snapshotGoogleMap normalShare Start : " + mapView.isShown());
                // The event label joins width, height, visibility, readiness and shown state, for
                // example ns_st_1080_600_0_true_true.
                NewAnalyticsHelper.sendEvent(mapView.getContext(), "share_page", "ns_st_" + mapView.getWidth() + "_" + mapView.getHeight() + "_" + mapView.getVisibility() + "_" + mapView.isMapReady() + "_" + mapView.isShown());
                if (mapView.getWidth() > 0 && mapView.getHeight() > 0 && mapView.getVisibility() == 0 && mapView.isMapReady() && mapView.isShown()) {
                    if (mapView.isShown()) {
                        try {
                            // If takeSnapshot throws, null goes out at once through the wrapper,
                            // so the later null from the timeout is ignored.
                            mapView.takeSnapshot(snapshotCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            snapshotCallback.onSnapshotReady(null);
                        }
                        LogUtils.warn("snapshotGoogleMap normalShare end");
                    }
                } else {
                    snapshotCallback.onSnapshotReady(null);
                }
            }
            // Timeout: 800 ms after the request a null is sent. If the snapshot has not arrived by
            // then, the caller gets null and the later bitmap is dropped.
            mapView.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    LogUtils.warn(StringDecoder.decode("", "") + mapView.isShown());
                    snapshotCallback.onSnapshotReady(null);
                    LogUtils.warn(StringDecoder.decode("", ""));
                }
            }, 800L);
            return;
        }
        LogUtils.warn("snapshotGoogleMap log1 : " + mapView.getWidth() + " " + mapView.getHeight() + " " + mapView.getVisibility() + " " + mapView.isMapReady() + " " + mapView.isShown());
        // Reached when the map is unsized, hidden or not ready; with a null callback nothing is
        // reported.
        if (callback != null) {
            callback.onSnapshotReady(null);
        }
    }

    /**
     * A null context does nothing, and any failure to start, such as no matching activity, is
     * swallowed without being logged.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // These are the new-task, no-history and exclude-from-recents flags. With them the page
        // can open from a non-activity context, leaves no history entry and stays out of recents.
        intent.addFlags(268435456);
        intent.addFlags(1073741824);
        intent.addFlags(8388608);
        // The package URI points the app details screen at this app.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivitySafely(context, intent);
    }

    public static long toEpochDay(long timestamp) {
        // Shifts UTC milliseconds by the default zone's offset at that instant, then counts whole
        // days. Example: 82,800,000 (23:00 UTC on day 0) in a +2 h zone becomes 90,000,000, which
        // divides to day 1.
        return (timestamp + TimeZone.getDefault().getOffset(timestamp)) / 86400000;
    }

    public static void setProgressText(TextView textView, int n, int total) {
        String text = n + "/" + total;
        SpannableString spannableString = new SpannableString(text);
        // Colours everything after the first character in white at 0x80 alpha, about half opacity;
        // flag 17 is inclusive-exclusive. Example: n 3 and total 10 give 3/10 with only /10
        // dimmed.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#80ffffff")), 1, spannableString.length(), 17);
        textView.setText(spannableString);
    }

    /**
     * Package-private; it is written by the Glide target in loadUserAvatarImage.
     */
    static void setCachedBitmap(Bitmap bmp) {
        cachedBitmap = bmp;
    }

    public static void addTopMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        // A non-zero stored value replaces the given margin.
        int extraMargin = BaseActivity.Companion.getStatusBarHeight();
        if (extraMargin == 0) {
            extraMargin = margin;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Every branch adds the same extra to topMargin, and layout params that are not margin
        // params are left unchanged. Calls add up: topMargin 10 with an extra of 24 becomes 34,
        // and a second call makes it 58.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
            if (constraintParams == null) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) constraintParams).topMargin = ((ViewGroup.MarginLayoutParams) constraintParams).topMargin + extraMargin;
            view.setLayoutParams(constraintParams);
        } else if (layoutParams instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams appBarParams = (AppBarLayout.LayoutParams) layoutParams;
            if (appBarParams == null) {
                return;
            }
            ((LinearLayout.LayoutParams) appBarParams).topMargin = ((LinearLayout.LayoutParams) appBarParams).topMargin + extraMargin;
            view.setLayoutParams(appBarParams);
        } else if (layoutParams instanceof CollapsingToolbarLayout.LayoutParams) {
            CollapsingToolbarLayout.LayoutParams collapsingParams = (CollapsingToolbarLayout.LayoutParams) layoutParams;
            if (collapsingParams == null) {
                return;
            }
            ((FrameLayout.LayoutParams) collapsingParams).topMargin = ((FrameLayout.LayoutParams) collapsingParams).topMargin + extraMargin;
            view.setLayoutParams(collapsingParams);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            if (linearParams == null) {
                return;
            }
            linearParams.topMargin = linearParams.topMargin + extraMargin;
            view.setLayoutParams(linearParams);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
            if (frameParams == null) {
                return;
            }
            frameParams.topMargin = frameParams.topMargin + extraMargin;
            view.setLayoutParams(frameParams);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            if (marginLayoutParams == null) {
                return;
            }
            marginLayoutParams.topMargin = marginLayoutParams.topMargin + extraMargin;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Cleanup runs before exitApp: the workout service, sounds, home banner state and audio
     * manager are each stopped, reset or released in turn.
     */
    public static void clearUserData(Activity activity) {
        if (activity == null) {
            return;
        }
        WorkOutService.stop(activity);
        AlertSettings.stopAllSounds(activity);
        ProtectBannerManager.instance.resetHomeOpened();
        AudioVolumeManager.getInstance().release();
        ActivityTaskManager.INSTANCE.exitApp();
    }

    /**
     * Returns false and shows nothing when the activity is null or reminders are already on.
     * Otherwise it resets the reminder state, shows the dialog and returns true. Confirm opens the
     * reminder screen with 1 unless the activity has been destroyed by then.
     */
    public static boolean showReminderDialog(final Activity activity) {
        if (activity == null) {
            return false;
        }
        if (ReminderNotifier.isRemindersEnabled(activity)) {
            return false;
        }
        ReminderNotifier.resetReminderState(activity);
        new ReminderDialog(activity, new ReminderDialog.OnConfirmListener() {
            @Override // app.dialog2.ReminderDialog.OnConfirmListener
            public void onConfirm() {
                Activity activity2 = activity;
                if (activity2 != null && !activity2.isDestroyed()) {
                    Logger.log(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    ReminderActivity.start(activity, 1);
                }
            }
        }).show();
        return true;
    }

    /**
     * After this, the next loadUserAvatarImage call fetches the photo again.
     */
    public static void clearCachedBitmap() {
        cachedBitmap = null;
    }

    public static void restartApp(Context context) {
        if (context == null) {
            return;
        }
        try {
            WorkOutService.stop(context);
            AlertSettings.stopAllSounds(context);
            // Builds a fresh task for the launcher activity. If the package has no launch intent,
            // the resulting NullPointerException is swallowed and nothing restarts. The new
            // activity is started before exitApp closes the current ones.
            Intent intent = Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
            ActivityTaskManager.INSTANCE.exitApp();
        } catch (Exception e) {
        }
    }

    public static int toIntHalfUp(float value) {
        // Mode 4 is BigDecimal.ROUND_HALF_UP, so 2.5f gives 3 and -2.5f gives -3. new
        // BigDecimal(float) rounds the float's exact binary value.
        return new BigDecimal(value).setScale(0, 4).intValue();
    }

    /**
     * A width or height of -1 means the drawable's intrinsic size is used, and the drawable is
     * stretched to fill the whole bitmap. Both sizes must end up positive, because
     * Bitmap.createBitmap rejects zero or negative values.
     */
    public static Bitmap drawableToBitmap(Context context, int resId, int width, int height) {
        Drawable drawable = context.getResources().getDrawable(resId);
        int intrinsicWidth = width == -1 ? drawable.getIntrinsicWidth() : width;
        if (height == -1) {
            height = drawable.getIntrinsicHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a device-protected-storage context and moves the named preferences file into it when
     * the given context is not one already. A failed move is only logged; the protected context is
     * still returned, so reads through it may find no data.
     */
    public static Context getDeviceProtectedContext(Context context, String prefsName) {
        if (context.isDeviceProtectedStorage()) {
            return context;
        }
        Context protectedContext = context.createDeviceProtectedStorageContext();
        if (!protectedContext.moveSharedPreferencesFrom(context, prefsName)) {
            Log.w("XmlData", "Failed to migrate shared preferences.");
        }
        return protectedContext;
    }

    public static float roundToScale(float value, int scale) {
        // Rounds the float's exact value HALF_UP at the given scale, then converts back to float.
        // Example: 1.25f at scale 1 gives 1.3.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static int roundToInt(float value) {
        // Same rounding as toIntHalfUp, but it goes through floatValue before the cast; 0.5f gives
        // 1.
        return (int) new BigDecimal(value).setScale(0, RoundingMode.HALF_UP).floatValue();
    }

    public static int getDefaultAvatarRes(Context context) {
        return R.drawable.vector_ic_default_user_head;
    }

    public static int getDefaultAvatarSmallRes(Context context) {
        return R.drawable.vector_ic_default_user_head_small;
    }

    /** The profile header's background colour, by the current day/night theme. */
    public static int getHeaderBgRes(Context context) {
        int night = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return night == android.content.res.Configuration.UI_MODE_NIGHT_YES ? R.color.black : R.color.white;
    }

    public static void setHeaderBg(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /**
     * bound must be positive, or Random.nextInt throws IllegalArgumentException. The result lies
     * from 0 to bound minus 1 and comes from a new Random on each call.
     */
    public static int randomInt(int bound) {
        return new Random().nextInt(bound);
    }

    public static int getStatusBarHeight(Context context) {
        int identifier;
        // Reads the platform's status_bar_height dimension; returns 0 for a null context or when
        // the resource is not found.
        if (context == null || (identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android")) <= 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(identifier);
    }

    /**
     * Joins, comma-separated and in order, the labels whose flag is set; labels must be at least
     * as long as selected. Example: {true,false,true} with {A,B,C} gives A, C, and no set flags
     * give an empty string.
     */
    public static String joinSelected(boolean[] selected, String[] labels) {
        StringBuilder sb = new StringBuilder(64);
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(labels[i]);
            }
        }
        return sb.toString();
    }

    public static int getScreenHeight(Context context) {
        // "window" is the window manager service; the result is the default display's height in
        // pixels.
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static void setSoftInputAdjustResize(Activity activity) {
        try {
            // Keeps the keyboard hidden when the window opens and resizes the window whenever the
            // keyboard does show; failures are only printed.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openTtsConfig(Context context) {
        Locale locale = LocaleUtil.getLocale(context);
        tts.TtsSettings.setTtsEnabled(true);
        // Turns the TTS setting on before the init call, which receives the current locale and the
        // TTS config screen class.
        core.Analytics.getInstance().init(context, locale, TTSConfigActivity.class, null);
    }

    public static GradientDrawable createGradientDrawable(int[] config) {
        // Expects exactly three ints: orientation, start colour and end colour. A null array or
        // any other length gives null. Orientation 0 is top to bottom and every other value is
        // left to right, so {1, red, blue} runs red to blue horizontally.
        if (config == null || config.length != 3) {
            return null;
        }
        int orientationType = config[0];
        return new GradientDrawable(orientationType == 0 ? GradientDrawable.Orientation.TOP_BOTTOM : orientationType == 1 ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.LEFT_RIGHT, new int[]{config[1], config[2]});
    }

    public static boolean isSplashPageShown(Context context) {
        return SettingsStore.getBoolean(context, "is_splash_page_ed", false);
    }

    public static boolean isTrendsShown(Context context) {
        return SettingsStore.getBoolean(context, "key_trends_show", false);
    }

    /**
     * The first call fills unlockMode from the splash flag: splash already shown means off (1),
     * not shown means on (2). Later calls reuse that value until setUnlockMode changes it.
     */
    public static boolean isUnlockModeOn(Context context) {
        if (unlockMode == 0) {
            if (isSplashPageShown(context)) {
                unlockMode = 1;
            } else {
                unlockMode = 2;
            }
        }
        return unlockMode == 2;
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        // Pairs 24 hours or more apart fail the range test before any day comparison; closer pairs
        // must also fall on the same local epoch day. Example: 23:00 and 01:00 the next day are 2
        // h apart but on different days, so the result is false.
        long diff = timestamp1 - timestamp2;
        return diff < 86400000 && diff > -86400000 && toEpochDay(timestamp1) == toEpochDay(timestamp2);
    }

    public static boolean isSmallScreen(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Counts as small when the height is at most 480 dp. Example: 1440 px at density 3.0 is
        // exactly 480 dp, so the screen is small.
        return ((float) displayMetrics.heightPixels) / displayMetrics.density <= 480.0f;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NumberFormatter.getUnitType(context) == 0;
    }
}
