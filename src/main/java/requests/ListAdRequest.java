/*
 * A plain AdRequest subclass; addTo uses its simple class name.
 */
package requests;

import android.content.Context;

public class ListAdRequest extends AdRequest {
    public ListAdRequest(Context context, String unitId) {
        super(context, unitId);
    }
}
