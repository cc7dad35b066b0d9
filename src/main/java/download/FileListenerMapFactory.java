/*
 * Provides the no-argument factory that DownloadCallbackRegistry passes to LazyKt.lazy, building
 * its URL-to-callback-list map on first access as an empty LinkedHashMap.
 */
package download;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import listener.DownloadCallback;

import kotlin.jvm.functions.Function0;

final class FileListenerMapFactory extends Lambda<Map<String, ArrayList<DownloadCallback>>>
    implements Function0<Map<String, ArrayList<DownloadCallback>>> {

    public static final FileListenerMapFactory instance = new FileListenerMapFactory();

    FileListenerMapFactory() {
        super(0);
    }

    @Override
    public final Map<String, ArrayList<DownloadCallback>> invoke() {
        // LinkedHashMap keeps URLs in the order they were first registered.
        return new LinkedHashMap<>();
    }
}
