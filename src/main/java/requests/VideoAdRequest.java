package requests;

import android.content.Context;

/**
 * Adds nothing to AdRequest; its simple class name labels the unit.
 */
public class VideoAdRequest extends AdRequest {
    public VideoAdRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
