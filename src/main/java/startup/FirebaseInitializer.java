/*
 * Thin wrappers around FirebaseApp: one fetches the existing default app, and the other two create
 * it from a context.
 */
package startup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/** Brings up the Firebase default app: the existing one, or one made from a context. */
public final class FirebaseInitializer {
    private FirebaseInitializer() {
    }

    /** Throws IllegalStateException when no default app exists yet. */
    public static FirebaseApp initializeDefault() {
        return FirebaseApp.getInstance();
    }

    public static FirebaseApp initializeWithContext(Context context) {
        return FirebaseApp.initializeApp(context);
    }

    /**
     * Same as initializeWithContext.
     */
    public static FirebaseApp initialize(Context context) {
        return initializeWithContext(context);
    }
}
