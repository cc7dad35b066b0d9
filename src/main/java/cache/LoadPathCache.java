package cache;

import g6.g_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import u5.i_2;
import u5.t_2;

/**
 * Caches load paths keyed by their data, resource and transcode classes.
 */
public class LoadPathCache {
    /**
     * Stored by put in place of a null path, so a known "no path" answer is told apart from a
     * missing entry, which get returns as null.
     */
    private static final t_2<?, ?, ?> emptyPath;
    static {
        emptyPath =
                new t_2<>(
                        Object.class,
                        Object.class,
                        Object.class,
                        Collections.singletonList(
                                new i_2<>(
                                        Object.class,
                                        Object.class,
                                        Object.class,
                                        Collections.emptyList(),
                                        new g_2<>(),
                                        null)),
                        null);
    }

    private final androidx.collection.a_2<o6.i_2, t_2<?, ?, ?>> cache = new androidx.collection.a_2<>();

    /**
     * Holds at most one spare key; a caller that finds it empty allocates a new one.
     */
    private final AtomicReference<o6.i_2> reusableKey = new AtomicReference<>();

    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> t_2<Data, TResource, Transcode> get(
            Class<Data> dataClass,
            Class<TResource> resourceClass,
            Class<Transcode> transcodeClass
    ) {
        // The key is rewritten in place, so it must never be an instance held by the map; put
        // always stores a new key for that reason.
        o6.i_2 key = takeKey(dataClass, resourceClass, transcodeClass);
        t_2<Data, TResource, Transcode> result;
        final t_2<?, ?, ?> cached;
        // Every map read and write synchronizes on the map itself.
        synchronized (cache) {
            cached = cache.get(key);
        }
        // Handed back only after the lookup completes, since the next takeKey overwrites its
        // fields.
        reusableKey.set(key);
        result = (t_2<Data, TResource, Transcode>) cached;
        return result;
    }

    private o6.i_2 takeKey(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass
    ) {
        // getAndSet(null) gives the spare key to one caller only, so two threads never rewrite the
        // same key.
        o6.i_2 key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new o6.i_2();
        }
        key.a(dataClass, resourceClass, transcodeClass);
        return key;
    }

    /**
     * Returns true if the given path is the placeholder that {@link #put} stores in place of a null path.
     */
    public boolean isEmptyPath(t_2<?, ?, ?> path) {
        return emptyPath.equals(path);
    }

    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            t_2<?, ?, ?> path
    ) {
        synchronized (cache) {
            cache.put(
                    new o6.i_2(dataClass, resourceClass, transcodeClass),
                    (path == null) ? emptyPath : path);
        }
    }
}
