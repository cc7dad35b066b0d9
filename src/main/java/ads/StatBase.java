package ads;

/**
 * A statistic: its type, name, value and slot.
 */
public class StatBase {
    public final String type;
    public final String name;
    public final int value;
    public final int slotId;

    public StatBase(String type, String name, int value, int slotId) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.slotId = slotId;
    }
}
