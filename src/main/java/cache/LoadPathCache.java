/*
 * Caches LoadPath objects under a key made of three classes: data, resource and transcode. Lookups
 * borrow one reusable MultiClassKey instead of allocating a key per call, while stores always
 * build a new key. A null path passed to put is stored as a shared placeholder, so a cached "no
 * path" (isEmptyPath returns true) differs from a miss, where get returns null. Every map read and
 * write is synchronized on the map itself.
 */
package cache;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Caches load paths keyed by their data, resource and transcode classes.
 */
public class LoadPathCache {
    /**
     * Placeholder path over Object with a single DecodePath that has no decoders and a
     * UnitTranscoder.
     */
    private static final LoadPath<?, ?, ?> emptyPath;
    static {
        emptyPath =
                new LoadPath<>(
                        Object.class,
                        Object.class,
                        Object.class,
                        Collections.singletonList(
                                new DecodePath<>(
                                        Object.class,
                                        Object.class,
                                        Object.class,
                                        Collections.emptyList(),
                                        new UnitTranscoder<>(),
                                        null)),
                        null);
    }

    /**
     * ArrayMap is not thread-safe, which is why each access below holds the lock on this map.
     */
    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();

    /**
     * Holds at most one spare key: takeKey empties it and get puts a key back, so two concurrent
     * lookups never mutate the same key object.
     */
    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass,
            Class<TResource> resourceClass,
            Class<Transcode> transcodeClass
    ) {
        MultiClassKey key = takeKey(dataClass, resourceClass, transcodeClass);
        LoadPath<Data, TResource, Transcode> result;
        final LoadPath<?, ?, ?> cached;
        synchronized (cache) {
            cached = cache.get(key);
        }
        // The key goes back for reuse only after the lookup; if another call has already put one
        // back meanwhile, that one is dropped.
        reusableKey.set(key);
        result = (LoadPath<Data, TResource, Transcode>) cached;
        return result;
    }

    private MultiClassKey takeKey(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass
    ) {
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    /**
     * Returns true if the given path is the placeholder that {@link #put} stores in place of a null path.
     */
    public boolean isEmptyPath(LoadPath<?, ?, ?> path) {
        return emptyPath.equals(path);
    }

    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            LoadPath<?, ?, ?> path
    ) {
        synchronized (cache) {
            // A fresh key is used here because a stored key must never be the reusable one, which
            // takeKey overwrites on the next lookup.
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    (path == null) ? emptyPath : path);
        }
    }
}
