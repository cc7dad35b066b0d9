/*
 * finalizeList has an empty body, so the list and the session are left exactly as they were
 * passed.
 */
package finalizer;

import java.util.ArrayList;

import session.AdSession;
import units.AdUnit;

/**
 * Finishes a placement's unit list with the ad library's server-side rules. Stand-in: the ad
 * service is not rebuilt and has no such rules, so the list stays as built.
 */
public final class AdFinalizer {

    public static void finalizeList(ArrayList<AdUnit> list, AdSession session) {
    }
}
