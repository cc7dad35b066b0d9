/*
 * Lazily created singleton that stores a week-start value, which starts at -1 and is replaced by
 * setWeekStart. The Context argument is not used, and the instance is built on the first
 * getInstance call.
 */
package app.util;

import android.content.Context;
import android.os.Handler;

public class AdPromoBlock {

    private int weekStart = -1;

    private boolean enabled = false;
    private long timestamp = 0;

    private static AdPromoBlock instance;

    private Handler handler = new Handler();

    private AdPromoBlock() {
    }

    public static AdPromoBlock getInstance() {
        if (instance == null)
            instance = new AdPromoBlock();
        return instance;
    }

    public void setWeekStart(Context context, int weekStart) {
        this.weekStart = weekStart;
    }

}
