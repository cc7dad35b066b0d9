/*
 * Adds nothing to AdRequest; addTo records this class's simple name.
 */
package requests;

import android.content.Context;

public class AppOpenRequest extends AdRequest {
    public AppOpenRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
