package requests;

import android.content.Context;

/**
 * A plain AdRequest subclass; addTo records its simple class name.
 */
public class VideoPlanAdRequest extends AdRequest {
    public VideoPlanAdRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
