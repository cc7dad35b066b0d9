// Stand-in for FirebaseUI Auth's AuthUI (sign-in screens over Firebase Auth): the sign-in service is not
// rebuilt. The sign-in intent names an action that no activity handles, and sign-out signs the local
// Firebase Auth stand-in out.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(Context context) {
        // This signs out of Firebase Auth only and returns a task that is already complete.
        // FirebaseUI also signs out of the identity providers before its task completes.
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** A sign-in provider offered on the sign-in screen. */
    public static class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }

    public static class SignInIntentBuilder {
        private int logo;
        private final List<IdpConfig> providers = new ArrayList<>();

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) {
                ids.add(config.getProviderId());
            }
            return new Intent("com.firebase.ui.auth.SIGN_IN").putExtra("logo", logo).putStringArrayListExtra("providers", ids);
        }
    }
}
