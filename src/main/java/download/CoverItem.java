/*
 * Holds download settings in static fields. backupServerPreferred is private, has no setter in
 * this class and starts false, and the url check is a plain emptiness test.
 */
package download;

import android.text.TextUtils;

/** Settings of the download module: where failures are reported, the backup server choice, MD5 checks. */
public final class CoverItem {
    public static final CoverItem INSTANCE = new CoverItem();

    private static String feedbackUrl = "";
    private static boolean backupServerPreferred;

    private CoverItem() {
    }

    public static void setFeedbackUrl(String url) {
        feedbackUrl = url;
    }

    public static boolean isBackupServerPreferred() {
        return backupServerPreferred;
    }

    /** A downloaded file is checked against its server MD5 whenever it came from a real address. */
    public boolean shouldVerifyMd5(String url) {
        // A null or empty url gives false; any non-empty string gives true, whatever its form.
        return !TextUtils.isEmpty(url);
    }
}
