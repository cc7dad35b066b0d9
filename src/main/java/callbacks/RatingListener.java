/*
 * Follows the rating dialog from shown to dismissed and splits a rating into the store path or the
 * feedback path. Failures and category-action-label events are reported too.
 */
package callbacks;

/** Told what the user does with the rating dialog. */
public interface RatingListener {
    void onShown();

    void onDismissed();

    /** The user gave a high rating and was sent to the store page. */
    void onRated(int stars);

    /** The user gave a low rating; the app asks for feedback instead. */
    void onFeedback(int stars);

    void onError(Throwable failure);

    void onEvent(String category, String action, String label);
}
