/*
 * A singleton whose two entry points take an activity and do nothing, so a caller may invoke them
 * at any time with no effect.
 */
package consent;

import android.app.Activity;

/**
 * The ad-consent form of the privacy screen (stand-in: no consent service, so there is no stored form to bring
 * back and no settings form to show).
 */
public final class AdsConsent {
    /**
     * The only instance, since the constructor is private.
     */
    public static final AdsConsent INSTANCE = new AdsConsent();

    private AdsConsent() {
    }

    public void onRestoreState(Activity activity) {
    }

    public void showSettings(Activity activity, boolean fromGuide) {
    }
}
