/*
 * Stat event named by category and action whose send methods all go through sendInternal to the
 * owner Logger's sink, differing only in the type code and whether an error message is passed:
 * send uses 3, sendWithMessage 0, and sendCompleted and sendError 1.
 */
package ads;

public class StatEntry {

    public static final StatEntry EMPTY = new StatEntry(Logger.EMPTY, "empty", "empty");

    public final String category;
    public final String action;
    public Logger owner;
    public boolean enabled = true;

    public StatEntry(Logger owner, String category, String action) {
        this.owner = owner;
        this.category = category;
        this.action = action;
    }

    public Logger getOwner() {
        return owner;
    }

    public void send(int magnitude, int slotId) {
        sendInternal(magnitude, 3, slotId, null);
    }

    public final void sendInternal(int magnitude, int type, int slotId, String errorMessage) {
        // owner is not final, so the call goes to whichever Logger is assigned at that moment; the
        // last argument is null for every call from this class.
        owner.sink.dispatch(this, magnitude, type, slotId, errorMessage, null);
    }

    public void sendWithMessage(int magnitude, int slotId, String errorMessage) {
        sendInternal(magnitude, 0, slotId, errorMessage);
    }

    public void sendCompleted(int magnitude, int slotId) {
        sendInternal(magnitude, 1, slotId, null);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void sendError(int magnitude, int slotId, String errorMessage) {
        sendInternal(magnitude, 1, slotId, errorMessage);
    }
}
