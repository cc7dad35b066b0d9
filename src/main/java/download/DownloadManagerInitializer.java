package download;

import app.collections.n_2;

final class DownloadManagerInitializer extends n_2<DownloadManager> implements zm.a_2<DownloadManager> {
    public static final DownloadManagerInitializer INSTANCE = new DownloadManagerInitializer();

    DownloadManagerInitializer() {
        super(0);
    }

    @Override
    public final DownloadManager d() {
        return new DownloadManager(null);
    }
}
