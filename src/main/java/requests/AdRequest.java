package requests;

import android.content.Context;

import java.util.ArrayList;

import session.AdSession;
import units.AdUnit;

/**
 * A request for one ad network unit. The subclasses name the kind of unit.
 */
public class AdRequest {
    public final Context context;
    public final String unitId;

    public AdRequest(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    /** Adds this request's unit to the list, or nothing when the request is missing. */
    public static void addTo(ArrayList<AdUnit> list, AdRequest request, AdSession session) {
        if (request != null) {
            list.add(new AdUnit(request.getClass().getSimpleName(), request.unitId, session));
        }
    }
}
