/*
 * Base for selection screens: it records the index of the last switch turned on and closes itself
 * on resume once an index is set. Index 1 first destroys the interstitial ad and index 2 first
 * resets the app-open ad. The index survives recreation through the saved state bundle.
 */
package app.base2;

import android.os.Bundle;

import app.ads2.AppOpenAdManager;
import app.ads2.InterstitialAdManager2;
import app.util.DebugLog;
import app.util2.StringDecoder;

public abstract class BaseSelectActivity extends BaseActivity implements SwitchListener {
    private static final String stateKey = StringDecoder.decode("", "");
    /**
     * -1 means nothing selected yet.
     */
    int selectedIndex = -1;

    @Override
    public void onSwitchChanged(int index, boolean isChecked) {
        // Switching off never clears a selection made earlier.
        if (!isChecked)
            return;
        selectedIndex = index;
    }

    protected void finishSelf() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            // A restored selection makes the following onResume finish the screen right away.
            selectedIndex = savedInstanceState.getInt(stateKey, -1);
            DebugLog.logSilent(StringDecoder.decode("","") + selectedIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad cleanup runs after the base resume, so the banner logic in BaseActivity runs
        // first.
        if(selectedIndex == 1) {
            InterstitialAdManager2.getInstance().destroyAd(this);
        } else if(selectedIndex == 2){
            AppOpenAdManager.getInstance().reset(this);
        }
        if (selectedIndex != -1) {
            finishSelf();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.logSilent(StringDecoder.decode("","") + selectedIndex);
        // Stored before the base saves state, which also marks the activity stopped.
        outState.putInt(stateKey, selectedIndex);
        super.onSaveInstanceState(outState);
    }
}
