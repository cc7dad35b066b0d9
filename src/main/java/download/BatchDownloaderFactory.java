/*
 * Supplies the lazy initializer for the shared BatchDownloader: each invoke builds a new instance
 * through the constructor that takes a marker.
 */
package download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BatchDownloaderFactory
        extends Lambda<BatchDownloader>
        implements Function0<BatchDownloader>
{
    public static final BatchDownloaderFactory instance;

    static
    {
        instance = new BatchDownloaderFactory();
    }

    BatchDownloaderFactory()
    {
        super(0);
    }

    @Override
    public final BatchDownloader invoke()
    {
        // The null marker only selects the public constructor, which delegates to the private one.
        return new BatchDownloader((kotlin.jvm.internal.DefaultConstructorMarker) null);
    }
}
