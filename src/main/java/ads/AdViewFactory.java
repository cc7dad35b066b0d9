/*
 * Builds ad views and holders from one shared Context and j1_2. createVideoView hands the factory
 * itself to x_2, while createStandardView and createBanner receive the enabled flag as it is at
 * that moment, so setEnabled must run before those views are created for the change to reach them.
 * createInterstitial and createNativeView ignore the flag.
 */
package ads;

import android.content.Context;

import com.my.target.j1_2;
import com.my.target.k1_2;
import com.my.target.m0_2;
import com.my.target.o_2;
import com.my.target.v0_2;
import com.my.target.x_2;

public class AdViewFactory {

    public final Context context;
    public final j1_2 adLoader;
    public boolean enabled = true;

    public AdViewFactory(j1_2 adLoader, Context context) {
        this.adLoader = adLoader;
        this.context = context;
    }

    public static AdViewFactory create(j1_2 adLoader, Context context) {
        return new AdViewFactory(adLoader, context);
    }

    public v0_2 createVideoView() {
        return new x_2(context, this);
    }

    public v0_2 createStandardView() {
        return new k1_2(context, enabled);
    }

    public InterstitialView createInterstitial(AppContexts scale, boolean portrait) {
        return new InterstitialView(context, scale, portrait);
    }

    public o_2 createNativeView() {
        return new o_2(context);
    }

    public m0_2 createBanner(AppContexts scale, boolean portrait) {
        return new m0_2(context, scale, portrait, enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AdHolder createHolder(AdSection adSection) {
        return AdHolder.create(adSection, adLoader, context);
    }
}
