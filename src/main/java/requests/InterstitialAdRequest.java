/*
 * Adds nothing to AdRequest; its simple class name labels the unit.
 */
package requests;

import android.content.Context;

public class InterstitialAdRequest extends AdRequest {
    public InterstitialAdRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
