/*
 * A plain AdRequest subclass; only its class name differs.
 */
package requests;

import android.content.Context;

public class BannerAdRequest extends AdRequest {
    public BannerAdRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
