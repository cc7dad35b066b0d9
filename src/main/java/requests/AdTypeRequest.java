/*
 * Adds nothing to AdRequest; its simple class name labels the unit.
 */
package requests;

import android.content.Context;

public class AdTypeRequest extends AdRequest {
    public AdTypeRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
