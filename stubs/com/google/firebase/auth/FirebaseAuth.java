// Stand-in for Firebase Auth: sign-in is not rebuilt. There is no signed-in user unless a test calls
// signInTestAccount(), which signs in one fixed local account; credential sign-in always fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        // Works without FirebaseApp.initializeApp; the real getInstance throws
        // IllegalStateException when the default app is missing.
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser != null ? currentUser.getUid() : null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseException("Sign-in is not available in this build."));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** For tests only: signs in the fixed local test account and returns it. */
    public synchronized FirebaseUser signInTestAccount() {
        currentUser = new FirebaseUser("local-test-user", "test@example.com", "Test User", GoogleAuthProvider.PROVIDER_ID);
        return currentUser;
    }

    synchronized void removeUser(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
