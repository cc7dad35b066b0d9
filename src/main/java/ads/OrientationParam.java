package ads;

/**
 * Orientation parameter with a second value.
 */
public class OrientationParam extends AdParam {
    public final String value2;

    /**
     * The key is always orientation; value1 goes to the base class, value2 stays here.
     */
    public OrientationParam(String value1, String value2) {
        super("orientation", value1);
        this.value2 = value2;
    }

    /**
     * Factory method to build orientation parameter with
     * both primary and secondary values.
     */
    public static OrientationParam of2(String primary, String secondary) {
        // Same as the constructor.
        return new OrientationParam(primary, secondary);
    }

    /**
     * Retrieve secondary value string for orientation representation.
     */
    public String getValue2() {
        return value2;
    }
}
