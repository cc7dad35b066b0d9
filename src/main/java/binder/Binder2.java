package binder;

/**
 * Binds items to views.
 */
public interface Binder2 {
}
