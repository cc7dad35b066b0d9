/*
 * Keeps the user id in a volatile field. Setting it stores the id, with null turned into an empty
 * string, and starts an asynchronous save. Reading it fills an empty field from CoreStoreModel.
 */
package core;

import android.text.TextUtils;

/** The user id of this install, kept in memory and persisted through CoreStoreModel. */
public final class UserIdUtil {
    private static volatile String userId = "";

    private UserIdUtil() {
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
        CoreStoreModel.INSTANCE.saveUserIdAsync();
    }

    public static String getUserId() {
        // An empty id counts as unset, so every read goes back to the store until a non-empty id
        // is available.
        if (TextUtils.isEmpty(userId)) {
            userId = CoreStoreModel.INSTANCE.getUserId();
        }
        return userId;
    }
}
