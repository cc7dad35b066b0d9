/*
 * Provides the no-argument factory that DownloadCallbackRegistry passes to LazyKt.lazy, so its
 * bunch-listener map is built on first access as an empty LinkedHashMap.
 */
package download;

import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

final class BunchListenerMapFactory extends Lambda<Map<Long, listener.BunchDownloadListener>>
    implements Function0<Map<Long, listener.BunchDownloadListener>> {

    public static final BunchListenerMapFactory instance = new BunchListenerMapFactory();

    BunchListenerMapFactory() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public final Map<Long, listener.BunchDownloadListener> invoke() {
        return new LinkedHashMap<>();
    }
}
