// Stand-in for Firebase Auth's UserInfo: the identity one sign-in provider holds for a user.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
