package ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * View of an interstitial ad.
 */
public class InterstitialView extends FrameLayout {
    public final AppContexts scale;
    public final boolean portrait;

    public InterstitialView(Context context, AppContexts scale, boolean portrait) {
        super(context);
        this.scale = scale;
        this.portrait = portrait;
    }
}
