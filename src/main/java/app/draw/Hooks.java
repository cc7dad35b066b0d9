package app.draw;

/** Intentionally empty; called before a drawable gets its blend-mode color filter. */
public final class Hooks {
    public static void noop() {}
}
