/*
 * Carries a version number with two string lists, names and tips. Neither list may be null, and
 * both are stored by reference exactly as passed.
 */
package app.tts;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TipBundle {
    private long version;
    private final List<String> names;
    private final List<String> tips;

    public TipBundle(long version, List<String> nameList, List<String> tipList) {
        Intrinsics.checkNotNullParameter(nameList, "nameList");
        Intrinsics.checkNotNullParameter(tipList, "tipList");
        this.version = version;
        this.names = nameList;
        this.tips = tipList;
    }

    public final long getVersion() {
        return version;
    }

    public final List<String> getNames() {
        return names;
    }

    public final List<String> getTips() {
        return tips;
    }
}
