package requests;

import android.content.Context;

/**
 * A plain AdRequest subclass; only its class name differs.
 */
public class PlanAdRequest extends AdRequest {
    public PlanAdRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
