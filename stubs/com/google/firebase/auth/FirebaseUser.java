// Stand-in for Firebase Auth's FirebaseUser: a signed-in account held in memory.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String email;
    private final String displayName;
    private final String providerId;

    FirebaseUser(String uid, String email, String displayName, String providerId) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        ArrayList<UserInfo> list = new ArrayList<>();
        list.add(this);
        final String provider = providerId;
        list.add(new UserInfo() {
            @Override
            public String getProviderId() {
                return provider;
            }
        });
        return list;
    }

    /** Deletes this account: it is signed out and gone. */
    public Task<Void> delete() {
        // Always succeeds here; the real delete fails with
        // FirebaseAuthRecentLoginRequiredException when the sign-in is too old.
        FirebaseAuth.getInstance().removeUser(this);
        return Tasks.forResult(null);
    }
}
