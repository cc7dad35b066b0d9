/*
 * Reads display size and density, and converts between pixels and density-independent pixels. The
 * width, height and density getters ask the WindowManager for the real display metrics. If that
 * throws, they fall back to the resources' DisplayMetrics. isNarrowScreen builds on getScreenWidth
 * and pxToDp to flag displays narrower than 330 dp.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util2.StringDecoder;

public class ScreenUtils {



    /**
     * Example: 1080 px at density 3.0 is 360 dp, which is not narrow, while 720 px at density
     * 2.625 is 274 dp, which is narrow.
     */
    public static boolean isNarrowScreen(Context context) {
        int screenWidth = getScreenWidth(context);
        int narrowMax = 330;
        return pxToDp(context, screenWidth) < narrowMax;
    }


    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number
        // instead of always rounding down.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取密度
     */
    public static int getDensityDpi(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("", ""));
            // The real metrics describe the whole display, including areas used by system bars, so
            // they can be larger than the app's own window.
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback metrics come from the context's resources and can differ from the real
            // display size.
            return context.getResources().getDisplayMetrics().densityDpi;
        }
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("", ""));
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("", ""));
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * Example: 16 dp at density 2.75 is 44.0, which becomes 44.5 before the int cast and then 44
     * px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
