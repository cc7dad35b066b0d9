package ads;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to pixels for the ad views.
 */
public final class AppContexts {
    public final float density;

    public AppContexts(float density) {
        this.density = density;
    }

    public static AppContexts of(Context context) {
        return new AppContexts(context.getResources().getDisplayMetrics().density);
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp(int value, Context context) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int scaled(int value) {
        return (int) (value * density + 0.5f);
    }
}
