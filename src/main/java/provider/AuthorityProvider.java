package provider;

import android.content.Context;

import app.share.ShareConstants;

/** The authority of the app's file provider, through which the camera writes the feedback photo. */
public final class AuthorityProvider {
    private AuthorityProvider() {
    }

    public static String getAuthority(Context context) {
        return ShareConstants.AUTHORITY;
    }
}
