package ads;

import android.content.Context;

import com.my.target.y2_2;

/**
 * Builds the media engine of a video ad.
 */
public final class EngineFactory {

    public static y2_2 create(boolean enabled, Context context) {
        return new y2_2(context, enabled);
    }
}
