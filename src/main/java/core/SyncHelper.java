/*
 * A lazily created singleton that forwards an activity result to
 * AccountManager.handleSignInResult.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.sync.AccountManager;

/**
 * Hands the result of the backup account's sign-in screen (started from the settings) to the account manager.
 */
public class SyncHelper {
    private static SyncHelper instance;

    private SyncHelper() {
    }

    /**
     * Synchronized, so concurrent first calls still create exactly one instance.
     */
    public static synchronized SyncHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SyncHelper();
        }
        return instance;
    }

    /**
     * Passes the request code, result code and data on unchecked, with callbacks that do nothing
     * on either outcome.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AccountManager.handleSignInResult(activity, requestCode, resultCode, data, new AccountManager.SignInCallback() {
            @Override
            public void onSignInFailed() {
            }

            @Override
            public void onSignedIn() {
            }
        });
    }
}
