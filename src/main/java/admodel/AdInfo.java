/*
 * An immutable holder of the unit id that the ad callbacks receive.
 */
package admodel;

/**
 * The ad unit an ad came from. Stand-in for the ad mediation library's ad info.
 */
public class AdInfo {
    private final String unitId;

    public AdInfo(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
