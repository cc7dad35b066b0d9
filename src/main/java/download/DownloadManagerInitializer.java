/*
 * Lazy initializer for the DownloadManager singleton: invoke() builds a manager through its public
 * marker constructor, and DownloadManager's lazy holder calls it once.
 */
package download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DownloadManagerInitializer extends Lambda<DownloadManager> implements Function0<DownloadManager> {
    public static final DownloadManagerInitializer INSTANCE = new DownloadManagerInitializer();

    DownloadManagerInitializer() {
        super(0);
    }

    @Override
    public final DownloadManager invoke() {
        return new DownloadManager(null);
    }
}
