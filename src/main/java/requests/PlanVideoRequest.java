package requests;

import android.content.Context;

/**
 * Adds nothing to AdRequest; addTo records this class's simple name.
 */
public class PlanVideoRequest extends AdRequest {
    public PlanVideoRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
