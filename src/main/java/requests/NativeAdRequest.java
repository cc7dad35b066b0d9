/*
 * Adds nothing to AdRequest; its simple class name labels the unit.
 */
package requests;

import android.content.Context;

public class NativeAdRequest extends AdRequest {
    public NativeAdRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
