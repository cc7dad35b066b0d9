/*
 * One eagerly built GuideManager is shared through getInstance; callers set its public
 * guideConfig, appInfo fields and videoFolderPath and read them back, while getLanguage reads the
 * default locale's language afresh at each call.
 */
package guide;

import java.util.Locale;

import config.GuideConfig;

/**
 * Holds the guide that PermissionGuideActivity shows, the app's name and icon for its texts and
 * the folder with the video guides.
 */
public class GuideManager {
    private static final GuideManager instance = new GuideManager();

    public GuideConfig guideConfig;
    public final AppInfo appInfo = new AppInfo();
    public String videoFolderPath = "";

    public static class AppInfo {
        public String appName = "";
        public int iconRes;
    }

    public static GuideManager getInstance() {
        return instance;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
