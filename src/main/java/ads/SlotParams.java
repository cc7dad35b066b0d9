/*
 * An immutable holder for one slot's name, amount, enabled flag, optional count and payload. It is
 * built through the constructor or the equivalent create factory.
 */
package ads;

import common.AdPayload;

public final class SlotParams {

    public final String name;
    public final double amount;
    public final boolean enabled;
    /**
     * A boxed Integer, so it can be null, unlike amount and enabled.
     */
    public final Integer count;
    public final AdPayload payload;

    public SlotParams(String name, double amount, boolean enabled, Integer count, AdPayload payload) {
        this.name = name;
        this.amount = amount;
        this.enabled = enabled;
        this.count = count;
        this.payload = payload;
    }

    public static SlotParams create(String name, double amount, boolean enabled, Integer count, AdPayload payload) {
        return new SlotParams(name, amount, enabled, count, payload);
    }
}
