/*
 * Gets either a yes-or-no answer or a message that billing could not start.
 */
package callback;

/**
 * Result of asking whether subscriptions are supported.
 */
public interface SubscriptionSupportListener {
    void onResult(boolean isSupported);

    void initFailed(String errorMsg);
}
