/*
 * Declares start, which takes an activity, an anchor view, a loading flag and an AdRewardListener
 * whose onSuccess and onDismissed are the two outcomes a caller handles.
 */
package app.util;

import android.app.Activity;
import android.view.View;

// Rewarded-ad unlock: the ad SDK is a stand-in that loads nothing, so no reward is ever granted.
public class AdRewardManager {
    public interface AdRewardListener {
        void onSuccess();

        void onDismissed();
    }

    public void start(Activity activity, View anchor, boolean showLoading, AdRewardListener listener) {
    }
}
