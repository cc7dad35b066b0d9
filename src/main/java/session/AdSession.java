/*
 * Stores one int type through a setter and a getter; it starts at 0.
 */
package session;

/**
 * Shared settings of the ad units built for one placement.
 */
public class AdSession {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
