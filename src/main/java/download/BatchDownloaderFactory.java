package download;

import app.collections.n_2;

/**
 * Supplies the BatchDownloader behind instanceLazy; d builds a new instance on each call.
 */
final class BatchDownloaderFactory
        extends n_2<BatchDownloader>
        implements zm.a_2<BatchDownloader>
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
    public final BatchDownloader d()
    {
        return new BatchDownloader((an.g_2) null);
    }
}
