package callback;

/**
 * Callback of an item binder.
 */
public interface Callback {
}
