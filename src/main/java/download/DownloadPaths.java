/*
 * Base class giving downloaders helpers for temp file locations and a language tag used in tracked
 * events. Both temp file helpers place a prefixed copy of the target file's name in the target's
 * own directory, and getLocaleTag reads the current locale from AppSettings.
 */
package download;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Arrays;

import settings.AppSettings;

public abstract class DownloadPaths {
    public static final DownloadPathsDefaults defaults = new DownloadPathsDefaults();

    public static final class DownloadPathsDefaults
    {
        public DownloadPathsDefaults(DefaultConstructorMarker marker)
        {
            this();
        }

        private DownloadPathsDefaults()
        {

        }
    }

    /**
     * Example: /data/dl/song.mp3 maps to /data/dl/tempbu_song.mp3. The file must have a parent
     * directory, since getParentFile returns null for a bare name.
     */
    public final File getTempDownloadFile(File downloadFile) {
        Intrinsics.checkNotNullParameter(downloadFile, "downloadFile");
        return new File(downloadFile.getParentFile().getAbsolutePath(), String.format("tempbu_%s", Arrays.copyOf(new Object[]{downloadFile.getName()}, 1)));
    }

    /**
     * Same rule with the tempfb_ prefix, so /data/dl/song.mp3 maps to /data/dl/tempfb_song.mp3.
     */
    public final File getTempFallbackFile(File downloadFile) {
        Intrinsics.checkNotNullParameter(downloadFile, "downloadFile");
        return new File(downloadFile.getParentFile().getAbsolutePath(), String.format("tempfb_%s", Arrays.copyOf(new Object[]{downloadFile.getName()}, 1)));
    }

    public final String getLocaleTag() {
        AppSettings appSettings = AppSettings.INSTANCE;
        String string;
        // Only Chinese keeps the country, to tell regional variants apart: zh with country TW
        // gives "zh_TW", while English gives just "en".
        if (!Intrinsics.areEqual(appSettings.getCurrentLocale().getLanguage(), "zh"))
        {
            string = appSettings.getCurrentLocale().getLanguage();
            Intrinsics.checkNotNullExpressionValue(string, "{\n            currentLocale.language\n        }");
        }
        else
        {
            string = (appSettings.getCurrentLocale().getLanguage() + "_") + appSettings.getCurrentLocale().getCountry();
        }
        return string;
    }
}
