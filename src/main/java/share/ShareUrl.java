/*
 * Collects request parameters for one package: package name and language from the caller, home, OS
 * language and brand from AppConfig, SDK level and device name from Build, and the package's
 * version code. toString joins them into a relative "permission2.php" query string.
 */
package share;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import util.AppConfig;
import util.PackageHelper;

import java.io.Serializable;
import java.util.Locale;

public class ShareUrl implements Serializable {
    public String home;
    public String lang;
    public String packageName;
    public String langOs;
    public String versionCode;
    public String osSdk;
    public String brand;
    public String device;

    public ShareUrl(Context context, String pk, String language) {
        this.packageName = pk;
        this.lang = language;
        this.home = AppConfig.getInstance().getHome(context);
        this.langOs = AppConfig.getInstance().getOsLanguage(context);

        osSdk = "" + Build.VERSION.SDK_INT;
        brand = AppConfig.getInstance().getBrand();
        String deviceName = Build.DEVICE;
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "";
        }
        // A missing device name becomes "". Locale.ENGLISH keeps lowercasing independent of the
        // device locale, so "ABC" always gives "abc".
        deviceName = deviceName.toLowerCase(Locale.ENGLISH);
        device = deviceName;

        versionCode = "" + PackageHelper.getVersionCode(context, pk);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Values are appended as stored, in a fixed key order; a null field appears as the text
        // "null".
        sb.append("permission2.php?").append("home=" + home).append("&lang=" + lang).append("&lang_os=" + langOs).append("&pkg=" + packageName).append("&vc=" + versionCode).append("&os_sdk=" + osSdk).append("&brand=" + brand).append("&device=" + device);
        return sb.toString();
    }
}
