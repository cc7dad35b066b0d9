/*
 * Holds string constants only. ShareIntents passes AUTHORITY to FileProvider.getUriForFile, which
 * resolves only with a provider registered under exactly that authority.
 */
package app.share;

/** Authority of the share file provider and the actions that ask the share screen for permissions. */
public final class ShareConstants {
    public static final String AUTHORITY = "running.tracker.gps.map.xshare.fileprovider";
    public static final String ACTION_WRITE_PERMISSION = "running.tracker.gps.map.share.WRITE_PERMISSION";
    public static final String ACTION_WRITE_PERMISSION_ALT = "running.tracker.gps.map.share.WRITE_PERMISSION_ALT";
    public static final String ACTION_READ_PERMISSION = "running.tracker.gps.map.share.READ_PERMISSION";

    private ShareConstants() {
    }
}
