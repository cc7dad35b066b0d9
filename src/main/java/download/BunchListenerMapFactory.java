package download;

import app.collections.n_2;

import java.util.LinkedHashMap;
import java.util.Map;

import app.function.a_2;

final class BunchListenerMapFactory extends n_2<Map<Long, listener.BunchDownloadListener>>
    implements a_2<Map<Long, listener.BunchDownloadListener>> {

    /**
     * The single instance the registry uses to build its bunch listener map.
     */
    public static final BunchListenerMapFactory instance = new BunchListenerMapFactory();

    BunchListenerMapFactory() {
        super(0);
    }

    @Override
    public final Map<Long, listener.BunchDownloadListener> d() {
        // Each call gives a new, empty map that keeps bunch IDs in insertion order.
        return new LinkedHashMap<>();
    }
}
