/*
 * Supplies the value for the lazily created map of active batches, which maps a batch id to its
 * missions; each invoke call returns a new, empty ConcurrentHashMap.
 */
package download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import model.DownloadMission;

final class ActiveBatchesFactory
        extends Lambda<ConcurrentHashMap<Long, List<DownloadMission>>>
        implements Function0<ConcurrentHashMap<Long, List<DownloadMission>>>
{
    public static final ActiveBatchesFactory instance;

    static
    {
        instance = new ActiveBatchesFactory();
    }

    ActiveBatchesFactory()
    {
        super(0);
    }

    @Override
    public final ConcurrentHashMap<Long, List<DownloadMission>> invoke()
    {
        // Copying an empty HashMap yields an empty concurrent map.
        return new ConcurrentHashMap<>(new HashMap<>());
    }
}
