/*
 * A checked exception whose message can fall back to "no network" through the Kotlin
 * default-argument constructor.
 */
package errors;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** A download was asked for while no network is available. */
public class NoNetworkException extends Exception {
    public NoNetworkException(String message) {
        super(message);
    }

    /** Bit 1 of mask takes the default message. */
    public NoNetworkException(String message, int mask, DefaultConstructorMarker marker) {
        // Mask 1 replaces the message with "no network", and mask 0 keeps the message given.
        this((mask & 1) != 0 ? "no network" : message);
    }
}
