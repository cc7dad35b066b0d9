/*
 * Loads the "zoecore" native library once in a static initializer and records the outcome in
 * nativeLoaded. The public wrappers call the matching native method only when that flag is set,
 * catching any Throwable, so on failure they do nothing or return null. checkNativeLoaded is the
 * gate callers use before relying on those wrappers. When loading failed, it logs an analytics
 * event and shows a dialog whose buttons both end the process; the positive button first opens the
 * given url, pinned to the Google Play app when that package is installed.
 */
package com.zj.lib.zoe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.obrobex.firebase_analytics.FirebaseLogger;

import java.util.List;

public class ZoeUtils {
    /**
     * Written only by the static initializer; each wrapper checks it first, because calling a
     * native method whose library did not load would throw UnsatisfiedLinkError.
     */
    private static boolean nativeLoaded;

    private native static void decodeNative(byte[] bys, int length, int key1, long key2);

    private native static void decodeAudioNative(byte[] bys, int length, int key1, long key2);

    private native static String decodeStringNative(String txt);

    private native static String readFileNative(String name);

    private native static String stringTwistNative(String str, char[] ch);

    private native static String getAllJsonNative(AssetManager assets,
                                                  String name);

    /**
     * Compared against installed package names, and used to pin the view intent to that app.
     */
    private static String googlePlayPackage = "com.android.vending";

    static{
        // Catches Throwable rather than Exception because a missing or incompatible library fails
        // with UnsatisfiedLinkError, an Error; the class still initializes, with nativeLoaded
        // false.
        try{
            System.loadLibrary("zoecore");
            nativeLoaded = true;
        }catch (Throwable e){
            nativeLoaded = false;
            e.printStackTrace();
        }

    }

    static void openLink(Context context, String url){
        ZoeUtils.openUri(context,url);
    }

    static void exitApp(){
        ZoeUtils.killProcess();
    }

    /**
     * Returns nothing, so any output must come back through bys; when the library is not loaded
     * the call silently does nothing, and the caller gets no signal.
     */
    public static void decode(byte[] bys,int length, int key1, long key2){
        try{
            if(nativeLoaded){
                decodeNative(bys, length,key1,key2);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when the library is not loaded and when the native call throws, so callers
     * cannot tell those cases apart from a null native result.
     */
    public static String getAllJson(AssetManager assets, String name){
        try{
            if(nativeLoaded){
                return getAllJsonNative(assets, name);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    private static void openUri(Context context, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context, such as an application
            // context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Open with Google Play when it is installed
            if (ZoeUtils.isPlayStoreInstalled(context)) {
                // If the pinned app cannot handle the url, startActivity throws
                // ActivityNotFoundException, which is caught below and nothing opens.
                i.setPackage(googlePlayPackage);
            }
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the whole installed-package list for an exact name match; any exception from the
     * package manager is logged and counted as not installed.
     */
    private static boolean isPlayStoreInstalled(Context context) {

        try {
            List<PackageInfo> packagelist = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packagelist != null && packagelist.size() > 0) {
                for (PackageInfo packageInfo : packagelist) {
                    if (TextUtils.isEmpty(packageInfo.packageName)) {
                        continue;
                    }
                    if (googlePlayPackage.equals(packageInfo.packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static void killProcess() {
        // Kills this process by its own pid; System.exit(0) follows as a second way to end the
        // runtime if execution continues past the kill call.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Has the same null-on-failure contract as getAllJson.
     */
    public static String stringTwist(String str, char[] ch){
        try{
            if(nativeLoaded){
                return stringTwistNative(str, ch);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false at once, before the user answers the dialog, so a caller that gets false must
     * stop its own setup.
     */
    public static boolean checkNativeLoaded(final Activity activity, final String url){
        if(nativeLoaded){
            return true;
        }else{
            FirebaseLogger.logEvent(activity,"load zoe error","");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.reinstall_tip);
            builder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A null or empty url skips opening the link, and the app simply exits.
                    if(!TextUtils.isEmpty(url)){
                        ZoeUtils.openLink(activity, url);
                    }
                    ZoeUtils.exitApp();
                }
            });
            builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ZoeUtils.exitApp();
                }
            });
            // Back presses and outside touches cannot dismiss the dialog; the only way out is a
            // button, and both buttons exit the app.
            builder.setCancelable(false);
            builder.show();

            return false;
        }
    }
}
