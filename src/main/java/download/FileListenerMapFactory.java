package download;

import app.collections.n_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import listener.DownloadCallback;

import app.function.a_2;

final class FileListenerMapFactory extends n_2<Map<String, ArrayList<DownloadCallback>>>
    implements a_2<Map<String, ArrayList<DownloadCallback>>> {

    /**
     * The single instance the registry uses to build its URL-keyed listener map.
     */
    public static final FileListenerMapFactory instance = new FileListenerMapFactory();

    FileListenerMapFactory() {
        super(0);
    }

    @Override
    public final Map<String, ArrayList<DownloadCallback>> d() {
        // Each call gives a new, empty map, with URLs kept in the order they were first
        // registered.
        return new LinkedHashMap<>();
    }
}
