/*
 * toString returns the message itself, so printing the error shows only that text.
 */
package admodel;

/**
 * Why an ad failed to load. Stand-in for the ad mediation library's error.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
