/*
 * Helpers for sending a saved image or text to other apps and for opening a package's store page.
 * shareImageToApp wraps the file in a FileProvider Uri and sends it straight to the target package
 * when that package is enabled; if it is not, or the launch fails, it shows a dialog offering to
 * install the package from the store or to share through any app. openStorePageWithQuery tries the
 * store app's market URI, then the web URL inside the store app, then the web URL in any handler.
 * isAppEnabled backs both decisions.
 */
package app.share2;

import running.tracker.gps.map.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

import app.share.ShareConstants;
import app.util.LocaleUtil;

public class ShareUtils {

    /**
     * Creates the Instagram media dirs on external storage if they are missing.
     */
    public static void ensureInstagramDirs() {
        // The path sits under the shared external storage root; mkdirs results are ignored, so a
        // failed create leaves a dir missing without any signal.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.instagram.android";

        File videoDir = new File(path + "/files/videos");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        File coverDir = new File(path + "/files/covers");
        if (!coverDir.exists()) {
            coverDir.mkdirs();
        }

        File musicDir = new File(path + "/files/music");
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }

        File renderedVideoDir = new File(path + "/files/rendered_videos");
        if (!renderedVideoDir.exists()) {
            renderedVideoDir.mkdirs();
        }

        File cacheDir = new File(path + "/caches");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }


    public static void openStorePage(Context context, String packageName) {
        openStorePageWithQuery(context, packageName, null);
    }

    public static void openStorePageWithQuery(Context context, String packageName, String query) {
        String appUri = "market://details?id=" + packageName;
        String webUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        if (query != null) {
            appUri += query;
            webUrl += query;
        }
        // Each fallback runs only if the previous startActivity threw; when the store app is
        // disabled or absent, only the plain web URL is tried.
        if (isAppEnabled(context, "com.android.vending")) {
            try {
                Uri uri = Uri.parse(appUri);
                Intent goToMarket = new Intent("android.intent.action.VIEW");
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The explicit class name aims at one activity of the store app, so a store update
                // that moves it sends control to the next fallback.
                goToMarket.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                goToMarket.setData(uri);
                context.startActivity(goToMarket);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Utils", "download app1");
                try {
                    Uri uri = Uri.parse(webUrl);
                    Intent gotoMarket = new Intent("android.intent.action.VIEW");
                    gotoMarket.setPackage("com.android.vending");
                    gotoMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    gotoMarket.setData(uri);
                    context.startActivity(gotoMarket);

                } catch (Exception e2) {
                    e2.printStackTrace();
                    Log.e("Utils", "download app2");
                    try {
                        Uri uri = Uri.parse(webUrl);
                        Intent goToMarket = new Intent("android.intent.action.VIEW");
                        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        goToMarket.setData(uri);
                        context.startActivity(goToMarket);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        Log.e("Utils", "download app3");
                    }
                }

            }

        } else {

            try {

                Uri uri = Uri.parse(webUrl);
                Intent gotoMarket = new Intent("android.intent.action.VIEW");
                gotoMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                gotoMarket.setData(uri);
                context.startActivity(gotoMarket);

            } catch (Exception e4) {
                e4.printStackTrace();
                Log.e("Utils", "download app4");
            }

        }
    }


    /**
     * True for ENABLED and DEFAULT, DEFAULT being the state of a package whose setting was never
     * changed; an unknown package throws IllegalArgumentException and, like null input, yields
     * false.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        boolean isEnabled = false;
        if (context == null || packageName == null) return false;

        PackageManager pm = context.getPackageManager();
        try {
            int state = pm.getApplicationEnabledSetting(packageName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                isEnabled = true;
            }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isEnabled;
    }


    /**
     * path is the image file to share; with an empty path no launch is tried and the method
     * returns without showing anything.
     */
    public static void shareImageToApp(final Activity activity, final String packageName, String path) {

        boolean isInstagram = TextUtils.equals(packageName, "com.instagram.android");

        boolean installed = false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isAppEnabled(activity, packageName) && !TextUtils.isEmpty(path)) {
            installed = true;
        }

        if (installed) {
            intent.setPackage(packageName);
            File mediaFile = new File(path);
            Uri photoURI;
            // If the provider rejects the file the intent still launches, carrying no data or
            // stream.
            try {
                photoURI = FileProvider.getUriForFile(activity,
                        ShareConstants.AUTHORITY,
                        mediaFile);
                Log.e("File Selector", "The selected file shared: " + photoURI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, "image/*");
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            } catch (IllegalArgumentException ex) {
                Log.e("File Selector", "The selected file can't be shared: " + mediaFile.toString(), ex);
            }
            // The target's data dirs are created before the launch below.
            if (isInstagram) {
                //insure instagram dirs
                ensureInstagramDirs();
            }
        }

        if (installed) {
            // Request codes 5 and 4 let the activity's onActivityResult tell the two kinds of
            // target apart.
            int requestCode = isInstagram ? 5 : 4;
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException ex) {
                // A failed launch falls through to the dialog below, the same as a disabled
                // package.
                installed = false;
            }
        }


        if (!installed) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File mediaFile = new File(path);
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            try {
                Uri photoURI = FileProvider.getUriForFile(activity,
                        ShareConstants.AUTHORITY,
                        mediaFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(photoURI, "image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            } catch (IllegalArgumentException ex) {
                Log.e("File Selector", "The selected file can't be shared: " + mediaFile.toString());
            }

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_share);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Only five package names get a display name; any other leaves appName empty in the
            // dialog texts.
            String appName = "";
            if (packageName.equals("com.instagram.android")) {
                appName = "Instagram";
            } else if (packageName.equals("com.facebook.katana")) {
                appName = "Facebook";
            } else if (packageName.equals("com.twitter.android")) {
                appName = "Twitter";
            } else if (packageName.equals("com.whatsapp")) {
                appName = "Whatsapp";
            } else if (packageName.equals("com.facebook.orca")) {
                appName = "Messenger";
            }

            // Each string resource must hold one %s for the name; the install label gets it
            // uppercased.
            String title = String.format(activity.getString(R.string.share_dialog_title), appName);
            String message = String.format(activity.getString(R.string.share_dialog_message), appName);
            String btnAction1Text = String.format(activity.getString(R.string.share_dialog_install), appName.toUpperCase());

            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            TextView tvMessage = dialog.findViewById(R.id.tv_message);
            TextView btnInstall = dialog.findViewById(R.id.btn_install);
            // btn_close is the view uppercased here; the listeners below look up btn_install,
            // btn_share and btn_close by id directly.
            TextView btnShare = dialog.findViewById(R.id.btn_close);
            setUppercaseText(btnShare, activity);
            if (LocaleUtil.isRtl(activity)) {
                tvTitle.setGravity(Gravity.RIGHT);
                tvMessage.setGravity(Gravity.RIGHT);
            }

            tvTitle.setText(title);
            tvMessage.setText(message);
            btnInstall.setText(btnAction1Text);

            // The listeners are attached right after show() in the same main-thread call, so no
            // click can arrive before them.
            dialog.show();

            dialog.findViewById(R.id.btn_install).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openStorePage(activity, packageName);
                }
            });
            dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A missing handler is printed and the dialog still closes.
                        activity.startActivity(shareIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    public static void setUppercaseText(TextView targetView, Context context) {
        if (targetView == null || context == null) {
            return;
        }
        targetView.setText(targetView.getText().toString().toUpperCase(context.getResources().getConfiguration().locale));
    }


    /** Shares a text (the app's invitation) through the system chooser. */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // A null title gives the chooser its system default title; a missing handler is
            // swallowed.
            context.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
