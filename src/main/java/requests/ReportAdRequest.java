package requests;

import android.content.Context;

/**
 * A plain AdRequest subclass; its simple class name labels the unit.
 */
public class ReportAdRequest extends AdRequest {
    public ReportAdRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
