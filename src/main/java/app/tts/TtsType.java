package app.tts;

/**
 * Each engine maps to a non-empty folder name, which AudioParams.getTtsTypeFolder turns into a
 * path segment.
 */
public enum TtsType {
    AMAZON("tts"),
    MICROSOFT("mstts"),
    AI("aitts");

    private final String folder;
    private static final tm.a_2<TtsType> entries = tm.b_2.a(values());

    TtsType(String folder) {
        this.folder = folder;
    }

    public static tm.a_2<TtsType> getEntries() {
        return entries;
    }

    public final String getFolder() {
        return this.folder;
    }
}
