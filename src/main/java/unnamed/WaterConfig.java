/*
 * Only a holder for the nested Info type; the private constructor keeps WaterConfig itself from
 * being created.
 */
package unnamed;

public final class WaterConfig {

    /** The user's water settings: unit type, goal index, cup size index and unit name. */
    public static class Info {
        public int unitType;
        public int goal;
        public int cupSize;
        public String unitName = "";
    }

    private WaterConfig() {
    }
}
