// Stand-in for Firebase Auth's GoogleAuthProvider: wraps a Google id token as a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped; the real credential keeps both tokens.
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
