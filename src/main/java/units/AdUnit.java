/*
 * Holds one entry of a placement's ad list. The kind, unit id and session are fixed at
 * construction, while placementKey stays null until a caller sets it.
 */
package units;

import session.AdSession;

/**
 * One ad network entry of a placement's list: its kind, its unit id and the session it belongs to.
 */
public class AdUnit {
    public final String kind;
    public final String unitId;
    public final AdSession session;
    public String placementKey;

    public AdUnit(String kind, String unitId, AdSession session) {
        this.kind = kind;
        this.unitId = unitId;
        this.session = session;
    }
}
